/*
 * Registers the supply market and shop-owner endpoints under RRG and answers them from store
 * tables. onShop wraps the shop endpoints: with no user it gives loggedOut, with no "stores"
 * record whose uid matches it fails, and otherwise it passes the user and shop on. Lists start in
 * insertion order: newest reverses them, sorted orders by a key read as a number (an unparsable
 * value counts as 0, highest first), first takes at most n, and MallApi.page pages them. listed
 * adds brokerage, sales and collections to goods, counting "collections" plus "follows" of ftype
 * 1. The "store_goods" table links goods to a shop as up or low, and own goods carry owner_sid,
 * which keeps them out of distributor_list and supply listings. places rebuilds picture lists so
 * an empty entry keeps the old picture at that place: old [a, b] with "x,," gives [x, b], since
 * there is no old third picture.
 */
package com.velnemex.stub.server;

import static com.velnemex.stub.server.Exchange.fail;
import static com.velnemex.stub.server.Exchange.loggedOut;
import static com.velnemex.stub.server.Exchange.map;
import static com.velnemex.stub.server.Exchange.ok;
import static com.velnemex.stub.server.StandInServer.on;
import static com.velnemex.stub.server.UserApi.RRG;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer): the supply market and the shop owner's pages of
 * the older screens under /index.php/rrg/. Put by a test: "goods" (dbgd_id, dbgd_name,
 * dbgd_price, dbgd_tbimage, dbgd_sell_brokerage, sellers_count, sold_num, dbgd_num,
 * supplier_id, cate, small_cate, supply_cate, goods_url; answered with the brokerage also as
 * "brokerage", the sales as "dbgd_sold_num" and the number of its collections), "source_banners"
 * (url, link), "source_cates" (cid, ctype big/small, title, url), the
 * settings record "source_order" (tip, tip_bgcolor, tip_color, tip_ad), "distributor_cates"
 * (dbcg_id, dbcg_name, parent: "0" at the top), "supply_cates" (cid, name), "store_categories" (id,
 * name, parent), "regions" (region_id, region_name, region_parent_id) and the user's shop's ("stores",
 * sid = its id) "store_incomes" (sid, name, price, time, image, status 1 open / 2 done, kind). Filled by
 * requests: the shop's fields and its goods ("store_goods": sid, goods_id, type up/low; own goods go to
 * "goods" with owner_sid).
 */
final class SupplyApi {

