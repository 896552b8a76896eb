/*
 * Nested view contracts for the three card presenters: each extends BaseOkHttpView, supplies its
 * request parameters as a string map and receives the presenter's result calls.
 */
package com.velnemex.activity.mine.View.BossCodeView;

import com.velnemex.BaseOkHttpView;
import com.velnemex.info.MyCradEdit;
import com.velnemex.info.MyinfoTurn;

import java.util.ArrayList;
import java.util.Map;

public interface BossCodeView {

    interface CardDelView extends BaseOkHttpView{
        Map<String, String> getCardDelParams();

        void setOnSuccess();
    }

    interface CardEditView extends BaseOkHttpView{
        Map<String, String> getCardEditParams();

        void setCallData(String msg, ArrayList<MyCradEdit> carddata);

        /**
         * CardEditPresenter has already parsed these ids to int from the strings the model
         * reports.
         */
        void setCallID(int turnid, int cardid, int shopid, int codeid);

        void setTurnData(ArrayList<MyinfoTurn> codeturn);
    }

    interface CardChgTurnView extends BaseOkHttpView{
        Map<String, String> getCardChgTurnParams();

        void setFinish();
    }

}
