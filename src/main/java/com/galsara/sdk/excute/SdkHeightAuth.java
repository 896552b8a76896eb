/*
 * Builds a verification request from name, id number, phone and bank card, and the before hook
 * always adds type "four". Validation runs the id, name, mobile and card checks in that order and
 * stops at the first failure, so the listener gets at most one error. On a response it sets the
 * cached user's flag to "2", saves the user locally and starts a fresh user query. The inherited
 * response handling runs after that.
 */
package com.galsara.sdk.excute;

import android.content.Context;

import com.galsara.sdk.PaySDK;
import com.galsara.sdk.bean.User;
import com.galsara.sdk.greendao.dao.UserDaoOpt;
import com.galsara.sdk.utils.StringUtils;

/**
 * 高级认证接口
 */
public class SdkHeightAuth extends Excute {


    @Override
    public TAG getTag() {
        return TAG.HeightAuth;
    }


    @Override
    protected boolean onBefore(Context context, ExcuteListener listener) {
        mRequest.put("type", "four");
        return super.onBefore(context, listener);
    }

    /**
     * 证件姓名
     */
    public SdkHeightAuth name(String name) {
        mRequest.put("name", name);
        return this;
    }

    /**
     * 证件号码
     */
    public SdkHeightAuth citizenId(String citizenId) {
        // Stored under the key citizenIdNubmer, which checkParams reads back, so the two spellings
        // must stay identical.
        mRequest.put("citizenIdNubmer", citizenId);
        return this;
    }

    public SdkHeightAuth card(String card) {
        mRequest.put("card", card);
        return this;
    }

    public SdkHeightAuth phone(String phone) {
        mRequest.put("phone", phone);
        return this;
    }

    @Override
    protected boolean checkParams(ExcuteListener listener) {
        String name = mRequest.get("name");
        String citizenId = mRequest.get("citizenIdNubmer");
        String phone = mRequest.get("phone");
        String card = mRequest.get("card");

        if (!StringUtils.checkCitizenId(getTag(), listener, citizenId)) {
            return false;
        }
        if (!StringUtils.checkName(getTag(),listener,name)) {
            return false;
        }
        if (!StringUtils.checkMobile(getTag(),listener,new String[]{phone})) {
            return false;
        }
        if (!StringUtils.checkBankCard(getTag(),listener,card)) {
            return false;
        }


        return true;
    }


    @Override
    protected boolean onRespose(Context context, ExcuteListener listener, String respose) {
        User user = PaySDK.getInstance().getUser();
        // Without a cached user the local save is skipped, but the user query below still runs.
        if (user != null) {
            user.setHeightAuth("2");
            UserDaoOpt.saveData(user);
        }

        PaySDK.net(SdkUserQuery.class).excute(context);

        return super.onRespose(context, listener, respose);
    }
}
