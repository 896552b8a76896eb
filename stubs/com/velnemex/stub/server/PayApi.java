/*
 * Registers handlers under RRG-prefixed paths through on(): install runs installRepay,
 * installChannels and installCashier first, then adds the card and cashier endpoints. Each handler
 * reads request parameters and the logged-in user from an Exchange, answers loggedOut when there
 * is no user, and otherwise only reads or changes records in x.store before answering ok or fail.
 */
package com.velnemex.stub.server;

import static com.velnemex.stub.server.Exchange.fail;
import static com.velnemex.stub.server.Exchange.loggedOut;
import static com.velnemex.stub.server.Exchange.map;
import static com.velnemex.stub.server.Exchange.ok;
import static com.velnemex.stub.server.StandInServer.on;
import static com.velnemex.stub.server.UserApi.RRG;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Part of the stand-in server (see StandInServer): collecting payments and credit cards. "paytypes"
 * (pay_type and payType, word, icon, recom, usable) holds the ways of collecting that the back office offers (put by a test); the
 * users' credit cards are "credit_cards" (uid, cb_id, cb_number, bank_id). Nothing here takes a
 * payment: an amount is only checked. Repayment: the cards bound for repayment plans are "repay_cards"
 * (uid, cb_number, cb_bank, bill/repay day; the user's repay_card is the one chosen), their plans "repay_plans" (status 未开启,
 * then 执行中 once started, 已取消 once cancelled); "repay_banners" (img_url) is the back office's banner.
 * Channels of collecting: "channels" (put by a test: id, name, img, trade_type, pay_type, auth_type "2" = the user
 * applies first, desc1..desc7, tags (a list), skb "1" = in the merchant list skb/index with type, rate, cashout);
 * a user's application is "channel_applies" (uid, channel_id, imgs, audit_status 2 under review, 1 passed, 3 refused:
 * the back office, i.e. a test, decides); collecting makes "gathering_orders" (order_sn), which stay unpaid.
 */
final class PayApi {

