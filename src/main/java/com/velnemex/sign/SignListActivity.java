/*
 * Shows a paged, vertically scrolling goods list filtered by category or activity id, with
 * pull-to-refresh and load-more. onCreate reads title, subtitle and filters from the Intent,
 * builds the list, loads page 1, then wires the loading listener. Each reply is parsed into
 * InfoSignList and either replaces or extends one shared list that is handed to the adapter in
 * full.
 */
package com.velnemex.sign;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.socks.library.KLog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.sign.adapter.SignGoodsListAdapter;
import com.velnemex.sign.info.InfoSignList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignListActivity extends BaseActivity{

    /**
     * Last page number requested; reset to 1 on refresh and incremented before each load-more
     * request.
     */
    private int page = 1;
    private String mTitle, mSubtitle, cateId, mActivity_id;

    /**
     * Backing list for all pages loaded so far; the adapter receives this same list after every
     * response.
     */
    private List<InfoSignList.GlistBean> mGlistBeans = new ArrayList<>();
    private SignGoodsListAdapter mSignGoodsListAdapter;
    private XRecyclerView mXRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_list);
        mTitle = getIntent().getStringExtra("title");
        mSubtitle = getIntent().getStringExtra("subtitle");
        cateId = getIntent().getStringExtra("cate");
        mActivity_id = getIntent().getStringExtra("activity_id");
        initView();
        // The first load uses REFRESH, so it replaces the list and never runs the no-more check.
        initData(1, "REFRESH");
        setListener();
    }



    private void setListener() {
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                KLog.e("page==refresh" + page);
                page = 1;
                initData(page,"REFRESH");
                mXRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request, so after the initial page 1 the first load-more
                // asks for page 2.
                page++;
                KLog.e("page==Load" + page);
                initData(page, "LOAD");
                mXRecyclerView.loadMoreComplete();
            }
        });
    }

    /**
     * type selects the merge: "REFRESH" replaces mGlistBeans, while any other value appends and
     * may mark the footer as having no more pages. The stored token defaults to an empty string,
     * and pageNo is sent as text.
     */
    private void initData( int pageNo, final String type){
        Map<String, String> map = new HashMap<>();
        map.put("token", (String) SPUtil.get("jftoken", ""));
        // Category and activity filters are sent only when the Intent supplied non-empty values,
        // so either may be omitted.
        if (!TextUtils.isEmpty(cateId)){
            map.put("cate",cateId);
        }

        if (!TextUtils.isEmpty(mActivity_id)){
            map.put("activity_id",mActivity_id);
        }
        map.put("page", pageNo + "");
        new ToolsHttp( context, "https://api.shop.example/Api/goods/activity" )
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        InfoSignList infoSignList = new Gson().fromJson(json, InfoSignList.class);
                        if (TextUtils.equals("REFRESH",type)){
                            mGlistBeans.clear();
                            mGlistBeans.addAll(infoSignList.getGlist());
                            mSignGoodsListAdapter.setData(mGlistBeans);
                        }else{
                            // A page of fewer than 10 items counts as the last one: 7 items on
                            // page 3 shows the no-more footer, while exactly 10 leaves load-more
                            // enabled.
                            if (infoSignList.getGlist().size() < 10){
                                mXRecyclerView.setNoMore(true);
                            }
                            mGlistBeans.addAll(infoSignList.getGlist());
                            mSignGoodsListAdapter.setData(mGlistBeans);
                        }

                    }
                });

    }


    private void initView() {
        // A fixed title is used when the Intent carries no title.
        if (TextUtils.isEmpty(mTitle)){
            setTitleText("活动专区");
        }else{
            setTitleText(mTitle);
        }

        TextView tvTitle = findViewById(com.baidu.ocr.ui.R.id.tv_title);
        TextView tvSubtitle = findViewById(R.id.tv_subtitle);
        tvTitle.setText(mTitle);
        tvSubtitle.setText(mSubtitle);

        // XRecyclerView supplies the refresh header and load-more footer whose arrow, hints and
        // progress styles are set here.
        mXRecyclerView = findViewById(R.id.recyclerView);
        mXRecyclerView.setRefreshProgressStyle(22);
        mXRecyclerView.setLoadingMoreProgressStyle(7);
        mXRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mXRecyclerView.getDefaultFootView().setLoadingHint("数据加载中...");
        mXRecyclerView.getDefaultFootView().setNoMoreHint("数据加载完毕");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(linearLayoutManager);
        mSignGoodsListAdapter = new SignGoodsListAdapter(this);
        mXRecyclerView.setAdapter(mSignGoodsListAdapter);
    }
}
