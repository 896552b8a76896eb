/*
 * Shows the message-management index. On creation it starts the index request through its
 * presenter and, when the list arrives, fills a RecyclerView with one row per message category.
 * Tapping a row opens a web page for msg_type 10, or otherwise opens MessageDescActivity with that
 * row's type and name. Loading, code, parse and LoseError results are shown through the shared
 * toast and dialog helpers, and the network error dialog offers a retry of the same request.
 */
package com.velnemex.message.View.Message;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.library.listener.OnRecyclerItemClickListener;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.InfoMessage;
import com.velnemex.message.Presenter.MessagePresenter;
import com.velnemex.message.View.CallView.MessageView;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageActivity2 extends BaseActivity implements
        MessageView.MsgManageIndexView {
    /**
     * This value of getMsg_type sends a tapped row to the web page instead of to
     * MessageDescActivity.
     */
    private static final int INDUSTRY_MSG = 10;

    private MessagePresenter.MsgManageIndexPresenter
            msgManageIndexP;

    private MessageArrayAdapter
            messageArrayAdapter;

    private RecyclerView messageData;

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
        setContentView(R.layout.activity_message2);
        // The request starts before CreateView runs; SetMessageArray, called from the reply,
        // relies on CreateView having already set messageData.
        CreateToolsModel();
        CreateView();
    }

    private void CreateView() {
        messageData = (RecyclerView) findViewById(R.id.recycler_message_data);
        messageData.setLayoutManager(new LinearLayoutManager(this));
    }

    private void CreateToolsModel() {
        msgManageIndexP = new MessagePresenter.MsgManageIndexPresenter(this);
        msgManageIndexP.PostMsgManageIndex();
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
                // A retry re-sends the index request through the same presenter, with fresh params
                // from getMsgManageIndexParams.
                msgManageIndexP.PostMsgManageIndex();
            }
        });
    }

    @Override
    public void showLoseDialog(String message) {
        ToolsDialog.showLoseDialog(this, message);
    }

    @Override
    public void DisMiss() {
        progressCancel();
    }

    @Override
    public HashMap<String, String> getMsgManageIndexParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", ToolsUser.getUserToken());
        return params;
    }

    @Override
    public void SetMessageArray(final ArrayList<InfoMessage> messageArrayList) {
        // The first reply builds the adapter, while a later reply, such as one after a retry,
        // hands its new list to the existing adapter.
        if (messageArrayAdapter == null) {
            messageArrayAdapter = new MessageArrayAdapter(this, messageArrayList, R.layout.item_message_msg_manage_index);
        } else {
            messageArrayAdapter.notifyDataChangeAfterLoadMore(messageArrayList, false);
        }

        if (messageArrayAdapter != null) {
            // The listener is set again on each reply so that its captured messageArrayList
            // matches the list just supplied.
            messageArrayAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // 营销助手
                    int msgType = messageArrayList.get(position).getMsg_type();
                    // For msg_type 10 only the web page opens and the method returns, so no
                    // MessageDescActivity is started.
                    if(msgType == INDUSTRY_MSG){
                        Tools.toWebActivity(MessageActivity2.this, "营销助手", "http://wap.shop.example/v2/index.php/app/extend/expand");
                        return;
                    }

                    Intent intent = new Intent(MessageActivity2.this, MessageDescActivity.class);
                    // MessageDescActivity reads these extras as Type (an int that defaults to 0)
                    // and Name.
                    intent.putExtra("Type", messageArrayList.get(position).getMsg_type());
                    intent.putExtra("Name", messageArrayList.get(position).getMt_name());
                    startActivity(intent);
                }
            });
        }
        // Setting the adapter on every reply keeps the RecyclerView bound to the current adapter.
        messageData.setAdapter(messageArrayAdapter);
    }
}
