/*
 * Groups presenters that each link one screen's view interface to its own post model for a single
 * request. Each presenter creates its model in the constructor. Its Post method reads the request
 * parameters from the view and passes them to the model with an anonymous callback, and that
 * callback forwards every result or error straight to the matching view method. Most Post methods
 * show a loading message first, and the callback's DisMiss forwards to the view's DisMiss. The
 * card index presenter is the only one that keeps state: a list of card entries that it reorders
 * and adds to across responses.
 */
package com.velnemex.activity.index.Presenter;

import com.velnemex.activity.index.Model.Index3BaseCallBack;
import com.velnemex.activity.index.Model.Index3BasePostModel;
import com.velnemex.activity.index.View.CallView.Index3BaseView;
import com.velnemex.info.MyInfoRateLevelsInfo;
import com.velnemex.info.MyinfoTurn;

import java.util.ArrayList;

/**
 * The interface only serves as a namespace. Classes nested in an interface are implicitly public
 * and static, so each presenter can be created without any enclosing instance.
 */
public interface IndexPresenter {

    /**
     * 邀请页数据
     */
    class InvitePresenter {
        /**
         * The view supplies the request parameters and receives every result and error. It is
         * never null-checked, so a null view fails at the first Post call.
         */
        private final Index3BaseView.InviteView view;
        private final Index3BasePostModel.InvitePostModel model;

        public InvitePresenter(Index3BaseView.InviteView view) {
            this.view = view;
            // Each presenter instance gets a fresh model, so two presenters never share model
            // state.
            model = new Index3BasePostModel.InvitePostModel();
        }

        /**
         * The loading message goes up before the request. The callbacks below then feed data and
         * errors back to the view, in whatever order and as many times as the model calls them.
         */
        public void PostInvite(){
            view.showLoading("数据加载中...");
            // The parameters are read when the request starts, so the view must hold its current
            // input before PostInvite is called.
            model.PostInvite(view.getInviteParams(), new Index3BaseCallBack.InviteCallBack() {
                @Override
                public void CallNums(int memberNum, int agentNum) {
                    // Both counts pass through unchanged as ints; no totals are formed here.
                    view.setNums(memberNum, agentNum);
                }

                @Override
                public void CallBgImg(String yqUrl) {
                    view.setImgUrl(yqUrl);
                }
                @Override
                public void CallUserLevle(String userLevel) {
                    view.setUserLevle(userLevel);
                }

                @Override
                public void OnNetError() {
                    // Network failures always show this fixed text. Server-side failures instead
                    // arrive through CodeError with the server's own message.
                    view.showNetError("网络错误...");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    // The view gets both the message and the numeric code, so it can react
                    // differently to particular codes.
                    view.showCordError(msg, code);
                }

                @Override
                public void CatchError(String msg) {
                    view.showCatchError(msg);
                }

                @Override
                public void LoseError(String msg) {
                    // LoseError is sent to a dialog rather than to the transient error handlers
                    // used above.
                    view.showLoseDialog(msg);
                }
            });
        }

    }

    /**
     * 费率信息
     */
    class UpdateRatePresenter {
        private final Index3BaseView.UpdateRateView view;
        private final Index3BasePostModel.UpdateRatePostModel model;

        public UpdateRatePresenter(Index3BaseView.UpdateRateView view) {
            this.view = view;
            model = new Index3BasePostModel.UpdateRatePostModel();
        }

