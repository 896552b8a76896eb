/*
 * Registers the personal-centre routes on the imitated server, some under both the shop prefix and
 * the points-mall prefix, and mostly works on the signed-in user's record and its own rows in
 * `x.store`. The record is edited in place, so bank, certification and card data set by one call
 * show up in later answers. Ownership checks go through `own` and `friend`, which compare stored
 * uids with the caller's and give null on any mismatch. Uploads keep their bytes in "uploads" and
 * are served back under "/files/", so other handlers turn an upload id into its image_url.
 */
package com.velnemex.stub.server;

import static com.velnemex.stub.server.Exchange.fail;
import static com.velnemex.stub.server.Exchange.loggedOut;
import static com.velnemex.stub.server.Exchange.map;
import static com.velnemex.stub.server.Exchange.ok;
import static com.velnemex.stub.server.StandInServer.on;
import static com.velnemex.stub.server.UserApi.RRG;

import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer): the user's own pages (personal centre). The
 * centre's buttons are what the store's tables "menu_buttons", "func_buttons" and "service_buttons" hold;
 * "banks" and "feedback_types" hold the choices the screens offer. What users add: "addresses",
 * "feedback", and the bank card on the user's record.
 */
final class MineApi {

    private static final com.google.gson.Gson GSON = new com.google.gson.Gson();
    private static final String MALL = "/index.php/mall/";

