/*
 * Shows a gift-exchange screen with an image banner over a two-column goods grid. onCreate sets
 * the title from the intent, using "兑好礼" as the default, reads the optional category and activity
 * ids, builds the grid and then calls initData. initData posts the stored token plus whichever ids
 * are present and parses the JSON into InfoSearchOut. Its banner URLs go to the Banner and its
 * goods to AdapterIndexMore.
 */
package com.velnemex.jfhot;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.socks.library.KLog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.activity.BaseActivity;
import com.velnemex.indexjf.adapter.AdapterIndexMore;
import com.velnemex.info.indexjf.InfoSearchOut;
import com.velnemex.micromall.R;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IndexExchangeGiftActivity extends BaseActivity {

    private Banner mGoodMoreBanner;
    private RecyclerView mRecyclerGift;
    private String cateId;
    private String mActivity_id;
    private String mFlag;
    private AdapterIndexMore mAdapterIndexMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_exchange_gift);
        String title = getIntent().getStringExtra("title");
        mFlag = getIntent().getStringExtra("flag");
        // An absent or empty title extra falls back to the default text.
        if (TextUtils.isEmpty(title)) {
            setTitleText("兑好礼");
        } else {
            setTitleText(title);
        }
        cateId = getIntent().getStringExtra("cate");
        mActivity_id = getIntent().getStringExtra("activity_id");
        initView();
        initData();
    }

    private void initView() {
        mGoodMoreBanner = (Banner) findViewById(R.id.good_more_banner);
        mRecyclerGift = (RecyclerView) findViewById(R.id.recyclerGift);
        GridLayoutManager manager = new GridLayoutManager(this, 2);

        mRecyclerGift.setLayoutManager(manager);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        mRecyclerGift.setHasFixedSize(true);
        // Nested scrolling is turned off, so the grid does not pass its scroll events to a
        // nested-scrolling parent.
        mRecyclerGift.setNestedScrollingEnabled(false);
        mAdapterIndexMore = new AdapterIndexMore(this);
        mRecyclerGift.setAdapter(mAdapterIndexMore);
    }

    public void initData() {
        Map<String, String> toolsMap = new HashMap<>();
        // The token is read through SPUtil under the key "jftoken", with an empty string as the
        // default when nothing was stored.
        toolsMap.put("token", (String) SPUtil.get("jftoken", ""));
        // Category and activity id are sent only when non-empty, so a missing extra leaves that
        // parameter out of the request entirely.
        if (!TextUtils.isEmpty(cateId)) {
            toolsMap.put("cate", cateId);
        }
        if (!TextUtils.isEmpty(mActivity_id)) {
            toolsMap.put("activity_id", mActivity_id);
        }
        KLog.e("initData" + toolsMap);
        new ToolsHttp(context, "https://shop.example/Api/goods/more_new").setMap(toolsMap).setIsToken(false).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String msg) {
                super.onJsonData(json, msg);
                InfoSearchOut out = new Gson().fromJson(json, InfoSearchOut.class);
                initGoodMoreBanner(mGoodMoreBanner, out.getBanner());
                mAdapterIndexMore.setData(out.getGlist());
            }
        });
    }

    /**
     * Sets the banner to auto-play with a 5000 ms delay between images, loads each image path with
     * Glide, and only then calls start.
     */
    private void initGoodMoreBanner(Banner goodMoreBanner, ArrayList<String> banner) {
        goodMoreBanner.isAutoPlay(true);
        goodMoreBanner.setDelayTime(5000);
        goodMoreBanner.setImages(banner);
        goodMoreBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });
        goodMoreBanner.start();
    }
}
