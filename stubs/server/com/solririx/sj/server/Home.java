// Part of the backend stand-in (see SjServer): the auction periods, follows, the room, deals and history.
package com.solririx.sj.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.solririx.sj.server.SjServer.fail;
import static com.solririx.sj.server.SjServer.ok;

class Home {

    static JsonObject period(SjServer s, String id) {
        for (JsonObject p : s.periods) {
            if (p.get("period_id").getAsString().equals(id)) {
                return p;
            }
        }
        return null;
    }

    static JsonArray follows(JsonObject u) {
        if (!u.has("follows")) {
            u.add("follows", new JsonArray());
        }
        return u.getAsJsonArray("follows");
    }

    static boolean running(JsonObject p, long now) throws Exception {
        return parse(p.get("start_time").getAsString()) <= now && now < parse(p.get("end_time").getAsString());
    }

    static long parse(String t) throws Exception {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t).getTime();
    }

    /** The live price: the original price falling linearly to 0 at end_time. */
    static double price(JsonObject p, long now) throws Exception {
        long start = parse(p.get("start_time").getAsString());
        long end = parse(p.get("end_time").getAsString());
        return Math.max(0, p.get("original_price").getAsDouble() * (end - now) / (end - start));
    }

    static void register(final SjServer s) {
        s.on("main_page", p -> {
            JsonObject u = s.user(p.getOrDefault("u", "0"));
            JsonArray follows = u == null ? new JsonArray() : follows(u);
            boolean onlyMine = "1".equals(p.get("my_follow"));
            JsonArray list = new JsonArray();
            long now = System.currentTimeMillis();
            for (JsonObject period : s.periods) {
                if (period.has("deal_id") || now >= parseQuiet(period.get("end_time").getAsString())) {
                    continue;
                }
                JsonObject item = SjServer.copy(period);
                boolean followed = follows.contains(period.get("period_id"));
                if (onlyMine && !followed) {
                    continue;
                }
                item.addProperty("status", now >= parseQuiet(period.get("start_time").getAsString()) ? "2" : "1");
                item.addProperty("is_follow", followed ? "1" : "0");
                item.addProperty("now_price", String.format("%.2f", priceQuiet(period, now)));
                item.addProperty("current_time", SjServer.time(now));
                list.add(item);
            }
            JsonObject d = new JsonObject();
            d.addProperty("follow_num", String.valueOf(follows.size()));
            d.add("next_period_list", list);
            return ok("成功", d);
        });
        s.on("main_page_head", p -> {
            JsonArray list = new JsonArray();
            for (int i = Math.max(0, s.won.size() - 3); i < s.won.size(); i++) {
                list.add(s.won.get(i));
            }
            return ok("成功", list);
        });
        s.on("add_notify", p -> follow(s, p, true));
        s.on("add_delete", p -> follow(s, p, false));
    }

    private static JsonObject follow(SjServer s, java.util.Map<String, String> p, boolean add) {
        JsonObject u = s.user(p.get("u"));
        if (u == null || period(s, p.get("period_id")) == null) {
            JsonObject r = fail("3001", "提醒设置失败");
            r.addProperty("data", 0);
            return r;
        }
        JsonArray follows = follows(u);
        JsonElement id = new com.google.gson.JsonPrimitive(p.get("period_id"));
        if (add && !follows.contains(id)) {
            follows.add(id);
        } else if (!add) {
            follows.remove(id);
        }
        return ok(add ? "设置提醒成功" : "取消提醒成功", follows.size());
    }

    static long parseQuiet(String t) {
        try {
            return parse(t);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static double priceQuiet(JsonObject p, long now) {
        try {
            return price(p, now);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
