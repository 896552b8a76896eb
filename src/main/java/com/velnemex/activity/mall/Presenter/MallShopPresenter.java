/*
 * Presenters that connect mall screens to their network models. Each nested class is built with
 * one view and creates its own model instance; its Post method reads the request parameters from
 * the view at call time and hands them to the model with an anonymous callback. The model then
 * calls that callback, and each callback method forwards its data or error to one matching view
 * method. No state is shared between the nested classes, so each screen owns a separate presenter.
 * The only required order is to construct the presenter with a view first, then call its Post
 * method as often as needed.
 */
package com.velnemex.activity.mall.Presenter;

import com.velnemex.activity.mall.Model.MallShopCallBack;
import com.velnemex.activity.mall.Model.MallShopPostModel;
import com.velnemex.activity.mall.View.CallView.MallShopCallView;
import com.velnemex.info.InfoCouponIndex;
import com.velnemex.info.InfoMallAddress;
import com.velnemex.info.InfoMallShop;
import com.velnemex.info.MyInfoCategoryGoods;
import com.velnemex.info.MyInfoMineCollect0;
import com.velnemex.info.MyInfoMineCollect1;
import com.velnemex.info.MyInfoSourceIndexCates;
import com.velnemex.info.MyInfoSourceIndexGoods;
import com.velnemex.info.MyinfoMallIndex;
import com.velnemex.info.MyinfoSourceAreaarea;
import com.velnemex.info.MyinfoSourceIndexOrders;

import java.util.ArrayList;

/**
 * Used only as a namespace: the nested classes are implicitly static, so they are created directly
 * as MallShopPresenter.X without any outer instance, and none of them implements this interface.
 */
public interface MallShopPresenter {

    /**
     * Loads the user's collected items, which the model returns as two separate lists that go to
     * two separate view setters.
     */
    class CollectMy {

        /**
         * Created once in the constructor and reused for every PostCollectMy call, so repeated
         * loads share one model object.
         */
        private MallShopPostModel.PostCollectMy model;
        /**
         * Every callback reads this field, so the view must outlive any request still in flight.
         */
        private MallShopCallView.CollectMyView view;

        public CollectMy(MallShopCallView.CollectMyView view) {
            model = new MallShopPostModel.PostCollectMy();
            this.view = view;
        }

        /**
         * Shows the loading text before the request starts; closing it depends on the model
         * calling DisMiss, which is the only callback here that forwards to view.DisMiss.
         */
        public void PostCollectMy() {
            view.showLoading("商品收藏加载中...");
            // The params are fetched from the view on each call rather than cached, so changes the
            // view makes between calls, such as a new page or filter, are picked up.
            model.PostCollectMy(view.getCollectMyParams(),
                    new MallShopCallBack.CollectMyCallBack() {
                        @Override
                        public void CallCollectArray1(ArrayList<MyInfoMineCollect1> objects) {
                            view.SetCollectArray1(objects);
                        }

                        @Override
                        public void CallCollectArray2(ArrayList<MyInfoMineCollect0> objects) {
                            view.SetCollectArray2(objects);
                        }

                        @Override
                        public void OnNetError() {
                            view.showNetError("请求失败了,请稍后重试...");
                        }

                        @Override
                        public void DisMiss() {
                            view.DisMiss();
                        }

                        // Both the server message and its numeric code go to the view unchanged,
                        // so the view can branch on the code.
                        @Override
                        public void CodeError(String msg, int code) {
                            view.showCordError(msg, code);
                        }

                        @Override
                        public void CatchError(String msg) {
                            view.showCatchError(msg);
                        }

                        // LoseError has its own dialog method, separate from the other error
                        // paths, so the view can react to it differently from a plain failure
                        // text.
                        @Override
                        public void LoseError(String msg) {
                            view.showLoseDialog(msg);
                        }
                    });
        }

    }

    /**
     * Deletes collected items using params that the view supplies, and reports the outcome through
     * the same set of callbacks as the load presenter.
     */
    class CollectDel {
        private MallShopCallView.CollectDelView view;
        /**
         * Initialised in the field declaration, which runs before the constructor body, so the
         * model exists even before the view is assigned.
         */
        private MallShopPostModel.PostCollectDel model = new MallShopPostModel.PostCollectDel();

        public CollectDel(MallShopCallView.CollectDelView view) {
            this.view = view;
        }

