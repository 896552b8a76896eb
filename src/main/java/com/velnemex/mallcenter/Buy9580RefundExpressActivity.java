/*
 * Shows the refund express screen for one order. On creation it tints the status bar, then posts
 * the saved login token and the order id from the launching intent to the refund express endpoint.
 */
package com.velnemex.mallcenter;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.tools.StatusbarColorUtils;

import java.util.HashMap;
import java.util.Map;

public class Buy9580RefundExpressActivity extends BaseActivity {

    /**
     * Order id taken from the launching intent's "order_id" extra; it is null if the caller did
     * not supply it.
     */
    private String order_id;

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy9580_activity_refund_express);
        initView();
        initRefundExpress();
    }

    private void initView() {

        // Window.setStatusBarColor exists from API 21, but this block only runs from API 23 (M),
        // so older devices keep the theme's default bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.parseColor("#DD4F4B"));
            // Passing false asks the helper for light status bar icons, which read against the
            // dark red bar.
            StatusbarColorUtils.setBarDark(this, false);
        }
    }

    private void initRefundExpress() {

        order_id = getIntent().getStringExtra("order_id");

        Map<String, String> map = new HashMap<>();
        // The token is read from shared preferences under "jftoken" and falls back to an empty
        // string, so the request is still sent when no one is logged in.
        map.put("token", (String) SPUtil.get("jftoken", ""));
        map.put("order_id", order_id);
        new ToolsHttp(context, "https://api.mall.example/Api/refund/express")
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);

                    }
                });
    }
}
