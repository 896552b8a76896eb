/*
 * Network models for the home screen, one nested class per endpoint, each implementing a matching
 * Index3BaseModel interface and reporting to a matching Index3BaseCallBack. Each method copies the
 * caller's map into query or form parameters, adds the PHPSESSID cookie from ToolsUser, and runs
 * the request asynchronously. Every reply handler calls DisMiss first, then OnNetError on
 * transport failure or, on a body, reads "code" and "msg" and branches to success, LoseError for
 * 400003 where handled, or CodeError. UpdateRatePostModel alone keeps state between calls, caching
 * its reply fields in ToolsSave so a later call can answer without the network.
 */
package com.velnemex.activity.index.Model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.MyInfoRateLevelsInfo;
import com.velnemex.info.MyinfoTurn;
import com.velnemex.utils.ToolsSave;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//首页所有的接口

public interface Index3BasePostModel {

        //1、新增商户
        class SellerAddSellerPostModel implements Index3BaseModel.SellerAddSellerModel {
            /**
             * Sends the new-merchant form as a POST and reports the server's msg on success; this
             * endpoint has no separate 400003 branch, so any non-zero code goes to CodeError.
             */
            @Override
            public void PostSellerAddSeller(Map<String, String> map, final Index3BaseCallBack.SellerAddSellerCallBacl CallBacl) {

                // A form builder sends the map entries as the request body rather than the query
                // string.
                PostFormBuilder builder = OkHttpUtils
                        .post()
                        .url("https://api.shop.example/index.php/rrg/seller/addSeller");
                builder.params(map);
                // The session id is sent as a cookie so the server can tie the request to the
                // logged-in user; every endpoint in this file adds it the same way.
                builder.addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid());
                // connTimeOut with Integer.MAX_VALUE milliseconds effectively lifts the connect
                // timeout, so a slow server delays onError instead of triggering it early.
                builder.build()
                        .connTimeOut(Integer.MAX_VALUE)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // DisMiss comes before the error report so the loading UI is
                                // closed whichever outcome follows.
                                CallBacl.DisMiss();
                                CallBacl.OnNetError();

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // The raw body is logged before parsing so a reply that fails to
                                // parse can still be inspected.
                                Index3BaseCallBack.SellerAddSellerCallBacl.loge.e("新增商户__" + response);
                                CallBacl.DisMiss();
                                try {
                                    // A body that is not a JSON object throws JSONException here
                                    // and ends in CatchError.
                                    JSONObject jsonObject = new JSONObject(response);
                                    // optInt returns 0 when "code" is missing or not numeric, so
                                    // such a reply takes the success branch; the later models use
                                    // getInt, which throws instead.
                                    int code = jsonObject.optInt("code");
                                    String msg = jsonObject.optString("msg");
                                    if (code == 0) {
                                        CallBacl.CallSuccess(msg);
                                    } else {
                                        // The numeric code is passed on with the message so the
                                        // caller can tell failure kinds apart.
                                        CallBacl.CodeError(msg, code);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Parse failures reach the caller as the exception's text,
                                    // after the stack trace is printed.
                                    CallBacl.CatchError(e.toString());
                                }


                            }
                        });

            }
        }


        //2帮朋友开通

        class InvitePostModel implements Index3BaseModel.InviteModel {
        /**
         * Fetches the figures behind the invite screen with a GET and hands them out as three
         * separate callbacks in a fixed order: background image, counts, then user level.
         */
        @Override
        public void PostInvite(Map<String, String> map, final Index3BaseCallBack.InviteCallBack CallBacl) {


            // A GET builder turns the map entries into query parameters; no connTimeOut is set, so
            // the library's default timeout applies.
            GetBuilder builder = OkHttpUtils
                    .get()
                    .url("https://api.shop.example/index.php/rrg/seller/invite");
            builder.params(map);
            builder.addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid());
            builder.build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            CallBacl.DisMiss();
                            CallBacl.OnNetError();


                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Logs the raw reply under its screen label before any parsing.
                            Index3BaseCallBack.InviteCallBack.loge.e("帮朋友开通__" + response);
                            CallBacl.DisMiss();

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // As in the merchant model, optInt makes a missing code read as 0
                                // and therefore as success.
                                int code = jsonObject.optInt("code");
                                String msg = jsonObject.optString("msg");
                                if (code == 0) {
                                    // optJSONObject returns null when "data" is absent or not an
                                    // object, and the reads below call it directly.
                                    JSONObject data = jsonObject.optJSONObject("data");

                                    //背景条形码
                                    String bgimg = data.optString("bgimg");
                                    CallBacl.CallBgImg(bgimg);
                                    //会员单数
                                    int card_nums = data.optInt("card_nums");
                                    //优惠券数量
                                    int jpdz_nums = data.optInt("jpdz_nums");
                                    // optInt gives 0 for a missing count, so an absent field shows
                                    // as zero rather than failing.
                                    CallBacl.CallNums(card_nums, jpdz_nums);
                                    //用户等级
                                    String user_level = data.optString("user_level");
                                    CallBacl.CallUserLevle(user_level);

                                } else if (400003 == (code)) {
                                    // Code 400003 is split out from other failures and delivered
                                    // through LoseError with only the message.
                                    CallBacl.LoseError(msg);
                                } else {
                                    CallBacl.CodeError(msg, code);
                                }

                            } catch (JSONException e) {
                                // Here a parse failure is only printed; no callback follows
                                // DisMiss.
                                e.printStackTrace();
                            }


                        }
                    });

        }
    }


    //3快捷开通短信接口


    class SmsSmsSendPostModel implements Index3BaseModel.SmsSmsSendModel {
        /**
         * Requests the quick-open SMS with a GET; success carries no payload, so the callback
         * takes no arguments.
         */
        @Override
        public void PostSmsSmsSend(Map<String, String> map, final Index3BaseCallBack.SmsSmsSendCallBack CallBacl) {

            GetBuilder builder = OkHttpUtils
                    .get()
                    .url("https://api.shop.example/index.php/rrg/sms/sms_send");
            builder.params(map);
            builder.addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid());
            // Built without connTimeOut, so the library's default connect timeout applies.
            builder.build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            CallBacl.DisMiss();
                            CallBacl.OnNetError();

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Index3BaseCallBack.SmsSmsSendCallBack.loge.e("快捷开通短信接口__" + response);
                            CallBacl.DisMiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.optInt("code");
                                String msg = jsonObject.optString("msg");
                                // Code 0 means success; every other code, including 400003, goes
                                // to CodeError.
                                if (code == 0) {
                                    CallBacl.CallSuccess();

                                } else {
                                    CallBacl.CodeError(msg, code);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CallBacl.CatchError(e.toString());
                            }


                        }
                    });

        }
    }

        //4在线升级
        class UpdateRatePostModel implements Index3BaseModel.UpdateRateModel {

            /**
             * 21600 (60*60*6), passed as the lifetime argument to every ToolsSave.put in this
             * class so all cached keys share one expiry.
             */
            private final static int TIME = 60 * 60 * 6;

            /**
             * Entry point: answers from the ToolsSave cache when a user group is stored, otherwise
             * fetches from the server, which refills the cache.
             */
            @Override
            public void PostUpdateRate(Context context, Map<String, String> map, Index3BaseCallBack.UpdateRateCallBack CallBacl) {
                //判断数据缓存有没有
                ToolsSave toolsSave = ToolsSave.get(context);
                // Only "user_group" is checked; the other five keys are assumed present because
                // the network path writes all six together with the same lifetime.
                if (ToolsText.isEmpty(toolsSave.getAsString("user_group"))) {
                    PostUpdateRate(toolsSave, map, CallBacl);
                } else {
                    // Cache hit: no request is made and the callbacks are fed from stored strings.
                    CallUpdate(toolsSave, CallBacl);
                }

            }

            /**
             * Network path: fetches the upgrade data, caches each field and reports it in the same
             * order the cache path replays it.
             */
            private void PostUpdateRate(final ToolsSave toolsSave, Map<String, String> map, final Index3BaseCallBack.UpdateRateCallBack CallBacl) {

                GetBuilder builder = OkHttpUtils
                        .get()
                        .url("https://api.shop.example/index.php/rrg/recharge/update_rate");
                builder.params(map);
                builder.addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid());
                // Connect timeout is lifted as in the other POST models, though this is a GET.
                builder.build()
                        .connTimeOut(Integer.MAX_VALUE)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                CallBacl.DisMiss();
                                CallBacl.OnNetError();

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Index3BaseCallBack.UpdateRateCallBack.loge.e("在线升级__" + response);
                                CallBacl.DisMiss();

                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // getInt and getString throw JSONException when "code" or
                                    // "msg" is missing, so such a reply ends in CatchError rather
                                    // than the success branch.
                                    int code = jsonObject.getInt("code");
                                    String msg = jsonObject.getString("msg");

                                    if (code == 0) {
                                        JSONObject data = jsonObject.optJSONObject("data");

                                        // Each value is stored before its callback fires, so a
                                        // later call can replay it even if the caller throws.
                                        String user_group = data.optString("user_group");
                                        // Writing "user_group" is what makes the next
                                        // PostUpdateRate take the cache path until the entry
                                        // expires.
                                        toolsSave.put("user_group", user_group, TIME);
                                        CallBacl.CallUserGroup(user_group);

                                        // "top" and "bottom" are objects with "img" and "link";
                                        // both strings are cached under their own keys and sent as
                                        // one pair.
                                        JSONObject Top = data.optJSONObject("top");
                                        String Topimg = Top.optString("img");
                                        String Toplink = Top.optString("link");

                                        toolsSave.put("Topimg", Topimg, TIME);
                                        toolsSave.put("Toplink", Toplink, TIME);
                                        CallBacl.CallTopData(Topimg, Toplink);

                                        JSONObject Bottom = data.optJSONObject("bottom");
                                        String Bottomimg = Bottom.optString("img");
                                        String Bottomlink = Bottom.optString("link");
                                        toolsSave.put("Bottomimg", Bottomimg, TIME);
                                        toolsSave.put("Bottomlink", Bottomlink, TIME);
                                        CallBacl.CallBottomData(Bottomimg, Bottomlink);

                                        // optString on an array value returns the array's JSON
                                        // text, which is kept as a string so it can be both parsed
                                        // now and cached verbatim.
                                        String levels_info = data.optString("levels_info");

                                        Type type = new TypeToken<ArrayList<MyInfoRateLevelsInfo>>() {
                                        }.getType();

                                        // Gson turns the JSON array text into a list of
                                        // MyInfoRateLevelsInfo using the TypeToken's generic type;
                                        // a text such as "[]" yields an empty list.
                                        ArrayList<MyInfoRateLevelsInfo> Infos = Index3BaseCallBack.UpdateRateCallBack.gson.fromJson(levels_info, type);
                                        // The raw text, not the parsed list, is cached, so
                                        // CallUpdate must parse it again.
                                        toolsSave.put("levels_info", levels_info, TIME);
                                        CallBacl.CallRateLevelsInfos(Infos);

                                    } else if (code == 400003) {
                                        CallBacl.LoseError(msg);
                                    } else {
                                        CallBacl.CodeError(msg, code);

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    CallBacl.CatchError(e.toString());
                                }


                            }
                        });

            }


            /**
             * Replays the cached upgrade data through the same callbacks and in the same order as
             * the network path, with DisMiss first to match it.
             */
            private void CallUpdate(ToolsSave toolsSave, Index3BaseCallBack.UpdateRateCallBack CallBacl) {
                CallBacl.DisMiss();
                // Reads each key with getAsString; only "user_group" was checked before entering
                // this method.
                CallBacl.CallUserGroup(toolsSave.getAsString("user_group"));
                CallBacl.CallTopData(toolsSave.getAsString("Topimg"), toolsSave.getAsString("Toplink"));
                CallBacl.CallBottomData(toolsSave.getAsString("Bottomimg"), toolsSave.getAsString("Bottomlink"));

                // The same list type as the network path, so the cached text parses into the same
                // element class.
                Type type = new TypeToken<ArrayList<MyInfoRateLevelsInfo>>() {
                }.getType();
                String levels_infoCACHE = toolsSave.getAsString("levels_info");
                // Parses the cached levels text back into the list that was delivered when it was
                // first fetched.
                ArrayList<MyInfoRateLevelsInfo> infoCACHE = Index3BaseCallBack.UpdateRateCallBack.gson.fromJson(levels_infoCACHE, type);
                CallBacl.CallRateLevelsInfos(infoCACHE);
            }
        }

    /**
     * 设置商品价格
     */
    class DoPriceChangePostModel implements Index3BaseModel.DoPriceChangeModel {
        /**
         * Posts a price change for a product and reports only completion on code 0; the reply body
         * carries nothing else that is read.
         */
        @Override
        public void PostDoPriceChange(Map<String, String> map, final Index3BaseCallBack.DoPriceChangeCallBack CallBacl) {
            PostFormBuilder builder = OkHttpUtils
                    .post()
                    .url("https://api.shop.example/index.php/rrg/store/do_price_change");
            builder.params(map);
            builder.addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid());
            // The built RequestCall is kept in a local before its timeout is set and the request
            // executed.
            RequestCall post = builder.build();
            post.connTimeOut(Integer.MAX_VALUE)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            CallBacl.DisMiss();
                            CallBacl.OnNetError();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Here DisMiss runs before the log line; the order only affects when
                            // the loading UI closes.
                            CallBacl.DisMiss();

                            Index3BaseCallBack.DoPriceChangeCallBack.loge.e("商品管理设置价格__" + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getInt throws when "code" is missing, routing such a reply to
                                // CatchError with a parse-error prefix.
                                int code = jsonObject.getInt("code");
                                String msg = jsonObject.optString("msg");
                                // Success needs no fields from "data"; the caller is just told the
                                // change finished.
                                if (code == 0) {
                                    CallBacl.CallFinish();
                                } else if (code == 400003) {
                                    CallBacl.LoseError(msg);
                                } else {
                                    CallBacl.CodeError(msg, code);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CallBacl.CatchError("Josn解析异常" + e.toString());
                            }

                        }
                    });
        }
    }

    /**
     * 设置商品价格
     */
    class GoodsPriceChangePostModel implements Index3BaseModel.GoodsPriceChangeModel {
        /**
         * Posts a product's price-change request and, on success, returns its product details and
         * price figures in two callbacks.
         */
        @Override
        public void PostGoodsPriceChange(Map<String, String> map, final Index3BaseCallBack.GoodsPriceChangeCallBack CallBacl) {
            PostFormBuilder builder = OkHttpUtils
                    .post()
                    .url("https://api.shop.example/index.php/rrg/store/goods_price_change");
            builder.params(map);
            builder.addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid());
            RequestCall post = builder.build();
            post.connTimeOut(Integer.MAX_VALUE)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            CallBacl.DisMiss();
                            CallBacl.OnNetError();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            CallBacl.DisMiss();
                            Index3BaseCallBack.GoodsPriceChangeCallBack.loge.e("商品管理设置价格__" + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // A missing "code" throws and ends in CatchError; a missing "msg"
                                // reads as an empty string through optString.
                                int code = jsonObject.getInt("code");
                                String msg = jsonObject.optString("msg");
                                if (code == 0) {

                                    // All six fields are read as strings with optString, so absent
                                    // fields arrive as empty strings rather than nulls.
                                    JSONObject data = jsonObject.optJSONObject("data");

                                    // Prices and brokerage stay strings, so the caller decides on
                                    // number format and rounding.
                                    String suggest_price = data.optString("suggest_price");
                                    String goods_name = data.optString("goods_name");
                                    String brokerage = data.optString("brokerage");
                                    String goods_id = data.optString("goods_id");
                                    String tbimage = data.optString("tbimage");
                                    String price = data.optString("price");

                                    // Product identity and image go first, then the price triple
                                    // in the order price, brokerage, suggested price.
                                    CallBacl.CallGoodsData(goods_id, goods_name, tbimage);
                                    CallBacl.CallPriceData(price, brokerage, suggest_price);


                                } else if (code == 400003) {
                                    CallBacl.LoseError(msg);
                                } else {
                                    CallBacl.CodeError(msg, code);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CallBacl.CatchError("Josn解析异常" + e.toString());
                            }
                        }
                    });
        }
    }

    /**
     * BOSS编辑保存
     */

    class CardSavePostModel implements Index3BaseModel.CardSaveModel {
        /**
         * Saves the card edit form; on code 0 the branch is empty, so after DisMiss the caller
         * gets no further callback.
         */
        @Override
        public void PostCardSave(Map<String, String> map, final Index3BaseCallBack.CardSaveCallBack CallBacl) {
            PostFormBuilder builder = OkHttpUtils
                    .post()
                    .url("https://api.shop.example/index.php/rrg/card/save");
            builder.params(map);
            builder.addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid());
            RequestCall post = builder.build();
            post.connTimeOut(Integer.MAX_VALUE)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            CallBacl.DisMiss();
                            CallBacl.OnNetError();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Index3BaseCallBack.CardSaveCallBack.loge.e("BOSS编辑保存__" + response);
                            CallBacl.DisMiss();
                            try {

                                // getString for "msg" means a reply without a message throws and
                                // reaches CatchError even when code is 0.
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.getInt("code");
                                String msg = jsonObject.getString("msg");
                                // Success is signalled to the caller only by the earlier DisMiss.
                                if (code == 0) {

                                } else if (code == 400003) {
                                    CallBacl.LoseError(msg);
                                } else {
                                    CallBacl.CodeError(msg, code);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CallBacl.CatchError("Josn解析异常" + e.toString());
                            }
                        }
                    });
        }
    }

    /**
     * BOSS卡首页
     */

    class CardIndexPostModel implements Index3BaseModel.CardIndexModel {
        /**
         * Posts for the card home page and returns the card number, a carousel list and a QR code
         * URL.
         */
        @Override
        public void PostCardIndex(Map<String, String> map, final Index3BaseCallBack.CardIndexCallBack CallBacl) {
            PostFormBuilder builder = OkHttpUtils
                    .post()
                    .url("https://api.shop.example/index.php/rrg/card/index");
            builder.params(map);
            builder.addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid());
            RequestCall post = builder.build();
            post.connTimeOut(Integer.MAX_VALUE)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            CallBacl.DisMiss();
                            CallBacl.OnNetError();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Index3BaseCallBack.CardIndexCallBack.loge.e("BOSS卡首页__" + response);
                            CallBacl.DisMiss();
                            try {

                                JSONObject jsonObject = new JSONObject(response);
                                // Both "code" and "msg" are required here; either missing raises
                                // JSONException.
                                int code = jsonObject.getInt("code");
                                String msg = jsonObject.getString("msg");

                                if (code == 0) {
                                    // A new Gson is made for each reply, unlike the shared
                                    // instance used by the update-rate model.
                                    Gson gson = new Gson();
                                    // getJSONObject requires "data" on success; its absence throws
                                    // and is reported through CatchError.
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    String card_number = data.optString("card_number");

                                    String qrcode_url = data.optString("qrcode_url");

                                    CallBacl.CallCardNum(card_number);

                                    Type type = new TypeToken<ArrayList<MyinfoTurn>>() {
                                    }.getType();
                                    // The "turn" array is read back as JSON text with optString
                                    // and then parsed into MyinfoTurn entries.
                                    String CarouselString = data.optString("turn");
                                    // If "turn" is missing, optString gives an empty string and
                                    // Gson returns null for it, so the callback can receive null
                                    // instead of a list.
                                    ArrayList<MyinfoTurn> CarouselList= gson.fromJson(CarouselString, type);
                                    CallBacl.setCardImg(CarouselList);
                                    // The QR URL is delivered after the carousel, though it was
                                    // read before it.
                                    CallBacl.CallQrcodeUrl(qrcode_url);

                                } else if (code == 400003) {
                                    CallBacl.LoseError(msg);
                                } else {
                                    CallBacl.CodeError(msg, code);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CallBacl.CatchError("Josn解析异常" + e.toString());
                            }
                        }
                    });
        }
    }


    }
