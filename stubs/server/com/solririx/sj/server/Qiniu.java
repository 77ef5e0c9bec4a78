// Part of the backend stand-in (see SjServer): Qiniu's upload token (QN_TOKEN) and its form upload
// (multipart token, key, file -> {"key", "hash"}), which the app's real Qiniu SDK posts to this machine.
package com.solririx.sj.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static com.solririx.sj.server.SjServer.ok;

class Qiniu {
    static final Map<String, byte[]> files = new HashMap<>();   // key -> uploaded bytes

    static String signOf(String encodedPolicy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SjServer.QINIU_SK.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return SjServer.base64Url(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String token() {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "sj-images");
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = SjServer.base64Url(policy.toString().getBytes(StandardCharsets.UTF_8));
        return SjServer.QINIU_AK + ":" + signOf(encoded) + ":" + encoded;
    }

    static boolean tokenOk(String token) {
        String[] parts = token == null ? new String[0] : token.split(":");
        if (parts.length != 3 || !parts[0].equals(SjServer.QINIU_AK) || !parts[1].equals(signOf(parts[2]))) {
            return false;
        }
        JsonObject policy = new com.google.gson.JsonParser().parse(
                new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        return policy.get("deadline").getAsLong() > System.currentTimeMillis() / 1000;
    }

    static void register(SjServer s) {
        s.on("qn_token", p -> ok("成功", token()));
    }

    /** A form upload: the multipart fields token, key and file. */
    static JsonObject upload(SjServer s, String contentType, byte[] body) throws Exception {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        Map<String, byte[]> fields = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(headerEnd + 4, part.length() - 2);
            fields.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        JsonObject res = new JsonObject();
        String token = fields.containsKey("token") ? new String(fields.get("token"), StandardCharsets.UTF_8) : null;
        // Only the signature and the deadline are checked here, unlike Qiniu, which also holds the
        // upload to the bucket named in the token's scope.
        if (!tokenOk(token) || !fields.containsKey("file")) {
            res.addProperty("error", "bad token");
            return res;
        }
        String key = new String(fields.get("key"), StandardCharsets.UTF_8);
        files.put(key, fields.get("file"));
        StringBuilder hash = new StringBuilder();
        // The hash is the hex SHA-1 of the file, unlike Qiniu, which answers with its own URL-safe
        // Base64 etag of the content.
        for (byte b : MessageDigest.getInstance("SHA-1").digest(fields.get("file"))) {
            hash.append(String.format("%02x", b & 0xff));
        }
        res.addProperty("key", key);
        res.addProperty("hash", hash.toString());
        return res;
    }
}
