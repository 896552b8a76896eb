/*
 * Maps the older user getters onto ToolsUser, except the user type, which is kept separately under
 * "userType" in ToolsSp. One instance is created on the first call and keeps that call's
 * application context; contexts passed later are ignored.
 */
package com.velnemex.utils;

import android.content.Context;

import com.velnemex.all.wannoo.ToolsUser;

/**
 * The older screens' view of the signed-in user, read from the same store as ToolsUser: the level
 * is the user group, the shop is the user's store.
 */
public class UserUtil {

    private static UserUtil instance;
    private final Context context;

    private UserUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UserUtil getInstance(Context context) {
        if (instance == null) {
            instance = new UserUtil(context);
        }
        return instance;
    }

    public String getPid() {
        return ToolsUser.getUserId();
    }

    /**
     * Returns the same id as getPid, since both read ToolsUser.getUserId.
     */
    public String getMemberId() {
        return ToolsUser.getUserId();
    }

    public int getLevel() {
        return ToolsUser.getUserGroup();
    }

    public void setLevel(int level) {
        ToolsUser.saveUserGroup(level);
    }

    public String getShopId() {
        return ToolsUser.getStoreId();
    }

    public String getShopName() {
        return ToolsUser.getStoreName();
    }

    public String getShopFace() {
        return ToolsUser.getStoreLogo();
    }

    public int getUserType() {
        // Reads 0 when no type has been saved.
        return ToolsSp.getToolsSp(context).getInt("userType", 0);
    }

    public void setUserType(int userType) {
        ToolsSp.getToolsSp(context).saveInt("userType", userType);
    }
}
