/*
 * Sends the card-index and recharge-order requests through a caller-supplied FinalHttp and turns
 * each JSON reply into calls on CradIndexCallBack or RecharceCallBack. Both handlers branch on the
 * integer code: 0 passes data onward, 400003 passes the server msg to Error404Dialog, and any
 * other code takes a separate path. When parsing throws, a toast is shown and no callback method
 * runs, so a caller waiting on a callback to close its loading state gets none in that case.
 */
package com.velnemex.activity.mine.Model.CallBack;

import android.content.Intent;

import com.velnemex.base.tools.ToolsToast;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class CradIndexHttp implements ModelBoss {

    @Override
    public void setPostCradIndex(FinalHttp finalHttp, AjaxParams ajaxParams, final CradIndexCallBack callBack) {
        // The caller's AjaxParams are posted unchanged; FinalHttp runs the request asynchronously
        // and hands the body to onSuccess as a String.
        finalHttp.post("http://app.shop.example/index.php/rrg/card/index", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loge.e("BOSS卡二维码__"+s);
                try {

                    JSONObject json = new JSONObject(s);
                    final int code = json.getInt("code");
                    if (code == 0){
                        // optJSONObject gives null when data is missing, and the getString on the
                        // next line then throws, which lands in the catch below.
                        JSONObject data = json.optJSONObject("data");
                        // card_number is passed as the callback's code argument. turn may be null
                        // because optJSONArray returns null when the key is missing or is not an
                        // array.
                        String code_url = data.getString("card_number");
                        JSONArray turn = data.optJSONArray("turn");
                        callBack.CradIndexCallBack(turn,code_url);
                    } else if (400003 == code) {
                        //登录失效
                        String msg = json.getString("msg");
                        // msg is read only in this branch, so replies with other codes may omit
                        // it; here a missing msg throws and only the toast appears.
                        callBack.Error404Dialog(msg);
                    } else {
                        // Any code other than 0 and 400003 reaches StartActivity, which carries no
                        // message.
                        loge.e("调试__");
                        //其他异常
                        callBack.StartActivity();
                    }
                }catch (Exception e){
                    // Catching Exception covers JSON errors as well as the null data case above.
                    ToolsToast.showLongToast("JSON解析异常");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                callBack.onFailure();
                // onFailure runs first and this toast follows, so the presenter adds no message of
                // its own for this case.
                ToolsToast.showLongToast("二维码加载失败");//网络失败
            }
        });
    }

    @Override
    public void setPostRecharce(FinalHttp finalHttp, AjaxParams ajaxParams, final RecharceCallBack callBack) {
        finalHttp.post("http://app.shop.example/index.php/rrg/recharge/pay_order", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loge.e("充值88__"+s);
                try {
                    JSONObject json = new JSONObject(s);
                    int code =  json.getInt("code");
                    // msg is read for every code before branching, so a reply without msg goes to
                    // the catch even when code is 0.
                    String msg = json.getString("msg");
                    if (code == 0) {
                        JSONObject data = json.getJSONObject("data");

                        String order_no = data.getString("order_sn");
                        String order_name = data.getString("order_name");
                        String pay_money = data.getString("pay_amount");

                        // Order number, name and amount travel to the callback as Intent extras
                        // under the keys no, name and money, for the receiver to read back.
                        Intent intent = new Intent();
                        intent.putExtra("no", order_no);
                        intent.putExtra("name", order_name);
                        intent.putExtra("money", pay_money);
                        callBack.StartActivity(intent);
                    } else if (400003 == code) {
                        //登录失效
                        callBack.Error404Dialog(msg);
                    } else {
                        // A code other than 0 and 400003 is handled like a failure: onFailure
                        // first, then a toast with the server msg.
                        callBack.onFailure();
                        ToolsToast.showLongToast(msg);
                    }
                }catch (Exception e){
                    ToolsToast.showLongToast("JSON解析异常");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Unlike the card-index handler, this adds no toast; any feedback comes from the
                // callback.
                callBack.onFailure();
            }
        });
    }
}
