/*
 * Two verification requests, each posting the caller's form map with the stored session cookie and
 * routing the JSON reply to a callback. PostUserAuthManage reads bank and credential state plus
 * the bank card's image and number; PostUserUserBank reads an ID number and name. In both, code 0
 * goes to the success method, 400003 to LoseError, other codes to CodeError, unparsable JSON to
 * CatchError, and network failure to OnNetError. DisMiss is called on every path, so the caller
 * can show a dialog before posting.
 */
package com.velnemex.approve.Model;

import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public interface ApprovePostModel {
    // 用户 认证管理数据
    class PostUserAuthManage implements ApproveModel.UserAuthManage {
        @Override
        public void PostUserAuthManage(Map<String, String> map, final ApproveCallBack.UserAuthManageCallBack UserAuthManageCallBack) {
            PostFormBuilder post = OkHttpUtils.post();
            post.url("https://api.shop.example/index.php/rrg/user/auth_manage");
            post.params(map);
            // Sends the stored session id as a PHPSESSID cookie; execute delivers the outcome to
            // the StringCallback asynchronously.
            post.addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid()).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Here the dialog is closed before the network error is reported;
                    // PostUserUserBank reports first, then closes.
                    UserAuthManageCallBack.DisMiss();
                    UserAuthManageCallBack.OnNetError();
                }

                @Override
                public void onResponse(String response, int id) {
                    UserAuthManageCallBack.loge.e("认证管理数据__" + response);
                    // DisMiss runs before parsing, so the dialog closes on every response path,
                    // including code errors and parse failures.
                    UserAuthManageCallBack.DisMiss();
                    try {
                        JSONObject json = new JSONObject(response);
                        // optInt yields 0 when code is missing or not numeric, so such a response
                        // takes the success branch and then depends on data being present.
                        int code = json.optInt("code");
                        String msg = json.optString("msg");
                        if (code == 0) {
                            // If "data" is absent, getJSONObject throws a JSONException, which
                            // the catch below reports.
                            JSONObject data = json.getJSONObject("data");
                            // bank and cred are read through optString, which turns numeric JSON
                            // values into text, then converted by ToolsText.getInt with 2 as its
                            // second argument.
                            int bank = ToolsText.getInt(data.optString("bank"), 2);
                            int cred = ToolsText.getInt(data.optString("cred"), 2);
                            String bank_bgimg = ToolsText.getText(data.optString("bank_bgimg"));
                            String bank_no = ToolsText.getText(data.optString("bank_no"));
                            UserAuthManageCallBack.CallData(bank, cred, bank_bgimg, bank_no);
                        } else if (code == 400003) {
                            UserAuthManageCallBack.LoseError(msg);
                        } else {
                            UserAuthManageCallBack.CodeError(msg, code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        UserAuthManageCallBack.CatchError(e.toString());
                    }
                }
            });
        }
    }

    // 用户 识别银行卡 获取身份证号和真实姓名
    class PostUserUserBank implements ApproveModel.UserUserBank {
        @Override
        public void PostUserUserBank(Map<String, String> map, final ApproveCallBack.UserUserBankCallBack UserUserBankCallBack) {
            PostFormBuilder post = OkHttpUtils.post();
            post.url("https://api.shop.example/index.php/rrg/user/user_bank");
            post.params(map);
            post.addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid()).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    UserUserBankCallBack.OnNetError();
                    UserUserBankCallBack.DisMiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    UserUserBankCallBack.loge.e("认证管理银行卡__" + response);
                    // Closing the dialog first means it is gone before any success or error
                    // callback runs.
                    UserUserBankCallBack.DisMiss();
                    try {
                        JSONObject json = new JSONObject(response);
                        int code = json.optInt("code");
                        String msg = json.optString("msg");
                        if (code == 0) {
                            // Same as above: a missing "data" object makes the next line throw
                            // a JSONException that the catch reports.
                            JSONObject data = json.getJSONObject("data");
                            // A missing idNo or name arrives as an empty string, because optString
                            // supplies a default rather than throwing.
                            String idNo = data.optString("idNo");
                            String name = data.optString("name");
                            UserUserBankCallBack.CallidNo(idNo, name);
                        } else if (code == 400003) {
                            UserUserBankCallBack.LoseError(msg);
                        } else {
                            UserUserBankCallBack.CodeError(msg, code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        UserUserBankCallBack.CatchError(e.toString());
                    }
                }
            });
        }
    }

}
