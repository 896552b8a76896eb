/*
 * Sends form POST requests to the mall backend and hands the parsed results to screen-specific
 * callback interfaces. Each nested class implements one MallShopModel interface. Its method builds
 * an OkHttpUtils POST from the caller's map, adds a PHPSESSID cookie taken from ToolsUser, and
 * executes it asynchronously. The anonymous StringCallback reads the response envelope's code and
 * msg: code 0 sends the decoded data to typed Call* methods, 400003 goes to LoseError, and any
 * other code goes to CodeError with both values. Transport failures go to OnNetError, and most
 * handlers turn JSON parse failures into CatchError. No state is kept between calls except the
 * session id, which is read when each request is built.
 */
package com.velnemex.activity.mall.Model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.InfoCouponIndex;
import com.velnemex.info.InfoMallAddress;
import com.velnemex.info.InfoMallShop;
import com.velnemex.info.MyInfoCategoryGoods;
import com.velnemex.info.MyInfoMineCollect0;
import com.velnemex.info.MyInfoMineCollect1;
import com.velnemex.info.MyInfoSourceIndexCates;
import com.velnemex.info.MyInfoSourceIndexGoods;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoMallIndex;
import com.velnemex.info.MyinfoSourceAreaarea;
import com.velnemex.info.MyinfoSourceIndexOrders;
import com.velnemex.base.tools.ToolsToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classes nested in an interface are implicitly public and static, so callers create them
 * directly, such as new MallShopPostModel.PostMallIndex(), without an enclosing instance. Most of
 * them wrap a single endpoint; PostSourceIndex wraps two.
 */
public interface MallShopPostModel {

    /**
     * 商城界面
     */
    class PostMallIndex implements MallShopModel.MallIndex {

        /**
         * Unlike the org.json handlers further down, this one decodes the whole envelope into
         * Myinfo with Gson. It then decodes Myinfo's data a second time into InfoMallShop, so the
         * envelope shape this handler accepts is fixed by Myinfo's fields.
         */
        @Override
        public void PostIndexGoods(
                Map<String, String> map, final MallShopCallBack.MallIndexCallBack callBack) {
            PostFormBuilder post = OkHttpUtils.post();
            post.url("https://api.mall.example/index.php/rrg/mall/index_goods");
            // The caller's map becomes the form body as it is, and no keys are added here. Any
            // paging or filter parameters the endpoint needs must already be in the map.
            post.params(map);
            // The session travels only as this cookie. Its value is read when the request is
            // built, so a session id that changes later does not affect a request already in
            // flight.
            post.addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid());
            RequestCall build = post.build();
            // connTimeOut takes milliseconds. Integer.MAX_VALUE is 2147483647 ms, roughly 24.8
            // days, so the connect phase has practically no limit for this call.
            build.connTimeOut(Integer.MAX_VALUE);
            // execute returns at once. Later, the library invokes exactly one of onError or
            // onResponse on this callback, and the final callBack parameter is captured so those
            // methods can reach it.
            build.execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    // Reaching onError means no body was delivered, so none of the result
                    // callbacks run. This handler reports the network error first and then
                    // dismisses.
                    callBack.OnNetError();
                    callBack.DisMiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    callBack.loge.e("商城首页商品数据__" + response);

                    Gson gson = new Gson();
                    // Myinfo supplies code, msg and data. A body that is not valid JSON is not
                    // caught in this handler, unlike the try blocks used further down.
                    Myinfo info = gson.fromJson(response, Myinfo.class);
                    int code = info.getCode();
                    String msg = info.getMsg();

