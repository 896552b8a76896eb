package com.velnemex.stub.server;

import static com.velnemex.stub.server.Exchange.loggedOut;
import static com.velnemex.stub.server.Exchange.map;
import static com.velnemex.stub.server.Exchange.ok;
import static com.velnemex.stub.server.StandInServer.on;

import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer): the points mall under /Api/ (home page, goods,
 * points). Its catalogue is what the store's tables hold: "goods" (dbgd_id, dbgd_name, dbgd_price,
 * dbgd_old_price, dbgd_tbimage, dbgd_credit, dbgd_type, dbgd_content, cate, hot), "categories" (the category tree: pname,
 * pimg, list of {id, name, img, type cate|activity, list}), "swipes",
 * "nav", "blocks", "adverts", "jflevels" (records with the fields that the app's beans read); what
 * users add: "collections" (followed goods).
 */
final class MallApi {

    static final String API = "/Api/";
    static final int PAGE = 10;

    static void install() {
        on(API + "Mall/index", x -> {
            Map<String, Object> user = x.user();
            List<Map<String, Object>> adverts = x.store.table("adverts");
            return ok(map("token", user == null ? "" : user.get("acc_token"),
                    "swipes", x.store.table("swipes"), "nav", x.store.table("nav"), "blocks", x.store.table("blocks"),
                    "favorite", goods(x.store.all("goods", "favorite", "1")), "category", homeCates(x.store.table("categories")),
                    // with no advert stored, none is shown
                    "ad", adverts.isEmpty() ? map("status", "0") : adverts.get(adverts.size() - 1),
                    "price_display", "1", "jflevel", x.store.table("jflevels")));
        });
        installCardTab();
        installShopPages();
        on(API + "goods/more_new", x -> {
            // by category, activity and keyword (in the name); the search screen sends "null" for what it was not given
            List<Map<String, Object>> goods = new java.util.ArrayList<>();
            for (Map<String, Object> g : x.store.all("goods", null, null)) {
                if (given(x, "cate", "0") && !x.param("cate").equals(g.get("cate"))
                        || given(x, "activity_id", "0") && !x.param("activity_id").equals(g.get("activity_id"))
                        || given(x, "keyword", "") && !String.valueOf(g.get("dbgd_name")).contains(x.param("keyword"))) {
                    continue;
                }
                goods.add(g);
            }
            return ok(map("banner", List.of(), "glist", goods(page(x, goods)), "clist", tabs(x.param("cate"), x.store.table("categories"))));
        });
        on(API + "goods/jlist", x -> ok(map("glist", goods(page(x, x.store.all("goods", "hot", "1"))))));
        on(API + "mall/index_goods", x -> ok(map("goods_list", goods(page(x, x.store.all("goods", null, null))), "price_display", "1")));
        on(API + "mall/mallcenter", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            Map<String, Object> address = MineApi.defaultAddress(x, user);
            return ok(map("headimgurl", user.get("image"), "nickname", user.get("nickname"),
                    "address", address == null ? "" : address.get("usad_address")));
        });
        // points: a transfer to another user (pay password), and the user's income (1) / spending (2) details
        on(API + "jf/jf_send", x -> {
            Map<String, Object> user = x.user();
            Map<String, Object> to = x.store.find("users", "phone", x.param("phone"));
            int surplus = Integer.parseInt(String.valueOf(user == null ? "0" : user.getOrDefault("surplus_jf", "0")));
            if (user == null) {
                return loggedOut();
            } else if (to == null || to == user) {
                return Exchange.fail(1, "转赠的手机号未注册");
            } else if (!x.param("integral").matches("[1-9]\\d{0,8}") || Integer.parseInt(x.param("integral")) > surplus) {
                return Exchange.fail(1, "积分不足");
            } else if (x.param("password").isEmpty() || !x.param("password").equals(user.get("paypwd"))) {
                return Exchange.fail(1, "支付密码错误");
            }
            int n = Integer.parseInt(x.param("integral"));
            String sn = "JS" + System.currentTimeMillis() + x.store.nextId(), time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            user.put("surplus_jf", String.valueOf(surplus - n));
            to.put("surplus_jf", String.valueOf(Integer.parseInt(String.valueOf(to.getOrDefault("surplus_jf", "0"))) + n));
            to.put("total_jf", String.valueOf(Integer.parseInt(String.valueOf(to.getOrDefault("total_jf", "0"))) + n));
            x.store.add("jf_details", map("uid", user.get("uid"), "action_type", "2", "link", List.of("转赠给" + to.get("phone"), sn, time), "jf", "-" + n));
            x.store.add("jf_details", map("uid", to.get("uid"), "action_type", "1", "link", List.of(user.get("phone") + "转赠", sn, time), "jf", "+" + n));
            return Exchange.fail(0, "转赠成功");
        });
        on(API + "jf/detail", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            List<Map<String, Object>> details = new java.util.ArrayList<>();
            for (Map<String, Object> d : x.store.all("jf_details", "uid", user.get("uid"))) {
                if (x.param("action_type").equals(d.get("action_type"))) {
                    details.add(0, d);
                }
            }
            return ok(page(x, details));
        });
        on(API + "Mall/category", x -> ok(x.store.table("categories")));
        on(API + "goods/detail", x -> {
            Map<String, Object> goods = x.store.find("goods", "dbgd_id", x.param("gid"));
            if (goods == null) {
                return Exchange.fail(1, "商品不存在");
            }
            Map<String, Object> user = x.user();
            if (user != null) {
                x.store.add("goods_views", map("uid", user.get("uid"), "goods_id", x.param("gid")));
            }
            Map<String, Object> view = goods(goods);
            view.putAll(map("dbgd_images", List.of(view.get("goods_img")), "dbgd_profit", "0", "ft_name", "", "server", List.of(), "spec_text", view.getOrDefault("spec_text", List.of()), "sku", view.getOrDefault("sku", List.of()), "dbgd_num", view.getOrDefault("dbgd_num", "99"),
                    "share_url", "", "sold_num", sold(x, x.param("gid")), "comment_num", String.valueOf(x.store.all("comments", "goods_id", x.param("gid")).size()),
                    "is_follow", user != null && followed(x, user, x.param("gid")) != null ? "1" : "0"));
            return ok(map("goods", view, "company", map()));
        });
        // type 1 follows the goods, 2 unfollows it
        on(API + "collection/goods", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            } else if (x.store.find("goods", "dbgd_id", x.param("goods_id")) == null) {
                return Exchange.fail(1, "商品不存在");
            }
            Map<String, Object> followed = followed(x, user, x.param("goods_id"));
            if ("1".equals(x.param("type")) && followed == null) {
                x.store.add("collections", map("uid", user.get("uid"), "goods_id", x.param("goods_id")));
            } else if ("2".equals(x.param("type")) && followed != null) {
                x.store.remove("collections", followed);
            }
            return Exchange.fail(0, "1".equals(x.param("type")) ? "收藏成功" : "已取消收藏");
        });
        on(API + "collection/index", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            List<Map<String, Object>> goods = new java.util.ArrayList<>();
            for (Map<String, Object> c : x.store.all("collections", "uid", user.get("uid"))) {
                goods.add(goods(x.store.find("goods", "dbgd_id", c.get("goods_id"))));
                // the money of its points price (the list shows ¥jprice+dbgd_credit积分)
                goods.get(goods.size() - 1).put("jprice", goods.get(goods.size() - 1).get("price"));
            }
            return ok(page(x, goods));
        });
        on(API + "jf/index", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            Map<String, Object> buttons = map();
            for (Map<String, Object> b : x.store.table("jf_buttons")) {
                buttons.put(String.valueOf(b.get("key")), b);
            }
            return ok(map("total_jf", user.getOrDefault("total_jf", "0"), "surplus_jf", user.getOrDefault("surplus_jf", "0"),
                    "jf_exchange", "", "show_goods", "1", "quick_btns", buttons, "introduction", map()));
        });
    }

    /** The card tab (UseCardFragment2, and the Kotlin UseCardFragment through Retrofit): {"success","code","message","data"}, the store's "vjp_*" tables. */
    static void installCardTab() {
        on(UserApi.RRG + "index/vjp", x -> {
            Map<String, Object> user = x.user();
            // the user's member level ("member_levels" of the user's group): its title and its rate
            Map<String, Object> level = user == null ? null : x.store.find("member_levels", "levelid", user.get("group"));
            Map<String, Object> data = map("alert_flag", "0", "alert_invite_flag", "0", "alert_invite_img", "", "alert_mst", "",
                    "banners", x.store.table("vjp_banners"), "main", x.store.table("vjp_main"), "menus", x.store.table("vjp_menus"),
                    "level_rate", level == null ? "" : level.getOrDefault("rate", ""),
                    "msg_count", user == null ? 0 : MineApi.messages(x, user, "").size(),
                    "profit", map("title", "", "desc", "", "img", "", "jump_code", "", "jump_url", "",
                            "months", user == null ? "0" : user.getOrDefault("profit_months", "0"),
                            "withdraw", user == null ? "0" : user.getOrDefault("withdraw", "0")),
                    "recommend", map("title", "", "desc", "", "funcs", x.store.table("vjp_funcs")),
                    "user_level", level == null ? "" : level.get("title"), "user_level_time", "");
            return map("success", true, "code", 0, "message", "成功", "data", data);
        });
        // the tab's information: "article_cates" (id, title) and a page of the "articles" (cate, title, img, create_time, jump_url) of a cate
        on(UserApi.RRG + "wapp/articles", x -> ok(map("cates", x.store.table("article_cates"),
                "list", page(x, given(x, "cate", "") ? x.store.all("articles", "cate", x.param("cate")) : x.store.table("articles")))));
    }

    /**
     * A supplier's goods by its categories ("shop_cates": supplier_id, cid, cname, put by a test; the goods' cate), the goods that
     * the user's store sells ("store_goods": sid, goods_id; gid = its id), and the cart's edits ("mall_carts"; a goods' dbgd_num,
     * "spec_text" [{spec_id, spec_name, values [{spec_val_id, spec_val_text}]}] and "sku" [{sku_id, price, key_val: its values as ";specId:valId;" pairs, which the spec dialogs match}], put by a test).
     */
    static void installShopPages() {
        on(UserApi.RRG + "supplier/category_goods", x -> {
            List<Map<String, Object>> goods = new java.util.ArrayList<>();
            for (Map<String, Object> g : x.store.all("goods", "supplier_id", x.param("sid"))) {
                if (!given(x, "cid", "0") || x.param("cid").equals(g.get("cate"))) {
                    goods.add(g);
                }
            }
            return ok(map("categoris", x.store.all("shop_cates", "supplier_id", x.param("sid")), "goods_list", page(x, goods)));
        });
        on(UserApi.RRG + "distributor/goods_distributor", x -> {
            Map<String, Object> user = x.user();
            String sid = user == null ? "" : String.valueOf(user.getOrDefault("sid", "0"));
            if (user == null) {
                return loggedOut();
            } else if (sid.isEmpty() || "0".equals(sid)) {
                return Exchange.fail(1, "请先开通店铺");
            } else if (x.store.find("goods", "dbgd_id", x.param("goods")) == null) {
                return Exchange.fail(1, "商品不存在");
            }
            Map<String, Object> sold = null;
            for (Map<String, Object> s : x.store.all("store_goods", "sid", sid)) {
                sold = x.param("goods").equals(s.get("goods_id")) ? s : sold;
            }
            sold = sold != null ? sold : x.store.add("store_goods", map("sid", sid, "goods_id", x.param("goods")));
            return ok(map("gid", Integer.parseInt(String.valueOf(sold.get("id")))));
        });
        on(UserApi.RRG + "mall/cart_get_sku", x -> {
            Map<String, Object> g = x.store.find("goods", "dbgd_id", x.param("good_id"));
            if (x.user() == null) {
                return loggedOut();
            }
            return g == null ? Exchange.fail(1, "商品不存在") : ok(map("good_num", g.getOrDefault("dbgd_num", "99"), "tbimage", g.get("dbgd_tbimage"),
                    "spec_text", g.getOrDefault("spec_text", List.of()), "sku", g.getOrDefault("sku", List.of())));
        });
        // new quantities (at most the stock: code 401010) and specs of the user's cart lines: cart_list [{cart_id, sku_id, quantity}]
        on(UserApi.RRG + "mall/save_cart_edit", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            List<Map<String, Object>> edits = new java.util.ArrayList<>();
            for (Object o : new com.google.gson.Gson().fromJson(x.param("cart_list"), List.class)) {
                Map<?, ?> e = (Map<?, ?>) o;
                Map<String, Object> line = x.store.find("mall_carts", "cart_id", String.valueOf(e.get("cart_id")));
                Map<String, Object> g = line == null ? null : x.store.find("goods", "dbgd_id", line.get("good_id"));
                if (g == null || !user.get("uid").equals(line.get("uid"))) {
                    continue;
                }
                int asked = ((Number) e.get("quantity")).intValue(), max = Integer.parseInt(String.valueOf(g.getOrDefault("dbgd_num", "99")));
                String skuId = e.get("sku_id") == null ? "" : String.valueOf(e.get("sku_id"));
                Map<?, ?> sku = sku(g, skuId);
                line.put("quantity", Math.max(1, Math.min(asked, max)));
                line.put("sku_id", skuId);
                edits.add(map("cart_id", line.get("cart_id"), "code", asked > max ? 401010 : 0, "quantity", line.get("quantity"), "sku_id", skuId,
                        "spec", spec(g, skuId), "price", sku == null ? g.get("dbgd_price") : sku.get("price")));
            }
            return ok(edits);
        });
    }

    /** A goods' sku of the given id, or null. */
    static Map<?, ?> sku(Map<String, Object> g, Object skuId) {
        Map<?, ?> sku = null;
        for (Object k : (List<?>) g.getOrDefault("sku", List.of())) {
            sku = String.valueOf(skuId).equals(((Map<?, ?>) k).get("sku_id")) ? (Map<?, ?>) k : sku;
        }
        return sku;
    }

    /** The words of a goods' sku (its key_val's values in spec_text), as the cart shows them; "" for none. */
    static String spec(Map<String, Object> g, Object skuId) {
        Map<?, ?> sku = sku(g, skuId);
        String spec = "";
        for (Object t : sku == null ? List.of() : (List<?>) g.getOrDefault("spec_text", List.of())) {
            for (Object v : (List<?>) ((Map<?, ?>) t).get("values")) {
                boolean chosen = String.valueOf(sku.get("key_val")).contains(((Map<?, ?>) t).get("spec_id") + ":" + ((Map<?, ?>) v).get("spec_val_id") + ";");
                spec += chosen ? (spec.isEmpty() ? "" : " ") + ((Map<?, ?>) v).get("spec_val_text") : "";
            }
        }
        return spec;
    }

    /** Whether the request names a value for the parameter ("", "null" and the given "all" value name none). */
    private static boolean given(Exchange x, String name, String all) {
        return !x.param(name).isEmpty() && !"null".equals(x.param(name)) && !all.equals(x.param(name));
    }

    /** How many of the goods the orders hold (their lines' goods_num, or quantity for the shop's), unpaid (1) and cancelled (0) ones left out. */
    private static String sold(Exchange x, String goodsId) {
        int sold = 0;
        for (Map<String, Object> o : x.store.table("orders")) {
            for (Object line : o.get("goodsList") instanceof List && !List.of("0", "1").contains(String.valueOf(o.get("order_status")))
                    ? (List<?>) o.get("goodsList") : List.of()) {
                Map<?, ?> l = (Map<?, ?>) line;
                if (goodsId.equals(String.valueOf(l.containsKey("goods_id") ? l.get("goods_id") : l.get("good_id")))) {
                    sold += Integer.parseInt(String.valueOf(l.containsKey("goods_num") ? l.get("goods_num") : l.get("quantity")));
                }
            }
        }
        return String.valueOf(sold);
    }

    private static Map<String, Object> followed(Exchange x, Map<String, Object> user, String goodsId) {
        for (Map<String, Object> c : x.store.all("collections", "uid", user.get("uid"))) {
            if (goodsId.equals(c.get("goods_id"))) {
                return c;
            }
        }
        return null;
    }

    /** A goods record with the other names that the lists, cart and orders read (goods_id, goods_name, goods_price...). */
    static Map<String, Object> goods(Map<String, Object> g) {
        Map<String, Object> view = new java.util.LinkedHashMap<>(g);
        Object price = g.getOrDefault("dbgd_price", "0"), img = g.getOrDefault("dbgd_tbimage", ""), credit = g.getOrDefault("dbgd_credit", "0");
        view.putIfAbsent("dbgd_type", "1");
        view.putAll(map("goods_id", g.get("dbgd_id"), "good_id", g.get("dbgd_id"), "goods_name", g.get("dbgd_name"),
                "good_name", g.get("dbgd_name"), "goods_price", price, "price", price, "goods_old_price", g.getOrDefault("dbgd_old_price", price),
                "goods_img", img, "goods_tbimage", img, "tbimage", img, "credit", credit, "goods_jf_price", credit));
        return view;
    }

    /** The home tab's category tabs: the named categories of the tree (its second level), activities left out. */
    private static List<Map<String, Object>> homeCates(List<Map<String, Object>> tree) {
        List<Map<String, Object>> cates = new java.util.ArrayList<>();
        for (Map<String, Object> top : tree) {
            for (Object o : (List<?>) top.getOrDefault("list", List.of())) {
                Map<?, ?> c = (Map<?, ?>) o;
                if (!"activity".equals(c.get("type"))) {
                    cates.add(map("category_id", c.get("id"), "category_name", c.get("name")));
                }
            }
        }
        return cates;
    }

    /**
     * The goods list's category bar: the categories beside the chosen one (the list of the category tree that
     * holds it, activities left out), with the title that the bar shows and active 1 for the chosen one; none
     * when no category is chosen.
     */
    private static List<Map<String, Object>> tabs(String cate, List<?> tree) {
        List<Map<String, Object>> tabs = new java.util.ArrayList<>();
        for (Object node : tree) {
            Map<?, ?> c = (Map<?, ?>) node;
            if (cate.equals(String.valueOf(c.get("id"))) && !"activity".equals(c.get("type"))) {
                for (Object o : tree) {
                    Map<?, ?> tab = (Map<?, ?>) o;
                    if (!"activity".equals(tab.get("type"))) {
                        tabs.add(map("id", tab.get("id"), "title", tab.get("name"), "active", cate.equals(String.valueOf(tab.get("id"))) ? 1 : 0));
                    }
                }
                return tabs;
            } else if (c.get("list") instanceof List && tabs.addAll(tabs(cate, (List<?>) c.get("list")))) {
                return tabs;
            }
        }
        return tabs;
    }

    static List<Map<String, Object>> goods(List<Map<String, Object>> all) {
        List<Map<String, Object>> views = new java.util.ArrayList<>();
        for (Map<String, Object> g : all) {
            views.add(goods(g));
        }
        return views;
    }

    /** The page that the "page" parameter names (from 1), PAGE records a page. */
    static List<Map<String, Object>> page(Exchange x, List<Map<String, Object>> all) {
        return page(x, all, PAGE);
    }

    /** The page that the "page" parameter names (from 1), size records a page. */
    static List<Map<String, Object>> page(Exchange x, List<Map<String, Object>> all, int size) {
        int page = Math.max(1, x.param("page").isEmpty() ? 1 : Integer.parseInt(x.param("page")));
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }
}
