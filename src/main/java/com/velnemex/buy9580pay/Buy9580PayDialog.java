/*
 * Bottom-anchored, full-width screen that lists the payment ways received in the launching Intent
 * and starts payment for the one tapped. CreateData reads the order details from Intent extras,
 * and the tapped id picks the path: ids 4 and 5 pass a certification check, then open a choice
 * screen whose result returns through onActivityResult into initCrossBorder. Id 6 goes straight to
 * initCrossBorder, and other ids go to initOrderPay. initCrossBorder opens the pay_url the server
 * returns, while initOrderPay hands the server's reply to the WeChat SDK for way 1 or the Alipay
 * SDK for way 2. Alipay results and WeChat launch failures lead to the order list.
 */
package com.velnemex.buy9580pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velnemex.all.wannoo.DialogApprove;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.activity.BaseActivity;
import com.velnemex.buy9580pay.adapter.Buy9580OrderPayAdapter;
import com.velnemex.buy9580pay.info.Buy9580InfoOrderPay;
import com.velnemex.info.indexjf.InfoPayway;
import com.velnemex.micromall.R;
import com.velnemex.order_jf.OrderListIndexActivity;
import com.velnemex.tools.SkipResult;
import com.velnemex.tools.ToolsSkip;
import com.velnemex.user.share.WannooShareResult;
import com.velnemex.base.tools.ToolsToast;
import com.zhy.autolayout.utils.L;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认订单，支付
 */
public class Buy9580PayDialog extends BaseActivity {

    /**
     * Copied from the Intent extras in CreateData; initOrderPay and initCrossBorder refuse to pay
     * while order_sn, order_name or pay_amount is empty.
     */
    private String order_sn,
            order_name,
            pay_amount,
            mType,
            method;
    /**
     * Remembers whether way 4 or 5 was tapped while the choice screen is open, so onActivityResult
     * can pass that way to initCrossBorder.
     */
    private int mPayWayId;

    /**
     * What-code of the Handler message that carries the Alipay result string back from the worker
     * thread.
     */
    private static final int SDK_PAY_A_lI_PAY = 1;

    private RecyclerView payList;

    private List<InfoPayway> mPayWayList;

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
        setContentView(R.layout.buy9580_dialog_order_pay);

        Window win = this.getWindow();
        // Width fills the screen, height wraps the content, and gravity pins the window to the
        // bottom, giving a bottom-sheet look.
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        win.setGravity(Gravity.BOTTOM);

