/*
 * Posts card edit, delete and turn-change forms to the shop server and turns each reply into calls
 * on the matching BossCodeCallBack interface. Each of the three methods builds a form POST from
 * the caller's params and adds the stored PHP session id as a cookie. OkHttpUtils then runs the
 * request asynchronously. On every path DisMiss is called before any result, error or
 * network-failure method, so the view can close its loading state first. Edit and turn-change read
 * a JSON envelope with an integer code and a string msg and branch on code.
 */
package com.velnemex.activity.mine.Model.BossCodeModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.MyCradEdit;
import com.velnemex.info.MyinfoTurn;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves only as a holder for the AddCodelPostModel implementation; it declares no methods of its
 * own.
 */
public interface BossCodePostModel {

    /**
     * Holds no fields, so the only state the requests share is the session id read from ToolsUser.
     */
    class AddCodelPostModel implements BossCodeModel.AddCodeModel{


        @Override
        public void PostCardEdit(Map<String, String> params, final BossCodeCallBack.CardEditCallBack callBack) {
            // Params go out as form fields unchanged; no key is added or checked here, so the
            // caller must supply every field the edit request needs.
            PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://app.shop.example/index.php/rrg/card/edit");
            // The cookie value is read from ToolsUser at send time. connTimeOut of
            // Integer.MAX_VALUE milliseconds means the connect phase effectively waits without
            // limit.
            postFormBuilder.params(params)
                    .addHeader("Cookie","PHPSESSID="+ ToolsUser.getPhpsessid())
                    .build().connTimeOut(Integer.MAX_VALUE)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // DisMiss comes before OnNetError so the loading indicator closes even
                            // when no response arrives.
                            callBack.DisMiss();
                            callBack.OnNetError();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            BossCodeCallBack.CardEditCallBack.loge.e("Boss卡编辑___"+response);
                            // DisMiss runs before parsing, so the loader closes even when the JSON
                            // is malformed and CatchError follows.
                            callBack.DisMiss();
                            try {
                                JSONObject json = new JSONObject(response);
                                // getInt and getString throw JSONException when code or msg is
                                // absent, which skips every code branch; for example a reply
                                // {"code":0} with no msg ends in CatchError, not CallData.
                                int code = json.getInt("code");
                                String msg = json.getString("msg");
                                if (code == 0) {
                                    JSONObject data = json.getJSONObject("data");
                                    // optString yields an empty string for a missing key, so
                                    // absent cert, customer, vcard or store values reach CallID as
                                    // empty strings instead of failing.
                                    String cert = data.optString("cert");
                                    String customer = data.optString("customer");
                                    String vcard = data.optString("vcard");
                                    String store = data.optString("store");

                                    Gson gson = new Gson();
                                    // The anonymous TypeToken subclasses keep the generic element
                                    // types, so Gson builds lists of MyCradEdit and MyinfoTurn
                                    // rather than lists of maps.
                                    Type type = new TypeToken<ArrayList<MyCradEdit>>() {
                                    }.getType();
                                    Type listTurn = new TypeToken<ArrayList<MyinfoTurn>>() {
                                    }.getType();
                                    // turn and user_add are read as strings holding JSON arrays
                                    // and parsed by Gson. A missing key gives an empty string, for
                                    // which Gson returns null, so a list handed on may be null.
                                    ArrayList<MyinfoTurn> turn = gson.fromJson(data.optString("turn").toString(), listTurn);
                                    ArrayList<MyCradEdit> userAdd = gson.fromJson(data.optString("user_add"), type);
                                    // default_id uses getString, so unlike the fields above its
                                    // absence throws and reaches CatchError before any Call method
                                    // runs. On success the order is CallData, then CallID, then
                                    // CallTurn.
                                    callBack.CallData(data.getString("default_id"), userAdd);
                                    callBack.CallID(cert,customer,vcard,store);
                                    callBack.CallTurn(turn);
                                } else if (code == 400003) {
                                    //登录失效处理
                                    callBack.LoseError(msg);
                                } else {
                                    //其他异常
                                    callBack.CodeError(msg,-1);
                                }
                            }catch (JSONException e){
                                // Any JSONException from the envelope or from data access is
                                // reported here with the exception text appended.
                                callBack.CatchError("Josn解析异常"+e.toString());
                            }
                        }
                    });
        }

        @Override
        public void PostCardDel(Map<String, String> params, final BossCodeCallBack.CardDelCallBack callBack) {
            // Request setup matches PostCardEdit, including the unbounded connect timeout, but for
            // the delete request.
            PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://app.shop.example/index.php/rrg/card/del");
            postFormBuilder.params(params)
                    .addHeader("Cookie","PHPSESSID="+ ToolsUser.getPhpsessid())
                    .build().connTimeOut(Integer.MAX_VALUE)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            callBack.DisMiss();
                            callBack.OnNetError();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            BossCodeCallBack.CardDelCallBack.loge.e("Boss卡删除___"+response);
                            // The body is only logged. CallOnSuccess fires for any reply that
                            // reaches onResponse, whatever code the JSON carries.
                            callBack.DisMiss();
                            callBack.CallOnSuccess();
                        }
                    });
        }

        @Override
        public void PostCardChgTurn(Map<String, String> params, final BossCodeCallBack.CardChgturnCallBack callBack) {
            // No connTimeOut is set for this request, so the connect timeout comes from
            // OkHttpUtils rather than Integer.MAX_VALUE.
            PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://app.shop.example/index.php/rrg/card/chgturn");
            postFormBuilder.params(params)
                    .addHeader("Cookie","PHPSESSID="+ ToolsUser.getPhpsessid())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            callBack.DisMiss();
                            callBack.OnNetError();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            BossCodeCallBack.CardChgturnCallBack.loge.e("BOSS保存摇一摇轮换___"+response);
                            callBack.DisMiss();
                            try {
                                JSONObject json = new JSONObject(response);
                                int code = json.getInt("code");
                                String msg = json.getString("msg");
                                if (code == 0){
                                    JSONObject data = json.getJSONObject("data");

                                    String cert = data.optString("cert");
                                    String customer = data.optString("customer");
                                    String vcard = data.optString("vcard");
                                    String store = data.optString("store");
                                    JSONArray turn = data.optJSONArray("turn");
                                    // On code 0 the success signal is CallFinish, which takes no
                                    // arguments.
                                    callBack.CallFinish();
                                } else if (code == 400003) {
                                    //登录失效
                                    callBack.LoseError(msg);
                                }else {
                                    //其他异常
                                    callBack.CodeError(msg,-1);
                                }
                            }catch (JSONException e){
                                // The stack trace is printed, and the error is also reported
                                // through CatchError.
                                e.printStackTrace();
                                callBack.CatchError("Josn解析异常"+e.toString());
                            }
                        }
                    });
        }
    }
}
