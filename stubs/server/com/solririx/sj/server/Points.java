// Part of the backend stand-in (see SjServer): points, tasks, daily sign-in, the points shop, exchange records,
// share rewards, the invitation code and redeeming codes.
package com.solririx.sj.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.solririx.sj.server.SjServer.fail;
import static com.solririx.sj.server.SjServer.ok;

class Points {

    static int points(JsonObject u) {
        return u.get("integral").getAsInt();
    }

    /** Adds points and records where they came from. */
    static void add(JsonObject u, int score, String source) {
        u.addProperty("integral", points(u) + score);
        JsonObject record = new JsonObject();
        record.addProperty("create_time", SjServer.now());
        record.addProperty("integral_score", (score > 0 ? "+" : "") + score);
        record.addProperty("source_name", source);
        Shop.arrayOf(u, "exchanges").add(record);
    }

    private static String flag(boolean done) {
        return done ? "1" : "0";
    }

    static void register(final SjServer s) {
        s.on("integral", p -> {
            JsonObject u = s.user(p.get("u"));
            if (u == null) {
                return fail("2006", "用户不存在");
            }
            int received = 0;
            boolean ordered = false;
            for (JsonObject d : s.deals) {
                if (d.get("user_id").equals(u.get("user_id"))) {
                    ordered = true;
                    received += d.get("status").getAsString().equals("5") ? 1 : 0;
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("total_integral", String.valueOf(points(u)));
            d.addProperty("noob_task", "1");
            d.addProperty("is_perfect", flag(!u.get("gender").getAsString().isEmpty() && !u.get("birthday").getAsString().isEmpty()));
            d.addProperty("first_order", flag(ordered));
            d.addProperty("sign_exists", flag(SjServer.now().substring(0, 10).equals(u.has("signed") ? u.get("signed").getAsString() : "")));
            d.addProperty("update_photo", flag(u.get("head_img_url").getAsString().startsWith("http://images.example/")));
            d.addProperty("today_share", "3");
            d.addProperty("comment_shaidan", String.valueOf(Math.max(0, 3 - Bask.commentsToday(p.get("u")))));
            d.addProperty("is_shaidan", String.valueOf(received));
            return ok("成功", d);
        });
        s.on("sign_integral", p -> {
            JsonObject u = s.user(p.get("u"));
            String today = SjServer.now().substring(0, 10);
            if (u == null) {
                return fail("2006", "用户不存在");
            }
            if (u.has("signed") && u.get("signed").getAsString().equals(today)) {
                return fail("9001", "今天已经签到过了");
            }
            u.addProperty("signed", today);
            add(u, s.seed.get("sign_integral").getAsInt(), "每日签到");
            return ok("签到成功", String.valueOf(points(u)));
        });
        s.on("my_info", p -> {
            JsonObject u = s.user(p.get("u"));
            if (u == null) {
                return fail("2006", "用户不存在");
            }
            JsonObject d = new JsonObject();
            d.addProperty("integral", String.valueOf(points(u)));
            return ok("成功", d);
        });
        s.on("integral_mall", p -> {
            JsonObject d = new JsonObject();
            d.add("list", s.seed.getAsJsonArray("mall"));
            return ok("成功", d);
        });
        s.on("integral_exchange", p -> {
            JsonObject u = s.user(p.get("u"));
            JsonObject item = null;
            for (JsonElement e : s.seed.getAsJsonArray("mall")) {
                if (e.getAsJsonObject().get("mall_id").getAsString().equals(p.get("mall_id"))) {
                    item = e.getAsJsonObject();
                }
            }
            if (u == null || item == null || !item.get("available").getAsString().equals("0")) {
                return fail("9002", "该商品暂不能兑换");
            }
            int need = item.get("integral_need").getAsInt();
            if (points(u) < need) {
                return fail("9003", "积分不足");
            }
            add(u, -need, "兑换" + item.get("description").getAsString());
            Wallet.giveTicket(s, u, item.get("description").getAsString(), item.get("mall_name").getAsString());
            return ok("兑换成功", "");
        });
        s.on("exchange_record", p -> {
            JsonObject u = s.user(p.get("u"));
            List<JsonObject> list = new ArrayList<>();
            JsonArray records = u == null ? new JsonArray() : Shop.arrayOf(u, "exchanges");
            for (int i = records.size() - 1; i >= 0; i--) {
                list.add(records.get(i).getAsJsonObject());
            }
            return ok("成功", SjServer.page(list, p));
        });
        s.on("user_integrals", p -> {
            JsonObject u = s.user(p.get("u"));
            return u == null ? fail("2006", "用户不存在") : ok("成功", Shop.arrayOf(u, "share_rewards"));
        });
        s.on("user_info", p -> {
            JsonObject u = s.user(p.get("u"));
            if (u == null) {
                return fail("2006", "用户不存在");
            }
            JsonObject d = new JsonObject();
            d.add("invitation_code", u.get("invitation_code"));
            d.addProperty("integral", String.valueOf(points(u)));
            return ok("成功", d);
        });
        s.on("duihuan", p -> {
            JsonObject u = s.user(p.get("u"));
            JsonObject inviter = null;
            for (JsonObject o : s.users.values()) {
                if (o.get("invitation_code").getAsString().equalsIgnoreCase(p.getOrDefault("code", ""))) {
                    inviter = o;
                }
            }
            if (u == null || inviter == null || inviter == u) {
                return fail("9004", "兑换码不存在");
            }
            if (u.has("invited_by")) {
                return fail("9005", "您已经兑换过邀请码了");
            }
            u.add("invited_by", inviter.get("user_id"));
            int score = s.seed.get("invite_integral").getAsInt();
            add(u, score, "邀请码兑换");
            JsonObject reward = new JsonObject();
            reward.add("nickname", u.get("nickname"));
            reward.addProperty("content", "使用了您的邀请码");
            reward.addProperty("integral_score", String.valueOf(score));
            Shop.arrayOf(inviter, "share_rewards").add(reward);
            add(inviter, score, "邀请好友");
            JsonObject d = new JsonObject();
            d.addProperty("type", "0");
            d.addProperty("my_integral", String.valueOf(score));
            d.add("nickname", inviter.get("nickname"));
            return ok("兑换成功", d);
        });
    }
}