                    // Example: a body with code 0 and a data object holding goods delivers that
                    // goods list through CallGoods. A body with code 12 reaches CodeError with its
                    // msg and the number 12.
                    if (code == 0) {
                        InfoMallShop mallShop = gson.fromJson(info.getData(), InfoMallShop.class);
                        // The cast works because Gson fills a field declared as List with an
                        // ArrayList by default.
                        ArrayList<InfoMallShop.GoodsBean> mallShopInfo =
                                (ArrayList<InfoMallShop.GoodsBean>) mallShop.getGoods();

                        // DisMiss runs in each branch before the result or error callback, so the
                        // loading state is cleared before the screen receives data.
                        callBack.DisMiss();

                        callBack.CallGoods(mallShopInfo);
                    } else if (code == 400003) {
                        callBack.DisMiss();
                        callBack.LoseError(msg);
                    } else {
                        callBack.DisMiss();
                        callBack.CodeError(msg, code);
                    }
                }
            });

        }
    }

    /*商品分类界面*/
    class PostCategoryGoods implements MallShopModel.CategoryGoods {

        /**
         * Loads the category tabs and the goods list for the category screen from a single
         * response.
         */
        @Override
        public void PostCategoryGoods(
                Map<String, String> map, final MallShopCallBack.CategoryGoodsCallBack callBack) {
            PostFormBuilder post = OkHttpUtils.post();
            post.url("https://api.mall.example/index.php/rrg/supplier/category_goods");
            post.params(map);
            post.addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid());
            RequestCall build = post.build();
            build.connTimeOut(Integer.MAX_VALUE);
            build.execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.DisMiss();
                    callBack.OnNetError();
                }

                @Override
                public void onResponse(String response, int id) {
                    callBack.loge.e("商品分类__" + response);
                    // DisMiss is called before the body is parsed, so the loading state clears
                    // even if decoding later fails.
                    callBack.DisMiss();

                    Gson gson = new Gson();
                    Myinfo info = gson.fromJson(response, Myinfo.class);
                    int code = info.getCode();
                    String msg = info.getMsg();
                    if (code == 0) {
                        MyInfoCategoryGoods categoryGoods = gson.fromJson(info.getData(), MyInfoCategoryGoods.class);
                        //类目
                        ArrayList<MyInfoCategoryGoods.CategorisBean> categorisBeans =
                                (ArrayList<MyInfoCategoryGoods.CategorisBean>)
                                        categoryGoods.getCategoris();
                        //商品
                        ArrayList<MyInfoCategoryGoods.GoodsListBean> goodsListBeans =
                                (ArrayList<MyInfoCategoryGoods.GoodsListBean>)
                                        categoryGoods.getGoods_list();

                        // Both lists come from the same decoded MyInfoCategoryGoods, so they
                        // always describe one response. The category list reaches the callback
                        // before the goods list.
                        callBack.CallTitleArray(categorisBeans);
                        callBack.CallDataArray(goodsListBeans);
                    } else if (code == 400003) {
                        callBack.LoseError(msg);
                    } else {
                        callBack.CodeError(msg, code);
                    }
                }
            });
        }
    }

    /*购物中心首页*/
    class PostShoppingCenter implements MallShopModel.ShoppingCenter {
        /**
         * Reads three user profile strings from the shopping-center payload using org.json only,
         * without Gson models.
         */
        @Override
        public void PostShoppingCenter(
                Map<String, String> map, final MallShopCallBack.ShoppingCenterCallBack callBack) {
            PostFormBuilder post = OkHttpUtils.post();
            post.url("https://api.mall.example/index.php/rrg/mall/shopping_center");
            post.params(map);
            post.addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid());
            RequestCall build = post.build();
            build.connTimeOut(Integer.MAX_VALUE);
            build.execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.OnNetError();
                    callBack.DisMiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    callBack.DisMiss();
                    callBack.loge.e("购物中心首页__" + response);

                    try {
                        JSONObject object = new JSONObject(response);
                        // optInt returns 0 when "code" is missing or not numeric, so such a body
                        // takes the success branch. The getInt calls used by some handlers below
                        // would throw instead, and the flow would go to CatchError.
                        final int code = object.optInt("code");
                        final String msg = object.optString("msg");

                        if (code == 0) {
                            JSONObject data = object.optJSONObject("data");

                            // The opt* getters never throw for a missing key. A missing nickname,
                            // image or address is passed to CallData as the library's default
                            // string, not as null.
                            String userNickName = data.optString("user_nickname");
                            String userTbImage = data.optString("user_tbimage");
                            String userAddress = data.optString("user_address");

                            callBack.CallData(userNickName, userTbImage, userAddress);
                        } else if (code == 400003) {
                            callBack.LoseError(msg);
                        } else {
                            callBack.CodeError(msg, code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.CatchError(e.toString());
                    }
                }
            });
        }
    }

    /*优惠券*/
    class PostCouponIndex implements MallShopModel.PostCouponIndex {
        /**
         * Fetches the coupon list. The envelope is read with org.json and the list items with
         * Gson.
         */
        @Override
        public void PostCouponIndex(Map<String, String> map, final MallShopCallBack.CouponIndexCallBack callBack) {
            PostFormBuilder post = OkHttpUtils.post();
            post.url("https://api.mall.example/index.php/rrg/coupon/index");
            post.params(map);
            post.addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid());
            RequestCall build = post.build();
            build.connTimeOut(Integer.MAX_VALUE);
            build.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.OnNetError();
                    callBack.DisMiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    callBack.DisMiss();
                    callBack.loge.e("优惠券__" + response);

                    try {
                        JSONObject object = new JSONObject(response);
                        String msg = object.optString("msg");
                        int code = object.optInt("code");

                        if (code == 0) {
                            // When data holds an array, optString returns that array's JSON text,
                            // which is then handed to Gson for decoding.
                            String data = object.optString("data");

                            // The anonymous TypeToken subclass keeps the
                            // ArrayList<InfoCouponIndex> type, which erasure would otherwise lose,
                            // so Gson builds InfoCouponIndex items instead of generic maps.
                            Type ty = new TypeToken<ArrayList<InfoCouponIndex>>() {
                            }.getType();
                            // The callback's own gson instance is reused here instead of creating
                            // a new Gson for every response.
                            callBack.CallCouponIndexArray(callBack.gson.fromJson(data, ty));
                        } else if (400003 == code) {
                            callBack.LoseError(msg);
                        } else {
                            callBack.CodeError(msg, code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.CatchError(e.toString());
                    }
                }
            });
        }
    }

    /**
     * 货源市场首页
     */
    class PostSourceIndex implements MallShopModel.SourceIndex {
        /**
         * Loads the source-market home screen, which has three parts: a categories block, a list
         * of orders and a list of goods.
         */
        @Override
        public void PostSourceIndex(Map<String, String> map, final MallShopCallBack.SourceIndexCallBack callBack) {
            PostFormBuilder post = OkHttpUtils.post();
            post.url("https://api.mall.example/index.php/rrg/source/newIndex");
            post.params(map);
            post.addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid());
            RequestCall build = post.build();
            build.connTimeOut(Integer.MAX_VALUE);
            build.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.OnNetError();
                    callBack.DisMiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    callBack.loge.e("货源市场首页数据__" + response);
                    callBack.DisMiss();
                    try {
                        JSONObject object = new JSONObject(response);
                        // getInt and getString throw JSONException when code or msg is missing, so
                        // an incomplete envelope ends in CatchError rather than CodeError.
                        final int code = object.getInt("code");
                        final String msg = object.getString("msg");
                        if (code == 0) {
                            Gson gson = new Gson();
                            JSONObject data = object.getJSONObject("data");
                            // categories is an object nested inside data. Its title, desc, icon
                            // and cates array are gathered and sent together in a single
                            // CallCategories call.
                            JSONObject categories = data.getJSONObject("categories");

                            //需求类型
                            Type orderType = new TypeToken<ArrayList<MyinfoSourceIndexOrders>>() {
                            }.getType();
                            //商品信息
                            Type goodsType = new TypeToken<ArrayList<MyInfoSourceIndexGoods>>() {
                            }.getType();

                            String title = categories.getString("title");
                            String desc = categories.getString("desc");
                            String icon = categories.getString("icon");

                            Type categorie = new TypeToken<ArrayList<MyInfoSourceIndexCates>>() {
                            }.getType();
                            // getString on the cates array returns its JSON text, which Gson
                            // parses using the categorie TypeToken declared just above.
                            ArrayList<MyInfoSourceIndexCates> myInfoSourceIndexCates = gson.fromJson(categories.getString("cates"), categorie);

                            //商品需求
                            ArrayList<MyinfoSourceIndexOrders> orderList = gson.fromJson(data.getString("orders"), orderType);
                            //商品
                            ArrayList<MyInfoSourceIndexGoods> goodsList = gson.fromJson(data.getString("goods"), goodsType);

                            // Every field is parsed before the first callback runs. A missing key
                            // anywhere aborts with CatchError and none of the three results is
                            // delivered. On success they arrive in order: categories, orders,
                            // goods.
                            callBack.CallCategories(title, desc, icon, myInfoSourceIndexCates);
                            callBack.CallOrders(orderList);
                            callBack.CallGoods(goodsList);
                        } else if (code == 400003) {
                            callBack.LoseError(msg);
                        } else {
                            callBack.CodeError(msg, code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.CatchError(e.toString());
                    }
                }
            });
        }

        /**
         * Loads a further page of goods. This call is built and executed in one chain without
         * connTimeOut, so the client's configured connect timeout applies instead of the unbounded
         * one used elsewhere.
         */
        @Override
        public void PostSourceMoreGoods(Map<String, String> map, final MallShopCallBack.SourceMoreGoodsCallBack callBack) {
            PostFormBuilder post = OkHttpUtils.post();
            post.url("https://api.mall.example/index.php/rrg/source/more_goods");
            post.params(map);
            post.addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid());
            post.build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.OnNetError();
                    callBack.DisMiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    callBack.loge.e("更多商品数据__" + response);
                    callBack.DisMiss();
                    try {
                        JSONObject object = new JSONObject(response);
                        final int code = object.getInt("code");
                        final String msg = object.getString("msg");
                        if (code == 0) {
                            Gson gson = new Gson();
                            JSONObject data = object.getJSONObject("data");

                            //商品信息
                            Type goodsType = new TypeToken<ArrayList<MyInfoSourceIndexGoods>>() {
                            }.getType();
                            // Uses the same MyInfoSourceIndexGoods item type as the goods list on
                            // the index screen, so items from both endpoints share one model.
                            ArrayList<MyInfoSourceIndexGoods> goodsList = gson.fromJson(data.getString("goods"), goodsType);

                            callBack.CallMoreGoods(goodsList);
                        } else if (code == 400003) {
                            callBack.LoseError(msg);
                        } else {
                            callBack.CodeError(msg, code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.CatchError(e.toString());
                    }
                }
            });
        }
    }

    /**
     * 特产页
     */
    class PostAareGoods implements MallShopModel.PostAreaGoods {

        /**
         * Loads the specialty page: a list of areas and a list of goods, both read from the same
         * data object.
         */
        @Override
        public void PostAreaGoods(Map<String, String> map, final MallShopCallBack.SourceAreaGoodsCallBack callBack) {
            PostFormBuilder post = OkHttpUtils.post();
            post.url("https://api.mall.example/index.php/rrg/source/area_goods");
            post.params(map);
            post.addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid());
            RequestCall build = post.build();
            build.connTimeOut(Integer.MAX_VALUE);
            build.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.OnNetError();
                    callBack.DisMiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    callBack.loge.e("特产页数据__" + response);
                    callBack.DisMiss();
                    try {
                        JSONObject object = new JSONObject(response);
                        final int code = object.optInt("code");
                        final String msg = object.optString("msg");
                        if (code == 0) {
                            Gson gson = new Gson();
                            JSONObject data = object.optJSONObject("data");
                            Type tyArea = new TypeToken<ArrayList<MyinfoSourceAreaarea>>() {
                            }.getType();
                            ArrayList<MyinfoSourceAreaarea> areas = gson.fromJson(data.getString("areas"), tyArea);
                            // CallAreas runs before goods is parsed. If "goods" is missing,
                            // getString throws after the areas have already been delivered, and
                            // CatchError follows a partial result. The source index handler above
                            // parses everything first and so avoids this.
                            callBack.CallAreas(areas);
                            Type tyGoods = new TypeToken<ArrayList<MyInfoSourceIndexGoods>>() {
                            }.getType();
                            ArrayList<MyInfoSourceIndexGoods> goods = gson.fromJson(data.getString("goods"), tyGoods);
                            callBack.CallAreasGoods(goods);
                        } else if (code == 400003) {
                            callBack.LoseError(msg);
                        } else {
                            callBack.CodeError(msg, code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.CatchError(e.toString());
                    }
                }
            });
        }
    }

    /**
     * 管理收货地址
     */
    class PostAddressIndex implements MallShopModel.AddressIndex {

        /**
         * Fetches the user's saved delivery addresses as a list of InfoMallAddress.
         */
        @Override
        public void PostAddressIndex(Map<String, String> map, final MallShopCallBack.AddressIndexCallBack callBack) {
            PostFormBuilder post = OkHttpUtils.post();
            post.url("https://api.mall.example/index.php/rrg/address/index");
            post.params(map);
            post.addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid());
            RequestCall build = post.build();
            build.connTimeOut(Integer.MAX_VALUE);
            build.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.OnNetError();
                    callBack.DisMiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    callBack.loge.e("管理收货地址__" + response);
                    callBack.DisMiss();
                    try {
                        JSONObject object = new JSONObject(response);
                        final int code = object.optInt("code");
                        final String msg = object.optString("msg");

                        if (code == 0) {
                            String data = object.optString("data");

                            Type ty = new TypeToken<ArrayList<InfoMallAddress>>() {
                            }.getType();
                            // Gson keeps the order of the JSON array, so the list reaches the
                            // callback in the order the server sent it.
                            ArrayList<InfoMallAddress> address =
                                    callBack.gson.fromJson(data, ty);

                            callBack.CallAddress(address);
                        } else if (code == 400003) {
                            callBack.LoseError(msg);
                        } else {
                            callBack.CodeError(msg, code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.CatchError(e.toString());
                    }
                }
            });
        }
    }

    /**
     * 新增收货地址
     */
    class PostAddressAdd implements MallShopModel.AddressAdd {

        /**
         * Adds a delivery address. All address fields travel only in the map, and a successful
         * response carries no data back.
         */
        @Override
        public void PostAddressAdd(Map<String, String> map, final MallShopCallBack.AddressAddCallBack callBack) {
            PostFormBuilder post = OkHttpUtils.post();
            post.url("https://api.mall.example/index.php/rrg/address/add");
            post.params(map);
            post.addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid());
            RequestCall build = post.build();
            build.connTimeOut(Integer.MAX_VALUE);
            build.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.OnNetError();
                    callBack.DisMiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    callBack.loge.e("新增收货地址__" + response);
                    callBack.DisMiss();
                    try {
                        JSONObject object = new JSONObject(response);
                        final int code = object.optInt("code");
                        final String msg = object.optString("msg");

                        if (code == 0) {
                            // CallSuccess takes no arguments, so this call does not return the new
                            // entry. Getting the updated list needs a separate PostAddressIndex
                            // request.
                            callBack.CallSuccess();
                        } else if (400003 == code) {
                            callBack.LoseError(msg);
                        } else {
                            callBack.CodeError(msg, code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.CatchError(e.toString());
                    }
                }
            });
        }
    }

    /**
     * 编辑收货地址
     */
    class PostAddressEdit implements MallShopModel.AddressEdit {

        /**
         * Same envelope handling as PostAddressAdd, but sent to the edit endpoint. Only the keys
         * in the map decide which entry is changed, because nothing is added to them here.
         */
        @Override
        public void PostAddressEdit(Map<String, String> map, final MallShopCallBack.AddressEditCallBack callBack) {
            PostFormBuilder post = OkHttpUtils.post();
            post.url("https://api.mall.example/index.php/rrg/address/edit");
            post.params(map);
            post.addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid());
            RequestCall build = post.build();
            build.connTimeOut(Integer.MAX_VALUE);
            build.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.OnNetError();
                    callBack.DisMiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    callBack.loge.e("编辑收货地址__" + response);
                    callBack.DisMiss();
                    try {
                        JSONObject object = new JSONObject(response);
                        final int code = object.optInt("code");
                        final String msg = object.optString("msg");

                        if (code == 0) {
                            callBack.CallSuccess();
                        } else if (400003 == code) {
                            callBack.LoseError(msg);
                        } else {
                            callBack.CodeError(msg, code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.CatchError(e.toString());
                    }
                }
            });
        }
    }

    /**
     * 删除收货地址
     */
    class PostAddressDelete implements MallShopModel.AddressDelete {

        /**
         * Deletes a delivery address. Apart from the endpoint it follows the same flow as add and
         * edit, with a success that carries no payload.
         */
        @Override
        public void PostAddressDelete(Map<String, String> map, final MallShopCallBack.AddressDeleteCallBack callBack) {
            PostFormBuilder post = OkHttpUtils.post();
            post.url("https://api.mall.example/index.php/rrg/address/delete");
            post.params(map);
            post.addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid());
            RequestCall build = post.build();
            build.connTimeOut(Integer.MAX_VALUE);
            build.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.OnNetError();
                    callBack.DisMiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    callBack.loge.e("删除收货地址__" + response);
                    callBack.DisMiss();
                    try {
                        JSONObject object = new JSONObject(response);
                        final int code = object.optInt("code");
                        final String msg = object.optString("msg");

                        if (code == 0) {
                            callBack.CallSuccess();
                        } else if (400003 == code) {
                            callBack.LoseError(msg);
                        } else {
                            callBack.CodeError(msg, code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.CatchError(e.toString());
                    }
                }
            });
        }
    }

    /**
     * 修改默认收货地址
     */
    class PostAddressSetDefault implements MallShopModel.AddressSetDefault {

        /**
         * Marks an address as the default. Like PostSourceMoreGoods, this call does not raise the
         * connect timeout.
         */
        @Override
        public void PostAddressSetDefault(Map<String, String> map, final MallShopCallBack.AddressSetDefaultCallBack callBack) {
            PostFormBuilder post = OkHttpUtils.post();
            post.url("https://api.mall.example/index.php/rrg/address/set_default");
            post.params(map);
            post.addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid());
            post.build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.OnNetError();
                    callBack.DisMiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    // This handler dismisses before logging the body. The other address handlers
                    // log first.
                    callBack.DisMiss();
                    callBack.loge.e("修改默认收货地址__" + response);
                    try {
                        JSONObject object = new JSONObject(response);
                        final int code = object.optInt("code");
                        final String msg = object.optString("msg");

                        if (code == 0) {
                            callBack.CallSuccess();
                        } else if (400003 == code) {
                            callBack.LoseError(msg);
                        } else {
                            callBack.CodeError(msg, code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.CatchError(e.toString());
                    }
                }
            });
        }
    }


    /**
     * 商城首页
     */
    class PostIndexGoods implements MallShopModel.IndexGoods {
        /**
         * Builds the mall home screen from one payload: tabs, banners, menu icons, and a
         * recommendation block containing a title, a "more" entry and the goods list.
         */
        @Override
        public void PostIndexGoods(Map<String, String> map, final MallShopCallBack.IndexGoodsCallBack callBack) {
            PostFormBuilder post = OkHttpUtils.post();
            post.url("https://api.mall.example/index.php/rrg/mall/index");
            post.params(map);
            post.addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid());
            RequestCall build = post.build();
            build.connTimeOut(Integer.MAX_VALUE);
            build.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.DisMiss();
                    callBack.OnNetError();
                }

                @Override
                public void onResponse(String response, int id) {
                    callBack.loge.e("商城首页__" + response);
                    callBack.DisMiss();
                    try {
                        JSONObject object = new JSONObject(response);
                        // The code and msg reads are strict here, so a missing key throws and goes
                        // to CatchError rather than being treated as code 0.
                        final int code = object.getInt("code");
                        final String msg = object.getString("msg");
                        if (code == 0) {
                            Gson gson = new Gson();
                            JSONObject data = object.getJSONObject("data");

                            //分类菜单
                            Type tabsType = new TypeToken<ArrayList<MyinfoMallIndex.TabsBean>>() {
                            }.getType();
                            //轮播图
                            Type bannerType = new TypeToken<ArrayList<MyinfoMallIndex.BannersBean>>() {
                            }.getType();
                            //首页小图标
                            Type menuType = new TypeToken<ArrayList<MyinfoMallIndex.MenuBean>>() {
                            }.getType();
                            //title下面
                            JSONObject recommendation = data.optJSONObject("recommendation");
                            String title = recommendation.optString("title");
                            JSONObject more = recommendation.optJSONObject("more");
                            String moneyText = more.optString("text");
                            String moneyLink = more.optString("link");
                            String moneyDis = more.optString("display");

                            // The four lists are decoded with Gson from the JSON text that
                            // optString returns for each array. Each list uses its own TypeToken
                            // so that the MyinfoMallIndex inner bean types are kept.
                            Type dataType = new TypeToken<ArrayList<MyinfoMallIndex.ListBean>>() {
                            }.getType();
                            //分类菜单
                            ArrayList<MyinfoMallIndex.TabsBean> tabsList = gson.fromJson(data.optString("tabs"), tabsType);
                            //轮播图
                            ArrayList<MyinfoMallIndex.BannersBean> bannerList = gson.fromJson(data.optString("banners"), bannerType);
                            //首页小图标
                            ArrayList<MyinfoMallIndex.MenuBean> menuList = gson.fromJson(data.optString("menu"), menuType);
                            //首页商品列表
                            ArrayList<MyinfoMallIndex.ListBean> goodsList = gson.fromJson(recommendation.optString("list"), dataType);

                            // Every value is read before these calls, so the six callbacks run
                            // back to back in a fixed order: title, more data, tabs, banners,
                            // menus, goods list.
                            callBack.CallRecommendationTitle(title);
                            callBack.CallMoreData(moneyText, moneyLink, moneyDis);
                            callBack.CallTabs(tabsList);
                            callBack.CallBanners(bannerList);
                            callBack.CallMenus(menuList);
                            callBack.CallLists(goodsList);
                        } else if (code == 400003) {
                            callBack.LoseError(msg);
                        } else {
                            callBack.CodeError(msg, code);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.CatchError(e.toString());
                    }
                }
            });

        }
    }

    /**
     * 我的收藏
     */
    class PostCollectMy implements MallShopModel.CollectMy {

        /**
         * Loads the user's collections. The "type" entry in the map decides which model the
         * response array is decoded into.
         */
        @Override
        public void PostCollectMy(Map<String, String> map, final MallShopCallBack.CollectMyCallBack callBack) {
            // Read before sending and captured as final so the callback can branch on it later. It
            // is the same string that is sent to the server in the form.
            final String type = map.get("type");
            PostFormBuilder post = OkHttpUtils.post();
            post.url("https://api.mall.example/index.php/rrg/collect/my");
            post.params(map);
            post.addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid());
            RequestCall build = post.build();
            build.connTimeOut(Integer.MAX_VALUE);
            build.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.OnNetError();
                    callBack.DisMiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    callBack.loge.e("我的收藏__" + response);
                    callBack.DisMiss();
                    try {
                        JSONObject object = new JSONObject(response);
                        final int code = object.optInt("code");
                        final String msg = object.optString("msg");
                        if (code == 0) {
                            // getJSONArray requires data to be a JSON array. Its toString() turns
                            // it back into text so Gson can decode it.
                            JSONArray data = object.getJSONArray("data");
                            Gson gson = new Gson();
                            // Type "1" decodes into MyInfoMineCollect1 and goes to
                            // CallCollectArray1. Type "2" decodes into MyInfoMineCollect0 and goes
                            // to CallCollectArray2. Any other value gets only DisMiss on success.
                            if (type.equals("1")) {
                                Type collect1 = new TypeToken<ArrayList<MyInfoMineCollect1>>() {
                                }.getType();
                                ArrayList<MyInfoMineCollect1> colleFie = gson.fromJson(data.toString(), collect1);
                                callBack.CallCollectArray1(colleFie);
                            } else if (type.equals("2")) {
                                Type collect0 = new TypeToken<ArrayList<MyInfoMineCollect0>>() {
                                }.getType();
                                ArrayList<MyInfoMineCollect0> colleFie = gson.fromJson(data.toString(), collect0);
                                callBack.CallCollectArray2(colleFie);
                            }
                        } else if (400003 == code) {
                            callBack.LoseError(msg);
                        } else {
                            callBack.CodeError(msg, code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * 删除收藏
     */
    class PostCollectDel implements MallShopModel.CollectDel {

        /**
         * Removes a collection entry. On success the server's msg is passed to CallSuccess,
         * whereas the address handlers' CallSuccess takes no argument.
         */
        @Override
        public void PostCollectDel(Map<String, String> map, final MallShopCallBack.CollectDelCallBack callBack) {
            PostFormBuilder post = OkHttpUtils.post();
            post.url("https://api.mall.example/index.php/rrg/collect/del");
            post.params(map);
            post.addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid());
            RequestCall build = post.build();
            build.connTimeOut(Integer.MAX_VALUE);
            build.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.OnNetError();
                    callBack.DisMiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    callBack.loge.e("删除收藏__" + response);
                    callBack.DisMiss();
                    try {
                        JSONObject object = new JSONObject(response);
                        final int code = object.optInt("code");
                        final String msg = object.optString("msg");
                        if (code == 0) {
                            callBack.CallSuccess(msg);
                        } else if (400003 == code) {
                            callBack.LoseError(msg);
                        } else {
                            callBack.CodeError(msg, code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.CatchError(e.toString());
                    }

                }
            });
        }
    }





    /**
     * 加入店铺
     */
    class PostDistributor implements MallShopModel.PostDistributor {

        /**
         * Submits goods to the distributor endpoint. On success the user is told directly with a
         * toast rather than through a result method on the callback.
         */
        @Override
        public void PostDistributor(Map<String, String> map, final MallShopCallBack.DistributorCallBack callBack) {
            PostFormBuilder post = OkHttpUtils.post();
            post.url("https://api.mall.example/index.php/rrg/distributor/goods_distributor");
            post.params(map);
            post.addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid());
            RequestCall build = post.build();
            build.connTimeOut(Integer.MAX_VALUE);
            build.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.OnNetError();
                    callBack.DisMiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    callBack.loge.e("加入店铺__" + response);
                    callBack.DisMiss();
                    try {
                        JSONObject object = new JSONObject(response);
                        final int code = object.optInt("code");
                        final String msg = object.optString("msg");
                        if (code == 0) {
                            JSONObject data = object.optJSONObject("data");
                            // The success path reports only through a long toast, so the callback
                            // receives DisMiss and nothing else.
                            ToolsToast.showLongToast("恭喜!上架成功");
                        } else if (400003 == code) {
                            callBack.LoseError(msg);
                        } else {
                            callBack.CodeError(msg, code);
                        }
                    } catch (Exception e) {
                        callBack.CatchError(e.toString());
                    }

                }
            });
        }
    }
}
