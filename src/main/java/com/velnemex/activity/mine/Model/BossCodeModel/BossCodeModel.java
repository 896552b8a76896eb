/*
 * The contract for the card requests: each method takes form parameters to post and a listener for
 * the outcome, and AddCodelPostModel implements it.
 */
package com.velnemex.activity.mine.Model.BossCodeModel;

import java.util.Map;

public interface BossCodeModel {
    interface  AddCodeModel  {
        void PostCardEdit (Map<String,String > params, BossCodeCallBack.CardEditCallBack callBack);

        void PostCardDel(Map<String,String > params, BossCodeCallBack.CardDelCallBack callBack);

        void PostCardChgTurn(Map<String,String > params, BossCodeCallBack.CardChgturnCallBack callBack);
    }

}