    static void install() {
        on(RRG + "template/vcenter", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            return ok(map("member", map("nickname", user.get("nickname"), "img", user.get("image"), "lid", user.get("lid"),
                            "auth", "1".equals(user.get("cert")) ? "已认证" : "未认证", "display", "0", "mlid", "0", "errMsg", ""),
                    "ucenter", map("title", "", "img", "", "lid", user.get("lid"), "display", "0", "mlid", "0", "errMsg", ""),
                    "menus", map("btns", x.store.table("menu_buttons")),
                    "funcs", map("title", "实用功能", "display", "1", "mlid", "0", "btns", x.store.table("func_buttons")),
                    // the service centre is open up to the user's own level (mlid), so its hint (errMsg, for a level above) doesn't show
                    "services", map("title", "服务中心", "display", x.store.table("service_buttons").isEmpty() ? "0" : "1",
                            "mlid", user.get("lid"), "errMsg", "您的会员等级暂不能使用服务中心", "btns", x.store.table("service_buttons"))));
        });
        on(RRG + "user/user_info", x -> {
            Map<String, Object> user = x.user();
            return user == null ? loggedOut() : ok(map("nickname", user.get("nickname"), "image", user.get("image"),
                    "phone", user.get("phone"), "wxcode", user.getOrDefault("wxcode", ""), "wxqrcode", user.getOrDefault("wxqrcode", ""),
                    "qq", user.getOrDefault("qq", ""), "sex", user.getOrDefault("sex", "1"), "sign", user.getOrDefault("sign", ""),
                    "grade", user.getOrDefault("group", "1")));
        });
        on(RRG + "user/user_info_edit", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            Map<String, Object> avatar = x.store.find("uploads", "id", x.param("avatar"));
            if (avatar != null) {
                user.put("image", avatar.get("image_url"));
            }
            Map<String, Object> qrcode = x.store.find("uploads", "id", x.param("wxqrcode"));
            if (qrcode != null) {
                user.put("wxqrcode", qrcode.get("image_url"));
            }
            if (!x.param("nickname").isEmpty()) {
                user.put("name", x.param("nickname"));
            }
            x.fields(user, List.of("nickname", "wxcode", "qq", "sex", "sign"));
            return ok(null);
        });
        // an uploaded image (a "stream" of base64 or a multipart file), served back at its image_url
        StandInServer.Endpoint fileUpload = x -> {
            byte[] bytes = x.files.isEmpty() ? Base64.getMimeDecoder().decode(x.param("stream")) : x.files.values().iterator().next();
            if (bytes.length == 0) {
                return fail(1, "请选择图片");
            }
            Map<String, Object> upload = x.store.add("uploads", map("bytes", bytes));
            String id = (String) upload.get("id");
            upload.putAll(map("image_id", id, "image", id, "image_url", "http://img.shop.example/files/" + id + ".png"));
            return ok(map("image_id", id, "image", id, "image_url", upload.get("image_url")));
        };
        on(RRG + "file/upload", fileUpload);
        on(MALL + "file/upload", fileUpload);
        on("/files/*", x -> {
            Map<String, Object> upload = x.store.find("uploads", "image_url", "http://img.shop.example" + x.path);
            x.contentType = "image/png";
            return upload == null ? null : upload.get("bytes");
        });

        // addresses: the shop's (id parameter "id") and the points mall's (/Api/, "usad_id", answered as addressList)
        for (String prefix : new String[]{RRG, MallApi.API}) {
            String idParam = prefix.equals(RRG) ? "id" : "usad_id";
            on(prefix + "address/index", x -> {
                Map<String, Object> user = x.user();
                if (user == null || prefix.equals(RRG)) {
                    return mine(x, "addresses");
                }
                List<Map<String, Object>> views = new java.util.ArrayList<>();
                for (Map<String, Object> a : x.store.all("addresses", "uid", user.get("uid"))) {
                    views.add(map("address_id", a.get("usad_id"), "name", a.get("usad_username"), "mobile", a.get("usad_phone"),
                            "province_id", a.get("usad_province_id"), "city_id", a.get("usad_city_id"), "area_id", a.get("usad_prefecture_id"),
                            "province", region(x, a.get("usad_province_id")), "city", region(x, a.get("usad_city_id")),
                            "area", region(x, a.get("usad_prefecture_id")), "address", a.get("usad_address"), "zip", "",
                            "is_default_address", "1".equals(a.get("usad_default")) ? "1" : "0"));
                }
                return ok(map("addressList", views));
            });
            on(prefix + "address/add", x -> {
                Map<String, Object> user = x.user();
                String error = address(x);
                if (user == null) {
                    return loggedOut();
                } else if (error != null) {
                    return fail(1, error);
                }
                Map<String, Object> address = x.store.add("addresses", map("uid", user.get("uid"), "usad_default", "2"));
                address.put("usad_id", address.get("id"));
                edit(x, address);
                if (defaultAddress(x, user) == address || "1".equals(x.param("dft"))) {
                    setDefault(x, address);
                }
                return ok(map("order_id", address.get("id")));
            });
            on(prefix + "address/edit", x -> {
                Map<String, Object> address = own(x, "addresses", idParam);
                String error = address == null ? "地址不存在" : address(x);
                if (x.user() == null) {
                    return loggedOut();
                } else if (error != null) {
                    return fail(1, error);
                }
                edit(x, address);
                if ("1".equals(x.param("dft"))) {
                    setDefault(x, address);
                }
                return ok(null);
            });
            on(prefix + "address/delete", x -> {
                Map<String, Object> address = own(x, "addresses", idParam);
                if (x.user() == null) {
                    return loggedOut();
                } else if (address == null) {
                    return fail(1, "地址不存在");
                }
                x.store.remove("addresses", address);
                return ok(null);
            });
            on(prefix + "address/set_default", x -> {
                Map<String, Object> address = own(x, "addresses", idParam);
                if (x.user() == null) {
                    return loggedOut();
                } else if (address == null) {
                    return fail(1, "地址不存在");
                }
                setDefault(x, address);
                return ok(null);
            });
        }

        // the user's bank card (withdrawal account); binding one certifies the user
        on(RRG + "user/user_bank", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            Map<String, Object> data = map("bankList", x.store.table("banks"));
            for (String key : new String[]{"bankNo", "bankName", "bankPhone", "bankid", "name", "idNo", "bankBranch"}) {
                data.put(key, "name".equals(key) ? user.getOrDefault("realname", "") : user.getOrDefault(key, ""));
            }
            return ok(data);
        });
        on(RRG + "user/user_bank_edit", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            } else if ("1".equals(x.param("chg_flag")) && !user.get("paypwd").equals(x.param("password"))) {
                return fail(1, "提现密码错误");
            }
            return bank(x, user);
        });
        // a friend's card (helper: the uid of a user whom this user invited), bound from the invite page
        on(RRG + "seller/bindbank", x -> {
            Map<String, Object> friend = friend(x);
            return friend == null ? x.user() == null ? loggedOut() : fail(1, "该用户不是您的好友") : bank(x, friend);
        });

        // certification: bank card (bank_cert), ID card photos (cred: 3 under review until the back office, a test, sets 1)
        on(RRG + "user/auth_manage", x -> {
            Map<String, Object> user = x.user();
            return user == null ? loggedOut() : ok(map("bank", user.get("bank_cert"), "cred", user.getOrDefault("cred", "2"),
                    "user_cert_land", user.getOrDefault("user_cert_land", "2"), "entity", user.getOrDefault("entity_cert", "2"),
                    "phone", user.get("phone"), "name", user.getOrDefault("realname", ""), "idNo", user.getOrDefault("idNo", ""),
                    "bank_no", user.getOrDefault("bankNo", ""), "bank_bg", bankLogo(x, user), "bank_msg", user.getOrDefault("bank_msg", "")));
        });
        on(RRG + "user/user_certificate", x -> {
            Map<String, Object> user = x.user();
            return user == null ? loggedOut() : ok(map("img01", user.getOrDefault("img01", ""), "img02", user.getOrDefault("img02", ""),
                    "img03", user.getOrDefault("img03", ""), "img04", user.getOrDefault("img04", ""), "msg", "", "bank_number", ""));
        });
        on(RRG + "user/user_certificate_edit", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            photos(x, user);
            user.put("cred", "3");
            return ok(null);
        });
        on(RRG + "seller/certificate", x -> {
            Map<String, Object> friend = friend(x);
            if (friend == null) {
                return x.user() == null ? loggedOut() : fail(1, "该用户不是您的好友");
            }
            photos(x, friend);
            friend.put("cred", "3");
            return ok(null);
        });
        // the entity (business) approval: what was sent (entity_cert 3 under review), and the banks to pick from; the dates
        // come as seconds under their upper-case names (slstime as SLStime)
        on(MALL + "user/user_entity", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            Map<String, Object> data = map("bankList", x.store.table("banks"));
            for (Map.Entry<?, ?> e : ((Map<?, ?>) user.getOrDefault("entity", Map.of())).entrySet()) {
                String key = (String) e.getKey();
                data.put(key.endsWith("time") ? key.substring(0, 3).toUpperCase() + key.substring(3) : key, e.getValue());
            }
            return ok(data);
        });
        on(MALL + "user/user_entity_edit", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            } else if (x.param("sname").isEmpty() || x.param("slnumber").isEmpty()) {
                return fail(1, "请填写企业名称和营业执照注册号");
            }
            user.put("entity", x.fields(map(), List.of("sname", "saddress", "slnumber", "sservice", "sscode", "stcode", "account", "bank",
                    "baddress", "slstime", "sletime", "ssstime", "ssetime", "ststime", "stetime", "slimage", "ssimage", "stimage")));
            user.put("entity_cert", "3");
            return ok(null);
        });
        // messages: "message_types" (msg_type, mt_name, mt_img) and "messages" (msg_type, uid or "" for everyone,
        // msg_content, msg_send_time, msg_order_id, parm) are the back office's; the index counts and shows the newest of each type
        // the points mall's message page (message_jf) asks the same index at Api/MsgManage/index
        StandInServer.Endpoint messageIndex = x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            List<Map<String, Object>> types = new java.util.ArrayList<>();
            for (Map<String, Object> t : x.store.table("message_types")) {
                List<Map<String, Object>> list = messages(x, user, String.valueOf(t.get("msg_type")));
                Map<String, Object> view = new java.util.LinkedHashMap<>(t);
                view.putAll(map("num", list.size(), "last_content", list.isEmpty() ? "" : list.get(0).get("msg_content"),
                        "last_time", list.isEmpty() ? "" : list.get(0).get("msg_send_time")));
                types.add(view);
            }
            return ok(types);
        };
        on(RRG + "msgManage/index", messageIndex);
        on(MallApi.API + "MsgManage/index", messageIndex);
        on(RRG + "msgManage/msg_list", x -> {
            Map<String, Object> user = x.user();
            return user == null ? loggedOut() : ok(MallApi.page(x, messages(x, user, x.param("msg_type"))));
        });
        on(RRG + "msgManage/msg_list_new", x -> {
            Map<String, Object> user = x.user();
            return user == null ? loggedOut() : ok(MallApi.page(x, messages(x, user, x.param("msg_type"))));
        });
        // a reply to a system message (id = its msg_order_id) is added to the message's lines (parm)
        on(RRG + "msgManage/reply", x -> {
            Map<String, Object> user = x.user();
            Map<String, Object> message = user == null ? null : x.store.find("messages", "msg_order_id", x.param("id"));
            if (user == null) {
                return loggedOut();
            } else if (message == null || "0".equals(x.param("id")) || x.param("reply").isEmpty()) {
                return fail(1, "回复失败");
            }
            List<Object> parm = new java.util.ArrayList<>((List<?>) message.getOrDefault("parm", List.of()));
            parm.add(x.param("reply"));
            message.put("parm", parm);
            return ok(null);
        });
        on(MallApi.API + "MsgManage/msg_list", x -> {
            Map<String, Object> user = x.user();
            return user == null ? loggedOut() : ok(MallApi.page(x, messages(x, user, x.param("type"))));
        });
        // opening the user's shop (ShopCreationActivity): one shop a user; the user's sid names it
        on(RRG + "store/store_open", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            } else if (x.param("name").isEmpty() || x.param("linker").isEmpty() || x.param("phone").isEmpty()) {
                return fail(1, "请填写店铺名称、联系人和联系方式");
            } else if (x.store.find("stores", "uid", user.get("uid")) != null) {
                return fail(1, "您已开通店铺");
            }
            Map<String, Object> shop = x.store.add("stores", x.fields(map("uid", user.get("uid")), List.of("name", "linker", "phone")));
            user.put("sid", shop.get("id"));
            return ok(null);
        });
        // reviewing a received order of the mine tab (MineOrderCommentActivity; 4 to review, then 10 done): each goods'
        // comment goes to the goods' "comments" as Api/order/comment stores them; the shop's stars stay on the order
        on(RRG + "order/order_comment", x -> {
            Map<String, Object> user = x.user();
            Map<String, Object> order = user == null ? null : x.store.find("orders", "order_id", x.param("order_id"));
            Map<?, ?> put = x.param("comment_list").startsWith("{") ? GSON.fromJson(x.param("comment_list"), Map.class) : null;
            if (user == null) {
                return loggedOut();
            } else if (order == null || !user.get("uid").equals(order.get("uid")) || !"4".equals(String.valueOf(order.get("order_status")))) {
                return fail(1, "该订单不能评价");
            } else if (put == null || !(put.get("comments") instanceof String)) {
                return fail(1, "评价内容出错");
            }
            boolean anonymous = "1".equals(number(put.get("isanonymous")));
            String date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            for (Map<?, ?> c : GSON.fromJson((String) put.get("comments"), Map[].class)) {
                List<Object> images = new java.util.ArrayList<>();
                for (String id : String.valueOf(c.get("imgs")).split(",")) {
                    Map<String, Object> upload = x.store.find("uploads", "id", id);
                    if (upload != null) {
                        images.add(upload.get("image_url"));
                    }
                }
                x.store.add("comments", map("goods_id", c.get("good_id"), "uid", user.get("uid"), "type", number(c.get("com_type")),
                        "gdc_contents", c.get("comment"), "gdc_create_date", date, "gdc_spec_str", "", "gdc_images", images, "gdc_reply", "",
                        "user_nickname", anonymous ? "匿名用户" : user.get("nickname"), "user_headimgurl", anonymous ? "" : user.get("image")));
            }
            for (String star : new String[]{"describe_star", "logistics_star", "service_star"}) {
                order.put(star, number(put.get(star)));
            }
            order.putAll(map("order_status", 10, "status_text", "已完成"));
            return ok(null);
        });
        // an order's shipping (MineOrderDeliverActivity), from the order's "express" that a test sets (see Api/order/express)
        on(RRG + "order/view_express", x -> {
            Map<String, Object> user = x.user();
            Map<String, Object> order = user == null ? null : x.store.find("orders", "order_id", x.param("order_id"));
            if (user == null) {
                return loggedOut();
            } else if (order == null || !user.get("uid").equals(order.get("uid"))) {
                return fail(1, "订单不存在");
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> express = (Map<String, Object>) order.getOrDefault("express", Map.of());
            List<Map<String, Object>> lines = new java.util.ArrayList<>();
            for (Object t : (List<?>) express.getOrDefault("traces", List.of())) {
                lines.add(map("time", ((Map<?, ?>) t).get("acceptTime"), "content", ((Map<?, ?>) t).get("acceptStation")));
            }
            // the caller shows "name" as the waybill number and "order" as the carrier; its status codes are 2 in transit, 4 signed,
            // 6 a problem (0 none), where the express's state (as Api/order/express answers it) is 2 in transit, 3 signed, another a problem
            String state = String.valueOf(express.getOrDefault("state", "0"));
            return ok(map("status", state.matches("[02]") ? state : "3".equals(state) ? "4" : "6", "order", express.getOrDefault("express_name", ""),
                    "name", express.getOrDefault("logisticCode", ""), "data", lines));
        });

        // the Boss card page (Index3EditCodeActivity, MineDiyCodeActivity): the user's own cards are "cards" (uid, title, url; HomeApi's
        // card/index shows them), the one shown last is the user's card_id (card/save), the cards chosen to show in turn the user's card_turn
        on(RRG + "card/edit", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            List<Map<String, Object>> own = new java.util.ArrayList<>();
            for (Map<String, Object> card : x.store.all("cards", "uid", user.get("uid"))) {
                own.add(map("id", Integer.valueOf((String) card.get("id")), "title", card.get("title")));
            }
            Map<String, Object> data = cardState(x, user);
            data.putAll(map("user_add", own, "default_id", user.getOrDefault("card_id", "1")));
            return ok(data);
        });
        on(RRG + "card/add", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            } else if (x.param("title").isEmpty() || x.param("url").isEmpty()) {
                return fail(1, "请完善数据之后在保存");
            }
            return ok(map("id", x.store.add("cards", x.fields(map("uid", user.get("uid")), List.of("title", "url"))).get("id")));
        });
        on(RRG + "card/del", x -> {
            Map<String, Object> user = x.user();
            Map<String, Object> card = own(x, "cards", "id");
            if (user == null) {
                return loggedOut();
            } else if (card == null) {
                return fail(1, "名片不存在");
            }
            x.store.remove("cards", card);
            return ok(null);
        });
        on(RRG + "card/chgturn", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            List<String> ids = List.of(x.param("ids").split(","));
            for (String id : ids) {
                Map<String, Object> card = x.store.find("cards", "id", id);
                if (!id.matches("[13-9]|10") && (card == null || !user.get("uid").equals(card.get("uid")))) {
                    return fail(1, "名片不存在");
                }
            }
            user.put("card_turn", ids);
            return ok(cardState(x, user));
        });
        // the older collect page: type 2 the followed shops ("follows" of ftype 3, as collect/my lists them), else the collected goods
        on(RRG + "user/user_collect", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            List<Map<String, Object>> list = new java.util.ArrayList<>();
            if ("2".equals(x.param("type"))) {
                for (Map<String, Object> f : x.store.all("follows", "uid", user.get("uid"))) {
                    Map<String, Object> shop = x.store.find("shops", "supplier_id", f.get("fid"));
                    if ("3".equals(f.get("ftype")) && shop != null) {
                        list.add(map("user_id", shop.get("supplier_id"), "user_nickname", shop.get("name"), "user_tbimage", shop.get("tbimage")));
                    }
                }
            } else {
                for (Map<String, Object> c : x.store.all("collections", "uid", user.get("uid"))) {
                    Map<String, Object> g = x.store.find("goods", "dbgd_id", c.get("goods_id"));
                    if (g != null) {
                        list.add(map("dbgd_id", g.get("dbgd_id"), "dbgd_name", g.get("dbgd_name"), "dbgd_price", g.get("dbgd_price"),
                                "dbgd_tbimage", g.get("dbgd_tbimage"), "dbgd_sell_brokerage", g.getOrDefault("dbgd_sell_brokerage", "0")));
                    }
                }
            }
            return ok(list);
        });
        // the about page: its pages (settings id "about": function, contact, web, service, mp) and the newest release as update/version gives it
        on(RRG + "about/index", x -> {
            List<Map<String, Object>> releases = x.store.table("releases");
            Map<String, Object> about = new java.util.LinkedHashMap<>(releases.isEmpty() ? map() : releases.get(releases.size() - 1));
            about.putAll(x.store.record("settings", "about"));
            about.remove("id");
            return ok(about);
        });
        on(RRG + "suggestion/get_type", x -> ok(map("list", x.store.table("feedback_types"))));
        on(RRG + "suggestion/suggest", MineApi::feedback);
        on(RRG + "suggestion/submit", MineApi::feedback);
    }

    private static Object feedback(Exchange x) {
        Map<String, Object> user = x.user();
        if (user == null) {
            return loggedOut();
        } else if (x.param("content").isEmpty()) {
            return fail(1, "请填写反馈内容");
        }
        x.store.add("feedback", x.fields(map("uid", user.get("uid")), List.of("type", "content", "img")));
        return ok(null);
    }

    /** Puts the bank card of the request (bank_no, bank_id, phone, bank_branch, name, id_no, password) on the user: certified. */
    private static Object bank(Exchange x, Map<String, Object> user) {
        if (x.param("bank_no").isEmpty() || x.param("name").isEmpty() || x.param("id_no").isEmpty()) {
            return fail(1, "请完整填写银行卡信息");
        }
        Map<String, Object> bank = x.store.find("banks", "id", x.param("bank_id"));
        user.putAll(map("bankNo", x.param("bank_no"), "bankid", x.param("bank_id"), "bankName", bank == null ? "" : bank.get("name"),
                "bankPhone", x.param("phone"), "bankBranch", x.param("bank_branch"), "realname", x.param("name"),
                "idNo", x.param("id_no"), "user_status", "1", "cert", "1", "bank_cert", "1"));
        if (!x.param("password").isEmpty()) {
            user.put("paypwd", x.param("password"));
        }
        return ok(null);
    }

    /** The picture ("bgimg") of the bank of the user's card, "" without one. */
    private static Object bankLogo(Exchange x, Map<String, Object> user) {
        Map<String, Object> bank = x.store.find("banks", "id", user.get("bankid"));
        return bank == null ? "" : bank.getOrDefault("bgimg", "");
    }

    /** The user whom the request's helper names, if the logged-in user invited them; else null. */
    private static Map<String, Object> friend(Exchange x) {
        Map<String, Object> user = x.user();
        Map<String, Object> friend = x.store.find("users", "uid", x.param("helper"));
        return user == null || friend == null || !String.valueOf(user.get("uid")).equals(String.valueOf(friend.get("inviter"))) ? null : friend;
    }

    /** The Boss card page's state: cert (ID photos certified), customer (-1 no merchant, 0 under review, 1 open), vcard and store (own shop), turn. */
    static Map<String, Object> cardState(Exchange x, Map<String, Object> user) {
        Map<String, Object> customer = x.store.find("customers", "uid", user.get("uid"));
        String shop = x.store.find("stores", "uid", user.get("uid")) == null ? "0" : "1";
        List<Map<String, Object>> turn = new java.util.ArrayList<>();
        for (Object id : (List<?>) user.getOrDefault("card_turn", List.of())) {
            turn.add(map("id", id));
        }
        return map("cert", "1".equals(user.get("cred")) ? "1" : "0", "customer", customer == null ? "-1" : "1".equals(customer.get("state")) ? "1" : "0",
                "vcard", shop, "store", shop, "turn", turn);
    }

    /** A JSON number that Gson read as a double, as the app wrote it ("1", not "1.0"). */
    private static String number(Object v) {
        return v instanceof Double ? String.valueOf(((Double) v).longValue()) : String.valueOf(v);
    }

    /** The user's default address (the first one when none is marked), or null. */
    static Map<String, Object> defaultAddress(Exchange x, Map<String, Object> user) {
        Map<String, Object> address = x.store.find("addresses", "uid", user.get("uid"));
        for (Map<String, Object> a : x.store.all("addresses", "uid", user.get("uid"))) {
            address = "1".equals(a.get("usad_default")) ? a : address;
        }
        return address;
    }

    /** The messages of a type (all types when empty) to this user or to everyone, newest first. */
    static List<Map<String, Object>> messages(Exchange x, Map<String, Object> user, String type) {
        List<Map<String, Object>> list = new java.util.ArrayList<>();
        for (Map<String, Object> m : x.store.all("messages", null, null)) {
            if ((type.isEmpty() || type.equals(String.valueOf(m.get("msg_type"))))
                    && (user.get("uid").equals(m.get("uid")) || "".equals(m.getOrDefault("uid", "")))) {
                list.add(0, m);
            }
        }
        return list;
    }

    /** The user's records of a table (a list answer), or the logged-out answer. */
    static Object mine(Exchange x, String table) {
        Map<String, Object> user = x.user();
        return user == null ? loggedOut() : ok(x.store.all(table, "uid", user.get("uid")));
    }

    /** The user's record that the id parameter names, or null. */
    static Map<String, Object> own(Exchange x, String table, String idParam) {
        Map<String, Object> user = x.user();
        Map<String, Object> record = x.store.find(table, "id", x.param(idParam));
        return user == null || record == null || !user.get("uid").equals(record.get("uid")) ? null : record;
    }

    private static String address(Exchange x) {
        if (x.param("username").isEmpty() || x.param("address").isEmpty()) {
            return "请填写收货人和详细地址";
        }
        return x.param("phone").matches("1\\d{10}") ? null : "请输入正确的手机号";
    }

    private static void setDefault(Exchange x, Map<String, Object> address) {
        for (Map<String, Object> a : x.store.all("addresses", "uid", address.get("uid"))) {
            a.put("usad_default", a == address ? "1" : "2");
        }
    }

    /** The address as sent; its usad_word is what the lists show and split: "province city district street". */
    private static void edit(Exchange x, Map<String, Object> address) {
        address.putAll(map("usad_username", x.param("username"), "usad_phone", x.param("phone"),
                "usad_province_id", x.param("province"), "usad_city_id", x.param("city"), "usad_prefecture_id", x.param("prefecture"),
                "usad_address", x.param("address"), "usad_word", String.join(" ", region(x, x.param("province")),
                        region(x, x.param("city")), region(x, x.param("prefecture")), x.param("address"))));
    }

    /** The name of a region of the store's "regions" (region_id, region_name), or "" for none. */
    static String region(Exchange x, Object id) {
        Map<String, Object> region = x.store.find("regions", "region_id", id);
        return region == null ? "" : String.valueOf(region.get("region_name"));
    }

    /** The ID card photos img01..04 from the uploads whose ids "imgs" lists. */
    static void photos(Exchange x, Map<String, Object> user) {
        String[] ids = (x.param("imgs") + " ").split(",");
        for (int i = 0; i < Math.min(4, ids.length); i++) {
            Map<String, Object> upload = x.store.find("uploads", "id", ids[i].trim());
            if (upload != null) {
                user.put("img0" + (i + 1), upload.get("image_url"));
            }
        }
    }
}