    static void install() {
        // the supply home: the demand tip, banners, categories and three goods sections of six
        on(RRG + "source/index", x -> {
            List<Map<String, Object>> goods = goods(x);
            return ok(map("order", x.store.record("settings", "source_order"), "banners", x.store.table("source_banners"),
                    "categories", x.store.table("source_cates"), "goods_sections", map(
                            "sellers_count", map("goods", first(sorted(goods, "sellers_count"), 6)),
                            "new", map("goods", first(newest(goods), 6)),
                            "brokerage", map("goods", first(sorted(goods, "dbgd_sell_brokerage"), 6)))));
        });
        // more goods by order: 2 the highest brokerage, 3 the newest, else the most sellers first
        on(RRG + "source/more_goods", x -> {
            List<Map<String, Object>> goods = goods(x);
            goods = "2".equals(x.param("order")) ? sorted(goods, "dbgd_sell_brokerage") : "3".equals(x.param("order")) ? newest(goods) : sorted(goods, "sellers_count");
            return ok(map("goods", MallApi.page(x, goods)));
        });
        // the categories under cate_id (the top ones without it)
        on(RRG + "store/get_distributor_cate", x -> x.user() == null ? loggedOut()
                : ok(x.store.all("distributor_cates", "parent", x.param("cate_id").isEmpty() ? "0" : x.param("cate_id"))));
        onShop("store/store_order", (x, user, shop) -> ok(null));
        // the shop's incomes (condi 1 open, 2 done, else all), newest first, 20 a page, with their sum and number
        onShop("store/store_income", (x, user, shop) -> {
            List<Map<String, Object>> incomes = new ArrayList<>();
            java.math.BigDecimal total = java.math.BigDecimal.ZERO;
            for (Map<String, Object> income : newest(x.store.all("store_incomes", "sid", shop.get("id")))) {
                if ("0".equals(x.param("condi")) || x.param("condi").isEmpty() || x.param("condi").equals(String.valueOf(income.get("status")))) {
                    incomes.add(income);
                    total = total.add(new java.math.BigDecimal(String.valueOf(income.get("price"))));
                }
            }
            return ok(map("list", MallApi.page(x, incomes, 20), "total", total.toPlainString(), "count", String.valueOf(incomes.size())));
        });
        // the shop owner's shop: its information (user/user_store, user_store_edit; store/store_open made it)
        onShop("user/user_store", (x, user, shop) -> ok(map("logo", shop.getOrDefault("logo", ""),
                "store", map("id", shop.get("id"), "name", shop.get("name"), "image", shop.getOrDefault("logo", "")),
                "owner", map("id", user.get("uid"), "name", user.getOrDefault("nickname", ""), "image", user.getOrDefault("image", "")),
                "phone", shop.get("phone"), "address", shop.getOrDefault("address", ""), "linker", shop.get("linker"),
                "description", shop.getOrDefault("description", ""), "extras", map("b", shop.get("b"), "mi", shop.get("mi"), "l", shop.get("l"),
                        "province", shop.get("province"), "city", shop.get("city"), "prefecture", shop.get("prefecture"),
                        "images", shop.getOrDefault("images", List.of())))));
        // the changed fields; logo and images are uploads' ids (file/upload), "" in images keeps that place's picture
        onShop("user/user_store_edit", (x, user, shop) -> {
            x.fields(shop, List.of("name", "b", "mi", "l", "province", "city", "prefecture", "phone", "linker", "address"));
            if (x.params.containsKey("logo")) {
                shop.put("logo", upload(x, x.param("logo")));
            }
            if (x.params.containsKey("images")) {
                shop.put("images", places(shop.get("images"), x.param("images"), id -> upload(x, id)));
            }
            return ok(null);
        });
        on(RRG + "store/store_category", x -> ok(named(x.store.all("store_categories", "parent", x.param("id")), "id", "name")));
        on(RRG + "store/store_region", x -> ok(named(x.store.all("regions", "region_parent_id", x.param("id")), "region_id", "region_name")));
        // the decoration: sign (logo), name, WeChat id and up to three backgrounds ("" in background keeps that place's picture)
        onShop("store/decorate", (x, user, shop) -> ok(map("logo", shop.getOrDefault("logo", ""), "name", shop.get("name"),
                "weixin", shop.getOrDefault("weixin", ""), "background", shop.getOrDefault("background", List.of()))));
        onShop("store/decorate_edit", (x, user, shop) -> {
            x.fields(shop, List.of("logo", "name", "weixin"));
            if (x.params.containsKey("background")) {
                shop.put("background", places(shop.get("background"), x.param("background"), url -> url));
            }
            return ok(null);
        });
        // the shop's own goods: a new goods (its pictures are uploads' ids) sold in the shop
        onShop("store/goods_add", (x, user, shop) -> {
            List<String> images = new ArrayList<>();
            for (String id : x.param("image_ids").split(",")) {
                images.add(String.valueOf(upload(x, id)));
            }
            if (x.param("name").isEmpty() || x.param("price").isEmpty() || images.isEmpty()) {
                return fail(1, "请完整填写商品信息");
            }
            String id = x.store.nextId();
            x.store.add("goods", map("dbgd_id", id, "dbgd_name", x.param("name"), "dbgd_price", x.param("price"),
                    "dbgd_old_price", x.param("old_price"), "dbgd_num", x.param("num"), "dbgd_tbimage", images.get(0), "dbgd_images", images,
                    "dbgd_content", x.param("des"), "code", x.param("code"), "owner_sid", shop.get("id"), "dbgd_sell_brokerage", "0"));
            x.store.add("store_goods", map("sid", String.valueOf(shop.get("id")), "goods_id", id, "type", "up"));
            return ok(null);
        });
        // the shop's goods: term 5 on sale, 1 taken off, 2 sold for suppliers, else all; order 2 brokerage, 3 sales,
        // 4 collections, else newest; 20 a page; id = its place in the shop (store/goods_manage's gid)
        onShop("store/goods_store", (x, user, shop) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> sold : newest(x.store.all("store_goods", "sid", String.valueOf(shop.get("id"))))) {
                Map<String, Object> g = x.store.find("goods", "dbgd_id", sold.get("goods_id"));
                boolean low = "low".equals(sold.get("type"));
                String term = x.param("term");
                if (g == null || "5".equals(term) && low || "1".equals(term) && !low || "2".equals(term) && g.get("owner_sid") != null) {
                    continue;
                }
                rows.add(map("id", sold.get("id"), "name", g.get("dbgd_name"), "price", g.get("dbgd_price"), "broke", g.getOrDefault("dbgd_sell_brokerage", "0"),
                        "num", String.valueOf(g.getOrDefault("dbgd_num", "0")), "islow", low ? 1 : 0, "numSold", String.valueOf(g.getOrDefault("sold_num", "0")),
                        "collect", collected(x, g), "image", g.get("dbgd_tbimage"), "dis", g.get("owner_sid") == null ? "1" : "0"));
            }
            String key = "2".equals(x.param("order")) ? "broke" : "3".equals(x.param("order")) ? "numSold" : "4".equals(x.param("order")) ? "collect" : null;
            return ok(map("list", MallApi.page(x, key == null ? rows : sorted(rows, key), 20)));
        });
        // the shop as buyers see it: name, backgrounds, logo, score, the goods pages' address and its goods on sale, 20 a page
        onShop("store/store_view", (x, user, shop) -> {
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Map<String, Object> sold : newest(x.store.all("store_goods", "sid", String.valueOf(shop.get("id"))))) {
                Map<String, Object> g = x.store.find("goods", "dbgd_id", sold.get("goods_id"));
                if (g != null && !"low".equals(sold.get("type"))) {
                    goods.add(map("id", g.get("dbgd_id"), "img", g.get("dbgd_tbimage"), "name", g.get("dbgd_name"), "price", g.get("dbgd_price")));
                }
            }
            return ok(map("name", shop.get("name"), "images", shop.getOrDefault("background", List.of()), "logo", shop.getOrDefault("logo", ""),
                    "score", shop.getOrDefault("score", "5.0"), "goods_url", "http://web.shop.example/goods/detail/id/", "list", MallApi.page(x, goods, 20)));
        });
        // the suppliers' goods that the shop may sell: kw in the name, cate_id; order 2/3 supply price up/down, 4/5 brokerage down/up
        onShop("store/distributor_list", (x, user, shop) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> g : x.store.all("goods", null, null)) {
                if (g.get("owner_sid") == null && String.valueOf(g.get("dbgd_name")).contains(x.param("kw"))
                        && (x.param("cate_id").isEmpty() || x.param("cate_id").equals(g.get("cate")))) {
                    rows.add(map("id", Integer.parseInt(String.valueOf(g.get("dbgd_id"))), "name", g.get("dbgd_name"), "des", g.getOrDefault("dbgd_content", ""),
                            "image", g.get("dbgd_tbimage"), "price", g.get("dbgd_price"), "brokerage", g.getOrDefault("dbgd_sell_brokerage", "0")));
                }
            }
            String order = x.param("order");
            if (!"1".equals(order) && !order.isEmpty()) {
                rows = sorted(rows, "2".equals(order) || "3".equals(order) ? "price" : "brokerage");
                if ("3".equals(order) || "5".equals(order)) {
                    java.util.Collections.reverse(rows);
                }
            }
            return ok(map("list", MallApi.page(x, rows, 20)));
        });
        // the chosen goods (dis_ids) join the shop's goods, sold for their suppliers
        onShop("store/dis_add", (x, user, shop) -> {
            for (String id : x.param("dis_ids").split(",")) {
                if (x.store.find("goods", "dbgd_id", id) == null) {
                    return fail(1, "商品不存在");
                }
                boolean sold = x.store.all("store_goods", "sid", String.valueOf(shop.get("id"))).stream().anyMatch(s -> id.equals(s.get("goods_id")));
                if (!sold) {
                    x.store.add("store_goods", map("sid", String.valueOf(shop.get("id")), "goods_id", id, "type", "up"));
                }
            }
            return ok(null);
        });
        // the supply market by category: each category with its first goods; a category's goods and a search (keyword, id), 20 a page
        on(RRG + "supply/all_goods", x -> {
            List<Map<String, Object>> cates = new ArrayList<>();
            for (Map<String, Object> cate : x.store.table("supply_cates")) {
                cates.add(map("cid", Integer.parseInt(String.valueOf(cate.get("cid"))), "name", cate.get("name"),
                        "goods", first(supplyGoods(x, String.valueOf(cate.get("cid")), ""), 3)));
            }
            return ok(map("list", cates));
        });
        on(RRG + "supply/goods_list", x -> ok(map("list", MallApi.page(x, supplyGoods(x, x.param("id"), ""), 20))));
        on(RRG + "supply/search_goods", x -> ok(map("list", MallApi.page(x, supplyGoods(x, x.param("id"), x.param("keyword")), 20))));
        // the reviews ("comments" of goods_id) of a supplier's goods, newest first
        on(RRG + "supplier/comment", x -> {
            List<Map<String, Object>> comments = new ArrayList<>();
            for (Map<String, Object> g : x.store.all("goods", "supplier_id", x.param("sid"))) {
                comments.addAll(x.store.all("comments", "goods_id", g.get("dbgd_id")));
            }
            return ok(newest(comments));
        });
    }

    /** The goods of a supply category ("" = all) whose name holds the keyword, as MyinfoSupplyClassifyGoods. */
    private static List<Map<String, Object>> supplyGoods(Exchange x, String cid, String keyword) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : x.store.all("goods", null, null)) {
            if (g.get("supply_cate") != null && (cid.isEmpty() || cid.equals(String.valueOf(g.get("supply_cate"))))
                    && String.valueOf(g.get("dbgd_name")).contains(keyword)) {
                rows.add(map("id", Integer.parseInt(String.valueOf(g.get("dbgd_id"))), "sid", Integer.parseInt(String.valueOf(g.getOrDefault("supplier_id", "0"))),
                        "name", g.get("dbgd_name"), "pic", g.get("dbgd_tbimage"), "url", g.getOrDefault("goods_url", "")));
            }
        }
        return rows;
    }

    /** Records as {id, name} from their id and name keys. */
    private static List<Map<String, Object>> named(List<Map<String, Object>> records, String id, String name) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : records) {
            rows.add(map("id", r.get(id), "name", r.get(name)));
        }
        return rows;
    }

    /** The address of an upload (file/upload's image_id), or the value itself. */
    private static Object upload(Exchange x, String id) {
        Map<String, Object> upload = x.store.find("uploads", "id", id);
        return upload == null ? id : upload.get("image_url");
    }

    /** A list of places from comma-separated entries: "" keeps the old list's entry at that place, another becomes one. */
    private static List<Object> places(Object old, String entries, java.util.function.Function<String, Object> value) {
        List<?> before = old instanceof List ? (List<?>) old : List.of();
        List<Object> after = new ArrayList<>();
        String[] parts = entries.split(",", -1);
        for (int i = 0; i < parts.length; i++) {
            if (!parts[i].isEmpty()) {
                after.add(value.apply(parts[i]));
            } else if (i < before.size()) {
                after.add(before.get(i));
            }
        }
        return after;
    }

    interface ShopEndpoint {
        Object answer(Exchange x, Map<String, Object> user, Map<String, Object> shop) throws Exception;
    }

    /** An endpoint of the user's own shop: 400003 without a user, a failure without a shop. */
    static void onShop(String path, ShopEndpoint endpoint) {
        on(RRG + path, x -> {
            Map<String, Object> user = x.user();
            Map<String, Object> shop = user == null ? null : x.store.find("stores", "uid", user.get("uid"));
            return user == null ? loggedOut() : shop == null ? fail(1, "您还没有开通店铺") : endpoint.answer(x, user, shop);
        });
    }

    /** The market's goods, as listed. */
    static List<Map<String, Object>> goods(Exchange x) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> g : x.store.all("goods", null, null)) {
            all.add(listed(x, g));
        }
        return all;
    }

    /**
     * A goods as the goods lists read it: its brokerage, sales and the users' collections of it (MallApi's "collections",
     * and the "follows" of ftype 1 that its page's 收藏 adds).
     */
    static Map<String, Object> listed(Exchange x, Map<String, Object> g) {
        Map<String, Object> view = new java.util.LinkedHashMap<>(g);
        view.putAll(map("brokerage", g.getOrDefault("dbgd_sell_brokerage", "0"), "dbgd_sold_num", String.valueOf(g.getOrDefault("sold_num", "0")),
                "dbgd_collect_count", collected(x, g)));
        return view;
    }

    static String collected(Exchange x, Map<String, Object> g) {
        long follows = x.store.all("follows", "fid", g.get("dbgd_id")).stream().filter(f -> "1".equals(f.get("ftype"))).count();
        return String.valueOf(x.store.all("collections", "goods_id", g.get("dbgd_id")).size() + follows);
    }

    /** The records, the highest number under key first. */
    static List<Map<String, Object>> sorted(List<Map<String, Object>> records, String key) {
        List<Map<String, Object>> all = new ArrayList<>(records);
        all.sort(Comparator.comparingDouble((Map<String, Object> r) -> number(r.get(key))).reversed());
        return all;
    }

    static List<Map<String, Object>> newest(List<Map<String, Object>> records) {
        List<Map<String, Object>> all = new ArrayList<>(records);
        java.util.Collections.reverse(all);
        return all;
    }

    static List<Map<String, Object>> first(List<Map<String, Object>> records, int count) {
        return records.subList(0, Math.min(count, records.size()));
    }

    static double number(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
