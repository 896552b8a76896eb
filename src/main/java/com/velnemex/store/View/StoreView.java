/*
 * Contract a screen implements for the store-lead request: it supplies the POST parameters and
 * receives the store name, image, notice and the seven data strings. The error and dismissal
 * display methods come from BaseOkHttpView.
 */
package com.velnemex.store.View;

import com.velnemex.BaseOkHttpView;

import java.util.HashMap;

public interface StoreView {
    public interface StoreLeadView extends BaseOkHttpView {
        HashMap<String, String> getParams();

        void SetStoreName(String StoreName);             //店铺名字

        void SetStoreTbimage(String StoreTbimage);       //店铺头像

        void SetStoreNotice(String StoreNotice);         //店铺通知

        void SetStoredata(String StoreIncome,            //店铺收入
                          String IncomeMonth,            //本月收入
                          String OrderNums,              //店铺订单
                          String VisitorNum,             //店铺访客
                          String Share,                  //店铺分享
                          String ShareTitle,             //店铺分享标题
                          String ShareDes);              //店铺分享描述
    }

}
