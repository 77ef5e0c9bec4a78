// Part of the backend stand-in (see SjServer): delivery addresses.
package com.solririx.sj.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static com.solririx.sj.server.SjServer.fail;
import static com.solririx.sj.server.SjServer.ok;

class Address {

    static JsonArray of(JsonObject u) {
        return Shop.arrayOf(u, "addresses");
    }

    static JsonObject find(JsonObject u, String id) {
        for (JsonElement e : of(u)) {
            if (e.getAsJsonObject().get("address_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void setDefault(JsonObject u, String id) {
        for (JsonElement e : of(u)) {
            JsonObject a = e.getAsJsonObject();
            a.addProperty("default_id", a.get("address_id").getAsString().equals(id) ? "1" : "0");
        }
    }

    private static void fill(JsonObject a, Map<String, String> p) {
        for (String k : new String[]{"real_name", "phone", "address", "area", "zipcode"}) {
            a.addProperty(k, p.getOrDefault(k, ""));
        }
    }

    static void register(final SjServer s) {
        s.on("addr_list", p -> {
            JsonObject u = s.user(p.get("u"));
            return u == null ? fail("2006", "用户不存在") : ok("成功", of(u));
        });
        s.on("add_addr", p -> {
            JsonObject u = s.user(p.get("u"));
            if (u == null) {
                return fail("2006", "用户不存在");
            }
            JsonObject a = new JsonObject();
            String id = s.newId();
            a.addProperty("address_id", id);
            fill(a, p);
            a.addProperty("default_id", "0");
            of(u).add(a);
            if (of(u).size() == 1 || "1".equals(p.get("default"))) {
                setDefault(u, id);
            }
            return ok("保存成功", "");
        });
        s.on("modify_addr", p -> {
            JsonObject u = s.user(p.get("u"));
            JsonObject a = u == null ? null : find(u, p.get("address_id"));
            if (a == null) {
                return fail("5001", "地址不存在");
            }
            fill(a, p);
            if ("1".equals(p.get("default"))) {
                setDefault(u, a.get("address_id").getAsString());
            }
            return ok("保存成功", "");
        });
        s.on("set_default_addr", p -> {
            JsonObject u = s.user(p.get("u"));
            if (u == null || find(u, p.get("address_id")) == null) {
                return fail("5001", "地址不存在");
            }
            setDefault(u, p.get("address_id"));
            return ok("修改成功", "");
        });
        s.on("delete_addr", p -> {
            JsonObject u = s.user(p.get("u"));
            JsonObject a = u == null ? null : find(u, p.get("address_id"));
            if (a == null) {
                return fail("5001", "地址不存在");
            }
            of(u).remove(a);
            return ok("删除成功", "");
        });
    }
}
