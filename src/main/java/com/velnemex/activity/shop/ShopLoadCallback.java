/*
 * Fills ShopInformationActivity from a loaded Myinfo answer. The data is parsed into
 * ShopInformationActivity.ShopDetail, and each text field and the logo are set from it. Every
 * value is kept twice: the original* field holds what was loaded, and the working field is what
 * the user edits. The extras give the category and region ids and the list of background pictures.
 * shopBackUrls and uploadedImageIds are rebuilt in step, so index i of one always matches index i
 * of the other. The views refresh before the two loadRegion requests are made.
 */
package com.velnemex.activity.shop;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnemex.activity.LoadingAnswerCallback;
import com.velnemex.info.Myinfo;
import com.velnemex.utils.ImageOptions;
import com.velnemex.utils.LoadingHelper;
import com.velnemex.utils.ToastUtils2;
import com.velnemex.utils.ToolsLoading;

/**
 * Answer of user/user_store: the shop's name, logo, phone, contact and address; its extras hold
 * the chosen categories (h, mi, l), region (province, city, prefecture) and background pictures
 * (images), which keep their places as "bug" until a new picture takes one. Then the category and
 * province lists load.
 */
class ShopLoadCallback extends LoadingAnswerCallback<ShopInformationActivity, Myinfo> {

    /**
     * Myinfo.class is the type the answer is read as; onOk writes straight into this activity's
     * fields.
     */
    ShopLoadCallback(ShopInformationActivity activity) {
        super(activity, Myinfo.class, "店铺信息__");
    }

    @Override
    protected void release() {
        LoadingHelper.getInstance().dismiss();
    }

    @Override
    protected void onOk(Myinfo info) {
        Gson gson = new Gson();
        ShopInformationActivity.ShopDetail detail = gson.fromJson(info.getData(), ShopInformationActivity.ShopDetail.class);
        // A detail with no store object gives an empty name rather than null, so the name field
        // starts empty.
        activity.originalName = detail.getStore() == null ? "" : detail.getStore().getName();
        activity.shopNameEdit.setText(activity.originalName);
        activity.logoUrl = detail.getLogo();
        ImageLoader.getInstance().displayImage(activity.logoUrl, activity.logoImage, ImageOptions.defaultOptions());
        activity.originalPhone = detail.getPhone();
        activity.phoneEdit.setText(activity.originalPhone);
        activity.originalLinker = detail.getLinker();
        activity.linkerEdit.setText(activity.originalLinker);
        activity.originalAddress = detail.getAddress();
        activity.addressEdit.setText(activity.originalAddress);

        // Extras that are missing or are not an object become an empty JsonObject. Every text()
        // call below then returns null instead of throwing.
        JsonObject extras = detail.getExtras() != null && detail.getExtras().isJsonObject()
                ? detail.getExtras().getAsJsonObject() : new JsonObject();
        // Each id goes to both the original and the working field, so the two start equal. A key
        // that is missing or JSON null gives null for both.
        activity.originalCategoryId0 = activity.categoryId0 = text(extras, "b");
        activity.originalCategoryId1 = activity.categoryId1 = text(extras, "mi");
        activity.originalCategoryId2 = activity.categoryId2 = text(extras, "l");
        activity.originalProvinceId = activity.provinceId = text(extras, "province");
        activity.originalCityId = activity.cityId = text(extras, "city");
        activity.originalDistrictId = activity.districtId = text(extras, "prefecture");
        // Both lists are cleared before they are refilled, so loading again does not append to the
        // old pictures.
        activity.shopBackUrls.clear();
        activity.uploadedImageIds.clear();
        if (extras.has("images") && extras.get("images").isJsonArray()) {
            for (JsonElement image : extras.getAsJsonArray("images")) {
                activity.shopBackUrls.add(image.getAsString());
                // "bug" fills the id slot of a picture that is already on the server. It keeps
                // uploadedImageIds the same length as shopBackUrls until UploadCallback sets a
                // real id at that slot.
                activity.uploadedImageIds.add("bug");
            }
        }
        activity.refreshShopBacks();
        ToolsLoading.getLoading().Gone();

        activity.loadRegion(0, 0, "0");
        activity.loadRegion(1, 0, "0");
    }

    @Override
    protected void failed(String msg) {
        ToastUtils2.show(activity, msg);
        ToolsLoading.getLoading().noList(msg);
    }

    /**
     * Returns the key's value as a string, or null when the key is missing or holds JSON null. A
     * nested object or array under the key makes getAsString throw.
     */
    private static String text(JsonObject extras, String key) {
        return extras.has(key) && !extras.get(key).isJsonNull() ? extras.get(key).getAsString() : null;
    }
}
