package com.velnemex.stub.server;

import static com.velnemex.stub.server.Exchange.loggedOut;
import static com.velnemex.stub.server.Exchange.map;
import static com.velnemex.stub.server.Exchange.ok;
import static com.velnemex.stub.server.StandInServer.on;
import static com.velnemex.stub.server.UserApi.RRG;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer): the identity checks (ID card, OCR, face, bank
 * line) and the user's QR codes. Put by a test: "bank_branches" (bank_id, cityid, mech_fullname,
 * bank_number), "qrcode_posters" (img), settings "invite" (title, desc, share_url, article); on the
 * user, what the pay channel's back office says of the ID photos: jf_msg, jf_bank_number; jf_audit
 * is "3" (under review) once new photos are sent.
 */
final class ApproveApi {

    static void install() {
        // the user's invitation link (the settings' share_url with the user's uid), and the posters it is drawn on
        on(RRG + "user/qr", x -> {
            Map<String, Object> user = x.user();
            Map<String, Object> invite = x.store.record("settings", "invite");
            return user == null ? loggedOut() : ok(map("url", MemberApi.inviteLink(x, user), "title", invite.getOrDefault("title", ""),
                    "desc", invite.getOrDefault("desc", ""), "article", invite.getOrDefault("article", List.of())));
        });
        // the invitation page (the user's link) and what sharing it says (seller/slogan: the invite pages, WebActivity)
        on(RRG + "seller/slogan", x -> {
            Map<String, Object> user = x.user();
            Map<String, Object> invite = x.store.record("settings", "invite");
            return user == null ? loggedOut() : ok(map("url", MemberApi.inviteLink(x, user), "share", MemberApi.inviteLink(x, user),
                    "title", invite.getOrDefault("title", ""), "desc", invite.getOrDefault("desc", "")));
        });
        on(RRG + "user/qrcode", x -> {
            Map<String, Object> user = x.user();
            List<Object> imgs = new ArrayList<>();
            for (Map<String, Object> poster : x.store.table("qrcode_posters")) {
                imgs.add(poster.get("img"));
            }
            return user == null ? loggedOut() : ok(map("imgs", imgs, "qrcode", MemberApi.inviteLink(x, user)));
        });
        // the branches of a bank in a city whose names hold the keyword
        on(RRG + "user/getBankNumber", x -> {
            List<Map<String, Object>> branches = new ArrayList<>();
            for (Map<String, Object> b : x.store.all("bank_branches", "bank_id", x.param("bank_id"))) {
                if (x.param("cityid").equals(b.get("cityid")) && String.valueOf(b.get("mech_fullname")).contains(x.param("keyword"))) {
                    branches.add(b);
                }
            }
            return x.user() == null ? loggedOut() : ok(branches);
        });
        // the pay channel's review of the user's ID card photos (img01..03): its notes, and new photos sent for review again
        on(RRG + "chJfPay/user_certificate", x -> {
            Map<String, Object> user = x.user();
            return user == null ? loggedOut() : ok(map("img01", user.getOrDefault("img01", ""), "img02", user.getOrDefault("img02", ""),
                    "img03", user.getOrDefault("img03", ""), "msg", user.getOrDefault("jf_msg", ""), "bank_number", user.getOrDefault("jf_bank_number", "")));
        });
        on(RRG + "chJfPay/user_certificate_edit", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            MineApi.photos(x, user);
            user.putAll(map("jf_audit", "3", "jf_msg", ""));
            return ok(null);
        });
    }
}
