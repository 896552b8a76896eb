/*
 * Shows a paged list of profit-share income records from the income_detail endpoint, with
 * commission and profit totals above the list. onCreate reads the type and flag extras, binds the
 * views and sends the first request. initData sends token, type, flag and page; its callback
 * either replaces the list (first load or pull-to-refresh) or appends to it (load more), and the
 * shared isadd flag and page counter decide which. The scroll listener advances page and sets
 * isadd, while refresh clears isadd. A long press on a row pops up a button that copies that row's
 * order number.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyadapterIndexIncomeBrokerage1;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.info.MyinfoIndexIncomeDetai1lList;
import com.velnemex.micromall.R;
import com.velnemex.utils.MoreLoading;
import com.velnemex.utils.MyDialog;
import com.velnemex.all.wannoo.ToolsSize;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

@SuppressWarnings("all")
public class Index1IncomeBrokerage1Activity extends BaseActivity {
    private Context context;
    /**
     * True while a load-more request is pending; initData and its callback use it to choose append
     * over replace, and the footer over the progress dialog. Only a successful append or a refresh
     * clears it.
     */
    private boolean isadd;
    /**
     * Page number sent to the server, starting at 1; every non-append load resets it to 1, and the
     * scroll listener increments it.
     */
    private int page = 1;
    private MoreLoading mAddmore;
    //列表
    private MyadapterIndexIncomeBrokerage1 mAdapter;
    private ListView mListview;
    /**
     * Rows currently shown; a fresh load replaces the reference and load more appends to it. The
     * long-press handler indexes into it by row position.
     */
    private ArrayList<MyinfoIndexIncomeDetai1lList> list;
    //全部佣金
    private TextView text0;
    //全部收益
    private TextView text1;
    //下拉刷新
    private SwipeRefreshLayout mSwipe;
    //无数据
    private View textError;

    /**
     * Both come from the intent, with type defaulting to 1 and flag to 3, and are sent unchanged
     * with every request.
     */
    private int type;
    private int flag;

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
        setContentView(R.layout.activity_index1_income_brokerage1);
        super.setStatusColor2();

        context = this;
        list = new ArrayList<MyinfoIndexIncomeDetai1lList>();
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 1);
        flag = intent.getIntExtra("flag", 3);

        initView();
        initData();
    }

    private void initData() {
        // The dialog is created on every call but shown only for a fresh load, so the finally
        // block dismisses it only in that case.
        final ProgressDialog pd = new ProgressDialog(context);
        if (!isadd) {
            // A fresh load or refresh always starts again from the first page.
            page = 1;
            pd.setMessage("玩命加载中");
            pd.show();
        }

        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("token", token);
        ajaxParams.put("type", type + "");
        ajaxParams.put("flag", flag + "");
        ajaxParams.put("page", page + "");

        String url = "https://app.mall.example/index.php/rrg/income/income_detail";
        loge.e(url + "[__分润__]" + ajaxParams.toString());
        http.get(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("分润详情__" + t);
                try {
                    JSONObject jo = new JSONObject(t);
                    int code = jo.getInt("code");
                    String msg = jo.getString("msg");
                    if (0 == code) {
                        // "profit" holds the row list and, for a fresh load, the total_money,
                        // total_profit and img fields.
                        JSONObject data = jo.getJSONObject("data")
                                .getJSONObject("profit");

                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<MyinfoIndexIncomeDetai1lList>>() {}.getType();
                        ArrayList<MyinfoIndexIncomeDetai1lList> list_ = gson.fromJson(data.getJSONArray("list").toString(), type);
                        //加载更多
                        if (isadd) {
                            list.addAll(list_);
                            // Cleared before the finally block runs, so a successful append also
                            // reaches the dismiss branch there; the dialog was never shown in that
                            // case.
                            isadd = false;
                            mAdapter.notifyDataChanged(list);

                            mAddmore.setOk();
                        } else {
                            text0.setText(com.velnemex.utils.Tools.getMoney(data.getString("total_money")));
                            text1.setText(com.velnemex.utils.Tools.getMoney(data.getString("total_profit")));
                            String img = data.getString("img");

                            // The field itself is reassigned, so later long presses index into the
                            // new rows.
                            list = list_;
                            // An empty first page shows the no-data view; otherwise the list
                            // scrolls back to the top.
                            if (list.isEmpty()) {
                                textError.setVisibility(View.VISIBLE);
                            } else {
                                textError.setVisibility(View.GONE);
                                mListview.scrollTo(0, 0);
                            }
                            mAdapter.notifyDataChanged(img, list);
                        }
                    } else if (400003 == code) {
                        // Code 400003 goes to the shared error404Dialog instead of the local
                        // dialog.
                        com.velnemex.utils.Tools.error404Dialog(context, msg);
                    } else {
                        //加载更多
                        if (isadd) {
                            // A load-more error only updates the footer, so the rows already shown
                            // stay on screen.
                            mAddmore.setMoreOther(msg);
                        } else {
                            showDialog(msg, 0);
                        }
                    }
                } catch (Exception e) {
                    loge.er(e);
                    //加载更多
                    if (isadd) {
                        mAddmore.setMoreJson();
                    } else {
                        showDialog("JSON解析异常", 0);
                    }
                } finally {
                    //加载更多
                    if (!isadd) {
                        pd.dismiss();
                        // Stops the pull-to-refresh spinner whether or not the refresh gesture
                        // started this request.
                        if (mSwipe.isRefreshing()) {
                            mSwipe.setRefreshing(false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                //加载更多
                if (isadd) {
                    mAddmore.setMoreError();
                } else {
                    showDialog("加载失败，请检查网络后重试", 1);
                    pd.dismiss();
                    if (mSwipe.isRefreshing()) {
                        mSwipe.setRefreshing(false);
                    }
                }
            }

            // Type 1 (network failure) offers a retry button that calls initData again and a
            // negative button that closes the screen; any other type shows only "got it", which
            // also closes the screen.
            private void showDialog(String msg, final int type) {
                final MyDialog myDialog = new MyDialog(context);
                myDialog.setMsg(msg);
                String positiveText;
                if (1 == type) {
                    myDialog.setOnNegateListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                            myDialog.dismiss();
                        }
                    });
                    positiveText = "重试";
                } else {
                    positiveText = "知道了";
                }
                myDialog.setOnPositiveListener(positiveText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == type) {
                            // Retry runs only after a non-append failure, so isadd is false and
                            // initData reloads page 1.
                            initData();
                        } else {
                            finish();
                        }
                        myDialog.dismiss();
                    }
                });
                myDialog.show();
            }
        });
    }

    private void initView() {
        textError = findViewById(R.id.index1_income_brokerage1_error);
        // Starts visible and hides only after a successful fresh load that returns rows.
        textError.setVisibility(View.VISIBLE);
        mAddmore = (MoreLoading) findViewById(R.id.index1_income_brokerage1_addmore);
        //数字
        text0 = (TextView) findViewById(R.id.index1_income_brokerage1_text0);
        text1 = (TextView) findViewById(R.id.index1_income_brokerage1_text1);

        mAdapter = new MyadapterIndexIncomeBrokerage1(context);
        //刷新
        mSwipe = (SwipeRefreshLayout) findViewById(R.id.index1_income_brokerage1_swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.title_bg);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing isadd makes initData reset page to 1 and replace the list.
                isadd = false;
                initData();
            }
        });
        //列表
        mListview = (ListView) findViewById(R.id.index1_income_brokerage1_listview);
        mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            // Popup width is computed once for this listener.
            int size = ToolsSize.getSize(120);

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                TextView textView = new TextView(context);
                textView.setText("复制订单号");
                textView.setTextSize(16);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.WHITE);
                textView.setPadding(0, 18, 0, 18);

                final PopupWindow pop = new PopupWindow(size, ViewGroup.LayoutParams.WRAP_CONTENT);
                pop.setContentView(textView);
                pop.setFocusable(true);
                pop.setOutsideTouchable(true);
                pop.setBackgroundDrawable(getResources().getDrawable(com.velnemex.base.R.drawable.black_rectangle));

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the row position to read the order number from the current list.
                        com.velnemex.utils.Tools.copy(context, list.get(position).getOrder(), "订单号复制成功");
                        pop.dismiss();
                    }
                });

                // showAsDropDown places the popup below the row. For the first visible row, yoff
                // −48 pulls it up over the row's bottom; for other rows, −height + 48 moves it
                // near the row's top. The x offset is half the row width minus 100.
                if (position == mListview.getFirstVisiblePosition()) {
                    pop.showAsDropDown(view, view.getWidth() / 2 - 100, -48);
                } else {
                    pop.showAsDropDown(view, view.getWidth() / 2 - 100, -view.getHeight() + 48);
                }

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Assumes 20 rows per page. Example: page 1 with rows 0–19 loaded: when last
                // visible is 19, 20 == 19 + 1, so page becomes 2 and load more starts. Page
                // increments at once, so later scroll callbacks at position 19 no longer match (40
                // ≠ 20) and no duplicate request is sent. A page with fewer than 20 rows never
                // meets the condition again.
                int listTotal = mListview.getLastVisiblePosition();
                if ((page * 20) == (listTotal + 1)) {
                    loge.e("加载更多__page__" + page + "__last_" + listTotal);
                    mAddmore.setMoreAdd();
                    page += 1;
                    isadd = true;
                    initData();
                }
            }
        });
        mListview.setAdapter(mAdapter);
    }
}
