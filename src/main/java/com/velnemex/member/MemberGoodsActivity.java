/*
 * Shows the detail page of one goods item. onCreate binds the views first, then posts the id from
 * the "wannooData" intent extra as "dbgd_id" to the goods-detail endpoint. On success the JSON
 * payload is parsed with Gson into InfoGiftDetail and passed to initTextView and then initBanner.
 * On a request error a hint dialog shows the error text, and its button closes the screen.
 */
package com.velnemex.member;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.socks.library.KLog;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.activity.BaseActivity;
import com.velnemex.goods.GlideImageLoader;
import com.velnemex.info.upgrade.InfoGiftDetail;
import com.velnemex.micromall.R;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.youth.banner.Banner;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 会员_商品详情
 *
 */
public class MemberGoodsActivity extends BaseActivity {

    /**
     * These views are bound once in initView and filled only from the server reply in
     * initTextView.
     */
    private TextView mName;
    private TextView mPrice;
    private TextView mOldPrice;
    private TextView mSoldNum;
    private TextView mFtName;
    private TextView mCompany_province;
    private WebView mWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_goods);
        // initView must run first, because the asynchronous reply in initData writes straight into
        // the bound fields.
        initView();
        initData();
    }

    private void initData() {
        String id = getIntent().getStringExtra("wannooData");
        HashMap<String, String> map = new HashMap<>();
        // The key name "dbgd_id" is what the endpoint reads; the value is the raw extra as
        // received.
        map.put("dbgd_id", id);
        new ToolsHttp(this, "https://app.mall.example/index.php/rrg/distributor/goods_detail")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String msg) {
                        super.onJsonData(data, msg);
                        KLog.e("initData" + data);
                        // The JSON handed to onJsonData is mapped field by field onto
                        // InfoGiftDetail; text is filled before the banner is built.
                        InfoGiftDetail goodsDetail = new Gson().fromJson(data, InfoGiftDetail.class);
                        initTextView(goodsDetail);
                        initBanner(goodsDetail);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        String msg = e.toString();
                        // The fallback text tells the user that the goods ID has a problem.
                        if (TextUtils.isEmpty(msg)) {
                            msg = "商品ID有问题。。。";
                        }
                        ToolsDialog.showHintDialog(context, msg, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Closing on the dialog button keeps the user off a page that has
                                // no data.
                                finish();
                            }
                        });
                    }
                });
    }

    private void initTextView(final InfoGiftDetail goodsDetail) {
        mName.setText(goodsDetail.getGoods().getDbgd_name());
        mPrice.setText("¥" + goodsDetail.getGoods().getDbgd_price());
        mOldPrice.setText("¥" + goodsDetail.getGoods().getDbgd_old_price());
        mOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        mSoldNum.setText("已售" + goodsDetail.getGoods().getSold_num());
        mFtName.setText(goodsDetail.getFt_name());
        // The city is shown with one trailing space appended.
        mCompany_province.setText(goodsDetail.getGoods().getCity() + " ");
        // The content field is given to loadUrl, so the WebView loads it as an address rather than
        // rendering it as inline HTML.
        mWeb.loadUrl(goodsDetail.getGoods().getDbgd_content());
    }

    private void initView() {
        setTitleText("商品详情");
        mName = (TextView) findViewById(R.id.dbgd_name);
        mPrice = (TextView) findViewById(R.id.dbgd_price);
        mOldPrice = (TextView) findViewById(R.id.dbgd_old_price);
        mSoldNum = (TextView) findViewById(R.id.sold_num);
        mFtName = (TextView) findViewById(R.id.ft_name);
        mCompany_province = (TextView) findViewById(R.id.company_province);
        mWeb = (WebView) findViewById(R.id.web);
    }

    private void initBanner(final InfoGiftDetail giftDetail) {
        // The banner is looked up here instead of in initView, and it gets its image list only
        // once the reply has arrived.
        List<String> images = giftDetail.getGoods().getDbgd_images();
        //类型转换
        Banner mBanner = (Banner) findViewById(R.id.banner);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        mBanner.setImages(images);
        //设置自动轮播，默认为true
        mBanner.isAutoPlay(false);
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
    }

}
