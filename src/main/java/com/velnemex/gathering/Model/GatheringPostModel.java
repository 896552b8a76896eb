/*
 * Implements both request contracts as OkHttpUtils form POSTs that carry the ToolsUser session id
 * as a PHPSESSID cookie. Each response is parsed as JSON with code and msg. Code 0 goes to the
 * success hooks, 400003 to LoseError, any other code to CodeError, JSON failures to CatchError,
 * and transport failures to OnNetError. DisMiss is called before any of these on every path, so
 * the caller's progress display closes first.
 */
package com.velnemex.gathering.Model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.InfoGatheringBusiness;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public interface GatheringPostModel {

    /**
     * 首页显示类型
     */
    class PostSkbIndexModel implements GatheringModel.SkbIndex {
        @Override
        public void PostSkbIndex(Map<String, String> paramsMap, final GatheringCallBack.SkbIndexCallBack skb) {
            // paramsMap is sent as form fields, with the session cookie added to every call.
            OkHttpUtils.post().url("https://app.mall.example/index.php/rrg/skb/index").params(paramsMap).addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid()).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    skb.DisMiss();
                    skb.OnNetError();
                }

                @Override
                public void onResponse(final String response, int id) {
                    GatheringCallBack.SkbIndexCallBack.loge.e("获取支付类型__" + response);
                    skb.DisMiss();
                    try {
                        JSONObject json = new JSONObject(response);
                        // getInt and getString throw JSONException when code or msg is missing, or
                        // when the body is not JSON, and that lands in CatchError.
                        int code = json.getInt("code");
                        String msg = json.getString("msg");
                        if (code == 0) {
                            // On success data must be present; getJSONObject throws and routes to
                            // CatchError otherwise.
                            JSONObject data = json.getJSONObject("data");

                            // optJSONObject returns null when notice or img is missing, and that
                            // part is then skipped.
                            JSONObject obj = data.optJSONObject("notice");
                            if (obj != null) {
                                String notice = obj.optString("msg");
                                skb.CallNotice(notice);
                            }

                            JSONObject img = data.optJSONObject("img");
                            // A missing img yields an empty iterator, so the loop never runs and
                            // CallImage is not called.
                            Iterator<String> keys = img != null ? img.keys() : new ArrayList<String>().iterator();
                            HashMap<Integer, String> map = new HashMap<>();
                            while (keys.hasNext()) {
                                String next = keys.next();
                                // Keys are parsed as integers, e.g. "1" becomes 1. CallImage fires
                                // after each key with the growing map, so keys "1" and "2" give
                                // two calls, the second with both entries.
                                map.put(Integer.valueOf(next), img.getString(next));
                                skb.CallImage(map);
                            }

                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<InfoGatheringBusiness>>() {
                            }.getType();
                            // The list is turned into an ArrayList of InfoGatheringBusiness by
                            // Gson and delivered only when data has a list key.
                            if (data.has("list")) {
                                skb.CallData(gson.fromJson(data.optJSONArray("list").toString(), type));
                            }
                        } else if (code == 400003) {
                            skb.LoseError(msg);
                        } else {
                            skb.CodeError(msg, code);
                        }
                    } catch (JSONException e) {
                        skb.CatchError(e.toString());
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 经纬度上传
     */
    class PostChJfPaySet_ltModel implements GatheringModel.ChJfPaySet_lt {
        @Override
        public void PostChJfPaySet_lt(Map<String, String> paramsMap, final GatheringCallBack.ChJfPaySetltCallBack ChJfPaySetlt) {
            PostFormBuilder data = OkHttpUtils.post().url("https://app.mall.example/index.php/rrg/chJfPay/set_lt");
            data.params(paramsMap).addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid()).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ChJfPaySetlt.DisMiss();
                    ChJfPaySetlt.OnNetError();
                }

                @Override
                public void onResponse(final String response, int id) {
                    ChJfPaySetlt.DisMiss();
                    GatheringCallBack.ChJfPaySetltCallBack.loge.e("经纬度上传后台__" + response);
                    try {
                        JSONObject json = new JSONObject(response);
                        int code = json.getInt("code");
                        String msg = json.getString("msg");
                        if (code == 0) {
                            // A successful upload carries no data, so only ShowSnackbar is called.
                            ChJfPaySetlt.ShowSnackbar();
                        } else if (code == 400003) {
                            ChJfPaySetlt.LoseError(msg);
                        } else {
                            ChJfPaySetlt.CodeError(msg, code);
                        }
                    } catch (JSONException e) {
                        ChJfPaySetlt.CatchError(e.toString());
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
