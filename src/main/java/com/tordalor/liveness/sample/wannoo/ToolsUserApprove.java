/*
 * Keeps the user's identity card and bank card verification fields as strings in one private
 * SharedPreferences file. Each public getter or saver passes a fixed key to getString or
 * saveString, which share a lazily created SharedPreferences and a single Editor. A missing value
 * reads back as an empty string. getIdentityCardMessage reads the ID card fields in a fixed order
 * and returns the prompt for the first empty one.
 */
package com.tordalor.liveness.sample.wannoo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class ToolsUserApprove {
    /**
     * Both sp and editor are created on first use and then reused for the rest of this instance's
     * life.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Every read and write goes through this context, which is captured once in the constructor.
     */
    private Context context;
    /**
     * All instances use this file name, so separate ToolsUserApprove objects read and write the
     * same stored values.
     */
    private static final String PREFERENCE_NAME = "user_approve";

    /**
     * 身份证添加的字段
     */
    //姓名
    private static final String NAME = "name";
    //身份证号码
    private static final String ID_NUM = "idNum";
    //正面照片文件Id
    private static final String IMAGE_FRONT_ID = "imageFrontId";
    //背面照片文件Id
    private static final String IMAGE_BACK_ID = "imageBackId";
    //有效期
    private static final String PERIOD = "period";
    //手持证件照
    private static final String IMAGE_URL = "imageUrl";
    //手持证件照的文件Id
    private static final String IMAGE_ID = "imageId";

    /**
     * 银行卡添加的字段
     */
    //正面照片文件Id
    private static final String BANK_IMAGE_ID = "bankImageId";
    //正面照片文件Path
    private static final String BANK_IMAGE_PATH = "bankImagePath";
    //银行卡号
    private static final String BANK_NUM = "bankNum";
    //银行名称
    private static final String BANK_NAME = "bankName";

    public ToolsUserApprove(Context context) {
        this.context = context;
    }

    /**
     * The context argument only matters on the first call; after that the cached sp is returned
     * whatever context is passed.
     */
    private SharedPreferences getSp(Context context) {
        if (sp == null) {
            sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }

    /**
     * One Editor is reused, so each apply() commits everything queued on it so far, including
     * edits made earlier in other methods.
     */
    private SharedPreferences.Editor getEd(Context context) {
        if (editor == null) {
            editor = getSp(context).edit();
        }
        return editor;
    }

    /**
     * Clears both the identity card and the bank card fields, because they share one preference
     * file.
     */
    public void clear() {
        getEd(context).clear().apply();
    }

    /**
     * The key constants are private, so callers must pass the literal key string, such as
     * "bankNum", for the removal to match.
     */
    public void remove(String key) {
        getEd(context).remove(key).apply();
    }

    /**
     * An absent key returns "", which lets getIdentityCardMessage detect missing fields with
     * TextUtils.isEmpty.
     */
    private String getString(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * getter called right after sees the new value.
     */
    private void saveString(Context context, String key, String value) {
        getEd(context).putString(key, value).apply();
    }

    /***
     * 获取姓名
     */
    public String getName() {
        return getString(context, NAME);
    }

    /***
     * 保存姓名
     */
    public void saveName(String name) {
        saveString(context, NAME, name);
    }

    /**
     * 获取身份证号
     */
    public String getIdNum() {
        return getString(context, ID_NUM);
    }

    /**
     * 保存身份证号
     */
    public void saveIdNUm(String idNum) {
        saveString(context, ID_NUM, idNum);
    }


    /**
     * 获取身份证正面照片Id
     */
    public String getImageFrontId() {
        return getString(context, IMAGE_FRONT_ID);
    }

    /**
     * 保存身份证正面照片Id
     */
    public void saveImageFrontId(String imageId) {
        saveString(context, IMAGE_FRONT_ID, imageId);
    }

    /**
     * 获取身份证背面照片Id
     */
    public String getImageBackId() {
        return getString(context, IMAGE_BACK_ID);
    }

    /**
     * 保存身份证背面照片Id
     */
    public void saveImageBackId(String imageId) {
        saveString(context, IMAGE_BACK_ID, imageId);
    }

    /**
     * 获取身份证有效期
     */
    public String getPeriod() {
        return getString(context, PERIOD);
    }

    /**
     * 保存身份证有效期
     */
    public void savePeriod(String period) {
        saveString(context, PERIOD, period);
    }


    /**
     * 获取手持证件照
     */
    public String getImageUrl() {
        return getString(context, IMAGE_URL);
    }

    /**
     * 保存手持证件照
     */
    public void saveImageUrl(String imageUrl) {
        saveString(context, IMAGE_URL, imageUrl);
    }
    /**
     * 获取手持证件照Id
     */
    public String getImageId() {
        return getString(context, IMAGE_ID);
    }

    /**
     * 保存手持证件照Id
     */
    public void saveImageId(String imageId) {
        saveString(context, IMAGE_ID, imageId);
    }

    /**
     * Checks run in a fixed order, and the first empty field decides the prompt. For example, if
     * the name and ID number are saved but the front image id is empty, it asks for the front
     * photo. An empty return means every checked field is present. imageUrl and the bank fields
     * are not checked.
     */
    public String getIdentityCardMessage() {
        if(TextUtils.isEmpty(getName())){
            return "请先填写姓名";
        }
        if(TextUtils.isEmpty(getIdNum())){
            return "请先填写身份证号";
        }
        if(TextUtils.isEmpty(getImageFrontId())){
            return "请拍摄身份证正面";
        }
        if(TextUtils.isEmpty(getPeriod())){
            return "请先填写有效期";
        }
        if(TextUtils.isEmpty(getImageBackId())){
            return "请拍摄身份证背面";
        }
        if(TextUtils.isEmpty(getImageId())){
            return "请先拍摄手持证件照";
        }
        return "";
    }

    /***
     * 获取银行卡正面照Id
     */
    public String getBankImageId() {
        return getString(context, BANK_IMAGE_ID);
    }

    /***
     * 保存银行卡正面照Id
     */
    public void saveBankImageId(String imageId) {
        saveString(context, BANK_IMAGE_ID, imageId);
    }

    /***
     * 获取银行卡正面照Path
     */
    public String getBankImagePath() {
        return getString(context, BANK_IMAGE_PATH);
    }

    /***
     * 保存银行卡正面照Path
     */
    public void saveBankImagePath(String imagePath) {
        // The bank image path is stored under its own key, separate from the bank image id, so
        // saving one does not update the other.
        saveString(context, BANK_IMAGE_PATH, imagePath);
    }

    /***
     * 获取银行卡号
     */
    public String getBankNum() {
        return getString(context, BANK_NUM);
    }

    /***
     * 保存银行卡号
     */
    public void saveBankNum(String bankNum) {
        saveString(context, BANK_NUM, bankNum);
    }

    /***
     * 获取银行名称
     */
    public String getBankName() {
        return getString(context, BANK_NAME);
    }

    /***
     * 保存银行名称
     */
    public void saveBankName(String bankName) {
        saveString(context, BANK_NAME, bankName);
    }
}
