// Part of the backend stand-in (see SjServer): sign-up, sign-in, passwords and the profile.
package com.solririx.sj.server;

import com.google.gson.JsonObject;

import java.util.Random;

import static com.solririx.sj.server.SjServer.fail;
import static com.solririx.sj.server.SjServer.ok;

class Account {
    private static final Random RANDOM = new Random();

    static JsonObject newUser(SjServer s, String phone, String password) {
        JsonObject u = new JsonObject();
        String id = s.newId();
        u.addProperty("user_id", id);
        u.addProperty("nickname", "用户" + phone.substring(phone.length() - 4));
        u.addProperty("phone", phone);
        u.addProperty("head_img_url", "http://localhost:" + SjServer.PORT + "/img/head.png");
        u.addProperty("gender", "");
        u.addProperty("birthday", "");
        u.addProperty("password", password);
        u.addProperty("integral", s.seed.get("register_integral").getAsInt());
        u.addProperty("wallet", "0.00");
        u.addProperty("invitation_code", "SJ" + (1000 + Integer.parseInt(id)));
        s.users.put(id, u);
        return loginData(u);
    }

    /** What login_by_phone gives back: the six user fields the app saves. */
    static JsonObject loginData(JsonObject u) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"user_id", "nickname", "phone", "head_img_url", "gender", "birthday"}) {
            d.add(k, u.get(k));
        }
        return d;
    }

    private static String sendCode(SjServer s, String phone) {
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        s.smsCodes.put(phone, code);
        return code;
    }

    private static boolean codeOk(SjServer s, String phone, String code) {
        return code != null && code.equals(s.smsCodes.get(phone));
    }

    static void register(final SjServer s) {
        s.on("get_reg_sms_code", p -> {
            String phone = p.getOrDefault("phone", "");
            if (phone.length() != 11) {
                return fail("2001", "手机号格式不正确");
            }
            if (s.userByPhone(phone) != null) {
                return fail("2002", "该手机号已注册");
            }
            sendCode(s, phone);
            return ok("验证码已发送", "");
        });
        s.on("reg_user_by_phone", p -> {
            String phone = p.getOrDefault("phone", "");
            if (s.userByPhone(phone) != null) {
                return fail("2002", "该手机号已注册");
            }
            if (!codeOk(s, phone, p.get("sms_code"))) {
                return fail("2003", "验证码错误");
            }
            s.smsCodes.remove(phone);
            newUser(s, phone, p.getOrDefault("password", ""));
            Wallet.giveTicket(s, s.userByPhone(phone), "10元定金券", "10");
            return ok("注册成功", "");
        });
        s.on("login_by_phone", p -> {
            JsonObject u = s.userByPhone(p.getOrDefault("phone", ""));
            if (u == null) {
                return fail("2004", "该手机号未注册");
            }
            if (!u.get("password").getAsString().equals(p.get("password"))) {
                return fail("2005", "密码错误");
            }
            return ok("登录成功", loginData(u));
        });
        s.on("get_forgetten_sme_code", p -> {
            String phone = p.getOrDefault("phone", "");
            if (s.userByPhone(phone) == null) {
                return fail("2004", "该手机号未注册");
            }
            sendCode(s, phone);
            return ok("验证码已发送", "");
        });
        s.on("change_password_by_sms_code", p -> {
            String phone = p.getOrDefault("phone", "");
            JsonObject u = s.userByPhone(phone);
            if (u == null || !codeOk(s, phone, p.get("sms_code"))) {
                return fail("2003", "验证码错误");
            }
            s.smsCodes.remove(phone);
            u.addProperty("password", p.get("new_password"));
            return ok("修改成功", "");
        });
        s.on("change_password", p -> {
            JsonObject u = s.user(p.get("u"));
            if (u == null) {
                return fail("2006", "用户不存在");
            }
            if (!u.get("password").getAsString().equals(p.get("old_password"))) {
                return fail("2007", "原密码错误");
            }
            u.addProperty("password", p.get("new_password"));
            return ok("修改成功", "");
        });
        s.on("update_user_info", p -> {
            JsonObject u = s.user(p.get("u"));
            if (u == null) {
                return fail("2006", "用户不存在");
            }
            for (String k : new String[]{"nickname", "head_img_url", "gender", "birthday"}) {
                u.addProperty(k, p.getOrDefault(k, ""));
            }
            return ok("修改成功", "");
        });
    }
}
