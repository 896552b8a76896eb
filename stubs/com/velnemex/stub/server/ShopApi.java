/*
 * Every handler reads and writes the same record store through Exchange, so a cart line, order,
 * follow or merchant entry that one request makes is what later requests find. No handler moves
 * money. A merchant's balances change only when customer/cash shifts an amount from withdraw into
 * cashing.
 */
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
 * Orders of one goods ("goods" with supplier_id) or of the cart's lines: order/confirm_order, order/pay_order (unpaid, in "orders");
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
        // a shop's goods ("goods" with supplier_id) as listed: all, or with the keyword; new ones newest first, under "list"; 20 a page
        for (String path : new String[]{"supplier/all_goods", "supplier/new_goods"}) {
            on(RRG + path, x -> {
                List<Map<String, Object>> goods = new ArrayList<>();
                for (Map<String, Object> g : x.store.all("goods", "supplier_id", x.param("sid"))) {
                    if (String.valueOf(g.get("dbgd_name")).contains(x.param("keyword"))) {
                        goods.add(path.endsWith("new_goods") ? 0 : goods.size(), SupplyApi.listed(x, g));
                    }
                }
                List<Map<String, Object>> page = MallApi.page(x, goods, 20);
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
        // the order page of one goods (good_id, quantity) or of the cart's lines (cart_ids): the user's default address, the goods under their shops
        on(RRG + "order/confirm_order", x -> {
            Map<String, Object> user = x.user();
            List<Map<String, Object>> shops = user == null ? null : orderShops(x, user);
            if (user == null) {
                return loggedOut();
            } else if (shops == null) {
                return fail(1, "商品不存在");
            }
            Map<String, Object> address = MineApi.defaultAddress(x, user);
            shops.forEach(shop -> shop.put("coupon", null));
            // written with its nulls: a shop without a coupon is "coupon":null to the order page
            return new com.google.gson.GsonBuilder().serializeNulls().create().toJson(ok(map("address", address == null ? null : map("usad_id", address.get("id"), "usad_username", address.get("usad_username"),
                    "usad_phone", address.get("usad_phone"), "usad_word", address.get("usad_word")),
                    "is_foreign", "1", "last_idcode", "", "order_amount", total(shops, "store_amount"), "store", shops)));
        });
        // a new quantity on that page: the shop's and the order's amounts
        on(RRG + "order/chg_num", x -> {
            Map<String, Object> user = x.user();
            List<Map<String, Object>> shops = user == null ? null : orderShops(x, user);
            Map<String, Object> shop = shops == null ? null : shops.get(0);
            if (user == null) {
                return loggedOut();
            }
            return shop == null ? fail(1, "商品不存在") : ok(map("quantity", shop.get("store_quantity"), "store_fare", "0.00",
                    "store_amount", shop.get("store_amount"), "oder_amount", shop.get("store_amount")));
        });
        // places that order, unpaid, at the chosen address (a gift order: for the contributor's phone, no address); the cart's lines leave the cart
        on(RRG + "order/pay_order", x -> {
            Map<String, Object> user = x.user();
            List<Map<String, Object>> shops = user == null ? null : orderShops(x, user);
            Map<String, Object> address = x.store.find("addresses", "id", x.param("usad_id"));
            if (user == null) {
                return loggedOut();
            } else if (shops == null) {
                return fail(1, "商品不存在");
            } else if (!"1".equals(x.param("is_gift_order")) && (address == null || !address.get("uid").equals(user.get("uid")))) {
                return fail(1, "请选择收货地址");
            }
            if (!x.param("cart_ids").isEmpty()) {
                cartLines(x, user).forEach(line -> x.store.remove("mall_carts", line));
            }
            // its lines as the order page had them (goodsList) and as the mine tab's order pages read them (goods)
            List<Object> goods = new ArrayList<>(), lines = new ArrayList<>();
            shops.forEach(shop -> goods.addAll((List<?>) shop.get("goods")));
            for (Object o : goods) {
                Map<?, ?> g = (Map<?, ?>) o;
                lines.add(map("orgo_goods_id", g.get("good_id"), "orgo_goods_name", g.get("good_name"), "good_img", g.get("tbimage"),
                        "orgo_goods_sku_id", g.get("sku_id"), "spec_text", g.get("spec"), "orgo_price", g.get("price"), "orgo_num", g.get("quantity")));
            }
            String sn = "MO" + System.currentTimeMillis() + x.store.nextId(), amount = total(shops, "store_amount");
            Map<String, Object> order = x.store.add("orders", map("uid", user.get("uid"), "order_sn", sn, "goodsList", goods, "goods", lines,
                    "store_id", shops.get(0).get("store_id"), "store_name", shops.get(0).get("store_name"), "order_all_num", total(shops, "store_quantity"),
                    "order_total_price", amount, "pay_amount", amount, "order_status", 1,
                    "status_text", "待付款", "address", address == null ? null : new java.util.LinkedHashMap<>(address), "remark", x.param("remark"),
                    "is_gift_order", x.param("is_gift_order"), "contributor_phone", x.param("contributor_phone"),
                    "order_add_time", System.currentTimeMillis() / 1000));
            order.put("order_id", order.get("id"));
            return ok(map("order_sn", sn));
        });
        // an unpaid order's payment request: Alipay (pay_way 2, with a merchant key the server makes) or WeChat (1)
        on(RRG + "order/confirm_pay", x -> {
            Map<String, Object> user = x.user();
            Map<String, Object> order = x.store.find("orders", "order_sn", x.param("order_sn"));
            if (order == null) {
                // a level or Boss card bought on the member pages (unpaid while its status is "0")
                order = x.store.find("upgrade_orders", "order_sn", x.param("order_sn"));
            }
            if (user == null) {
                return loggedOut();
            } else if (order == null || !order.get("uid").equals(user.get("uid"))) {
                return fail(1, "订单不存在");
            } else if (!Integer.valueOf(1).equals(order.get("order_status")) && !"0".equals(order.get("status"))) {
                return fail(1, "订单已支付或已取消");
            } else if ("2".equals(x.param("pay_way"))) {
                // The partner, seller and notify address are fixed values. private_key is an RSA
                // key made inside this process, and Alipay has never registered it, so Alipay
                // would not accept an order signed with it.
                return ok(map("partner", "2088000000000000", "seller_id", "pay@mall.example", "private_key", merchantKey(),
                        "notify_url", "http://app.mall.example/index.php/rrg/order/notify", "it_b_pay", "30m"));
            }
            // prepayid and paysign are random strings here. In WeChat Pay the prepay id comes from
            // WeChat's unified order call, and the sign is computed over these fields with the
            // merchant's key, so the WeChat client cannot complete a payment from this answer.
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
                        "good_name", goods.get("dbgd_name"), "sku_id", line.get("sku_id"), "spec", MallApi.spec(goods, line.get("sku_id")),
                        "price", price(goods, line.get("sku_id")), "quantity", line.get("quantity")));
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
            return ok(map("goods", MallApi.page(x, goods, 20), "stores", MallApi.page(x, shops, 20)));
        });
        // the user's own shop (store/store_open made it): its settings, and a new name, WeChat id or logo
        SupplyApi.onShop("store/store_set", (x, user, shop) -> ok(map("name", shop.get("name"), "img", shop.getOrDefault("logo", ""),
                "wx", shop.getOrDefault("weixin", ""), "confirm", 7 * 24 * 3600, "autoClose", 24 * 3600, "assure", 0, "bank", "")));
        // the user's shop page (IndexStoreActivity): the shop and the owner's level
        SupplyApi.onShop("store/store_lead", (x, user, shop) -> ok(map("store_name", shop.get("name"), "store_tbimage", shop.getOrDefault("logo", ""),
                "store_phone", shop.get("phone"), "store_address", shop.getOrDefault("address", ""), "user_role", user.get("user_role"))));
        SupplyApi.onShop("store/store_edit", (x, user, shop) -> {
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
        installCustomer();
    }

    /**
     * The alliance merchants' back office (customer/...): "customers" (uid = the user who entered it, user_name, password,
     * paypwd, store_*, the licence's company_* and bl_*, state 3 under review, 4 refused (bl_msg), 1 open: the back office,
     * a test, sets it; income, withdraw, cashing, profit_new, bank*), the user's "customer_id" once logged in to it;
     * "customer_goods" (customer, gname, price, stock, cate_id, tbimg_id, tbimg, sold, status 1 on sale / 2 off),
     * "customer_cates" (customer, cname), "customer_coupons", "customer_images" (customer, field, bgimg, bgimg_url).
     * Put by a test: "store_cates" (id, name), "banner_images" (system, system_url), "customer_orders" (customer, type 1
     * offline / 2 online, trade_no, pay_way (its name), pway (1-4, the filter's), total_price, fact_price, add_time...).
     */
    private static void installCustomer() {
        // the merchant's home: its entry under review or refused (501000), not logged in to it (500002), or its income
        onCustomer("customer/index", (x, c) -> {
            if (!"1".equals(c.get("state"))) {
                return map("code", 501000, "msg", "入驻审核中", "data", List.of(map("code", "501001", "info", map("state", c.get("state"), "msg", c.get("bl_msg")))));
            }
            return c.get("id").equals(x.user().get("customer_id")) ? ok(map("store_income", c.get("income"))) : fail(500002, "请登录您的联盟商家账户");
        });
        on(RRG + "customer/reg", x -> x.user() == null ? loggedOut() : ok(map("phone", x.user().get("phone"), "store_cate", x.store.table("store_cates"))));
        // an entry (register_new, or register of the older form): under review until the back office opens it; logged in to it
        for (String path : new String[]{"customer/register", "customer/register_new"}) {
            on(RRG + path, x -> {
                Map<String, Object> user = x.user();
                if (user == null) {
                    return loggedOut();
                } else if (x.store.find("customers", "uid", user.get("uid")) != null || x.store.find("customers", "user_name", x.param("user_name")) != null) {
                    return fail(1, "该账号已是联盟商家");
                }
                Map<String, Object> c = x.fields(map("uid", user.get("uid"), "password", x.param("store_password"), "paypwd", "", "state", "3",
                        "income", "0.00", "withdraw", "0.00", "cashing", "0.00", "profit_new", "0.00", "company_name", x.param("store_name"),
                        "company_address", x.param("store_address"), "bl_regno", x.param("blno"), "bl_start_validity", "", "bl_end_validity", "",
                        "bl_image", "", "bl_image_url", x.param("img_land"), "bl_msg", ""), List.of("user_name", "store_name", "store_lng", "store_lat",
                        "store_address", "store_cate", "stime", "etime", "store_logo", "img1", "img2"));
                user.put("customer_id", x.store.add("customers", c).get("id"));
                return ok(null);
            });
        }
        onCustomer("customer/login", (x, c) -> {
            if (!x.param("user_name").equals(c.get("user_name")) || !x.param("password").equals(c.get("password"))) {
                return fail(1, "账号或密码错误");
            }
            x.user().put("customer_id", c.get("id"));
            return ok(null);
        });
        onCustomer("customer/loginout", (x, c) -> {
            x.user().remove("customer_id");
            return ok(null);
        });
        // a new log-in or withdrawal password, with the SMS code sent to the account's phone (sms/sms_send type 5, 6)
        for (String path : new String[]{"customer/chgpwd", "customer/chgpaypwd"}) {
            on(RRG + path, x -> {
                Map<String, Object> c = x.store.find("customers", "user_name", x.param("phone"));
                Map<String, Object> sms = x.store.find("sms", "id", x.param("phone"));
                if (c == null) {
                    return fail(1, "该手机号不是联盟商家账号");
                } else if (sms == null || !x.param("sms_code").equals(sms.get("code"))) {
                    return fail(1, "短信验证码错误");
                } else if (x.param("pwd").length() < 6 || !x.param("pwd").equals(x.param("repwd"))) {
                    return fail(1, "两次密码不一致");
                }
                x.store.remove("sms", sms);
                c.put(path.endsWith("paypwd") ? "paypwd" : "password", x.param("pwd"));
                return ok(null);
            });
        }
        onCustomer("customer/income", (x, c) -> ok(map("total", c.get("income"), "withdraw", c.get("withdraw"), "in", c.get("income"),
                "cashing", c.get("cashing"), "fact", c.get("income"))));
        onCustomer("customer/transfer", (x, c) -> ok(map("bank_name", c.getOrDefault("bankName", ""), "bank_number", c.getOrDefault("bankNo", ""), "withdraw", c.get("withdraw"))));
        // a withdrawal with the withdrawal password (bank_edit's pwd): from the balance into cashing, which the back office pays
        onCustomer("customer/cash", (x, c) -> {
            java.math.BigDecimal amount = new java.math.BigDecimal(x.param("amount").matches("\\d+(\\.\\d+)?") ? x.param("amount") : "0");
            if (x.param("password").isEmpty() || !x.param("password").equals(c.get("paypwd"))) {
                return fail(501005, "提现密码错误，请重新输入");
            } else if (amount.signum() <= 0 || amount.compareTo(new java.math.BigDecimal((String) c.get("withdraw"))) > 0) {
                return fail(1, "提现金额有误");
            }
            c.put("withdraw", new java.math.BigDecimal((String) c.get("withdraw")).subtract(amount).toPlainString());
            c.put("cashing", new java.math.BigDecimal((String) c.get("cashing")).add(amount).toPlainString());
            return ok(null);
        });
        onCustomer("customer/profit", (x, c) -> {
            if (!x.param("point_new").isEmpty()) {
                c.put("profit_new", x.param("point_new"));
            }
            return ok(map("profit_new", c.get("profit_new")));
        });
        onCustomer("customer/customer_bank", (x, c) -> {
            Map<String, Object> data = map("bankList", x.store.table("banks"));
            for (String key : new String[]{"bankNo", "bankid", "bankName", "bankBranch", "name", "idNo", "bankPhone", "bankarea"}) {
                data.put(key, c.getOrDefault(key, ""));
            }
            return ok(data);
        });
        onCustomer("customer/chgbank", (x, c) -> ok(map("bank_bgimg", "", "bank_number", c.getOrDefault("bankNo", ""))));
        onCustomer("customer/bank_edit", (x, c) -> {
            Map<String, Object> bank = x.store.find("banks", "id", x.param("bank_id"));
            if (bank == null || x.param("bank_card").isEmpty() || x.param("pwd").isEmpty()) {
                return fail(1, "请完整填写提现账户信息");
            }
            c.putAll(map("bankNo", x.param("bank_card"), "bankid", bank.get("id"), "bankName", bank.get("name"), "bankBranch", x.param("subbranch"),
                    "name", x.param("name"), "idNo", x.param("id_card"), "bankPhone", x.param("mobile"), "paypwd", x.param("pwd")));
            return ok(null);
        });
        // the shop's goods (type 1 on sale, 2 off), ten a page; one goods with the categories; save, categories, up, down, delete
        onCustomer("customer/glist", (x, c) -> page10(x, "goods", x.store.all("customer_goods", "customer", c.get("id")), "status", x.param("type")));
        onCustomer("customer/goods_info", (x, c) -> {
            Map<String, Object> goods = x.store.find("customer_goods", "id", x.param("id"));
            Map<String, Object> data = goods == null || !c.get("id").equals(goods.get("customer")) ? map() : new java.util.LinkedHashMap<>(goods);
            Map<String, Object> cate = x.store.find("customer_cates", "id", data.get("cate_id"));
            data.putAll(map("cates", x.store.all("customer_cates", "customer", c.get("id")), "cname", cate == null ? "" : cate.get("cname")));
            return ok(data);
        });
        onCustomer("customer/goods_save", (x, c) -> {
            Map<String, Object> goods = x.param("id").isEmpty() ? x.store.add("customer_goods", map("customer", c.get("id"), "sold", "0", "status", "1"))
                    : x.store.find("customer_goods", "id", x.param("id"));
            if (goods == null || !c.get("id").equals(goods.get("customer"))) {
                return fail(1, "商品不存在");
            }
            x.fields(goods, List.of("gname", "price", "stock", "cate_id")).putAll(map("tbimg_id", x.param("tbimg"), "tbimg", imageUrl(x, x.param("tbimg"))));
            return ok(null);
        });
        onCustomer("customer/add_cate", (x, c) -> {
            if (x.param("cname").isEmpty()) {
                return fail(1, "请输入分类名称");
            }
            Map<String, Object> cate = x.store.add("customer_cates", map("customer", c.get("id"), "cname", x.param("cname")));
            cate.put("cid", cate.get("id"));
            return ok(map("cate_id", cate.get("id")));
        });
        onCustomer("customer/goods_manage", (x, c) -> {
            List<String> ids = List.of(x.param("gid").split(","));
            for (Map<String, Object> goods : x.store.all("customer_goods", "customer", c.get("id"))) {
                if (ids.contains(goods.get("id")) && "del".equals(x.param("type"))) {
                    x.store.remove("customer_goods", goods);
                } else if (ids.contains(goods.get("id"))) {
                    goods.put("status", "up".equals(x.param("type")) ? "1" : "2");
                }
            }
            return ok(null);
        });
        // the shop's orders (type 1 offline, 2 online; kwd in the trade number; pway = the offline pay way), ten a page
        onCustomer("customer/order", (x, c) -> {
            List<Map<String, Object>> orders = new ArrayList<>();
            for (Map<String, Object> order : x.store.all("customer_orders", "customer", c.get("id"))) {
                if (String.valueOf(order.get("trade_no")).contains(x.param("kwd")) && (x.param("pway").isEmpty() || x.param("pway").equals(order.get("pway")))) {
                    orders.add(order);
                }
            }
            return page10(x, "order", orders, "type", x.param("type"));
        });
        // the shop's banners (field 1; imgs_rest: the stock ones) and showcase images (field 2): list, add (an upload's id or stock banners, "|" between), delete
        onCustomer("customer/shop_decorate", (x, c) -> ok(map("store_imgs", x.store.all("customer_images", "customer", c.get("id")).stream()
                .filter(i -> x.param("field").equals(i.get("field"))).collect(java.util.stream.Collectors.toList()), "imgs_rest", x.store.table("banner_images"))));
        onCustomer("customer/shop_image_add", (x, c) -> {
            for (String id : x.param("imgurl").split("\\|")) {
                x.store.add("customer_images", map("customer", c.get("id"), "field", x.param("field"), "bgimg", id, "bgimg_url", imageUrl(x, id)));
            }
            return ok(null);
        });
        onCustomer("customer/shop_image_del", (x, c) -> {
            for (Map<String, Object> image : x.store.all("customer_images", "customer", c.get("id"))) {
                if (x.param("field").equals(image.get("field")) && x.param("imgurl").equals(image.get("bgimg"))) {
                    x.store.remove("customer_images", image);
                }
            }
            return ok(null);
        });
        onCustomer("customer/save_goods_style", (x, c) -> {
            c.put("goods_style", x.param("goods_style"));
            return ok(null);
        });
        // the licence (entity; entity_edit sends it for review again) and the ID card photos (cert_edit)
        onCustomer("customer/entity", (x, c) -> ok(map("company_name", c.get("company_name"), "company_address", c.get("company_address"), "bl_regno", c.get("bl_regno"),
                "bl_start_validity", c.get("bl_start_validity"), "bl_end_validity", c.get("bl_end_validity"), "bl_image", c.get("bl_image"),
                "bl_image_url", c.get("bl_image_url"), "bl_msg", c.get("bl_msg"))));
        onCustomer("customer/entity_edit", (x, c) -> {
            String[] names = {"blcn", "company_name", "blca", "company_address", "blrn", "bl_regno", "blsv", "bl_start_validity", "blev", "bl_end_validity"};
            for (int i = 0; i < names.length; i += 2) {
                if (x.params.containsKey(names[i])) {
                    c.put(names[i + 1], x.param(names[i]));
                }
            }
            if (x.params.containsKey("blimg")) {
                c.putAll(map("bl_image", x.param("blimg"), "bl_image_url", imageUrl(x, x.param("blimg"))));
            }
            c.putAll(map("state", "3", "bl_msg", ""));
            return ok(null);
        });
        onCustomer("customer/cert_edit", (x, c) -> {
            c.putAll(map("front_image", x.param("fimg"), "behind_image", x.param("bimg")));
            return ok(null);
        });
        onCustomer("customer/coupon", (x, c) -> ok(x.store.all("customer_coupons", "customer", c.get("id"))));
        // publishes a coupon, or edits the one that id names
        onCustomer("customer/coupon_adedt", (x, c) -> {
            Map<String, Object> coupon = x.params.containsKey("id") ? x.store.find("customer_coupons", "id", x.param("id"))
                    : x.store.add("customer_coupons", map("customer", c.get("id"), "status", "1"));
            if (coupon == null || !c.get("id").equals(coupon.get("customer"))) {
                return fail(1, "抵用券不存在");
            }
            x.fields(coupon, List.of("name", "value", "need", "num", "stime", "etime"));
            return ok(null);
        });
        // the open shop's payment code
        onCustomer("user/customer_qrcode", (x, c) -> "1".equals(c.get("state")) ? ok(map("url", "http://pay.mall.example/customer/" + c.get("id")))
                : fail(401014, "本功能限实体商家使用"));
    }

    private interface CustomerEndpoint {
        Object answer(Exchange x, Map<String, Object> customer) throws Exception;
    }

    /** An endpoint of the user's merchant account: 400003 without a user, 500001 (not a merchant yet) without one. */
    private static void onCustomer(String path, CustomerEndpoint endpoint) {
        on(RRG + path, x -> {
            Map<String, Object> user = x.user();
            Map<String, Object> customer = user == null ? null : x.store.find("customers", "uid", user.get("uid"));
            return user == null ? loggedOut() : customer == null ? fail(500001, "您还不是联盟商家") : endpoint.answer(x, customer);
        });
    }

    /** The records whose key holds value, the page that "p" names (from 1), ten a page, under name; end = 1 on the last page. */
    private static Map<String, Object> page10(Exchange x, String name, List<Map<String, Object>> all, String key, String value) {
        all.removeIf(r -> !value.equals(r.get(key)));
        int from = Math.min(all.size(), (Math.max(1, x.param("p").isEmpty() ? 1 : Integer.parseInt(x.param("p"))) - 1) * 10);
        return ok(map(name, all.subList(from, Math.min(all.size(), from + 10)), "end", from + 10 >= all.size() ? 1 : 0));
    }

    /** The address of an upload (file/upload's image_id) or of a stock banner ("banner_images" system), else "". */
    private static Object imageUrl(Exchange x, String id) {
        Map<String, Object> upload = x.store.find("uploads", "id", id);
        Map<String, Object> stock = x.store.find("banner_images", "system", id);
        return upload != null ? upload.get("image_url") : stock != null ? stock.get("system_url") : "";
    }

    /**
     * The order page's entries by shop: of the goods that good_id names, with quantity, or of the cart's lines that
     * cart_ids names; null when one is unknown.
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> orderShops(Exchange x, Map<String, Object> user) {
        List<Map<String, Object>> lines = x.param("cart_ids").isEmpty() ? List.of(map("good_id", x.param("good_id"), "sku_id", x.param("sku_id"),
                "quantity", x.param("quantity").isEmpty() ? "1" : x.param("quantity"))) : cartLines(x, user);
        Map<Object, Map<String, Object>> shops = new java.util.LinkedHashMap<>();
        for (Map<String, Object> line : lines) {
            Map<String, Object> goods = line == null ? null : x.store.find("goods", "dbgd_id", line.get("good_id"));
            if (goods == null) {
                return null;
            }
            int quantity = Math.max(1, Integer.parseInt(String.valueOf(line.get("quantity"))));
            java.math.BigDecimal amount = new java.math.BigDecimal(price(goods, line.get("sku_id"))).multiply(java.math.BigDecimal.valueOf(quantity));
            Map<String, Object> shop = x.store.find("shops", "supplier_id", goods.get("supplier_id"));
            Map<String, Object> entry = shops.computeIfAbsent(goods.get("supplier_id"), id -> map("store_id", id, "store_name", shop == null ? "" : shop.get("name"),
                    "store_fare", "0.00", "store_quantity", 0, "store_amount", "0", "goods", new ArrayList<>()));
            entry.put("store_quantity", (Integer) entry.get("store_quantity") + quantity);
            entry.put("store_amount", amount.add(new java.math.BigDecimal((String) entry.get("store_amount"))).toPlainString());
            ((List<Object>) entry.get("goods")).add(map("good_id", goods.get("dbgd_id"), "tbimage", goods.get("dbgd_tbimage"),
                    "good_name", goods.get("dbgd_name"), "sku_id", line.get("sku_id"), "spec", MallApi.spec(goods, line.get("sku_id")), "price", price(goods, line.get("sku_id")), "quantity", quantity));
        }
        return new ArrayList<>(shops.values());
    }

    /** The user's cart lines that the cart's cart_ids (its shops, each with goods of cart_id) names; null for an unknown one. */
    private static List<Map<String, Object>> cartLines(Exchange x, Map<String, Object> user) {
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Map<?, ?> shop : new com.google.gson.Gson().fromJson(x.param("cart_ids"), Map[].class)) {
            for (Object line : (List<?>) shop.get("goods")) {
                Map<String, Object> cart = x.store.find("mall_carts", "cart_id", ((Map<?, ?>) line).get("cart_id"));
                lines.add(cart != null && cart.get("uid").equals(user.get("uid")) ? cart : null);
            }
        }
        return lines;
    }

    /** The price of a goods in the chosen sku (the sku's own price), else the goods' price. */
    private static String price(Map<String, Object> goods, Object skuId) {
        Map<?, ?> sku = MallApi.sku(goods, skuId);
        return String.valueOf(sku != null && sku.get("price") != null ? sku.get("price") : goods.get("dbgd_price"));
    }

    /** The sum of a field of these records. */
    private static String total(List<Map<String, Object>> records, String field) {
        java.math.BigDecimal sum = java.math.BigDecimal.ZERO;
        for (Map<String, Object> r : records) {
            sum = sum.add(new java.math.BigDecimal(String.valueOf(r.get(field))));
        }
        return sum.toPlainString();
    }

    private static String key;

    /**
     * Makes one 1024-bit RSA key on first use and keeps it in key for the life of the process. The
     * method is synchronized, so two first calls at the same time still make only one key.
     */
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
