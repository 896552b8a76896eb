/*
 * Shows a paged, pull-to-refresh list of channels fetched from the server and lets the user act on
 * each row. initData loads one page and either replaces or appends to mChannelListBeanList, the
 * one list that both the adapter and the row callbacks index into. Tapping a row opens
 * OpenChannelActivity for that channel, and when it returns, page 1 is reloaded. Checking a row
 * posts the chosen channel id, then closes this screen with result code 111.
 */
package com.velnemex.boss;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.activity.BaseActivity;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.boss.adapter.AdapterReceiptChannel;
import com.velnemex.boss.info.InfoChannel;
import com.velnemex.micromall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReceiptchannelActivity extends BaseActivity {

    private XRecyclerView mXrecyclerview;
    private AdapterReceiptChannel mAdapterReceiptChannel;
    private ReceiptchannelActivity mActivity;
    /**
     * Next page number to request: refresh resets it to 1 and each load-more increments it before
     * the request is sent.
     */
    private int page = 1;
    /**
     * Rows shown by the adapter; positions passed back by the adapter callbacks index into this
     * list, so it must stay in step with what was last given to setData.
     */
    private List<InfoChannel.ChannelListBean> mChannelListBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiptchannel);
        mActivity = this;
        setTitleText("收银通道");
        initView();
        initData(1,"REFRESH");
        setListener();
    }

    /**
     * Wires the list's refresh and load-more gestures to initData and the adapter's row callbacks
     * to the open-channel screen and the channel-choice request; needs initView to have created
     * both views first.
     */
    private void setListener() {
        mXrecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData(1,"REFRESH");
            }

            @Override
            public void onLoadMore() {
                // The counter is bumped before the request, so after pages 1 and 2 are loaded the
                // next load-more asks for page 3.
                page++;
                initData(page,"LOAD");
            }
        });
        mAdapterReceiptChannel.setListener(new AdapterReceiptChannel.ITListener() {
            @Override
            public void itemListener(int position) {
                // The id is sent as a string extra, and request code 999 is what onActivityResult
                // matches to trigger a reload.
                startActivityForResult(new Intent(ReceiptchannelActivity.this,OpenChannelActivity.class)
                .putExtra("channel_id",""+mChannelListBeanList.get(position).getId()),999);
            }

            @Override
            public void itemCheck(int position) {
                // Posts the checked row's id as chn_id; only once the response's JSON callback
                // runs does the screen show a toast, set result 111 and finish.
                HashMap<String,String> map = new HashMap<>();
                map.put("chn_id",mChannelListBeanList.get(position).getId());
                new ToolsHttp(context, "https://app.example/index.php/rrg/card/choose_channel")
                        .setMap(map).start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String msg) {
                        super.onJsonData(jsonData, msg);
                        ToolsToast.showToast(ReceiptchannelActivity.this,"修改成功");
                        setResult(111);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Requests one page; type "REFRESH" replaces the list and ends the pull-down spinner, any
     * other value appends and updates the footer state.
     */
    private void initData(final int thepage, final String type) {
        HashMap<String,String> map = new HashMap<>();
        map.put("page",thepage+"");
        new ToolsHttp(context, "https://app.example/index.php/rrg/channel/jhchn_list").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String jsonData, String msg) {
                super.onJsonData(jsonData, msg);
                InfoChannel infoChannel = new Gson().fromJson(jsonData,InfoChannel.class);
                if (TextUtils.equals("REFRESH",type)) {
                    mChannelListBeanList.clear();
                    mChannelListBeanList.addAll(infoChannel.getChannel_list());
                    mXrecyclerview.refreshComplete();
                } else {
                    // A page shorter than 11 items is taken as the last one: 8 items switch the
                    // footer to no-more, while 11 or more just end the loading indicator.
                    if (infoChannel.getChannel_list().size() < 11) {
                        mXrecyclerview.setNoMore(true);
                    } else {
                        mXrecyclerview.loadMoreComplete();
                    }
                    mChannelListBeanList.addAll(infoChannel.getChannel_list());
                }
                // The whole list is handed back to the adapter after either branch, so appended
                // pages show up together with earlier rows.
                mAdapterReceiptChannel.setData(mChannelListBeanList);
            }
        });
    }

    private void initView() {
        mXrecyclerview = findViewById(R.id.xrecyclerview);
        mXrecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapterReceiptChannel = new AdapterReceiptChannel(this);
        mXrecyclerview.setAdapter(mAdapterReceiptChannel);
        mXrecyclerview.setRefreshProgressStyle(22);
        mXrecyclerview.setLoadingMoreProgressStyle(7);
        mXrecyclerview.setArrowImageView(R.drawable.iconfont_downgrey);
        mXrecyclerview.getDefaultFootView().setLoadingHint("数据加载中...");
        mXrecyclerview.getDefaultFootView().setNoMoreHint("数据加载完毕");
    }

    /**
     * Any return from the request-999 screen, whatever its result code, resets paging and reloads
     * from page 1 so row changes made there are shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 999:
                page = 1;
                initData(1,"REFRESH");
                break;
        }
    }
}
