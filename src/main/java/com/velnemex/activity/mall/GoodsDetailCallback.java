/*
 * Fills the goods screen from a goods-detail answer. The data is parsed in two steps: first the
 * outer commodity, then its goods object. The goods' services, specs and SKU strings are each
 * parsed again into lists. All values are stored on MallComActivity for the screen's other parts,
 * then the product page gets the goods and freight text and the details page gets the content URL.
 * A failed answer shows a toast and closes the screen.
 */
package com.velnemex.activity.mall;

import android.app.ProgressDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.AnswerCallback;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoMallCommodity;
import com.velnemex.info.MyinfoMallCommodityCombine;
import com.velnemex.info.MyinfoMallCommodityGoods;
import com.velnemex.info.MyinfoMallCommodityService;
import com.velnemex.info.MyinfoMallCommoditySort;
import com.velnemex.micromall.R;

import java.util.ArrayList;

/**
 * Answer of distributor/goods_detail: the goods ("goods": id, name, picture, price, stock, shop,
 * services, specs, SKUs, whether followed, details) fills the goods page and its two pages.
 */
class GoodsDetailCallback extends AnswerCallback<MallComActivity, Myinfo> {

    GoodsDetailCallback(MallComActivity activity, ProgressDialog progress) {
        super(activity, Myinfo.class, "商品详情__", "网络异常,请检查后重试", progress);
    }

    @Override
    protected void onOk(Myinfo info) {
        Gson gson = new Gson();
        MyinfoMallCommodity commodity = gson.fromJson(info.getData(), MyinfoMallCommodity.class);
        MyinfoMallCommodityGoods goods = gson.fromJson(commodity.getGoods(), MyinfoMallCommodityGoods.class);
        activity.goodsId = goods.getDbgd_id();
        activity.shopId = goods.getDbgd_seller_id();
        activity.serviceContact = goods.getCompany_qq();
        // A missing list becomes an empty one, so services, sorts and combines are never null
        // after this callback.
        activity.services = goods.getServer() == null ? new ArrayList<MyinfoMallCommodityService>()
                : gson.<ArrayList<MyinfoMallCommodityService>>fromJson(goods.getServer(), new TypeToken<ArrayList<MyinfoMallCommodityService>>() {
                }.getType());
        activity.sorts = goods.getSpec_text() == null ? new ArrayList<MyinfoMallCommoditySort>()
                : gson.<ArrayList<MyinfoMallCommoditySort>>fromJson(goods.getSpec_text(), new TypeToken<ArrayList<MyinfoMallCommoditySort>>() {
                }.getType());
        activity.combines = goods.getSku() == null ? new ArrayList<MyinfoMallCommodityCombine>()
                : gson.<ArrayList<MyinfoMallCommodityCombine>>fromJson(goods.getSku(), new TypeToken<ArrayList<MyinfoMallCommodityCombine>>() {
                }.getType());
        activity.isFollowed = goods.getIs_follow();
        activity.collectIcon.setImageResource(activity.isFollowed ? R.drawable.commodity_collect_on : R.drawable.commodity_collect_off);
        activity.sellFlag = goods.getGoods_grounding();
        activity.thumbnail = goods.getDbgd_tbimage();
        activity.price = goods.getDbgd_price();
        activity.inventory = goods.getDbgd_num();
        activity.description = goods.getDbgd_name();
        // Runs after every field is set. ProductFragment shows the goods now if its view exists,
        // or keeps them until the view is created.
        activity.productFragment.show(goods, commodity.getFt_name());
        // The goods' content field is used as the URL for DetailFragment's WebView.
        activity.detailFragment.load(goods.getDbgd_content());
    }

    @Override
    protected void failed(String msg) {
        ToolsToast.showLongToast(msg);
        // Without the goods data the screen closes once the toast is shown.
        activity.finish();
    }
}
