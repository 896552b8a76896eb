package com.velnemex.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Part of the stand-in server (see StandInServer): one request, its parameters, and its session. */
public final class Exchange {

    /** The code that the app's callers read as "logged out": they send the user back to log-in. */
    public static final int LOGGED_OUT = 400003;

    public final String method;
    public final String host;
    public final String path;
    public final Map<String, String> headers;
    /** Query, form, multipart and JSON body fields; a file field holds its file name. */
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Store store = Store.get();
    /** Whether the request came through a CONNECT tunnel, that is by https. */
    boolean https;
    int status = 200;
    String contentType = "application/json;charset=utf-8";
    String setCookie = "";

    Exchange(String method, String host, String target, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.host = host;
        this.headers = headers;
        int q = target.indexOf('?');
        this.path = (q < 0 ? target : target.substring(0, q)).replaceAll("//+", "/");
        if (q >= 0) {
            form(target.substring(q + 1));
        }
        String type = headers.getOrDefault("content-type", "");
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.contains("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type.contains("json") || text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : new Gson().fromJson(text, JsonObject.class).entrySet()) {
                params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else if (body.length > 0) {
            form(text);
        }
    }

    private void form(String text) {
        for (String pair : text.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private void multipart(byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            String name = value(head, "name=\"");
            String file = value(head, "filename=\"");
            String content = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file == null) {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            } else {
                params.put(name, file);
                files.put(name, bytes);
            }
        }
    }

    private static String value(String head, String key) {
        int at = head.indexOf(key);
        return at < 0 ? null : head.substring(at + key.length(), head.indexOf('"', at + key.length()));
    }

    /** A parameter, or "" when the request has none of that name. */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    public String cookie(String name) {
        for (String c : headers.getOrDefault("cookie", "").split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name) && !kv[1].isEmpty()) {
                return kv[1];
            }
        }
        return null;
    }

    /** The session that the PHPSESSID cookie names; a new one (sent with Set-Cookie) when there is none. */
    public Map<String, Object> session() {
        String id = cookie("PHPSESSID");
        Map<String, Object> session = id == null ? null : store.record("sessions", id);
        if (session == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            session = store.record("sessions", id);
            setCookie = "\r\nSet-Cookie: PHPSESSID=" + id + "; path=/";
        }
        return session;
    }

    /** The logged-in user that a token parameter (token or acc_token, the points mall's token) or the session names, or null. */
    public Map<String, Object> user() {
        for (String key : new String[]{"token", "acc_token", "userToken", "user_token"}) {
            for (String field : new String[]{"token", "acc_token"}) {
                Map<String, Object> user = param(key).isEmpty() ? null : store.find("users", field, param(key));
                if (user != null) {
                    return user;
                }
            }
        }
        String id = cookie("PHPSESSID");
        Map<String, Object> session = id == null ? null : store.find("sessions", "id", id);
        Object uid = session == null ? null : session.get("uid");
        return uid == null ? null : store.find("users", "uid", uid);
    }

    /** The app's usual answer: {"code":0,"msg":...,"data":...}. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("msg", "成功");
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }

    public static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    public static Map<String, Object> loggedOut() {
        return fail(LOGGED_OUT, "登录信息已过期，请重新登录");
    }

    /** A record made of key, value pairs. */
    public static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    /** Copies the named parameters that the request holds into a record. */
    public Map<String, Object> fields(Map<String, Object> record, List<String> names) {
        for (String name : names) {
            if (params.containsKey(name)) {
                record.put(name, param(name));
            }
        }
        return record;
    }
}
