package com.velnemex.stub.server;

import static com.velnemex.stub.server.Exchange.fail;
import static com.velnemex.stub.server.Exchange.loggedOut;
import static com.velnemex.stub.server.Exchange.map;
import static com.velnemex.stub.server.Exchange.ok;
import static com.velnemex.stub.server.MallApi.API;
import static com.velnemex.stub.server.StandInServer.on;
import static com.velnemex.stub.server.UserApi.RRG;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer): the member's pages (daily sign-in, activity goods,
 * regions, buying points, an order's shipping, inviting, the annual bill, the gold member upgrade, the team).
 * The back office's parts are the store's tables: "sign_days" (day 1.., point, gift), "sign_blocks",
 * "regions" (region_id, region_name, region_parent_id "0" for provinces), "jf_buttons" (key K5W|K20W|K50W,
 * btn_code, title, integral, amount, line_amount), "invite_rewards" (uid, phsbl_money, phsbl_note,
 * phsbl_action_time, phone), "rights_items" (title, jump_url), "open_types" (type, title, amount,
 * gifts [{id, name, check}]) and "settings" (id invite|yearbill|service: title, desc, remark, share_url,
 * web_url, url, uname, jump_url; team: wake_tips); an order's "express" (logisticCode, express_name, state, traces) is
 * set by a test. What users add: "signins", "jf_orders", "upgrade_orders" (all unpaid until a test pays them).
 */
final class MemberApi {

