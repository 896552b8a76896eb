package com.velnemex.activity.shop;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoShopPreviewList;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;
import com.velnemex.utils.ToolsImage;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Answer of store/store_view: the shop as its buyers see it (name, banner images, the owner's
 * picture, score, the goods pages' address) and one page of its goods ("list").
 */
class PreviewLoadCallback extends AjaxCallBack<String> {

    private final ShopPreviewActivity activity;

    PreviewLoadCallback(ShopPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("店铺预览__" + t);
        activity.addMoreView.setVisibility(View.GONE);
        try {
            Gson gson = new Gson();
            Myinfo info = gson.fromJson(t, Myinfo.class);
            if (info.getCode() == 0) {
                JSONObject data = new JSONObject(info.getData().toString());
                activity.titleText.setText(data.optString("name"));
                activity.goodsUrlPrefix = data.optString("goods_url");
                if (!activity.loadingMore) {
                    ArrayList<String> images = gson.fromJson(data.optString("images", "[]"), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    activity.indicator.setSum(images.size());
                    activity.banner.setBitmaps(images);
                    ToolsImage.setImage(data.optString("logo"), activity.userImage);
                    activity.ratingBar.setRating((float) data.optDouble("score", 0));
                    activity.scoreText.setText(data.optString("score"));
                    activity.goodsList.clear();
                }
                ArrayList<MyinfoShopPreviewList> page = gson.fromJson(data.optString("list", "[]"),
                        new TypeToken<ArrayList<MyinfoShopPreviewList>>() {
                        }.getType());
                activity.goodsList.addAll(page);
                activity.goodsAdapter.notifyDataChanged(activity.goodsList);
            } else if (info.getCode() == 400003) {
                Tools.error404Dialog(activity, info.getMsg());
            } else {
                ToastUtils2.show(activity, info.getMsg());
            }
        } catch (Exception e) {
            activity.loge.er(e);
            ToastUtils2.show(activity, "JSON解析异常");
        }
        activity.loadingMore = false;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        activity.addMoreView.setVisibility(View.GONE);
        activity.loadingMore = false;
        ToastUtils2.show(activity, "网络异常,请检查后重试");
    }
}
