/*
 * Collects a card's expiry, CVV and an SMS code for a UnionPay large-amount payment, then posts
 * the order. The channel id, bank id, amount, phone and card name arrive as Intent extras.
 * onCreate calls initView, which checks the extras and binds the views. The get-code button opens
 * a DialogVerify whose entered code goes to toCode, which requests an SMS and on success runs a
 * 60-second countdown on the button through the shared handler, runnable and time fields. btn
 * validates the inputs, posts the order, and ends the activity with result 23 on success, while
 * bad extras end it with result 11.
 */
package com.velnemex.gathering;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.DialogVerify;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.micromall.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class GatheringUnionpayCardActivity extends BaseActivity {

    /**
     * Set in onCreate before initView, because the dialogs and ToolsHttp calls built there take
     * it.
     */
    private Context context;
    private Handler handler = new Handler();
    private Runnable runnable;
    /**
     * Seconds left on the countdown; reset to 60 on each successful SMS request and lowered once
     * per run of runnable.
     */
    private int time = 60;// 验证码时间

    private EditText editTime;// 有效期
    private EditText editCvv;// cvv
    private EditText editCode;// 验证码
    private TextView btnCode;// 获取验证码

    /**
     * Required extra: shown on screen and sent both with the SMS request and with the order.
     */
    private String strPhone;// 手机号
    /**
     * Read from the extra "channelId"; bankId below comes from "bankID", with a capital ID, so
     * callers must use that exact key.
     */
    private String channelId;
    private String bankId;
    private String money;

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
        setContentView(R.layout.activity_gathering_unionpay_card);
        context = this;
        initView();
    }

    private void initView() {

        setTitleText("银联大额支付");

        Intent intent = getIntent();
        channelId = intent.getStringExtra("channelId");
        bankId = intent.getStringExtra("bankID");
        money = intent.getStringExtra("money");

        // Any empty order extra shows a hint whose button closes with result 11; the return leaves
        // every view below unbound, so btn can never be reached in that state.
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(bankId) || TextUtils.isEmpty(money)) {
            ToolsDialog.showHintDialog(context, "订单信息出错!请返回重试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    GatheringUnionpayCardActivity.this.setResult(11);
                    GatheringUnionpayCardActivity.this.finish();
                }
            });
            return;
        }

        strPhone = intent.getStringExtra("phone");
        // The phone is checked only after the order extras pass, and a failure closes with the
        // same result 11.
        if (TextUtils.isEmpty(strPhone)) {
            ToolsDialog.showHintDialog(context, "该信用卡添加的手机号有误，请重新绑定该卡！", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    GatheringUnionpayCardActivity.this.setResult(11);
                    GatheringUnionpayCardActivity.this.finish();
                }
            });
            return;
        }

        // Called only after validation, since it prints money.
        initViewHead();

        String cardName = intent.getStringExtra("cardName");
        TextView textView = (TextView) findViewById(R.id.card);
        textView.setText(cardName);

        editTime = (EditText) findViewById(com.galsara.sdk.R.id.time);
        editCvv = (EditText) findViewById(R.id.cvv);
        textView = (TextView) findViewById(R.id.phone);
        textView.setText(strPhone);
        editCode = (EditText) findViewById(R.id.code);
        // Any editor action on the code field, such as the keyboard's done key, submits exactly
        // like the pay button; returning true consumes the action.
        editCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                btn();
                return true;
            }
        });

        btnCode = (TextView) findViewById(R.id.get_code);
        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new DialogVerify, and its callback hands the entered code and
                // the dialog itself to toCode so the dialog can be dismissed once the SMS request
                // succeeds.
                final DialogVerify dialogVerify = new DialogVerify(context);
                dialogVerify.setOnVerifyListener(new DialogVerify.VerifyEdit() {
                    @Override
                    public void verify(String code) {
                        toCode(code, dialogVerify);
                    }
                });
            }
        });

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GatheringUnionpayCardActivity.this.btn();
            }
        });
    }

    private void initViewHead() {

        TextView money1 = (TextView) findViewById(R.id.money);
        // The amount is shown as given with a 元 suffix, e.g. "100" becomes "100元".
        money1.setText(money + "元");

        final View main = findViewById(com.example.kotilnbase.R.id.layout);
        final View layout1 = findViewById(R.id.layout1);
        final View arrow = findViewById(R.id.arrow);
        TextView time = (TextView) findViewById(R.id.time0);

        Calendar calendar = Calendar.getInstance();
        // Shows the device's current date as year-month-day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        time.setText(format.format(calendar.getTime()));

        // Tapping the header toggles the detail layout; the arrow shows only while the details are
        // hidden, so the two always have opposite visibility after a tap.
        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layout1.getVisibility() == View.VISIBLE) {
                    layout1.setVisibility(View.GONE);
                    arrow.setVisibility(View.VISIBLE);
                } else {
                    layout1.setVisibility(View.VISIBLE);
                    arrow.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Checks expiry, then CVV, then code; the first empty field gets an error and focus and stops
     * the submit, and each field that passes has its error cleared. Only emptiness is checked, not
     * format or length.
     */
    private void btn() {
        String time = editTime.getText().toString().trim();
        if (TextUtils.isEmpty(time)) {
            editTime.setError("请正确输入卡片有效期");
            editTime.requestFocus();
            return;
        } else
            editTime.setError(null);

        String cvv = editCvv.getText().toString().trim();
        if (TextUtils.isEmpty(cvv)) {
            editCvv.setError("请正确输入卡背面三位安全码");
            editCvv.requestFocus();
            return;
        } else
            editCvv.setError(null);

        String code = editCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            editCode.setError("请正确输入验证码");
            editCode.requestFocus();
            return;
        } else
            editCode.setError(null);

        // The keys are the order request's parameter names, and the expiry is sent exactly as
        // typed after trimming.
        HashMap<String, String> map = new HashMap<>();
        map.put("channel_id", channelId);
        map.put("price", money);
        map.put("cb_id", bankId);
        map.put("exp_date", time);
        map.put("cvn2", cvv);
        map.put("phone_no", strPhone);
        map.put("sms_code", code);

        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/channelPay/order")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        try {
                            // The success dialog's button sets result 23 and finishes; an
                            // exception while showing it goes to onJsonError.
                            ToolsDialog.showHintDialog(context, "恭喜！支付成功", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setResult(23);
                                    finish();
                                }
                            });
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    /**
     * 发送验证码
     */
    private void toCode(String code, final DialogVerify dialogVerify) {

        // Two package checks choose app id "2" or "3"; otherwise it stays empty and the appid
        // parameter is left out below.
        String app_id = "";
        if (Tools.isPackageLakala()) {
            app_id = "2";
        } else if (Tools.isPackageHuas()) {
            app_id = "3";
        }

        HashMap<String, String> map = new HashMap<>();
        // The request sends type "7" along with the phone and the code from the verify dialog.
        map.put("type", "7");
        map.put("phone", strPhone);
        map.put("img_code", code);

        if (!TextUtils.isEmpty(app_id)) {
            map.put("appid", app_id);
        }

        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/sms/sms_send")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        try {
                            dialogVerify.dismiss();
                            // The button is disabled so no further SMS request can start while the
                            // countdown runs.
                            btnCode.setEnabled(false);
                            // Worked example: the runnable is posted at once, so time goes to 59
                            // and the label reads "59s", then it reposts every 1000 ms; on the run
                            // where time reaches 0 the label becomes "重新获取", the button is
                            // re-enabled and posting stops.
                            time = 60;
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    time--;
                                    btnCode.setText(time + "s");
                                    if (time < 1) {
                                        btnCode.setText("重新获取");
                                        btnCode.setEnabled(true);
                                        return;
                                    }
                                    handler.postDelayed(this, 1000);
                                }
                            };
                            handler.post(runnable);
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }
}
