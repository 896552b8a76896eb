package com.velnemex.stub.server;

import static com.velnemex.stub.server.Exchange.fail;
import static com.velnemex.stub.server.Exchange.loggedOut;
import static com.velnemex.stub.server.Exchange.map;
import static com.velnemex.stub.server.Exchange.ok;
import static com.velnemex.stub.server.StandInServer.on;
import static com.velnemex.stub.server.UserApi.RRG;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer): the home page (index/index, index/index_info) and
 * the user's income (income/index1, income_detail1, take_money1). The back office's parts are the
 * store's tables: "home_banners" (url, link, share), "home_products" (key loan|credit|charge|car_insurance,
 * url, display, share), "home_info" (section customer_service|splendid_content|recommendation, icon,
 * img, title, desc, bottom_text, link), "income_types" (id, name, img, rate, fee, remark) and
 * "income_records" (uid, type, amount, stamp = epoch seconds), the commissions it credits. What users
 * add: "withdrawals" (take_money1). Member levels, privileges, gold activation cards, the Boss card and its cards
 * (user/index_level_v2, user/level_privilege, recharge/activate|pay_order|pay_bosscard, seller/invite, card/index|save):
 * put by a test "member_levels", "level_privileges", "activation_cards", settings id "bosscard" (amount); "cards" and
 * the paid Boss card (an "upgrade_orders" record of type bosscard, status "1") come from the card pages and payment. Also store/goods_manage.
 */
final class HomeApi {

    static void install() {
        on(RRG + "index/index", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            Map<String, Object> data = map("unread_num", String.valueOf(MineApi.messages(x, user, "").size()),
                    "total_income", sum(records(x, user, "", 0, Long.MAX_VALUE)).toPlainString(), "slide_msg", "",
                    "alert_flag", "0", "alert_msg", "", "banner_img", x.store.table("home_banners"), "coupon", map());
            for (String key : new String[]{"loan", "credit", "charge", "car_insurance"}) {
                Map<String, Object> product = x.store.find("home_products", "key", key);
                data.put(key, product != null ? product : map("url", "", "display", "0", "share", map()));
            }
            return ok(data);
        });
        on(RRG + "index/index_info", x -> {
            Map<String, Object> data = map();
            for (String section : new String[]{"customer_service", "splendid_content", "recommendation"}) {
                Map<String, Object> info = x.store.find("home_info", "section", section);
                data.put(section, info != null ? info : map("icon", "", "img", "", "title", "", "desc", "", "bottom_text", "", "link", ""));
            }
            return ok(data);
        });