        CreateData();
    }

    /**
     * 获取传过来的订单号，并响应支付方式：order_sn
     */
    private void CreateData() {
        Intent intent = getIntent();
        order_sn = intent.getStringExtra("order_sn");
        order_name = intent.getStringExtra("order_name");
        pay_amount = intent.getStringExtra("pay_amount");
        method = intent.getStringExtra("method");
        mType = intent.getStringExtra("type");

        // The pay_way extra must hold a List of InfoPayway, since the cast is unchecked and items
        // are read by position when tapped.
        mPayWayList = (List<InfoPayway>) intent.getSerializableExtra("pay_way");
        CreateView(mPayWayList);
    }

    /**
     * 显示支付方式列表、去支付
     */
    private void CreateView(final List<InfoPayway> data) {
        payList = findViewById(R.id.buy9580_pay_list);
        payList.setLayoutManager(new LinearLayoutManager(this));
        final Buy9580OrderPayAdapter adapter = new Buy9580OrderPayAdapter(R.layout.buy9580_item_pay, data);
        adapter.openLoadAnimation();
        payList.setAdapter(adapter);


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // The payment way's own id, not the row position, selects the route below.
                int id = data.get(position).getId();//获取点击的支付方式选项
                L.e("buy9580OrderPayAdapter" + id);

                // Ids 4 and 5 first check certification, then open the choice screen with request
                // code 1990 and return, so initOrderPay below is not called for them.
                if (id == 4) {
                    mPayWayId = 4;
                    if (showApproveDialog()) {//如果未认证：显示身份认证提示框，return true。
                        return;
                    }
                    //否则跳转至选择页面，结果在onActivityResult中处理
                    ToolsSkip.toActivityForResult(context, "com.velnemex.mine.activity.credit.MineCreditChoiceActivity", 1990);
                    return;
                }
                if (id == 5) {
                    mPayWayId = 5;
                    if (showApproveDialog()) {//如果未认证：显示身份认证提示框，return true。
                        return;
                    }
                    //否则跳转至选择页面，结果在onActivityResult中处理
                    ToolsSkip.toActivityForResult(context, "com.velnemex.mine.activity.credit.MineCreditChoiceActivity", 1990);
                    return;
                }

                // Way 6 skips the choice screen and passes an empty cbId, which initCrossBorder
                // leaves out of the request.
                if (id == 6) {
                    initCrossBorder(6,"");

                } else {
                    // Any other id, including 1 and 2, goes through the plain order payment; only
                    // 1 and 2 get an SDK step after the reply.
                    initOrderPay(id);//支付id的进一步操作
                }
            }
        });
    }

    /**
     * 实名认证  显示实名认证提示框
     * @return true：未认证，false：已认证。
     */
    private boolean showApproveDialog() {
        // A cert value of 1 means certified; the prompt is also skipped when there is no hint
        // text, so an empty hint lets uncertified users go on to pay.
        if (ToolsUser.getUserCertBank() == 1) {
            return false;
        }
        final String msg = ToolsUser.getMainHintDialog();
        if (TextUtils.isEmpty(msg)) {
            return false;
        }
        DialogApprove.Builder b = new DialogApprove.Builder(context);
        b.setMessage(msg);
        // Returning true after showing the prompt makes the caller stop before opening the choice
        // screen.
        b.show();
        return true;
    }

    /**
     * 请求订单支付接口，并跳转到返回的支付链接
     * @param payWay 支付方式
     * @param cbId 选择页面返回的数据，支付方式不为6时传递
     */
    private void initCrossBorder(int payWay,String cbId){

        // The three checks run in this order and stop at the first missing value, so only one
        // toast is shown per tap.
        if (TextUtils.isEmpty(order_sn)) {
            Toast.makeText(context, "缺少订单号。。。", Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(order_name)) {
            Toast.makeText(context, "缺少订单描述。。。", Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(pay_amount)) {
            Toast.makeText(context, "缺少订单总金额。。。", Toast.LENGTH_LONG).show();
            return;
        }

        Map<String, String> map = new HashMap<>();
        // The token is read from stored preferences under jftoken, defaulting to an empty string.
        map.put("token"     , (String) SPUtil.get("jftoken", ""));
        map.put("order_sn"  , "" + order_sn);
        map.put("pay_way"   , "" + payWay);
        // cb_id is sent only for ways 4 and 5, carrying what the choice screen returned.
        if (payWay !=6){
            map.put("cb_id"     , "" + cbId);
        }

        new ToolsHttp(context, "https://pay.store.example/Api/order/pay")
                .setIsToken(false)
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);

                        Gson gson = new Gson();
                        // Only pay_url of the reply is used; it is handed to
                        // ToolsSkip.toActivityByUrl to open it.
                        Buy9580InfoOrderPay mInfo = gson.fromJson(json, Buy9580InfoOrderPay.class);
                        String pay_url = mInfo.getPay_url();
                        ToolsSkip.toActivityByUrl(context, pay_url);

                    }

                });

    }
    /**
     * 金钱与积分的基础支付逻辑
     *
     */
    private void initOrderPay(final int pay_way) {
        if (TextUtils.isEmpty(order_sn)) {
            Toast.makeText(context, "缺少订单号。。。", Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(order_name)) {
            Toast.makeText(context, "缺少订单描述。。。", Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(pay_amount)) {
            Toast.makeText(context, "缺少订单总金额。。。", Toast.LENGTH_LONG).show();
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("token"     , (String) SPUtil.get("jftoken", ""));
        map.put("pay_way"   , "" + pay_way);
        // method is added only when the launcher supplied one.
        if (!TextUtils.isEmpty(method)) map.put("method"    , "" + method);


        String url = "https://pay.store.example/Api/order/pay";

        // mType picks the endpoint and the order key: "jf" posts order_no to the jf endpoint,
        // "upgrade" posts order_sn to the recharge endpoint, and any other value, null included,
        // posts order_sn to the default order endpoint.
        if (TextUtils.equals("jf", mType)) {
            url = "https://pay.store.example/Api/jf/pay";
            map.put("order_no"  , "" + order_sn);
        }
        else if (TextUtils.equals("upgrade", mType)) {
            url = "https://pay.store.example/Api/recharge/pay";
            map.put("order_sn"  , "" + order_sn);
        }else{
            map.put("order_sn"  , "" + order_sn);
        }
        L.e("initOrderPay pay_way=" + pay_way + ", type=" + mType);

        new ToolsHttp(context, url)
                .setMap(map)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        Gson gson = new Gson();
                        Buy9580InfoOrderPay mInfo = gson.fromJson(json,Buy9580InfoOrderPay.class);

                        // Only ways 1 and 2 have a follow-up here; for any other way the reply is
                        // parsed and nothing else happens.
                        if (pay_way == 1) {
                            startWeiXin(mInfo);
                        } else if (pay_way == 2) {
                            startAliPay(mInfo);
                        }
                    }
                });
    }

    /**
     * Created lazily on the first WeChat payment and reused afterwards.
     */
    private IWXAPI wxapi;// 微信支付
    /**
     * 调用微信支付的方法
     */
    private void startWeiXin(Buy9580InfoOrderPay my) {
        if (wxapi == null) {
            // 微信支付注册
            wxapi = WXAPIFactory.createWXAPI(getApplicationContext(), getString(com.velnemex.base.R.string.scheme_wepay));
        }

        // getWXAppSupportAPI reports the installed app's supported API level; below this threshold
        // the payment is abandoned, a toast is shown and the order list opens.
        if (wxapi.getWXAppSupportAPI() < 570425345) {
            showWxResult(WannooShareResult.ERROR, "未安装微信");
            return;
        }

        final String timestamp = my.getTimestamp();
        final String noncestr  = my.getNoncestr();
        final String prepayid  = my.getPrepayid();
        final String paysign   = my.getPaysign();

        // Every field comes from the server's reply except appId, read from the same resource used
        // to register, and the fixed package value "Sign=WXPay".
        PayReq req = new PayReq();
        req.appId = getString(com.velnemex.base.R.string.scheme_wepay);
        req.partnerId = my.getPartnerid();
        req.packageValue = "Sign=WXPay";
        req.prepayId = prepayid;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = paysign;

        // A false return from sendReq is treated as a failed launch and reported through
        // showWxResult.
        if (wxapi.sendReq(req) == false) {
            showWxResult(WannooShareResult.ERROR, "微信支付调用失败");
        }
    }

    /**
     * 微信支付结果回调
     */
    private void showWxResult(WannooShareResult result, String error) {
        // Both branches open the order list and close this screen, so the result value only
        // changes what the toast says.
        ToolsToast.showToast(error);
        if (result == WannooShareResult.OK) {
            toOrder();
            finish();
        } else  {
            toOrder();
            finish();
        }
    }

    /**
     * 回主线程
     */
    private Handler mHandler = new Handler() {

        // Built with the no-argument Handler constructor as a field of this activity, so it is
        // bound to the main thread's Looper and can show the Alipay result in a dialog.
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_A_lI_PAY:
                    PayResult payResult = new PayResult((String) msg.obj);
                    L.e("支付宝支付结果:" + (String) msg.obj);
                    // 支付宝返回此次付款结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    String resultMsg = "支付失败！";
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        resultMsg = "支付成功！";
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // "支付结果确认中"
                        resultMsg = "支付结果确认中！";
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        resultMsg = "支付失败！";
                    }
                    showAliResult(resultMsg, TextUtils.equals(resultStatus, "9000"));
                    break;

                default:
                    break;
            }
        }

    };


    /**
     * 支付宝支付
     *
     */
    private void startAliPay(final Buy9580InfoOrderPay data) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                String orderInfo = data.getPay_url();
                // PayTask.pay blocks until the payment flow ends, which is why it runs on its own
                // thread and posts the result back through mHandler; for Alipay the reply's
                // pay_url field is passed as the order info string, and true asks the SDK to show
                // its loading indicator.
                String result = new PayTask(Buy9580PayDialog.this).pay(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_A_lI_PAY;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * 支付宝返回结果显示
     */
    private void showAliResult(String msg, boolean jump) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so the dialog can only be left through its button, which opens the order
        // list.
        builder.setCancelable(false);
        builder.setTitle("支付结果通知");
        builder.setMessage(msg);

        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                toOrder();
            }
        });

        builder.show();
    }

    private void toOrder() {
        Intent intent = new Intent(context, OrderListIndexActivity.class);
        startActivityForResult(intent, 999);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request 1990 with a success code are handled; the selection comes back
        // as the wannooData extra and is sent as cb_id with the stored way 4 or 5. A cancelled
        // choice or missing data leaves the user on the list.
        if (1990 == requestCode && SkipResult.isSuccess(resultCode)) {
            if (null == data) return;
            final String wannooData = data.getStringExtra("wannooData");
            initCrossBorder(mPayWayId, wannooData);
        }

    }

}
