/*
 * Loads the goods item's share data once on create, fills the text view and the picture gallery,
 * and on the share button hands title, current text, coupon link and chosen picture to
 * ActivityLauncher.share. mTitle, mCouponUrl and mImage are filled by callbacks, so they stay null
 * until the request and the gallery answer; the text sent is whatever the view shows at tap time.
 */
package com.velnemex.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.coupon.AdapterShareGallery;
import com.velnemex.all.BaseActivity;
import com.velnemex.info.coupon.InfoImage;
import com.velnemex.micromall.R;
import com.velnemex.micromall.wannoo.ActivityLauncher;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * 分享赚钱: the share of a Taobao coupon goods (extra goodsId, tbk/share): its pictures to pick one
 * from and its share text; the share screen shares the picked picture with the coupon link.
 */
public class TaobaoShareMakeMoneyActivity extends BaseActivity {

    private AdapterShareGallery mAdapter;
    private TextView mTvShareText;
    private String mTitle;
    private String mCouponUrl;
    private String mImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taobao_share_make_money);
        setTitleText("创建分享");
        mTvShareText = findViewById(R.id.tv_share_text);
        RecyclerView gallery = findViewById(R.id.recycler_gallery);
        gallery.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        gallery.setAdapter(mAdapter = new AdapterShareGallery(this, new AdapterShareGallery.ITGallery() {
            @Override
            public void setImage(String image) {
                // Set only when the adapter calls back; marking the first image checked in
                // initData does not by itself change this field.
                mImage = image;
            }
        }));
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.share(mTitle, TaobaoShareMakeMoneyActivity.this, mTvShareText.getText().toString(), mCouponUrl, mImage);
            }
        });
        initData();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        // String concatenation turns a missing extra into the text "null" rather than a null
        // value.
        map.put("id", "" + getIntent().getStringExtra("goodsId"));
        new ToolsHttp(context, "http://app.shop.example/index.php/rrg/tbk/share")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String info) {
                        try {
                            JSONObject share = new JSONObject(jsonData);
                            // optString gives an empty string for a missing key instead of
                            // throwing.
                            mTitle = share.optString("title");
                            mCouponUrl = share.optString("coupon_url");
                            mTvShareText.setText(share.optString("content"));
                            // getString throws when images is missing; a failure here comes after
                            // title, link and text were already set, so those are kept when
                            // onJsonError is reached.
                            List<InfoImage> images = new Gson().fromJson(share.getString("images"), new TypeToken<List<InfoImage>>() {
                            }.getType());
                            if (!images.isEmpty()) {
                                // Pre-checks the first picture; an empty list leaves none checked.
                                images.get(0).setCheck(true);
                            }
                            mAdapter.setData(images);
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }
}
