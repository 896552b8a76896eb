/*
 * The request layer for the store screens, built on OkHttpUtils. The static post method sends form
 * params with a PHPSESSID cookie and routes the answer by its code. On success it hands the data
 * object to a DataReader lambda, which converts parts with BaseCallBack.gson and calls the
 * matching callback methods. Other outcomes go to the BaseCallBack error methods. list turns a
 * keyed array into a typed list and defaults to an empty one. Each nested class is one stateless
 * endpoint, so a single instance can post many times.
 */
package com.velnemex.activity.store.Model;

import com.google.gson.reflect.TypeToken;
import com.velnemex.BaseCallBack;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.InfoMallSearch;
import com.velnemex.info.InfoSourceIndex;
import com.velnemex.info.MyInfoSourceIndexGoods;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * The store screens' requests: each posts its view's params with the session cookie, reads
 * {"code","msg","data"} and hands the data's parts to its callback.
 */
public interface StoreBasePostModel {

    /** What a request does with the data of a successful answer. */
    interface DataReader {
        /**
         * Runs only for a success answer. Anything it throws, including Gson parse errors, is
         * caught in post and reported through CatchError.
         */
        void read(JSONObject data) throws Exception;
    }

    /** Posts params to url; code 0 goes to reader, 400003 to LoseError, other codes to CodeError. */
    static void post(String url, Map<String, String> params, final BaseCallBack callBack, final DataReader reader) {
        // The session id is read from ToolsUser on every call, so each request carries the current
        // cookie.
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // DisMiss comes first in both handlers, so the loading view ends before
                        // any result or error method runs.
                        callBack.DisMiss();
                        callBack.OnNetError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Logs the url together with the raw body before parsing, so answers that
                        // fail to parse still show up in the log.
                        BaseCallBack.loge.e(url + "__" + response);
                        callBack.DisMiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            // getInt throws when code is missing or not a number. That failure
                            // goes to CatchError, not CodeError.
                            int code = object.getInt(BaseCallBack.CODE);
                            String msg = object.optString(BaseCallBack.MSG);
                            if (code == BaseCallBack.SUCCESS) {
                                // Data that is missing or not an object becomes an empty
                                // JSONObject. Readers can then call opt* and list without null
                                // checks.
                                JSONObject data = object.optJSONObject(BaseCallBack.DATA);
                                reader.read(data == null ? new JSONObject() : data);
                            } else if (code == BaseCallBack.LOSE) {
                                callBack.LoseError(msg);
                            } else {
                                callBack.CodeError(msg, code);
                            }
                        } catch (Exception e) {
                            // Catches JSON errors in the envelope and anything the reader throws,
                            // and passes on only the exception's text.
                            callBack.CatchError(e.toString());
                        }
                    }
                });
    }

    /** The list under key, read as type; empty when the data has none. */
    static <T> T list(JSONObject data, String key, Type type) {
        // When the key exists, its value is taken as text and parsed by Gson. For example,
        // {"goods":[{...},{...}]} gives a two-element list. A missing key parses "[]" instead,
        // which gives an empty list.
        return BaseCallBack.gson.fromJson(data.has(key) ? data.optString(key) : "[]", type);
    }

    /** 搜索货源商品 */
    class MallSearchPostModel {
        /**
         * The whole data object is parsed as InfoMallSearch, and only its goods list is passed on.
         */
        public void PostMallSearch(Map<String, String> params, final StoreBaseCallBack.MallSearchCallBack callBack) {
            post("https://app.mall.example/index.php/rrg/mall/search", params, callBack, data ->
                    callBack.CallMallSearchData(BaseCallBack.gson.fromJson(data.toString(), InfoMallSearch.class).getGoods()));
        }
    }

    /** 货源更多商品 */
    class SourceMoreGoodsPostModel {
        public void PostSourceMoreGoods(Map<String, String> params, final StoreBaseCallBack.SourceMoreGoodsCallBack callBack) {
            // The "goods" array is read as an ArrayList; a missing key gives an empty list rather
            // than null.
            post("https://api.mall.example/index.php/rrg/source/more_goods", params, callBack, data ->
                    callBack.CallGoodsArray(StoreBasePostModel.<ArrayList<MyInfoSourceIndexGoods>>list(data, "goods",
                            new TypeToken<ArrayList<MyInfoSourceIndexGoods>>() {
                            }.getType())));
        }
    }

    /** 货源首页：需求提示、轮播图、分类和三个商品栏目 */
    class SourceIndexPostModel {
        public void PostSourceIndex(Map<String, String> params, final StoreBaseCallBack.SourceIndexCallBack callBack) {
            // The callbacks always fire in the same order: order, banners, categories,
            // sellers_count, new, brokerage.
            post("https://api.mall.example/index.php/rrg/source/index", params, callBack, data -> {
                // CallOrder is skipped entirely when the data has no order object.
                JSONObject order = data.optJSONObject("order");
                if (order != null) {
                    callBack.CallOrder(order.optString("tip"), order.optString("tip_bgcolor"),
                            order.optString("tip_color"), order.optString("tip_ad"));
                }
                callBack.CallBanners(StoreBasePostModel.<List<InfoSourceIndex.BannersBean>>list(data, "banners",
                        new TypeToken<List<InfoSourceIndex.BannersBean>>() {
                        }.getType()));
                callBack.CallCategories(StoreBasePostModel.<List<InfoSourceIndex.CategoriesBean>>list(data, "categories",
                        new TypeToken<List<InfoSourceIndex.CategoriesBean>>() {
                        }.getType()));
                JSONObject sections = data.optJSONObject("goods_sections");
                // A missing goods_sections becomes empty, so all three section callbacks are still
                // called, each with an empty list.
                sections = sections == null ? new JSONObject() : sections;
                callBack.CallSellersCount(StoreBasePostModel.<List<InfoSourceIndex.GoodsSectionsBean.SellersCountBean.GoodsBean>>list(
                        section(sections, "sellers_count"), "goods",
                        new TypeToken<List<InfoSourceIndex.GoodsSectionsBean.SellersCountBean.GoodsBean>>() {
                        }.getType()));
                callBack.CallNew(StoreBasePostModel.<List<InfoSourceIndex.GoodsSectionsBean.NewBean.GoodsBeanX>>list(
                        section(sections, "new"), "goods",
                        new TypeToken<List<InfoSourceIndex.GoodsSectionsBean.NewBean.GoodsBeanX>>() {
                        }.getType()));
                callBack.CallBrokerage(StoreBasePostModel.<List<InfoSourceIndex.GoodsSectionsBean.BrokerageBean.GoodsBeanXX>>list(
                        section(sections, "brokerage"), "goods",
                        new TypeToken<List<InfoSourceIndex.GoodsSectionsBean.BrokerageBean.GoodsBeanXX>>() {
                        }.getType()));
            });
        }

        /**
         * Returns the named section, or an empty object so that list() finds no "goods" and
         * returns an empty list.
         */
        private static JSONObject section(JSONObject sections, String key) {
            JSONObject section = sections.optJSONObject(key);
            return section == null ? new JSONObject() : section;
        }
    }

    /** 拼命揽店：店铺名称、头像、公告、收入与分享信息 */
    class StoreStoreLeadPostModel {
        public void PostStoreStoreLead(Map<String, String> params, final StoreBaseCallBack.StoreStoreLeadCallBack callBack) {
            // Every field is read with optString, so all ten callbacks always run; a missing field
            // gives "".
            post("https://app.store.example/index.php/rrg/store/store_lead", params, callBack, data -> {
                callBack.CallName(data.optString("name"));
                callBack.CallLogo(data.optString("logo"));
                callBack.CallNotice(data.optString("notice"));
                callBack.CallIncome(data.optString("income"));
                callBack.CallIncomeMonth(data.optString("income_month"));
                callBack.CallOrderNums(data.optString("order_nums"));
                callBack.CallVistorNum(data.optString("vistor_num"));
                callBack.CallShare(data.optString("share"));
                callBack.CallShareTitle(data.optString("share_title"));
                callBack.CallShareDes(data.optString("share_des"));
            });
        }
    }
}
