/*
 * Starts WannooSearchActivity for result with request code 301 from an activity or a fragment,
 * passing the extra as "wannooData". It then reads the searched text back from the matching
 * result. Any exception while launching, such as a context that is not an AppCompatActivity, is
 * caught and shown as a failure toast.
 */
package com.velnemex.user.search;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.velnemex.tools.SkipResult;
import com.velnemex.base.tools.ToolsToast;

/**
 * 搜索帮助类
 */
public class WannooSearchHelper {

    //跳转到 搜索
    public static void toSearch(Context context, WannooSearchExtra extra) {
        try {
            Intent intent = getSearchIntent(context, extra);
            ((AppCompatActivity) context)
                    .startActivityForResult(intent, 301);
        } catch (Exception e) {
            ToolsToast.showToast("跳转失败！");
        }
    }

    //跳转到 搜索
    public static void toSearch(Fragment fragment, WannooSearchExtra extra) {
        try {
            Intent intent = getSearchIntent(fragment.getContext(), extra);
            fragment.startActivityForResult(intent, 301);
        } catch (Exception e) {
            ToolsToast.showToast("跳转失败！");
        }
    }

    //构建 搜索Intent
    private static Intent getSearchIntent(Context context, WannooSearchExtra extra) {
        Intent intent = new Intent();
        intent.setClass(context, WannooSearchActivity.class);
        intent.putExtra("wannooData", extra);
        return intent;
    }

    /**
     * 获取 搜索字符串
     */
    public static String getSearchStr(int requestCode, int resultCode, Intent data) {
        // Returns "" unless the request code is 301, SkipResult counts the result as success and
        // data exists. The caller also gets "" when the search screen set no result, as for
        // unchanged text or an opened link.
        if (requestCode == 301
                && SkipResult.isSuccess(resultCode)
                && data != null) {
            return data.getStringExtra("wannooData");
        }
        return "";
    }
}
