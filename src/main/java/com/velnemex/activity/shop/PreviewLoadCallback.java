/*
 * Fills the shop preview screen from store_view. The title and the goods_url prefix are updated on
 * every page. When loadingMore is false, for a first page, the header is redrawn (banner images,
 * indicator size, owner picture, rating and score) and goodsList is cleared. Each page's "list" is
 * then appended and the adapter gets the whole list. release hides the load-more footer, and after
 * clears loadingMore.
 */
package com.velnemex.activity.shop;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoShopPreviewList;
import com.velnemex.utils.ToolsImage;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Answer of store/store_view: the shop as its buyers see it (name, banner images, the owner's
 * picture, score, the goods pages' address) and one page of its goods ("list").
 */
class PreviewLoadCallback extends AnswerCallback<ShopPreviewActivity, Myinfo> {

    PreviewLoadCallback(ShopPreviewActivity activity) {
        super(activity, Myinfo.class, "店铺预览__", "网络异常,请检查后重试");
    }

    @Override
    protected void release() {
        activity.addMoreView.setVisibility(View.GONE);
    }

    @Override
    protected void onOk(Myinfo info) throws Exception {
        Gson gson = new Gson();
        JSONObject data = new JSONObject(info.getData().toString());
        activity.titleText.setText(data.optString("name"));
        activity.goodsUrlPrefix = data.optString("goods_url");
        if (!activity.loadingMore) {
            ArrayList<String> images = gson.fromJson(data.optString("images", "[]"), new TypeToken<ArrayList<String>>() {
            }.getType());
            // The dot count comes from the same list the banner receives, so there is one dot for
            // each page.
            activity.indicator.setSum(images.size());
            activity.banner.setBitmaps(images);
            ToolsImage.setImage(data.optString("logo"), activity.userImage);
            // optDouble falls back to 0 when score is missing or not a number, so "4.5" gives four
            // and a half stars and a missing score gives none.
            activity.ratingBar.setRating((float) data.optDouble("score", 0));
            activity.scoreText.setText(data.optString("score"));
            activity.goodsList.clear();
        }
        // A later page only appends; with 20 rows shown, a page of 10 makes 30.
        ArrayList<MyinfoShopPreviewList> page = gson.fromJson(data.optString("list", "[]"),
                new TypeToken<ArrayList<MyinfoShopPreviewList>>() {
                }.getType());
        activity.goodsList.addAll(page);
        activity.goodsAdapter.notifyDataChanged(activity.goodsList);
    }

    @Override
    protected void after() {
        activity.loadingMore = false;
    }
}
