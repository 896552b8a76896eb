package com.velnemex.stub.server;

import static com.velnemex.stub.server.Exchange.fail;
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
 * is "3" (under review) once new photos are sent. The identity check (user/user_auth) puts the name, ID number, photos
 * (img01..04), bank card and withdrawal password on the user, as the bank card pages and log-in read them.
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
        // the identity check (实名认证): ID card and bank card in one; the user is certified (cert, bank_cert), the face check
        // (user_status) is still to come
        on(RRG + "user/user_auth", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            for (String name : List.of("name", "id_no", "bank_no", "bank_number", "phone", "password")) {
                if (x.param(name).isEmpty()) {
                    return fail(1, "请完整填写认证资料");
                }
            }
            List<Object> photos = new ArrayList<>();
            for (String name : List.of("idcard_front_img", "idcard_back_img", "hand_card_img", "bank_card_img")) {
                Map<String, Object> upload = x.store.find("uploads", "id", x.param(name));
                if (upload == null) {
                    return fail(1, "照片上传失败！请重新拍摄上传");
                }
                photos.add(upload.get("image_url"));
            }
            Map<String, Object> bank = x.store.find("banks", "id", x.param("bank_id"));
            if (bank == null) {
                return fail(1, "请选择开户银行");
            }
            for (int i = 0; i < photos.size(); i++) {
                user.put("img0" + (i + 1), photos.get(i));
            }
            user.putAll(map("realname", x.param("name"), "idNo", x.param("id_no"), "period", x.param("period"), "bankNo", x.param("bank_no"),
                    "bankid", bank.get("id"), "bankName", bank.get("name"), "bankBranch", x.param("bank_branch"), "bankPhone", x.param("phone"),
                    "paypwd", x.param("password"), "cert", "1", "bank_cert", "1"));
            return ok(null);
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
