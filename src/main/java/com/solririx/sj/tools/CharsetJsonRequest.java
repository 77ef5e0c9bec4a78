/*
 * Volley string request that always decodes the response body as UTF-8, whatever charset the
 * Content-Type header names. It keeps the cache metadata from HttpHeaderParser.parseCacheHeaders.
 * Any failure becomes a ParseError, so callers see it in their error listener and never in the
 * success listener.
 */
package com.solririx.sj.tools;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

/*
 * 重新StringRquest返回的entity的类型。
 */
public class CharsetJsonRequest extends StringRequest {

    public CharsetJsonRequest(int method, String url, Response.Listener<String> listener,
                              Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    // 重写父类的方法 用UTF-8来解码
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> parsed;
        try {

            // The charset is fixed here, so a body sent as, say, GBK without conversion would
            // decode into wrong characters rather than fail.
            String json = new String(response.data, "UTF-8");
            parsed = Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            parsed = Response.error(new ParseError(e));
        } catch (Exception je) {
            // Also turns any runtime failure during decoding or header parsing into a ParseError
            // instead of letting it escape the parse step.
            parsed = Response.error(new ParseError(je));
        }
        return parsed;
    }
}
