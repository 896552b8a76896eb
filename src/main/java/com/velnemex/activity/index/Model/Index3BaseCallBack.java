/*
 * Declares the success callbacks for each home-screen request, one nested interface per request.
 * Each extends BaseCallBack, which supplies the shared outcomes the request classes call (DisMiss,
 * OnNetError, CodeError, LoseError, CatchError) and the loge and gson members they use.
 */
package com.velnemex.activity.index.Model;

import com.velnemex.BaseCallBack;
import com.velnemex.info.MyInfoRateLevelsInfo;
import com.velnemex.info.MyinfoTurn;

import java.util.ArrayList;

//首页所有的接口


public interface Index3BaseCallBack {

    interface CardIndexCallBack extends BaseCallBack {
        void CallCardNum(String mCardNumber);

        void CallQrcodeUrl(String mQrcodeUrl);

        void setCardImg(ArrayList<MyinfoTurn> CarouselList);
    }

    /**
     * Declares nothing of its own, so a successful save is signalled only through the inherited
     * BaseCallBack methods.
     */
    interface CardSaveCallBack extends BaseCallBack {
    }

    interface GoodsPriceChangeCallBack extends BaseCallBack {
        //商品ID，商品名称，商品图片
        void CallGoodsData(String goodsId, String goodsName, String tbImage);
        //商品价格，佣金，建议价格
        void CallPriceData(String price, String brokerage, String suggestPrice);
    }

    interface DoPriceChangeCallBack extends BaseCallBack {
        void CallFinish();
    }

    interface UpdateRateCallBack extends BaseCallBack {
        void CallUserGroup(String userGroup);

        void CallTopData(String TopImg, String TopLink);

        void CallBottomData(String BottomImg, String BottomLink);

        void CallRateLevelsInfos(ArrayList<MyInfoRateLevelsInfo> levels_infos);
    }

    interface SmsSmsSendCallBack extends BaseCallBack {
        void CallSuccess();
    }

    interface InviteCallBack extends BaseCallBack {
        void CallUserLevle(String userLevle);

        void CallBgImg(String bgimg);

        /**
         * Receives card_nums and then jpdz_nums from the invite reply, in that argument order.
         */
        void CallNums(int cardNums, int jpdzNums);

    }

    interface SellerAddSellerCallBacl extends BaseCallBack {

        void CallSuccess(String msg);

    }


}
