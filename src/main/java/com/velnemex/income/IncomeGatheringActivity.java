/*
 * Shows a paged list of quick-income records with a source and type filter dialog. onCreate takes
 * the starting source filter from the intent, builds the views, then loads page 1. Scrolling,
 * swipe refresh, the list footer and the filter dialog all lead into initData, which reads the
 * shared page, option0 and option1 fields. Page 1 replaces the adapter's data and reports failures
 * in dialogs, while later pages append and report failures through the adapter footer. Replies for
 * a page that is no longer current are dropped.
 */
package com.velnemex.income;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.AdapterIncomeGathering;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.info.InfoIncomeGathering;
import com.velnemex.micromall.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快捷收入
 */
public class IncomeGatheringActivity extends BaseActivity {
    private Context context;

    private TextView textRight;
    private AlertDialog dialog;

    private AdapterIncomeGathering mAdapter;

    /**
     * 1-based page of the latest request; refresh and filter changes reset it to 1, and scrolling
     * increments it.
     */
    private int page;

    /**
     * Child index of the checked source button; 0 sends no source filter, and index 4 is sent as
     * pay_type 5.
     */
    private int option0; // 筛选 来源
    /**
     * A position here must match the button's child position in radio0; the ids are looked up with
     * binarySearch, which needs them in ascending order.
     */
    private int[] radioId0 = new int[]{
            R.id.income_gathering_radio00,
            R.id.income_gathering_radio01,
            R.id.income_gathering_radio02,
            R.id.income_gathering_radio03,
            R.id.income_gathering_radio04
    };
    /**
     * Child index in radio1; 1 sends status "1", any other value sends "2".
     */
    private int option1; // 筛选 类型
    private int[] radioId1 = new int[]{
            R.id.income_gathering_radio10,
            R.id.income_gathering_radio11
    };

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_gathering);

        context = this;

        // The intent's flag doubles as the initial source index, and a missing flag gives 0,
        // meaning no filter; any other value is used as a child index, so it must stay within the
        // five source buttons.
        option0 = getIntent().getIntExtra("flag", 0);

        if (5 == option0) {
            // flag 为 5 时对应筛选选项 4
            option0 = 4;
        }

        initView();

        page = 1;
        initData();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        if (0 != option0) {
            // 来源筛选，选项 4 对应 pay_type 5
            map.put("pay_type", 4 == option0 ? "5" : ("" + option0));
        }

        // Status is always sent, unlike pay_type.
        map.put("status", 1 == option1 ? "1" : "2");
        map.put("page", "" + page);
        // Captured so the callbacks can tell whether page has moved on, through a refresh, a
        // filter change or further scrolling, before this reply arrived.
        final int requestPage = page;

        // Later pages set footer mode 1 before the request; page 1 instead recolours the filter
        // text, dark when both filters are 0 and highlighted when either is set.
        if (1 != page) {
            mAdapter.setFootMode(1, "");
        } else {
            textRight.setTextColor(0 == option0 && 0 == option1 ? 0xDD000000 : 0xFFFF8162);
        }

        // The progress indicator appears only for page 1 loads.
        new ToolsHttp(context, "https://api.shop.example/index.php/rrg/pos/historyBill").setMap(map).setIsProgress(1 == page)
                .start(new ToolsHttpCallback() {
            @Override
            public void onResponse(String response, int id) {
                // For example, the request went out as page 2 but a refresh has since reset page
                // to 1, so this result would be mixed into the wrong list.
                if (requestPage != page) {
                    return;
                }
                loge.e("我的收入_快捷收入:" + response);

                try {
                    JSONObject obj = new JSONObject(response);
                    int code = obj.getInt("code");
                    String msg = obj.getString("msg");

                    // The data array is turned back into JSON text and parsed by Gson into
                    // InfoIncomeGathering items.
                    if (0 == code) {
                        JSONArray arrays = obj.getJSONArray("data");
                        Gson gson = new Gson();
                        Type typeOfT = new TypeToken<ArrayList<InfoIncomeGathering>>(){}.getType();
                        ArrayList<InfoIncomeGathering> array = gson.fromJson(arrays.toString(), typeOfT);

                        // Page 1 replaces the list and passes an empty-list hint when nothing came
                        // back; later pages append, using footer mode 2 when the page is empty and
                        // 0 otherwise.
                        if (1 == page) {
                            mAdapter.setData(array, array.isEmpty() ? "当前分类还没有记录" : "");
                        } else {
                            mAdapter.addData(array, array.isEmpty() ? 2 : 0);
                        }
                    } else if (400003 == code) {
                        // Code 400003 goes to showLoseDialog on every page, unlike other codes.
                        ToolsDialog.showLoseDialog(context, msg);
                    } else {
                        if (1 == page) {
                            ToolsDialog.showHintDialog(context, msg);
                        } else {
                            mAdapter.setFootMode(3, msg);
                        }
                    }
                } catch (JSONException e) {
                    // Parse failures on page 1 go to onJsonError; on later pages the footer shows
                    // mode 3 with a fixed message.
                    if (1 == page) {
                        onJsonError(e);
                    } else {
                        mAdapter.setFootMode(3, "数据解析异常");
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (requestPage != page) {
                    return;
                }
                // Transport failures on page 1 use the callback's default onError; on later pages
                // the footer switches to mode 4.
                if (1 == page) {
                    super.onError(call, e, id);
                } else {
                    mAdapter.setFootMode(4, "");
                }
            }
        });
    }

    private void initView() {
        setTitleText("快捷收入");

        textRight = (TextView) findViewById(R.id.title_right_text);
        textRight.setText("筛选");
        textRight.setVisibility(View.VISIBLE);
        textRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });

        // 刷新
        final SwipeRefreshLayout mSwipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1, and the spinner is cleared right away because the
                // page-1 request shows its own progress indicator.
                page = 1;
                initData(); // 初始化数据

                mSwipe.setRefreshing(false);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);

        // LayoutManager
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        mAdapter = new AdapterIncomeGathering();
        // Tapping a row offers one action, which copies that row's order number.
        mAdapter.setOnItemClickListener(new AdapterIncomeGathering.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final String orderNumber) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setItems(new String[]{"复制订单号"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToolsText.copy(context, orderNumber, "订单号已成功复制到剪切板！");
                    }
                });
                builder.show();
            }

            @Override
            public void onFootClick(View view) {
                // Requests the current page again without changing page, for example after a
                // footer error.
                initData();
            }
        });
        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Loads the next page once the last visible position reaches the rows expected so
                // far. On page 1, position 19 gives 19 + 1 == 1 * 20, so page becomes 2. A page
                // with fewer rows never reaches the next multiple of 20, so no more loads start.
                if (lastVisibleItem + 1 == page * 20) {
                    page++;
                    initData();
                }
            }
        });
    }

    private void showFilterDialog() {
        // Built once and kept, so later calls only show it again with its listeners still in
        // place.
        if (null == dialog) {

            dialog = new AlertDialog.Builder(context).create();
            // Shown before its window content is set, because AlertDialog builds its own content
            // when first shown and would replace a layout set earlier.
            dialog.show();

            Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(com.velnemex.base.R.color.transparent);
            window.setContentView(R.layout.menu_income_gathering);
            window.setGravity(Gravity.CENTER);

            // 来源
            final RadioGroup radio0 = (RadioGroup) window.findViewById(R.id.radio0);
            // 类型
            final RadioGroup radio1 = (RadioGroup) window.findViewById(R.id.radio1);

            ((RadioButton) radio0.getChildAt(option0)).setChecked(true);
            ((RadioButton) radio1.getChildAt(option1)).setChecked(true);
            loge.e("筛选初始化");
            // Apply maps the checked button ids back to indices, resets to page 1 and reloads,
            // then closes the dialog.
            window.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 来源
                    option0 = Arrays.binarySearch(radioId0, radio0.getCheckedRadioButtonId());
                    // 类型
                    option1 = Arrays.binarySearch(radioId1, radio1.getCheckedRadioButtonId());

                    page = 1;
                    initData();

                    dialog.dismiss();
                }
            });

            // Attached after the first show(), so the first display relies on the checks set just
            // above. Every later show() sets the buttons back to the applied filter, which
            // discards choices that were changed but not applied.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (null != radio0 && null != radio1) {
                        // 显示时按当前筛选还原选中的按钮
                        ((RadioButton) radio0.getChildAt(option0)).setChecked(true);
                        ((RadioButton) radio1.getChildAt(option1)).setChecked(true);
                    }
                }
            });

        } else {
            dialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key opens the same filter dialog and consumes the event.
        if (KeyEvent.KEYCODE_MENU == keyCode) {
            showFilterDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
