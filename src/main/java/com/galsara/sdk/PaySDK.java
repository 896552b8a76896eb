/*
 * Public entry point of the SDK. init wires up Utils, the logger, AppService and a default
 * location mode. bind and unbind tie an Activity's pending requests to an AppService disposable
 * group keyed by the activity's hashCode. The query methods read user, auth and location state
 * from shared preferences and the user DAO, and each falls back to a fixed default when a key is
 * missing. net creates an Excute implementation by reflection, but only for classes whose simple
 * name passes a prefix check.
 */
package com.galsara.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.orhanobut.logger.Logger;
import com.galsara.sdk.bean.User;
import com.galsara.sdk.bean.UserAuthState;
import com.galsara.sdk.blueswipe.base.SwiperFactory;
import com.galsara.sdk.config.IDiyDialog;
import com.galsara.sdk.config.IDiyDialogLoading;
import com.galsara.sdk.excute.Excute;
import com.galsara.sdk.greendao.dao.UserDaoOpt;
import com.galsara.sdk.utils.LoggerAdapter;
import com.galsara.sdk.utils.SPName;
import com.galsara.sdk.utils.SharedPreferenceManger;
import com.galsara.sdk.utils.location.LocationMode;
import com.galsara.sdk.utils.location.LocationUtils;

public class PaySDK {
    private PaySDK() {
    }

    public static PaySDK getInstance() {
        return PaySdkHolder.INSTANCE;
    }

    private static class PaySdkHolder {
        private static final PaySDK INSTANCE = new PaySDK();
    }

    /**
     * 请从此处手动调用初始化<br/>
     * |--com.galsara.sdk.PaySDK.init(getApplicationContext());
     */
    public PaySDK init(Context context) {
        Utils.init(context);
        Logger.addLogAdapter(new LoggerAdapter());
        AppService.getInstance().init();
        // Sets the Android location mode with an empty API key as the starting mode; callers may
        // override it afterwards.
        setLocationMode(LocationMode.Android, "");
        return this;
    }

    /**
     * 提前释放Activity绑定的请求
     * |--com.galsara.sdk.PaySDK.unbind(Activity);
     */
    public void unbind(Activity activity) {
        // Uses the same hashCode key as bind, so every disposable added under this activity is
        // disposed and its group removed.
        AppService.getInstance().disposeGroup(activity.hashCode());
    }

    /**
     * 注册一个需要处理的Activity请求
     * |--com.galsara.sdk.PaySDK.bind(Activity);
     */
    public void bind(Activity activity) {
        // Only makes sure this activity's group and the global group exist; requests join the
        // group through AppService.addDisposable with the same hashCode.
        AppService.getInstance().ensureGroup(activity.hashCode());
    }

    /**
     * 支持用户进行Activity的个性化设置<br/>
     * <p>
     * 第一个参数是刷卡界面Activity <br/>
     * <p>
     * 第二个参数是结果返回Activity<br/>
     */
    public void diyActivity(Class cardReaderClz, Class resultClz) {
        SwiperFactory.getInstance(this).init2(cardReaderClz, resultClz);
    }

    /**
     * 自定义实现外部Toast和Dialog提示,如果不实现将使用SDK内置的提示器
     * |--com.galsara.sdk.PaySDK.diyDialog(IDiyDialog);
     */
    public void diyDialog(IDiyDialog iDiyDialog) {
        ShowUtils.initDiyDialog(iDiyDialog);
    }

    /**
     * 自定义实现外部Loading提示,如果不实现将使用SDK内置的提示器
     * |--com.galsara.sdk.PaySDK.diyDialogLoading(IDiyDialogLoading);
     */
    public void diyDialogLoading(IDiyDialogLoading diyDialogLoading) {
        ShowUtils.initDiyDialogLoading(diyDialogLoading);
    }

    /**
     * 请在初始化sdk.init(getApplicationContext())之后
     * |--com.galsara.sdk.PaySDK.setLocationMode(GPS/Android,apikey);
     * <p>
     * 设置定位模式<br/>
     * </p>
     */
    public void setLocationMode(LocationMode locationMode, String apikey) {
        LocationUtils.getInstance().setLocationMode(locationMode, apikey);
    }

    /**
     * 开启定位<br/>
     * |--com.galsara.sdk.PaySDK.startLocation();
     */
    public void startLocation() {
        LocationUtils.getInstance().startLocation();
    }

    /**
     * 返回本地User的数据
     */
    public User getUser() {
        // The stored phone number is the database id, so the result depends on USER_PHONE in the
        // UserInfo preferences.
        return UserDaoOpt.queryForId(getUserPhone());
    }

    public String getUserPhone() {
        return AppService.getPrefs(SPName.UserInfo).getPreferences().getString("USER_PHONE", "");
    }

    public UserAuthState getAuthFlag() {
        // A missing flag defaults to the NOT_User state string, and getUserAuthState also maps any
        // unknown string to NOT_User.
        String usrAuthFlag = AppService.getPrefs(SPName.UserInfo).getPreferences().getString("USER_AUTH_FLAG", UserAuthState.NOT_User.getState());
        return getUserAuthState(usrAuthFlag);
    }

