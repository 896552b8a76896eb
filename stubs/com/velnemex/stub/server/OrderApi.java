package com.velnemex.stub.server;

import static com.velnemex.stub.server.Exchange.fail;
import static com.velnemex.stub.server.Exchange.loggedOut;
import static com.velnemex.stub.server.Exchange.map;
import static com.velnemex.stub.server.Exchange.ok;
import static com.velnemex.stub.server.MallApi.API;
import static com.velnemex.stub.server.StandInServer.on;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer): the points mall's cart and orders under /Api/.
 * Goods come from the store's "goods" table (see MallApi);
 * the cart ("carts"), the order being confirmed (on the user's record) and the orders ("orders",
 * order_status 1 unpaid, 2 to ship, 3 to receive, 5 to review, 0 cancelled) are what requests add.
 * Payment is a provider's: order/pay answers the provider's fields and the order stays unpaid
 * until a test sets its order_status.
 */
final class OrderApi {

    interface UserEndpoint {
        Object answer(Exchange x, Map<String, Object> user) throws Exception;
    }

    private static void onUser(String path, UserEndpoint endpoint) {
        on(path, x -> {
            Map<String, Object> user = x.user();
            return user == null ? loggedOut() : endpoint.answer(x, user);
        });
    }

    static void install() {
        installRefunds();
        installMineRefunds();
        installLists();
        onUser(API + "cart/add", (x, user) -> {
            Map<String, Object> item = item(x, x.param("goods_id"), x.param("sku_id"), x.param("quantity"));
            if (item == null) {
                return fail(1, "商品不存在");
            }
            item.put("uid", user.get("uid"));
            x.store.add("carts", item).put("cart_id", item.get("id"));
            return ok(null);
        });
        // a page past the first with no lines answers without data, which the app reads as an empty body
        onUser(API + "cart/index", (x, user) -> {
            List<Map<String, Object>> lines = MallApi.page(x, x.store.all("carts", "uid", user.get("uid")));
            return ok(lines.isEmpty() && Integer.parseInt("0" + x.param("page")) > 1 ? null : lines);
        });
        onUser(API + "cart/delete", (x, user) -> {
            for (String id : x.param("cart_id").split(",")) {
                Map<String, Object> item = x.store.find("carts", "cart_id", id.trim());
                if (item != null && item.get("uid").equals(user.get("uid"))) {
                    x.store.remove("carts", item);
                }
            }
            return ok(null);
        });
        onUser(API + "cart/save_cart_edit", (x, user) -> {
            for (Map<?, ?> edit : new com.google.gson.Gson().fromJson(x.param("cart_list"), Map[].class)) {
                Map<String, Object> item = edit == null ? null : x.store.find("carts", "cart_id", value(edit.get("cart_id")));
                Map<String, Object> line = item == null ? null : item(x, (String) item.get("goods_id"), value(edit.get("sku_id")), value(edit.get("quantity")));
                if (line != null && item.get("uid").equals(user.get("uid"))) {
                    item.putAll(line);
                }
            }
            return ok(null);
        });

        // the cart's "you may like" footer: the shop's favourite goods
        on(API + "cart/fav_goods", x -> ok(MallApi.goods(MallApi.page(x, x.store.all("goods", "favorite", "1")))));

        // the order being confirmed: from the cart (cart_ids) or one goods; kept on the user's record until built
        onUser(API + "order/confirm", (x, user) -> {
            List<Map<String, Object>> goods = new ArrayList<>();
            if (x.param("cart_ids").isEmpty()) {
                goods.add(item(x, x.param("goods_id"), x.param("sku_id"), x.param("quantity")));
            } else {
                for (String id : x.param("cart_ids").split(",")) {
                    goods.add(x.store.find("carts", "cart_id", id.trim()));
                }
            }
            if (goods.contains(null)) {
                return fail(1, "商品不存在");
            }
            user.put("confirm", goods);
            user.put("confirm_carts", x.param("cart_ids"));
            // the default address as a JSON text, usad_id "0" for none
            Map<String, Object> a = MineApi.defaultAddress(x, user);
            String address = new com.google.gson.Gson().toJson(a == null ? map("usad_id", "0") : map("usad_id", a.get("usad_id"),
                    "usad_surename", a.get("usad_username"), "usad_phone", a.get("usad_phone"), "province", MineApi.region(x, a.get("usad_province_id")),
                    "city", MineApi.region(x, a.get("usad_city_id")), "prefecture", MineApi.region(x, a.get("usad_prefecture_id")), "usad_address", a.get("usad_address")));
            Map<String, Object> totals = totals(goods);
            totals.putAll(map("address", address, "goods", goods, "coupons", List.of(), "buyer_level", user.get("lid"),
                    "buyer_credit", user.getOrDefault("surplus_jf", "0"), "order_receive_credit", "0"));
            return ok(totals);
        });
        onUser(API + "order/chg_num", (x, user) -> {
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> goods = (List<Map<String, Object>>) user.get("confirm");
            if (goods == null) {
                return fail(1, "请重新下单");
            }
            for (Map<String, Object> g : goods) {
                if (g.get("goods_id").equals(x.param("goods_id")) && g.get("sku_id").equals(x.param("sku_id"))) {
                    g.putAll(item(x, x.param("goods_id"), x.param("sku_id"), x.param("quantity")));
                }
            }
            // the confirm page shows this total as what is paid
            Map<String, Object> totals = totals(goods);
            totals.put("total_amount", totals.get("pay_amount"));
            return ok(totals);
        });
        onUser(API + "order/build", (x, user) -> {
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> goods = (List<Map<String, Object>>) user.remove("confirm");
            Map<String, Object> address = x.store.find("addresses", "id", x.param("usad_id"));
            if (goods == null) {
                return fail(1, "请重新下单");
            } else if (address == null || !address.get("uid").equals(user.get("uid"))) {
                return fail(1, "请选择正确的收货地址");
            }
            for (String id : String.valueOf(user.remove("confirm_carts")).split(",")) {
                Map<String, Object> item = x.store.find("carts", "cart_id", id.trim());
                if (item != null) {
                    x.store.remove("carts", item);
                }
            }
            Map<String, Object> totals = totals(goods);
            String sn = "JF" + System.currentTimeMillis() + x.store.nextId();
            Map<String, Object> order = x.store.add("orders", map("uid", user.get("uid"), "order_sn", sn, "order_trade_no", sn,
                    "order_name", goods.get(0).get("goods_name") + (goods.size() > 1 ? "等" : ""), "goodsList", goods,
                    "order_total_price", totals.get("total_amount"), "pay_amount", totals.get("pay_amount"),
                    "order_jf_price", totals.get("total_jf_amount"), "order_status", 1, "status_text", "待付款",
                    "address", new java.util.LinkedHashMap<>(address), "remark", x.param("remark"), "post_type", x.param("post_type"), "method", "order",
                    "order_add_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())));
            order.put("order_id", order.get("id"));
            return ok(map("order_sn", sn, "order_name", order.get("order_name"), "pay_amount", order.get("pay_amount"),
                    "method", "order", "payway", x.store.table("payways")));
        });
        onUser(API + "order/pay", (x, user) -> {
            Map<String, Object> order = x.store.find("orders", "order_sn", x.param("order_sn"));
            if (order == null || !order.get("uid").equals(user.get("uid"))) {
                return fail(1, "订单不存在");
            } else if (!Integer.valueOf(1).equals(order.get("order_status"))) {
                return fail(1, "订单已支付或已取消");
            }
            // the payment provider's request: the app hands it to the provider's SDK or page
            return ok(map("order_sn", order.get("order_sn"), "partnerid", "1000000000", "prepayid", UserApi.random(24), "noncestr", UserApi.random(16),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "paysign", UserApi.random(32), "pay_url", ""));
        });
        // the points mall's orders (order/build's, method "order"; the shop's are the mine tab's), each with the pay ways its pay button offers
        onUser(API + "order/index", (x, user) -> {
            List<Map<String, Object>> orders = new ArrayList<>();
            for (Map<String, Object> o : x.store.all("orders", "uid", user.get("uid"))) {
                if ("order".equals(o.get("method")) && !Boolean.TRUE.equals(o.get("deleted")) && ("0".equals(x.param("schedule"))
                        || x.param("schedule").isEmpty() || x.param("schedule").equals(String.valueOf(o.get("order_status"))))) {
                    orders.add(0, new java.util.LinkedHashMap<>(o));
                    orders.get(0).put("payway", x.store.table("payways"));
                }
            }
            return ok(MallApi.page(x, orders));
        });
        // the mine tab's orders page (MineOrderActivity): the shop's orders (not the points mall's), schedule = order status, none for all
        onUser(UserApi.RRG + "order/order_manage", (x, user) -> {
            List<Map<String, Object>> orders = new ArrayList<>();
            for (Map<String, Object> o : x.store.all("orders", "uid", user.get("uid"))) {
                if (!"order".equals(o.get("method")) && !Boolean.TRUE.equals(o.get("deleted")) && (x.param("schedule").isEmpty()
                        || x.param("schedule").equals(String.valueOf(o.get("order_status"))))) {
                    orders.add(0, map("order_id", o.get("order_id"), "order_trade_sn", o.get("order_sn"), "order_schedule", shopStatus(o),
                            "order_total_price", o.get("order_total_price"), "order_fare", o.getOrDefault("order_fare", "0"),
                            "order_all_num", o.getOrDefault("order_all_num", "1"), "store_id", o.get("store_id"), "store_name", o.get("store_name"),
                            "company_qq", o.get("company_qq"), "goods", o.getOrDefault("goods", List.of())));
                }
            }
            return ok(MallApi.page(x, orders));
        });
        onUser(API + "order/info", (x, user) -> order(x, user, null, null, null));
        onUser(API + "order/cancel", (x, user) -> order(x, user, 1, 0, "已取消"));
        onUser(API + "order/remind", (x, user) -> order(x, user, 2, 2, "待发货"));
        // an order whose parcel isn't signed for (its express state "3", which order/express shows as 已签收) asks to be confirmed
        onUser(API + "order/receive", (x, user) -> {
            Map<String, Object> order = x.store.find("orders", "order_id", x.param("order_id"));
            Object express = order == null ? null : order.get("express");
            if (order != null && Integer.valueOf(3).equals(order.get("order_status")) && !"1".equals(x.param("confirm"))
                    && !(express instanceof Map && "3".equals(((Map<?, ?>) express).get("state")))) {
                return fail(101002, "请确认您已收到全部商品");
            }
            return order(x, user, 3, 5, "待评价");
        });
        onUser(UserApi.RRG + "order/order_cancel", (x, user) -> order(x, user, 1, 0, "已取消"));
        // the mine tab's order page (MineOrderDetailActivity): its receiver from the order's address, its lines under "goods", and
        // its times in seconds (0 = none; an unpaid order has no pay deadline here, order_close_time is when it was cancelled)
        onUser(UserApi.RRG + "order/order_info", (x, user) -> {
            Map<String, Object> o = x.store.find("orders", "order_id", x.param("order_id"));
            if (o == null || !o.get("uid").equals(user.get("uid"))) {
                return fail(1, "订单不存在");
            }
            Map<?, ?> address = o.get("address") instanceof Map ? (Map<?, ?>) o.get("address") : Map.of();
            return ok(map("order_id", o.get("order_id"), "order_trade_no", o.get("order_sn"), "order_schedule", shopStatus(o),
                    "order_add_time", o.getOrDefault("order_add_time", 0), "order_pay_time", o.getOrDefault("order_pay_time", 0),
                    "order_send_time", o.getOrDefault("order_send_time", 0), "order_close_time", o.getOrDefault("order_close_time", 0),
                    "order_confirm_time", o.getOrDefault("order_confirm_time", 0),
                    "order_total_price", o.get("order_total_price"), "order_fare", o.getOrDefault("order_fare", "0"), "order_remark", o.get("remark"),
                    "order_supplier_id", o.get("store_id"), "user_nickname", o.get("store_name"), "company_qq", o.get("company_qq"),
                    "order_pickup_username", address.get("usad_username"), "order_pickup_phone", address.get("usad_phone"),
                    "order_pickup_address_word", address.get("usad_word"), "goods", o.getOrDefault("goods", List.of())));
        });
        // these callers show 4 as received, to review (5 and 7 are their refunds)
        onUser(UserApi.RRG + "order/confirm_receive", (x, user) -> order(x, user, 3, 4, "待评价"));
        onUser(UserApi.RRG + "order/order_delete", (x, user) -> {
            Object order = order(x, user, null, null, null);
            return order instanceof Map && x.store.remove("orders", (Map<String, Object>) order) ? ok(null) : order;
        });
        // reviewing a received order (status 5): each line's comment goes to the goods' "comments"
        onUser(API + "order/comment", (x, user) -> {
            Map<String, Object> order = x.store.find("orders", "order_id", x.param("order_id"));
            Map<?, ?> put = new com.google.gson.Gson().fromJson(x.param("comment_list"), Map.class);
            if (order == null || !order.get("uid").equals(user.get("uid")) || !Integer.valueOf(5).equals(order.get("order_status"))) {
                return fail(1, "该订单不能评价");
            } else if (put == null || !(put.get("comments") instanceof List)) {
                return fail(1, "评价内容出错");
            }
            boolean anonymous = Boolean.TRUE.equals(put.get("isanonymous"));
            String date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            for (Object c : (List<?>) put.get("comments")) {
                Map<?, ?> comment = (Map<?, ?>) c;
                List<Object> images = new ArrayList<>();
                for (Object image : comment.get("image") instanceof List ? (List<?>) comment.get("image") : List.of()) {
                    images.add(((Map<?, ?>) image).get("image_url"));
                }
                x.store.add("comments", map("goods_id", value(comment.get("good_id")), "uid", user.get("uid"),
                        "type", value(comment.get("com_type")), "gdc_contents", value(comment.get("comment")),
                        "gdc_create_date", date, "gdc_spec_str", "", "gdc_images", images, "gdc_reply", "",
                        "user_nickname", anonymous ? "匿名用户" : user.get("nickname"), "user_headimgurl", anonymous ? "" : user.get("image")));
            }
            order.put("order_status", 6);
            order.put("status_text", "已完成");
            return ok(null);
        });
        // a goods' comments: type 0 all, 1 good, 2 middle, 3 bad
        on(API + "goods/comment", x -> {
            List<Map<String, Object>> comments = new ArrayList<>();
            for (Map<String, Object> c : x.store.all("comments", "goods_id", x.param("goods_id"))) {
                if (x.param("type").isEmpty() || "0".equals(x.param("type")) || x.param("type").equals(c.get("type"))) {
                    comments.add(0, c);
                }
            }
            return ok(MallApi.page(x, comments));
        });
        onUser(API + "order/delete", (x, user) -> {
            Object answer = order(x, user, null, null, null);
            Map<String, Object> order = x.store.find("orders", "order_id", x.param("order_id"));
            if (order != null && answer == order) {
                order.put("deleted", true);
            }
            return answer == order ? ok(null) : answer;
        });
    }

    /**
     * Refunds: a paid order (2 to ship, 3 to receive, 5 to review) goes to 41 (refund in progress) with its
     * refund; the user may cancel it back; the back office (a test) finishes it with order_status 4.
     * The choices are the store's "refund_types" (value, text) and "refund_reasons" (text).
     */
    static void installRefunds() {
        onUser(API + "refund/apply", (x, user) -> {
            Object order = order(x, user, null, null, null);
            if (!(order instanceof Map) || ((Map<?, ?>) order).containsKey("code")) {
                return order;
            } else if (!List.of(2, 3, 5).contains(((Map<?, ?>) order).get("order_status"))) {
                return fail(1, "该订单不能申请退款");
            }
            return ok(map("refund_amount_limit", ((Map<?, ?>) order).get("order_total_price"),
                    "refund_types", x.store.table("refund_types"), "refund_reasons", x.store.table("refund_reasons")));
        });
        onUser(API + "refund/submit", (x, user) -> {
            Map<String, Object> order = x.store.find("orders", "order_id", x.param("order_id"));
            Map<String, Object> type = x.store.find("refund_types", "value", x.param("type"));
            if (order == null || !order.get("uid").equals(user.get("uid")) || !List.of(2, 3, 5).contains(order.get("order_status"))) {
                return fail(1, "该订单不能申请退款");
            } else if (type == null || x.param("reason").isEmpty()) {
                return fail(1, "请选择退款类型和原因");
            } else if (!x.param("amount").matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(x.param("amount")).signum() <= 0
                    || new BigDecimal(x.param("amount")).compareTo(new BigDecimal(String.valueOf(order.get("order_total_price")))) > 0) {
                return fail(1, "退款金额有误");
            }
            order.put("refund", map("type", type.get("text"), "reason", x.param("reason"), "amount", x.param("amount"),
                    "desc", x.param("desc"), "images", x.param("images"), "status_before", order.get("order_status")));
            order.put("order_status", 41);
            order.put("status_text", "退款中");
            return ok(null);
        });
        onUser(API + "refund/detail", (x, user) -> {
            Map<String, Object> order = x.store.find("orders", "order_id", x.param("order_id"));
            @SuppressWarnings("unchecked")
            Map<String, Object> refund = order == null ? null : (Map<String, Object>) order.get("refund");
            if (refund == null || !order.get("uid").equals(user.get("uid"))) {
                return fail(1, "没有退款申请");
            }
            boolean open = Integer.valueOf(41).equals(order.get("order_status"));
            return ok(map("status_title", open ? "退款中" : "退款成功", "status_body", "退款金额 ¥" + refund.get("amount"),
                    "status_details", List.of("退款类型：" + refund.get("type"), "退款原因：" + refund.get("reason"), "退款说明：" + refund.get("desc")),
                    "last_replier", user.get("nickname"), "last_replier_img", user.get("image"), "supplier_name", "", "supplier_phone", "",
                    "btns", open ? List.of(map("btnname", "撤销申请", "btnlink", "cancel")) : List.of()));
        });
        onUser(API + "refund/cancel", (x, user) -> {
            Map<String, Object> order = x.store.find("orders", "order_id", x.param("order_id"));
            if (order == null || !order.get("uid").equals(user.get("uid")) || !Integer.valueOf(41).equals(order.get("order_status"))) {
                return fail(1, "没有进行中的退款");
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> refund = (Map<String, Object>) order.remove("refund");
            order.put("order_status", refund.get("status_before"));
            order.put("status_text", Map.of(2, "待发货", 3, "待收货", 5, "待评价").get(refund.get("status_before")));
            return ok(null);
        });
        onUser(API + "refund/express", (x, user) -> {
            Map<String, Object> order = x.store.find("orders", "order_id", x.param("order_id"));
            return order == null || !order.get("uid").equals(user.get("uid")) ? fail(1, "订单不存在") : ok(List.of());
        });
    }

    /**
     * The mine tab's refunds (its numbering: a paid order, 2 to ship or 3 shipped, goes to 5 "退款中" with its refund; the
     * back office, i.e. a test, ends it with another status). The types are the store's "refund_types" (value, text, note);
     * a shipped order also asks whether the goods came ("refund_receive": value, text). Goods that came (1) are sent back:
     * the refund waits for the return's express number.
     */
    static void installMineRefunds() {
        onUser(UserApi.RRG + "refund/apply_for_refund", (x, user) -> {
            Map<String, Object> order = mineRefund(x, user), refund = order == null ? null : refund(order);
            if (order == null) {
                return fail(1, "该订单不能申请退款");
            }
            List<Object> urls = new ArrayList<>();
            List<String> ids = refund.get("images") == null ? List.of() : List.of(((String) refund.get("images")).split("\\|"));
            for (String id : ids) {
                Map<String, Object> upload = x.store.find("uploads", "image_id", id);
                urls.add(upload == null ? "" : upload.get("image_url"));
            }
            boolean shipped = "3".equals(String.valueOf(refund.getOrDefault("status_before", order.get("order_status"))));
            return ok(map("refund_types", choices(x, "refund_types", refund.get("type")),
                    "refund_receive", shipped ? choices(x, "refund_receive", refund.get("has_received")) : List.of(),
                    "refund_amount_limit", order.get("order_total_price"), "refund_reason", refund.get("reason"), "refund_amount", refund.get("amount"),
                    "refund_desc", refund.get("desc"), "refund_images", ids, "refund_show_images", urls));
        });
        onUser(UserApi.RRG + "refund/submit_refund_info", (x, user) -> {
            Map<String, Object> order = mineRefund(x, user);
            Map<String, Object> type = x.store.find("refund_types", "value", x.param("refund_type"));
            String amount = x.param("refund_amount");
            if (order == null) {
                return fail(1, "该订单不能申请退款");
            } else if (type == null) {
                return fail(1, "请选择退款类型");
            } else if (!amount.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(amount).signum() <= 0
                    || new BigDecimal(amount).compareTo(new BigDecimal(String.valueOf(order.get("order_total_price")))) > 0) {
                return fail(1, "退款金额有误");
            }
            Map<String, Object> refund = refund(order);
            refund.putIfAbsent("status_before", order.get("order_status"));
            refund.putAll(map("type", type.get("value"), "type_text", type.get("text"), "has_received", x.param("refund_has_received"),
                    "reason", x.param("refund_reason"), "amount", amount, "desc", x.param("refund_desc"), "images", x.params.get("refund_images"),
                    "add_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())));
            order.put("refund", refund);
            order.put("order_status", 5);
            order.put("status_text", "退款中");
            return ok(null);
        });
        onUser(UserApi.RRG + "refund/refund_details", (x, user) -> {
            Map<String, Object> order = x.store.find("orders", "order_id", x.param("order_id"));
            Map<String, Object> refund = order == null || !user.get("uid").equals(order.get("uid")) ? null : refund(order);
            if (refund == null || !refund.containsKey("reason")) {
                return fail(1, "没有退款申请");
            }
            boolean open = List.of("5", "7").contains(String.valueOf(order.get("order_status")));
            boolean sendBack = open && "1".equals(refund.get("has_received")) && !refund.containsKey("express_number");
            List<Object> details = new ArrayList<>(List.of("退款类型：" + refund.get("type_text"), "退款原因：" + refund.get("reason")));
            if (refund.containsKey("express_number")) {
                details.add("退货快递：" + refund.get("express_company") + " " + refund.get("express_number"));
            }
            return ok(map("status_title", open ? "退款中" : "退款完成", "status_title_img", "", "refund_amount", refund.get("amount"),
                    "status_body", sendBack ? "请寄回商品并填写快递单号" : open ? "等待商家处理" : "退款已完成",
                    "last_replier", user.get("nickname"), "last_replier_img", user.get("image"), "status_details", details,
                    "supplier_name", order.getOrDefault("store_name", ""), "supplier_phone", order.getOrDefault("company_telephone", ""),
                    "refund_type", refund.get("type_text"), "refund_reason", refund.get("reason"), "refund_desc", refund.get("desc"),
                    "refund_add_time", refund.get("add_time"), "refundbtn", !open ? null : sendBack ? map("btntext", "填写快递单号", "btnlink", "express_edit")
                            : map("btntext", "修改申请", "btnlink", "apply_for_refund")));
        });
        onUser(UserApi.RRG + "refund/express_edit", (x, user) -> {
            Map<String, Object> order = mineRefund(x, user);
            if (order == null || !"5".equals(String.valueOf(order.get("order_status"))) || !"1".equals(refund(order).get("has_received"))) {
                return fail(1, "该退款无需寄回商品");
            } else if (x.param("express_serial_number").isEmpty() || x.param("express_company").isEmpty()) {
                return fail(1, "请填写快递单号和快递公司");
            }
            refund(order).putAll(map("express_number", x.param("express_serial_number"), "express_company", x.param("express_company")));
            return ok(null);
        });
    }

    /** The user's order that order_id names when it may be refunded: paid (2, 3), or with its refund open (5). */
    private static Map<String, Object> mineRefund(Exchange x, Map<String, Object> user) {
        Map<String, Object> order = x.store.find("orders", "order_id", x.param("order_id"));
        String status = order == null ? "" : String.valueOf(order.get("order_status"));
        return order != null && user.get("uid").equals(order.get("uid")) && !Boolean.TRUE.equals(order.get("deleted"))
                && (List.of("2", "3").contains(status) || "5".equals(status) && order.get("refund") != null) ? order : null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> refund(Map<String, Object> order) {
        return order.get("refund") instanceof Map ? (Map<String, Object>) order.get("refund") : new java.util.LinkedHashMap<>();
    }

    /** The choices of a table (value, text...), shown, the one whose value is given checked. */
    private static List<Map<String, Object>> choices(Exchange x, String table, Object checked) {
        List<Map<String, Object>> choices = new ArrayList<>();
        for (Map<String, Object> c : x.store.table(table)) {
            Map<String, Object> choice = new java.util.LinkedHashMap<>(c);
            choice.putAll(map("visible", 1, "checked", String.valueOf(c.get("value")).equals(String.valueOf(checked)) ? 1 : 0));
            choices.add(choice);
        }
        return choices;
    }

    /**
     * Lists of the mine pages: a goods' comments (the "comments" that reviews add; its time in epoch seconds), the points mall's goods the user viewed
     * ("goods_views": uid, goods_id, what its goods page records), the shop's collecting ("gathering_orders", paid once the
     * provider's notice, i.e. a test, sets status "1"), a level's page ("member_levels" url, amount, notice; its gift packs
     * "upgrade_packs": levelid, pack_id, name, img, qty, remark) and the service page (settings id "service": lines,
     * lines_icon; "service_staff": id, qq_number, qq_name, icon, company_service; "service_problems": title, url, share).
     */
    static void installLists() {
        on(UserApi.RRG + "distributor/get_comment", x -> {
            List<Map<String, Object>> comments = new ArrayList<>();
            for (Map<String, Object> c : x.store.all("comments", "goods_id", x.param("good_id"))) {
                // no type, or 0 (the older goods pages' "all"): every comment
                if (x.param("type").isEmpty() || "0".equals(x.param("type")) || x.param("type").equals(String.valueOf(c.get("type")))) {
                    comments.add(0, new java.util.LinkedHashMap<>(c));
                    comments.get(0).putAll(map("gdc_create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            .parse(String.valueOf(c.get("gdc_create_date"))).getTime() / 1000, "gdc_spec_text", c.get("gdc_spec_str")));
                }
            }
            return ok(MallApi.page(x, comments, 20));
        });
        onUser(API + "goods/history", (x, user) -> {
            List<Map<String, Object>> seen = new ArrayList<>();
            for (Map<String, Object> view : x.store.all("goods_views", "uid", user.get("uid"))) {
                Map<String, Object> goods = x.store.find("goods", "dbgd_id", view.get("goods_id"));
                if (goods != null) {
                    seen.removeIf(g -> view.get("goods_id").equals(g.get("goods_id")));
                    seen.add(0, MallApi.goods(goods));
                    seen.get(0).put("jprice", seen.get(0).get("credit"));
                }
            }
            return ok(MallApi.page(x, seen));
        });
        onUser(UserApi.RRG + "pos/historyBill", (x, user) -> {
            List<Map<String, Object>> bills = new ArrayList<>();
            for (Map<String, Object> o : x.store.all("gathering_orders", "uid", user.get("uid"))) {
                Map<String, Object> channel = x.store.find("channels", "id", o.get("channel_id"));
                String status = "1".equals(o.get("status")) ? "2" : "1";
                // the older bills page (HomeHistoricActivity) may send no status (all), its channel as "type", and a keyword of the number
                String payType = x.param("pay_type").isEmpty() ? x.param("type") : x.param("pay_type");
                if ((x.param("status").isEmpty() || status.equals(x.param("status"))) && String.valueOf(o.get("order_sn")).contains(x.param("keyword"))
                        && (payType.isEmpty() || channel != null && payType.equals(String.valueOf(channel.get("pay_type"))))) {
                    bills.add(0, map("orderid", o.get("id"), "number", o.get("order_sn"), "type", channel == null ? "" : channel.get("name"),
                            "status", status, "applymoney", o.get("price"), "receivemoney", o.getOrDefault("receive", o.get("price")),
                            "actiontime", o.getOrDefault("stamp", ""), "finishedtime", o.getOrDefault("paid_stamp", "")));
                }
            }
            return ok(MallApi.page(x, bills, 20));
        });
        onUser(UserApi.RRG + "recharge/get_recharge_info", (x, user) -> {
            Map<String, Object> level = x.store.find("member_levels", "levelid", x.param("type"));
            List<Map<String, Object>> packs = x.store.all("upgrade_packs", "levelid", x.param("type"));
            return level == null ? fail(1, "该等级暂未开放") : ok(map("url", level.getOrDefault("url", ""), "amount", level.getOrDefault("amount", ""),
                    "notice", level.getOrDefault("notice", ""), "pack_flag", packs.isEmpty() ? 0 : 1, "pack", packs));
        });
        on(API + "user/customer_service", x -> {
            Map<String, Object> service = x.store.record("settings", "service");
            return ok(map("customer_service", x.store.table("service_staff"), "problems", x.store.table("service_problems"),
                    "lines", service.getOrDefault("lines", ""), "lines_icon", service.getOrDefault("lines_icon", "")));
        });
    }

    /** The user's order that order_id names, moved from status "from" to "to" (when given); the order or a failure. */
    private static Object order(Exchange x, Map<String, Object> user, Integer from, Integer to, String text) {
        Map<String, Object> order = x.store.find("orders", "order_id", x.param("order_id"));
        if (order == null || !order.get("uid").equals(user.get("uid")) || Boolean.TRUE.equals(order.get("deleted"))) {
            return fail(1, "订单不存在");
        } else if (from != null && !from.equals(order.get("order_status"))) {
            return fail(1, "订单状态已改变，请刷新");
        } else if (to == null) {
            return x.path.endsWith("info") ? ok(info(x, order)) : order;
        }
        order.put("order_status", to);
        order.put("status_text", text);
        if (to == 0 || to == 4) {
            // when it was cancelled or its receipt confirmed, in seconds, as the mine tab's order page reads them
            order.put(to == 0 ? "order_close_time" : "order_confirm_time", System.currentTimeMillis() / 1000);
        }
        return ok(null);
    }

    /** A shop order's status as the mine tab's pages read it: a cancelled one (0 here) is their 6. */
    private static Object shopStatus(Map<String, Object> order) {
        return Integer.valueOf(0).equals(order.get("order_status")) ? 6 : order.get("order_status");
    }

    /**
     * A points-mall order as its page (OrderInfoActivity) reads it: its lines under "goods", each with the points of the line
     * (goods_jf_price, which the page takes off price × count), the receiver's phone and address that order/build kept, the
     * pay ways its 付款 offers and the mall's service (the first "service_staff": qq_number, company_service; settings id
     * "service": phone). No coupon is taken off: order/confirm offers none.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> info(Exchange x, Map<String, Object> order) {
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Object line : order.get("goodsList") instanceof List ? (List<?>) order.get("goodsList") : List.of()) {
            Map<String, Object> g = new java.util.LinkedHashMap<>((Map<String, Object>) line);
            g.put("goods_jf_price", new BigDecimal(String.valueOf(g.get("credit"))).multiply(new BigDecimal(String.valueOf(g.get("goods_num")))).toPlainString());
            goods.add(g);
        }
        Map<?, ?> a = order.get("address") instanceof Map ? (Map<?, ?>) order.get("address") : Map.of();
        List<Map<String, Object>> staff = x.store.table("service_staff");
        Map<String, Object> service = staff.isEmpty() ? Map.of() : staff.get(0);
        Map<String, Object> info = new java.util.LinkedHashMap<>(order);
        info.remove("goodsList");
        info.putAll(map("goods", goods, "payway", x.store.table("payways"), "order_pay_way", order.getOrDefault("order_pay_way", ""),
                "order_fare", order.getOrDefault("order_fare", "0"), "coupon_value", "0", "order_pickup_phone", a.get("usad_phone"),
                "order_pickup_address", MineApi.region(x, a.get("usad_province_id")) + MineApi.region(x, a.get("usad_city_id"))
                        + MineApi.region(x, a.get("usad_prefecture_id")) + a.get("usad_address"),
                "company_qq", service.getOrDefault("qq_number", ""), "company_service", service.getOrDefault("company_service", ""),
                "company_phone", x.store.record("settings", "service").getOrDefault("phone", "")));
        return info;
    }

    /** A line of goods: the goods record's fields under the names the cart and order screens read. */
    private static Map<String, Object> item(Exchange x, String goodsId, String skuId, String quantity) {
        Map<String, Object> goods = x.store.find("goods", "dbgd_id", goodsId);
        if (goods == null || !quantity.matches("[1-9]\\d{0,3}")) {
            return null;
        }
        Map<String, Object> item = MallApi.goods(goods);
        item.remove("id");
        // price is what is paid in money, credit in points; the order pages take the points (a yuan each) off goods_price,
        // which a chosen sku's price is (the spec dialog shows it less the points); the line's spec is that sku's words
        Map<?, ?> sku = MallApi.sku(goods, skuId);
        BigDecimal credit = new BigDecimal(String.valueOf(item.get("credit")));
        BigDecimal value = sku == null ? new BigDecimal(String.valueOf(item.get("price"))).add(credit) : new BigDecimal(String.valueOf(sku.get("price")));
        Object spec = sku == null ? goods.getOrDefault("spec", "") : MallApi.spec(goods, skuId);
        item.putAll(map("sku_id", skuId, "quantity", quantity, "goods_num", quantity, "jf_price", item.get("credit"), "spec", spec,
                "sku_text", spec, "goods_price", value.toPlainString()));
        if (sku != null) {
            item.put("price", value.subtract(credit).toPlainString());
        }
        return item;
    }

    /** The lines' value with their points (total_amount), their points, and what is left to pay in money (pay_amount). */
    private static Map<String, Object> totals(List<Map<String, Object>> goods) {
        BigDecimal amount = BigDecimal.ZERO, jf = BigDecimal.ZERO;
        int quantity = 0;
        for (Map<String, Object> g : goods) {
            BigDecimal n = new BigDecimal((String) g.get("quantity"));
            amount = amount.add(new BigDecimal(String.valueOf(g.get("goods_price"))).multiply(n));
            jf = jf.add(new BigDecimal(String.valueOf(g.get("credit"))).multiply(n));
            quantity += n.intValue();
        }
        return map("total_amount", amount.toPlainString(), "total_jf_amount", jf.toPlainString(), "pay_amount", amount.subtract(jf).toPlainString(),
                "total_quantity", String.valueOf(quantity), "total_fare", "0");
    }

    private static String value(Object v) {
        return v instanceof Double && (Double) v == Math.rint((Double) v) ? String.valueOf(((Double) v).longValue()) : String.valueOf(v);
    }
}
