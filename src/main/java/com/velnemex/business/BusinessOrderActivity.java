/*
 * Shows the merchant's orders as a paged list and switches between an online and an offline tab,
 * with keyword search and, on the offline tab only, a filter menu. The fields page, option and
 * isPageChange hold the shared state. A search, a tab switch or a filter choice sets page to 1
 * before calling initData. Scrolling to the end of a full page increments page and calls initData
 * again. initData builds the request from the current tab, search text and option. A page-1
 * response replaces the adapter's data, while a later page is appended and only the adapter footer
 * reports its state.
 */
package com.velnemex.business;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.AdapterBusinessOrderOffline;
import com.velnemex.adapter.AdapterBusinessOrderOnline;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.info.InfoBusinessOrderOffline;
import com.velnemex.info.InfoBusinessOrderOnline;
import com.velnemex.micromall.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单管理--线上线下
 */
public class BusinessOrderActivity extends BaseActivity {

    private Context context;
    private EditText editSearch;
    private TextView textRight;

    /**
     * Starts at 1 and goes up by one per loaded page. The scroll check assumes every page holds 10
     * rows.
     */
    private int page;// 数据页数
    private RecyclerView mRecycler;// 列表控件
    private AdapterBusinessOrderOnline mAdapterOnline;// 适配器
    private AdapterBusinessOrderOffline mAdapterOffline;// 适配器线下
    private RadioGroup radio;// 按钮
    /**
     * Created on the first tap of the filter button and reused after that, so its listeners are
     * attached only once.
     */
    private AlertDialog dialog;
    /**
     * 选项（筛选菜单中选中项的序号）
     */
    private int option;
    /**
     * The option field is an index into this array, found by binary search on the checked id.
     * Index 0 adds no "pway" parameter to the request.
     */
    private static final int[] radioId = {
            R.id.business_order_menu_radio0,
            R.id.business_order_menu_radio1,
            R.id.business_order_menu_radio2,
            R.id.business_order_menu_radio3,
            R.id.business_order_menu_radio4
    };
    /**
     * 标记弹出菜单点击项目
     * 防止重复执行操作
     */
    private boolean isPageChange;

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
        setContentView(R.layout.activity_business_order);
        context = this;

        // initView must run before initData, because initData reads the search box, the tab group
        // and both adapters.
        initView();

