/*
 * Static Android helpers for a shopping app: analytics reporting, build information read by
 * reflection, Intent-based navigation to in-app screens, launching external apps, a contact
 * lookup, logout that wipes several local stores, and small string and number formatters. The only
 * shared state is the static build-info fields, which init fills once. getIsDebug and
 * getApplicationId give real values only after init has run. Web links pass through
 * toShareWebActivity, which first asks toActivityByUrl to route known hosts to native screens such
 * as toShop, toRecharge88 or toQrcode. Only when no route matches does it open WebActivity. Logout
 * paths run clearUserInfo and then restart the screen chosen by getMainClass.
 */
package com.velnemex.all.wannoo;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.tordalor.liveness.sample.wannoo.ToolsUserApprove;
import com.socks.library.KLog;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.velnemex.activity.mall.OrderGeneratedActivity;
import com.velnemex.activity.mall.View.MallShopActivity2;
import com.velnemex.all.DemoApplication;
import com.velnemex.all.MainActivity;
import com.velnemex.all.MainActivity2;
import com.velnemex.all.MainBaseActivity;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.business.BusinessActivity;
import com.velnemex.index.InviteCode2Activity;
import com.velnemex.index.view.ToolsRecharge;
import com.velnemex.info.InfoIndex5Share;
import com.velnemex.mall.MallGoodsActivity;
import com.velnemex.user.SearchActivity;
import com.velnemex.user.WebActivity;
import com.velnemex.utils.ToolsSave;
import com.velnemex.base.tools.ToolsToast;
import com.umeng.analytics.MobclickAgent;
import com.galsara.sdk.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;

/**
 * 工具类
 */
public final class Tools {

    /**
     * Only analysisBuildConfig writes these fields, through init, except applicationId, which init
     * sets before the BuildConfig lookup so it survives a failed lookup; isDebug stays null until
     * parsing reaches the DEBUG field.
     */
    private static String applicationId;//包名
    private static Boolean isDebug;//调试模式
    private static int versionCode;//版本号
    private static String versionName;//版本名
    private static String flavor;//渠道

    /**
     * The private constructor stops instances, so every member is used statically.
     */
    private Tools() {
    }

    /**
     * 友盟统计
     * 当你的Activity或Fragment需要统计时，在Activity或Fragment的onResume函数中添加
     * 错误统计
     * 当你的服务器后台处理失败或者捕获的异常出现时，你可以在catch中使用reportError手动将错误上报给友盟服务器。
     */
    public static void uMengOnResume(Context context) {
        // Meant to be paired with uMengOnPause in the same screen's lifecycle so the analytics
        // library can measure each visit.
        MobclickAgent.onResume(context);
    }

    public static void uMengOnPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void uMengError(Context context, Throwable error) {
        MobclickAgent.reportError(context, error);
    }

    public static void uMengError(Context context, String para) {
        MobclickAgent.reportError(context, para);
    }

    public static void uMengError(Context context, String para, Throwable error) {
        // String concatenation uses Throwable.toString(), so the report holds only the exception
        // class and message after para, not the stack trace.
        MobclickAgent.reportError(context, para + error);
    }

