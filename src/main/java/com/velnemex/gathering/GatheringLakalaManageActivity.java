/*
 * Lists the Lakala devices bound to the account, fetched from the server, and decides whether the
 * add button may proceed. onCreate calls initView before initData because the HTTP callback writes
 * into layout, and initView is what assigns it. The response's can_add flag sets canAdd, and its
 * list builds one row per device with the serial number and activation state. canAdd starts false,
 * so until a response arrives, or if parsing fails first, the button shows the five-device limit
 * dialog instead of returning result 23.
 */
package com.velnemex.gathering;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.micromall.R;
import com.velnemex.all.wannoo.ToolsSize;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拉卡拉设备管理
 */
public class GatheringLakalaManageActivity extends BaseActivity {
    private Context context;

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
        this.setContentView(R.layout.activity_gathering_lakala_manage);

        this.context = this;
        this.initView();
        this.initData();
    }

    private void initData() {
        new ToolsHttp(this.context, "https://app.mall.example/index.php/rrg/chLklPay/psam_manage")
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsondata, String message) {
                        super.onJsonData(jsondata, message);
                        try {
                            JSONObject json = new JSONObject(jsondata);

                            // 绑定不可继续绑定设备标志，1-可继续绑定，0-不能继续绑定
                            canAdd = 1 == json.optInt("can_add");

                            // The first two children are kept and everything after them is
                            // removed, so a repeat load replaces the old rows; for example, 5
                            // children gives removeViews(2, 3).
                            if (layout.getChildCount() > 2) {
                                layout.removeViews(2, layout.getChildCount() - 2);
                            }

                            JSONArray array = json.optJSONArray("list");

                            // A missing or empty list shows one "无绑定设备" placeholder instead of
                            // device rows.
                            if (null == array || 0 == array.length()) {
                                TextView tv = initDeviceTextView();
                                tv.setPadding(0, ToolsSize.getSize(5), 0, 0);
                                tv.setText("无绑定设备");
                                layout.addView(tv);
                            } else for (int i = 0; i < array.length(); i++) {
                                // Each entry is cast to JSONObject; an entry of another type
                                // throws, goes to onJsonError, and leaves the rows already added
                                // in place.
                                addDeviceView((JSONObject) array.get(i));
                            }
                        } catch (Exception e) {
                            this.onJsonError(e);
                        }
                    }
                });
    }

    private void addDeviceView(JSONObject json) {
        // A LinearLayout is horizontal by default, so the serial and the status sit side by side.
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(0, ToolsSize.getSize(5), 0, 0);

        TextView tv = initDeviceTextView();
        // optString returns an empty string when "psam_no" is missing, so the row still appears.
        tv.setText(json.optString("psam_no"));

        // Zero width with weight 1 lets the serial take all the space the status text does not
        // need, which keeps the status at the right edge.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1);
        layout.addView(tv, params);

        tv = initDeviceTextView();
        // A missing "active_status" reads as 0 and is shown as not activated.
        int active = json.optInt("active_status");
        tv.setText(this.isDeviceActivate(active));

        layout.addView(tv);

        this.layout.addView(layout);
    }

    private TextView initDeviceTextView() {
        TextView tv = new TextView(context);
        tv.setTextColor(ContextCompat.getColor(this.context, com.velnemex.base.R.color.text_grey));
        tv.setTextSize(14);
        tv.setSingleLine();
        // Middle ellipsis keeps both the start and the end of a long serial visible on one line.
        tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        return tv;
    }

    /**
     * Device list container found in initView; the response handler adds and removes its rows.
     */
    private LinearLayout layout;
    /**
     * Set only by the response handler from can_add; checked by the add button.
     */
    private boolean canAdd;

    private void initView() {
        this.setTitleText("拉卡拉设备管理");
        this.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!canAdd) {
                    ToolsDialog.showHintDialogCancelableTrue(context, "提示：最多只能绑定5台拉卡拉收款宝！", null);
                } else {
                    GatheringLakalaManageActivity.this.setResult(23);
                    GatheringLakalaManageActivity.this.finish();
                }
            }
        });
        this.layout = (LinearLayout) findViewById(com.example.kotilnbase.R.id.layout);
    }

    /**
     * 1 gives "已激活"; every other value, 0 and missing included, gives "未激活".
     */
    private String isDeviceActivate(int active) {
        return (1 == active ? "已" : "未") + "激活";
    }

}
