/*
 * Posts the given parameters as a form request with the session cookie attached, then turns the
 * JSON reply into one IncomeCallBack outcome. DisMiss runs first on every reply. It is followed by
 * CallData, LoseError, CodeError or CatchError, or by OnNetError when the request itself fails.
 */
package com.velnemex.income.Model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.InfoIncome;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class IncomePostModel implements IncomeModel {

    @Override
    public void PostIncomeModel(Map<String, String> map,final IncomeCallBack callBack) {

        // connTimeOut is given Integer.MAX_VALUE milliseconds, so connecting effectively never
        // times out.
        OkHttpUtils.post()
                .url("http://api.shop.example/index.php/rrg/income/index_new")
                .params(map)
                .addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid())
                .build().connTimeOut(Integer.MAX_VALUE)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.DisMiss();
                        callBack.OnNetError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        IncomeCallBack.loge.e("我的收入__" + response);
                        callBack.DisMiss();
                        try {
                            JSONObject root = new JSONObject(response);
                            // optInt and optString do not throw on missing keys; a missing code
                            // reads as 0.
                            int code = root.optInt("code");
                            String msg = root.optString("msg");

                            if (0 == code) {
                                Gson gson = new Gson();
                                JSONObject data = root.optJSONObject("data");
                                Type typeOfT = new TypeToken<ArrayList<InfoIncome>>() {}.getType();
                                // Gson parses the list array from its JSON text, while total is
                                // read with getString, so a missing total throws JSONException and
                                // ends in the catch below.
                                ArrayList<InfoIncome> array = gson.fromJson(data.optJSONArray("list").toString(), typeOfT);

                                callBack.CallData(data.getString("total"),array);

                            } else if (400003 == code) {
                                // Code 400003 goes to LoseError, and every other non-zero code
                                // goes to CodeError along with the code.
                                callBack.LoseError(msg);
                            } else {
                                callBack.CodeError(msg, code);
                            }
                        } catch (JSONException e) {
                            // Parse failures report the exception text after a fixed prefix, and
                            // DisMiss has already run by this point.
                            callBack.CatchError("数据解析异常" + e.toString());
                            e.printStackTrace();

                        }
                    }
                });
    }


}