        /**
         * No local state changes here; the view is responsible for removing the item from its own
         * list after SetSuccess.
         */
        public void PostCollectDel() {
            view.showLoading("删除中...");
            model.PostCollectDel(view.getCollectDelParams(),
                    new MallShopCallBack.CollectDelCallBack() {
                        @Override
                        public void CallSuccess(String msg) {
                            view.SetSuccess(msg);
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
     * Fetches the user's list of delivery addresses for display.
     */
    class AddressIndex {
        /**
         * Final because it is only set in the constructor; the view field is not final, but
         * nothing here reassigns it.
         */
        private final MallShopPostModel.PostAddressIndex model;
        private MallShopCallView.AddressIndexView view;

        public AddressIndex(MallShopCallView.AddressIndexView view) {
            model = new MallShopPostModel.PostAddressIndex();
            this.view = view;
        }

        public void PostAddressIndex() {
            view.showLoading("收货地址加载中...");
            model.PostAddressIndex(view.getAddressIndexParams(),
                    new MallShopCallBack.AddressIndexCallBack() {
                        @Override
                        public void CallAddress(ArrayList<InfoMallAddress> array) {
                            view.SetAddress(array);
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
     * Marks one address as the default through the params the view supplies, usually an address
     * id.
     */
    class AddressSetDefault {
        private final MallShopPostModel.PostAddressSetDefault model;
        private MallShopCallView.AddressSetDefaultView view;

        public AddressSetDefault(MallShopCallView.AddressSetDefaultView view) {
            model = new MallShopPostModel.PostAddressSetDefault();
            this.view = view;
        }

        public void PostAddressSetDefault() {
            // This loading text is the same one AddressEdit uses, so both operations look alike on
            // screen while they run.
            view.showLoading("地址修改中...");
            model.PostAddressSetDefault(view.getAddressSetDefaultParams(),
                    new MallShopCallBack.AddressSetDefaultCallBack() {
                        @Override
                        public void CallSuccess() {
                            view.SetSuccess("地址设置成功...");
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
     * Saves a new address; the form fields reach the model only through getAddressAddParams.
     */
    class AddressAdd {
        private final MallShopPostModel.PostAddressAdd model;
        private MallShopCallView.AddressAddView view;

        public AddressAdd(MallShopCallView.AddressAddView view) {
            model = new MallShopPostModel.PostAddressAdd();
            this.view = view;
        }

        public void PostAddressAdd() {
            // The loading text is set before the params are read, so if reading the params throws,
            // the loading indicator stays up and no request is made.
            view.showLoading("地址保存中...");
            model.PostAddressAdd(view.getAddressAddParams(),
                    new MallShopCallBack.AddressAddCallBack() {
                        @Override
                        public void CallSuccess() {
                            view.SetSuccess("地址保存成功...");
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
     * Updates an existing address; it has the same shape as AddressAdd but uses its own model type
     * and params getter.
     */
    class AddressEdit {
        private final MallShopPostModel.PostAddressEdit model;
        private MallShopCallView.AddressEditView view;

        public AddressEdit(MallShopCallView.AddressEditView view) {
            model = new MallShopPostModel.PostAddressEdit();
            this.view = view;
        }

        public void PostAddressEdit() {
            view.showLoading("地址修改中...");
            model.PostAddressEdit(view.getAddressEditParams(),
                    new MallShopCallBack.AddressEditCallBack() {
                        @Override
                        public void CallSuccess() {
                            view.SetSuccess("地址修改成功...");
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
     * Deletes an address; here the view is assigned before the model, which makes no difference
     * because neither assignment depends on the other.
     */
    class AddressDelete {
        private MallShopCallView.AddressDeleteView view;
        private final MallShopPostModel.PostAddressDelete model;

        public AddressDelete(MallShopCallView.AddressDeleteView view) {
            this.view = view;
            model = new MallShopPostModel.PostAddressDelete();
        }

        public void PostAddressDelete() {
            view.showLoading("地址删除中...");
            model.PostAddressDelete(view.getAddressDeleteParams(),
                    new MallShopCallBack.AddressDeleteCallBack() {
                        @Override
                        public void CallSuccess() {
                            view.SetSuccess("地址删除成功...");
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
     * Loads the mall home page, whose response is split into lists, menus, banners, tabs, a title
     * and a "more" link, each delivered through its own view setter.
     */
    class IndexGoods {

        private MallShopCallView.IndexGoodsView view;
        private MallShopPostModel.PostIndexGoods model;

        public IndexGoods(MallShopCallView.IndexGoodsView view) {
            this.view = view;
            model = new MallShopPostModel.PostIndexGoods();
        }

        /**
         * Unlike most presenters here, this one shows no loading message before the request,
         * although DisMiss is still forwarded when the model calls it.
         */
        public void PostIndexGoods() {
            model.PostIndexGoods(view.getIndexGoodsParams(),
                    new MallShopCallBack.IndexGoodsCallBack() {

                        @Override
                        public void CallLists(ArrayList<MyinfoMallIndex.ListBean> list) {
                            view.setLists(list);
                        }

                        @Override
                        public void CallMenus(ArrayList<MyinfoMallIndex.MenuBean> list) {
                            view.setMenus(list);
                        }

                        @Override
                        public void CallBanners(ArrayList<MyinfoMallIndex.BannersBean> list) {
                            view.setBanners(list);
                        }

                        @Override
                        public void CallTabs(ArrayList<MyinfoMallIndex.TabsBean> list) {
                            // A fixed "推荐" tab without link always comes first
                            MyinfoMallIndex.TabsBean bean = new MyinfoMallIndex.TabsBean();
                            bean.setTab_text("推荐");
                            // The null link marks the fixed first tab, so view code can tell it
                            // apart from the server tabs, which carry links.
                            bean.setTab_link(null);
                            list.add(0, bean);
                            view.setTabs(list);
                        }

                        @Override
                        public void CallRecommendationTitle(String title) {
                            view.setRecommendationTitle(title);
                        }

                        @Override
                        public void CallMoreData(String alias, String service, String data_id) {
                            view.setMoreData(alias, service, Integer.valueOf(data_id));
                        }

                        @Override
                        public void OnNetError() {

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
     * Loads the goods list for the mall screen and passes the goods through to the view in one
     * setter.
     */
    class MallIndex {
        private MallShopCallView.MallIndexView view;
        private MallShopPostModel.PostMallIndex model;

        public MallIndex(MallShopCallView.MallIndexView view) {
            this.view = view;
            model = new MallShopPostModel.PostMallIndex();
        }

        public void PostMallIndex() {
            view.showLoading("商品数据加载中");
            // The model type is PostMallIndex, but its entry method is named PostIndexGoods and
            // takes a MallIndexCallBack; this is not the IndexGoods presenter's model.
            model.PostIndexGoods(view.getMallIndexParams(),
                    new MallShopCallBack.MallIndexCallBack() {
                        @Override
                        public void CallGoods(ArrayList<InfoMallShop.GoodsBean> objects) {
                            view.setCallGoods(objects);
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
     * Drives the source home page: the first load and the paging load use one shared model but
     * separate params getters and separate callbacks.
     */
    class SourceIndex {

        private MallShopCallView.SourceIndexView view;
        /**
         * Created at field initialisation and shared by both Post methods, so a first load and a
         * more-goods load can run through the same model object.
         */
        private MallShopPostModel.PostSourceIndex model = new MallShopPostModel.PostSourceIndex();

        public SourceIndex(MallShopCallView.SourceIndexView view) {
            this.view = view;
        }

        /**
         * The first load, which returns categories, orders and goods, each through its own
         * callback.
         */
        public void PostSourceIndex() {
            view.showLoading("首页数据加载中...");
            model.PostSourceIndex(
                    view.getSourceIndexParams(),
                    new MallShopCallBack.SourceIndexCallBack() {
                        @Override
                        public void CallCategories(String last_time,
                                                   String cates_time,
                                                   String my_reduce,
                                                   ArrayList<MyInfoSourceIndexCates> categories) {
                            view.SetCategories(last_time, cates_time, my_reduce, categories);
                        }

                        @Override
                        public void CallOrders(ArrayList<MyinfoSourceIndexOrders> orders) {
                            view.SetOrders(orders);
                        }

                        @Override
                        public void CallGoods(ArrayList<MyInfoSourceIndexGoods> goods) {
                            view.SetGoods(goods);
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

        /**
         * Loads further goods; it reads getMoreGoodsParams, so the view must put the next page or
         * offset in those params before each call.
         */
        public void PostSourceMoreGoods() {
            view.showLoading("正在加载...");
            model.PostSourceMoreGoods(
                    view.getMoreGoodsParams(),
                    new MallShopCallBack.SourceMoreGoodsCallBack() {
                        @Override
                        public void CallMoreGoods(ArrayList<MyInfoSourceIndexGoods> goods) {
                            view.SetMoreGoods(goods);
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
     * Loads the coupon list for the coupon screen.
     */
    class CouponIndex {
        private final MallShopPostModel.PostCouponIndex model;
        private MallShopCallView.CouponIndexView view;

        public CouponIndex(MallShopCallView.CouponIndexView view) {
            model = new MallShopPostModel.PostCouponIndex();
            this.view = view;
        }

        public void PostCouponIndex() {
            view.showLoading("玩命加载中...");
            // The whole coupon list arrives in one callback and is forwarded unchanged to
            // SetCouponIndexArray.
            model.PostCouponIndex(view.getCouponIndexParams(), new MallShopCallBack.CouponIndexCallBack() {
                @Override
                public void CallCouponIndexArray(ArrayList<InfoCouponIndex> infoCouponIndexArrayList) {
                    view.SetCouponIndexArray(infoCouponIndexArrayList);
                }

                @Override
                public void OnNetError() {
                    view.showNetError("网络错误");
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
     * Fetches one record of three strings for the shopping-center screen.
     */
    class ShoppingCenter {
        private MallShopCallView.ShoppingCenterView view;
        private MallShopPostModel.PostShoppingCenter model = new MallShopPostModel.PostShoppingCenter();

        public ShoppingCenter(MallShopCallView.ShoppingCenterView view) {
            this.view = view;
        }

        public void PostShoppingCenter() {
            view.showLoading("加载中...");
            model.PostShoppingCenter(view.getShoppingCenterParams(), new MallShopCallBack.ShoppingCenterCallBack() {
                @Override
                public void CallData(String code, String name, String imgUrl) {
                    view.SetData(code, name, imgUrl);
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
     * Loads an area list together with goods for those areas; the two arrive through separate
     * callbacks.
     */
    class AreaGoods {
        private MallShopCallView.AreaGoodsView view;
        /**
         * The model type name is spelled PostAareGoods, and it must stay that way to match the
         * model class.
         */
        private MallShopPostModel.PostAareGoods model;

        public AreaGoods(MallShopCallView.AreaGoodsView view) {
            this.view = view;
            model = new MallShopPostModel.PostAareGoods();
        }

        public void PostAreaGoods() {
            view.showLoading("正在加载...");
            // The params getter is named getAreasParams, unlike the getXxxParams names of the
            // other presenters; rename both sides together if it changes.
            model.PostAreaGoods(view.getAreasParams(), new MallShopCallBack.SourceAreaGoodsCallBack() {
                @Override
                public void CallAreas(ArrayList<MyinfoSourceAreaarea> areas) {
                    view.SetAreas(areas);
                }

                @Override
                public void CallAreasGoods(ArrayList<MyInfoSourceIndexGoods> goods) {
                    view.SetAreasGoods(goods);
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
     * Loads category titles and the goods for a category; no loading message is shown before the
     * request.
     */
    class CategoryGoods {
        private MallShopCallView.CategoryGoodsView view;
        /**
         * This field holds the model despite its name, so inside the callback below the name
         * "goods" can mean two different things.
         */
        private MallShopPostModel.PostCategoryGoods goods;

        public CategoryGoods(MallShopCallView.CategoryGoodsView view) {
            this.view = view;
            goods = new MallShopPostModel.PostCategoryGoods();
        }

        public void PostCategoryGoods() {
            // The params come from getgoryGoodsParams on the view, so that exact method name is
            // what the view must implement.
            goods.PostCategoryGoods(view.getgoryGoodsParams(), new MallShopCallBack.CategoryGoodsCallBack() {
                @Override
                public void OnNetError() {
                    view.showNetError("网络错误");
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

                @Override
                public void CallTitleArray(ArrayList<MyInfoCategoryGoods.CategorisBean> categories) {
                    view.setTitleArray(categories);
                }

                @Override
                public void CallDataArray(ArrayList<MyInfoCategoryGoods.GoodsListBean> goods) {
                    view.setDataArray(goods);
                }
            });
        }
    }

    /**
     * Sends a request that, judging by its loading text, joins a store; the view supplies the
     * params.
     */
    class Distributor {
        private final MallShopPostModel.PostDistributor model;
        private MallShopCallView.DistributorView view;

        public Distributor(MallShopCallView.DistributorView view) {
            model = new MallShopPostModel.PostDistributor();
            this.view = view;
        }

        /**
         * Its callback has no success method, so this presenter reports only errors and DisMiss to
         * the view; the view can learn that the request finished only through DisMiss.
         */
        public void PostDistributor() {
            view.showLoading("加入店铺中...");
            model.PostDistributor(view.getDistributorParams(),
                    new MallShopCallBack.DistributorCallBack() {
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

}
