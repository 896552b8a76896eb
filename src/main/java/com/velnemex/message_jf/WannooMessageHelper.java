/*
 * Opens WannooMessageActivity for a result from either an activity or a fragment, always using the
 * request code MESSAGE_TO. It also tells callers whether a returned result belongs to that page,
 * and whether that page reported success through SkipResult.
 */
package com.velnemex.message_jf;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.velnemex.tools.SkipResult;
import com.velnemex.tools.ToolsSkip;

/**
 * 消息
 */
public class WannooMessageHelper {

    /**
     * 页面跳转
     */
    public static void toMessage(AppCompatActivity activity) {
        ToolsSkip.toActivityForResult(activity, WannooMessageActivity.class, MESSAGE_TO);
    }

    public static void toMessage(Fragment fragment) {
        ToolsSkip.toActivityForResult(fragment, WannooMessageActivity.class, MESSAGE_TO);
    }

    /**
     * 是否是消息页面返回
     * @return true 是
     */
    public static boolean isMessageSuccess(int requestCode, int resultCode) {
        // True only when the request code matches and SkipResult accepts the result code.
        return isMessageBack(requestCode) && SkipResult.isSuccess(resultCode);
    }

    public static boolean isMessageBack(int requestCode) {
        return MESSAGE_TO == requestCode;
    }

    /** 消息页面的 requestCode */
    private static final int MESSAGE_TO = 308;
}
