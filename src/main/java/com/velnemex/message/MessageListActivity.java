/*
 * Shows one category of messages, chosen by the "type" extra, as a paged list with pull-to-refresh
 * and load-more. initView creates exactly one adapter for that type, and the response callback
 * switches on the same mType, so only the matching list and adapter are ever touched. Any other
 * type value gets no adapter, and its responses are ignored. Each category keeps an accumulated
 * list that a REFRESH replaces and a LOAD appends to. System messages also support replies:
 * tapping reply records the item's id and shows an input panel, and confirming posts the reply and
 * reloads page one.
 */
package com.velnemex.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.socks.library.KLog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.msg.InfoNoticeMsg;
import com.velnemex.info.msg.InfoOrderMsg;
import com.velnemex.info.msg.InfoRichesMsg;
import com.velnemex.info.msg.InfoSystemMsg;
import com.velnemex.message.adapter.AdapterNoticeMsg;
import com.velnemex.message.adapter.AdapterOrderMsg;
import com.velnemex.message.adapter.AdapterRichesMsg;
import com.velnemex.message.adapter.AdapterSystemMsg;
import com.velnemex.micromall.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息列表
 */
public class MessageListActivity extends BaseActivity {
    private XRecyclerView mXRecyclerView;
    /**
     * Category code from the intent. It is sent as msg_type and selects the adapter; the values 1,
     * 2, 3 and 11 are handled.
     */
    private int mType;
    private String mTitle;
    //页码
    private int page = 1;
    private LinearLayout mLnReply;
    private TextView mTvConfirmReply;
    private EditText mEditReply;
    /**
     * Id of the system message being replied to. itemReply sets it and the confirm click reads it,
     * so it holds the most recently tapped item.
     */
    private String mMsgId;

