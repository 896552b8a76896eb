/*
 * Static helpers that gate features behind login and route users to the login screen. toLogin
 * starts LoginActivity for a result with request code 300, and isLoginBack and isLoginSuccess let
 * a caller's result handler recognise that return and the success code 5231. The
 * showMustLoginDialog overloads return false without any UI when Tools.isLogin() is true.
 * Otherwise they show a prompt whose confirm button calls toLogin and return true, telling callers
 * to stop the gated action. getPassword hashes its input with md5Encrypt twice.
 */
package com.velnemex.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.velnemex.all.MainActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsSkip;
import com.velnemex.tools.encrypt.ToolsEncrypt;

public class WannooLoginHelper {

    public static void toLogin(Context context) {
        ToolsSkip.toActivityForResult(context, LoginActivity.class, 300);
    }

    public static void loginToMain(Context context) {
        ToolsSkip.toActivity(context, MainActivity.class);
    }

    public static void toLogin(Fragment fragment) {
        ToolsSkip.toActivityForResult(fragment, LoginActivity.class, 300);
    }

    public static boolean showMustLoginDialog(Context context) {
        return showMustLoginDialog(context, false);
    }

    /**
     * With leave false, cancel only dismisses the dialog; with leave true it also finishes the
     * host Activity. The cast is inside a try, so a Context that is not an Activity just leaves
     * the dialog dismissed.
     */
    public static boolean showMustLoginDialog(final Context context, boolean leave) {
        if (Tools.isLogin()) {
            return false;
        }

        AlertDialog.Builder mDialog = new AlertDialog.Builder(context);
        mDialog.setMessage("该功能需要登录后才能使用！");
        mDialog.setNegativeButton(
                "取消",
                leave ? new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            ((Activity) context).finish();
                        } catch (Exception e) {
                        }
                    }
                }
                        : null);
        mDialog.setPositiveButton(
                "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toLogin(context);
                    }
                });
        mDialog.show();

        return true;
    }

    public static boolean showMustLoginDialog(Fragment fragment) {
        return showMustLoginDialog(fragment, false);
    }

    /**
     * Builds the dialog on fragment.getContext() and starts login from the fragment, so the result
     * comes back to it; any exception while finishing, such as a null getActivity() on a detached
     * fragment, is swallowed.
     */
    public static boolean showMustLoginDialog(final Fragment fragment, boolean leave) {
        if (Tools.isLogin()) {
            return false;
        }

        AlertDialog.Builder mDialog = new AlertDialog.Builder(fragment.getContext());
        mDialog.setMessage("该功能需要登录后才能使用！");
        mDialog.setNegativeButton(
                "取消",
                leave ? new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            fragment.getActivity().finish();
                        } catch (Exception e) {
                        }
                    }
                }
                        : null);
        mDialog.setPositiveButton(
                "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toLogin(fragment);
                    }
                });
        mDialog.show();

        return true;
    }

    public static String getPassword(String old) {
        // Two passes of ToolsEncrypt.md5Encrypt, the second applied to the first's output, so
        // equal inputs always give equal results.
        return ToolsEncrypt.md5Encrypt(ToolsEncrypt.md5Encrypt(old));
    }

    public static boolean isLoginBack(int requestCode){
        return requestCode == 300;
    }

    public static boolean isLoginSuccess(int resultCode){
        return resultCode == 5231;
    }

    /**
     * True only when both codes match, e.g. (300, 5231) gives true while (300, 0) or (1, 5231)
     * gives false.
     */
    public static boolean isLoginSuccess(int requestCode, int resultCode){
        return isLoginBack(requestCode) && isLoginSuccess(resultCode);
    }
}
