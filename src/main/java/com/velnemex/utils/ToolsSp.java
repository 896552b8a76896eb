/*
 * Keeps one process-wide wrapper around the private "user" SharedPreferences file, with typed
 * getters and setters plus fixed-key helpers for the user profile, share info, role and message
 * count. The instance, its SharedPreferences and a single Editor are each created on first use and
 * then reused. Every save goes through that shared Editor and commits synchronously. destroy()
 * drops all three, so the next getToolsSp call builds them again.
 */
package com.velnemex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class ToolsSp {

    /**
     * Set on the first getToolsSp call; the Context given then is kept until destroy(), and
     * Context arguments on later calls are ignored.
     */
    private static ToolsSp toolsSp;

    private SharedPreferences sp;
    /**
     * One Editor shared by all save methods; each put is followed by commit, so no edit is left
     * pending between calls.
     */
    private SharedPreferences.Editor editor;
    private Context context;

    private ToolsSp(Context context){
        this.context = context;
    }

    public static ToolsSp getToolsSp(Context context){
        if (toolsSp == null) {
            toolsSp = new ToolsSp(context);
        }
        return toolsSp;
    }

    private SharedPreferences getSp(){
        if (sp == null) {
            sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        }
        return sp;
    }

    private SharedPreferences.Editor getEd(){
        if (editor == null) {
            editor = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        }
        return editor;
    }

    public void saveBoolean(String key, boolean value){
        getEd().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue){
        return getSp().getBoolean(key, defValue);
    }

    public void saveInt(String key, int value){
        getEd().putInt(key, value).commit();
    }

    public int getInt(String key, int defValue){
        return getSp().getInt(key, defValue);
    }

    public void saveString(String key, String value){
        getEd().putString(key, value).commit();
    }

    public String getString(String key, String defValue){
        return getSp().getString(key,defValue);
    }

    public String getString(String key){
        return getSp().getString(key, "");
    }

    public void saveUserName(String userName) {
        getEd().putString("name", userName).commit();
    }

    public String getUserName() {
        // Falls back to the "userPhone" value when "name" is missing or empty, so an empty string
        // comes back only when both are empty.
        String name = getSp().getString("name", "");
        if(TextUtils.isEmpty(name)){
            name = getSp().getString("userPhone", "");
        }
        return name;
    }

    public void saveUserImage(String image) {
        getEd().putString("image", image).commit();
    }

    public String getUserImage() {
        return getSp().getString("image", "");
    }

    public void saveUserGroup(int group) {
        getEd().putInt("group", group).commit();
    }

    public int getUserGroup() {
        return getSp().getInt("group", 0);
    }

    public String getUserId() {
        // Reads the "uid" key, which no method in this class writes.
        return getSp().getString("uid", "");
    }

    /**
     * 保存分享信息
     */
    public void saveStoreShare(String url, String title, String des){
        // Each field is committed on its own, so this makes three separate writes rather than one
        // batch.
        getEd().putString("store_share_url", url).commit();
        getEd().putString("store_share_title", title).commit();
        getEd().putString("store_share_des", des).commit();
    }

    public String getStoreShareUrl(){
        return getSp().getString("store_share_url", "");
    }

    public String getStoreShareTitle(){
        return getSp().getString("store_share_title", "");
    }

    public String getStoreShareDes(){
        return getSp().getString("store_share_des", "");
    }

    /**
     * 保存用户所在角色名称
     */
    public void saveMineGroup(String role){
        getEd().putString("mine_user_role", role).commit();
    }

    public String getMineGroup(){
        // Returns a fixed role name when none has been saved.
        return getSp().getString("mine_user_role", "会员");
    }

    public void saveMsgNum(int msgNum){
        getEd().putInt("msgNum", msgNum).commit();
    }

    public int getMsgNum(){
        return getSp().getInt("msgNum", 0);
    }

    public void remove(String key){
        getEd().remove(key).commit();
    }

    public void clear(){
        // Removes every key in the "user" file, including the "userId" and "userName" entries that
        // UserConfig writes there.
        getEd().clear().commit();
    }

    public void destroy(){
        sp = null;
        editor = null;
        // Once the static field is cleared, the next getToolsSp call builds a fresh instance with
        // its new Context; an old reference still works and rebuilds sp and editor lazily.
        toolsSp = null;
    }
}
