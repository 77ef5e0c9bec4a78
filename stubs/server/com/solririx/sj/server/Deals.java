// Part of the backend stand-in (see SjServer): paying a deal, its address, the order list, receipt, tracking.
package com.solririx.sj.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.solririx.sj.server.SjServer.fail;
import static com.solririx.sj.server.SjServer.ok;

class Deals {
    // status: 1 awaiting payment, 2 payment failed (time out), 3 paid, 4 shipped, 5 received, 6 basked

    static JsonObject find(SjServer s, String dealId) {
        for (JsonObject d : s.deals) {
            if (d.get("deal_id").getAsString().equals(dealId)) {
                return d;
            }
        }
        return null;
    }

    static JsonObject mine(SjServer s, Map<String, String> p) {
        JsonObject d = find(s, p.get("deal_id"));
        return d != null && d.get("user_id").getAsString().equals(p.get("u")) ? d : null;
    }

    /** WeChat's payment notice for a deal: it is paid and joins the won auctions. */
    static void paid(SjServer s, JsonObject deal) {
        deal.addProperty("status", "3");
        JsonObject u = s.user(deal.get("user_id").getAsString());
        JsonObject w = SjServer.copy(deal);
        w.add("nickname", u.get("nickname"));
        w.add("user_img_url", u.get("head_img_url"));
        w.add("buy_price", deal.get("before_price"));
        w.add("top_img_url", deal.get("head_img_url"));
        w.add("buy_time", deal.get("deal_time"));
        w.add("start_time", deal.get("join_time"));
        w.addProperty("up_users", Home.period(s, deal.get("period_id").getAsString()).get("up_users").getAsString());
        s.won.add(w);
    }

    /** The shop ships a paid order: express company, number and a first tracking entry. */
    static void ship(SjServer s, String dealId) {
        JsonObject deal = find(s, dealId);
        deal.addProperty("status", "4");
        deal.addProperty("express", "shentong");
        deal.addProperty("express_order", "ST" + dealId + "0001");
        JsonArray track = new JsonArray();
        JsonObject first = new JsonObject();
        first.addProperty("time", SjServer.now());
        first.addProperty("context", "商家已发货");
        track.add(first);
        deal.add("tracking", track);
    }

    private static String dealType(JsonObject d) {
        String st = d.get("status").getAsString();
        return st.equals("3") || st.equals("4") ? "1" : st.equals("5") || st.equals("6") ? "2" : "-";
    }

    static void register(final SjServer s) {
        s.on("buyresult", p -> {
            JsonObject deal = find(s, p.get("dealID"));
            JsonObject d = new JsonObject();
            if (deal == null || !deal.get("user_id").getAsString().equals(p.get("u"))) {
                return fail("7001", "订单不存在");
            }
            for (String k : new String[]{"deal_id", "real_name", "phone", "address"}) {
                d.add(k, deal.get(k));
            }
            return deal.get("status").getAsString().equals("1") ? ok("支付未完成，请稍后查看订单", d) : ok("成功", d);
        });
        s.on("deal_set_addr", p -> {
            JsonObject u = s.user(p.get("u"));
            JsonObject deal = mine(s, p);
            JsonObject a = u == null ? null : Address.find(u, p.get("address_id"));
            if (deal == null || a == null) {
                JsonObject r = fail("7002", "设置地址失败");
                r.add("data", new JsonArray());
                return r;
            }
            deal.add("real_name", a.get("real_name"));
            deal.add("phone", a.get("phone"));
            deal.addProperty("address", a.get("area").getAsString() + " " + a.get("address").getAsString());
            return ok("设置地址成功", Address.of(u));
        });
        s.on("deal_list", p -> {
            List<JsonObject> list = new ArrayList<>();
            String type = p.getOrDefault("deal_type", "0");
            for (int i = s.deals.size() - 1; i >= 0; i--) {
                JsonObject d = s.deals.get(i);
                if (d.get("user_id").getAsString().equals(p.get("u")) && (type.equals("0") || type.equals(dealType(d)))) {
                    list.add(d);
                }
            }
            return ok("成功", SjServer.page(list, p));
        });
        s.on("delete_deal", p -> {
            JsonObject deal = mine(s, p);
            if (deal == null) {
                return fail("7001", "订单不存在");
            }
            s.deals.remove(deal);
            return ok("删除成功", "");
        });
        s.on("ensure_get", p -> {
            JsonObject deal = mine(s, p);
            if (deal == null || !deal.get("status").getAsString().equals("4")) {
                return fail("7003", "订单还未发货");
            }
            deal.addProperty("status", "5");
            deal.addProperty("ensure_time", SjServer.now());
            return ok("确认收货成功", "");
        });
        s.on("refund", p -> mine(s, p) == null ? fail("7001", "订单不存在") : ok("申请退款成功", ""));
    }

    /** kuaidi100's answer for an express number: the recorded tracking, newest first. */
    static JsonObject kuaidi(SjServer s, Map<String, String> p) {
        JsonObject res = new JsonObject();
        JsonArray data = new JsonArray();
        String com = "";
        for (JsonObject d : s.deals) {
            if (d.get("express_order").getAsString().equals(p.get("kd_id")) && d.has("tracking")) {
                JsonArray track = d.getAsJsonArray("tracking");
                for (int i = track.size() - 1; i >= 0; i--) {
                    data.add(track.get(i));
                }
                com = d.get("express").getAsString();
            }
        }
        res.addProperty("message", "ok");
        res.addProperty("nu", p.getOrDefault("kd_id", ""));
        res.addProperty("com", com);
        res.addProperty("state", data.size() > 0 ? "0" : "6");
        res.add("data", data);
        return res;
    }
}
