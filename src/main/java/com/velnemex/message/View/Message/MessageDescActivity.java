/*
 * Shows the messages of one category as a paged list. The category type and title come from the
 * Type and Name extras of the launching intent, and the presenter then sends token, type and page
 * as request params. The page field drives paging: pull-to-refresh resets it to 1, the adapter's
 * load-more listener increments it, and SetMsgListArray chooses how to apply each reply by
 * comparing page with the result size. For order messages, tapping a row opens the order detail
 * screen.
 */
package com.velnemex.message.View.Message;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.library.listener.OnRecyclerItemClickListener;
import com.github.library.listener.RequestLoadMoreListener;
import com.velnemex.activity.mine.MineOrderDetailActivity;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.MyinfoMineMsgOrder;
import com.velnemex.message.Presenter.MessagePresenter;
import com.velnemex.message.View.CallView.MessageView;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageDescActivity extends BaseActivity implements
        MessageView.MsgManageMsgListView {
    private static final int SYATEM_MSG = 1;//系统通知
    private static final int ORDER_MSG = 2;
    private static final int WEALTH_MSG = 3;
    private static final int LOGISTICS_MSG = 4;
    private static final int REMIND_MSG = 5;//提醒
    private static final int IM_MSG = 9;//im消息
    private static final int INDUSTRY_MSG = 10;//营销助手信息

    private int type;
    private String Title;
    /**
     * Page number sent with each request; it starts at 1 and only swipe refresh resets it, so a
     * retry re-requests the current page.
     */
    private int page = 1;

    private MessagePresenter.MsgManageMsgListPresenter
            msgManageMsgListP;
    private RecyclerView
            descData;
    private MessageDescAdapter
            messageDescAdapter;
    private SwipeRefreshLayout mSwipe;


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
        setContentView(R.layout.activity_message_desc);
        // CreateToolsModel must run first, because it sets type, which the request params use, and
        // Title, which CreateView writes to the title view.
        CreateToolsModel();
        CreateView();
    }

    private void CreateView() {

        TextView mTitle = (TextView) findViewById(R.id.text_message_title);
        mTitle.setText(this.Title);

        mSwipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.blue_press);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes SetMsgListArray rebuild the adapter instead of
                // appending to the old list.
                page = 1;
                msgManageMsgListP.PostMsgManageMsgList();
            }
        });

        descData = (RecyclerView) findViewById(R.id.recycler_message_desc_data);
        descData.setLayoutManager(new LinearLayoutManager(this));
    }

    private void CreateToolsModel() {
        Intent intent = getIntent();
        // type defaults to 0 when the Type extra is missing, and it is sent unchanged as msg_type.
        type = intent.getIntExtra("Type", 0);
        Title = intent.getStringExtra("Name");
        msgManageMsgListP = new MessagePresenter.MsgManageMsgListPresenter(this);
        msgManageMsgListP.PostMsgManageMsgList();
    }


    @Override
    public void showLoading(String message) {
        progressShow(message);
    }

    @Override
    public void showCordError(String message, int code) {
        ToolsToast.showLongToast(message);
    }

    @Override
    public void showCatchError(String message) {
        ToolsToast.showJsonError(this);
    }

    @Override
    public void showNetError(String message) {
        ToolsDialog.showNetWorkDialog(this, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A retry keeps the current page value, so a failed load-more request asks for the
                // same page again.
                msgManageMsgListP.PostMsgManageMsgList();
            }
        });
    }

    @Override
    public void showLoseDialog(String message) {
        ToolsDialog.showLoseDialog(this, message);
    }

    @Override
    public void DisMiss() {
        // This clears the swipe spinner as well, so the spinner stops after replies and failures
        // that pull-to-refresh started.
        mSwipe.setRefreshing(false);
        progressCancel();
    }

    @Override
    public HashMap<String, String> getMsgManageMsgListParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", ToolsUser.getUserToken());
        // Numbers are sent as strings; for example, type 2 on page 3 gives msg_type "2" and page
        // "3".
        params.put("msg_type", "" + type);
        params.put("page", "" + page);
        return params;
    }

    @Override
    public void SetMsgListArray(final ArrayList<MyinfoMineMsgOrder> result) {

        // There are four cases by page and size. An empty first page shows the empty view, a first
        // page with items builds a new adapter and turns on load-more, an empty later page ends
        // loading with a no-more footer, and a later page with items is appended. For example, 10
        // items on page 1 are shown first; scrolling to the end then requests page 2, and if that
        // returns 0 items the footer is added.
        if (1 == page && result.size() == 0) {
            //加载为空
            messageDescAdapter = new MessageDescAdapter(this, result, R.layout.item_msg_desc);
            messageDescAdapter.openEmptyView();
            descData.setAdapter(messageDescAdapter);

        } else if (1 == page) {
            //加载
            messageDescAdapter = new MessageDescAdapter(this, result, R.layout.item_msg_desc);
            descData.setAdapter(messageDescAdapter);
            // Load-more is enabled only here, so an adapter built for an empty first page gets no
            // load-more listener.
            openLoadingMore();

        } else if (1 != page && result.size() == 0) {
            //加载结束
            messageDescAdapter.notifyDataChangeAfterLoadMore(false);
            messageDescAdapter.addNoMoreView();

        } else {
            //加载更多
            messageDescAdapter.notifyDataChangeAfterLoadMore(result, true);
        }

        // 订单消息：点击跳转订单详情
        if (type == ORDER_MSG) {
            // The listener is reattached after each reply, and it reads the tapped item from
            // messageDescAdapter.getData() rather than from this reply's result.
            messageDescAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    MyinfoMineMsgOrder msg = messageDescAdapter.getData().get(position);
                    Intent intent = new Intent(MessageDescActivity.this, MineOrderDetailActivity.class);
                    intent.putExtra("orderID", msg.getOrderId());
                    startActivity(intent);
                }
            });
        }


    }

    private void openLoadingMore() {
        /*
         * 设置消息类型
         */
        messageDescAdapter.SetType(type);
        /*
         * 开启加载更多
         */
        messageDescAdapter.openLoadingMore(true);
        /*
         * 设置加载更多的监听
         */
        messageDescAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advancing page before the request makes getMsgManageMsgListParams send the next
                // page number.
                page++;
                msgManageMsgListP.PostMsgManageMsgList();
            }
        });
    }
}