    /**
     * These lists accumulate across pages, and every load passes the whole accumulated list to
     * setData, not just the new page.
     */
    private List<InfoNoticeMsg> mInfoNoticeMsgs = new ArrayList<>();
    private AdapterNoticeMsg mAdapterNoticeMsg;
    private AdapterSystemMsg mAdapterSystemMsg;
    private List<InfoSystemMsg> mSystemMsgs = new ArrayList<>();
    private AdapterOrderMsg mAdapterOrderMsg;
    private List<InfoOrderMsg> mInfoOrderMsgs = new ArrayList<>();
    private AdapterRichesMsg mAdapterRichesMsg;
    private List<InfoRichesMsg> mInfoRichesMsgs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_message);
        // A missing extra gives 0, which matches no case, so no adapter is created.
        mType = getIntent().getIntExtra("type", 0);
        mTitle = getIntent().getStringExtra("title");
        initView();
        // The first load is page 1 as a REFRESH, so the list starts from the server's first page.
        initData(1, "REFRESH");
        setListener();
    }

    private void setListener() {
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting the field makes a later load-more continue from page 2.
                page = 1;
                initData(page, "REFRESH");
                mXRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request: the first load-more asks for page 2, the next
                // for page 3.
                page++;
                initData(page, "LOAD");
                mXRecyclerView.loadMoreComplete();
            }
        });
    }

    /**
     * The page parameter shadows the field, and callers pass the field. A from value of "REFRESH"
     * replaces the list; "LOAD" appends to it.
     */
    private void initData(int page, final String from) {
        HashMap<String, String> map = new HashMap<>();
        map.put("msg_type", mType + "");
        map.put("page", page + "");
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/msgManage/msg_list_new")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String tips) {
                        try {
                            Gson gson = new Gson();
                            List<InfoSystemMsg> systemMsgs;
                            List<InfoOrderMsg> orderMsgs;
                            List<InfoRichesMsg> richesMsgs;
                            List<InfoNoticeMsg> noticeMsgs;
                            // Only the branch matching mType runs, and only that branch's adapter
                            // was created in initView.
                            switch (mType) {
                                case 1:
                                    //系统消息
                                    Type systemMsgType = new TypeToken<List<InfoSystemMsg>>() {
                                    }.getType();
                                    systemMsgs = gson.fromJson(data, systemMsgType);
                                    if (TextUtils.equals("REFRESH", from)) {
                                        mSystemMsgs.clear();
                                        mSystemMsgs.addAll(systemMsgs);
                                    } else {
                                        // A page of fewer than 10 items is taken as the last one.
                                        // For example, a LOAD that returns 4 items switches the
                                        // footer to its no-more hint. This check runs only for
                                        // LOAD responses.
                                        if (systemMsgs.size() < 10) {
                                            mXRecyclerView.setNoMore(true);
                                        }
                                        mSystemMsgs.addAll(systemMsgs);
                                    }
                                    mAdapterSystemMsg.setData(mSystemMsgs);
                                    // The listener is set again after each load. itemReply stores
                                    // the id before showing the panel, so a confirm applies to the
                                    // tapped message.
                                    mAdapterSystemMsg.setListener(new AdapterSystemMsg.ITSystemMsgListener() {
                                        @Override
                                        public void itemReply(String id) {
                                            //回复
                                            mMsgId = id;
                                            mLnReply.setVisibility(View.VISIBLE);
                                            //显示键盘
                                            showInputKey(mEditReply);
                                        }
                                    });
                                    // Runs after every system-message load. It binds the confirm
                                    // button and hides the reply panel when the keyboard is not
                                    // showing.
                                    setReplyListener();
                                    break;
                                case 2:
                                    //订单消息
                                    Type orderMsgType = new TypeToken<List<InfoOrderMsg>>() {
                                    }.getType();
                                    // Same replace-or-append rule as system messages, but with no
                                    // reply support.
                                    orderMsgs = gson.fromJson(data, orderMsgType);
                                    if (TextUtils.equals("REFRESH", from)) {
                                        mInfoOrderMsgs.clear();
                                        mInfoOrderMsgs.addAll(orderMsgs);
                                    } else {
                                        if (orderMsgs.size() < 10) {
                                            mXRecyclerView.setNoMore(true);
                                        }
                                        mInfoOrderMsgs.addAll(orderMsgs);
                                    }
                                    mAdapterOrderMsg.setData(mInfoOrderMsgs);

                                    break;
                                case 3:
                                    //财富消息
                                    Type richesType = new TypeToken<List<InfoRichesMsg>>() {
                                    }.getType();
                                    richesMsgs = gson.fromJson(data, richesType);
                                    if (TextUtils.equals("REFRESH", from)) {
                                        mInfoRichesMsgs.clear();
                                        mInfoRichesMsgs.addAll(richesMsgs);
                                    } else {
                                        if (richesMsgs.size() < 10) {
                                            mXRecyclerView.setNoMore(true);
                                        }
                                        mInfoRichesMsgs.addAll(richesMsgs);
                                    }
                                    mAdapterRichesMsg.setData(mInfoRichesMsgs);
                                    break;
                                case 11:
                                    //通知消息
                                    Type noticeMsgType = new TypeToken<List<InfoNoticeMsg>>() {
                                    }.getType();
                                    // The notice category is code 11, both here and in initView.
                                    noticeMsgs = gson.fromJson(data, noticeMsgType);
                                    if (TextUtils.equals("REFRESH", from)) {
                                        mInfoNoticeMsgs.clear();
                                        mInfoNoticeMsgs.addAll(noticeMsgs);
                                    } else {
                                        if (noticeMsgs.size() < 10) {
                                            mXRecyclerView.setNoMore(true);
                                        }
                                        mInfoNoticeMsgs.addAll(noticeMsgs);
                                    }
                                    mAdapterNoticeMsg.setData(mInfoNoticeMsgs);
                                    break;
                            }
                        } catch (Exception e) {
                            // Any exception here goes to the base class handler. A refresh may
                            // already have cleared the list before addAll throws on a null result.
                            onJsonError(e);
                        }
                    }
                });
    }

    /**
     * The confirm click is rebound on each call. It posts the reply for mMsgId, then hides the
     * panel and the keyboard.
     */
    private void setReplyListener() {
        mTvConfirmReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认回复
                confirmReply(mMsgId);
                mLnReply.setVisibility(View.GONE);
                //隐藏键盘
                hideInputKey();
            }
        });
        KLog.e("InputKey"+isShowInputKey(mEditReply));
        // The reply panel stays visible only while isShowInputKey reports the keyboard open for
        // mEditReply.
        if (!isShowInputKey(mEditReply)) {
            mLnReply.setVisibility(View.GONE);
        }
    }

    private void confirmReply(String msgId) {
        // The reply text is trimmed. The id is sent as "id" and the text as "reply".
        String reply = mEditReply.getText().toString().trim();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", msgId + "");
        map.put("reply", reply);
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/msgManage/reply")
                .setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String data, String tips) {
                // On success, the list reloads as a REFRESH from page 1, and the page field is
                // reset to match.
                page = 1;
                initData(page, "REFRESH");
            }
        });
    }

    private void initView() {
        // mTitle and mType must already be read from the intent, which is why onCreate calls this
        // after reading them.
        setTitleText(mTitle);

        mLnReply = (LinearLayout) findViewById(R.id.ln_reply);
        mTvConfirmReply = (TextView) findViewById(R.id.tv_confirm_reply);
        mEditReply = (EditText) findViewById(R.id.edit_reply);

        mXRecyclerView = (XRecyclerView) findViewById(R.id.xrecyclerview);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置刷新样式
        mXRecyclerView.setRefreshProgressStyle(22);
        //设置加载更多样式
        mXRecyclerView.setLoadingMoreProgressStyle(7);
        //设置下拉刷新箭头
        mXRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // Footer texts for the loading state, and for the state after setNoMore(true).
        mXRecyclerView.getDefaultFootView().setLoadingHint("数据加载中...");
        mXRecyclerView.getDefaultFootView().setNoMoreHint("数据加载完毕");
        // The adapter created here must match the switch in initData's callback, since only this
        // one is non-null.
        switch (mType) {
            case 1:
                //系统消息
                mAdapterSystemMsg = new AdapterSystemMsg(this);
                mXRecyclerView.setAdapter(mAdapterSystemMsg);
                break;
            case 2:
                //订单消息
                mAdapterOrderMsg = new AdapterOrderMsg(this);
                mXRecyclerView.setAdapter(mAdapterOrderMsg);
                break;
            case 3:
                //财富消息
                mAdapterRichesMsg = new AdapterRichesMsg(this);
                mXRecyclerView.setAdapter(mAdapterRichesMsg);
                break;
            case 11:
                //通知消息
                mAdapterNoticeMsg = new AdapterNoticeMsg(this);
                mXRecyclerView.setAdapter(mAdapterNoticeMsg);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //隐藏键盘
        hideInputKey();
    }

    @Override
    public void onBackPressed() {
        // Leaving by back, or being destroyed, hides the keyboard in case the reply panel left it
        // open.
        super.onBackPressed();
        //隐藏键盘
        hideInputKey();
    }
}
