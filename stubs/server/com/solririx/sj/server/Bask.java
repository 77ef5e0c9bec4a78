// Part of the backend stand-in (see SjServer): buyers' photo posts (晒单), their likes and comments.
package com.solririx.sj.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.solririx.sj.server.SjServer.fail;
import static com.solririx.sj.server.SjServer.ok;

class Bask {
    static final List<JsonObject> posts = new ArrayList<>();

    static JsonObject post(String id) {
        for (JsonObject p : posts) {
            if (p.get("shaidan_id").getAsString().equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** How many comments on posts this user made today. */
    static int commentsToday(String u) {
        int n = 0;
        String today = SjServer.now().substring(0, 10);
        for (JsonObject post : posts) {
            for (com.google.gson.JsonElement e : Shop.arrayOf(post, "comments")) {
                JsonObject c = e.getAsJsonObject();
                n += c.get("user_id").getAsString().equals(u) && c.get("create_time").getAsString().startsWith(today) ? 1 : 0;
            }
        }
        return n;
    }

    /** The post as a user sees it: counts, and whether this user liked or commented. */
    private static JsonObject view(JsonObject post, String u) {
        JsonObject v = SjServer.copy(post);
        JsonArray likes = Shop.arrayOf(post, "likes");
        JsonArray comments = Shop.arrayOf(post, "comments");
        boolean commented = false;
        for (int i = 0; i < comments.size(); i++) {
            commented |= comments.get(i).getAsJsonObject().get("user_id").getAsString().equals(u);
        }
        v.remove("likes");
        v.remove("comments");
        v.addProperty("xianmu_num", String.valueOf(likes.size()));
        v.addProperty("up_num", String.valueOf(likes.size()));
        v.addProperty("isProClicked", likes.contains(new JsonPrimitive(u)) ? "1" : "0");
        v.addProperty("comNum", String.valueOf(comments.size()));
        v.addProperty("isComClicked", commented ? "1" : "0");
        return v;
    }

    private static JsonObject pageOf(List<JsonObject> list, Map<String, String> p) {
        List<JsonObject> views = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            views.add(view(list.get(i), p.getOrDefault("u", "0")));
        }
        return SjServer.page(views, p);
    }

    static void register(final SjServer s) {
        s.on("make_shaidan", p -> {
            JsonObject u = s.user(p.get("u"));
            JsonObject deal = Deals.mine(s, p);
            if (u == null || deal == null || !deal.get("status").getAsString().equals("5")) {
                return fail("10001", "只能晒已收货的订单");
            }
            String images = p.getOrDefault("img_url_list", "");
            JsonObject post = new JsonObject();
            post.addProperty("shaidan_id", s.newId());
            post.add("user_id", u.get("user_id"));
            post.add("deal_id", deal.get("deal_id"));
            post.add("name", deal.get("name"));
            post.add("original_price", deal.get("original_price"));
            post.add("buy_price", deal.get("before_price"));
            post.addProperty("comment", p.getOrDefault("comment_content", ""));
            post.addProperty("img_url_list", images);
            post.addProperty("comm_img_url", images.isEmpty() ? deal.get("head_img_url").getAsString() : images.split(";")[0]);
            post.addProperty("create_time", SjServer.now());
            post.add("nickname", u.get("nickname"));
            post.add("head_img_url", u.get("head_img_url"));
            post.addProperty("up_users", "0");
            post.addProperty("jidu_num", "0");
            post.addProperty("hen_num", "0");
            posts.add(post);
            deal.addProperty("status", "6");
            return ok("晒单成功", "");
        });
        s.on("shaidan_list", p -> ok("成功", pageOf(posts, p)));
        s.on("my_shaidan", p -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject post : posts) {
                if (post.get("user_id").getAsString().equals(p.get("u"))) {
                    mine.add(post);
                }
            }
            return ok("成功", pageOf(mine, p));
        });
        s.on("shaidan", p -> {
            JsonObject post = post(p.get("shaidan_id"));
            if (post == null || s.user(p.get("u")) == null) {
                return fail("10002", "晒单不存在");
            }
            JsonArray likes = Shop.arrayOf(post, "likes");
            if (likes.contains(new JsonPrimitive(p.get("u")))) {
                return fail("10003", "您已经点过赞了");
            }
            likes.add(new JsonPrimitive(p.get("u")));
            return ok("点赞成功", "");
        });
        s.on("shaidan_deatil", p -> {
            JsonObject post = post(p.get("shaidan_id"));
            if (post == null) {
                return fail("10002", "晒单不存在");
            }
            List<JsonObject> list = new ArrayList<>();
            JsonArray comments = Shop.arrayOf(post, "comments");
            for (int i = comments.size() - 1; i >= 0; i--) {
                list.add(comments.get(i).getAsJsonObject());
            }
            return ok("成功", SjServer.page(list, p));
        });
        s.on("make_comment_in_shaidan", p -> {
            JsonObject post = post(p.get("shaidan_id"));
            JsonObject u = s.user(p.get("u"));
            if (post == null || u == null || p.getOrDefault("comment_content", "").isEmpty()) {
                return fail("10004", "评论失败");
            }
            JsonObject c = Shop.comment(u, p.get("comment_content"));
            c.add("user_id", u.get("user_id"));
            Shop.arrayOf(post, "comments").add(c);
            return ok("评论成功", "");
        });
        s.on("delete_shaidan", p -> {
            JsonObject post = post(p.get("shaidan_id"));
            if (post == null) {
                JsonObject r = fail("10002", "晒单不存在");
                r.add("data", new JsonArray());
                return r;
            }
            posts.remove(post);
            return ok("删除成功", new JsonArray());
        });
    }
}
