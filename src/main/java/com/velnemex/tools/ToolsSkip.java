/*
 * Handles screen navigation: it resolves a route string to a native screen or falls back to the
 * in-app web page, starts activities by class or class name, opens external views and other apps,
 * and builds fragments by name. The public toActivityByUrl overloads all lead into one private
 * method. That method asks WebRoute for an identifier, builds the intent through
 * getIntentByIdentify, and launches it from whichever of activity, fragment or context is
 * non-null, in that order of priority. Launches from an activity or fragment use request code 299.
 * Many launchers catch failures and report them with a toast instead of throwing.
 */
package com.velnemex.tools;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.socks.library.KLog;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.info.extra.ExtraWeb;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.web.WebActivity;
import com.velnemex.web.WebIdentifyName;
import com.velnemex.web.WebRoute;

public class ToolsSkip {

    public static boolean toActivityByUrl(Fragment fragment, String route) {
        return toActivityByUrl(null, fragment, null, route, null);
    }

    public static boolean toActivityByUrl(AppCompatActivity activity, String route) {
        return toActivityByUrl(activity, null, null, route, null);
    }

    public static boolean toActivityByUrl(Context context, String route) {
        return toActivityByUrl(null, null, context, route, null);
    }

    /**
     * Builds an ExtraWeb carrying the title so the fallback web page can show it; the native route
     * path does not use it.
     */
    public static boolean toActivityByUrl(Context context, String route, String webTitle) {
        ExtraWeb extraWeb = new ExtraWeb();
        extraWeb.setUrl(route);
        extraWeb.setTitle(webTitle);
        return toActivityByUrl(null, null, context, route, extraWeb);
    }

    public static boolean toActivityByUrl(Context context, ExtraWeb extraWeb) {
        // The route is read from extraWeb, so extraWeb must be non-null here.
        return toActivityByUrl(null, null, context, extraWeb.getUrl(), extraWeb);
    }

    //根据路径跳转页面
    private static boolean toActivityByUrl(AppCompatActivity activity,
                                           Fragment fragment,
                                           Context context,
                                           String route,
                                           ExtraWeb extraWeb) {
        KLog.e("wannoo根据路径" + route);
        // A null or empty route launches nothing and reports false.
        if (TextUtils.isEmpty(route)) {
            return false;
        }
        try {
            // An empty identifier means the route has no native screen, so control drops to the
            // web fallback below.
            String identify = WebRoute.getRouteIdentify(route);
            if (!TextUtils.isEmpty(identify)) {
                Intent intent = getIntentByIdentify(identify);
                if (null != activity) {
                    // 299 is the same request code the toWeb overloads use, so the caller's
                    // onActivityResult sees one code for both native and web screens.
                    activity.startActivityForResult(intent, 299);
                } else if (null != fragment) {
                    fragment.startActivityForResult(intent, 299);
                } else {
                    context.startActivity(intent);
                }
                return true;
            }
        } catch (Exception e) {
            Log.e("wannoo", "根据路径（" + route + "）跳转页面失败", e);
        }

        // Callers without their own ExtraWeb get one that holds only the route as its URL.
        if (null == extraWeb) {
            extraWeb = new ExtraWeb();
            extraWeb.setUrl(route);
        }
        if (null != activity) {
            toWeb(activity, extraWeb);
        } else if (null != fragment) {
            toWeb(fragment, extraWeb);
        } else {
            toWeb(context, extraWeb);
        }

        // false means the web fallback was used, not that nothing opened; true comes back only
        // when a native screen was started.
        return false;
    }

