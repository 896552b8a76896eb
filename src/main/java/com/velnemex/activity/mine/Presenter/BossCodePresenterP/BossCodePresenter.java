/*
 * Three presenters, one each for deleting a card, loading card edit data and changing a turn, pass
 * the parameters their view supplies to a BossCodePostModel.AddCodelPostModel and relay the
 * model's callback events back onto view methods. Each presenter keeps the view it was built with
 * and creates its own model in its constructor, so the presenters share no state. A Post method
 * shows a loading message, reads the view's parameter map and hands the model an anonymous
 * callback whose error and dismiss methods forward one to one to the matching BaseOkHttpView
 * methods.
 */
package com.velnemex.activity.mine.Presenter.BossCodePresenterP;

import com.velnemex.activity.mine.Model.BossCodeModel.BossCodeCallBack;
import com.velnemex.activity.mine.Model.BossCodeModel.BossCodePostModel;
import com.velnemex.activity.mine.View.BossCodeView.BossCodeView;
import com.velnemex.info.MyCradEdit;
import com.velnemex.info.MyinfoTurn;

import java.util.ArrayList;

/**
 * Serves only as a namespace: classes nested in an interface are implicitly public and static, so
 * a presenter is created as new BossCodePresenter.CardDelPresenter(view) without an outer
 * instance.
 */
public interface BossCodePresenter {

    class CardDelPresenter{

        private BossCodeView.CardDelView view;

        private BossCodePostModel.AddCodelPostModel model;

        public CardDelPresenter(BossCodeView.CardDelView view) {
            this.view = view;
            model = new BossCodePostModel.AddCodelPostModel();
        }

        /**
         * The loading text is shown before getCardDelParams is read, so the parameters are taken
         * at call time; every later view update comes through the callback below.
         */
        public void PostCardDel(){
            view.showLoading("删除中...");
            model.PostCardDel(view.getCardDelParams(), new BossCodeCallBack.CardDelCallBack() {
                @Override
                public void CallOnSuccess() {
                    view.setOnSuccess();
                }

                @Override
                public void OnNetError() {
                    // The "Del" string is all that tells this network error apart from those of
                    // the other two presenters, which both pass "Edit".
                    view.showNetError("Del");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    // The code reported by the model is dropped here and the view always receives
                    // 0, while the edit and turn presenters pass the received code on.
                    view.showCordError(msg,0);
                }

                @Override
                public void CatchError(String msg) {
                    view.showCatchError(msg);
                }

                @Override
                public void LoseError(String msg) {
                    view.showLoseDialog(msg);
                }
            });
        }
    }

    class CardEditPresenter{

        private BossCodeView.CardEditView view;

        private BossCodePostModel.AddCodelPostModel model;

        public CardEditPresenter(BossCodeView.CardEditView view) {
            this.view = view;
            model = new BossCodePostModel.AddCodelPostModel();
        }

        public void PostCardEdit(){
            view.showLoading("数据加载中...");
            model.PostCardEdit(view.getCardEditParams(), new BossCodeCallBack.CardEditCallBack() {
                @Override
                public void CallTurn( ArrayList<MyinfoTurn> codeturn) {
                    view.setTurnData(codeturn);
                }

                @Override
                public void CallData(String msg, ArrayList<MyCradEdit> carddata) {
                    view.setCallData(msg,carddata);
                }

                @Override
                public void CallID(String turnid, String cardid, String shopid, String codeid) {
                    // The model delivers the four ids as strings, and each is parsed with
                    // Integer.valueOf, so "15" becomes 15; a null or non-numeric id throws
                    // NumberFormatException out of this callback, and setCallID is then not
                    // reached.
                    int turn = Integer.valueOf(turnid);
                    int cardId = Integer.valueOf(cardid);
                    int shopId = Integer.valueOf(shopid);
                    int codeId = Integer.valueOf(codeid);
                    view.setCallID(
                            turn,
                            cardId,
                            shopId,
                            codeId);
                }

                @Override
                public void OnNetError() {
                    view.showNetError("Edit");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    view.showCordError(msg,code);
                }

                @Override
                public void CatchError(String msg) {
                    view.showCatchError(msg);
                }

                @Override
                public void LoseError(String msg) {
                    view.showLoseDialog(msg);
                }
            });
        }
    }

    class CardChgTurnPresenter {

        private BossCodeView.CardChgTurnView view;

        private final BossCodePostModel.AddCodelPostModel model;

        public CardChgTurnPresenter(BossCodeView.CardChgTurnView view) {
            this.view = view;
            model = new BossCodePostModel.AddCodelPostModel();
        }

        public void PostCardChgTurn(){
            view.showLoading("保存中...");
            model.PostCardChgTurn(view.getCardChgTurnParams(), new BossCodeCallBack.CardChgturnCallBack() {
                @Override
                public void CallFinish() {
                    view.setFinish();
                }

                @Override
                public void OnNetError() {
                    // The tag is the same "Edit" that CardEditPresenter uses, so showNetError gets
                    // identical input for a failed turn change and a failed edit load.
                    view.showNetError("Edit");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    view.showCordError(msg,code);
                }

                @Override
                public void CatchError(String msg) {
                    view.showCatchError(msg);
                }

                @Override
                public void LoseError(String msg) {
                    view.showLoseDialog(msg);
                }
            });
        }
    }
}