        on(RRG + "income/index1", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            List<Map<String, Object>> incomes = new ArrayList<>();
            for (Map<String, Object> type : x.store.table("income_types")) {
                Map<String, Object> view = new java.util.LinkedHashMap<>(type);
                String id = String.valueOf(type.get("id"));
                view.put("total", sum(records(x, user, id, 0, Long.MAX_VALUE)).toPlainString());
                view.put("withdraw", balance(x, user, id).toPlainString());
                view.putIfAbsent("txt_withdraw", "提现");
                view.putIfAbsent("child_id", List.of());
                incomes.add(view);
            }
            long today = today();
            BigDecimal withdrawn = BigDecimal.ZERO;
            for (Map<String, Object> w : x.store.all("withdrawals", "uid", user.get("uid"))) {
                withdrawn = withdrawn.add(new BigDecimal(String.valueOf(w.get("amount"))));
            }
            return ok(map("income_list", incomes, "today_income", sum(records(x, user, "", today, Long.MAX_VALUE)).toPlainString(),
                    "yestoday_income", sum(records(x, user, "", today - 86400, today)).toPlainString(),
                    "income_total", sum(records(x, user, "", 0, Long.MAX_VALUE)).toPlainString(),
                    "withdraw_total", withdrawn.toPlainString(), "withdraw_list", x.store.all("withdrawals", "uid", user.get("uid"))));
        });
        on(RRG + "income/income_detail1", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            List<Map<String, Object>> records = records(x, user, x.param("type"),
                    x.param("start_time").isEmpty() ? 0 : Long.parseLong(x.param("start_time")),
                    x.param("end_time").isEmpty() ? Long.MAX_VALUE : Long.parseLong(x.param("end_time")));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> r : records) {
                list.add(0, map("time", time(Long.parseLong(String.valueOf(r.get("stamp")))), "amount", r.get("amount")));
            }
            return ok(map("amount_total", sum(records).toPlainString(), "order_list", list));
        });
        on(RRG + "income/withdraw", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            Map<String, Object> type = x.store.find("income_types", "id", x.param("type"));
            return ok(map("withdraw", balance(x, user, x.param("type")).toPlainString(),
                    "bank_name", user.getOrDefault("bankName", ""), "bank_number", user.getOrDefault("bankNo", ""),
                    "tips", type == null ? "" : type.getOrDefault("remark", "")));
        });
        // take_money1 and the older deposit page's takeMoney (method 1 = paid the same day)
        StandInServer.Endpoint takeMoney = x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            } else if (x.param("password").isEmpty() || !x.param("password").equals(user.get("paypwd"))) {
                return fail(1, "提现密码错误");
            } else if (!"1".equals(user.get("bank_cert"))) {
                return fail(1, "请先绑定提现银行卡");
            } else if (!x.param("amount").matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(x.param("amount")).signum() <= 0
                    || new BigDecimal(x.param("amount")).compareTo(balance(x, user, x.param("type"))) > 0) {
                return fail(1, "可提现金额不足");
            }
            Map<String, Object> type = x.store.find("income_types", "id", x.param("type"));
            BigDecimal amount = new BigDecimal(x.param("amount"));
            BigDecimal fee = new BigDecimal(String.valueOf(type == null ? "0" : type.getOrDefault("fee", "0")));
            x.store.add("withdrawals", map("uid", user.get("uid"), "type", x.param("type"), "amount", amount.toPlainString(),
                    "realamount", amount.subtract(fee).max(BigDecimal.ZERO).toPlainString(), "state", "0",
                    "applytime", time(System.currentTimeMillis() / 1000), "paidtime", "", "method", x.param("method"),
                    "stamp", System.currentTimeMillis() / 1000));
            return ok(null);
        };
        on(RRG + "income/take_money1", takeMoney);
        on(RRG + "income/takeMoney", takeMoney);

        // member levels: the user's ("group") and the ones to open; "member_levels" (levelid, title, desc, descsub, img, logo, banner, rate, level_desc, amount, card_quota, jpdz_quota)
        on(RRG + "user/index_level_v2", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            Map<String, Object> level = level(x, user);
            return ok(map("phone_id", user.get("uid"), "user_level", user.get("group"), "user_phone", user.get("phone"),
                    "user_nickname", user.get("nickname"), "user_tbimage", user.get("image"), "level_desc", level.get("level_desc"),
                    "user_rate", level.get("rate"), "level_logo", level.get("logo"), "level_banner", level.get("banner"),
                    "level_group", x.store.table("member_levels")));
        });
        // "level_privileges" (prid, img, imglock, desc, descsub, type, alertmsg, levelid): usable from their level up
        on(RRG + "user/level_privilege", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            List<Map<String, Object>> privileges = new ArrayList<>();
            for (Map<String, Object> p : x.store.table("level_privileges")) {
                Map<String, Object> view = new java.util.LinkedHashMap<>(p);
                view.put("usecan", Integer.parseInt(String.valueOf(user.get("group"))) >= Integer.parseInt(String.valueOf(p.get("levelid"))) ? "1" : "0");
                privileges.add(view);
            }
            return ok(map("user_tbimage", user.get("image"), "level_logo", level(x, user).get("logo"),
                    "user_nickname", user.get("nickname"), "privilege_group", privileges));
        });
        // a gold card ("activation_cards": cardno, password, uid once used) makes its user gold (group 2)
        on(RRG + "recharge/activate", x -> {
            Map<String, Object> user = x.user();
            Map<String, Object> card = x.store.find("activation_cards", "cardno", x.param("cardno"));
            if (user == null) {
                return loggedOut();
            } else if (card == null || !x.param("password").equals(card.get("password"))) {
                return fail(1, "卡号或激活码错误");
            } else if (card.get("uid") != null) {
                return fail(1, "该卡已被激活");
            }
            card.put("uid", user.get("uid"));
            user.put("group", "2");
            return ok(null);
        });
        // what the user may still open for friends (seller/addSeller's type 2 = a Boss card, 3 = a gold manager)
        on(RRG + "seller/invite", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            Map<String, Object> level = level(x, user);
            int cards = Integer.parseInt(String.valueOf(level.getOrDefault("card_quota", "0"))), managers = Integer.parseInt(String.valueOf(level.getOrDefault("jpdz_quota", "0")));
            for (Map<String, Object> friend : x.store.all("users", "inviter", user.get("uid"))) {
                cards -= "2".equals(friend.get("seller_type")) ? 1 : 0;
                managers -= "3".equals(friend.get("seller_type")) ? 1 : 0;
            }
            return ok(map("bgimg", level.get("logo"), "card_nums", cards, "jpdz_nums", managers, "user_level", user.get("group")));
        });
        // buying a level (type = levelid; a gift pack with its address) or a Boss card: an unpaid order in "upgrade_orders"
        on(RRG + "recharge/pay_order", x -> upgradeOrder(x, x.store.find("member_levels", "levelid", x.param("type"))));
        on(RRG + "recharge/pay_bosscard", x -> upgradeOrder(x, x.store.record("settings", "bosscard")));
        // the Boss card page: the cards the user shows in turn (MineApi's card_turn, else the default card "1"; an own one from "cards"
        // with its url), the one shown last (card_id, card/save) first; code 100 = no paid Boss card
        on(RRG + "card/index", x -> {
            Map<String, Object> user = x.user();
            Map<String, Object> boss = user == null ? null : bossCard(x, user);
            if (user == null) {
                return loggedOut();
            } else if (boss == null) {
                return fail(100, "您还没有Boss卡，请先开通");
            }
            String url = "http://app.mall.example/index.php/rrg/card/pay?card=" + boss.get("id");
            List<Map<String, Object>> turn = new ArrayList<>();
            for (String id : turn(user)) {
                Map<String, Object> own = x.store.find("cards", "id", id);
                turn.add(map("id", id, "url", own != null ? own.get("url") : url + "&id=" + id, "defaultid", id.equals(user.getOrDefault("card_id", "1")) ? 1 : 0));
            }
            return ok(map("card_number", String.valueOf(boss.get("id")), "qrcode_url", url, "turn", turn));
        });
        on(RRG + "card/save", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            } else if (!turn(user).contains(x.param("id"))) {
                return fail(1, "名片不存在");
            }
            user.put("card_id", x.param("id"));
            return ok(null);
        });
        // the user's shop's goods ("store_goods", distributor/goods_distributor): del, or up/low and the recommendations
        on(RRG + "store/goods_manage", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            // gid may list several goods (the older goods list's batch actions)
            for (String gid : x.param("gid").split(",")) {
                Map<String, Object> sold = x.store.find("store_goods", "id", gid);
                if (sold == null || !sold.get("sid").equals(String.valueOf(user.get("sid")))) {
                    return fail(1, "商品不存在");
                } else if ("del".equals(x.param("type"))) {
                    x.store.remove("store_goods", sold);
                }
                x.fields(sold, List.of("type", "index", "recommand"));
            }
            return ok(null);
        });
    }

    /** The record of the user's member level, or an empty one. */
    private static Map<String, Object> level(Exchange x, Map<String, Object> user) {
        Map<String, Object> level = x.store.find("member_levels", "levelid", user.get("group"));
        return level != null ? level : map();
    }

    /** An unpaid order of a level or of the Boss card (a record with title and amount), as the pay page takes it. */
    private static Object upgradeOrder(Exchange x, Map<String, Object> what) {
        Map<String, Object> user = x.user();
        Map<String, Object> address = x.store.find("addresses", "id", x.param("aid"));
        if (user == null) {
            return loggedOut();
        } else if (what == null || what.get("amount") == null) {
            return fail(1, "暂未开放购买");
        } else if (!x.param("aid").isEmpty() && (address == null || !address.get("uid").equals(user.get("uid")))) {
            return fail(1, "请选择收货地址");
        }
        String sn = "UP" + System.currentTimeMillis() + x.store.nextId(), name = String.valueOf(what.getOrDefault("title", "Boss卡"));
        x.store.add("upgrade_orders", map("uid", user.get("uid"), "order_sn", sn, "order_name", name, "pay_amount", what.get("amount"),
                "type", x.path.endsWith("pay_bosscard") ? "bosscard" : x.param("type"), "pack_id", x.param("pack_id"), "aid", x.param("aid"), "status", "0"));
        return ok(map("order_sn", sn, "order_name", name, "pay_amount", what.get("amount")));
    }

    /** The ids of the cards the user shows in turn. */
    private static List<String> turn(Map<String, Object> user) {
        List<String> ids = new ArrayList<>();
        for (Object id : (List<?>) user.getOrDefault("card_turn", List.of())) {
            ids.add(String.valueOf(id));
        }
        return ids.isEmpty() ? List.of("1") : ids;
    }

    /** The user's paid Boss card order (its id is the card's number), or null. */
    private static Map<String, Object> bossCard(Exchange x, Map<String, Object> user) {
        for (Map<String, Object> o : x.store.all("upgrade_orders", "uid", user.get("uid"))) {
            if ("bosscard".equals(o.get("type")) && "1".equals(o.get("status"))) {
                return o;
            }
        }
        return null;
    }

    /** The user's income records of a type ("" = all) credited in [from, to) epoch seconds. */
    static List<Map<String, Object>> records(Exchange x, Map<String, Object> user, String type, long from, long to) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> r : x.store.all("income_records", "uid", user.get("uid"))) {
            long stamp = Long.parseLong(String.valueOf(r.getOrDefault("stamp", "0")));
            if ((type.isEmpty() || type.equals(String.valueOf(r.get("type")))) && stamp >= from && stamp < to) {
                found.add(r);
            }
        }
        return found;
    }

    static BigDecimal sum(List<Map<String, Object>> records) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> r : records) {
            sum = sum.add(new BigDecimal(String.valueOf(r.get("amount"))));
        }
        return sum;
    }

    /** What the user may still withdraw from a type of income. */
    static BigDecimal balance(Exchange x, Map<String, Object> user, String type) {
        BigDecimal balance = sum(records(x, user, type, 0, Long.MAX_VALUE));
        for (Map<String, Object> w : x.store.all("withdrawals", "uid", user.get("uid"))) {
            balance = type.equals(w.get("type")) ? balance.subtract(new BigDecimal(String.valueOf(w.get("amount")))) : balance;
        }
        return balance;
    }

    static long today() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    private static String time(long stamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(stamp * 1000));
    }
}
