/*
 * Lists the user's devices in a pull-to-refresh XRecyclerView. initView wires up the adapter, the
 * progress styles and the loading listener. initData then fetches the index payload, keeps its
 * page2 section in mPage2, and pushes that section's tips text and menu list into the tip view and
 * the adapter. Pulling down runs initData again. Load-more only resets the indicator, so the list
 * is always a single page.
 */
package com.velnemex.fulinm;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.activity.BaseActivity;
import com.velnemex.fulinm.adapter.AdapterDeviceList;
import com.velnemex.fulinm.info.InfoPosIndex;
import com.velnemex.micromall.R;

public class FlmMyDeviceActivity extends BaseActivity {

    private XRecyclerView mXRecyclerView;
    private AdapterDeviceList mAdapterDeviceList;
    private TextView mTvTip;
    /**
     * Holds the page2 section from the latest fetch; each refresh replaces it.
     */
    private InfoPosIndex.Page2Bean mPage2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flm_my_device);
        setTitleText("我的设备");

        initView();
        initData();
    }

    private void initData() {
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/flm/idx")
                .startFlm(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String originData) {
                        super.onJsonData(jsonData, originData);
                        InfoPosIndex index = new Gson().fromJson(jsonData, InfoPosIndex.class);
                        // Only the page2 part of the index payload feeds this screen.
                        mPage2 = index.getPage2();
                        mTvTip.setText(mPage2.getTips());
                        mAdapterDeviceList.setData(mPage2.getMenus());
                    }
                });
    }

    private void initView() {
        mTvTip = findViewById(R.id.tv_tip);
        mXRecyclerView = findViewById(R.id.recyclerview);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapterDeviceList = new AdapterDeviceList(this);
        mXRecyclerView.setAdapter(mAdapterDeviceList);

        mXRecyclerView.setRefreshProgressStyle(22);
        mXRecyclerView.setLoadingMoreProgressStyle(7);
        mXRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mXRecyclerView.getDefaultFootView().setLoadingHint("数据加载中...");
        mXRecyclerView.getDefaultFootView().setNoMoreHint("数据加载完毕");
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Starts a new request. The adapter and the tip text update later, when the
                // callback fires.
                initData();
                // Runs right after the request is issued, not when the response arrives, so the
                // refresh header closes before the new data is shown.
                mXRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // There are no further pages, so this only ends the load-more state.
                mXRecyclerView.refreshComplete();
            }
        });

    }
}
