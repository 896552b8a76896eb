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
 * Part of the stand-in server (see StandInServer): the supply market of the older source screens
 * (p04) under /index.php/rrg/. Put by a test: "goods" (with dbgd_sell_brokerage, sellers_count, cate,
 * small_cate; answered with the brokerage as "brokerage"), "source_banners" (url, link), "source_cates" (cid, ctype big/small, title, url) and
 * the settings record "source_order" (tip, tip_bgcolor, tip_color, tip_ad), "distributor_cates"
 * (dbcg_id, dbcg_name, parent: "0" at the top) and the user's shop's ("stores", sid = its id)
 * "store_incomes" (sid, name, price, time, image, status 1 open / 2 done, kind).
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
    }

    private interface ShopEndpoint {
        Object answer(Exchange x, Map<String, Object> user, Map<String, Object> shop) throws Exception;
    }

    /** An endpoint of the user's own shop: 400003 without a user, a failure without a shop. */
    private static void onShop(String path, ShopEndpoint endpoint) {
        on(RRG + path, x -> {
            Map<String, Object> user = x.user();
            Map<String, Object> shop = user == null ? null : x.store.find("stores", "uid", user.get("uid"));
            return user == null ? loggedOut() : shop == null ? fail(1, "您还没有开通店铺") : endpoint.answer(x, user, shop);
        });
    }

    /** The market's goods, each with its brokerage also under "brokerage". */
    static List<Map<String, Object>> goods(Exchange x) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> g : x.store.all("goods", null, null)) {
            Map<String, Object> view = new java.util.LinkedHashMap<>(g);
            view.put("brokerage", g.getOrDefault("dbgd_sell_brokerage", "0"));
            all.add(view);
        }
        return all;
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
