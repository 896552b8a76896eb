package com.velnemex.stub.server;

import static com.velnemex.stub.server.Exchange.fail;
import static com.velnemex.stub.server.Exchange.map;
import static com.velnemex.stub.server.Exchange.ok;
import static com.velnemex.stub.server.UserApi.RRG;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer): the older income pages (activity/home/HomeIncome*).
 * Their kinds of income are HomeApi's "income_records" types: 1 upgrades, 2 profits, 3 commissions,
 * 4, 5 and 6 what UnionPay, Alipay and WeChat collecting brought. A record may name the member whose
 * trade earned it ("from", a uid), the tab that lists it ("role": 1 gold / 2 formal manager, or 1
 * merchant / 2 partner / 3 supplier), its trade ("sn", "trade", "status", "goodsList"): the back
 * office, i.e. a test, puts them. Withdrawals are HomeApi's (take_money1, takeMoney); state "4" is paid out.
 * Also the older bills page's bill (pos/getBill), the merchant list (junior/businessmange) and the older
 * index income pages (installIndex).
 */
final class IncomeApi {

    private interface UserEndpoint {
        Object answer(Exchange x, Map<String, Object> user) throws Exception;
    }

    private static void onUser(String path, UserEndpoint endpoint) {
        StandInServer.on(path, x -> {
            Map<String, Object> user = x.user();
            return user == null ? Exchange.loggedOut() : endpoint.answer(x, user);
        });
    }

