/*
 * Starts the result screens for the liveness, ID card and bank card flows with
 * startActivityForResult, and turns TStatus engine codes into Chinese messages. Each launch
 * carries its own request code, so the caller's onActivityResult can tell which flow returned. The
 * ID card and bank flows share one intent builder that targets SampleIdcardResult and adds the
 * user id; they differ only in the card_type extra and the request code.
 */
package com.tordalor.liveness.sample.wannoo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.idcard.TStatus;
import com.tordalor.liveness.sample.SampleSaaSResultActivity;
import com.tordalor.liveness.sample.idcard_captor.SampleIdcardResult;

public class OliveappClient {

    /**
     * The four request codes are distinct, so a result can be matched to the flow that started it
     * by comparing against these constants.
     */
    public static final int REQUEST_CODE_IDCARD_FRONT = 2315;
    public static final int REQUEST_CODE_IDCARD_BACK = 2316;
    public static final int REQUEST_CODE_BANK = 2317;
    public static final int REQUEST_CODE_LIVENESS = 2318;

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException instead
     * of launching.
     */
    public static void toLiveness(Context context, String imageByteArray) {
        Intent intent = new Intent(context, SampleSaaSResultActivity.class);
        intent.putExtra("imageByteArray", imageByteArray);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_LIVENESS);
    }

    public static void toIdcard(Context context, boolean isBack, String userId) {
        Intent intent = getIdResultIntent(context, userId);
        // isBack picks both the card_type extra and the request code, so a back-side capture
        // always comes back under REQUEST_CODE_IDCARD_BACK.
        intent.putExtra("card_type", isBack ? 273 : 272);
        ((Activity) context).startActivityForResult(intent, isBack ? REQUEST_CODE_IDCARD_BACK : REQUEST_CODE_IDCARD_FRONT);
    }

    public static void toBank(Context context, String userId) {
        Intent intent = getIdResultIntent(context, userId);
        intent.putExtra("card_type", 22221);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_BANK);
    }

    private static Intent getIdResultIntent(Context context, String userId) {
        Intent intent = new Intent(context, SampleIdcardResult.class);
        intent.putExtra("userId", userId);
        return intent;
    }

    /***
     * 错误提示信息
     */
    public static String getTStatusErrorMessage(TStatus status) {
        // Any status not listed here falls to the default and yields an empty string, which
        // callers can test for emptiness.
        switch (status) {
            case TR_NO_SUPPOR:
                return "未打开功能开关";
            case TR_BUILD_ERR:
                return "绑定项目错误";
            case TR_FAIL:
                return "引擎初始化失败";
            case TR_TIME_OUT:
                return "引擎过期";
            default:
                return "";
        }
    }
}
