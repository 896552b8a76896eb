/*
 * Queries one user by phone number and turns the answer into the SDK's stored user. A record is
 * saved in UserDaoOpt under that phone, and the flags are copied into the UserInfo preferences.
 * The HeightAuth value is not in the answer, so it is carried over from the record already stored
 * for the phone, or left empty.
 */
package com.galsara.sdk.excute;

import android.content.Context;
import android.content.SharedPreferences;

import com.galsara.sdk.AppService;
import com.galsara.sdk.PaySDK;
import com.galsara.sdk.bean.User;
import com.galsara.sdk.excute.respose.KeyUserQuery;
import com.galsara.sdk.greendao.dao.UserDaoOpt;
import com.galsara.sdk.utils.SPName;
import com.galsara.sdk.utils.StringUtils;

/**
 * Queries the user by phone and stores the answer as the SDK's user and its flags.
 */
public class SdkUserQuery extends Excute<KeyUserQuery> {

    @Override
    public TAG getTag() {
        return TAG.UserQuery;
    }

    public SdkUserQuery phone(String phone) {
        mRequest.putParam("mobileNo", phone);
        return this;
    }

    @Override
    protected boolean onBefore(Context context, ExcuteListener listener) {
        // Without phone(...) the stored user's phone is queried again.
        if (mRequest.getParam("mobileNo") == null)
            mRequest.putParam("mobileNo", PaySDK.getInstance().getUserPhone());
        return super.onBefore(context, listener);
    }

    @Override
    protected boolean checkParams(ExcuteListener listener) {
        // The phone is checked as a one-element array. An unset phone with no stored user fails
        // here.
        return StringUtils.checkPhone(getTag(), listener, new String[]{mRequest.getParam("mobileNo")});
    }

    @Override
    protected boolean onRespose(Context context, ExcuteListener listener, String json) {
        KeyUserQuery key = getKeyRespose(KeyUserQuery.class, json);
        String phone = mRequest.getParam("mobileNo");
        // The old record is read before saveData replaces it, because the only copy of HeightAuth
        // lives in that record.
        User old = UserDaoOpt.queryForId(phone);
        User user = new User();
        user.setMobileNo(phone);
        user.setRealName(key.realName());
        user.setAuthenFlag(key.authenFlag());
        user.setCashCardFlag(key.cashCardFlag());
        user.setCustomerId(key.customerId());
        // For a phone queried for the first time, HeightAuth is "", not null.
        user.setHeightAuth(old == null ? "" : old.getHeightAuth());
        // The key is the phone number, so the old record for the phone is overwritten.
        UserDaoOpt.saveData(user);
        SharedPreferences.Editor editor = AppService.getPrefs(SPName.UserInfo).getEditor();
        editor.putString("USER_PHONE", phone);
        editor.putString("USER_AUTH_FLAG", key.authenFlag());
        editor.putString("USER_BIND_CARD_FLAG", key.cashCardFlag());
        editor.putString("USER_CUSTOMERID_FLAG", key.customerId());
        editor.putString("USER_HEIGEHT_FLAG", user.getHeightAuth());
        // commit() writes synchronously, so the preferences hold the new flags once the response
        // is handled.
        editor.commit();
        return true;
    }
}
