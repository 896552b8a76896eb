/*
 * Groups view contracts for separate network requests, each extending BaseOkHttpView. Each view
 * hands out its request parameters through a get...Params method and takes results back through
 * its set... methods. An implementing screen therefore supplies the input map and renders the
 * output. Most views have only one params getter; UpdateRateView also exposes a Context.
 */
package com.velnemex.activity.index.View.CallView;

import android.content.Context;

import com.velnemex.BaseOkHttpView;
import com.velnemex.info.MyInfoRateLevelsInfo;
import com.velnemex.info.MyinfoTurn;

import java.util.ArrayList;
import java.util.Map;

public interface Index3BaseView {
    interface CardIndexView extends BaseOkHttpView {
        Map<String, String> getCardIndexParams();

        void setTurn(ArrayList<MyinfoTurn> myinfoTurns);

        void setQrcodeUrl(String qrcodeUrl);

        void setCallCardNum(String call_card_num);
    }

    interface CardSaveView extends BaseOkHttpView {
        Map<String, String> getCardSaveParams();
    }

    interface GoodsPriceChangeView extends BaseOkHttpView {
        Map<String, String> getGoodsPriceChangeParams();

        void setGoodsData(String proID, String proURL, String nums);

        void setPriceData(String proID, String proURL, String nums);
    }

    interface DoPriceChangeView extends BaseOkHttpView {
        Map<String, String> getDoPriceChangeParams();

        void setFinish();
    }

    interface UpdateRateView extends BaseOkHttpView {
        /**
         * UpdateRateView is the only view here that exposes a Context alongside its params.
         */
        Context getDateContext();

        Map<String, String> getUpdateRateParams();

        /**
         * Both profit values arrive as Strings, like the other setters.
         */
        void setTopData(String tour1Profit, String tour2Profit);

        void setBottomData(String fee, String fee_time);

        void setUserGroup(String ugid);

        void setRateLevelsInfos(ArrayList<MyInfoRateLevelsInfo> rate_levels_info);
    }

    interface InviteView extends BaseOkHttpView {
        Map<String, String> getInviteParams();

        void setImgUrl(String define_poster_url);

        void setUserLevle(String levle);

        /**
         * Unlike the other setters, this one takes its two counts as ints rather than Strings.
         */
        void setNums(int nums, int nums2);
    }

    interface SmsSmsSendView extends BaseOkHttpView {
        Map<String, String> getSmsSmsSendParams();

        /**
         * The SMS view is told of success with no payload; the seller view below gets a String.
         */
        void setSuccess();
    }

    interface SellerAddSellerView extends BaseOkHttpView {
        Map<String, String> getSellerAddSellerParams();

        void setSuccess(String success);
    }
}