    static void install() {
        installRepay();
        installChannels();
        installCashier();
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
        on(RRG + "credit/user_newcard", x -> newCard(x, "bank_no"));
        on(RRG + "user/user_newcard", x -> newCard(x, "bank_no"));
        on(RRG + "credit/bind_card", x -> newCard(x, "acc_no", "cvn2", "valid"));
        // the cards to collect from: get_credit_list (bk_id) and get_credit_list1 (bank_logo) of GatheringApp/UnionpayNew, cashier's of GatheringUnionpay
        for (String path : new String[]{"credit/get_credit_list", "credit/get_credit_list1", "cashier/get_credit_list"}) {
            on(RRG + path, x -> {
                if (x.user() == null) {
                    return loggedOut();
                }
                List<Map<String, Object>> cards = new ArrayList<>();
                for (Map<String, Object> card : x.store.all("credit_cards", "uid", x.user().get("uid"))) {
                    String number = (String) card.get("cb_number");
                    Map<String, Object> bank = Objects.requireNonNullElse(x.store.find("banks", "id", card.get("bank_id")), map());
                    cards.add(map("id", card.get("id"), "desc", bank.getOrDefault("name", "") + " 尾号" + number.substring(Math.max(0, number.length() - 4)),
                            "phone_no", card.get("phone"), "bk_id", card.get("bank_id"), "bank_logo", bank.getOrDefault("logo", "")));
                }
                return ok(cards);
            });
        }
        // paying a gathering order (orderid = its order_sn) by UnionPay from one of the user's cards: its trade number; it stays unpaid
        on(RRG + "cashier/getPayInfo", x -> {
            Map<String, Object> order = x.store.find("gathering_orders", "order_sn", x.param("orderid"));
            if (x.user() == null) {
                return loggedOut();
            } else if (order == null || !order.get("uid").equals(x.user().get("uid"))) {
                return fail(1, "订单不存在");
            } else if (MineApi.own(x, "credit_cards", "id") == null) {
                return fail(1, "信用卡不存在");
            } else if (!"0".equals(order.get("status"))) {
                return fail(1, "订单已支付");
            }
            return ok(map("tn", order.get("order_sn")));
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
        // the card shown is the one chosen on the card page (index_chg), else the last one bound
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
            Map<String, Object> card = cards.isEmpty() ? null : cards.get(cards.size() - 1);
            for (Map<String, Object> c : cards) {
                card = c.get("cb_number").equals(user.get("repay_card")) ? c : card;
            }
            return ok(map("banner", banner, "credit_list", card == null ? null : shown(x, card)));
        });
        on(RRG + "repay/index_chg", x -> {
            Map<String, Object> card = x.user() == null ? null : repayCard(x);
            if (x.user() == null) {
                return loggedOut();
            } else if (card == null) {
                return fail(1, "信用卡不存在");
            }
            x.user().put("repay_card", card.get("cb_number"));
            return ok(map("credit_list", shown(x, card)));
        });
        on(RRG + "repay/card_del", x -> {
            Map<String, Object> card = x.user() == null ? null : repayCard(x);
            if (x.user() == null) {
                return loggedOut();
            } else if (card == null) {
                return fail(1, "信用卡不存在");
            }
            x.store.remove("repay_cards", card);
            x.user().remove("repay_card", card.get("cb_number"));
            return ok(null);
        });
        // the card page: every card the user bound
        on(RRG + "repay/index_more", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Map<String, Object> card : x.store.all("repay_cards", "uid", user.get("uid"))) {
                cards.add(map("cb_number", card.get("cb_number"), "cb_bank", card.get("cb_bank"), "cb_bank_logo", ""));
            }
            return ok(cards);
        });
        // a plan repays plan_amount in turns of at most principal, one a day, at 0.6% of the amount; it waits to be started
        on(RRG + "repay/plan_create", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            Map<String, Object> card = repayCard(x);
            double amount = x.param("plan_amount").isEmpty() ? 0 : Double.parseDouble(x.param("plan_amount"));
            double principal = x.param("principal").isEmpty() ? 0 : Double.parseDouble(x.param("principal"));
            if (card == null) {
                return fail(1, "信用卡不存在");
            } else if (amount <= 0 || principal <= 0 || x.param("start_date").isEmpty()) {
                return fail(1, "请完整填写还款计划");
            } else if (openPlan(x, card) != null) {
                return fail(1, "该卡已有还款计划");
            }
            String count = String.valueOf((int) Math.ceil(amount / principal));
            Map<String, Object> plan = x.store.add("repay_plans", map("uid", user.get("uid"), "cb_number", card.get("cb_number"),
                    "cb_bank", card.get("cb_bank"), "cb_name", card.get("cb_name"), "cb_bank_logo", "", "plan_no", "P" + x.store.nextId(),
                    "plan_amount", x.param("plan_amount"), "principal", x.param("principal"), "plan_days", count, "plan_count", count,
                    "total_poundage", String.format("%.2f", amount * 0.006), "start_date", x.param("start_date"),
                    "close_time", "", "repayment_success", "0", "status", "未开启"));
            return ok(plan);
        });
        // a plan's turns, one a day from its start date: the card's open plan, or the plan that plan_no names
        on(RRG + "repay/plan_detail", x -> {
            Map<String, Object> card = x.user() == null ? null : repayCard(x);
            Map<String, Object> plan = card == null ? null : x.param("plan_no").isEmpty()
                    ? openPlan(x, card) : plan(x, card, null);
            if (x.user() == null) {
                return loggedOut();
            } else if (card == null) {
                return fail(1, "信用卡不存在");
            }
            List<Map<String, Object>> turns = new ArrayList<>();
            double left = plan == null ? 0 : Double.parseDouble((String) plan.get("plan_amount"));
            for (int i = 0; left > 0.001; i++) {
                double amount = Math.min(left, Double.parseDouble((String) plan.get("principal")));
                left -= amount;
                turns.add(map("amount", String.format("%.2f", amount), "planType", "还款",
                        "planTime", LocalDate.parse((String) plan.get("start_date")).plusDays(i).toString(),
                        "detailStatus", "已取消".equals(plan.get("status")) ? "已取消" : "待执行"));
            }
            return ok(MallApi.page(x, turns, 10));
        });
        // starting the card's plan that waits, cancelling it, or cancelling the one that runs (exec_cancel)
        for (String[] move : new String[][]{{"plan_start", "未开启", "执行中"}, {"plan_cancel", "未开启", "已取消"},
                {"exec_cancel", "执行中", "已取消"}}) {
            on(RRG + "repay/" + move[0], x -> {
                Map<String, Object> card = x.user() == null ? null : repayCard(x);
                Map<String, Object> plan = card == null ? null : plan(x, card, move[1]);
                if (x.user() == null) {
                    return loggedOut();
                } else if (plan == null) {
                    return fail(1, "未开启".equals(move[1]) ? "该卡没有待执行的计划" : "该卡没有执行中的计划");
                }
                plan.put("status", move[2]);
                plan.put("close_time", "已取消".equals(move[2]) ? now() : "");
                return ok(null);
            });
        }
        // 还款记录: the user's plans, newest first, ten a page
        on(RRG + "repay/plan_log", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            List<Map<String, Object>> plans = new ArrayList<>(x.store.all("repay_plans", "uid", user.get("uid")));
            java.util.Collections.reverse(plans);
            return ok(MallApi.page(x, plans, 10));
        });
    }

    /** The user's repayment card that acc_no names, or null. */
    private static Map<String, Object> repayCard(Exchange x) {
        return x.store.all("repay_cards", "uid", x.user().get("uid")).stream()
                .filter(c -> x.param("acc_no").equals(c.get("cb_number"))).findFirst().orElse(null);
    }

    /** The card's plan that waits to be started, else the one that runs, or null. */
    private static Map<String, Object> openPlan(Exchange x, Map<String, Object> card) {
        Map<String, Object> waiting = plan(x, card, "未开启");
        return waiting != null ? waiting : plan(x, card, "执行中");
    }

    /** The card's last plan: in this state (未开启, 执行中, 已取消) when one is named, the one plan_no names when it is sent. */
    private static Map<String, Object> plan(Exchange x, Map<String, Object> card, String status) {
        Map<String, Object> found = null;
        for (Map<String, Object> plan : x.store.all("repay_plans", "cb_number", card.get("cb_number"))) {
            if (plan.get("uid").equals(card.get("uid")) && (status == null || status.equals(plan.get("status")))
                    && (x.param("plan_no").isEmpty() || x.param("plan_no").equals(plan.get("plan_no")))) {
                found = plan;
            }
        }
        return found;
    }

    /**
     * A repayment card as its pages read it: the stored bill and repay days as the next bill date from today and the
     * repay date after it ("MM-dd"), and its open plan: plan_status 1 waits to be started, 2 runs, 0 none.
     */
    private static Map<String, Object> shown(Exchange x, Map<String, Object> card) {
        Map<String, Object> answer = new LinkedHashMap<>(card);
        LocalDate bill = next(LocalDate.now(), card.get("cb_bill_date"));
        answer.put("cb_bill_date", String.format("%02d-%02d", bill.getMonthValue(), bill.getDayOfMonth()));
        LocalDate repay = next(bill.plusDays(1), card.get("cb_repay_date"));
        answer.put("cb_repay_date", String.format("%02d-%02d", repay.getMonthValue(), repay.getDayOfMonth()));
        Map<String, Object> plan = openPlan(x, card);
        answer.putAll(map("cb_bank_logo", "", "plan_status", plan == null ? "0" : "未开启".equals(plan.get("status")) ? "1" : "2",
                "status_remark", plan == null ? "" : plan.get("status"), "poundage_remark", ""));
        for (String key : new String[]{"plan_amount", "total_poundage", "plan_days", "plan_count"}) {
            answer.put(key, plan == null ? "" : plan.get(key));
        }
        return answer;
    }

    /** The first day from this one that is the given day of its month (the month's last where it is shorter). */
    private static LocalDate next(LocalDate from, Object day) {
        int d = Integer.parseInt(String.valueOf(day));
        for (int i = 0; i < 31 && from.getDayOfMonth() != Math.min(d, from.lengthOfMonth()); i++) {
            from = from.plusDays(1);
        }
        return from;
    }

    /** A credit card to collect from; number names the parameter of the card's number, more the other parameters it needs. */
    private static Map<String, Object> newCard(Exchange x, String number, String... more) {
        Map<String, Object> user = x.user();
        boolean missing = x.param("id_no").isEmpty() || x.param("name").isEmpty() || x.param(number).isEmpty()
                || x.param("phone").isEmpty() || x.store.find("banks", "id", x.param("bank_id")) == null;
        for (String key : more) {
            missing |= x.param(key).isEmpty();
        }
        if (user == null) {
            return loggedOut();
        } else if (missing) {
            return fail(1, "请完整填写信用卡信息");
        }
        for (Map<String, Object> card : x.store.all("credit_cards", "uid", user.get("uid"))) {
            if (x.param(number).equals(card.get("cb_number"))) {
                return fail(1, "该信用卡已添加");
            }
        }
        x.store.add("credit_cards", x.fields(map("uid", user.get("uid"), "cb_number", x.param(number)),
                List.of("bank_id", "name", "id_no", "phone", "cvn2", "valid")));
        return ok(null);
    }

    static void installChannels() {
        // the channels of a pay type (getChannelList3 also names the card, bk_id), with the user's audit_status
        for (String path : new String[]{"channel/getChannelList1", "channel/getChannelList2", "channel/getChannelList3"}) {
            on(RRG + path, x -> {
                Map<String, Object> user = x.user();
                if (user == null) {
                    return loggedOut();
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> channel : x.store.all("channels", "pay_type", x.param("pay_type"))) {
                    Map<String, Object> row = new LinkedHashMap<>(channel);
                    row.putIfAbsent("tags", List.of());
                    row.put("audit_status", apply(x, user, channel.get("id")).getOrDefault("audit_status", "0"));
                    list.add(row);
                }
                return ok(list);
            });
        }
        on(RRG + "channel/chnchange", x -> {
            if (x.user() == null) {
                return loggedOut();
            } else if (x.store.find("channels", "id", x.param("channel_id")) == null) {
                return fail(1, "支付通道不存在");
            }
            x.user().put("channel_id", x.param("channel_id"));
            return ok(null);
        });
        // the photos of an application (upload ids: ID card front, back, bank card, in hand)
        on(RRG + "ChRrgPay/get_user_chn_info", x -> {
            if (x.user() == null) {
                return loggedOut();
            }
            String[] imgs = ((String) apply(x, x.user(), x.param("channel_id")).getOrDefault("imgs", ",,,")).split(",", -1);
            String[] urls = new String[4];
            for (int i = 0; i < 4; i++) {
                urls[i] = (String) Objects.requireNonNullElse(x.store.find("uploads", "id", imgs[i]), map()).getOrDefault("image_url", "");
            }
            return ok(map("idcard_front", urls[0], "idcard_back", urls[1], "bank_card", urls[2], "hand_card", urls[3]));
        });
        on(RRG + "ChRrgPay/user_chn_info", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            } else if (x.store.find("channels", "id", x.param("channel_id")) == null) {
                return fail(1, "支付通道不存在");
            }
            for (String id : x.param("imgs").split(",", -1)) {
                if (x.store.find("uploads", "id", id) == null) {
                    return fail(1, "请上传完整的资料照片");
                }
            }
            Map<String, Object> apply = apply(x, user, x.param("channel_id"));
            apply.putAll(map("imgs", x.param("imgs"), "audit_status", "2"));
            if (!apply.containsKey("id")) {
                x.store.add("channel_applies", apply);
            }
            return ok(null);
        });
        // collecting: an order of the channel (a passed application where the channel asks for one), from the user's card if named
        on(RRG + "channelPay/order", x -> {
            Map<String, Object> user = x.user();
            Map<String, Object> channel = x.store.find("channels", "id", x.param("channel_id"));
            Map<String, Object> card = MineApi.own(x, "credit_cards", "cb_id");
            Map<String, Object> sms = x.store.find("sms", "id", x.param("phone_no"));
            if (user == null) {
                return loggedOut();
            } else if (channel == null) {
                return fail(1, "支付通道不存在");
            } else if (!(parse(x.param("price")) > 0)) {
                return fail(1, "请输入正确的金额");
            } else if ("2".equals(channel.get("auth_type")) && !"1".equals(apply(x, user, channel.get("id")).get("audit_status"))) {
                return fail(1, "请先申请开通该通道");
            } else if (!x.param("cb_id").isEmpty() && card == null) {
                return fail(1, "信用卡不存在");
            } else if (x.params.containsKey("sms_code") && (sms == null || !x.param("sms_code").equals(sms.get("code")))) {
                return fail(1, "短信验证码错误");
            }
            x.store.remove("sms", sms);
            Map<String, Object> order = x.store.add("gathering_orders", x.fields(map("uid", user.get("uid"), "status", "0", "stamp", now()),
                    List.of("channel_id", "price", "cb_id", "auth_code")));
            String sn = "G" + order.get("id");
            String url = "https://app.mall.example/index.php/rrg/channelPay/pay?order_sn=" + sn;
            order.put("order_sn", sn);
            return ok(map("order_sn", sn, "tn", sn, "price", x.param("price"), "url", url, "pay_url", url,
                    "share_title", channel.get("name"), "share_desc", "收款 ￥" + x.param("price")));
        });
        // the merchant channels (skb "1") with the user's state; lt_flag once chJfPay/set_lt stored where the shop is
        on(RRG + "skb/index", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            Map<String, Object> img = new LinkedHashMap<>();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> channel : x.store.all("channels", "skb", "1")) {
                String[] state = skbState(x, user, String.valueOf(channel.get("id")));
                img.put((String) channel.get("id"), channel.getOrDefault("img", ""));
                list.add(map("id", channel.get("id"), "name", channel.get("name"), "audit", state[0],
                        "audit_desc", new String[]{"", "已开通", "未申请", "审核中", "未通过"}[Integer.parseInt(state[0])],
                        "fail_reason", state[1], "lt_flag", user.containsKey("longitude") ? "1" : "0",
                        "rate_list", List.of(map("type", channel.getOrDefault("type", ""), "rate", channel.getOrDefault("rate", ""),
                                "cashout", channel.getOrDefault("cashout", "")))));
            }
            return ok(map("notice", map("msg", x.store.record("settings", "skb").getOrDefault("msg", "")), "img", img, "list", list));
        });
        on(RRG + "chJfPay/set_lt", x -> {
            if (x.user() == null) {
                return loggedOut();
            } else if (parse(x.param("longitude")) == 0 || parse(x.param("latitude")) == 0) {
                return fail(1, "定位失败，请重试");
            }
            x.user().putAll(map("longitude", x.param("longitude"), "latitude", x.param("latitude")));
            return ok(null);
        });
    }

    /**
     * The user's state of a merchant channel as skb/index answers it (1 open, 2 not applied, 3 under review, 4 refused), and
     * the reason of a refusal: channels 9 and 99 go by the pay channel's review of the ID photos (jf_audit, jf_msg), 10 (进驻商家)
     * by the user's merchant entry (customers: state, bl_msg), any other by the user's application (audit_status 0-3).
     */
    private static String[] skbState(Exchange x, Map<String, Object> user, String channelId) {
        if ("9".equals(channelId) || "99".equals(channelId)) {
            return new String[]{(String) user.getOrDefault("jf_audit", "2"), (String) user.getOrDefault("jf_msg", "")};
        } else if ("10".equals(channelId)) {
            Map<String, Object> customer = Objects.requireNonNullElse(x.store.find("customers", "uid", user.get("uid")), map("state", "2"));
            return new String[]{(String) customer.get("state"), (String) customer.getOrDefault("bl_msg", "")};
        }
        Map<String, Object> apply = apply(x, user, channelId);
        return new String[]{new String[]{"2", "1", "3", "4"}[Integer.parseInt((String) apply.getOrDefault("audit_status", "0"))],
                (String) apply.getOrDefault("fail_reason", "")};
    }

    /** The user's application for a channel (an empty one, not stored, when there is none). */
    private static Map<String, Object> apply(Exchange x, Map<String, Object> user, Object channelId) {
        for (Map<String, Object> apply : x.store.all("channel_applies", "uid", user.get("uid"))) {
            if (String.valueOf(channelId).equals(apply.get("channel_id"))) {
                return apply;
            }
        }
        return map("uid", user.get("uid"), "channel_id", String.valueOf(channelId));
    }

    /**
     * The O2O cashier (GatheringChoiceActivity): cashier/order makes an unpaid "gathering_orders" record (type, price,
     * goodsname) and answers its order id and payment page; the QR pages (WeChat getorder/kb_qrcode, Alipay smzf_qrcode)
     * answer the link of one of the user's orders. Nothing pays it.
     */
    static void installCashier() {
        on(RRG + "cashier/order", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            } else if (!(parse(x.param("price")) > 0)) {
                return fail(1, "请输入正确的金额");
            }
            Map<String, Object> order = x.store.add("gathering_orders", x.fields(map("uid", user.get("uid"), "status", "0", "stamp", now()),
                    List.of("type", "price", "goodsname")));
            order.put("order_sn", "G" + order.get("id"));
            return ok(map("orderid", order.get("order_sn"), "price", order.get("price"), "url", payPage(order)));
        });
        for (String path : new String[]{"cashier/getorder", "cashier/kb_qrcode", "cashier/smzf_qrcode"}) {
            on(RRG + path, x -> {
                Map<String, Object> user = x.user();
                Map<String, Object> order = x.store.find("gathering_orders", "order_sn", x.param(x.params.containsKey("order_id") ? "order_id" : "orderid"));
                if (user == null) {
                    return loggedOut();
                } else if (order == null || !user.get("uid").equals(order.get("uid"))) {
                    return fail(1, "订单不存在");
                }
                return ok(map("url", payPage(order), "price", order.get("price"), "share_title", order.get("goodsname"),
                        "share_desc", "收款 ￥" + order.get("price")));
            });
        }
    }

    /** When a gathering order is made, in seconds, as its bills (pos/historyBill, income/retimedetails) answer it. */
    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String payPage(Map<String, Object> order) {
        return "https://app.mall.example/index.php/rrg/cashier/pay?orderid=" + order.get("order_sn");
    }

    private static double parse(String amount) {
        try {
            return Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
