/*
 * Builds a card unbind request from a card number and a card index, and rejects it when either one
 * is empty. On a response it first marks the cached user info as having no bound card, then starts
 * a fresh user query, then runs the inherited response handling.
 */
package com.galsara.sdk.excute;

import android.content.Context;
import android.content.SharedPreferences;

import com.orhanobut.logger.Logger;
import com.galsara.sdk.AppService;
import com.galsara.sdk.PaySDK;
import com.galsara.sdk.utils.SPName;
import com.galsara.sdk.utils.StringUtils;

/**
 * 用户解绑银行卡
 */
public class SdkCardUnBind extends Excute {

    @Override
    public TAG getTag() {
        return TAG.CardUnBind;
    }

    /**
     * 银行卡号
     */
    public SdkCardUnBind cardNo(String cardNo) {
        mRequest.put("cardNo", cardNo);
        return this;
    }

    /**
     * 银行标识
     */
    public SdkCardUnBind cardIdx(String cardIdx) {
        mRequest.put("cardIdx", cardIdx);
        return this;
    }

    @Override
    protected boolean checkParams(ExcuteListener listener) {
        String CardNo = mRequest.get("cardNo");
        String cardIdx = mRequest.get("cardIdx");

        // Both values go through one check, so the same message is reported whichever of the two
        // is missing.
        boolean isStringBel = StringUtils.checkNotEmpty(getTag(), listener, "ERROR:请传入银行卡号以及银行标识!",
                new String[]{CardNo, cardIdx});
        if (!isStringBel) return false;

        return true;
    }


    @Override
    protected boolean onRespose(Context context, ExcuteListener listener, String respose) {
        Logger.e("@data,解绑之后重新查询用户信息");
        SharedPreferences.Editor userSP = AppService.getPrefs(SPName.UserInfo).getEditor();
        userSP.putString("USER_BIND_CARD_FLAG", "0");
        // commit writes synchronously, so the cleared flag is stored before the user query below
        // starts.
        userSP.commit();

        // The user query is started with only a context, and this method does not wait for its
        // result.
        PaySDK.net(SdkUserQuery.class).excute(context);
        return super.onRespose(context, listener, respose);
    }

}
