/*
 * Lists point-transfer options a page at a time and returns the one the user picks. initData fills
 * mListBeanList by replacing it on refresh or appending on load-more, and the adapter draws from
 * that same list. Tapping a row sends its id to the server and marks it selected in the adapter.
 * After the save request's JSON callback runs, the screen returns the chosen item to its caller
 * with result code 222 and closes.
 */
package com.velnemex.boss;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velnemex.activity.BaseActivity;
import com.velnemex.boss.adapter.AdapterTransferJF;
import com.velnemex.boss.info.InfoJFTransfer;
import com.velnemex.micromall.R;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TransferJFActivity extends BaseActivity {

    private XRecyclerView mXrecyclerview;
    private AdapterTransferJF mAdapterTransferJF;
    /**
     * Page to request next; reset to 1 on refresh and incremented before each load-more request.
     */
    private int page = 1;
    /**
     * Backing list for the adapter and for the position lookups in the tap handler and saveJFSet.
     */
    private List<InfoJFTransfer.ItemsBean> mListBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_jf);
        setTitleText("赠送积分");
        initView();
        initData(1,"REFRESH");
        setListener();
    }

    private void setListener() {
        mXrecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData(1,"REFRESH");
            }

            @Override
            public void onLoadMore() {
                page ++;
                initData(page,"LOAD");
            }
        });
        mAdapterTransferJF.setListener(new AdapterTransferJF.ItListener() {
            @Override
            public void itemListener(int position) {
                // The save request starts first and the selector is updated right after, so the
                // row shows as selected while the request is still running.
                saveJFSet(position);
                mAdapterTransferJF.setSelector(mListBeanList,position);
            }
        });
    }

    /**
     * Sends the tapped item's integer id as the string parameter "id"; the item is read again by
     * position when the response arrives, so the list must not change in between.
     */
    private void saveJFSet(final int position) {
        int id = mListBeanList.get(position).getId();
        HashMap<String,String> map = new HashMap<>();
        map.put("id",id+"");
        new ToolsHttp(context, "https://app.example/index.php/rrg/card/cdtsave")
                .setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String jsonData, String msg) {
                super.onJsonData(jsonData, msg);
                Intent intent = new Intent();
                // The bean is cast to Serializable so it can travel as the "wannooData" extra, the
                // form in which the caller receives it.
                intent.putExtra("wannooData",(Serializable) mListBeanList.get(position));
                setResult(222,intent);
                finish();
            }
        });
    }

    /**
     * Loads one page; "REFRESH" clears and refills the list, any other type appends to it.
     */
    private void initData(final int thePage, final String type) {
        HashMap<String,String> map = new HashMap<>();
        map.put("page",thePage+"");
        new ToolsHttp(context,"https://app.example/index.php/rrg/card/cdtset")
                .setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String jsonData, String msg) {
                super.onJsonData(jsonData, msg);
                InfoJFTransfer infoJFTransfer = new Gson().fromJson(jsonData,InfoJFTransfer.class);
                if (TextUtils.equals("REFRESH",type)) {
                    mListBeanList.clear();
                    mListBeanList.addAll(infoJFTransfer.getItems());
                    mXrecyclerview.refreshComplete();
                } else {
                    // The loading indicator is always ended first, and the footer only switches to
                    // no-more when the page holds fewer than 11 items, for example 5.
                    mXrecyclerview.loadMoreComplete();
                    if (infoJFTransfer.getItems().size() < 11) {
                        mXrecyclerview.setNoMore(true);
                    }
                    mListBeanList.addAll(infoJFTransfer.getItems());
                }
                // The full accumulated list is passed to the adapter again after every response.
                mAdapterTransferJF.setData(mListBeanList);
            }
        });
    }

    private void initView() {
        mXrecyclerview = findViewById(R.id.recyclerview);
        mXrecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapterTransferJF = new AdapterTransferJF(this);
        mXrecyclerview.setAdapter(mAdapterTransferJF);
        mXrecyclerview.setRefreshProgressStyle(22);
        mXrecyclerview.setLoadingMoreProgressStyle(7);
        mXrecyclerview.setArrowImageView(R.drawable.iconfont_downgrey);
        mXrecyclerview.getDefaultFootView().setLoadingHint("数据加载中...");
        mXrecyclerview.getDefaultFootView().setNoMoreHint("数据加载完毕");
    }
}
