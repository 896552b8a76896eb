/*
 * Shows the details of one trade. onCreate reads the trade id from the "id" extra and binds the
 * nine text views. It then posts the id to the trade-detail endpoint. The response JSON is parsed
 * with Gson into InfoDealDetail, and each field is written into its view. initView must run before
 * initData, because setViewData writes to the views found there.
 */
package com.velnemex.fulinm;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.activity.BaseActivity;
import com.velnemex.fulinm.info.InfoDealDetail;
import com.velnemex.micromall.R;

import java.util.HashMap;
import java.util.Map;

public class FlmDealDetailActivity extends BaseActivity {

    private TextView mTvTradeMcc;
    private TextView mTvTradeAmount;
    private TextView mTvTradeStatus;
    private TextView mTvTradeType;
    private TextView mTvTradeWay;
    private TextView mTvTradeCard;
    private TextView mTvTradeTime;
    private TextView mTvTradeOrderNo;
    private TextView mTvTradeSn;
    /**
     * Trade id passed in by the calling screen; sent as the only request parameter.
     */
    private String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flm_deal_detail);
        mId = getIntent().getStringExtra("id");//接收上个页面传递的参数
        setTitleText("交易明细");
        initView();
        initData();
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("id", mId);

        new ToolsHttp(this, "https://app.mall.example/index.php/rrg/flm/trade_detail")
                .setMap(map)
                .startFlm(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        Gson gson = new Gson();
                        // Gson maps the response by field name. A null result, as Gson gives for
                        // empty json, is caught by the early return in setViewData.
                        InfoDealDetail infoDealDetail = gson.fromJson(json, InfoDealDetail.class);
                        setViewData(infoDealDetail);
                    }
                });
    }

    /**
     * On null, every view keeps its layout text; otherwise all nine are set in one pass.
     */
    private void setViewData(InfoDealDetail infoDealDetail) {
        if (infoDealDetail == null) {
            return;
        }

        // Values go in as the strings the getters return, with no formatting here.
        mTvTradeMcc.setText(infoDealDetail.getTrade_mcc());//刷卡方式
        mTvTradeAmount.setText(infoDealDetail.getTrade_amount());//金额
        mTvTradeStatus.setText(infoDealDetail.getTrade_status());//状态
        mTvTradeType.setText(infoDealDetail.getTrade_type());//交易类型
        mTvTradeWay.setText(infoDealDetail.getTrade_way());//交易渠道
        mTvTradeCard.setText(infoDealDetail.getTrade_card());//交易卡号
        mTvTradeTime.setText(infoDealDetail.getTrade_time());//交易时间
        mTvTradeOrderNo.setText(infoDealDetail.getTrade_order_no());//订单号
        mTvTradeSn.setText(infoDealDetail.getTrade_mach_sn());//主机号
    }

    private void initView() {
        mTvTradeMcc = (TextView)findViewById(R.id.tv_trade_mcc);
        mTvTradeAmount = (TextView)findViewById(R.id.tv_trade_amount);
        mTvTradeStatus = (TextView)findViewById(R.id.tv_trade_status);
        mTvTradeType = (TextView)findViewById(R.id.tv_trade_type);
        mTvTradeWay = (TextView)findViewById(R.id.tv_trade_way);
        mTvTradeCard = (TextView)findViewById(R.id.tv_trade_card);
        mTvTradeTime = (TextView)findViewById(R.id.tv_trade_time);
        mTvTradeOrderNo = (TextView)findViewById(R.id.tv_trade_order_no);
        mTvTradeSn = (TextView)findViewById(R.id.tv_trade_mach_sn);

    }
}
