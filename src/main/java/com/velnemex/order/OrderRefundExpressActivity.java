/*
 * Collects the return shipment's tracking number and carrier for a refund on one order, then posts
 * them to the refund service. The order ID comes from the intent in onCreate. If it is missing, a
 * hint dialog closes the screen and initView never runs. Otherwise the button runs toSure. toSure
 * checks both fields in order and builds the form map. On a JSON success it shows a toast, sets
 * result code 23 and finishes.
 */
package com.velnemex.order;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.util.HashMap;

/**
 * 订单->申请退款->物流信息
 */

public class OrderRefundExpressActivity extends BaseActivity {

    private Context context;

    private EditText edit0;
    private EditText edit1;

    private String orderId;

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refund_express);
        context = this;

        // A null extra and an empty extra both fail the check below, so the screen never goes on
        // without an order ID.
        orderId = getIntent().getStringExtra("orderId");
        if (TextUtils.isEmpty(orderId)) {
            ToolsDialog.showHintDialog(context, "传进来的订单ID有问题啊！请返回重试",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            // Returning here skips initView, so no click listener is bound and toSure can never
            // run without an order ID.
            return;
        }
        initView();
    }

    private void initView() {
        setTitleText("申请退款");
        edit0 = ((EditText) findViewById(R.id.edit0));
        edit1 = ((EditText) findViewById(R.id.edit1));
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSure();
            }
        });
    }

    private void toSure() {
        // Input is trimmed, so an entry of only spaces counts as empty. The serial number is
        // checked before the company, and focus goes to the first empty field.
        String serialNumber = edit0.getText().toString().trim();
        if (TextUtils.isEmpty(serialNumber)) {
            edit0.setError("请填写快递单号");
            edit0.requestFocus();
            return;
        }
        // The error is cleared so that a mark left by an earlier failed attempt does not stay on a
        // field that is now filled.
        edit0.setError(null);

        String company = edit1.getText().toString().trim();
        if (TextUtils.isEmpty(company)) {
            edit1.setError("请输入快递公司");
            edit1.requestFocus();
            return;
        }
        edit1.setError(null);

        // Keys are the request's form field names. orderId is non-empty here because the button is
        // only bound after the check in onCreate.
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("express_serial_number", serialNumber);
        map.put("express_company", company);

        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/refund/express_edit")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String msg) {
                        try {
                            ToolsToast.showToast("快递单号提交成功");

                            // The caller gets result code 23 only after the server accepts the
                            // data. Leaving with back gives the default result.
                            setResult(23);
                            finish();
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }
}