    static void install() {
        installBill();
        installMerchants();
        installIndex();
        // the totals, and for each kind what was earned and what may still be withdrawn; type 1 = bank card certified
        onUser(RRG + "income/myincome", (x, user) -> {
            List<Map<String, Object>> kinds = new ArrayList<>();
            for (int type = 1; type <= 6; type++) {
                kinds.add(map("total", HomeApi.sum(HomeApi.records(x, user, "" + type, 0, Long.MAX_VALUE)).toPlainString(),
                        "amount", HomeApi.balance(x, user, "" + type).toPlainString()));
            }
            BigDecimal balance = BigDecimal.ZERO;
            for (Map<String, Object> kind : kinds) {
                balance = balance.add(new BigDecimal(String.valueOf(kind.get("amount"))));
            }
            long today = HomeApi.today();
            return ok(map("type", "1".equals(user.get("bank_cert")) ? 1 : 0,
                    "total", HomeApi.sum(HomeApi.records(x, user, "", 0, Long.MAX_VALUE)).toPlainString(), "amount", balance.toPlainString(),
                    "today", HomeApi.sum(HomeApi.records(x, user, "", today, Long.MAX_VALUE)).toPlainString(),
                    "yesterday", HomeApi.sum(HomeApi.records(x, user, "", today - 86400, today)).toPlainString(),
                    "month", HomeApi.sum(HomeApi.records(x, user, "", today - 30 * 86400L, Long.MAX_VALUE)).toPlainString(), "list", kinds));
        });
        // before a withdrawal: the bank card it goes to, what may be withdrawn, the kind's remark; ttt 2 = may be paid the same day
        onUser(RRG + "income/takeInfo", (x, user) -> {
            Map<String, Object> kind = x.store.find("income_types", "id", x.param("type"));
            if (!"1".equals(user.get("bank_cert"))) {
                return fail(1, "请先绑定提现银行卡");
            }
            return ok(map("bank", user.getOrDefault("bankName", "") + " " + user.getOrDefault("bankNo", ""),
                    "amount", HomeApi.balance(x, user, x.param("type")).toPlainString(),
                    "info", kind == null ? "" : kind.getOrDefault("remark", ""), "ttt", kind == null ? 1 : kind.getOrDefault("ttt", 1)));
        });
        onUser(RRG + "income/levelDetails", (x, user) -> {
            List<Map<String, Object>> rows = rows(x, user, "1");
            return ok(map("totalMoney", rows.size(), "totalProfit", total(rows, "profit"), "list", MallApi.page(x, rows, 20)));
        });
        onUser(RRG + "income/profitDetails", (x, user) -> {
            List<Map<String, Object>> rows = rows(x, user, "2");
            return ok(map("totalMoney", total(rows, "amount"), "totalProfit", total(rows, "profit"), "list", rows));
        });
        onUser(RRG + "income/brokerageDetails", (x, user) -> {
            List<Map<String, Object>> rows = rows(x, user, "3");
            return ok(map("total", rows.size(), "amount", total(rows, "profit"), "list", rows));
        });
        // withdrawals of what collecting brought (type 1 UnionPay, 2 Alipay, 3 WeChat = kinds 4, 5, 6); status 1 paid out, 2 not yet
        onUser(RRG + "income/cashierdetails", (x, user) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> w : withdrawals(x, user, String.valueOf(Integer.parseInt(x.param("type")) + 3))) {
                if (x.param("status").isEmpty() || x.param("status").equals("4".equals(w.get("state")) ? "1" : "2")) {
                    rows.add(0, map("id", w.get("id"), "momey", w.get("amount"), "time", w.get("stamp"), "status", "4".equals(w.get("state")) ? 1 : 0));
                }
            }
            return ok(map("list", MallApi.page(x, rows, 20)));
        });
        onUser(RRG + "income/cashierinfo", (x, user) -> {
            Map<String, Object> w = x.store.find("withdrawals", "id", x.param("id"));
            if (w == null || !String.valueOf(user.get("uid")).equals(String.valueOf(w.get("uid")))) {
                return fail(1, "提现记录不存在");
            }
            return ok(map("orderno", "T" + w.get("id"), "name", user.get("name"), "to", user.getOrDefault("bankName", "") + " " + user.getOrDefault("bankNo", ""),
                    "money", w.get("amount"), "real_money", w.get("realamount"), "type", "1".equals(w.get("method")) ? 0 : 1, "time", w.get("stamp")));
        });
        // what collecting brought (type 1, from "gathering_orders", status 1 once paid) and the withdrawals (type 2, status 1 once paid
        // out), newest first; both the "type" and the "status" parameter keep one of the two
        onUser(RRG + "income/retimedetails", (x, user) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> o : x.store.all("gathering_orders", "uid", user.get("uid"))) {
                rows.add(map("id", o.get("id"), "momey", o.get("price"), "time", o.getOrDefault("stamp", ""), "status", "1".equals(o.get("status")) ? 1 : 0, "type", 1));
            }
            for (Map<String, Object> w : withdrawals(x, user, null)) {
                rows.add(map("id", w.get("id"), "momey", w.get("amount"), "time", w.get("stamp"), "status", "4".equals(w.get("state")) ? 1 : 0, "type", 2));
            }
            rows.sort((a, b) -> Long.compare(stamp(b.get("time")), stamp(a.get("time"))));
            rows.removeIf(r -> !x.param("type").isEmpty() && !x.param("type").equals("" + r.get("type"))
                    || !x.param("status").isEmpty() && !x.param("status").equals("" + r.get("type")));
            return ok(MallApi.page(x, rows, 20));
        });
    }

    /** One collecting order of the user by its number (HomeHistoricActivity's bill), with what the order records of its goods and delivery. */
    private static void installBill() {
        onUser(RRG + "pos/getBill", (x, user) -> {
            Map<String, Object> o = x.store.find("gathering_orders", "order_sn", x.param("number"));
            if (o == null || !String.valueOf(user.get("uid")).equals(String.valueOf(o.get("uid")))) {
                return fail(1, "账单不存在");
            }
            Map<String, Object> channel = x.store.find("channels", "id", o.get("channel_id"));
            return ok(map("no", o.get("order_sn"), "type", channel == null ? 0 : channel.getOrDefault("pay_type", 0), "price", o.get("price"),
                    "goodsname", o.getOrDefault("goodsname", ""), "realname", user.get("name"), "phone", user.get("phone"),
                    "address", o.getOrDefault("address", ""), "send", o.getOrDefault("send", 0), "way", o.getOrDefault("way", 1)));
        });
    }

    /**
     * The merchants the user invited (HomeMerchantManagementActivity), in its own envelope {"status":0,"datas":[...]}: role is
     * their seller type (seller/addSeller), key a part of their nickname or phone, startTime and endTime days of their sign-up,
     * level their member level; with what their trades brought the user (income kinds 3 sales, 2 collecting, 1 upgrades).
     */
    private static void installMerchants() {
        StandInServer.on(RRG + "junior/businessmange", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return Exchange.loggedOut();
            }
            java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> m : x.store.all("users", "inviter", user.get("uid"))) {
                String joined = day.format(new java.util.Date(stamp(m.get("reg_time")) * 1000));
                if (x.param("role").equals(String.valueOf(m.getOrDefault("seller_type", "1")))
                        && (String.valueOf(m.get("nickname")).contains(x.param("key")) || String.valueOf(m.get("phone")).contains(x.param("key")))
                        && (x.param("startTime").isEmpty() || joined.compareTo(x.param("startTime")) >= 0)
                        && (x.param("endTime").isEmpty() || joined.compareTo(x.param("endTime")) <= 0)
                        && (x.param("level").isEmpty() || x.param("level").equals(String.valueOf(m.get("group"))))) {
                    List<Map<String, Object>> fans = x.store.all("users", "inviter", m.get("uid"));
                    int friends = 0;
                    for (Map<String, Object> fan : fans) {
                        friends += x.store.all("users", "inviter", fan.get("uid")).size();
                    }
                    Map<String, Object> row = map("userId", m.get("uid"), "nickname", m.get("nickname"), "mobile", m.get("phone"),
                            "createTime", m.get("reg_time"), "salesVolume", String.valueOf(x.store.all("orders", "uid", m.get("uid")).size()),
                            "level", m.get("group"), "flowerNum", String.valueOf(fans.size()), "relatFlower", String.valueOf(friends), "photo", m.getOrDefault("image", ""));
                    String[][] kinds = {{"Sales", "3"}, {"Cash", "2"}, {"Level", "1"}};
                    for (String[] kind : kinds) {
                        List<Map<String, Object>> earned = HomeApi.records(x, user, kind[1], 0, Long.MAX_VALUE);
                        earned.removeIf(r -> !String.valueOf(m.get("uid")).equals(String.valueOf(r.get("from"))));
                        row.put("commission" + kind[0], HomeApi.sum(earned).toPlainString());
                        row.put("commission" + kind[0] + "Total", total(earned, "trade"));
                    }
                    rows.add(row);
                }
            }
            return map("status", 0, "datas", MallApi.page(x, rows, 20));
        });
    }

    /** The user's income records of a kind on the tab that the "type" parameter names, newest first, with the member they came from. */
    private static List<Map<String, Object>> rows(Exchange x, Map<String, Object> user, String kind) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : HomeApi.records(x, user, kind, 0, Long.MAX_VALUE)) {
            if (x.param("type").isEmpty() || x.param("type").equals(String.valueOf(r.getOrDefault("role", "1")))) {
                Map<String, Object> from = x.store.find("users", "uid", r.get("from"));
                Map<String, Object> row = new LinkedHashMap<>(r);
                row.putAll(map("name", from == null ? "" : from.get("name"), "username", from == null ? "" : from.get("nickname"),
                        "phone", from == null ? "" : from.get("phone"), "level", from == null ? 0 : from.get("group"), "time", r.get("stamp"),
                        "profit", r.get("amount"), "brokerage", r.get("amount"), "number", r.getOrDefault("sn", ""), "tradenum", r.getOrDefault("sn", ""),
                        "paymoney", r.getOrDefault("trade", "0"), "broke", r.get("amount"), "amount", r.getOrDefault("trade", "0")));
                rows.add(0, row);
            }
        }
        return rows;
    }

    /**
     * The older index income pages (activity/index: 我的收入, 我的提现, 我的佣金, 店铺收益). Their three kinds group
     * the kinds above: 1 commissions (3), 2 quick income (what collecting brought, 4-6), 3 the store's (1, 2).
     */
    private static final String[][] GROUPS = {{"3"}, {"4", "5", "6"}, {"1", "2"}};

    static void installIndex() {
        // 我的收入: the total; for each group its sum, what may be withdrawn and the sum of each of its kinds (flag 1, 2, 3)
        onUser(RRG + "income/index", (x, user) -> {
            Map<String, Object> data = map("total", HomeApi.sum(HomeApi.records(x, user, "", 0, Long.MAX_VALUE)).toPlainString());
            String[] names = {"brokerage", "pay", "store"};
            for (int g = 0; g < GROUPS.length; g++) {
                BigDecimal total = BigDecimal.ZERO, withdraw = BigDecimal.ZERO;
                List<Map<String, Object>> kinds = new ArrayList<>();
                for (String kind : GROUPS[g]) {
                    BigDecimal sum = HomeApi.sum(HomeApi.records(x, user, kind, 0, Long.MAX_VALUE));
                    total = total.add(sum);
                    withdraw = withdraw.add(HomeApi.balance(x, user, kind));
                    kinds.add(map("flag", kinds.size() + 1, "income", sum));
                }
                data.put(names[g], map("type_stat", map("total", total.toPlainString(), "withdraw", withdraw), "type_list", kinds));
            }
            return ok(data);
        });
        // 我的提现 (and the income page's 提现详情): the withdrawals, newest first, 20 a page; type = the group;
        // state 1 in progress, 3 refused, 4 paid out (2 on the older page)
        onUser(RRG + "income/take_record", (x, user) -> {
            String state = "2".equals(x.param("state")) ? "4" : x.param("state");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> w : withdrawals(x, user, null)) {
                String group = String.valueOf(group(String.valueOf(w.get("type"))));
                String is = "3".equals(w.get("state")) || "4".equals(w.get("state")) ? (String) w.get("state") : "1";
                if ((x.param("type").isEmpty() || "0".equals(x.param("type")) || x.param("type").equals(group))
                        && (state.isEmpty() || "0".equals(state) || state.equals(is))) {
                    rows.add(0, map("type", group, "state", is, "realamount", w.get("realamount"), "applytime", w.get("stamp"),
                            "paidtime", w.getOrDefault("paid_stamp", ""), "message", w.getOrDefault("message", "")));
                }
            }
            return ok(MallApi.page(x, rows, 20));
        });
        // 我的佣金, 店铺收益: the commissions (kind 3), what is left, paid out and asked for, and their sums by time; nothing is frozen here
        onUser(RRG + "store/store_brokerage", (x, user) -> {
            java.util.Calendar c = java.util.Calendar.getInstance();
            long today = HomeApi.today(), now = Long.MAX_VALUE;
            c.setTimeInMillis(today * 1000);
            c.set(java.util.Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
            long week = c.getTimeInMillis() / 1000;
            c.setTimeInMillis(today * 1000);
            c.set(java.util.Calendar.DAY_OF_MONTH, 1);
            long month = c.getTimeInMillis() / 1000;
            c.add(java.util.Calendar.MONTH, -1);
            long lastMonth = c.getTimeInMillis() / 1000;
            BigDecimal paid = BigDecimal.ZERO, asked = BigDecimal.ZERO;
            for (Map<String, Object> w : withdrawals(x, user, "3")) {
                BigDecimal amount = new BigDecimal(String.valueOf(w.get("amount")));
                paid = "4".equals(w.get("state")) ? paid.add(amount) : paid;
                asked = "3".equals(w.get("state")) || "4".equals(w.get("state")) ? asked : asked.add(amount);
            }
            String total = HomeApi.sum(HomeApi.records(x, user, "3", 0, now)).toPlainString();
            return ok(map("total", total, "settled", total, "balance", HomeApi.balance(x, user, "3").toPlainString(),
                    "withdrawn", paid.toPlainString(), "pending", asked.toPlainString(), "frozen", "0.00", "pending_refund", "0.00",
                    "today", sum(x, user, today, now), "yesterday", sum(x, user, today - 86400, today), "week", sum(x, user, week, now),
                    "month", sum(x, user, month, now), "last_month", sum(x, user, lastMonth, month),
                    "total_count", HomeApi.records(x, user, "3", 0, now).size(), "count", HomeApi.records(x, user, "3", today, now).size()));
        });
    }

    /** The group (1 commissions, 2 quick, 3 the store's) of a kind. */
    private static int group(String kind) {
        for (int g = 0; g < GROUPS.length; g++) {
            if (java.util.Arrays.asList(GROUPS[g]).contains(kind)) {
                return g + 1;
            }
        }
        return 3;
    }

    /** The commissions (kind 3) credited in [from, to). */
    private static String sum(Exchange x, Map<String, Object> user, long from, long to) {
        return HomeApi.sum(HomeApi.records(x, user, "3", from, to)).toPlainString();
    }

    private static String total(List<Map<String, Object>> rows, String key) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> row : rows) {
            total = total.add(new BigDecimal(String.valueOf(row.getOrDefault(key, "0"))));
        }
        return total.toPlainString();
    }

    private static List<Map<String, Object>> withdrawals(Exchange x, Map<String, Object> user, String type) {
        List<Map<String, Object>> found = x.store.all("withdrawals", "uid", user.get("uid"));
        found.removeIf(w -> type != null && !type.equals(w.get("type")));
        return found;
    }

    private static long stamp(Object time) {
        String text = String.valueOf(time);
        return text.matches("\\d+") ? Long.parseLong(text) : 0;
    }
}
