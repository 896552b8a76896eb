package com.velnemex.stub.server;

import static com.velnemex.stub.server.Exchange.fail;
import static com.velnemex.stub.server.Exchange.loggedOut;
import static com.velnemex.stub.server.Exchange.map;
import static com.velnemex.stub.server.Exchange.ok;
import static com.velnemex.stub.server.StandInServer.on;
import static com.velnemex.stub.server.UserApi.RRG;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer): the suppliers' shops of the mall under
 * /index.php/rrg/ (search, the cart, the user's shop settings, a shop's page, following shops, the user's followed shops, coupons).
 * Put by a test: "shops" (supplier_id, name, tbimage, image) and "coupons" (uid, supplier_id, cid,
 * name, value, need, stime, etime); filled by requests: "follows" (uid, ftype 3 = a shop, fid).
 * Orders of one goods ("goods" with supplier_id): order/confirm_order, order/pay_order (unpaid, in "orders");
 * order/confirm_pay answers the payment provider's request; the order stays unpaid.
 */
final class ShopApi {

    static void install() {
        on(RRG + "supplier/index", x -> {
            Map<String, Object> user = x.user();
            Map<String, Object> shop = x.store.find("shops", "supplier_id", x.param("sid"));
            if (shop == null) {
                return fail(1, "店铺不存在");
            }
            Map<String, Object> store = new java.util.LinkedHashMap<>(shop);
            store.put("images", shop.get("image") == null ? List.of() : List.of(shop.get("image")));
            store.put("follow_num", String.valueOf(followers(x, shop.get("supplier_id")).size()));
            store.put("is_follow", user != null && follow(x, user, "3", shop.get("supplier_id")) != null ? 1 : 0);
            return ok(map("store", store));
        });
        // a shop's goods ("goods" with supplier_id): all, or with the keyword; new ones newest first, under "list"; 20 a page
        for (String path : new String[]{"supplier/all_goods", "supplier/new_goods"}) {
            on(RRG + path, x -> {
                List<Map<String, Object>> goods = new ArrayList<>();
                for (Map<String, Object> g : x.store.all("goods", "supplier_id", x.param("sid"))) {
                    if (String.valueOf(g.get("dbgd_name")).contains(x.param("keyword"))) {
                        goods.add(path.endsWith("new_goods") ? 0 : goods.size(), g);
                    }
                }
                int from = Math.max(0, (x.param("page").isEmpty() ? 0 : Integer.parseInt(x.param("page")) - 1) * 20);
                List<Map<String, Object>> page = goods.subList(Math.min(from, goods.size()), Math.min(from + 20, goods.size()));
                return ok(path.endsWith("new_goods") ? map("list", page) : page);
            });
        }
        on(RRG + "mall/follow", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            } else if (follow(x, user, x.param("ftype"), x.param("fid")) == null) {
                x.store.add("follows", map("uid", user.get("uid"), "ftype", x.param("ftype"), "fid", x.param("fid")));
            }
            return ok(null);
        });
        on(RRG + "mall/follow_del", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            x.store.remove("follows", follow(x, user, x.param("ftype"), x.param("fid")));
            return ok(null);
        });
        // the user's followed shops (type 2) as the collect page lists them; id = the shop's id
        on(RRG + "collect/my", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            List<Map<String, Object>> shops = new ArrayList<>();
            for (Map<String, Object> f : x.store.all("follows", "uid", user.get("uid"))) {
                Map<String, Object> shop = x.store.find("shops", "supplier_id", f.get("fid"));
                if ("2".equals(x.param("type")) && "3".equals(f.get("ftype")) && shop != null) {
                    shops.add(map("user_id", shop.get("supplier_id"), "user_nickname", shop.get("name"), "user_tbimage", shop.get("tbimage")));
                }
            }
            return ok(MallApi.page(x, shops));
        });
        on(RRG + "collect/del", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            x.store.remove("follows", follow(x, user, "2".equals(x.param("type")) ? "3" : x.param("type"), x.param("id")));
            return ok(null);
        });
        // the order page of one goods (good_id, quantity): the user's default address, the goods under its shop
        on(RRG + "order/confirm_order", x -> {
            Map<String, Object> user = x.user();
            Map<String, Object> shop = user == null ? null : orderShop(x);
            if (user == null) {
                return loggedOut();
            } else if (shop == null) {
                return fail(1, "商品不存在");
            }
            Map<String, Object> address = MineApi.defaultAddress(x, user);
            shop.put("coupon", null);
            // written with its nulls: a shop without a coupon is "coupon":null to the order page
            return new com.google.gson.GsonBuilder().serializeNulls().create().toJson(ok(map("address", address == null ? null : map("usad_id", address.get("id"), "usad_username", address.get("usad_username"),
                    "usad_phone", address.get("usad_phone"), "usad_word", address.get("usad_word")),
                    "is_foreign", "1", "last_idcode", "", "order_amount", shop.get("store_amount"), "store", List.of(shop))));
        });
        // a new quantity on that page: the shop's and the order's amounts
        on(RRG + "order/chg_num", x -> {
            Map<String, Object> user = x.user();
            Map<String, Object> shop = user == null ? null : orderShop(x);
            if (user == null) {
                return loggedOut();
            }
            return shop == null ? fail(1, "商品不存在") : ok(map("quantity", shop.get("store_quantity"), "store_fare", "0.00",
                    "store_amount", shop.get("store_amount"), "oder_amount", shop.get("store_amount")));
        });
        // places that order, unpaid, at the chosen address (a gift order: for the contributor's phone, no address)
        on(RRG + "order/pay_order", x -> {
            Map<String, Object> user = x.user();
            Map<String, Object> shop = user == null ? null : orderShop(x);
            Map<String, Object> address = x.store.find("addresses", "id", x.param("usad_id"));
            if (user == null) {
                return loggedOut();
            } else if (shop == null) {
                return fail(1, "商品不存在");
            } else if (!"1".equals(x.param("is_gift_order")) && (address == null || !address.get("uid").equals(user.get("uid")))) {
                return fail(1, "请选择收货地址");
            }
            String sn = "MO" + System.currentTimeMillis() + x.store.nextId();
            Map<String, Object> order = x.store.add("orders", map("uid", user.get("uid"), "order_sn", sn, "goodsList", shop.get("goods"),
                    "order_total_price", shop.get("store_amount"), "pay_amount", shop.get("store_amount"), "order_status", 1,
                    "status_text", "待付款", "address", address == null ? null : new java.util.LinkedHashMap<>(address), "remark", x.param("remark"),
                    "is_gift_order", x.param("is_gift_order"), "contributor_phone", x.param("contributor_phone")));
            order.put("order_id", order.get("id"));
            return ok(map("order_sn", sn));
        });
        // an unpaid order's payment request: Alipay (pay_way 2, with a merchant key the server makes) or WeChat (1)
        on(RRG + "order/confirm_pay", x -> {
            Map<String, Object> user = x.user();
            Map<String, Object> order = x.store.find("orders", "order_sn", x.param("order_sn"));
            if (user == null) {
                return loggedOut();
            } else if (order == null || !order.get("uid").equals(user.get("uid"))) {
                return fail(1, "订单不存在");
            } else if (!Integer.valueOf(1).equals(order.get("order_status"))) {
                return fail(1, "订单已支付或已取消");
            } else if ("2".equals(x.param("pay_way"))) {
                return ok(map("partner", "2088000000000000", "seller_id", "pay@mall.example", "private_key", merchantKey(),
                        "notify_url", "http://app.mall.example/index.php/rrg/order/notify", "it_b_pay", "30m"));
            }
            return ok(map("appid", "wx0000000000000000", "partnerId", "1000000000", "prepayid", UserApi.random(24),
                    "noncestr", UserApi.random(16), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "paysign", UserApi.random(32)));
        });
        // the mall's cart ("mall_carts": uid, cart_id, good_id, sku_id, quantity): add, list by shop, delete ("0" = all)
        on(RRG + "mall/incart", x -> {
            Map<String, Object> user = x.user();
            Map<String, Object> goods = x.store.find("goods", "dbgd_id", x.param("good_id"));
            if (user == null) {
                return loggedOut();
            } else if (goods == null) {
                return fail(1, "商品不存在");
            }
            int quantity = Math.max(1, x.param("quantity").isEmpty() ? 1 : Integer.parseInt(x.param("quantity")));
            for (Map<String, Object> line : x.store.all("mall_carts", "uid", user.get("uid"))) {
                if (x.param("good_id").equals(line.get("good_id")) && x.param("sku_id").equals(line.get("sku_id"))) {
                    line.put("quantity", (Integer) line.get("quantity") + quantity);
                    return ok(null);
                }
            }
            Map<String, Object> line = x.store.add("mall_carts", map("uid", user.get("uid"), "good_id", x.param("good_id"), "sku_id", x.param("sku_id"), "quantity", quantity));
            line.put("cart_id", line.get("id"));
            return ok(null);
        });
        on(RRG + "mall/cart_new", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            Map<Object, Map<String, Object>> shops = new java.util.LinkedHashMap<>();
            List<Map<String, Object>> unuse = new ArrayList<>();
            for (Map<String, Object> line : x.store.all("mall_carts", "uid", user.get("uid"))) {
                Map<String, Object> goods = x.store.find("goods", "dbgd_id", line.get("good_id"));
                if (goods == null) {
                    unuse.add(map("cart_id", line.get("cart_id"), "good_id", line.get("good_id"), "sku_id", line.get("sku_id"),
                            "quantity", String.valueOf(line.get("quantity")), "dbgd_status", "2"));
                    continue;
                }
                Map<String, Object> shop = x.store.find("shops", "supplier_id", goods.get("supplier_id"));
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> lines = (List<Map<String, Object>>) shops.computeIfAbsent(goods.get("supplier_id"), id -> map("store_id", id,
                        "store_name", shop == null ? "" : shop.get("name"), "goods", new ArrayList<>())).get("goods");
                lines.add(map("cart_id", line.get("cart_id"), "good_id", goods.get("dbgd_id"), "tbimage", goods.get("dbgd_tbimage"),
                        "good_name", goods.get("dbgd_name"), "sku_id", line.get("sku_id"), "spec", "", "price", goods.get("dbgd_price"), "quantity", line.get("quantity")));
            }
            return ok(map("list", new ArrayList<>(shops.values()), "unuse", unuse));
        });
        on(RRG + "mall/cart_del_good", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            List<String> ids = List.of(x.param("cart_id").split(","));
            for (Map<String, Object> line : x.store.all("mall_carts", "uid", user.get("uid"))) {
                if (ids.contains("0") || ids.contains(String.valueOf(line.get("cart_id")))) {
                    x.store.remove("mall_carts", line);
                }
            }
            return ok(null);
        });
        // search: goods (type 1, or a big_cate / small_cate) or shops (type 2) whose name holds the keyword, 20 a page
        on(RRG + "mall/search", x -> {
            List<Map<String, Object>> goods = new ArrayList<>();
            List<Map<String, Object>> shops = new ArrayList<>();
            String word = x.param("keyword");
            for (Map<String, Object> g : "2".equals(x.param("type")) ? List.<Map<String, Object>>of() : x.store.all("goods", null, null)) {
                if (String.valueOf(g.get("dbgd_name")).contains(word) && (x.param("big_cate").isEmpty() || x.param("big_cate").equals(g.get("cate")))
                        && (x.param("small_cate").isEmpty() || x.param("small_cate").equals(g.get("small_cate")))) {
                    goods.add(g);
                }
            }
            for (Map<String, Object> shop : "2".equals(x.param("type")) ? x.store.all("shops", null, null) : List.<Map<String, Object>>of()) {
                if (String.valueOf(shop.get("name")).contains(word)) {
                    shops.add(map("store_id", shop.get("supplier_id"), "user_tbimage", shop.get("tbimage"), "user_nickname", shop.get("name"), "store_score", "5"));
                }
            }
            int from = Math.max(0, (x.param("page").isEmpty() ? 0 : Integer.parseInt(x.param("page")) - 1) * 20);
            return ok(map("goods", goods.subList(Math.min(from, goods.size()), Math.min(from + 20, goods.size())),
                    "stores", shops.subList(Math.min(from, shops.size()), Math.min(from + 20, shops.size()))));
        });
        // the user's own shop (store/store_open made it): its settings, and a new name, WeChat id or logo
        on(RRG + "store/store_set", x -> {
            Map<String, Object> user = x.user();
            Map<String, Object> shop = user == null ? null : x.store.find("stores", "uid", user.get("uid"));
            if (user == null) {
                return loggedOut();
            }
            return shop == null ? fail(1, "您还没有开通店铺") : ok(map("name", shop.get("name"), "img", shop.getOrDefault("logo", ""),
                    "wx", shop.getOrDefault("weixin", ""), "confirm", 7 * 24 * 3600, "autoClose", 24 * 3600, "assure", 0, "bank", ""));
        });
        on(RRG + "store/store_edit", x -> {
            Map<String, Object> user = x.user();
            Map<String, Object> shop = user == null ? null : x.store.find("stores", "uid", user.get("uid"));
            if (user == null) {
                return loggedOut();
            } else if (shop == null) {
                return fail(1, "您还没有开通店铺");
            }
            x.fields(shop, List.of("name", "weixin", "logo"));
            return ok(null);
        });
        on(RRG + "coupon/index", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            List<Map<String, Object>> coupons = new ArrayList<>();
            for (Map<String, Object> c : x.store.all("coupons", "uid", user.get("uid"))) {
                if (x.param("supplier_id").isEmpty() || x.param("supplier_id").equals(c.get("supplier_id"))) {
                    coupons.add(c);
                }
            }
            return ok(MallApi.page(x, coupons));
        });
    }

    /** The goods that good_id names, with quantity, as its shop's entry of the order page; null when unknown. */
    private static Map<String, Object> orderShop(Exchange x) {
        Map<String, Object> goods = x.store.find("goods", "dbgd_id", x.param("good_id"));
        if (goods == null) {
            return null;
        }
        int quantity = Math.max(1, x.param("quantity").isEmpty() ? 1 : Integer.parseInt(x.param("quantity")));
        String amount = new java.math.BigDecimal(String.valueOf(goods.get("dbgd_price"))).multiply(java.math.BigDecimal.valueOf(quantity)).toPlainString();
        Map<String, Object> shop = x.store.find("shops", "supplier_id", goods.get("supplier_id"));
        return map("store_id", goods.get("supplier_id"), "store_name", shop == null ? "" : shop.get("name"), "store_fare", "0.00",
                "store_quantity", quantity, "store_amount", amount, "goods", List.of(map("good_id", goods.get("dbgd_id"),
                        "tbimage", goods.get("dbgd_tbimage"), "good_name", goods.get("dbgd_name"), "sku_id", x.param("sku_id"), "spec", "",
                        "price", goods.get("dbgd_price"), "quantity", quantity)));
    }

    private static String key;

    private static synchronized String merchantKey() throws Exception {
        if (key == null) {
            java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            key = java.util.Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded());
        }
        return key;
    }

    private static List<Map<String, Object>> followers(Exchange x, Object shopId) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> f : x.store.all("follows", "fid", shopId)) {
            if ("3".equals(f.get("ftype"))) {
                all.add(f);
            }
        }
        return all;
    }

    private static Map<String, Object> follow(Exchange x, Map<String, Object> user, String ftype, Object fid) {
        for (Map<String, Object> f : x.store.all("follows", "uid", user.get("uid"))) {
            if (ftype.equals(f.get("ftype")) && String.valueOf(fid).equals(f.get("fid"))) {
                return f;
            }
        }
        return null;
    }
}
