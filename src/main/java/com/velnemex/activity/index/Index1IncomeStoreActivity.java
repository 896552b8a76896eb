/*
 * Shows the store's income records as a paged list together with the store total. It supports
 * pull-to-refresh, paging when the list is scrolled, a double tap on the title to jump to the top,
 * and a long-press popup that copies a row's order number. onCreate wires the views in initView
 * and then calls initData for page 1; the swipe and scroll listeners call it again. isadd and page
 * pass state from those listeners into the asynchronous callback: isadd decides whether results
 * are appended or replace list, and an append that fails rolls page back so the same scroll
 * position can request it again.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.velnemex.adapter.MyadapterIndexIncomeStore;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.info.MyinfoIndexIncomeStore;
import com.velnemex.micromall.R;
import com.velnemex.utils.MoreLoading;
import com.velnemex.all.wannoo.ToolsSize;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class Index1IncomeStoreActivity extends BaseActivity {

    private Context context;

    /**
     * Rows shown by the adapter and read by the copy action; a first-page load replaces the list
     * and an append extends it.
     */
    private ArrayList<MyinfoIndexIncomeStore> list;

    private SwipeRefreshLayout mSwipe;
    private MyadapterIndexIncomeStore mAdapter;
    private MoreLoading mAddmore;
    private TextView textMoney;
    private TextView textError;
    private ListView mListview;
    private boolean isDouble;
    /**
     * Page number sent to the server; it is reset to 1 for non-append loads, raised by the scroll
     * listener and lowered again when an append fails.
     */
    private boolean isadd;//是否加载更多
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
        setContentView(R.layout.activity_index1_income_store);
        setStatusColor2();
        context = this;

        list = new ArrayList<>();

        initView();
        initData();
    }

    private void initData() {

        // Built on every call but shown only for first-page loads; appends show progress in the
        // MoreLoading footer.
        final ProgressDialog dialog = new ProgressDialog(context);
        if (!isadd) {
            page = 1;
            dialog.setMessage("玩命加载中");
            dialog.show();
        }

        // The inherited token is sent explicitly, along with type 3, flag 1 and the page.
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("type", "3");
        params.put("flag", "1");
        params.put("page", "" + page);

        http.get("https://app.mall.example/index.php/rrg/income/income_detail", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                loge.e("__店铺收益__" + t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        // The list, the total and the img value all sit under data.store.
                        JSONObject data = jsonObject.getJSONObject("data")
                                .getJSONObject("store");

                        Gson gson = new Gson();
                        ArrayList<MyinfoIndexIncomeStore> arrayList =
                                gson.fromJson(data.getJSONArray("list").toString(),
                                new TypeToken<ArrayList<MyinfoIndexIncomeStore>>(){}.getType());

                        // An append only extends the rows; the total keeps its first-page value.
                        if (isadd) {
                            list.addAll(arrayList);

                            isadd = false;
                            mAdapter.notifyDataChanged(list);
                            mAddmore.setOk();
                        } else {
                            // The total is refreshed on every first-page load, even when the list
                            // comes back empty.
                            textMoney.setText(com.velnemex.utils.Tools.getMoney(
                                    data.getString("total")));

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
                        // Codes other than 0 and 400003 only show the server's msg.
                        ToolsToast.showLongToast(msg);
                    }
                } catch (Exception e) {
                    // Missing keys or bad JSON land here, and the footer switches to its
                    // JSON-error state.
                    loge.er(e);
                    mAddmore.setMoreJson();
                    ToolsToast.showLongToast("JSON解析异常");
                } finally {
                    // isadd is still true here only when an append did not complete (a non-zero
                    // code or an exception), because the success branch clears it. For example,
                    // reaching row 19 set page to 2; on failure page drops back to 1, so reaching
                    // row 19 again retries page 2.
                    if (isadd) {
                        page--;
                    }
                    // Only non-append loads showed the dialog or can have the swipe spinner
                    // running.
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
                mAddmore.setMoreError();
                // Network failures roll page back the same way, so the next scroll to the boundary
                // requests the page again.
                if (isadd) {
                    page--;
                }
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
        // 双击标题回到列表顶部
        findViewById(R.id.index1_income_store_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap inside the 500 ms window jumps to the first row, but only when the
                // list is scrolled past its third row.
                if (isDouble) {
                    if (mListview.getFirstVisiblePosition() > 2)
                        mListview.setSelection(0);
                    isDouble = false;
                } else {
                    isDouble = true;
                    // Clears the pending first tap after 500 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isDouble = false;
                        }
                    }, 500);
                }
            }
        });

        textMoney = (TextView) findViewById(R.id.index1_income_store_money);
        textError = (TextView) findViewById(R.id.index1_income_store_error);

        mSwipe = (SwipeRefreshLayout) findViewById(R.id.index1_income_store_swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.title_bg);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always reloads from page 1, replacing the list and the total.
                isadd = false;
                initData();
            }
        });

        mAddmore = (MoreLoading) findViewById(R.id.index1_income_store_addmore);

        mListview = (ListView) findViewById(R.id.index1_income_store_listview);
        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 每页 20 条，滑到当前页最后一条时加载下一页
                int i = mListview.getLastVisiblePosition();
                // Pages hold 20 rows. With page 1, showing row 19 makes 20 == 20, so page becomes
                // 2 and the footer shows progress; the next trigger waits for row 39. Raising page
                // first keeps repeated onScroll calls from requesting the same page twice.
                if (page * 20 == (i + 1)) {
                    mAddmore.setMoreAdd();
                    page++;
                    isadd = true;
                    initData();
                }
            }
        });

        mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            // The popup width is computed once for this listener.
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
                        // position indexes list directly to fetch the order number to copy.
                        com.velnemex.utils.Tools.copy(context, list.get(position).getOrderNum(), "订单号复制成功");
                        pop.dismiss();
                    }
                });

                // The top visible row gets the popup lifted by 48 px; other rows get it raised by
                // their height less 48, so it covers the row's upper part.
                if (position == mListview.getFirstVisiblePosition()) {
                    pop.showAsDropDown(view, view.getWidth() / 2 -100, -48);
                } else {
                    pop.showAsDropDown(view, view.getWidth() / 2 -100, -view.getHeight() +48);
                }

                // Returning false leaves the long press unconsumed for the ListView.
                return false;
            }
        });

        // The adapter is set last and stays empty until the first initData response fills it.
        mAdapter = new MyadapterIndexIncomeStore(context);
        mListview.setAdapter(mAdapter);
    }
}
