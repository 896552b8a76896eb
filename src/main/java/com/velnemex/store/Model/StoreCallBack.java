/*
 * Contract the store-lead request reports to: name, image and notice each arrive in their own
 * call, the seven data strings arrive together in one call, and the shared error and dismissal
 * methods come from BaseCallBack.
 */
package com.velnemex.store.Model;

import com.velnemex.BaseCallBack;

public interface StoreCallBack {
    public interface StoreStoreLeadCallBack extends BaseCallBack {
        void CallStoreName(String StoreName);               //店铺名字
        void CallStoreTbimage(String StoreTbimage);         //店铺头像
        void CallStoreNotice(String StoreNotice);           //店铺通知
        /**
         * Argument order is positional and must match what StorePostModel passes and what the
         * presenter forwards to SetStoredata.
         */
        void CallStoredata(String getStoreIncome,
                           String getIncomeMonth,
                           String getOrderNums,
                           String getVisitorNum,
                           String getShare,
                           String getShareTitle,
                           String getShareDes);             //店铺收入
    }
}
