/*
 * Bottom-panel payment picker for a POS application. It receives the available payment methods and
 * the shipping contact and address as intent extras, and lists the methods. Tapping one posts
 * everything to the recharge endpoint and hands the response to WeChat Pay (id 1) or Alipay (id
 * 2). Alipay runs on a worker thread and reports back through mHandler, which shows a result
 * dialog. Success calls toFlmSuccess, which sets result 0x20B and closes. Inside this class the
 * WeChat path only reports failures to start a payment.
 */
package com.velnemex.fulinm;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.socks.library.KLog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.activity.BaseActivity;
import com.velnemex.buy9580pay.adapter.Buy9580OrderPayAdapter;
import com.velnemex.fulinm.info.InfoFlmPay;
import com.velnemex.info.indexjf.InfoPayway;
import com.velnemex.micromall.R;
import com.velnemex.user.share.WannooShareResult;
import com.velnemex.base.tools.ToolsToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlmPayDialog extends BaseActivity {

    /**
     * The Message.what tag that routes the Alipay result from the worker thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private RecyclerView payList;
    private List<InfoPayway> mPayWayList;
    /**
     * Created the first time WeChat Pay is chosen and reused after that.
     */
    private IWXAPI wxapi;
    private int mPayWayId;
    private String mName;
    private String mPhone;
    private String mProvince;
    private String mCity;
    private String mPrefecture;
    private String mAddressDetail;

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
        setContentView(R.layout.activity_flm_pay_dialog);
        Window window = getWindow();
        // Full width and content height, pinned to the bottom, so the activity appears as a panel
        // over the previous screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        // The caller puts the list in as a Serializable under "pay_way". The address extras are
        // the display names picked in FlmPosApplyActivity, not region ids.
        mPayWayList = (List<InfoPayway>) getIntent().getSerializableExtra("pay_way");
        mName = getIntent().getStringExtra("name");
        mPhone = getIntent().getStringExtra("phone");
        mProvince = getIntent().getStringExtra("province");
        mCity = getIntent().getStringExtra("city");
        mPrefecture = getIntent().getStringExtra("prefecture");
        mAddressDetail = getIntent().getStringExtra("addressDetail");

        CreateView(mPayWayList);
    }

    /**
     * 支付方式
     */
    private void CreateView(List<InfoPayway> data) {

        payList = (RecyclerView) findViewById(R.id.buy9580_pay_list);
        payList.setLayoutManager(new LinearLayoutManager(this));
        final Buy9580OrderPayAdapter buy9580OrderPayAdapter = new Buy9580OrderPayAdapter(R.layout.buy9580_item_pay, data);
        buy9580OrderPayAdapter.openLoadAnimation();
        payList.setAdapter(buy9580OrderPayAdapter);

        buy9580OrderPayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the same list the adapter was built with, so the position maps
                // straight to the tapped method.
                InfoPayway infoPayway = data.get(position);
                //1:微信  2:支付宝
                int id = infoPayway.getId();
                KLog.e("buy9580OrderPayAdapter" + id);

                // The method id decides both the request parameter and which payment SDK handles
                // the response.
                initFlmRechargePay(id);
            }
        });
    }


    /**
     * Each value is joined to "" before it goes into the map, so a missing extra is sent as the
     * text "null" and never as a null map value.
     */
    private void initFlmRechargePay(final int pay_way) {

        Map<String, String> map = new HashMap<>();
        map.put("pay_way", "" + pay_way);
        map.put("username", "" + mName);
        map.put("phone", "" + mPhone);
        map.put("province", "" + mProvince);
        map.put("city", "" + mCity);
        map.put("prefecture", "" + mPrefecture);
        map.put("address", "" + mAddressDetail);

        new ToolsHttp(this, "http://app.mall.example/index.php/rrg/flm/recharge")
                .setMap(map)
                .startFlm(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String originData) {
                        super.onJsonData(jsonData, originData);
                        InfoFlmPay infoFlmPay = new Gson().fromJson(jsonData, InfoFlmPay.class);

                        // Any other pay_way value creates the order but takes no further action.
                        if (pay_way == 1) {//微信
                            startWeiXin(infoFlmPay);

                        } else if (pay_way == 2) {//支付宝收银台链接
                            startAliPay(infoFlmPay);
                        }
                    }
                });

    }


    /**
     * 阿里支付结果
     */
    private void showAliResult(String message, boolean isPay) {
        final boolean finalIsPay = isPay;
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        // The dialog can't be cancelled, so the button must be pressed. On success the press
        // closes the whole activity with the success code; otherwise it only closes the dialog and
        // leaves the picker open to try again.
        dialog.setCancelable(false);
        dialog.setTitle("支付结果通知");
        dialog.setMessage(message);
        dialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int arg1) {
                KLog.e("showAliResult" + finalIsPay);
                if (finalIsPay) {
                    toFlmSuccess();

                } else {
                    dialogInterface.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * 阿里支付
     */
    private void startAliPay(final InfoFlmPay data) {

        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The server-issued pay_url is passed to PayTask as the order string.
                final String orderinfo = data.getPay_url();
                PayTask alipay = new PayTask(FlmPayDialog.this);
                // pay blocks until the Alipay flow returns, which is why this runs off the main
                // thread. The true argument asks the SDK to show its loading view.
                String result = alipay.pay(orderinfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The raw result string goes back through the handler so the dialog is built on
                // the UI thread.
                mHandler.sendMessage(msg);
            }
        };

        // 支付调用需在子线程中执行
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * This handler is created during the activity's construction on the main thread, so
     * handleMessage runs on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);

                    KLog.e("支付宝支付结果:" + (String) msg.obj);
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    String resultText = "";
                    boolean isPay = false;
                    // Example: status "9000" gives the success text with isPay true. "8000" gives
                    // the pending text but isPay stays false, so the picker remains open. Any
                    // other value, including null, counts as a failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        resultText = "支付成功！";
                        isPay = true;
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        resultText = "支付结果确认中！";
                    } else {
                        // 其他值判断为支付失败
                        resultText = "支付失败！";
                    }

                    showAliResult(resultText, isPay);

                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 启动微信支付
     */
    private void startWeiXin(InfoFlmPay data) {
        if (null == wxapi) {
            // The WeChat app id comes from a string resource; the same value is reused as the
            // request's appId below.
            wxapi = WXAPIFactory.createWXAPI(getApplicationContext(), getString(com.velnemex.base.R.string.scheme_wepay));
        }

        // Compares the installed WeChat's supported API level with a fixed minimum. Below it,
        // showWxResult reports an error and closes the activity.
        if (wxapi.getWXAppSupportAPI() < 0x22000001) {
            showWxResult(WannooShareResult.ERROR, "未安装微信");
            return;
        }

        // Go by the getters here, not the local names: the values are the server's timeStamp,
        // nonceStr, prepay_id and paySign, placed into the matching PayReq fields.
        String s_chat_time = data.getTimeStamp();
        String s_chat_preid = data.getNonceStr();
        String s_jz = data.getPrepay_id();
        String s_sign = data.getPaySign();
        PayReq request = new PayReq();
        request.appId = getString(com.velnemex.base.R.string.scheme_wepay);
        request.partnerId = "YOUR_WECHAT_PARTNER_ID";
        // The fixed package value used for WeChat app payments.
        request.packageValue = "Sign=WXPay";
        request.prepayId = s_jz;
        request.nonceStr = s_chat_preid;
        request.timeStamp = s_chat_time;
        request.sign = s_sign;

        // false means the request could not be passed to WeChat; the error path closes this
        // activity.
        if (!wxapi.sendReq(request)) {
            showWxResult(WannooShareResult.ERROR, "微信支付调用失败");
            return;
        }

    }


    /**
     * OK goes through toFlmSuccess. Any other result finishes without calling setResult, so the
     * caller receives the default cancelled result.
     */
    private void showWxResult(WannooShareResult wannooShareResult, String remark) {
        ToolsToast.showToast(remark);
        if (WannooShareResult.OK == wannooShareResult) {
            toFlmSuccess();

        } else {
            ToolsToast.showToast(remark);
            finish();
        }
    }

    private void toFlmSuccess() {
        // 0x20B is the code FlmPosApplyActivity checks on the 0x133 request to detect a completed
        // payment.
        setResult(0x20B);
        finish();
    }
}
