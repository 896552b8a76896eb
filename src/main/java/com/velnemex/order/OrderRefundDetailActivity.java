/*
 * Shows the after-sales status of the order named by the "orderId" extra. onCreate checks the id,
 * binds views, then fetches refund details and fills the header image, title, amount, status text,
 * last replier, status_details lines and summary rows. An optional action button comes from the
 * refundbtn object: its btnlink decides whether a tap opens OrderRefundExpressActivity or
 * OrderRefundApplyActivity, each with the same orderId. When a child returns result 23 the details
 * are fetched again.
 */
package com.velnemex.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.micromall.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 售后详情
 */
public class OrderRefundDetailActivity extends BaseActivity {

    private Context context;
    private ImageView image0;
    private TextView textTitle;
    private TextView textMoney;
    private TextView textState;
    private ImageView image;
    private TextView textName;
    private TextView textMessage;
    private TextView textItem0;
    private TextView textItem1;
    private TextView textItem2;
    private TextView textItem3;
    private TextView textItem4;
    private TextView textItem5;
    private TextView btn;

    /**
     * Filled from supplier_phone by initData; the phone button passes whatever value it holds at
     * tap time, which is null before the first reply arrives.
     */
    private String storePhone;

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
        setContentView(R.layout.activity_order_refund_detail);
        context = this;
        orderId = getIntent().getStringExtra("orderId");
        if (TextUtils.isEmpty(orderId)) {
            ToolsDialog.showHintDialog(context, "传进来的订单ID有问题啊！请返回重试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        } else {
            initView();
            initData();
        }
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        ToolsHttp tools = new ToolsHttp(context, "https://app.shop.example/index.php/rrg/refund/refund_details");
        tools.setMap(map);
        tools.start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String message) {
                try {
                    JSONObject object = new JSONObject(json);
                    String imgHead = object.optString("status_title_img");
                    // An empty status_title_img hides the header image instead of loading nothing
                    // into it.
                    if (TextUtils.isEmpty(imgHead)) {
                        image0.setVisibility(View.GONE);
                    } else {
                        ToolsImage.loader(context, imgHead, image0);
                        image0.setVisibility(View.VISIBLE);
                    }
                    textTitle.setText(object.optString("status_title"));
                    // The amount with its "元" suffix is built once and shown both in the header
                    // and in the summary row.
                    String money = object.optString("refund_amount") + "元";
                    textMoney.setText(money);
                    textState.setText(object.optString("status_body"));

                    ToolsImage.loader(context, object.optString("last_replier_img"), image);

                    textName.setText(object.optString("last_replier"));

                    JSONArray array0 = object.optJSONArray("status_details");
                    if (null != array0) {
                        // Lines are joined with newlines, so ["a","b"] shows "a\nb". The text is
                        // cleared only when the array exists, so a reply without it leaves the
                        // previous lines on reload.
                        textMessage.setText("");
                        for (int i = 0, isize = array0.length(); i < isize; i++) {
                            textMessage.append((0 == i ? "" : "\n") + array0.optString(i));
                        }
                    }

                    textItem0.setText(object.optString("supplier_name"));
                    storePhone = object.optString("supplier_phone");
                    textItem1.setText(object.optString("refund_type"));
                    textItem2.setText(money);
                    textItem3.setText(object.optString("refund_reason"));
                    textItem4.setText(object.optString("refund_desc"));
                    textItem5.setText(object.optString("refund_add_time"));

                    // A missing refundbtn hides the button. Otherwise isToExpress is true only
                    // when btnlink is exactly "express_edit".
                    JSONObject obj = object.optJSONObject("refundbtn");
                    if (null == obj) {
                        btn.setVisibility(View.GONE);
                    } else {
                        btn.setVisibility(View.VISIBLE);
                        btn.setText(obj.optString("btntext"));
                        isToExpress = TextUtils.equals("express_edit", obj.optString("btnlink"));
                    }
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    /**
     * Defaults to false, so the button opens the apply screen unless a reply has chosen the
     * express screen.
     */
    private boolean isToExpress;

    private void initView() {
        setTitleText("退款详情");
        image0 = (ImageView) findViewById(R.id.image0);
        textTitle = (TextView) findViewById(com.galsara.sdk.R.id.title);
        textMoney = (TextView) findViewById(R.id.money);
        textState = (TextView) findViewById(R.id.state);
        image = (ImageView) findViewById(com.galsara.sdk.R.id.image);
        textName = (TextView) findViewById(R.id.name);
        textMessage = (TextView) findViewById(com.galsara.sdk.R.id.message);
        textItem0 = (TextView) findViewById(R.id.item0);
        textItem1 = (TextView) findViewById(R.id.item1);
        textItem2 = (TextView) findViewById(R.id.item2);
        textItem3 = (TextView) findViewById(R.id.item3);
        textItem4 = (TextView) findViewById(R.id.item4);
        textItem5 = (TextView) findViewById(R.id.item5);

        findViewById(R.id.phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.toPhoneAddTel(context, storePhone);
            }
        });

        btn = (TextView) findViewById(R.id.btn);
        // Both targets receive the same orderId; the result they return is handled in
        // onActivityResult.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (isToExpress) {
                    intent.setClass(context, OrderRefundExpressActivity.class);
                } else {
                    intent.setClass(context, OrderRefundApplyActivity.class);
                }
                intent.putExtra("orderId", orderId);
                startActivityForResult(intent, 18);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, for any request. OrderRefundApplyActivity sets 23 after
        // a successful submission, which triggers a fresh fetch so the screen shows the new state.
        if (23 == resultCode) {
            initData();
        }
    }
}
