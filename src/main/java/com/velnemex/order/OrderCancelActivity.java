/*
 * Shows a bottom-anchored confirmation screen for cancelling an order. The no button just closes
 * it. The yes button posts the order id and waits for onJsonData before setting the result and
 * closing. The caller must start it for a result to see that code.
 */
package com.velnemex.order;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消订单：extra "orderID"；取消成功后以 56 返回，订单页据此刷新
 */
public class OrderCancelActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cancel);
        // Runs after setContentView, so the window fills the width, is only as tall as its content
        // and is pinned to the bottom edge like a sheet.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        findViewById(R.id.order_cancel_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without setResult, so the caller gets the default RESULT_CANCELED and has
                // no reason to refresh.
                finish();
            }
        });
        findViewById(R.id.order_cancel_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                // The id comes straight from the launching intent; if the extra is absent,
                // getStringExtra gives null and that null goes into the map.
                map.put("order_id", getIntent().getStringExtra("orderID"));
                new ToolsHttp(context, "http://app.mall.example/index.php/rrg/order/order_cancel")
                        .setMap(map)
                        .start(new ToolsHttpCallback() {
                            @Override
                            public void onJsonData(String data, String msg) {
                                // The result is set only inside onJsonData, so the caller learns
                                // of a cancellation only after the server answered with data.
                                setResult(56);
                                finish();
                            }
                        });
            }
        });
    }
}
