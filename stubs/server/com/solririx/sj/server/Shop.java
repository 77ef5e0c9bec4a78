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
            for (JsonObject w : wishes) {
                if (!w.get("status").getAsString().equals("5")) {
                    open.add(w);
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
