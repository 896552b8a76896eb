package com.velnemex.stub.server;

import static com.velnemex.stub.server.Exchange.fail;
import static com.velnemex.stub.server.Exchange.loggedOut;
import static com.velnemex.stub.server.Exchange.map;
import static com.velnemex.stub.server.Exchange.ok;
import static com.velnemex.stub.server.StandInServer.on;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/** Part of the stand-in server (see StandInServer): sign-up, log-in, SMS codes, the session and the user. */
final class UserApi {

    static final String RRG = "/index.php/rrg/";
    private static final SecureRandom RANDOM = new SecureRandom();

    static void install() {
        on(RRG + "secret/userkey", x -> {
            Map<String, Object> session = x.session();
            session.put("userkey", random(32));
            return ok(map("userkey", session.get("userkey")));
        });
        on(RRG + "sms/verify/a/1", UserApi::captcha);
        on(RRG + "sms/sms_send", UserApi::sms);
        on(RRG + "sms/smssend", UserApi::sms);
        on(RRG + "phone/register", UserApi::register);
        on(RRG + "phone/login", UserApi::login);
        on(RRG + "phone/resetpwd", x -> {
            Map<String, Object> user = x.store.find("users", "phone", x.param("phone"));
            String error = user == null ? "该手机号未注册" : checkSms(x, x.param("phone"), x.param("smscode"));
            if (error != null || x.param("password").isEmpty()) {
                return fail(1, error != null ? error : "请输入密码");
            }
            user.put("password", x.param("password"));
            return ok(null);
        });
        on(RRG + "setting/reset_paypwd", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            String error = checkSms(x, String.valueOf(user.get("phone")), x.param("smscode"));
            if (error != null || x.param("newpwd").isEmpty()) {
                return fail(1, error != null ? error : "请输入提现密码");
            }
            user.put("paypwd", x.param("newpwd"));
            user.put("idcard", x.param("idcard"));
            return ok(null);
        });
        // a logged-in user signs up someone new (IndexInviteActivity): SMS type 3 to the new phone
        on(RRG + "seller/addSeller", x -> {
            Map<String, Object> user = x.user();
            String phone = x.param("phone");
            if (user == null) {
                return loggedOut();
            }
            String error = signUpError(x, phone);
            if (error != null) {
                return fail(1, error);
            }
            Map<String, Object> added = addUser(x, phone, user);
            added.put("seller_type", x.param("type"));
            if (!x.param("name").isEmpty()) {
                added.put("name", x.param("name"));
                added.put("nickname", x.param("name"));
            }
            return ok(map("uid", added.get("uid")));
        });
        // changing the log-in or the pay password: the old one, then the new one
        for (String key : new String[]{"pwd", "paypwd"}) {
            on(RRG + "setting/" + key, x -> {
                Map<String, Object> user = x.user();
                String field = key.equals("pwd") ? "password" : "paypwd";
                if (user == null) {
                    return loggedOut();
                } else if (!user.get(field).equals(x.param("password"))) {
                    return fail(1, "原密码错误");
                } else if (x.param("newpwd").length() < 6) {
                    return fail(1, "新密码至少6位");
                }
                user.put(field, x.param("newpwd"));
                return ok(null);
            });
        }
        // the newest release that the store holds ("releases": android, androidout, androidinfo, androidurl...)
        on(RRG + "update/version", x -> {
            List<Map<String, Object>> releases = x.store.table("releases");
            return ok(releases.isEmpty() ? map() : releases.get(releases.size() - 1));
        });
    }

    /** A captcha image of four digits, drawn as seven-segment figures; the session keeps its code. */
    private static Object captcha(Exchange x) throws Exception {
        String code = String.valueOf(1000 + RANDOM.nextInt(9000));
        x.session().put("captcha", code);
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] rects = {{2, 0, 10, 2}, {12, 2, 2, 10}, {12, 14, 2, 10}, {2, 24, 10, 2}, {0, 14, 2, 10}, {0, 2, 2, 10}, {2, 12, 10, 2}};
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < image.getWidth() * image.getHeight(); i++) {
            image.setRGB(i % 80, i / 80, 0xFFFFFF);
        }
        for (int d = 0; d < 4; d++) {
            for (int s = 0; s < 7; s++) {
                if ((segments[code.charAt(d) - '0'] >> s & 1) != 0) {
                    for (int px = 0; px < rects[s][2] * rects[s][3]; px++) {
                        image.setRGB(4 + d * 19 + rects[s][0] + px % rects[s][2], 2 + rects[s][1] + px / rects[s][2], 0x203080);
                    }
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        x.contentType = "image/png";
        return png.toByteArray();
    }

    /** Sends an SMS code: the store keeps it under "sms" (id = phone), where a test reads it. */
    private static Object sms(Exchange x) {
        String phone = x.param("phone");
        if (x.params.containsKey("img_code")) {
            Object captcha = x.session().remove("captcha");
            if (captcha == null || !captcha.equals(x.param("img_code"))) {
                return fail(1, "图形验证码错误");
            }
        }
        boolean registered = x.store.find("users", "phone", phone) != null;
        if (!phone.matches("1\\d{10}")) {
            return fail(1, "请输入正确的手机号");
        } else if (List.of("1", "3").contains(x.param("type")) && registered) { // sign-up, inviting a new user
            return fail(1, "该手机号已注册");
        } else if (List.of("2", "4").contains(x.param("type")) && !registered) { // password, pay password
            return fail(1, "该手机号未注册");
        }
        x.store.record("sms", phone).put("code", String.valueOf(100000 + RANDOM.nextInt(900000)));
        return ok(null);
    }

    private static String checkSms(Exchange x, String phone, String code) {
        Map<String, Object> sms = x.store.find("sms", "id", phone);
        if (sms == null || code.isEmpty() || !code.equals(sms.get("code"))) {
            return "短信验证码错误";
        }
        x.store.remove("sms", sms);
        return null;
    }

    private static boolean userkey(Exchange x) {
        return !x.param("userkey").isEmpty() && x.store.find("sessions", "userkey", x.param("userkey")) != null;
    }

    /** Why signing up this phone can't go on (taken, short password, wrong SMS code), or null. */
    private static String signUpError(Exchange x, String phone) {
        if (x.store.find("users", "phone", phone) != null) {
            return "该手机号已注册";
        } else if (x.param("password").length() < 6) {
            return "密码至少6位";
        }
        return checkSms(x, phone, x.param("code"));
    }

    private static Object register(Exchange x) {
        String phone = x.param("phone");
        if (!userkey(x)) {
            return fail(1, "应用秘钥无效，请重新打开应用");
        }
        String error = signUpError(x, phone);
        if (error != null) {
            return fail(1, error);
        }
        Map<String, Object> inviter = x.store.find("users", "phone", x.param("com_phone"));
        addUser(x, phone, inviter);
        return ok(null);
    }

    /** A new user with the request's password, invited by inviter (or by no one). */
    static Map<String, Object> addUser(Exchange x, String phone, Map<String, Object> inviter) {
        return x.store.add("users", map("uid", x.store.nextId(), "phone", phone, "password", x.param("password"),
                "name", phone, "nickname", phone, "image", "", "group", "1", "lid", "1", "user_role", "会员",
                "user_status", "2", "cert", "2", "bank_cert", "2", "sid", "0", "paypwd", "",
                "inviter", inviter == null ? "" : inviter.get("uid"), "reg_time", String.valueOf(System.currentTimeMillis() / 1000)));
    }

    /** Logs in: a new token and acc_token for the user, and the session is the user's from now on. */
    private static Object login(Exchange x) {
        Map<String, Object> user = x.store.find("users", "phone", x.param("phone"));
        if (!userkey(x)) {
            return fail(1, "应用秘钥无效，请重新打开应用");
        } else if (user == null || !user.get("password").equals(x.param("password"))) {
            return fail(1, "手机号或密码错误");
        }
        user.put("token", random(32));
        user.put("acc_token", random(32));
        x.store.find("sessions", "userkey", x.param("userkey")).put("uid", user.get("uid"));
        Map<String, Object> data = map("token", user.get("token"), "acc_token", user.get("acc_token"), "cert_msg", certMsg(user), "ad_img", "", "ad_url", "");
        for (String key : new String[]{"uid", "group", "sid", "name", "image", "user_role", "user_status", "cert", "bank_cert"}) {
            data.put(key, user.get(key));
        }
        return ok(data);
    }

    /** The approval reminder the main screen shows: what the user has still to do, empty once approved (user_status 1). */
    static String certMsg(Map<String, Object> user) {
        return "1".equals(user.get("user_status")) ? ""
                : "您还未完成认证，为了更好的体验APP功能，请前往个人中心设置提现账户并完成认证资料";
    }

    static String random(int length) {
        return UUID.randomUUID().toString().replace("-", "").substring(0, length);
    }
}
