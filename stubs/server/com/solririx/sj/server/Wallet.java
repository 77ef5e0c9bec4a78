// Part of the backend stand-in (see SjServer): the wallet, deposit tickets, withdrawals and WeChat prepay orders.
package com.solririx.sj.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import static com.solririx.sj.server.SjServer.fail;
import static com.solririx.sj.server.SjServer.ok;

class Wallet {
    static final Map<String, JsonObject> prepays = new HashMap<>();   // out_trade_no -> order

    static JsonArray tickets(JsonObject u) {
        return Shop.arrayOf(u, "tickets");
    }

    /** A deposit ticket of this value for the user, good for 30 days. */
    static void giveTicket(SjServer s, JsonObject u, String name, String price) {
        JsonObject ticket = new JsonObject();
        ticket.addProperty("ticket_id", s.newId());
        ticket.addProperty("ticket_name", name);
        ticket.addProperty("ticket_price", price);
        ticket.addProperty("ticket_description", "拍下时抵扣定金");
        ticket.addProperty("get_time", SjServer.now());
        ticket.addProperty("ticket_deadline", SjServer.time(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        ticket.addProperty("num", "1");
        ticket.addProperty("over_price_use", "0");
        ticket.addProperty("ticket_img_url", "http://localhost:" + SjServer.PORT + "/img/ticket.png");
        tickets(u).add(ticket);
    }

    static double balance(JsonObject u) {
        return u.get("wallet").getAsDouble();
    }

    static void setBalance(JsonObject u, double value) {
        u.addProperty("wallet", String.format("%.2f", value));
    }

    /** WeChat's payment notice to the shop: the prepay order was paid. A recharge credits the wallet. */
    static void confirm(SjServer s, String outTradeNo) {
        JsonObject deal = Deals.find(s, outTradeNo);
        if (deal != null) {
            Deals.paid(s, deal);
            return;
        }
        JsonObject order = prepays.get(outTradeNo);
        order.addProperty("paid", true);
        if (outTradeNo.startsWith("recharge_")) {
            JsonObject u = s.user(outTradeNo.split("_")[1]);
            setBalance(u, balance(u) + order.get("fee").getAsDouble());
        }
    }

    static void register(final SjServer s) {
        s.on("my_wallet", p -> {
            JsonObject u = s.user(p.get("u"));
            return u == null ? fail("2006", "用户不存在") : ok("成功", u.get("wallet").getAsString());
        });
        s.on("my_tickets", p -> {
            JsonObject u = s.user(p.get("u"));
            if (u == null) {
                return fail("2006", "用户不存在");
            }
            JsonObject d = new JsonObject();
            d.add("list", tickets(u));
            return ok("成功", d);
        });
        s.on("withdraw", p -> {
            JsonObject u = s.user(p.get("u"));
            double money;
            try {
                money = Double.parseDouble(p.get("money"));
            } catch (Exception e) {
                return fail("6001", "提现金额不正确");
            }
            if (u == null || money <= 0 || money > balance(u)) {
                return fail("6002", "余额不足");
            }
            setBalance(u, balance(u) - money);
            return ok("提现申请已提交", "");
        });
        s.on("wxpays", p -> {
            JsonObject order = new JsonObject();
            order.addProperty("fee", p.get("fee"));
            order.addProperty("attach", p.get("attach"));
            order.addProperty("paid", false);
            prepays.put(p.get("out_trade_no"), order);
            JsonObject d = new JsonObject();
            d.addProperty("appid", "wx-standin");
            d.addProperty("prepay_id", "wx" + s.newId());
            d.addProperty("nonce_str", SjServer.md5(p.get("out_trade_no")).substring(0, 16));
            d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            d.addProperty("sign", SjServer.md5(d.get("prepay_id").getAsString() + SjServer.CONVENTION));
            return ok("成功", d);
        });
    }
}