    public boolean isAuthApp() {
        return AppService.getDefaultPrefs().getPreferences().getBoolean("isAppAuth", false);
    }
    public boolean isHeightAuth() {
        String height_auth = AppService.getPrefs(SPName.UserInfo).getPreferences().getString("USER_HEIGEHT_FLAG", "");
        // Only the exact string "2" counts; a missing key reads as "" and gives false.
        if ("2".equals(height_auth)){
            return true;
        }
        return false;
    }
    /**
     * 查询SDK内存储User是否存在
     */
    public boolean isQueryUser() {
        User user = getUser();
        return user != null;
    }

    /**
     * 查询SDK内存储User是否已经存在,并且已经激活
     */
    public boolean isSaveUser() {
        User user = getUser();
        // Needs both a stored User and an auth state other than NOT_User; a user row with a
        // missing flag still gives false.
        return user != null && !UserAuthState.NOT_User.equals(getAuthFlag());
    }

    public boolean isRealName() {
        User user = getUser();
        return user != null && UserAuthState.OK_RealName.equals(getAuthFlag());
    }

    public boolean isBindCard() {
        User user = getUser();
        // Only "1" counts as bound; the default is "0", which gives false even when a User exists.
        String usrBindFlag = AppService.getPrefs(SPName.UserInfo).getPreferences().getString("USER_BIND_CARD_FLAG", "0");
        return user != null && "1".equals(usrBindFlag);
    }

    /**
     * 获取用户定位信息
     */
    public String getLatitude() {
        return AppService.getDefaultPrefs().getPreferences().getString("APP_LATITUDE", "");
    }

    public String getLongitude() {
        return AppService.getDefaultPrefs().getPreferences().getString("APP_LONGITUDE", "");
    }

    public String getProvice() {
        return AppService.getDefaultPrefs().getPreferences().getString("APP_ADDRESS_PROVICE", "");
    }

    public String getCity() {
        return AppService.getDefaultPrefs().getPreferences().getString("APP_ADDRESS_CITY", "");

    }

    public String getAddress() {
        return AppService.getDefaultPrefs().getPreferences().getString("APP_ADDRESS_DETAIL", "");
    }

    public String getAddressBrief() {
        // With nothing stored, this returns three pipe characters rather than an empty string.
        return AppService.getDefaultPrefs().getPreferences().getString("APP_ADDRESS_BRIEF", "|||");
    }

    /**
     * 获取用户上次进件城市
     */
    public String getLastJxshCity() {
        // Falls back to the current city when no last city is stored. After CleanLocatioinData the
        // current city is "", so the fallback also returns "".
        return AppService.getDefaultPrefs().getPreferences().getString("JXSH_ADDRESS_CITY", getCity());
    }

    public String getLastJxshProvice() {
        return AppService.getDefaultPrefs().getPreferences().getString("JXSH_ADDRESS_PROVICE", getProvice());
    }

    /**
     * 通过网络形式生成对应对象<br/>
     * 仅允许以Sdk开头的接口类<br/>
     */
    public static <T extends Excute> T net(Class<T> clz) {
        // Example: a class named SdkPay is created through its no-arg constructor. InSdkPay gets
        // the not-open exception, and PayApi gets the illegal-interface exception. These
        // RuntimeExceptions leave the try, since only the two reflection exceptions are caught. A
        // reflection failure prints its stack trace and ends in the not-defined exception, so this
        // method never returns null.
        T t = null;
        try {
            String name = clz.getSimpleName();

            if (name.startsWith("Sdk") || name.startsWith("InSdk")) {
                if (name.startsWith("InSdk")) {
                    throw new RuntimeException("****************此接口尚未对外开放,请联系开发人员！************");
                } else {
                    t = clz.newInstance();
                }
                return t;
            } else {
                throw new RuntimeException("****************您正在请求一个非法接口,请联系开发人员！************");
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        throw new RuntimeException("****************尚未定义此接口,请联系开发人员！************");
    }

    /**
     * Linear scan over every enum value; a string matching no state gives NOT_User.
     */
    private UserAuthState getUserAuthState(String type) {

        for (UserAuthState authState : UserAuthState.values()) {
            if (authState.getState().equals(type)) {
                return authState;
            }
        }
        return UserAuthState.NOT_User;
    }

    /**
     * 清除用户数据
     */
    public void CleanData() {
        // Removes every stored user and clears all preference files. Afterwards getUser returns
        // nothing from the DAO and every flag getter falls back to its default.
        UserDaoOpt.deleteAllData();
        SharedPreferenceManger.clearAll();
    }

    /**
     * 清除位置信息缓存数据
     */
    public void CleanLocatioinData() {
        // Writes empty strings instead of removing keys. getAddressBrief then returns "" rather
        // than its "|||" default, and the JXSH keys are left untouched.
        SharedPreferences.Editor editor = AppService.getDefaultPrefs().getEditor();
        editor.putString("APP_LATITUDE", "");
        editor.putString("APP_LONGITUDE", "");
        editor.putString("APP_ADDRESS_DETAIL", "");
        editor.putString("APP_ADDRESS_BRIEF", "");
        editor.putString("APP_ADDRESS_PROVICE", "");
        editor.putString("APP_ADDRESS_CITY", "");
        // commit writes synchronously, so the cleared values are readable as soon as this returns.
        editor.commit();
    }

}
