package com.velnemex.stub.server;

import static com.velnemex.stub.server.Exchange.fail;
import static com.velnemex.stub.server.Exchange.map;
import static com.velnemex.stub.server.Exchange.ok;
import static com.velnemex.stub.server.StandInServer.on;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer): the NFC (touch) merchant service under /api/. A user's tag
 * (out_merchant_no) settles a merchant ("touch_merchants": status "02" none, "01" settled, photos to upload, "00"
 * open); an open merchant adds shops ("touch_shops": merchant_no, shopCode, shopName, province, city, district) and
 * binds an NFC sticker's uid to one. "touch_places" (type 1-3 regions with parent_code, 6 banks, 7 branches with
 * bank_code and place_code; code, name) and settings "touch_remark" (text, the shops' help) are put by a test.
 */
final class TouchApi {

    private static final String API = "/api/";

    static void install() {
        on(API + "Merchant/Status", x -> {
            Map<String, Object> m = x.store.find("touch_merchants", "out_merchant_no", x.param("out_merchant_no"));
            return ok(m == null ? map("status", "02", "merchant_no", "", "cert_msg", "未开通")
                    : map("status", m.get("status"), "merchant_no", m.get("merchant_no"), "cert_msg", m.get("cert_msg")));
        });
        on(API + "Merchant/Settled", x -> {
            for (String name : new String[]{"out_merchant_no", "merchant_name", "account_name", "bankcard_no", "mobile"}) {
                if (x.param(name).isEmpty()) {
                    return fail(1, "请填写完整的商户信息");
                }
            }
            Map<String, Object> m = x.store.add("touch_merchants", x.fields(map("status", "01", "cert_msg", "请上传照片"),
                    List.of("out_merchant_no", "merchant_name", "short_name", "account_name", "idcard_no", "bankcard_no", "mobile",
                            "union_pay_no", "subbranch", "bank_code", "province", "city")));
            m.put("merchant_no", "M" + m.get("id"));
            return ok(map("merchant_no", m.get("merchant_no")));
        });
        on(API + "Merchant/Open", x -> {
            Map<String, Object> m = x.store.find("touch_merchants", "merchant_no", x.param("merchant_no"));
            if (m == null) {
                return fail(1, "商户不存在");
            }
            x.fields(m, List.of("idcard_front", "idcard_back", "bankcard", "shop_photo"));
            m.putAll(map("status", "00", "cert_msg", "已开通"));
            return ok(null);
        });
        on(API + "Merchant/AccountUpdate", x -> {
            Map<String, Object> m = x.store.find("touch_merchants", "merchant_no", x.param("merchant_no"));
            if (m == null) {
                return ok(map("result_code", "02", "result_message", "商户不存在"));
            } else if (x.param("bankcard_no").equals(m.get("bankcard_no"))) {
                return ok(map("result_code", "01", "result_message", "新卡号与原卡号一样"));
            }
            x.fields(m, List.of("bankcard_no", "mobile", "union_pay_no", "subbranch", "bank_code", "province", "city"));
            return ok(map("result_code", "00", "result_message", "换绑成功"));
        });
        on(API + "Shop/ShopList", x -> ok(map("list", x.store.all("touch_shops", "merchant_no", x.param("merchant_no")),
                "remark", x.store.record("settings", "touch_remark").getOrDefault("text", ""))));
        on(API + "Shop/AddShop", x -> {
            if (x.store.find("touch_merchants", "merchant_no", x.param("merchant_no")) == null) {
                return fail(1, "商户不存在");
            } else if (x.param("shop_name").isEmpty()) {
                return fail(1, "请输入商铺名称");
            }
            Map<String, Object> shop = x.store.add("touch_shops", x.fields(map("shopName", x.param("shop_name")),
                    List.of("merchant_no", "province", "city", "district")));
            shop.put("shopCode", "S" + shop.get("id"));
            return ok(null);
        });
        on(API + "Shop/ShopNfc", x -> {
            Map<String, Object> shop = x.store.find("touch_shops", "shopCode", x.param("shop_code"));
            if (shop == null || !x.param("merchant_no").equals(shop.get("merchant_no"))) {
                return fail(1, "商铺不存在");
            } else if (x.param("uid").isEmpty()) {
                return fail(1, "请输入UID");
            }
            shop.put("uid", x.param("uid"));
            return ok(null);
        });
        on(API + "Base/Place", x -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> place : x.store.all("touch_places", "type", x.param("type"))) {
                if (matches(x, place, "parent_code") && matches(x, place, "bank_code") && matches(x, place, "place_code")) {
                    list.add(map("code", place.get("code"), "name", place.get("name")));
                }
            }
            return ok(map("list", list));
        });
    }

    /** Whether the place holds the value that the request names for the key (any, when it names none). */
    private static boolean matches(Exchange x, Map<String, Object> place, String key) {
        return !x.params.containsKey(key) || x.param(key).equals(String.valueOf(place.get(key)));
    }
}
