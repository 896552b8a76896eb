/*
 * Lists the user's withdrawal records from the take_record endpoint, 20 per page, with a two-group
 * filter dialog. The shared fields page, option0 and option1 drive every request. Pull-to-refresh,
 * the filter dialog and the scroll listener set page and then call initData. The footer click and
 * the menu key reuse the same entry points. Page 1 replaces the list and reports failures in
 * dialogs. Later pages append and report status through the adapter's footer modes.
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
import com.velnemex.adapter.AdapterIncomeDepositDetails;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.info.InfoIncomeDepositDetails;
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
 * 提现详情
 */

public class IncomeDepositDetailsActivity extends BaseActivity {

    private AdapterIncomeDepositDetails mAdapter;
    private AlertDialog dialog;

    /**
     * 1-based page number. 1 means replace the list and show the progress dialog; anything larger
     * means append.
     */
    private int page;
    private Context context;
    /**
     * Indexes of the checked radio in each filter group. Both start at 0, the first option.
     */
    private int option0;
    private int option1;
    /**
     * Arrays.binarySearch in the filter dialog maps a checked id back to its index, which relies
     * on these ids being in ascending order.
     */
    private int[] radioId0 = {R.id.income_deposit_radio00, R.id.income_deposit_radio01,
            R.id.income_deposit_radio02, R.id.income_deposit_radio03};
    private int[] radioId1 = {R.id.income_deposit_radio10, R.id.income_deposit_radio11,
            R.id.income_deposit_radio12, R.id.income_deposit_radio13};
    private TextView textRight;

    @Override
    protected void onResume() {
        super.onResume();
        //umeng 获取页面停留时间
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //umeng 获取页面停留时间
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_deposit_details);

        context = this;

        initView();

        page = 1;
        initData();
    }


    //  ---------- ---------- ---------- ---------- ---------- ----------
    //  初始化
    //  ---------- ---------- ---------- ---------- ---------- ----------

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", option0 + "");
        // Maps option 0→state 0, 1→1, 2→3, 3→4, so state 2 is never requested.
        if (option1 > 1)
            map.put("state", (option1 + 1) + "");
        else
            map.put("state", option1 + "");
        map.put("page", page + "");

        // Later pages switch the footer to mode 1 before requesting. Page 1 instead colours the
        // filter text dark when both filters are at their first option and highlighted otherwise.
        if (1 != page) {
            mAdapter.setFootMode(1, "");
        } else {
            textRight.setTextColor(0 == option0 && 0 == option1 ? 0xdd000000 : 0xffff8162);
        }

        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/income/take_record")
                .setMap(map).setIsProgress(1 == page ? true : false).start(new ToolsHttpCallback() {
            @Override
            public void onResponse(String content, int id) {
                loge.e("我的收入_提现详情:" + content);
                try {
                    JSONObject jsonMain = new JSONObject(content);
                    int code = jsonMain.getInt("code");
                    String msg = jsonMain.getString("msg");
                    // On code 0 the data array is parsed with Gson. Page 1 replaces the list and
                    // passes a message shown when it is empty. Later pages append, with footer
                    // mode 2 when nothing came back and 0 otherwise.
                    if (0 == code) {

                        JSONArray jsonArray = jsonMain.getJSONArray("data");
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<InfoIncomeDepositDetails>>() {}.getType();
                        ArrayList<InfoIncomeDepositDetails> list = gson.fromJson(jsonArray.toString(), type);
                        if (1 == page) {
                            mAdapter.setData(list, list.isEmpty() ? "当前分类还没有提现详情" : "");
                        } else {
                            mAdapter.addData(list, list.isEmpty() ? 2 : 0);
                        }
                    } else if (400003 == code) {
                        ToolsDialog.showLoseDialog(context, msg);
                    } else {
                        // A later-page failure leaves page advanced, so tapping the footer calls
                        // initData again for that same page.
                        if (1 == page) {
                            ToolsDialog.showHintDialog(context, msg);
                        } else {
                            mAdapter.setFootMode(3, msg);
                        }
                    }
                } catch (JSONException e) {
                    // Parse failures follow the same split: the base handler for page 1, footer
                    // mode 3 with a message otherwise.
                    if (1 == page) {
                        onJsonError(e);
                    } else {
                        mAdapter.setFootMode(3,"数据解析异常");
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network errors on page 1 use the base class handling. On later pages they show
                // footer mode 4, from which the footer click retries.
                if (1 == page) {
                    super.onError(call, e, id);
                } else {
                    mAdapter.setFootMode(4, "");
                }
            }
        });
    }


    //  ---------- ---------- ---------- ---------- ---------- ----------
    //  初始化View
    //  ---------- ---------- ---------- ---------- ---------- ----------

    private void initView() {
        setTitleText("提现详情");

        textRight = (TextView) findViewById(R.id.title_right_text);
        textRight.setText("筛选");
        textRight.setVisibility(View.VISIBLE);
        textRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });

        final SwipeRefreshLayout mSwipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData();
                // The swipe spinner is stopped right after the request starts; page 1's progress
                // dialog covers the wait instead.
                mSwipe.setRefreshing(false);
            }
        });

        RecyclerView mRecycler = (RecyclerView) findViewById(R.id.recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecycler.setLayoutManager(layoutManager);
        mAdapter = new AdapterIncomeDepositDetails();
        mAdapter.setOnItemClickListener(new AdapterIncomeDepositDetails.OnItemClickListener() {
            @Override
            public void onFootClick(View v) {
                initData();
            }
        });
        mRecycler.setAdapter(mAdapter);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 20 条一页，滑到当前页末尾时加载下一页
                if (layoutManager.findLastVisibleItemPosition() + 1 == page * 20) {

                    page++;
                    initData();
                }
            }
        });
    }

    /**
     * The dialog is built once and reused. show() runs before the window's setContentView so the
     * custom layout replaces the one AlertDialog installs when first shown. The first show's
     * radios are checked directly, since the show listener is attached only afterwards.
     */
    private void showFilterDialog() {

        if (null == dialog) {
            dialog = new AlertDialog.Builder(context).create();
            dialog.show();
            Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(com.velnemex.base.R.color.transparent);
            window.setContentView(R.layout.menu_income_deposit_details);
            window.setGravity(Gravity.CENTER);

            final RadioGroup radio0 = (RadioGroup) window.findViewById(R.id.radio0);
            final RadioGroup radio1 = (RadioGroup) window.findViewById(R.id.radio1);

            ((RadioButton) radio0.getChildAt(option0)).setChecked(true);
            ((RadioButton) radio1.getChildAt(option1)).setChecked(true);

            View btn = window.findViewById(R.id.btn);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Applying reads both groups, resets to page 1, reloads with the new filters
                    // and then dismisses.
                    option0 = Arrays.binarySearch(radioId0, radio0.getCheckedRadioButtonId());
                    option1 = Arrays.binarySearch(radioId1, radio1.getCheckedRadioButtonId());

                    page = 1;
                    initData();
                    dialog.dismiss();
                }
            });

            // On every later show the radios are reset to the last applied options, so choices
            // left unapplied in a dismissed dialog are discarded.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (null != radio0 && null != radio1) {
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
        // The hardware menu key opens the same filter dialog as the title text.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showFilterDialog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
