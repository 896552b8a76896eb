/*
 * Request contract: post store-info parameters and report the results through the callback.
 */
package com.velnemex.store.Model;

import java.util.Map;

public interface StoreModel {
   interface StoreStoreLead {
       //获取店铺信息
        void PostStoreStoreLead(Map<String,String> params, StoreCallBack.StoreStoreLeadCallBack CallBack);
    }




}
