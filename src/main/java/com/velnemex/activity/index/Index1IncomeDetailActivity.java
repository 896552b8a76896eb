/*
 * Shows one tier of income records as a paged list chosen by the level and flag extras. It
 * supports pull-to-refresh, paging when the list is scrolled, a double tap on the title to jump to
 * the top, and a long-press popup that copies a row's order number. onCreate reads the extras,
 * initView wires the views and listeners, and initData then fetches page 1; the swipe and scroll
 * listeners call initData again later. The isadd and page fields carry state from a listener into
 * the asynchronous callback: isadd decides whether the response is appended to list or replaces
 * it, and page is the page number sent.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import com.velnemex.adapter.MyadapterIndexIncomeDetail;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.info.InfoIncomeOfflineProfit;
import com.velnemex.info.MyinfoIndexIncomeDetails;
import com.velnemex.micromall.R;
import com.velnemex.utils.MoreLoading;
import com.velnemex.utils.ToolsAjaxParams;
import com.velnemex.all.wannoo.ToolsSize;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class Index1IncomeDetailActivity extends BaseActivity {

    private Context context;

    /**
     * Rows shown by the adapter and read by the copy action; a first-page load replaces the list
     * and a next-page load appends to it.
     */
    private ArrayList<MyinfoIndexIncomeDetails> list;

    private SwipeRefreshLayout mSwipe;
    private MyadapterIndexIncomeDetail mAdapter;
    private MoreLoading mAddmore;
    private ListView mListview;
    private TextView textError;
    /**
     * Both come from the launching intent and default to 1; level picks the title and the request
     * flag, and a level of 5 also picks the response model.
     */
    private int flag;
    private int level;
    /**
     * Stays true for 500 ms after a title tap, so a second tap inside that window counts as a
     * double tap.
     */
    private boolean isDouble;
    private boolean isadd;//是否加载更多
    /**
     * Page number sent to the server; every non-append load resets it to 1, and the scroll
     * listener raises it.
     */
    private int page = 1;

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
        setContentView(R.layout.activity_index1_income_detail);
        setStatusColor2();
        context = this;

        Intent intent = getIntent();
        flag = intent.getIntExtra("flag", 1);
        level = intent.getIntExtra("level", 1);

        list = new ArrayList<>();

        initView();
        initData();
    }

    private void initData() {
        // A dialog is built on every call but shown only for first-page loads; append loads show
        // progress in the MoreLoading footer instead.
        final ProgressDialog dialog = new ProgressDialog(context);
        if (!isadd) {
            page = 1;
            dialog.setMessage("玩命加载中");
            dialog.show();
        }

        ToolsAjaxParams params = new ToolsAjaxParams();
        params.put("type", "1");
        // Level 5 always requests flag 3 whatever the intent's flag extra holds; other levels pass
        // the extra through.
        if (5 == level) {
            params.put("flag", "3"); //3 分润
        } else {
            params.put("flag", "" + flag);
        }
        params.put("level", "" + level);  // 提成收益级别
        params.put("page", "" + page);

        http.get("https://app.mall.example/index.php/rrg/income/level_detail", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                loge.e("__店铺收益__" + t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");

                        Gson gson = new Gson();
                        ArrayList<MyinfoIndexIncomeDetails> arrayList;
                        // Level 5 rows arrive in another shape, so each InfoIncomeOfflineProfit is
                        // copied field by field (type, trade number, action time, money) into a
                        // MyinfoIndexIncomeDetails, and the one adapter can render both kinds.
                        if (level == 5) {
                            ArrayList<InfoIncomeOfflineProfit> profits =
                                    gson.fromJson(data.getJSONArray("list").toString(),
                                            new TypeToken<ArrayList<InfoIncomeOfflineProfit>>(){}.getType());
                            arrayList = new ArrayList<>();
                            for (InfoIncomeOfflineProfit profit: profits) {
                                MyinfoIndexIncomeDetails details = new MyinfoIndexIncomeDetails();
                                details.setType(profit.getProfit_type());
                                details.setPhsbl_order_trade_no(profit.getPhsbl_order_trade_no());
                                details.setPhsbl_action_time(profit.getPhsbl_action_time());
                                details.setPhsbl_money(profit.getPhsbl_money());
                                arrayList.add(details);
                            }
                        } else {
                            arrayList = gson.fromJson(data.getJSONArray("list").toString(),
                                    new TypeToken<ArrayList<MyinfoIndexIncomeDetails>>(){}.getType());
                        }

                        // isadd is cleared here before finally runs, so the finally block also
                        // runs its dismiss step for an append that succeeded.
                        if (isadd) {
                            list.addAll(arrayList);

                            isadd = false;
                            mAdapter.notifyDataChanged(list);
                            mAddmore.setOk();
                        } else {
                            // A first-page load drops any earlier pages by swapping in the new
                            // list; data.img is read only when there are rows.
                            list = arrayList;

                            if (list.isEmpty()) {
                                textError.setVisibility(View.VISIBLE);
                                mAdapter.notifyDataChanged(list);
                            } else {
                                textError.setVisibility(View.GONE);

                                String ima = com.velnemex.utils.Tools.getText(data.getString("img"));
                                mAdapter.notifyDataChanged(list, ima);
                                mListview.scrollTo(0, 0);
                            }
                        }
                    } else if (400003 == code){
                        //错误提示
                        com.velnemex.utils.Tools.error404Dialog(context, msg);
                    } else {
                        // Any code other than 0 and 400003 only shows the server's msg; list, page
                        // and isadd keep their values.
                        ToolsToast.showLongToast(msg);
                    }
                } catch (Exception e) {
                    // Parse errors land here, including a missing data, list or img key, and the
                    // footer switches to its JSON-error state.
                    loge.er(e);
                    mAddmore.setMoreJson();
                    ToolsToast.showLongToast("JSON解析异常");
                } finally {
                    // Only non-append loads show the dialog and can have the swipe spinner
                    // running, so only they close them.
                    if (!isadd) {
                        dialog.dismiss();
                        if (mSwipe.isRefreshing()) {
                            mSwipe.setRefreshing(false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Network failure: the footer shows its error state, and page keeps the value the
                // scroll listener raised it to.
                mAddmore.setMoreError();
                ToolsToast.showLongToast("加载失败，请检查网络后重试");
                if (!isadd) {
                    dialog.dismiss();
                    if (mSwipe.isRefreshing()) {
                        mSwipe.setRefreshing(false);
                    }
                }
            }
        });
    }

    private void initView() {
        TextView textTitle = (TextView) findViewById(R.id.income_detail_title);
        String title;
        // Levels 5 down to 2 each get their own title; any other level, including the default 1,
        // gets the last one.
        if (level == 5) {
            title = "分润收益";
        } else if (level == 4) {
            title = "代理佣金";
        } else if (level == 3) {
            title = "二级子店提成";
        } else if (level == 2) {
            title = "一级子店提成";
        } else {
            title = "销售提成";
        }
        textTitle.setText(title);
        // 双击标题回到列表顶部
        textTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap inside the window jumps to the first row, but only when the list is
                // scrolled past its third row.
                if (isDouble) {
                    if (mListview.getFirstVisiblePosition() > 2)
                        mListview.setSelection(0);
                    isDouble = false;
                } else {
                    isDouble = true;
                    // The handler is created on the main thread inside the click callback; after
                    // 500 ms the pending first tap expires.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isDouble = false;
                        }
                    }, 500);
                }
            }
        });

        textError = (TextView) findViewById(R.id.income_detail_error);

        mSwipe = (SwipeRefreshLayout) findViewById(R.id.income_detail_swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.title_bg);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always reloads from page 1 and replaces the list.
                isadd = false;
                initData();
            }
        });

        mAddmore = (MoreLoading) findViewById(R.id.income_detail_addmore);

        mListview = (ListView) findViewById(R.id.income_detail_listview);
        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 每页 20 条，滑到当前页最后一条时加载下一页
                int i = mListview.getLastVisiblePosition();
                // Pages hold 20 rows, so this fires when the last visible index plus one equals
                // page*20. With page 1 and row 19 visible, 20 == 20, so page becomes 2 and the
                // next request waits for row 39. onScroll fires often, and raising page first
                // stops the same row from requesting twice.
                if (page * 20 == (i + 1)) {
                    mAddmore.setMoreAdd();
                    page++;
                    isadd = true;
                    initData();
                }
            }
        });

        mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            // The popup width is computed once for this listener, not on every long press.
            int size = ToolsSize.getSize(120f);

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                TextView textCopy = new TextView(context);
                textCopy.setText("复制订单号");
                textCopy.setTextSize(16);
                textCopy.setGravity(Gravity.CENTER);
                textCopy.setTextColor(Color.WHITE);
                textCopy.setPadding(0,18,0,18);

                final PopupWindow pop = new PopupWindow(size, ViewGroup.LayoutParams.WRAP_CONTENT);
                pop.setContentView(textCopy);
                pop.setFocusable(true);
                pop.setOutsideTouchable(true);
                pop.setBackgroundDrawable(getResources().getDrawable(com.velnemex.base.R.drawable.black_rectangle));

                textCopy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is used directly as the index into list for the order number to
                        // copy.
                        com.velnemex.utils.Tools.copy(context, list.get(position).getOrderNum(), "订单号复制成功");
                        pop.dismiss();
                    }
                });

                // showAsDropDown puts the popup below the row. For the top visible row it is
                // lifted by 48 px; for other rows it is moved up by the row height less 48, so it
                // sits over the row's upper part.
                if (position == mListview.getFirstVisiblePosition()) {
                    pop.showAsDropDown(view, view.getWidth() / 2 -100, -48);
                } else {
                    pop.showAsDropDown(view, view.getWidth() / 2 -100, -view.getHeight() +48);
                }

                // Returning false reports the long press to the ListView as not consumed.
                return false;
            }
        });

        // The adapter starts empty and is filled by the initData call that onCreate makes after
        // initView, so the views here must exist before any response arrives.
        mAdapter = new MyadapterIndexIncomeDetail(context);
        mListview.setAdapter(mAdapter);
    }
}
