/*
 * Starts payments on POS terminals and turns their results into a PosCode plus a message,
 * delivered to the PosListener given at construction. toLakalaMposPay launches the Lakala cloud
 * POS menu activity for a result with request code 49, and the hosting activity is expected to
 * pass the returned resultCode and intent to analysislakalaMposResult. toJfPay and toLakalaPay
 * report ERROR through the listener when their pay_info string is null or empty. getResultString
 * maps a code to a generic display message.
 */
package com.velnemex.gathering.pos;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.velnemex.all.wannoo.Tools;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 安卓POS机
 */
public class PosPay {

    private final PosListener posListener;
    private final Context mContext;

    public PosPay(Context mContext, PosListener posListener) {
        this.mContext = mContext;
        this.posListener = posListener;
    }

    /**
     * 钜峰pal pay支付
     * 此方式必须传pay_info
     */
    public void toJfPay(AppCompatActivity mActivity, String pay_info) {
        if (TextUtils.isEmpty(pay_info)) {

            posListener.setResult(PosCode.ERROR, "服务端给的支付信息出错啦！");

        }
    }


    //第二套钜峰支付
    public void toJfPay2(AppCompatActivity mActivity, JSONObject pay_info) {
        if (TextUtils.isEmpty(pay_info.toString())) {

            posListener.setResult(PosCode.ERROR, "服务端给的支付信息出错啦！");

        }
    }


    public int getRalrifenRequestCode() {
        return 23;
    }


    public void analysisJfResult(int requestCode, int resultCode, Intent data) {
        getRalrifenRequestCode();
    }


    /**
     * 拉卡拉MPOS机
     */
    public void toLakalaMposPay(AppCompatActivity mActivity, String money) {
        try {
            // One Calendar reading supplies both the order number and the timestamp, so they carry
            // the same value: for a reading of t milliseconds, order_no is "rrg" followed by t,
            // and time_stamp is t as text.
            Calendar c = Calendar.getInstance();

            // The explicit component targets the Lakala payment app's main menu. If no such
            // activity exists, startActivityForResult throws ActivityNotFoundException, which is
            // caught below.
            ComponentName componentName=new ComponentName("com.lkl.cloudpos.payment","com.lkl.cloudpos.payment.activity.MainMenuActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);
            Bundle mBundle = new Bundle();
            mBundle.putString("msg_tp", "0200");  //消息类型
            mBundle.putString("pay_tp", "0"); //支付类型
            mBundle.putString("proc_tp", "00"); //处理类型
            mBundle.putString("proc_cd", "000000"); //处理码
            // The amount is passed through as given, with no formatting or validation.
            mBundle.putString("amt", money);//交易金额
            mBundle.putString("order_no", "rrg" + c.getTimeInMillis()); //商户订单号
            mBundle.putString("appid", Tools.getPackageName()); //商户应用Id（包名）
            mBundle.putString("time_stamp", c.getTimeInMillis() + ""); //时间戳
            mBundle.putString("order_info", "订单信息显示"); //订单信息
            mBundle.putString("print_info", "打印信息"); //打印信息
            intent.putExtras(mBundle);
            // The result comes back to mActivity's onActivityResult with request code 49, to be
            // forwarded to analysislakalaMposResult.
            mActivity.startActivityForResult(intent, 49);

        } catch (ActivityNotFoundException ex) {
            posListener.setResult(PosCode.ERROR, "只能在拉卡拉MPos上使用");
        } catch (Exception ex) {
            // Any other failure while building or launching the intent is reported with the same
            // message.
            posListener.setResult(PosCode.ERROR, "只能在拉卡拉MPos上使用");
        }
    }

    public void analysislakalaMposResult(int resultCode, Intent data) {
        try {
            switch (resultCode) {
                case Activity.RESULT_OK:// resultCode=-1

                    posListener.setResult(PosCode.SUCCESS,"支付成功");

                    break;
                case Activity.RESULT_CANCELED:// resultCode=0

                    // A cancel with no intent or no extras is reported with the default message.
                    if (data == null) {

                        posListener.setResult(PosCode.CANCEL, "支付取消");
                        return;

                    }

                    //拉卡拉返回的数据
                    Bundle b = data.getExtras();

                    if (b == null) {

                        posListener.setResult(PosCode.CANCEL, "支付取消");
                        return;

                    }

                    String secondActivityResult = b.getString("reason");
                    // A cancel with a non-empty reason extra shows that reason, so a reason of "X"
                    // yields CANCEL with "X"; otherwise the default message is used.
                    posListener.setResult(PosCode.CANCEL, TextUtils.isEmpty(secondActivityResult) ? "支付取消" : secondActivityResult);

                    break;
                // -2 is the failure result code this method handles; the same default-message rules
                // as cancel apply.
                case -2:// 交易失败

                    if (data == null) {

                        posListener.setResult(PosCode.Failed, "交易失败");
                        return;

                    }

                    //拉卡拉返回的数据
                    Bundle b2 = data.getExtras();

                    if (b2 == null) {

                        posListener.setResult(PosCode.Failed, "交易失败");
                        return;

                    }

                    String secondActivityResult2 = b2.getString("reason");
                    posListener.setResult(PosCode.Failed, TextUtils.isEmpty(secondActivityResult2) ? "交易失败" : secondActivityResult2);

                    break;
                default:
                    // Any other code is reported as ERROR with the code embedded; for example, 5
                    // yields "返回的结果异常（5==resultCode）".
                    posListener.setResult(PosCode.ERROR, "返回的结果异常（" + resultCode + "==resultCode）");
                    break;
            }
        } catch (Exception ex) {
            // An exception while reading the extras falls back to the same message used when the
            // terminal app cannot be launched.
            posListener.setResult(PosCode.ERROR, "只能在拉卡拉MPos上使用");
        }
    }

    /**
     * 拉卡拉
     */
    public void toLakalaPay(AppCompatActivity mActivity, String pay_info) {
        if (TextUtils.isEmpty(pay_info)) {
            posListener.setResult(PosCode.ERROR, "服务端给的支付信息出错啦！");
        }
    }

    /**
     * ERROR and any code not listed fall through to the default message 操作异常.
     */
    public String getResultString(PosCode code) {
        switch (code) {
            case SUCCESS:
                return "操作成功";
            case CANCEL:
                return "用户取消";
            case Failed:
                return "操作失败";
            case WEB:
                return "请扫描二维码";
            default:
                return "操作异常";
        }

    }

}
