/*
 * Declares one request interface per home-screen call. Each takes the request parameters as a
 * string map and the matching Index3BaseCallBack listener, which receives the outcome
 * asynchronously.
 */
package com.velnemex.activity.index.Model;

import android.content.Context;

import java.util.Map;

public interface Index3BaseModel {


    interface SellerAddSellerModel {

        //新增商户
        void PostSellerAddSeller(Map<String, String> map, Index3BaseCallBack.SellerAddSellerCallBacl CallBacl);


    }



    interface InviteModel {

        //帮朋友开通
        void PostInvite(Map<String, String> map, Index3BaseCallBack.InviteCallBack CallBacl);


    }

    interface SmsSmsSendModel {

        //快捷开通短信接口
        void PostSmsSmsSend(Map<String, String> map, Index3BaseCallBack.SmsSmsSendCallBack CallBacl);


    }

    /**
     * Unlike the others, this one takes a Context. The implementation uses it to reach the
     * ToolsSave cache before deciding whether to go to the network at all.
     */
    interface UpdateRateModel {

        //在线升级
        void PostUpdateRate(Context context, Map<String, String> map, Index3BaseCallBack.UpdateRateCallBack CallBacl);

    }

    interface DoPriceChangeModel {
        //设置商品价格
        void PostDoPriceChange(Map<String, String> map, Index3BaseCallBack.DoPriceChangeCallBack CallBacl);

    }

    interface GoodsPriceChangeModel {
        //设置商品价格
        void PostGoodsPriceChange(Map<String, String> map, Index3BaseCallBack.GoodsPriceChangeCallBack CallBacl);

    }

    interface CardSaveModel {
        //BOSS编辑保存
        void PostCardSave(Map<String, String> map, Index3BaseCallBack.CardSaveCallBack CallBacl);
    }

    interface CardIndexModel {
        //BOSS卡首页
        void PostCardIndex(Map<String, String> map, Index3BaseCallBack.CardIndexCallBack CallBacl);
    }
}