    /**
     * 判断是否是样机
     *
     * @return
     */
    public static boolean isLakalaPos() {
        // The two literals differ, so the equals test is false and the else branch is never taken;
        // only the manufacturer check decides the result.
        if (!TextUtils.equals("lakala", "rrga")) {
            String manufacturer = android.os.Build.MANUFACTURER;
            //樣機
            if ("LANDI".equalsIgnoreCase(manufacturer) || "Centerm".equalsIgnoreCase(manufacturer)) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * 检测SD卡工作状态
     *
     * @return
     */
    public static boolean sdState(Context context) {
        // When the state is anything other than mounted, a short toast is shown and false is
        // returned.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 判断SD卡是否存在，并且是否具有读写权限
            return true;
        } else {
            Toast.makeText(context, "内存卡不存在", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * 读取BuildConfig信息
     */
    public static void init(Context context) {
        // A non-null isDebug marks a finished parse, so later calls return at once. If the lookup
        // fails before DEBUG is read, isDebug stays null and the next call retries.
        if (isDebug != null) {
            return;
        }
        try {
            applicationId = context.getPackageName();
            // 解析BuildConfig信息
            Class<?> buildConfigClass;
            try {
                // The class is first sought under the runtime package name; if that fails, one
                // fixed package is tried. If the second lookup also fails, the exception reaches
                // the outer catch and is only logged.
                buildConfigClass = Class.forName(applicationId + ".BuildConfig");
            } catch (ClassNotFoundException e) {
                buildConfigClass = Class.forName("com.velnemex.micromall.BuildConfig");
            }
            analysisBuildConfig(buildConfigClass);
        } catch (Exception e) {
            Log.e("Wannoo", "解析buildConfig信息失败", e); //打印错误
        }
    }

    /**
     * 解析buildConfig添加信息
     *
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    private static void analysisBuildConfig(Class<?> buildConfigClass) throws NoSuchFieldException, IllegalAccessException {
        // Fields are read in this order, so a missing VERSION_CODE after DEBUG leaves isDebug set
        // and blocks any retry, while versionCode, versionName and flavor keep their defaults.
        Field fieldDebug = buildConfigClass.getField("DEBUG");//获取调试模式
        fieldDebug.setAccessible(true);//强行修改访问权限
        isDebug = (Boolean) fieldDebug.getBoolean(null);

        versionCode = buildConfigClass.getField("VERSION_CODE").getInt(null);//获取版本编码
        versionName = (String) buildConfigClass.getField("VERSION_NAME").get(null);//获取版本名称
        flavor = (String) buildConfigClass.getField("FLAVOR").get(null);//渠道
    }

    public static Boolean getIsDebug() {
        // A null isDebug, meaning init has not run or failed early, is reported as false.
        return isDebug == null ? false : isDebug;
    }

    public static String getApplicationId() { // 包名
        return applicationId;
    }

    /**
     * 如果是返回true  如果否则返回false
     *
     * @return
     */
    public static boolean isPackageRrg() {
        // getPackageName returns a fixed literal, not the applicationId found by init. With that
        // literal this check is true and the two checks below are false.
        return TextUtils.equals(Tools.getPackageName(), "com.velnemex.micromall");
    }

    /**
     * 如果是返回true  如果否则返回false
     *
     * @return
     */
    public static boolean isPackageLakala() {
        return TextUtils.equals(Tools.getPackageName(), "com.velnemex.rrgl");
    }

    /**
     * 如果是返回true  如果否则返回false
     *
     * @return
     */
    public static boolean isPackageHuas() {
        return TextUtils.equals(Tools.getPackageName(), "com.velnemex.hua");
    }

    /**
     * 主页
     *
     * @return
     */
    public static Class<?> getMainClass() {// 拉卡拉与其它切换
        // With the fixed package name, isPackageLakala is false, so MainActivity is returned.
        return isPackageLakala() ? MainActivity2.class : MainActivity.class;
    }

    /**
     * 返回APP主界面是否是显示状态
     *
     * @return true：是   false：否
     */
    public static boolean isMainForeground() {
        // Reads a static flag that MainBaseActivity maintains; this class never writes it.
        return MainBaseActivity.isForeground;
    }

    /**
     * FTP下载地址
     *
     * @return
     */
    public static String getDownloadFtp() {
        // The package checks run in order, and any package that matches neither of them gets the
        // last, default link.
        if (isPackageLakala()) {
            return "http://down.files.example/rrgl.apk";
        } else if (isPackageHuas()) {
            return "http://down.files.example/hspay.apk";
        }
        return "http://down.files.example/rrg.apk";
    }

    /**
     * 蒲公英下载地址
     *
     * @return
     */
    public static String getDownloadPgy() {
        if (isPackageLakala()) {
            return "https://www.pgyer.com/rrgl";
        } else if (isPackageHuas()) {
            return "https://www.pgyer.com/huas";
        }
        return "https://www.pgyer.com/rrga";
    }

    /**
     * 检测指定包名的应用是否已安装
     * getPackageInfo(packageName,flags)返回包的整体信息
     */
    public static boolean isPkgInstalled(Context context, String pkgName) {
        // Flag 0 asks for basic package information only. NameNotFoundException means not
        // installed, and the method then returns false.
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * 打开activity
     */
    public static void toActicity(Context context, Class<?> cls) {
        // Forwards to toActivity unchanged.
        toActivity(context, cls);
    }

    /**
     * 打开activity
     */
    public static void toActivity(Context context, Class<?> cls) {
        // The Intent carries no extras and no flags, so a non-activity context relies on the
        // platform accepting a start without FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(new Intent(context, cls));
    }

    /**
     * 提取shopId，打开工商城店铺首页
     *
     * @param shopId
     */
    public static void toShop(Context context, String shopId) {
        // Both null and empty ids fall to the error toast, and no screen opens.
        if (!TextUtils.isEmpty(shopId)) {
            Intent intent = new Intent(context, MallShopActivity2.class);
            intent.putExtra("shopId", shopId);
            context.startActivity(intent);
        } else {
            ToolsToast.showLongToast("抱歉!出了点小问题");
        }
    }

    /**
     * 提取goodsId，打开工商城商品详情
     *
     * @param goodsId
     */
    public static void toCommodity(Context context, String goodsId) {
        // Model 0 is the default mode put into the "mode" extra.
        Tools.toCommodity(context, goodsId, 0);
    }

    /**
     * 提取goodsId，跳转工商城和团购商品详情
     */
    public static void toCommodity(Context context, String goodsId, int model) {
        if (!TextUtils.isEmpty(goodsId)) {
            Intent intent = new Intent(context, MallGoodsActivity.class);
            intent.putExtra("goodsId", goodsId);
            intent.putExtra("mode", model);
            context.startActivity(intent);
        } else {
            ToolsToast.showLongToast("抱歉!出了点小问题");
        }
    }

    /**
     * 打开URL指定页面
     *
     * @param url
     */
    public static boolean toActivityByUrl(Context context, String url) {
        // Returns true only when a native route handled the link, so the caller can skip its web
        // view. Any exception during parsing, such as a non-numeric model or quantity, is caught
        // and gives false.
        if (TextUtils.isEmpty(url)) return false;
        try {
            int f;
            if (url.contains("store.mall.example")) {//跳转商铺
                // The id is everything after the last "sid=", 4 characters, to the end of the URL,
                // with no trimming at "&". Example: "...?sid=25&x=1" gives shopId "25&x=1".
                f = url.lastIndexOf("sid=");
                if (f > 0) {
                    Tools.toShop(context, url.substring(f + 4));
                    return true;
                }
            } else if (url.contains("good.mall.example")) {//团购或工商城商品
                // Each value runs from just past its key to the next "&" or to the end. Example:
                // "...?dbgd_id=77&model=1" puts goodsId "77", found by skipping the 8-character
                // key, and mode 1.
                f = url.indexOf("dbgd_id=");
                if (f > 0) {
                    Intent intent = new Intent(context, MallGoodsActivity.class);
                    //截取团购商品id
                    int length = url.length();
                    int end = url.indexOf("&", f);
                    intent.putExtra("goodsId", url.substring(f + 8, end > 0 ? end : length));

                    //判断是否有parma参数
                    f = url.lastIndexOf("parma=");
                    // "parma=" is 6 characters, so the option value starts at f + 6; the extra is
                    // added only when the key occurs after index 0.
                    if (f > 0) {
                        end = url.indexOf("&", f);
                        intent.putExtra("option", url.substring(f + 6, end > 0 ? end : length));
                    }

                    //判断选择的商品模式类型
                    f = url.lastIndexOf("model=");
                    if (f > 0) {
                        end = url.indexOf("&", f);
                        // Integer.valueOf throws on a non-numeric value, and the outer catch then
                        // makes the whole call return false without starting any screen.
                        intent.putExtra("mode", Integer.valueOf(url.substring(f + 6, end > 0 ? end : length)));
                    }
                    context.startActivity(intent);
                    return true;
                }
            } else if (url.contains("http://wap.mall.example/wxm.php/customer/setnav/agree/1/pid/1")) {//跳转入驻商户页面
                toActicity(context, BusinessActivity.class);
                return true;
            } else if (isToOut(url)) {//支付宝，第三方，tel，也是可外部打开的Action
                toActionView(context, url);
                return true;
            } else if (url.contains("http://d.apps.example/")) {//外部下载渠道
                Tools.toActionView(context, url);
            } else if (url.contains("recharge.mall.example")) {//88折优惠券
                toRecharge88(context, url);
                return true;
            } else if (url.contains("qrcode.mall.example")) {//二维码邀请码
                toQrcode(context);
                return true;
            } else if (url.contains("active.mall.example") && url.indexOf("type=pos_free") > 0) {//POS机免费申请跳转
                f = url.indexOf("good_id=");
                if (f > 0) {
                    Intent intent = new Intent(context, OrderGeneratedActivity.class);
                    // The order screen receives orderModle 2, goodsId, and numChoice when a
                    // quantity is given.
                    intent.putExtra("orderModle", 2);
                    //截取商品id
                    int length = url.length();
                    int end = url.indexOf("&", f);
                    intent.putExtra("goodsId", url.substring(f + 8, end > 0 ? end : length));

                    //判断数量
                    f = url.indexOf("quantity=");
                    if (f > 0) {
                        end = url.indexOf("&", f);
                        // "quantity=" is 9 characters. Example: "...&quantity=3" gives numChoice
                        // 3.
                        intent.putExtra("numChoice", Integer.valueOf(url.substring(f + 9, end > 0 ? end : length)));
                    }
                    context.startActivity(intent);
                }
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 使用自定义WebView打开链接，标题为应用名
     */
    public static boolean toWebActivity(Context context, String url) {
        // The window title falls back to the app_name string resource.
        return toWebActivity(context, context.getString(R.string.app_name), url);
    }

    public static boolean toWebActivity(Context context, String title, String url) {
        // Null share fields become null extras in WebActivity.
        return toShareWebActivity(context, url, title, null, null, null);
    }

    /**
     * 打开自定义网页浏览
     *
     * @param context
     * @param url     链接
     * @param title   标题
     * @param link    分享链接
     * @param desc    分享描述
     * @param img     分享图片
     * @return
     */
    public static boolean toShareWebActivity(Context context, String url, String title, String link, String desc, String img) {
        if (TextUtils.isEmpty(url)) return false;
        // A URL the router handles never reaches WebActivity, and the method still returns true.
        if (Tools.toActivityByUrl(context, url)) return true;//拦截网址

        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);

        intent.putExtra("desc", desc);
        intent.putExtra("img", img);
        intent.putExtra("link", link);
        context.startActivity(intent);
        return true;
    }

    public static boolean toShareWebActivity(Context context, String url, InfoIndex5Share share) {
        if (share == null) {
            // Without share data, the page opens with the app-name title through toWebActivity.
            return toWebActivity(context, url);
        }
        return toShareWebActivity(context, url, share.getTitle(), share.getLink(), share.getDesc(), share.getImg());
    }

    /**
     * 通过意图打开搜索界面
     */
    public static void toSearchActivity(Context context, String hint, String searchStr) {
        // The cast means context must be an AppCompatActivity, or a ClassCastException is thrown.
        // Request code 523 ties the result to searchActivityResult, and
        // overridePendingTransition(0, 0) turns off the transition animation.
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("searchHint", hint);
        intent.putExtra("searchStr", searchStr);
        ((AppCompatActivity) context).startActivityForResult(intent, 523);
        ((AppCompatActivity) context).overridePendingTransition(0, 0);
    }

    /**
     * 在onActivityResult中，需要在这里获取返回值，结果为名称
     */
    public static String searchActivityResult(int requestCode, int resultCode, Intent data) {
        // The text is returned only when request code 523 and result code 104 both match and data
        // exists. Otherwise the result is "", never null.
        if (523 == requestCode && 104 == resultCode && data != null) {
            return data.getStringExtra("searchName");
        }
        return "";
    }

    /**
     * 办理88折优惠券
     *
     * @param url
     */
    public static void toRecharge88(Context context, String url) {
        // 取type=后的一位数字
        int typeIndex = url.indexOf("type=");
        // Only the single character after "type=" is parsed, so "type=3" gives 3 and "type=12"
        // gives 1. A non-digit throws NumberFormatException, which toActivityByUrl's catch turns
        // into false.
        ToolsRecharge.toDetails(context, Integer.valueOf(url.substring(typeIndex + 5, typeIndex + 6)));
    }

    /**
     * 打开二维码页面
     */
    public static void toQrcode(Context context) {
        toActicity(context, InviteCode2Activity.class);
    }

    /**
     * 打开分享界面
     */
    public static void toShareActivity(String shareWeb, Context context, String shareTitle, String shareStr, String shareImage) {
        // Mode -1 is passed when the caller gives none.
        toShareActivity(shareWeb, context, -1, shareTitle, shareStr, shareImage);
    }

    public static void toShareActivity(String shareWeb, Context context, int mode, String shareTitle, String shareStr, String shareImage) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("shareMode", mode);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareStr", shareStr);
        intent.putExtra("shareUrl", shareWeb);
        intent.putExtra("shareImage", shareImage);
        // The cast below requires an AppCompatActivity context, and it runs after the start, so
        // ShareActivity is already launched if the cast fails.
        context.startActivity(intent);
        ((AppCompatActivity) context).overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    /**
     * 进入QQ界面
     *
     * @param qq
     */
    public static void toQQAddWpa(Context context, String qq) {
        // An empty or null number shows the failure toast instead of building a link.
        if (TextUtils.isEmpty(qq)) {
            ToolsToast.showLongToast("抱歉!QQ打开失败。\n请你致电：4000-000-000");
        } else {
            Tools.toQQApp(context, "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1&src_type=web&web_src=im.mall.example");
        }
    }

    /**
     * 调用本地QQ
     *
     * @param url
     */
    public static void toQQApp(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            // The install check runs first so the user gets a toast instead of a failed
            // ACTION_VIEW.
            if (isPkgInstalled(context, "com.tencent.mobileqq")) {// 检测手机是否安装手机QQ
                toActionView(context, url);
            } else {
                ToolsToast.showToast("您未安装手机QQ");
            }
        } else {
            ToolsToast.showLongToast("抱歉!QQ打开失败。\n请你致电：4000-000-000");
        }
    }

    public static void openWechat(Context context) {
        try {

            Intent intent = new Intent();
            // An explicit component with ACTION_MAIN, the launcher category and
            // FLAG_ACTIVITY_NEW_TASK opens the target app's launcher screen. Any exception, such
            // as the app not being installed, is logged and shown as a toast.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);

        } catch (Exception e) {
            Log.e("", "无法跳转到微信", e);
            ToolsToast.showToast("跳转微信失败！请确认您已安装最新版本微信客户端");
        }
    }

    public static void openAlipay(Context context) {
        try {
            Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007");
            // The custom scheme is resolved by the system, and a missing handler ends in the
            // catch.
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));

        } catch (Exception e) {
            Log.e("", "无法跳转到支付宝", e);
            ToolsToast.showToast("跳转支付宝失败！请确认您已安装最新版本支付宝客户端");
        }
    }

    public static void openQQ(Context context) {
        try {
            // The launch Intent comes from the package manager; any exception from starting it is
            // caught and shown as a toast.
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq"));
        } catch (Exception e) {
            Log.e("", "无法跳转到QQ", e);
            ToolsToast.showToast("跳转QQ失败！请确认您已安装最新版本手机QQ客户端");
        }
    }

    /**
     * 启用系统电话界面 对电话进行拨打
     *
     * @param phone 号码
     */
    public static void toPhoneAddTel(Context context, String phone) {
        if (!TextUtils.isEmpty(phone)) {
            // Adds the tel: scheme, so callers pass only the bare number while toPhoneActivity
            // expects a full URI.
            toPhoneActivity(context, "tel:" + phone);
        } else {
            ToolsToast.showLongToast("抱歉!电话出错。");
        }
    }

    public static void toPhoneActivity(Context context, String phone) {
        if (!TextUtils.isEmpty(phone)) {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(phone)));
        } else {
            ToolsToast.showLongToast("抱歉!电话出错。");
        }
    }

    /**
     * 如果链接地址是http或https的地址使用自定义WebView打开
     */
    public static boolean isToWeb(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * 如果链接地址是电话、QQ、支付宝、微信的地址使用系统默认应用打开
     */
    public static boolean isToOut(String url) {
        // "mqq" covers the chat link that toQQAddWpa builds, and prefix matching is
        // case-sensitive.
        return url.startsWith("tel:") || url.startsWith("mqq") || url.startsWith("alipay") || url.startsWith("weixin://");
    }

    public static void toActionView(Context context, String url) {
        try {
            // The toast is shown before the start, so a failure shows this toast and then the
            // failure toast.
            ToolsToast.showToast("稍等！应用开启中…");
            Uri uri = Uri.parse(url);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            ToolsToast.showLongToast("外部应用开启失败！请检查是否安装目标APP");
            Log.e("Intent.ACTION_VIEW", "外部应用开启失败！", e);
        }
    }

    /**
     * 重要方法获取联系人
     *
     * @param context
     * @param data
     * @return
     */
    public static String getPhoneContacts(Context context, Intent data) {
        // Returns "" when the Intent has no data URI, the resolver is null, the cursor is empty,
        // or no phone row exists.
        String phoneNum = "";
        try {
            Uri contactData = data.getData();
            if (contactData == null) return phoneNum;

            //获取ContentResolver对象
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) return phoneNum;

            //获取通讯录对象
            Cursor cursor = resolver.query(contactData, null, null, null, null);
            // Runs before the null check below, so a null cursor throws here, and the catch
            // reports the exception and returns "".
            Log.e("获取通讯录", String.valueOf(cursor != null) + "_" + "获取通讯录cursor.getCount()" + cursor.getCount());
            if (cursor == null || cursor.getCount() == 0) {
                return phoneNum;
            }

            //获取通讯录信息
            if (cursor.moveToFirst()) {
                //获取联系人ID，通过ID取其他信息
                String contactid = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                //前缀是data的直接可以使用，是其他的需要是用一个专用常量。
                Cursor phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactid, null, null);
                if (phone != null && phone.getCount() != 0) {
                    phone.moveToFirst();
                    // The phone cursor is closed only inside this branch, after its first number
                    // is read.
                    phoneNum = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phone.close();
                }
                cursor.close();
                if (!TextUtils.isEmpty(phoneNum)) {
                    //把-号和空格去除
                    if (phoneNum.contains("-")) {
                        // Dashes and spaces are removed. Example: "12-34 56" becomes "123456".
                        phoneNum = phoneNum.replace("-", "");
                    }
                    if (phoneNum.contains(" ")) {
                        phoneNum = phoneNum.replace(" ", "");
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is reported to analytics, and phoneNum keeps whatever value it had,
            // often "".
            uMengError(context, "获取电话", e);
        }
        return phoneNum;
    }

    /**
     * 清空用户信息
     *
     * @param context
     */
    public static void clearUserInfo(Context context) {
        try {
            // The phone is read before the stores are cleared and written back after, so the
            // remembered login phone survives logout. Any exception ends the sequence silently,
            // and the steps after it do not run.
            String phone = ToolsUser.getUserPhone();// 先把userPhone存起来
            com.velnemex.utils.ToolsSp.getToolsSp(context).clear();
            ToolsUser.clear();
            SPUtil.put("token", "");
            SPUtil.put("jftoken", "");
            ToolsUser.saveUserPhone(phone);// 再把userPhone存进去
            ToolsSave.get(context).clear();
            new ToolsUserApprove(context).clear();
            // An empty alias with a no-op callback unbinds this device from push messages for the
            // old user.
            JPushInterface.setAlias(context, "", new TagAliasCallback() {

                @Override
                public void gotResult(int code, String alias, Set<String> tags) {
                }
            });
            // Clears the X5 WebView cache as the last step.
            QbSdk.clearAllWebViewCache(context, true);
        } catch (Exception e) {
        }
    }

    /**
     * 重新启动主界面 退出登录
     */
    public static void outUser(Context context) {
        // Clearing must come first so the restarted main screen sees a logged-out state.
        Tools.clearUserInfo(context);// 清除用户信息
        Tools.outUserNoClear(context);// 重新启动主界面
    }

    /**
     * 重新启动主界面 退出登录 不清除用户信息
     *
     * @param context
     */
    public static void outUserNoClear(Context context) {
        Intent intent = new Intent(context, Tools.getMainClass());
        // Mode 1 separates this restart from outAppNoClear, which sends mode 2; the main screen
        // reads the value.
        intent.putExtra("mode", 1);
        context.startActivity(intent);
    }

    /**
     * 清除用户信息并重新启动主界面
     */
    public static void outApp(Context context) {
        Tools.clearUserInfo(context);// 清除用户信息
        Tools.outAppNoClear(context);// 重新启动主界面
    }

    /**
     * 重新启动主界面 不清除用户信息
     *
     * @param context
     */
    public static void outAppNoClear(Context context) {
        Intent intent = new Intent(context, Tools.getMainClass());
        // Mode 2 is read by the main screen started by getMainClass.
        intent.putExtra("mode", 2);
        context.startActivity(intent);
    }

    /**
     * 视图转图片
     *
     * @param view
     * @return
     */
    private static Bitmap loadBitmapFromView(View view) {
        // 根据view创建一个同样大小的bitmap
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // 用该bitmap创建画布
        Canvas canvas = new Canvas(b);
        // 把view的内容绘制到bitmap上
        view.draw(canvas);
        // ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 view needs 8,294,400 bytes. A view with
        // zero width or height makes createBitmap throw IllegalArgumentException.
        return b;
    }

    /**
     * 把WebView保存为图片到下载目录
     *
     * @param view
     */
    public static void saveAsImg(WebView view) {
        FileOutputStream fos;
        try {
            // The file name is the current time in milliseconds plus ".png", so saves made in
            // separate milliseconds do not overwrite each other.
            fos = new FileOutputStream("/mnt/sdcard/Download/" + System.currentTimeMillis() + ".png");

            Bitmap b = loadBitmapFromView(view);

            // PNG is lossless, so the quality value 100 has no effect. The bitmap is recycled
            // right after compression because it is not used again.
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            b.recycle();
            // 插入图库
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("/mnt/sdcard/Download/"));
            // The broadcast asks the media scanner to index the saved image so it shows in the
            // gallery.
            view.getContext().sendBroadcast(intent);
            fos.close();
        } catch (Exception e) {
            // Any failure, including a zero-sized view or an unwritable path, shows only this
            // toast.
            ToolsToast.showLongToast("保存失败!");
        }
    }


    /**
     * * 解决在非activity中获取资源文件
     */
    public static Context getAppContext() {
        // Gives code without an Activity the application context held by DemoApplication.
        return DemoApplication.getAppContext();
    }

    /**
     * 检测是否登录
     *
     * @return
     */
    public static boolean isLogin() {
        // Login is inferred only from a non-empty stored token; expiry is not checked here.
        return !TextUtils.isEmpty(ToolsUser.getUserToken());
    }


    /**
     * 登出登录
     */
    public static void Logout() {
        try {
            // Unlike clearUserInfo, only the user store and the push alias are reset; the other
            // stores and the web cache are left as they are.
            String phone = ToolsUser.getUserPhone();// 先把userPhone存起来
            ToolsUser.clear();
            ToolsUser.saveUserPhone(phone);// 再把userPhone存进去
            // 2017 is passed as the sequence number for this push-alias request.
            JPushInterface.deleteAlias(Tools.getAppContext(), 2017);//删除绑定别名
        } catch (Exception e) {

        }
    }

    /**
     * 通过url获取图片
     */
    public static Bitmap getImage(String url) {
        // The stream is read synchronously, so a call on the main thread raises
        // NetworkOnMainThreadException, which is not an IOException and is not caught here. An
        // IOException gives null, and so does a stream that cannot be decoded.
        try {
            URL mURL = new URL(url);
            HttpURLConnection mConn = (HttpURLConnection) mURL.openConnection();
            InputStream mIs = mConn.getInputStream();
            return BitmapFactory.decodeStream(mIs);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 隐藏键盘
     * @param view
     */
    public static void hideKeyboard(View view) {
        // The keyboard is hidden through the view's window token, so the view must be attached to
        // a window.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 获取手机唯一标识
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {
        String deviceId = "";
        try {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // If the telephony id is null or empty, ANDROID_ID is used instead. Any exception,
            // such as a missing permission, is logged and "" is returned.
            deviceId = telManager.getDeviceId();
            if (deviceId == null || TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                KLog.e("deviceId" + deviceId);
            }
            KLog.e("deviceId" + deviceId);
        } catch (Exception e) {
            Log.e("wannoo", "获取设备ID出错", e);
        }
        return deviceId;
    }

    /**
     * 手机号隐藏中间4位
     * @param phone
     * @return
     */
    public static String settingphone(String phone) {
        // The first 11-digit run has its middle four digits masked. Example: "13800001111" becomes
        // "138****1111". Strings with no such run come back unchanged.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * 邮箱隐藏中间部分
     * @param email
     * @return
     */
    public static String settingemail(String email){
        // \w? takes the first character, \w+ backtracks to leave one character before @, and the
        // domain part is kept. Example: local part "abcdef" becomes "a****f".
        return email.replaceAll("(\\w?)(\\w+)(\\w)(@\\w+\\.[a-z]+(\\.[a-z]+)?)","$1****$3$4");
    }

    public static String Flavor() {
        // Returns a fixed literal rather than the flavor that init reads from BuildConfig.
        return "rrga";
    }

    public static String getPackageName() {
        // The isPackage checks compare against this fixed literal.
        return "com.velnemex.micromall";
    }

    public static int getVersion() {
        // A fixed value, separate from the versionCode field filled by init.
        return 142;
    }

    public static String getVersionName() {
        return "4.1.20";
    }

    public static boolean isDebug() {
        // Always false, unlike getIsDebug, which reflects the parsed BuildConfig flag.
        return false;
    }

    /**
     * 奇偶数判断
     * @param a
     * @return
     */
    public static boolean isOddNumber(int a){
        // Tests the lowest bit, which also works for negative numbers in two's complement.
        // Example: -3 & 1 is 1, so it returns true, while 4 & 1 is 0, so it returns false.
        return (a & 1) != 0;
    }
}
