package com.velnemex.stub.server;

import static com.velnemex.stub.server.Exchange.fail;
import static com.velnemex.stub.server.Exchange.loggedOut;
import static com.velnemex.stub.server.Exchange.map;
import static com.velnemex.stub.server.Exchange.ok;
import static com.velnemex.stub.server.StandInServer.on;
import static com.velnemex.stub.server.UserApi.RRG;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer): collecting payments and credit cards. "paytypes"
 * (pay_type and payType, word, icon, recom, usable) holds the ways of collecting that the back office offers (put by a test); the
 * users' credit cards are "credit_cards" (uid, cb_id, cb_number, bank_id). Nothing here takes a
 * payment: an amount is only checked. Repayment: the cards bound for repayment plans are "repay_cards"
 * (uid, cb_number, cb_bank, bill/repay day); "repay_banners" (img_url) is the back office's banner.
 */
final class PayApi {

    static void install() {
        installRepay();
        // both lists of the ways of collecting answer the same records (pay_type/payType, word, icon, recom, usable)
        on(RRG + "channel/get_paytype_new", x -> x.user() == null ? loggedOut() : ok(x.store.table("paytypes")));
        on(RRG + "channel/getPayType", x -> x.user() == null ? loggedOut() : ok(x.store.table("paytypes")));
        // collecting needs an amount above zero and a certified ID card (the callers' code 401011 asks for it)
        on(RRG + "cashier/checkMoney", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            } else if (!(parse(x.param("amount")) > 0)) {
                return fail(1, "请输入正确的金额");
            } else if (!"1".equals(user.get("cred"))) {
                return fail(401011, "请先完成实名认证");
            }
            return ok(null);
        });
        on(RRG + "credit/index", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Map<String, Object> card : x.store.all("credit_cards", "uid", user.get("uid"))) {
                String number = (String) card.get("cb_number");
                cards.add(map("cb_id", card.get("id"), "bank_bgimg", "",
                        "cb_number", "**** **** **** " + number.substring(Math.max(0, number.length() - 4))));
            }
            return ok(cards);
        });
        on(RRG + "credit/user_newcard", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            } else if (x.param("id_no").isEmpty() || x.param("name").isEmpty() || x.param("bank_no").isEmpty()
                    || x.param("phone").isEmpty() || x.store.find("banks", "id", x.param("bank_id")) == null) {
                return fail(1, "请完整填写信用卡信息");
            }
            for (Map<String, Object> card : x.store.all("credit_cards", "uid", user.get("uid"))) {
                if (x.param("bank_no").equals(card.get("cb_number"))) {
                    return fail(1, "该信用卡已添加");
                }
            }
            x.store.add("credit_cards", map("uid", user.get("uid"), "cb_number", x.param("bank_no"), "bank_id", x.param("bank_id"),
                    "name", x.param("name"), "id_no", x.param("id_no"), "phone", x.param("phone")));
            return ok(null);
        });
        on(RRG + "credit/unbind", x -> {
            Map<String, Object> card = MineApi.own(x, "credit_cards", "cb_id");
            if (x.user() == null) {
                return loggedOut();
            } else if (card == null) {
                return fail(1, "信用卡不存在");
            }
            x.store.remove("credit_cards", card);
            return ok(null);
        });
    }

    static void installRepay() {
        on(RRG + "repay/bind_card", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            Map<String, Object> bank = x.store.find("banks", "id", x.param("bank_id"));
            for (String key : new String[]{"name", "id_no", "acc_no", "phone", "cvn2", "valid", "bill_date", "repay_date"}) {
                if (x.param(key).isEmpty() || bank == null) {
                    return fail(1, "请完整填写信用卡信息");
                }
            }
            for (Map<String, Object> card : x.store.all("repay_cards", "uid", user.get("uid"))) {
                if (x.param("acc_no").equals(card.get("cb_number"))) {
                    return fail(1, "该信用卡已绑定");
                }
            }
            x.store.add("repay_cards", map("uid", user.get("uid"), "cb_number", x.param("acc_no"), "cb_name", x.param("name"),
                    "cb_bank", bank.get("name"), "cb_bill_date", x.param("bill_date"), "cb_repay_date", x.param("repay_date")));
            return ok(null);
        });
        // the card shown is the last one bound; it has no plan until one is made
        on(RRG + "repay/index", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            List<Object> banner = new ArrayList<>();
            for (Map<String, Object> b : x.store.table("repay_banners")) {
                banner.add(b.get("img_url"));
            }
            List<Map<String, Object>> cards = x.store.all("repay_cards", "uid", user.get("uid"));
            Map<String, Object> card = cards.isEmpty() ? null : new LinkedHashMap<>(cards.get(cards.size() - 1));
            if (card != null) {
                for (String key : new String[]{"cb_bank_logo", "plan_amount", "total_poundage", "plan_status", "status_remark",
                        "plan_days", "plan_count", "poundage_remark"}) {
                    card.putIfAbsent(key, "");
                }
            }
            return ok(map("banner", banner, "credit_list", card));
        });
    }

    private static double parse(String amount) {
        try {
            return Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
