/*
 * Sends two form POSTs to the shop's message-management endpoints with the user's session cookie,
 * and turns each JSON reply into calls on a callback the caller supplies. Both nested classes
 * follow the same path. The caller's params go out as form fields, and a network failure goes to
 * OnNetError. A reply first dismisses the loading indicator, then branches on its code field: 0
 * parses data into a typed list with the shared Gson, 400003 goes to LoseError, and any other code
 * goes to CodeError. Malformed JSON goes to CatchError.
 */
package com.velnemex.message.Model;

import com.google.gson.reflect.TypeToken;
import com.velnemex.BaseCallBack;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.InfoMessage;
import com.velnemex.info.MyinfoMineMsgOrder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the two request models as nested classes and declares no methods of its own.
 */
public interface MessagePostModel {

    /**
     * 消息管理首页Model
     */
    class PostMsgManageIndex implements MassageModel.MsgManageIndexModel {

        @Override
        public void PostMsgManageIndexModel(HashMap<String, String> params, final MassageCallBack.MsgManageIndexCallBack callBack) {
            // The caller's map is sent as form fields unchanged, so the caller decides which keys
            // the endpoint receives.
            PostFormBuilder postFormBuilder = OkHttpUtils
                    .post()
                    .url("http://app.shop.example/index.php/rrg/msgManage/index")
                    .params(params);

            // The stored PHP session id goes in the Cookie header so the server ties the request
            // to the logged-in user's session.
            postFormBuilder
                    .addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // The indicator is dismissed before the error is reported, so the
                            // loading UI closes on failure too.
                            callBack.DisMiss();
                            callBack.OnNetError();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            BaseCallBack.loge.e("个人中心-消息首页__" + response);
                            // Dismissing before parsing closes the indicator whichever branch
                            // follows, including a parse failure.
                            callBack.DisMiss();
                            try {
                                JSONObject object = new JSONObject(response);
                                // getInt and getString throw JSONException when code or msg is
                                // missing, so such a reply reaches only CatchError.
                                int code = object.getInt("code");
                                String msg = object.getString("msg");
                                if (code == 0) {

                                    // optString returns the data value as JSON text, which Gson
                                    // then parses.
                                    String string = object.optString("data");

                                    // The anonymous TypeToken subclass keeps the generic element
                                    // type, so Gson builds InfoMessage objects rather than untyped
                                    // maps.
                                    Type type = new TypeToken<ArrayList<InfoMessage>>() {
                                    }.getType();
                                    ArrayList<InfoMessage> messageArray = BaseCallBack.gson.fromJson(string, type);
                                    callBack.CallMessageArray(messageArray);

                                } else if (400003 == code) {
                                    // Code 400003 gets its own callback with the server's message
                                    // instead of the generic CodeError path.
                                    callBack.LoseError(msg);
                                } else {
                                    callBack.CodeError(msg,code);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.CatchError(e.toString());
                            }
                        }
                    });
        }
    }

    /**
     * 消息列表Model
     */
    class PostMsgManageMsgList implements MassageModel.MsgManageMsgList {

        @Override
        public void PostMsgManageMsgList(HashMap<String, String> params, final MassageCallBack.MsgManageMsgListCallBack callBack) {
            PostFormBuilder postFormBuilder = OkHttpUtils
                    .post()
                    .url("https://app.shop.example/index.php/rrg/msgManage/msg_list")
                    .params(params);

            postFormBuilder
                    .addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Here OnNetError runs before DisMiss, the reverse of the order in the
                            // index model.
                            callBack.OnNetError();
                            callBack.DisMiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            BaseCallBack.loge.e("个人中心-消息列表__" + response);
                            callBack.DisMiss();
                            try {
                                JSONObject object = new JSONObject(response);
                                int code = object.getInt("code");
                                String msg = object.getString("msg");
                                if (code == 0) {
                                    // Same TypeToken technique, here so the list elements become
                                    // MyinfoMineMsgOrder objects.
                                    Type listType = new TypeToken<ArrayList<MyinfoMineMsgOrder>>() {
                                    }.getType();


                                    String datas = object.optString("data");
                                    ArrayList<MyinfoMineMsgOrder> msgList = BaseCallBack.gson.fromJson(datas, listType);
                                    callBack.CallMsgListArray(msgList);

                                }else if (400003 == code) {
                                    callBack.LoseError(msg);
                                } else {
                                    // Both text and number are passed on; for example, a reply
                                    // with code 500 calls CodeError with its msg and 500.
                                    callBack.CodeError(msg,code);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.CatchError(e.toString());
                            }
                        }
                    });
        }
    }

}
