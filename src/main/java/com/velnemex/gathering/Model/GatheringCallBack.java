/*
 * Callback contracts for the gathering requests: each extends BaseCallBack's shared dismiss and
 * error hooks and adds its own success hooks.
 */
package com.velnemex.gathering.Model;

import com.velnemex.BaseCallBack;

import java.util.HashMap;

public interface GatheringCallBack {

    /**
     * 首页显示类型
     */
    interface SkbIndexCallBack extends BaseCallBack {
        void CallData(Object object);

        void CallNotice(String notice);

        /**
         * Receives image URLs keyed by the integer keys of the response's img object.
         */
        void CallImage(HashMap<Integer, String> map);
    }

    /**
     * 经纬度上传
     */
    interface ChJfPaySetltCallBack extends BaseCallBack {
        void ShowSnackbar();//显示状态
    }
}
