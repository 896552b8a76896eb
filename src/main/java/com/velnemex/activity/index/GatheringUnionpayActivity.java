/*
 * Runs a dialog-styled screen for paying an order through the UnionPay plugin. It needs a
 * non-empty "orderid" extra, or it closes at once. On start it loads the user's saved cards
 * through CreditListCallback. startPay either reuses a cached transaction number (payTn) to
 * relaunch the plugin, or asks the server for payment info first. onActivityResult handles two
 * cases: a result under request code 55 reloads the card list, and any other result is read as the
 * plugin's payment outcome.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.velnemex.R;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.InfoGatheringUnionpay;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.micromall.wannoo.MessageUtils;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

//银联支付
public class GatheringUnionpayActivity extends BaseActivity {

    Context context;
    ArrayList<InfoGatheringUnionpay> list = new ArrayList<>();
    /**
     * Transaction number for the UnionPay plugin. While it is non-empty, startPay skips the server
     * request.
     */
    String payTn;

    private String orderId;

    ListView listView;
    TextView statusText;

    /**
     * Plays no enter animation and a resource-defined exit animation each time this screen closes.
     */
    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(0, 2131034145);
    }

    /**
     * Shows a loading message in statusText before the request; the card list is filled by
     * CreditListCallback.
     */
    final void loadCreditList() {
        statusText.setVisibility(View.VISIBLE);
        statusText.setText("数据加载中…");

        AjaxParams params = new AjaxParams();
        params.put("token", token);

        http.post("http://app.shop.example/index.php/rrg/cashier/get_credit_list", params, new CreditListCallback(this));
    }

    /**
     * The id identifies the chosen card and is sent only when no payTn is cached yet.
     */
    final void startPay(final String id) {
        // With a cached payTn, the plugin is relaunched directly with mode string "00", and the id
        // argument is ignored.
        if (!TextUtils.isEmpty(payTn)) {
            UPPayAssistEx.startPayByJAR(GatheringUnionpayActivity.this, PayActivity.class,
                    null, null, payTn, "00");

            return;
        }

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("pay_way", "1");
        params.put("id", id);
        params.put("orderid", orderId);

        final ProgressDialog dialog = ProgressDialog.show(context,
                "", "正在调起银联支付控件，请稍后…");

        // The request parameters, card id and progress dialog are all handed to PayInfoCallback,
        // which therefore owns the dialog from here on.
        http.post("http://app.shop.example/index.php/rrg/cashier/getPayInfo", params, new PayInfoCallback(this, params, id, dialog));
    }

    private void initViews() {
        statusText = (TextView) findViewById(R.id.gathering_unionpay_status);
        statusText.setOnClickListener(new StatusClickListener(this));

        listView = (ListView) findViewById(R.id.gathering_unionpay_list);
        listView.setOnItemClickListener(new CreditItemClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 55) {
            // Only result code 11 triggers a reload; any other result for request 55 is ignored.
            if (resultCode == 11) {
                loadCreditList();
            }
        } else {
            // Every request code other than 55 is read as a plugin result, which must carry a
            // "pay_result" extra.
            if (data == null) {
                MessageUtils.show("银联异常__data == null");
            } else {
                String msg = "";
                String result = data.getExtras().getString("pay_result");
                // Compared case-insensitively. A value other than success, fail or cancel leaves
                // msg empty, so the dialog shows only its prefix.
                if (result.equalsIgnoreCase("success")) {
                    msg = "支付成功！";
                } else if (result.equalsIgnoreCase("fail")) {
                    msg = "支付失败！";
                } else if (result.equalsIgnoreCase("cancel")) {
                    msg = "支付取消!";
                }

                // The raw result string goes to PayResultListener, so it can act on the outcome
                // when the hint dialog is dismissed.
                ToolsDialog.showHintDialog(context, "银联支付结果:\n" + msg, new PayResultListener(this, result));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968631);

        context = this;

        // Full width, wrapped height and centred, with taps outside the window ignored, so the
        // screen behaves like a dialog that only closes in code.
        Window window = this.getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        this.setFinishOnTouchOutside(false);

        orderId = getIntent().getStringExtra("orderid");
        // Returns before initViews, so no views are bound and no card request is made for a
        // missing order id.
        if (TextUtils.isEmpty(orderId)) {
            MessageUtils.show("订单出错啦!,请稍后重试");
            finish();
            return;
        }

        initViews();

        loadCreditList();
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
