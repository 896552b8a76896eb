/*
 * Landing screen for the Boss card with three actions. The details text opens an in-app web page.
 * The pay card asks the server for an order number and opens the payment screen with it. The
 * activation text opens the scan screen. All three views share one click listener that switches on
 * the view id.
 */
package com.velnemex.activity.index.View.BossCode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.mall.view.ToolsMall;
import com.velnemex.micromall.R;
import com.velnemex.user.ScanActivity;
import com.velnemex.utils.Tools;

import org.json.JSONObject;

public class IndexCodeActivity extends BaseActivity {

    private CardView cardPay;
    private TextView jhBoss;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_code);
        context = this;
        CreateView();
    }

    private void CreateView() {
        cardPay = findViewById(R.id.card_index3_pay);
        jhBoss = findViewById(R.id.text_index_code_jhboss);//激活boss卡
        findViewById(R.id.text_index3_bossxq).setOnClickListener(Click);
        cardPay.setOnClickListener(Click);
        jhBoss.setOnClickListener(Click);
    }

    private View.OnClickListener Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_index3_bossxq:
                    // Uses the wannoo Tools helper, a different class from the imported Tools used
                    // for activation.
                    com.velnemex.all.wannoo.Tools.toWebActivity(context, "Boss卡详情", "http://info.mall.example/v2/index.php/app/about/bossCardIntro/pid/160");
                    break;
                case R.id.card_index3_pay:
                    pay();
                    break;
                case R.id.text_index_code_jhboss:
                    Tools.toActicity(context, ScanActivity.class);
                    break;
            }
        }
    };

    //获取订单号
    private void pay() {
        String url = "http://api.mall.example/index.php/rrg/recharge/pay_bosscard"; //购买BOSS卡

        new ToolsHttp(context, url).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String msg) {
                super.onJsonData(json, msg);
                // Any parse failure, or a failure building or starting the intent, goes to
                // onJsonError instead of crashing. A response without order_sn does not throw,
                // since optString never does, so the payment screen still opens.
                try {
                    JSONObject object = new JSONObject(json);
                    String orderSn = object.optString("order_sn");
                    Intent intent = ToolsMall.PayIntent(context, orderSn);
                    // Request 12. The payment screen slides in from the bottom, and the 0 leaves
                    // this screen with no exit animation.
                    startActivityForResult(intent, 12);
                    overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }


}