        /**
         * Unlike the other requests, this one also passes a context obtained from the view as the
         * model's first argument.
         */
        public void PostUpdateRate(){
            view.showLoading("数据加载中...");
            model.PostUpdateRate(view.getDateContext(), view.getUpdateRateParams(), new Index3BaseCallBack.UpdateRateCallBack() {
                @Override
                public void CallUserGroup(String user_group) {
                    view.setUserGroup(user_group);
                }

                @Override
                public void CallTopData(String parent_group, String parent_name) {
                    view.setTopData(parent_group, parent_name);
                }

                @Override
                public void CallBottomData(String parent_phone, String parent_id) {
                    view.setBottomData(parent_phone, parent_id);
                }

                @Override
                public void CallRateLevelsInfos(ArrayList<MyInfoRateLevelsInfo> levelsInfos) {
                    // The list reaches the view as the same object the model produced. This
                    // presenter does not copy it.
                    view.setRateLevelsInfos(levelsInfos);
                }

                @Override
                public void OnNetError() {
                    view.showNetError("网络错误...");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    view.showCordError(msg, code);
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

    /**
     * 下级价格管理
     */
    class GoodsPriceChangePresenter {
        private final Index3BaseView.GoodsPriceChangeView view;
        private final Index3BasePostModel.GoodsPriceChangePostModel model;

        public GoodsPriceChangePresenter(Index3BaseView.GoodsPriceChangeView view) {
            this.view = view;
            model = new Index3BasePostModel.GoodsPriceChangePostModel();
        }

        /**
         * This presenter uses a different loading text from the invite and rate screens.
         */
        public void PostGoodsPriceChange() {
            view.showLoading("玩命加载中...");
            model.PostGoodsPriceChange(view.getGoodsPriceChangeParams(), new Index3BaseCallBack.GoodsPriceChangeCallBack() {
                @Override
                public void CallGoodsData(String img, String title, String buy_bei) {
                    view.setGoodsData(img, title, buy_bei);
                }

                @Override
                public void CallPriceData(String taobaoPrice, String suggestedPrice, String costPrice) {
                    // The three prices pass positionally, so the order must stay the same as in
                    // the view's setPriceData signature.
                    view.setPriceData(taobaoPrice, suggestedPrice, costPrice);
                }

                @Override
                public void OnNetError() {
                    view.showNetError("网络错误...");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    view.showCordError(msg, code);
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

    /**
     * 修改下级价格
     */
    class DoPriceChangePresenter {
        private final Index3BaseView.DoPriceChangeView view;
        private final Index3BasePostModel.DoPriceChangePostModel model;

        public DoPriceChangePresenter(Index3BaseView.DoPriceChangeView view) {
            this.view = view;
            model = new Index3BasePostModel.DoPriceChangePostModel();
        }

        /**
         * Despite the method name, this submits through the model's PostDoPriceChange using the
         * view's DoPriceChange parameters.
         */
        public void PostGoodsPriceChange() {
            view.showLoading("价格提交中...");
            model.PostDoPriceChange(view.getDoPriceChangeParams(), new Index3BaseCallBack.DoPriceChangeCallBack() {
                @Override
                public void CallFinish() {
                    // The success callback carries no data. The view decides what finishing means.
                    view.setFinish();
                }

                @Override
                public void OnNetError() {
                    view.showNetError("网络错误...");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    view.showCordError(msg, code);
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

    /**
     * 会员办卡
     */
    class CardIndexPresenter {
        private final Index3BaseView.CardIndexView view;
        private final Index3BasePostModel.CardIndexPostModel model;
        /**
         * Holds the ordered card entries between responses. It is emptied only by ClearArray,
         * never by PostCardIndex itself.
         */
        private final ArrayList<MyinfoTurn> turns;

        public CardIndexPresenter(Index3BaseView.CardIndexView view) {
            this.view = view;
            turns = new ArrayList<>();
            model = new Index3BasePostModel.CardIndexPostModel();
        }

        /**
         * Call this before repeating PostCardIndex. Otherwise the cards from the earlier response
         * stay in the list and the new ones are added after them, giving duplicates.
         */
        public void ClearArray(){
            turns.clear();
        }

        /**
         * No loading message is shown for this request, unlike most presenters here.
         */
        public void PostCardIndex() {
            model.PostCardIndex(view.getCardIndexParams(), new Index3BaseCallBack.CardIndexCallBack() {
                @Override
                public void setCardImg(ArrayList<MyinfoTurn> arrayList) {
                    // 默认卡片放在最前面
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (arrayList.get(i).getDefaultid() == 1) {
                            turns.add(0, arrayList.get(i));
                        } else {
                            turns.add(arrayList.get(i));
                        }
                    }
                    // The view receives the presenter's own list. If the view keeps that
                    // reference, a later ClearArray or response changes what it holds.
                    view.setTurn(turns);
                }

                @Override
                public void CallQrcodeUrl(String qrcodeUrl) {
                    // The QR code URL passes through without any processing here.
                    view.setQrcodeUrl(qrcodeUrl);
                }

                @Override
                public void CallCardNum(String cardNum) {
                    // The card number is forwarded as a string, unchanged.
                    view.setCallCardNum(cardNum);
                }

                @Override
                public void OnNetError() {
                    view.showNetError("网络错误...");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    view.showCordError(msg, code);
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

    /**
     * 卡片信息保存
     */
    class CardSavePresenter {
        private final Index3BaseView.CardSaveView view;
        private final Index3BasePostModel.CardSavePostModel model;

        public CardSavePresenter(Index3BaseView.CardSaveView view) {
            this.view = view;
            model = new Index3BasePostModel.CardSavePostModel();
        }

        /**
         * There is no loading message, and only error and DisMiss callbacks are overridden. A save
         * therefore sends no success data to the view through this presenter.
         */
        public void PostCardSave() {
            model.PostCardSave(view.getCardSaveParams(), new Index3BaseCallBack.CardSaveCallBack() {

                @Override
                public void OnNetError() {
                    // Shares the fixed network-error text used by every presenter here.
                    view.showNetError("网络错误...");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    // Server error codes reach the view unchanged, just as in the other
                    // presenters.
                    view.showCordError(msg, code);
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

    /**
     * 添加新用户
     */
    class SellerAddSellerPresenter {
        private final Index3BaseView.SellerAddSellerView view;
        private final Index3BasePostModel.SellerAddSellerPostModel model;

        public SellerAddSellerPresenter(Index3BaseView.SellerAddSellerView view) {
            this.view = view;
            model = new Index3BasePostModel.SellerAddSellerPostModel();
        }

        /**
         * Despite the method name, this adds a new user through PostSellerAddSeller and uses the
         * view's SellerAddSeller parameters.
         */
        public void PostSmsSmsSend() {
            view.showLoading("正在添加新用户...");
            // The callback type is SellerAddSellerCallBacl, spelled exactly as the model's
            // interface declares it.
            model.PostSellerAddSeller(view.getSellerAddSellerParams(), new Index3BaseCallBack.SellerAddSellerCallBacl() {

                @Override
                public void CallSuccess(String success_url) {
                    // On success the view receives a URL from the response, not a plain flag.
                    view.setSuccess(success_url);
                }

                @Override
                public void OnNetError() {
                    view.showNetError("网络错误...");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    view.showCordError(msg, code);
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

    /**
     * 验证码发送
     */
    class SmsSmsSendPresenter {
        private final Index3BaseView.SmsSmsSendView view;
        private final Index3BasePostModel.SmsSmsSendPostModel model;

        public SmsSmsSendPresenter(Index3BaseView.SmsSmsSendView view) {
            this.view = view;
            model = new Index3BasePostModel.SmsSmsSendPostModel();
        }

        /**
         * This is the presenter that actually requests a verification code. It shows its own
         * loading text first.
         */
        public void PostSmsSmsSend() {
            view.showLoading("获取验证码中...");
            model.PostSmsSmsSend(view.getSmsSmsSendParams(), new Index3BaseCallBack.SmsSmsSendCallBack() {

                @Override
                public void CallSuccess() {
                    // Success carries no payload. Any countdown or confirmation is left to the
                    // view.
                    view.setSuccess();
                }

                @Override
                public void OnNetError() {
                    view.showNetError("网络错误...");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    view.showCordError(msg, code);
                }

                @Override
                public void CatchError(String msg) {
                    // Errors caught while the model handles the request surface here as a message
                    // only, with no code.
                    view.showCatchError(msg);
                }

                @Override
                public void LoseError(String msg) {
                    // This is the last of the error channels every presenter forwards. Each of
                    // them goes to the view unchanged.
                    view.showLoseDialog(msg);
                }
            });
        }

    }
}
