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
 * add: "withdrawals" (take_money1).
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
        on(RRG + "income/take_money1", x -> {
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
                    "applytime", time(System.currentTimeMillis() / 1000), "paidtime", ""));
            return ok(null);
        });
    }

    /** The user's income records of a type ("" = all) credited in [from, to) epoch seconds. */
    private static List<Map<String, Object>> records(Exchange x, Map<String, Object> user, String type, long from, long to) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> r : x.store.all("income_records", "uid", user.get("uid"))) {
            long stamp = Long.parseLong(String.valueOf(r.getOrDefault("stamp", "0")));
            if ((type.isEmpty() || type.equals(String.valueOf(r.get("type")))) && stamp >= from && stamp < to) {
                found.add(r);
            }
        }
        return found;
    }

    private static BigDecimal sum(List<Map<String, Object>> records) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> r : records) {
            sum = sum.add(new BigDecimal(String.valueOf(r.get("amount"))));
        }
        return sum;
    }

    /** What the user may still withdraw from a type of income. */
    private static BigDecimal balance(Exchange x, Map<String, Object> user, String type) {
        BigDecimal balance = sum(records(x, user, type, 0, Long.MAX_VALUE));
        for (Map<String, Object> w : x.store.all("withdrawals", "uid", user.get("uid"))) {
            balance = type.equals(w.get("type")) ? balance.subtract(new BigDecimal(String.valueOf(w.get("amount")))) : balance;
        }
        return balance;
    }

    private static long today() {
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
