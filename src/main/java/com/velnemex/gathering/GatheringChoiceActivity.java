/*
 * Lets the user pick how to pay a price passed in the intent. initPriceView stores the raw price
 * string and shows it formatted. btnPick turns the pressed view into a type from its position in
 * payButtonIds, and btnPay posts an order carrying that type and the raw price, with the reply
 * going to PayOrderCallback. A later activity result with request code 18 and result code 23 shows
 * the success hint.
 */
package com.velnemex.gathering;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.HashMap;

public class GatheringChoiceActivity extends BaseActivity {

    Context context;

    /**
     * The order is significant: index plus one becomes the type sent to the server, so reordering
     * these ids changes which type each button pays with.
     */
    private static final int[] payButtonIds = {
            R.id.gathering_choice_weixin,
            R.id.gathering_choice_alipay,
            R.id.gathering_choice_sweepcash,
            R.id.gathering_choice_bankcard
    };

    private String price;

    private void btnPay(int type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type + "");     //1微信 2支付宝 3扫码 4银行卡
        map.put("way", "1");
        map.put("goodsname", "优品商城O2O");
        map.put("price", price);
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/cashier/order")
                .setMap(map)
                .start(new PayOrderCallback(this, type));
    }

    private void initPriceView() {
        setTitleText("支付方式");

        // Double.valueOf throws if the "price" extra is missing or not numeric. The price "12.5"
        // displays as "￥12.50", while the unformatted "12.5" is what btnPay sends.
        TextView priceView = (TextView) findViewById(R.id.gathering_price);

        Intent intent = getIntent();
        price = intent.getStringExtra("price");
        priceView.setText("￥" + new DecimalFormat("0.00").format(Double.valueOf(price)));
    }

    /**
     * The hint's listener receives this activity.
     */
    private void showPaySuccess() {
        ToolsDialog.showHintDialog(context, "O2O收银支付成功", new PaySuccessListener(this));
    }

    /**
     * Public and taking a View, which is the form a layout onClick attribute requires. For
     * example, gathering_choice_alipay is at index 1, so it gives type 2. An id not in the array
     * leaves type at 0, which becomes 1.
     */
    public void btnPick(View view) {
        int type = 0;
        for (int j = 0; j < payButtonIds.length; j++) {
            if (view.getId() == payButtonIds[j]) {
                type = j;
                break;
            }
        }
        type += 1;      //1微信 2支付宝 3扫码 4银行卡
        btnPay(type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other pair of codes is ignored here.
        if (requestCode == 18 && resultCode == 23) {
            showPaySuccess();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gathering_choice);

        context = this;

        initPriceView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
