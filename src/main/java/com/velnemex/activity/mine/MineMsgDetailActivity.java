/*
 * Shows one category of the user's messages as a paged list with pull-to-refresh and loading of
 * further pages on scroll. The category index comes from the launching intent and picks both the
 * title and the msg_type sent with each request. initData is the single fetch path: the isadd
 * flag, set by the scroll listener and cleared by refresh and after each appended page, decides
 * whether a response replaces the list from page 1 or is added to its end. Rows reach the list
 * through the adapter, while the MoreLoading footer and the refresh spinner show loading, error
 * and done states.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyadapterMineMsgOrder;
import com.velnemex.info.MyinfoList;
import com.velnemex.info.MyinfoMineMsgOrder;
import com.velnemex.micromall.R;
import com.velnemex.utils.MoreLoading;
import com.velnemex.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 消息管理 - 消息列表界面
 */

public class MineMsgDetailActivity extends BaseActivity {

    /**
     * Indexed by the same type value that is sent as msg_type, so the order of these titles
     * matters.
     */
    private static final String[] titles = new String[]{"聊天消息", "系统消息",
            "订单消息", "财富消息", "物流消息"};
    private Context context;
    private ArrayList<MyinfoMineMsgOrder> list;//存放消息数据的list
    private MyadapterMineMsgOrder mAdapter;
    private SwipeRefreshLayout mSwip;
    private View textNull;
    private MoreLoading addMore;
    /**
     * One-based page number sent with each request; every non-append load resets it to 1.
     */
    private int page = 1;
    /**
     * True while a scroll-triggered page request is pending, telling onSuccess to append instead
     * of replace.
     */
    private boolean isadd;
    private ListView mListview;
    private int type;//消息类型

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the call in onPause so the analytics agent can time this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_msg_order);
        setStatusColor2();

        this.context = this;
        // initView must run first: it reads type and creates the footer, refresh layout and
        // adapter that initData uses.
        initView();
        initData();
    }

    private void initData() {
        if (!isadd) {
            page = 1;
            addMore.setMoreLoading();
        }
        AjaxParams ajaxparams = new AjaxParams();
        ajaxparams.put("token", token);
        ajaxparams.put("msg_type", type + "");
        ajaxparams.put("page", page + "");
        http.get("https://app.mall.example/index.php/rrg/msgManage/msg_list", ajaxparams, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e(ajaxparams.toString() + "___消息列表___" + t);
                try {
                    Gson gson = new Gson();
                    MyinfoList mInfo = gson.fromJson(t, MyinfoList.class);//获取code，msg
                    int code = mInfo.getCode();
                    String msg = mInfo.getMsg();
                    if (code == 0) {
                        ArrayList<MyinfoMineMsgOrder> tempList;
                        Type jsonType = new TypeToken<ArrayList<MyinfoMineMsgOrder>>() {
                        }.getType();
                        tempList = gson.fromJson(mInfo.getData(), jsonType);
                        // Appended pages leave the empty-state view and the spinner alone; only a
                        // full reload decides whether the empty hint shows.
                        if (isadd) {
                            list.addAll(tempList);
                            isadd = false;
                        } else {
                            list = tempList;
                            textNull.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                            if (mSwip.isRefreshing()) {
                                mSwip.setRefreshing(false);
                            }
                        }
                        addMore.setOk();

                        // The adapter receives the current list after every successful load,
                        // whether it was replaced or appended to.
                        mAdapter.notifyDataChanged(list);

                    } else if (400003 == code) {
                        // This code is reported in a dialog with the server's message instead of
                        // in the footer.
                        Tools.error404Dialog(context, msg);
                    } else {
                        addMore.setMoreOther(msg);
                        if (mSwip.isRefreshing()) {
                            mSwip.setRefreshing(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loge.er(e);
                    // Any parse or handling error in the success path marks the footer with its
                    // JSON-error state and stops the spinner.
                    addMore.setMoreJson();
                    if (mSwip.isRefreshing()) {
                        mSwip.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String msg) {
                super.onFailure(t, errorNo, msg);
                addMore.setMoreError();
                if (mSwip.isRefreshing()) {
                    mSwip.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Set by a first tap on the title and cleared 500 ms later; a second tap while it is set
     * counts as a double tap.
     */
    private boolean isDouble;

    private void initView() {
        type = getIntent().getIntExtra("type", 0);
        TextView titleTV = (TextView) findViewById(R.id.mine_msg_order_title);
        try {
            // A type outside 0 to 4, negative included, throws ArrayIndexOutOfBoundsException, a
            // subclass of the caught type, so the first title is shown instead.
            titleTV.setText(titles[type]);
        } catch (IndexOutOfBoundsException e) {
            titleTV.setText(titles[0]);
        }
        titleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDouble) {
                    // Double tap on the title jumps the list back to its first row.
                    mListview.setSelection(0);
                } else {
                    isDouble = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isDouble = false;
                        }
                    }, 500);
                }
            }
        });
        textNull = findViewById(R.id.mine_msg_order_null);

        mSwip = (SwipeRefreshLayout) findViewById(R.id.mine_msg_order_swipe);
        mSwip.setColorSchemeResources(com.velnemex.base.R.color.title_bg);
        mSwip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing append mode makes initData restart from page 1 and replace the list.
                isadd = false;
                initData();
            }
        });

        addMore = (MoreLoading) findViewById(R.id.mine_msg_order_more);

        // The adapter's flag is true only for type 2, the third title.
        mAdapter = new MyadapterMineMsgOrder(context, 2 == type);
        mListview = (ListView) findViewById(R.id.mine_msg_order_listview);
        mListview.setAdapter(mAdapter);

        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int i, int i1, int i2) {
                int mylastitem = mListview.getLastVisiblePosition();
                // Fires when the last visible position reaches the end of the expected rows, e.g.
                // page 1 and position 9 gives 10 == 10; page then becomes 2, so the next trigger
                // needs position 19 and repeated onScroll calls at the same spot do not send the
                // request again.
                if (page * 10 == mylastitem + 1) {// 判断当前应该加载第几页数据
                    addMore.setMoreAdd();
                    page++;
                    isadd = true;
                    initData();
                }
            }
        });
    }
}
