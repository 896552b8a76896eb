package com.velnemex.stub.server;

import static com.velnemex.stub.server.Exchange.fail;
import static com.velnemex.stub.server.Exchange.map;
import static com.velnemex.stub.server.Exchange.ok;
import static com.velnemex.stub.server.StandInServer.on;
import static com.velnemex.stub.server.UserApi.RRG;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer): the Taobao coupon goods (tbk/). A test puts the goods "tbk_goods"
 * (id, pict_url, title, old_price, final_price, coupon_value "10.00", volume, rate_price, rate_price_show, cate,
 * shop_title, content, coupon_start_time, coupon_end_time, coupon_url, images) and the index's "tbk_cates" (id,
 * title), "tbk_banners" (imgUrl, linkType), "tbk_csmall" (title, imgUrl), "tbk_ttiao" (title), "tbk_activities"
 * (imgUrl, linkUrl).
 */
final class CouponApi {

    static void install() {
        on(RRG + "tbk/index", x -> ok(head(x, map("category", x.store.table("tbk_cates")))));
        // type "1" is the recommended tab (every cate); field "2" sorts by volume, "3" by price, sort "1" up, "2" down
        on(RRG + "tbk/more", x -> {
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Map<String, Object> g : x.store.table("tbk_goods")) {
                boolean inCate = "1".equals(x.param("type")) || x.param("cate").isEmpty() || "0".equals(x.param("cate"))
                        || x.param("cate").equals(String.valueOf(g.get("cate")));
                if (inCate && String.valueOf(g.get("title")).contains(x.param("keyword"))) {
                    goods.add(g);
                }
            }
            if (x.param("field").equals("2") || x.param("field").equals("3")) {
                String key = x.param("field").equals("2") ? "volume" : "final_price";
                Comparator<Map<String, Object>> order = Comparator.comparingDouble(g -> Double.parseDouble(String.valueOf(g.get(key))));
                goods.sort("2".equals(x.param("sort")) ? order.reversed() : order);
            }
            return ok(head(x, map("glist", MallApi.page(x, goods))));
        });
        on(RRG + "tbk/gdetail", x -> {
            Map<String, Object> g = x.store.find("tbk_goods", "id", x.param("id"));
            return g == null ? fail(1, "商品不存在") : ok(g);
        });
        // the share of a goods: its pictures ({imageUrl}) and the text with the coupon link
        on(RRG + "tbk/share", x -> {
            Map<String, Object> g = x.store.find("tbk_goods", "id", x.param("id"));
            if (g == null) {
                return fail(1, "商品不存在");
            }
            List<Map<String, Object>> images = new ArrayList<>();
            for (Object url : (List<?>) g.getOrDefault("images", List.of())) {
                images.add(map("imageUrl", url));
            }
            return ok(map("title", g.get("title"), "coupon_url", g.get("coupon_url"), "images", images,
                    "content", g.get("title") + "\n券后价 ¥" + g.get("final_price") + "\n领券链接：" + g.get("coupon_url")));
        });
    }

    /** The index's banners, nav, headlines and activities beside the given lists. */
    private static Map<String, Object> head(Exchange x, Map<String, Object> answer) {
        answer.putAll(map("banners", x.store.table("tbk_banners"), "csmall", x.store.table("tbk_csmall"),
                "ttiao", x.store.table("tbk_ttiao"), "activities", x.store.table("tbk_activities")));
        return answer;
    }
}
