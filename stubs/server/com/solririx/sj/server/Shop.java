// Part of the backend stand-in (see SjServer): wishes.
package com.solririx.sj.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.solririx.sj.server.SjServer.fail;
import static com.solririx.sj.server.SjServer.ok;

class Shop {
    static final List<JsonObject> wishes = new ArrayList<>();

    static JsonObject wish(String id) {
        for (JsonObject w : wishes) {
            if (w.get("wish_id").getAsString().equals(id)) {
                return w;
            }
        }
        return null;
    }

    static JsonArray arrayOf(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static JsonObject comment(JsonObject u, String text) {
        JsonObject c = new JsonObject();
        c.add("nickname", u.get("nickname"));
        c.add("head_img_url", u.get("head_img_url"));
        c.addProperty("comment", text);
        c.addProperty("create_time", SjServer.now());
        return c;
    }

    static void register(final SjServer s) {
        for (JsonElement e : s.seed.getAsJsonArray("wishes")) {
            JsonObject w = SjServer.copy(e.getAsJsonObject());
            w.addProperty("wish_id", s.newId());
            w.addProperty("user_id", "0");
            w.addProperty("introduction", w.get("wish_commodity_name").getAsString());
            w.addProperty("create_time", SjServer.now());
            w.addProperty("nickname", "速降");
            w.addProperty("head_img_url", "http://localhost:" + SjServer.PORT + "/img/head.png");
            w.addProperty("img_url", "http://localhost:" + SjServer.PORT + "/img/wish.png");
            w.addProperty("status", w.get("up_num").getAsInt() >= 100 ? "5" : "1");
            wishes.add(w);
        }
        s.on("wish_list", p -> {
            List<JsonObject> open = new ArrayList<>();
            for (int i = wishes.size() - 1; i >= 0; i--) {
                if (!wishes.get(i).get("status").getAsString().equals("5")) {
                    open.add(wishes.get(i));
                }
            }
            List<JsonObject> top = new ArrayList<>(wishes);
            top.sort((a, b) -> b.get("up_num").getAsInt() - a.get("up_num").getAsInt());
            JsonObject d = SjServer.page(open, p);
            JsonArray three = new JsonArray();
            for (int i = 0; i < 3; i++) {
                three.add(top.get(i));
            }
            d.add("first_three", three);
            return ok("成功", d);
        });
        s.on("my_wish_list", p -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject w : wishes) {
                if (w.get("user_id").getAsString().equals(p.get("u"))) {
                    mine.add(w);
                }
            }
            return ok("成功", SjServer.page(mine, p));
        });
        s.on("wish_commedity_list", p -> ok("成功", s.seed.getAsJsonArray("wish_goods")));
        s.on("wish_resaon", p -> ok("成功", s.seed.getAsJsonArray("wish_reasons")));
        s.on("make_new_wish", p -> {
            JsonObject u = s.user(p.get("u"));
            JsonObject goods = null;
            for (JsonElement e : s.seed.getAsJsonArray("wish_goods")) {
                if (e.getAsJsonObject().get("wish_commodity_id").getAsString().equals(p.get("wish_commodity_id"))) {
                    goods = e.getAsJsonObject();
                }
            }
            if (u == null || goods == null || p.getOrDefault("wish_reason", "").isEmpty()) {
                return fail("8001", "请选择商品并填写理由");
            }
            JsonObject w = new JsonObject();
            w.addProperty("wish_id", s.newId());
            w.add("user_id", u.get("user_id"));
            w.add("wish_commodity_name", goods.get("wish_commodity_name"));
            w.add("introduction", goods.get("wish_commodity_name"));
            w.addProperty("wish_reason", p.get("wish_reason"));
            w.addProperty("up_num", "0");
            w.addProperty("create_time", SjServer.now());
            w.add("nickname", u.get("nickname"));
            w.add("head_img_url", u.get("head_img_url"));
            w.addProperty("img_url", "http://localhost:" + SjServer.PORT + "/img/wish.png");
            w.add("original_price", goods.get("original_price"));
            w.addProperty("status", "1");
            wishes.add(w);
            return ok("发起心愿成功", "");
        });
        s.on("pro_wish", p -> {
            JsonObject w = wish(p.get("wish_id"));
            if (w == null || s.user(p.get("u")) == null) {
                return fail("8002", "心愿不存在");
            }
            JsonArray ups = arrayOf(w, "up_users");
            com.google.gson.JsonPrimitive u = new com.google.gson.JsonPrimitive(p.get("u"));
            if (ups.contains(u)) {
                return fail("8003", "您已经顶过这个心愿了");
            }
            ups.add(u);
            int num = w.get("up_num").getAsInt() + 1;
            w.addProperty("up_num", String.valueOf(num));
            if (num >= 100) {
                w.addProperty("status", "5");
            }
            return ok("点赞成功", "");
        });
        s.on("wish_comment", p -> {
            JsonObject w = wish(p.get("wish_id"));
            if (w == null) {
                return fail("8002", "心愿不存在");
            }
            List<JsonObject> list = new ArrayList<>();
            JsonArray comments = arrayOf(w, "comments");
            for (int i = comments.size() - 1; i >= 0; i--) {
                list.add(comments.get(i).getAsJsonObject());
            }
            return ok("成功", SjServer.page(list, p));
        });
        s.on("make_comment_in_wish", p -> {
            JsonObject w = wish(p.get("wish_id"));
            JsonObject u = s.user(p.get("u"));
            if (w == null || u == null || p.getOrDefault("comment_content", "").isEmpty()) {
                return fail("8004", "评论失败");
            }
            arrayOf(w, "comments").add(comment(u, p.get("comment_content")));
            return ok("评论成功", "");
        });
        s.on("wish_about", p -> {
            JsonObject w = wish(p.get("wish_id"));
            if (w == null) {
                return fail("8002", "心愿不存在");
            }
            List<JsonObject> top = new ArrayList<>(wishes);
            top.sort((a, b) -> b.get("up_num").getAsInt() - a.get("up_num").getAsInt());
            JsonArray hotest = new JsonArray();
            JsonArray relate = new JsonArray();
            for (JsonObject o : top) {
                if (o != w && hotest.size() < 3) {
                    hotest.add(o);
                }
                if (o != w && o.get("wish_commodity_name").equals(w.get("wish_commodity_name"))) {
                    relate.add(o);
                }
            }
            JsonObject d = new JsonObject();
            d.add("hotest_wishes", hotest);
            d.add("relate_wishes", relate);
            return ok("成功", d);
        });
        s.on("finished_wish_list", p -> {
            List<JsonObject> done = new ArrayList<>();
            for (JsonObject w : wishes) {
                if (w.get("status").getAsString().equals("5")) {
                    done.add(w);
                }
            }
            return ok("成功", SjServer.page(done, p));
        });
        s.on("list_wish_user", p -> {
            JsonArray joined = new JsonArray();
            for (JsonObject w : wishes) {
                if (w.has("up_users") && w.getAsJsonArray("up_users").contains(new com.google.gson.JsonPrimitive(p.get("u")))) {
                    joined.add(w);
                }
            }
            return ok("成功", joined);
        });
    }
}
