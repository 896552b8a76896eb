/*
 * Posts the caller's parameters with the stored session cookie, parses the JSON reply and reports
 * through StoreStoreLeadCallBack. Name, image and notice are each sent only when non-empty and
 * different from the value ToolsUser already holds. The seven data fields are sent together, once
 * every key has parsed. Any parse failure goes to CatchError and a network failure goes to
 * OnNetError.
 */
package com.velnemex.store.Model;

import android.text.TextUtils;

import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public interface StorePostModel {

    /**
     * 获取店铺信息
     */
    static class PostStoreStoreLead implements StoreModel.StoreStoreLead {

        @Override
        public void PostStoreStoreLead(Map<String, String> params, final StoreCallBack.StoreStoreLeadCallBack callBack) {
            OkHttpUtils.post()
                    .url("https://app.store.example/index.php/rrg/store/store_lead")
                    .params(params)
                    .addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid())
                    .build()
                    .execute(new StringCallback() {

                        // Network failures are reported through OnNetError.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            callBack.OnNetError();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                // A reply that is not a JSON object, or a getString call on a
                                // missing key, throws here or below. The catch then reports
                                // CatchError and skips every later callback.
                                JSONObject result = new JSONObject(response);
                                //店铺名字
                                String StoreName = ToolsText.getText(result.getString("store_name"));
                                if (!TextUtils.isEmpty(StoreName)) {
                                    String storeName = ToolsUser.getStoreName();
                                    // Example: if the stored name is "A" and the reply has "B",
                                    // CallStoreName("B") fires. A reply of "A" sends nothing, and
                                    // so does an empty reply even when a name is stored.
                                    if (TextUtils.isEmpty(storeName) || !TextUtils.equals(storeName, StoreName))
                                        callBack.CallStoreName(StoreName);
                                }
                                //店铺头像
                                String StoreTbimage = ToolsText.getText(result.getString("store_tbimage"));
                                // Same rule as the name, checked against the stored logo.
                                if (!TextUtils.isEmpty(StoreTbimage)) {
                                    String storeLogo = ToolsUser.getStoreLogo();
                                    if (TextUtils.isEmpty(storeLogo) || !TextUtils.equals(storeLogo, StoreTbimage))
                                        callBack.CallStoreTbimage(StoreTbimage);
                                }
                                //店铺通知
                                String StoreNotice = ToolsText.getText(result.getString("store_notice"));
                                if (!TextUtils.isEmpty(StoreNotice)) {
                                    String storeNotice = ToolsUser.getStoreNotice();
                                    if (TextUtils.isEmpty(storeNotice) || !TextUtils.equals(storeNotice, StoreNotice))
                                        callBack.CallStoreNotice(StoreNotice);
                                }

                                //店铺收入
                                String StoreIncome = ToolsText.getMoneyNoSymbol(result.getString("store_income"));
                                //本月收入
                                String IncomeMonth = ToolsText.getText(result.getString("income_month"));
                                //店铺订单
                                String OrderNums = ToolsText.getText(result.getString("order_nums"));
                                //店铺访客
                                String VisitorNum = ToolsText.getText(result.getString("vistor_num"));
                                //店铺分享
                                String Share = ToolsText.getText(result.getString("share"));
                                //店铺分享标题
                                String ShareTitle = ToolsText.getText(result.getString("share_title"));
                                //店铺分享描述
                                String ShareDes = ToolsText.getText(result.getString("share_des"));
                                // Reached only after all seven keys parsed, so the view gets this
                                // block whole or not at all. The name, image and notice callbacks
                                // may already have fired when a later key fails.
                                callBack.CallStoredata(StoreIncome,IncomeMonth, OrderNums, VisitorNum, Share, ShareTitle, ShareDes);
                            } catch (Exception e) {
                                // Reports the exception text for malformed JSON, missing keys, and
                                // any exception thrown by the callback methods invoked above.
                                callBack.CatchError(e.toString());
                            }
                        }
                    });
        }

    }
}