    static void install() {
        on(API + "user/sign", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            int count = streak(x, user);
            List<Map<String, Object>> days = new ArrayList<>();
            for (Map<String, Object> d : x.store.table("sign_days")) {
                days.add(map("day", d.get("day"), "point", d.get("point"), "gift", "1".equals(String.valueOf(d.get("gift"))),
                        "signed", Integer.parseInt(String.valueOf(d.get("day"))) <= count));
            }
            return ok(map("signed", signedOn(x, user, day(0)), "count", String.valueOf(count), "days", days,
                    "blocks", x.store.table("sign_blocks")));
        });
        // once a day: the points of the streak's next day (the "sign_days" table), added to the user's points
        on(API + "user/signin", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            } else if (signedOn(x, user, day(0))) {
                return fail(1, "今天已签到");
            }
            x.store.add("signins", map("uid", user.get("uid"), "date", day(0)));
            Map<String, Object> day = x.store.find("sign_days", "day", String.valueOf(streak(x, user)));
            int points = day == null ? 0 : Integer.parseInt(String.valueOf(day.get("point")));
            int jf = Integer.parseInt(String.valueOf(user.getOrDefault("surplus_jf", "0"))) + points;
            user.put("surplus_jf", String.valueOf(jf));
            user.put("total_jf", String.valueOf(Integer.parseInt(String.valueOf(user.getOrDefault("total_jf", "0"))) + points));
            x.store.add("jf_details", map("uid", user.get("uid"), "action_type", "1",
                    "link", List.of("签到", "", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())), "jf", "+" + points));
            return ok(map("count", String.valueOf(points), "signed", true, "jf", String.valueOf(jf)));
        });
        on(API + "goods/activity", x -> {
            List<Map<String, Object>> goods = x.param("activity_id").isEmpty() ? x.store.all("goods", "cate", x.param("cate"))
                    : x.store.all("goods", "activity_id", x.param("activity_id"));
            List<Map<String, Object>> views = MallApi.goods(MallApi.page(x, goods));
            // the stock (99 unless the goods holds one, as the goods pages answer) and the share of it left, 0 when sold out
            for (Map<String, Object> g : views) {
                g.putIfAbsent("dbgd_num", "99");
                int stock = Integer.parseInt(String.valueOf(g.get("dbgd_num"))), sold = Integer.parseInt(String.valueOf(g.getOrDefault("sold_num", "0")));
                g.putIfAbsent("percentage", stock <= 0 ? 0 : stock * 100.0 / (stock + sold));
                g.putIfAbsent("tags", List.of());
            }
            return ok(map("glist", views));
        });
        on(API + "region/index", x -> ok(x.store.all("regions", "region_parent_id", x.param("id").isEmpty() ? "0" : x.param("id"))));

        // buying points: 100 points a yuan, at least 1000 and in hundreds, or a quick button of "jf_buttons"
        on(API + "jf/order", x -> {
            Map<String, Object> user = x.user();
            Map<String, Object> button = x.store.find("jf_buttons", "btn_code", x.param("btn_code"));
            if (user == null) {
                return loggedOut();
            } else if (button == null && !x.param("integral").matches("[1-9]\\d+00")) {
                return fail(1, "请输入不低于1000的100整数倍的积分数");
            }
            String integral = button != null ? String.valueOf(button.get("integral")) : x.param("integral");
            String amount = button != null ? String.valueOf(button.get("amount")) : new BigDecimal(integral).movePointLeft(2).toPlainString();
            String no = "JO" + System.currentTimeMillis() + x.store.nextId();
            x.store.add("jf_orders", map("uid", user.get("uid"), "order_no", no, "order_name", "充值" + integral + "积分",
                    "pay_amount", amount, "integral", integral, "status", "0"));
            return ok(map("order_name", "充值" + integral + "积分", "pay_amount", amount, "order_no", no));
        });
        on(API + "jf/pay", x -> pay(x, "jf_orders", "order_no"));
        on(API + "recharge/pay", x -> pay(x, "upgrade_orders", "order_sn"));
        on(API + "order/express", x -> {
            Map<String, Object> user = x.user();
            Map<String, Object> order = x.store.find("orders", "order_id", x.param("order_id"));
            if (user == null) {
                return loggedOut();
            } else if (order == null || !order.get("uid").equals(user.get("uid"))) {
                return fail(1, "订单不存在");
            }
            Object express = order.get("express");
            return ok(express != null ? express : map("logisticCode", "", "express_name", "", "state", "0", "traces", List.of()));
        });

        on(RRG + "invite/index", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            Map<String, Object> invite = x.store.record("settings", "invite");
            return ok(map("title", invite.getOrDefault("title", ""), "desc", invite.getOrDefault("desc", ""),
                    "share_url", inviteLink(x, user),
                    "web_url", invite.getOrDefault("web_url", "")));
        });
        on(RRG + "invite/income", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            List<Map<String, Object>> rewards = x.store.all("invite_rewards", "uid", user.get("uid"));
            BigDecimal total = BigDecimal.ZERO;
            for (Map<String, Object> r : rewards) {
                total = total.add(new BigDecimal(String.valueOf(r.get("phsbl_money"))));
            }
            return ok(map("child_qty", String.valueOf(x.store.all("users", "inviter", user.get("uid")).size()),
                    "total_amount", total.toPlainString(), "remark", x.store.record("settings", "invite").getOrDefault("remark", ""),
                    "list", MallApi.page(x, rewards)));
        });
        on(RRG + "yearbill/index", x -> {
            Map<String, Object> user = x.user();
            Map<String, Object> bill = x.store.record("settings", "yearbill");
            return user == null ? loggedOut() : ok(map("title", bill.getOrDefault("title", ""), "remark", bill.getOrDefault("remark", ""),
                    "share_url", bill.getOrDefault("share_url", ""), "url", bill.getOrDefault("url", "")));
        });

        on(RRG + "recharge/rights", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            Map<String, Object> address = MineApi.defaultAddress(x, user);
            Map<String, Object> service = x.store.record("settings", "service");
            return ok(map("rights", map("items", x.store.table("rights_items")), "opentype", x.store.table("open_types"),
                    "service", map("uname", service.getOrDefault("uname", ""), "jump_url", service.getOrDefault("jump_url", "")),
                    // id "0" is no address; the address is the whole of it, as the address list's choice shows it
                    "address", address == null ? map("id", "0", "uname", "", "uphone", "", "address", "") : map("id", address.get("usad_id"),
                            "uname", address.get("usad_username"), "uphone", address.get("usad_phone"), "address", address.get("usad_word"))));
        });
        on(RRG + "recharge/upgrade", x -> {
            Map<String, Object> user = x.user();
            Map<String, Object> type = x.store.find("open_types", "type", x.param("type"));
            Map<String, Object> address = x.store.find("addresses", "id", x.param("aid"));
            if (user == null) {
                return loggedOut();
            } else if (type == null) {
                return fail(1, "请选择开通方式");
            } else if (address == null || !address.get("uid").equals(user.get("uid"))) {
                return fail(1, "请选择收货地址");
            }
            String amount = String.valueOf(type.getOrDefault("amount", "0")), sn = "UP" + System.currentTimeMillis() + x.store.nextId();
            x.store.add("upgrade_orders", map("uid", user.get("uid"), "order_sn", sn, "order_name", type.get("title"),
                    "pay_amount", amount, "type", x.param("type"), "pack_id", x.param("pack_id"), "aid", x.param("aid"), "status", "0"));
            return ok(map("need_pay", new BigDecimal(amount).signum() > 0 ? 1 : 0, "order_sn", sn, "order_name", type.get("title"),
                    "pay_amount", amount));
        });

        // the team: the users the signed-in user (or the user of id) invited (type 1 certified, 2 not; keyword in name or phone)
        on(RRG + "branches/team", x -> {
            Map<String, Object> user = x.user();
            Map<String, Object> owner = x.param("id").isEmpty() ? user : x.store.find("users", "uid", x.param("id"));
            if (user == null) {
                return loggedOut();
            } else if (owner == null) {
                return fail(1, "该用户不存在");
            }
            List<Map<String, Object>> team = team(x, owner.get("uid")), rows = new ArrayList<>();
            int tops = 0, month = 0;
            for (Map<String, Object> m : team) {
                int juniors = team(x, m.get("uid")).size();
                tops += juniors;
                month += new SimpleDateFormat("yyyyMM").format(new Date(Long.parseLong(String.valueOf(m.get("reg_time"))) * 1000))
                        .equals(new SimpleDateFormat("yyyyMM").format(new Date())) ? 1 : 0;
                boolean cert = "1".equals(String.valueOf(m.get("cred")));
                if (("1".equals(x.param("type")) && !cert) || ("2".equals(x.param("type")) && cert)
                        || !(String.valueOf(m.get("name")) + m.get("phone")).contains(x.param("keyword"))) {
                    continue;
                }
                rows.add(map("id", m.get("uid"), "img", m.get("image"), "name", m.get("name"), "phone", m.get("phone"), "role", "",
                        "auth", "", "parent", String.valueOf(juniors), "top", String.valueOf(juniors(x, m)), "devote", "0", "wake", 0));
            }
            Map<String, Object> inviter = x.store.find("users", "uid", owner.get("inviter"));
            return ok(map("list", MallApi.page(x, rows), "parents", String.valueOf(team.size()), "tops", String.valueOf(tops),
                    "month", String.valueOf(month), "total", String.valueOf(team.size() + tops),
                    "wake_tips", x.store.record("settings", "team").getOrDefault("wake_tips", ""),
                    "inviter", inviter == null ? map() : map("img", inviter.get("image"), "nickname", inviter.get("nickname"), "role", "",
                            "phone", inviter.get("phone"), "phone_id", inviter.get("uid"), "user_wx_qrcode", "")));
        });
        // one member of the team: the users that member invited, with their paid orders
        on(RRG + "branches/store", x -> {
            Map<String, Object> user = x.user();
            Map<String, Object> member = x.store.find("users", "uid", x.param("id"));
            if (user == null) {
                return loggedOut();
            } else if (member == null || !String.valueOf(user.get("uid")).equals(String.valueOf(member.get("inviter")))) {
                return fail(1, "该用户不在您的团队中");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            BigDecimal sales = BigDecimal.ZERO;
            int orders = 0;
            for (Map<String, Object> m : team(x, member.get("uid"))) {
                BigDecimal sale = BigDecimal.ZERO;
                int count = 0;
                for (Map<String, Object> o : x.store.all("orders", "uid", m.get("uid"))) {
                    if (!String.valueOf(o.get("order_status")).matches("[01]")) {
                        sale = sale.add(new BigDecimal(String.valueOf(o.get("order_total_price"))));
                        count++;
                    }
                }
                sales = sales.add(sale);
                orders += count;
                rows.add(map("img", m.get("image"), "name", m.get("name"), "phone", m.get("phone"), "time", m.get("reg_time"),
                        "sale", sale.toPlainString(), "order", String.valueOf(count)));
            }
            return ok(map("stores", String.valueOf(rows.size()), "sales", sales.toPlainString(), "orders", String.valueOf(orders),
                    "list", MallApi.page(x, rows)));
        });
        // a goods' page (MallGoodsActivity, and MemberGoodsActivity of the "book" route): the "goods" record with its shop ("shops" of its
        // supplier_id), its newest comment, and whether the user follows the goods and the shop ("follows" of ftype 1 and 3, as mall/follow adds them)
        on(RRG + "distributor/goods_detail", x -> {
            Map<String, Object> goods = x.store.find("goods", "dbgd_id", x.param("dbgd_id"));
            if (goods == null) {
                return fail(1, "商品不存在");
            }
            Map<String, Object> user = x.user(), view = MallApi.goods(goods), first = new java.util.LinkedHashMap<>();
            Map<String, Object> shop = x.store.find("shops", "supplier_id", goods.get("supplier_id"));
            List<Map<String, Object>> comments = x.store.all("comments", "goods_id", goods.get("dbgd_id"));
            List<Map<String, Object>> follows = user == null ? List.of() : x.store.all("follows", "uid", user.get("uid"));
            boolean follow = follows.stream().anyMatch(f -> "1".equals(f.get("ftype")) && String.valueOf(goods.get("dbgd_id")).equals(f.get("fid")));
            boolean followShop = follows.stream().anyMatch(f -> "3".equals(f.get("ftype")) && String.valueOf(goods.get("supplier_id")).equals(f.get("fid")));
            map("dbgd_images", List.of(view.get("goods_img")), "server", List.of(), "spec_text", List.of(), "sku", List.of(), "share_url", "",
                    "sold_num", "0", "dbgd_profit", "0", "province", "", "city", "", "is_follow", follow ? 1 : 0, "dbgd_num", "99", "dbgd_old_price", view.get("goods_old_price"),
                    "dbgd_seller_id", goods.get("supplier_id"), "company_name", shop == null ? "" : shop.get("name"),
                    "company_tbimages", shop == null ? "" : shop.get("tbimage"), "store_is_follow", followShop ? 1 : 0).forEach(view::putIfAbsent);
            if (!comments.isEmpty()) {
                first.putAll(comments.get(comments.size() - 1));
                first.putAll(map("gdc_create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(first.get("gdc_create_date"))).getTime() / 1000,
                        "gdc_spec_text", first.get("gdc_spec_str")));
            }
            return ok(map("goods", view, "ft_name", goods.getOrDefault("ft_name", ""),
                    "comment_list", map("comment_num", String.valueOf(comments.size()), "comment_first", first)));
        });
        // the share address of a web page (key = md5 of its address): the back office's "app_shares" (key, share_url)
        on(RRG + "appShare/index", x -> {
            Map<String, Object> share = x.store.find("app_shares", "key", x.param("key"));
            return x.user() == null ? loggedOut() : ok(map("share_url", share == null ? "" : share.get("share_url")));
        });

        // the POS pages: the back office's menus "flm_menus" (icon, btnword, jump_code, jump_url, hidden, disable, tips)
        // and settings id "flm" (load_tip, show_tip "1", banner, btnword, tips, amount); applications go to "flm_orders", unpaid
        on(RRG + "flm/idx", x -> {
            Map<String, Object> flm = x.store.record("settings", "flm");
            return x.user() == null ? loggedOut() : ok(map("page1", map("menus", x.store.table("flm_menus"),
                    "load_tip", flm.getOrDefault("load_tip", ""), "show_tip", "1".equals(flm.get("show_tip")))));
        });
        on(RRG + "flm/applymach", x -> {
            Map<String, Object> user = x.user(), flm = x.store.record("settings", "flm");
            return user == null ? loggedOut() : ok(map("banner", flm.getOrDefault("banner", ""), "username", user.getOrDefault("name", ""),
                    "userphone", user.get("phone"), "btnword", flm.getOrDefault("btnword", ""), "tips", flm.getOrDefault("tips", ""),
                    "pay_way", x.store.table("payways")));
        });
        on(RRG + "flm/recharge", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            } else if (x.store.find("payways", "id", x.param("pay_way")) == null) {
                return fail(1, "请选择支付方式");
            }
            String sn = "FLM" + System.currentTimeMillis() + x.store.nextId();
            x.store.add("flm_orders", x.fields(map("uid", user.get("uid"), "order_sn", sn, "status", "0"),
                    List.of("pay_way", "username", "phone", "province", "city", "prefecture", "address")));
            return ok(map("pay_url", "out_trade_no=" + sn + "&total_amount=" + x.store.record("settings", "flm").getOrDefault("amount", "0"),
                    "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "nonceStr", UserApi.random(16),
                    "prepay_id", UserApi.random(24), "paySign", UserApi.random(32)));
        });
    }

    private static List<Map<String, Object>> team(Exchange x, Object uid) {
        return x.store.all("users", "inviter", uid);
    }

    private static int juniors(Exchange x, Map<String, Object> member) {
        int count = 0;
        for (Map<String, Object> m : team(x, member.get("uid"))) {
            count += team(x, m.get("uid")).size();
        }
        return count;
    }

    /** A payment of an unpaid order of the table: the provider's request fields; the order stays unpaid. */
    private static Object pay(Exchange x, String table, String key) {
        Map<String, Object> user = x.user();
        Map<String, Object> order = x.store.find(table, key, x.param(key));
        if (user == null) {
            return loggedOut();
        } else if (order == null || !order.get("uid").equals(user.get("uid")) || !"0".equals(order.get("status"))) {
            return fail(1, "订单不存在或已支付");
        }
        return ok(map(key, order.get(key), "partnerid", "1000000000", "prepayid", UserApi.random(24), "noncestr", UserApi.random(16),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "paysign", UserApi.random(32), "pay_url", ""));
    }

    private static String day(int daysAgo) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
    }

    private static boolean signedOn(Exchange x, Map<String, Object> user, String date) {
        for (Map<String, Object> s : x.store.all("signins", "uid", user.get("uid"))) {
            if (date.equals(s.get("date"))) {
                return true;
            }
        }
        return false;
    }

    /** The days signed in a row up to today (or up to yesterday when today is not signed yet). */
    private static int streak(Exchange x, Map<String, Object> user) {
        int from = signedOn(x, user, day(0)) ? 0 : 1, count = 0;
        while (signedOn(x, user, day(from + count))) {
            count++;
        }
        return count;
    }

    /** The user's invitation link: the settings' share_url with the user's uid ("" while there is none). */
    static String inviteLink(Exchange x, Map<String, Object> user) {
        String share = String.valueOf(x.store.record("settings", "invite").getOrDefault("share_url", ""));
        return share.isEmpty() ? "" : share + (share.contains("?") ? "&" : "?") + "uid=" + user.get("uid");
    }
}
