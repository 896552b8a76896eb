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
 * Part of the stand-in server (see StandInServer): the team pages of the mine tab (member services and
 * its community). Settings id "team" (info, banner: image addresses) is the back office's; what users
 * add: "forum" posts (uid, content, times in seconds), "praises" (fid, uid) and "threads", the comments
 * on a post (fid, uid, content).
 */
final class TeamApi {

    static void install() {
        on(RRG + "team/index", x -> {
            Map<String, Object> team = x.store.record("settings", "team");
            return x.user() == null ? loggedOut() : ok(map("info", team.getOrDefault("info", ""),
                    "banner", team.getOrDefault("banner", List.of()), "forum", x.store.table("forum").size()));
        });
        // the posts, newest first, with their poster, praise count and whether this user praised them
        on(RRG + "team/forum", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            }
            List<Map<String, Object>> posts = new ArrayList<>();
            for (Map<String, Object> post : x.store.table("forum")) {
                Map<String, Object> poster = x.store.find("users", "uid", post.get("uid"));
                List<Map<String, Object>> praises = x.store.all("praises", "fid", post.get("id"));
                boolean praised = praises.stream().anyMatch(p -> user.get("uid").equals(p.get("uid")));
                posts.add(0, map("id", Integer.valueOf((String) post.get("id")), "name", poster == null ? "" : poster.get("nickname"),
                        "img", poster == null ? "" : poster.get("image"), "times", post.get("times"), "content", post.get("content"),
                        "ispraise", praised ? 1 : 0, "praise", String.valueOf(praises.size())));
            }
            return ok(MallApi.page(x, posts));
        });
        on(RRG + "team/addForum", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            } else if (x.param("content").isEmpty()) {
                return fail(1, "请填写发布内容");
            }
            x.store.add("forum", map("uid", user.get("uid"), "content", x.param("content"), "times", System.currentTimeMillis() / 1000));
            return ok(null);
        });
        on(RRG + "team/addPraise", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            } else if (x.store.find("forum", "id", x.param("fid")) == null) {
                return fail(1, "该动态不存在");
            }
            for (Map<String, Object> praise : x.store.all("praises", "fid", x.param("fid"))) {
                if (user.get("uid").equals(praise.get("uid"))) {
                    return fail(1, "您已经赞过了");
                }
            }
            x.store.add("praises", map("fid", x.param("fid"), "uid", user.get("uid")));
            return ok(null);
        });
        on(RRG + "team/addThread", x -> {
            Map<String, Object> user = x.user();
            if (user == null) {
                return loggedOut();
            } else if (x.store.find("forum", "id", x.param("fid")) == null || x.param("content").isEmpty()) {
                return fail(1, "评论失败");
            }
            x.store.add("threads", map("fid", x.param("fid"), "uid", user.get("uid"), "content", x.param("content")));
            return ok(null);
        });
    }
}