    /**
     * Passes the ExtraWeb under the wannooData key and starts WebActivity without asking for a
     * result.
     */
    public static void toWeb(Context context, ExtraWeb extraWeb) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("wannooData", extraWeb);
        context.startActivity(intent);
    }

    private static void toWeb(AppCompatActivity activity, ExtraWeb extraWeb) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("wannooData", extraWeb);
        activity.startActivityForResult(intent, 299);
    }

    private static void toWeb(Fragment fragment, ExtraWeb extraWeb) {
        Intent intent = new Intent(fragment.getContext(), WebActivity.class);
        intent.putExtra("wannooData", extraWeb);
        fragment.startActivityForResult(intent, 299);
    }

    /**
     * Turns an identifier into an explicit intent. The part before a dash picks the
     * WebIdentifyName, whose getName supplies the target class, and the part after the dash
     * becomes an extra. Identifiers without a dash get fixed integer extras instead.
     */
    public static Intent getIntentByIdentify(String identify) {
        Intent intent = new Intent();
        WebIdentifyName name;
        String attach;
        // For example "upgrade-2" splits into name upgrade and attach "2", which is stored as the
        // type extra; any other dashed name stores attach under wannooData.
        if (identify.contains("-")) {
            String[] identifys = identify.split("-");
            name = WebIdentifyName.valueOf(identifys[0]);
            attach = identifys[1];

            switch (name) {
                case upgrade:
                    intent.putExtra("type", attach);
                    break;
                case goods:
                    intent.putExtra("wannooData", attach);
                    break;
                default:
                    intent.putExtra("wannooData", attach);
                    break;
            }
        } else {
            // valueOf throws IllegalArgumentException for names not in the enum, which
            // toActivityByUrl catches so it can fall back to the web page.
            name = WebIdentifyName.valueOf(identify);
            switch (name) {

                // These integers go under wannooData; mqr and ucenter both pass 3.
                case qrcode://支付
                    intent.putExtra("wannooData", 0);
                    break;
                case bk://余额
                    intent.putExtra("wannooData", 1);
                    break;
                case loan://贷款
                    intent.putExtra("wannooData", 2);
                    break;
                case mqr://我的二维码
                    intent.putExtra("wannooData", 3);
                    break;
                case gasqr://加油
                    intent.putExtra("wannooData", 4);
                    break;
                case ucenter://个人中心
                    intent.putExtra("wannooData", 3);
                    break;


                //订单列表
                case order1://待付款
                    // Order identifiers select a list position under the Position key: order1 to
                    // order3 give 0 to 2, and order5 gives 3.
                    intent.putExtra("Position", 0);
                    break;
                case order2://待发货
                    intent.putExtra("Position", 1);
                    break;
                case order3://待收货
                    intent.putExtra("Position", 2);
                    break;
                case order5://已完成
                    intent.putExtra("Position", 3);
                    break;

                // Any other name carries no extra, only the target class.
                default:
                    break;
            }
        }
        // The class name comes from the enum entry and the package from Tools.getPackageName, so
        // the target must be registered under that package.
        intent.setClassName(Tools.getPackageName(), name.getName());
        return intent;
    }

    public static void toWebByXml(Context context, String xml) {
        // Empty XML shows a toast and opens nothing.
        if (TextUtils.isEmpty(xml)) {
            ToolsToast.showToast("数据有点问题！");
            return;
        }

        ExtraWeb extraWeb = new ExtraWeb();
        // The web page receives XML content instead of a URL.
        extraWeb.setXml(xml);
        toWeb(context, extraWeb);
    }

    public static void toActivity(Context context, WebIdentifyName name) {
        toActivity(context, name.getName());
    }

    public static void toActivity(Context context, String className) {
        try {
            Intent intent = new Intent();
            // Unlike the other class-name launchers, this one takes its package from
            // Tools.getApplicationId.
            intent.setClassName(Tools.getApplicationId(), className);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as a class that cannot be resolved, ends in the generic toast from
            // skipError.
            skipError(e);
        }
    }

    public static void toActivity(Context context, Class<?> clazz) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, clazz);
            context.startActivity(intent);
        } catch (Exception e) {
            skipError(e);
        }
    }

    public static void toActivityForResult(Context context, String className, int requestCode) {
        // The context is cast to AppCompatActivity, so a plain Context makes the launch fail
        // inside this try and end in the skipError toast.
        try {
            Intent intent = new Intent();
            intent.setClassName(Tools.getPackageName(), className);
            ((AppCompatActivity) context).startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            skipError(e);
        }
    }

    public static void toActivityForResult(Context context, Class<?> clazz, int requestCode) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, clazz);
            ((AppCompatActivity) context).startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            skipError(e);
        }
    }

    public static void toActivityForResult(Fragment fragment, String className, int requestCode) {
        // An empty class name returns quietly, without a toast.
        if (TextUtils.isEmpty(className)) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setClassName(Tools.getPackageName(), className);
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            skipError(e);
        }
    }

    public static void toActivityForResult(Fragment fragment, Class<?> clazz, int requestCode) {
        try {
            Intent intent = new Intent();
            intent.setClass(fragment.getContext(), clazz);
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            skipError(e);
        }
    }

    /**
     * Never returns null: if the name cannot be instantiated, a toast is shown and an empty
     * Fragment takes its place.
     */
    public static Fragment getFragment(Context context, String fragmentName) {
        try {
            return Fragment.instantiate(context, fragmentName);
        } catch (Exception e) {
            ToolsToast.showToast("页面出了点问题了");
            return new Fragment();
        }
    }

    private static void skipError(Exception e) {
        ToolsToast.showToast("界面跳转失败！");
    }

    /**
     * Supplies a default error message so that failures show a toast.
     */
    public static boolean toActionView(Context context, String url) {
        return toActionView(context, url, "外部应用开启失败！");
    }

    /**
     * @param context      context
     * @param url          http
     * @param errorMessage error
     * @return true-成功；false-失败；
     */
    public static boolean toActionView(Context context, String url, String errorMessage) {
        try {
            // An empty url returns false with no toast and no log.
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            // The toast appears only when errorMessage is non-empty; the failure is logged either
            // way.
            if (!TextUtils.isEmpty(errorMessage)) {
                ToolsToast.showLongToast(errorMessage);
                Log.e("wannoo", "跳转外部应用失败" + errorMessage, e);
            } else {
                Log.e("wannoo", "跳转外部应用失败", e);
            }
        }
        return false;
    }

    /**
     * The third argument becomes toActionView's errorMessage, so it is the toast text shown on
     * failure; an empty qq returns false at once.
     */
    public static boolean toQQ(Context context, String qq, String phone) {
        if (!TextUtils.isEmpty(qq)) {
            return toActionView(
                    context,
                    "mqqwpa://im/chat?chat_type=wpa&uin="
                            + qq
                            + "&version=1&src_type=web&web_src=www.shop.example",
                    phone
            );
        }
        return false;
    }

    public static boolean toQQ(Context context, String qq) {
        // Passing an empty error message means failures are only logged, with no toast.
        return toQQ(context, qq, "");
    }

    public static void openWechat(Context context) {
        try {
            Intent intent = new Intent();
            // Targets a fixed launcher component; FLAG_ACTIVITY_NEW_TASK lets this start from a
            // non-activity context.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("跳转", "无法跳转到微信", e);
            ToolsToast.showToast("跳转微信失败！请确认您已安装最新版本微信客户端");
        }
    }

    public static void openAlipay(Context context) {
        try {
            // Any failure, such as no installed app handling this scheme, ends in a log and a
            // toast rather than an exception.
            Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("跳转", "无法跳转到支付宝", e);
            ToolsToast.showToast("跳转支付宝失败！请确认您已安装最新版本支付宝客户端");
        }
    }

    public static boolean openQQ(Context context) {
        try {
            // Tries the first package's launch intent; if starting it throws, the second package
            // is tried, and the toast appears only when both fail.
            context.startActivity(
                    context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq")
            );
            return true;
        } catch (Exception e) {
            Log.e("", "无法跳转到QQ", e);
            try {
                context.startActivity(
                        context.getPackageManager().getLaunchIntentForPackage("com.tencent.tim")
                );
                return true;
            } catch (Exception e2) {
                Log.e("跳转", "无法跳转到TIM", e2);
                ToolsToast.showToast("跳转QQ失败！请确认您已安装最新版本手机QQ客户端");
            }
        }
        return false;
    }

    public static void toGoodsDetails(Context context, String id) {
        Intent intent = new Intent();
        // This is not wrapped in try, so any exception from resolving or starting the screen
        // reaches the caller.
        intent.setClassName(context, WebIdentifyName.goods.getName());
        intent.putExtra("wannooData", id);
        context.startActivity(intent);
    }

    public static void toGoodsDetails(Context context, String id, int type) {
        Intent intent = new Intent();
        String name = WebIdentifyName.goods.getName();
        // type 2 opens the book screen, 5 a fixed details class, and any other value the goods
        // screen; the id always goes under wannooData.
        if (2 == type) {
            name = WebIdentifyName.book.getName();
        } else if (5 == type) {
            name = "com.velnemex.index.daxuec.IndexDaxuecDetailsActivity";
        }

        intent.setClassName(context, name);
        intent.putExtra("wannooData", id);
        context.startActivity(intent);
    }

}
