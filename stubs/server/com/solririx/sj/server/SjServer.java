// Stand-in for the SJ app's backend, which can't be had here. It runs on this machine at the port that
// Constant.SERVER_ADDRESS names and answers the app's requests from in-memory state seeded from
// sj-seed.json. SERVER_ADDRESS endpoints ("/app.do?cmd=<name>") answer {code, message, data};
// SERVER_ADDRESS1 ones ("/sj/<name>") answer {code, content, data}. What only a person or a third party
// does (reading the SMS code, WeChat's payment notice, the shop shipping an order) is a plain Java call.
// Run alone with: java com.solririx.sj.server.SjServer
package com.solririx.sj.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;

public class SjServer {
    public static final int PORT = 8090;
    public static final String CONVENTION = "solririx_sj_2016";
    static final String QINIU_AK = "standin-ak";
    static final String QINIU_SK = "standin-sk";
    private static final Set<String> UNSIGNED = new HashSet<>(Arrays.asList(
            "login_by_phone", "get_reg_sms_code", "reg_user_by_phone", "main_page_head", "qn_token",
            "wish_commedity_list", "wish_resaon"));

    private static SjServer instance;
    private HttpServer http;
    private final Map<String, Function<Map<String, String>, JsonObject>> handlers = new HashMap<>();
    final JsonObject seed;
    final Map<String, JsonObject> users = new LinkedHashMap<>();        // user_id -> user
    final Map<String, String> smsCodes = new HashMap<>();               // phone -> code
    final List<JsonObject> periods = new ArrayList<>();
    final List<JsonObject> won = new ArrayList<>();
    final List<JsonObject> deals = new ArrayList<>();
    /** The query strings of the requests received, in order (what a URL carried). */
    public final List<String> queries = Collections.synchronizedList(new ArrayList<>());
    int nextId = 1;

    /** Starts the server once for the whole test run; later calls give the running one. */
    public static synchronized SjServer start() throws Exception {
        if (instance == null) {
            instance = new SjServer();
        }
        return instance;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("SJ backend stand-in on http://localhost:" + PORT);
    }

