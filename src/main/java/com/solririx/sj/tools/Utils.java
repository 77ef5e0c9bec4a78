/*
 * Device and account helpers: one private SharedPreferences file named "user" holds the login
 * reply, the phone number and a login flag, beside an MD5 helper for request signatures, a network
 * check, the screen width and a semicolon splitter. Login code saves through saveInfo,
 * saveUserInfo and saveIsLogin, and the readers fall back to "", null or 0 when nothing has been
 * saved.
 */
package com.solririx.sj.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class Utils {
    private static final String SP_NAME = "user";

    private static SharedPreferences getSp(Context context) {
        // Every accessor opens this one file name, so a key written by one method is visible to
        // all the others, and the tests read the same "user" file.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    //MD5签名,小写的十六进制
    public static String getMD5(String str) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte into 0-255 before formatting, so -1
                // prints "ff" and not a sign-extended value; each byte gives two characters, 32 in
                // all for MD5's 16 bytes.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are required on every Java platform, so this only turns the checked
            // exceptions into an unchecked one.
            throw new RuntimeException(e);
        }
    }

    //保存登录返回的用户信息(json)
    public static void saveInfo(Context context, String info) {
        // commit writes synchronously and returns only once the file is saved.
        getSp(context).edit().putString("info", info).commit();
    }

    //得到用户信息(json),没有时为""
    public static String getInfo(Context context) {
        return getSp(context).getString("info", "");
    }

    //保存手机号;密码不存明文,清除旧的
    public static void saveUserInfo(Context context, String username, String password) {
        // Both changes go into one commit, so no reader ever sees the new phone number next to an
        // older password.
        getSp(context).edit().putString("username", username).remove("password").commit();
    }

    //得到手机号(password 恒为""),没有时为null
    public static Map<String, String> getUserInfo(Context context) {
        SharedPreferences sp = getSp(context);
        // Checking contains first tells "never saved" (null) apart from a saved empty phone
        // number.
        if (!sp.contains("username")) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        map.put("username", sp.getString("username", ""));
        map.put("password", sp.getString("password", ""));
        return map;
    }

    //保存登录状态 1:已登录 0:未登录
    public static void saveIsLogin(Context context, int isLogin) {
        getSp(context).edit().putInt("is_login", isLogin).commit();
    }

    public static int getUserIsLogin(Context context) {
        // The default of 0 makes a fresh install read as logged out.
        return getSp(context).getInt("is_login", 0);
    }

    //网络状态 0:无网络
    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Any connected network, of any type, gives 1.
        return info != null && info.isConnected() ? 1 : 0;
    }

    //屏幕宽度(px)
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    //用";"分开的图片地址转成数组
    public static String[] convertStrToArray(String str) {
        // split drops trailing empty strings, so "a;b;" gives two items, while an empty input
        // gives one empty string.
        return str.split(";");
    }
}