        this.page = 1;
        initData();
    }

    /**
     * 标记是否是线上
     * if true 线上
     * if false 线下
     *
     * @return 结果
     */
    private boolean isOnline() {
        // Only the business_order_radio1 button counts as online. Any other checked id, or none at
        // all, is treated as offline.
        return R.id.business_order_radio1 == radio.getCheckedRadioButtonId();
    }

    /**
     * 获取订单信息
     */
    private void initData() {

        final HashMap<String, String> map = new HashMap<>();
        // Captured once so the callbacks update the adapter of the tab the request was made for,
        // even if the user switches tabs meanwhile.
        final boolean isOnline = isOnline();
        map.put("type", isOnline ? "2" : "1");// 线下 线上
        map.put("p", "" + page);
        // The text is trimmed and left out of the request when empty, so whitespace alone means no
        // search.
        final String strSearch = editSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(strSearch)) {
            map.put("kwd", strSearch);
        }
        // The filter option and the colour of the filter button apply only on the offline tab. A
        // non-zero option is sent as "pway" and recolours the button.
        if (!isOnline) {
            if (this.option != 0) {
                textRight.setTextColor(0xFFFF8162);
                map.put("pway", "" + this.option);
            } else {
                textRight.setTextColor(0xDD000000);
            }
        }

        // Later pages put the footer of the current adapter into mode 1 before the request. Page 1
        // instead shows a progress indicator through setIsProgress.
        if (1 != page) {
            if (isOnline) {
                mAdapterOnline.setFootMode(1, "");
            } else {
                mAdapterOffline.setFootMode(1, "");
            }
        }

        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/customer/order").setMap(map)
                .setIsProgress(1 == page).start(new ToolsHttpCallback() {
            @Override
            public void onResponse(String response, int id) {
                loge.e("订单管理:" + response);
                try {
                    final JSONObject json = new JSONObject(response);
                    final int code = json.getInt("code");
                    final String msg = json.getString("msg");
                    // Any non-zero code ends handling here. Page 1 reports it in a dialog, while a
                    // later page passes the message to the footer in mode 3.
                    if (0 != code) {// 请求数据错误
                        if (400003 == code) {// 用户登录时效过期
                            ToolsDialog.showLoseDialog(context, msg);
                        } else if (1 == page) {// 第一页直接显示异常信息
                            ToolsDialog.showHintDialog(context, msg);
                        } else {
                            if (isOnline) {
                                mAdapterOnline.setFootMode(3, msg);
                            } else {
                                mAdapterOffline.setFootMode(3, msg);
                            }
                        }
                        return;
                    }
                    // The data object carries the "order" array and an "end" flag that is parsed
                    // as an integer.
                    final JSONObject data = json.getJSONObject("data");


                    final Gson gson = new Gson();
                    if (isOnline) {// 线上
                        // The TypeToken subclass keeps the generic element type, so Gson builds
                        // InfoBusinessOrderOnline items rather than plain maps.
                        final Type type = new TypeToken<ArrayList<InfoBusinessOrderOnline>>() {
                        }.getType();
                        final ArrayList<InfoBusinessOrderOnline> list = gson.fromJson(
                                data.getJSONArray("order").toString(), type);
                        // Page 1 replaces the data and picks a footer text. An empty list gives
                        // the no-orders text, or the not-found text when searching: a search for
                        // abc that returns nothing gives 找不到"abc"的相关订单. A non-empty list with end
                        // equal to 1 and more than 3 rows gives the only-these-orders text.
                        // Anything else gives an empty string.
                        if (page == 1) {
                            mAdapterOnline.setData(list, list.isEmpty() ?
                                    (TextUtils.isEmpty(strSearch) ? "当前分类还没有订单" : "找不到\"" + strSearch + "\"的相关订单") :
                                    (1 == ToolsText.getInt(data.getString("end")) && list.size() > 3) ? "当前分类只有这些订单" : "");
                            // The adapter is set again on every page-1 load, so the list shows the
                            // adapter of the tab that was just loaded.
                            mRecycler.setAdapter(mAdapterOnline);
                        } else {
                            // An appended page passes footer mode 2 when it is empty or end is 1,
                            // and mode 0 otherwise.
                            mAdapterOnline.addData(list, list.isEmpty() || 1 == ToolsText.getInt(data.getString("end")) ? 2 : 0);
                        }
                    } else {// 线下
                        final Type type = new TypeToken<ArrayList<InfoBusinessOrderOffline>>() {
                        }.getType();
                        final ArrayList<InfoBusinessOrderOffline> list = gson.fromJson(

                                data.getJSONArray("order").toString(), type);
                        // Same page-1 and append rules as the online branch, applied to the
                        // offline adapter and item type.
                        if (page == 1) {
                            mAdapterOffline.setData(list, list.isEmpty() ?
                                    (TextUtils.isEmpty(strSearch) ? "当前分类还没有订单" : "找不到\"" + strSearch + "\"的相关订单") :
                                    (1 == ToolsText.getInt(data.getString("end")) && list.size() > 3) ? "当前分类只有这些订单" : "");
                            mRecycler.setAdapter(mAdapterOffline);
                        } else {
                            mAdapterOffline.addData(list, list.isEmpty() || 1 == ToolsText.getInt(data.getString("end")) ? 2 : 0);
                        }
                    }


                } catch (JSONException e) {
                    // A parse failure on page 1 goes to onJsonError. On a later page it appears as
                    // a footer message in mode 3.
                    if (1 == page) {
                        onJsonError(e);
                    } else {
                        if (isOnline) {
                            mAdapterOnline.setFootMode(3, "数据解析异常");
                        } else {
                            mAdapterOffline.setFootMode(3, "数据解析异常");
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On page 1 the dialog's confirm button calls initData again with the same page.
                // Later pages set footer mode 4, and tapping the footer retries through
                // onFootClick.
                if (1 == page) {
                    ToolsDialog.showSureDialog(context, "数据加载失败！请检查网络后重试",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    initData();
                                }
                            });
                } else {
                    if (isOnline) {
                        mAdapterOnline.setFootMode(4, "");
                    } else {
                        mAdapterOffline.setFootMode(4, "");
                    }
                }
            }
        });
    }

    private void initView() {

        setTitleText("订单管理");

        textRight = (TextView) findViewById(R.id.title_right_text);
        textRight.setText("筛选");
        textRight.setVisibility(View.VISIBLE);
        textRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });

        editSearch = (EditText) findViewById(R.id.edit);
        // Any editor action hides the keyboard and restarts the search from page 1, whatever the
        // action id is.
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                page = 1;
                initData();
                return true;
            }
        });

        radio = (RadioGroup) findViewById(com.galsara.sdk.R.id.radio);
        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A tab switch always reloads from page 1. The filter button becomes INVISIBLE on
                // the online tab, so it keeps its place in the title bar.
                page = 1;
                textRight.setVisibility(isOnline() ? View.INVISIBLE : View.VISIBLE);
                initData();
            }
        });

        mRecycler = (RecyclerView) findViewById(R.id.recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecycler.setLayoutManager(layoutManager);

        mAdapterOffline = new AdapterBusinessOrderOffline();
        // The footer click reloads the current page without changing it, which acts as the retry
        // for a failed or stopped page.
        mAdapterOffline.setOnItemClickListener(new AdapterBusinessOrderOffline.OnItemClickListener() {
            @Override
            public void onFootClick(View footView) {
                initData();
            }

            @Override
            public void onItemClick(final String orderNumber) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setItems(new String[]{"复制订单号"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // 复制订单号
                                ToolsText.copy(context, orderNumber, "订单号已成功复制到剪切板");
                                break;
                        }
                    }
                });
                builder.show();
            }
        });

        mAdapterOnline = new AdapterBusinessOrderOnline();
        mAdapterOnline.setOnItemClickListener(new AdapterBusinessOrderOnline.OnItemClickListener() {
            @Override
            public void onFootClick(View footView) {
                initData();
            }
        });

        // Requests the next page when the last visible position plus one equals page times 10.
        // With page 1 and 10 rows loaded, position 9 gives 10, so page becomes 2.
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //加载下一页数据
                if (layoutManager.findLastVisibleItemPosition() + 1 != page * 10)
                    return;
                page++;
                initData();
            }
        });
    }

    /**
     * Builds the filter menu on the first call and only shows it again on later calls.
     */
    private void showFilterDialog() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).create();
            // show() runs before setContentView, so the menu layout goes into the dialog window
            // that show() has already created.
            dialog.show();

            final Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(com.velnemex.base.R.color.transparent);
            window.setContentView(R.layout.menu_business_order);
            window.setGravity(Gravity.CENTER);
            // This local group is the menu inside the dialog. It is separate from the tab group
            // held in the radio field.
            final RadioGroup radio = (RadioGroup) window.findViewById(com.galsara.sdk.R.id.radio);
            ((RadioButton) radio.getChildAt(option)).setChecked(true);
            radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // isPageChange makes the listener skip one change. Here that is the change
                    // made by onShow when it re-checks the saved option.
                    if (isPageChange) {
                        isPageChange = false;
                        return;
                    }
                    // After a real choice the flag stays true, so the next onShow returns early
                    // instead of checking the option again. The chosen option is already checked
                    // at that point.
                    isPageChange = true;
                    // Dismissing the dialog and reloading from page 1 with the new option.
                    option = Arrays.binarySearch(radioId, checkedId);
                    page = 1;
                    dialog.cancel();
                    initData();
                }
            });
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (null == radio) {
                        return;
                    }
                    if (isPageChange) {
                        isPageChange = false;
                        return;
                    }
                    // The flag becomes true only if the setChecked below actually changes the
                    // selection. That change fires the listener, which clears the flag and skips
                    // the reload.
                    isPageChange = !((RadioButton) radio.getChildAt(option)).isChecked();
                    ((RadioButton) radio.getChildAt(option)).setChecked(true);
                }
            });
        } else {
            dialog.show();
        }
    }

}
