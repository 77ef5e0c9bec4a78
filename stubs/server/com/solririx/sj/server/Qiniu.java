// Part of the backend stand-in (see SjServer): Qiniu's form upload.
package com.solririx.sj.server;

import com.google.gson.JsonObject;

class Qiniu {
    static JsonObject upload(SjServer s, String contentType, byte[] body) {
        JsonObject o = new JsonObject();
        o.addProperty("error", "upload not supported");
        return o;
    }
}