    private SjServer() throws Exception {
        InputStream in = SjServer.class.getResourceAsStream("/sj-seed.json");
        seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        seedPeriods();
        Account.register(this);
        Home.register(this);
        Shop.register(this);
        Address.register(this);
        Wallet.register(this);
        Qiniu.register(this);
        Deals.register(this);
        Points.register(this);
        Bask.register(this);
        http = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    void on(String name, Function<Map<String, String>, JsonObject> handler) {
        handlers.put(name, handler);
    }

    // ---------- shop-side and person-side acts, called by tests ----------

    /** The SMS code the server sent to this phone (what the user reads on the phone). */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** WeChat's payment notice for a prepay order (stands for the user paying in WeChat). */
    public synchronized void confirmPayment(String outTradeNo) {
        Wallet.confirm(this, outTradeNo);
    }

    /** The out_trade_no of the newest prepay order that starts with the prefix. */
    public synchronized String lastTradeNo(String prefix) {
        String last = null;
        for (String no : Wallet.prepays.keySet()) {
            if (no.startsWith(prefix) && (last == null || no.compareTo(last) > 0)) {
                last = no;
            }
        }
        return last;
    }

    public synchronized JsonObject periodByName(String name) {
        for (JsonObject p : periods) {
            if (p.get("name").getAsString().equals(name)) {
                return p;
            }
        }
        return null;
    }

    /** Another buyer knocks the period down (what a second user does on their own phone). */
    public synchronized void knockDown(String periodId) {
        JsonObject buyer = createUser("1" + (3000000000L + nextId), "buyer1");
        buy(buyer.get("user_id").getAsString(), periodId);
    }

    /** Another user makes a wish on their own phone. */
    public synchronized void makeWishAsAnotherUser(String commodityId, String reason) {
        JsonObject other = createUser("1" + (3100000000L + nextId), "other1");
        Map<String, String> p = new TreeMap<>();
        p.put("u", other.get("user_id").getAsString());
        p.put("wish_commodity_id", commodityId);
        p.put("wish_reason", reason);
        handlers.get("make_new_wish").apply(p);
    }

    /** The user bought, received and basked goods earlier; gives the post's id. */
    public synchronized String bask(String userId, String comment, String images) {
        String dealId = buy(userId, addPeriod("晒单商品" + nextId, "88.00", -10, 50).get("period_id").getAsString());
        confirmPayment(dealId);
        Deals.find(this, dealId).addProperty("status", "5");
        Map<String, String> p = new TreeMap<>();
        p.put("u", userId);
        p.put("deal_id", dealId);
        p.put("comment_content", comment);
        p.put("img_url_list", images);
        handlers.get("make_shaidan").apply(p);
        return Bask.posts.get(Bask.posts.size() - 1).get("shaidan_id").getAsString();
    }

    public synchronized JsonObject post(String shaidanId) {
        return Bask.post(shaidanId);
    }

    /** The user bought the period earlier, with 10 from the wallet; gives the deal id. */
    public synchronized String buy(String userId, String periodId) {
        JsonObject u = user(userId);
        u.addProperty("wallet", String.format("%.2f", Wallet.balance(u) + 10));
        Map<String, String> p = new TreeMap<>();
        p.put("u", userId);
        p.put("period_id", periodId);
        p.put("deal_by", "2");
        return handlers.get("do_deal").apply(p).getAsJsonObject("data").get("deal_id").getAsString();
    }

    public synchronized JsonObject wish(String wishId) {
        return Shop.wish(wishId);
    }

    /** The shop ships a paid order (express company, number, first tracking entry). */
    public synchronized void ship(String dealId) {
        Deals.ship(this, dealId);
    }

    /** A later tracking entry for a shipped order. */
    public synchronized void track(String dealId, String context) {
        JsonObject entry = new JsonObject();
        entry.addProperty("time", now());
        entry.addProperty("context", context);
        Deals.find(this, dealId).getAsJsonArray("tracking").add(entry);
    }

    public synchronized JsonObject deal(String dealId) {
        return Deals.find(this, dealId);
    }

    /** The bytes uploaded to the stand-in's Qiniu under this key, or null. */
    public byte[] uploaded(String key) {
        return Qiniu.files.get(key);
    }

    public JsonObject user(String userId) {
        return users.get(userId);
    }

    public JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) {
            if (u.get("phone").getAsString().equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** What login_by_phone would give this user. */
    public JsonObject loginData(String userId) {
        return Account.loginData(user(userId));
    }

    /** Makes a user directly, as if registered and logged in before; returns the login data the app saves. */
    public JsonObject createUser(String phone, String password) {
        return Account.newUser(this, phone, password);
    }

    // ---------- HTTP ----------

    private void handle(HttpExchange ex) {
        try {
            Map<String, String> params = new TreeMap<>();
            String query = ex.getRequestURI().getRawQuery();
            queries.add(String.valueOf(query));
            parseForm(query, params);
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            JsonElement answer;
            int status = 200;
            String type = "application/json; charset=utf-8";
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                answer = Qiniu.upload(this, contentType, body);
                status = ((JsonObject) answer).has("error") ? 401 : 200;
            } else if (path.startsWith("/detail/")) {
                synchronized (this) {
                    answer = new com.google.gson.JsonPrimitive(Home.detailPage(Home.period(this, path.substring(8))));
                }
                type = "text/html; charset=utf-8";
            } else if (path.equals("/kuaidi")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
                synchronized (this) {
                    answer = Deals.kuaidi(this, params);
                }
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
                String name = path.equals("/app.do") ? params.remove("cmd") : path.substring(path.lastIndexOf('/') + 1);
                boolean newStyle = path.startsWith("/sj/");
                Function<Map<String, String>, JsonObject> h = handlers.get(name);
                JsonObject res;
                if (h == null) {
                    res = fail("4004", "no such endpoint: " + name);
                    res.add("data", new JsonArray());
                } else if (!UNSIGNED.contains(name) && !signOk(params)) {
                    res = fail("4001", "签名错误");
                } else {
                    params.remove("sign");
                    synchronized (this) {
                        Home.expire(this);
                        res = h.apply(params);
                    }
                }
                if (newStyle && res.has("message")) {
                    res.add("content", res.remove("message"));
                }
                answer = res;
            }
            byte[] out = (answer.isJsonPrimitive() ? answer.getAsString() : answer.toString()).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.getResponseHeaders().set("X-Reqid", "standin" + System.nanoTime());
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws Exception {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                into.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    /** The app's sign: MD5 of the sorted "k=v&" pairs (sign left out) followed by the convention. */
    public static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!e.getKey().equals("sign")) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        return md5(sb + CONVENTION);
    }

    static boolean signOk(Map<String, String> params) {
        return params.containsKey("sign") && params.get("sign").equals(sign(params));
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // ---------- answers ----------

    static JsonObject ok(String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "200");
        o.addProperty("message", message);
        if (data instanceof JsonElement) {
            o.add("data", (JsonElement) data);
        } else if (data instanceof Number) {
            o.addProperty("data", (Number) data);
        } else {
            o.addProperty("data", data == null ? "" : String.valueOf(data));
        }
        return o;
    }

    static JsonObject fail(String code, String message) {
        JsonObject o = ok(message, "");
        o.addProperty("code", code);
        return o;
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static JsonObject page(List<JsonObject> all, Map<String, String> p) {
        int size = 10;
        int pageNo = p.containsKey("page") ? Integer.parseInt(p.get("page")) : 1;
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * size; i < Math.min(all.size(), pageNo * size); i++) {
            list.add(all.get(i));
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", String.valueOf(all.size()));
        d.addProperty("curr_page", String.valueOf(pageNo));
        d.addProperty("total_page", String.valueOf(Math.max(1, (all.size() + size - 1) / size)));
        d.add("list", list);
        return d;
    }

    static String base64Url(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    /** The shop puts goods up for auction, starting and ending the given minutes from now. */
    public synchronized JsonObject addPeriod(String name, String originalPrice, int startMinutes, int endMinutes) {
        long now = System.currentTimeMillis();
        JsonObject p = new JsonObject();
        String id = newId();
        p.addProperty("period_id", id);
        p.addProperty("commodity_id", "c" + id);
        p.addProperty("name", name);
        p.addProperty("original_price", originalPrice);
        p.addProperty("lowest_price", "0");
        p.addProperty("head_img_url", "http://localhost:" + PORT + "/img/" + id + ".png");
        p.addProperty("detail_url", "http://localhost:" + PORT + "/detail/" + id);
        p.addProperty("jianjie_img_url", "http://localhost:" + PORT + "/img/jianjie" + id + ".png");
        p.addProperty("detail_img_url", "http://localhost:" + PORT + "/img/detail" + id + ".png");
        p.addProperty("jump_minutes", "1");
        p.addProperty("start_time", time(now + startMinutes * 60000L));
        p.addProperty("end_time", time(now + endMinutes * 60000L));
        p.addProperty("up_users", "0");
        p.addProperty("like_num", "0");
        periods.add(p);
        return p;
    }

    private void seedPeriods() {
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("periods")) {
            JsonObject s = e.getAsJsonObject();
            addPeriod(s.get("name").getAsString(), s.get("original_price").getAsString(),
                    s.get("start_minutes").getAsInt(), s.get("end_minutes").getAsInt());
        }
        for (JsonElement e : seed.getAsJsonArray("won")) {
            JsonObject w = SjServer.copy(e.getAsJsonObject());
            w.addProperty("start_time", time(now - 3600000));
            w.addProperty("buy_time", time(now - 1800000));
            w.addProperty("top_img_url", "http://localhost:" + PORT + "/img/won.png");
            w.addProperty("head_img_url", "http://localhost:" + PORT + "/img/won.png");
            w.addProperty("user_img_url", "http://localhost:" + PORT + "/img/user.png");
            w.addProperty("up_users", "3");
            won.add(w);
        }
    }

    static JsonObject copy(JsonObject o) {
        return new JsonParser().parse(o.toString()).getAsJsonObject();
    }
}
