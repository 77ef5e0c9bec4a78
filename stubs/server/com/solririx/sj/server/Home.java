// Part of the backend stand-in (see SjServer): the auction periods, follows, the room, deals and history.
package com.solririx.sj.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.solririx.sj.server.SjServer.fail;
import static com.solririx.sj.server.SjServer.ok;

class Home {
    static final int PAY_SECONDS = 60;

    static JsonObject period(SjServer s, String id) {
        for (JsonObject p : s.periods) {
            if (p.get("period_id").getAsString().equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** The goods' page that a period's detail_url names: its name and picture. */
    static String detailPage(JsonObject p) {
        if (p == null) {
            return "<html><body>商品不存在</body></html>";
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + p.get("name").getAsString() + "</title></head><body><h1>"
                + p.get("name").getAsString() + "</h1><img src=\"" + p.get("detail_img_url").getAsString() + "\" width=\"100%\"></body></html>";
    }

    static JsonArray follows(JsonObject u) {
        return Shop.arrayOf(u, "follows");
    }

    static long parse(String t) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t).getTime();
        } catch (java.text.ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /** The live price: the original price falling linearly to 0 at end_time. */
    static double price(JsonObject p, long now) {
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
            List<JsonObject> byStart = new ArrayList<>(s.periods);
            byStart.sort((a, b) -> a.get("start_time").getAsString().compareTo(b.get("start_time").getAsString()));
            for (JsonObject period : byStart) {
                if (period.has("deal_id") || now >= parse(period.get("end_time").getAsString())) {
                    continue;
                }
                JsonObject item = SjServer.copy(period);
                boolean followed = follows.contains(period.get("period_id"));
                if (onlyMine && !followed) {
                    continue;
                }
                item.addProperty("status", now >= parse(period.get("start_time").getAsString()) ? "2" : "1");
                item.addProperty("is_follow", followed ? "1" : "0");
                item.addProperty("now_price", String.format("%.2f", price(period, now)));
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
        s.on("join_question", p -> {
            JsonObject u = s.user(p.get("u"));
            JsonObject period = period(s, p.get("period_id"));
            if (u == null || period == null) {
                return fail("2006", "用户不存在");
            }
            if (Address.of(u).size() == 0) {
                return fail("2703", "您还没有收货地址，请先添加收货地址");
            }
            if (period.has("deal_id") || !running(period)) {
                return fail("2700", "本场已结束，请看看其他场次");
            }
            return ok("可以进场", "");
        });
        s.on("current_period_buy_list", p -> {
            JsonObject period = period(s, p.get("period_id"));
            if (period == null) {
                return fail("3002", "场次不存在");
            }
            JsonObject d = new JsonObject();
            d.addProperty("up_user", period.get("up_users").getAsString());
            d.addProperty("like_num", period.get("like_num").getAsString());
            String status = "-1";
            JsonArray list = new JsonArray();
            for (JsonObject deal : s.deals) {
                if (deal.get("period_id").getAsString().equals(p.get("period_id"))) {
                    JsonObject u = s.user(deal.get("user_id").getAsString());
                    JsonObject item = new JsonObject();
                    item.add("nickname", u.get("nickname"));
                    item.add("head_img_url", u.get("head_img_url"));
                    item.add("buy_price", deal.get("before_price"));
                    item.addProperty("status", deal.get("status").getAsString().equals("1") ? "0" : "3");
                    list.add(item);
                    if (deal.get("user_id").getAsString().equals(p.get("u")) && deal.get("status").getAsString().equals("1")) {
                        status = "0";
                    }
                }
            }
            d.addProperty("u_status", status);
            d.add("list", list);
            return ok("成功", d);
        });
        s.on("add_like", p -> {
            JsonObject period = period(s, p.get("period_id"));
            JsonObject u = s.user(p.get("u"));
            if (period == null || u == null) {
                return fail("3003", "点赞失败");
            }
            JsonObject likes = likes(u);
            if (likes.has(p.get("period_id"))) {
                return fail("3004", "您已经喜欢过了");
            }
            likes.addProperty(p.get("period_id"), true);
            period.addProperty("like_num", String.valueOf(period.get("like_num").getAsInt() + 1));
            JsonObject d = new JsonObject();
            d.addProperty("likeNum", period.get("like_num").getAsInt());
            return ok("成功", d);
        });
        s.on("deal_question", p -> {
            JsonObject u = s.user(p.get("u"));
            if (u == null) {
                return fail("2006", "用户不存在");
            }
            JsonObject d = new JsonObject();
            d.addProperty("deal_ticket_num", String.valueOf(Wallet.tickets(u).size()));
            d.addProperty("wallet", u.get("wallet").getAsString());
            d.addProperty("user_already_make_a_deal", "0");
            return ok("成功", d);
        });
        s.on("do_deal", p -> doDeal(s, p));
        s.on("speedjump_history", p -> ok("成功", SjServer.page(historyNewestFirst(s), p)));
        s.on("add_notify", p -> follow(s, p, true));
        s.on("add_delete", p -> follow(s, p, false));
    }

    private static JsonObject likes(JsonObject u) {
        if (!u.has("likes")) {
            u.add("likes", new JsonObject());
        }
        return u.getAsJsonObject("likes");
    }

    private static List<JsonObject> historyNewestFirst(SjServer s) {
        List<JsonObject> list = new ArrayList<>(s.won);
        Collections.reverse(list);
        return list;
    }

    static boolean running(JsonObject p) {
        long now = System.currentTimeMillis();
        return parse(p.get("start_time").getAsString()) <= now && now < parse(p.get("end_time").getAsString());
    }

    /** Seconds left to pay an unpaid deal, counted down from its deal_time. */
    private static long remainSeconds(JsonObject deal) {
        return Math.max(0, PAY_SECONDS - (System.currentTimeMillis() - parse(deal.get("deal_time").getAsString())) / 1000);
    }

    /** An unpaid deal whose time is out fails (status 2), and its period can be bought again. */
    static void expire(SjServer s) {
        for (JsonObject deal : s.deals) {
            if (deal.get("status").getAsString().equals("1") && remainSeconds(deal) == 0) {
                deal.addProperty("status", "2");
                period(s, deal.get("period_id").getAsString()).remove("deal_id");
            }
        }
    }

    /** Knocks the period down to the user at the live price; the deposit is a ticket or 10 from the wallet.
     *  The buyer's own unpaid deal is answered again with the seconds left to pay. */
    private static JsonObject doDeal(SjServer s, Map<String, String> p) {
        JsonObject u = s.user(p.get("u"));
        JsonObject period = period(s, p.get("period_id"));
        if (u == null || period == null) {
            return fail("2006", "用户不存在");
        }
        JsonObject own = period.has("deal_id") ? Deals.find(s, period.get("deal_id").getAsString()) : null;
        if (own != null && own.get("user_id").equals(u.get("user_id")) && own.get("status").getAsString().equals("1")) {
            own.addProperty("remain_seconds", String.valueOf(remainSeconds(own)));
            return ok("拍下成功", own);
        }
        if (period.has("deal_id") || !running(period)) {
            return fail("2700", "本场已结束，请看看其他场次");
        }
        double price = Math.round(price(period, System.currentTimeMillis()) * 100) / 100.0;
        double deposit;
        String by = p.get("deal_by");
        if ("1".equals(by) && Wallet.tickets(u).size() > 0) {
            deposit = Wallet.tickets(u).remove(0).getAsJsonObject().get("ticket_price").getAsDouble();
        } else if ("2".equals(by) && Wallet.balance(u) >= 10) {
            deposit = 10;
            Wallet.setBalance(u, Wallet.balance(u) - 10);
        } else {
            return fail("3005", "您的余额不足10元，请及时充值！");
        }
        deposit = Math.min(deposit, price);
        JsonObject deal = new JsonObject();
        String id = s.newId();
        deal.addProperty("deal_id", id);
        deal.addProperty("user_id", u.get("user_id").getAsString());
        deal.add("period_id", period.get("period_id"));
        deal.add("commodity_id", period.get("commodity_id"));
        deal.add("name", period.get("name"));
        deal.add("head_img_url", period.get("head_img_url"));
        deal.add("original_price", period.get("original_price"));
        deal.addProperty("before_price", String.format("%.2f", price));
        deal.addProperty("buy_price", String.format("%.2f", price - deposit));
        deal.addProperty("deal_by", by);
        deal.addProperty("wallet", u.get("wallet").getAsString());
        deal.addProperty("remain_seconds", String.valueOf(PAY_SECONDS));
        deal.addProperty("remain_wait_seconds", "0");
        deal.addProperty("join_time", period.get("start_time").getAsString());
        deal.addProperty("deal_time", SjServer.now());
        deal.addProperty("status", "1");
        for (String k : new String[]{"real_name", "phone", "address", "express", "express_order", "ensure_time"}) {
            deal.addProperty(k, "");
        }
        s.deals.add(deal);
        period.addProperty("deal_id", id);
        return ok("拍下成功", deal);
    }

    private static JsonObject follow(SjServer s, Map<String, String> p, boolean add) {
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
}
