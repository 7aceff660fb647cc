/*
 * A Volley JSON-object request that always decodes the response body as UTF-8, ignoring any
 * charset named in the response headers. It parses the text into a JSONObject and takes cache
 * metadata from HttpHeaderParser.
 */
package com.syvavel.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 关于Json编码的自定义类
*/
public class JsonObjectUTF8Request extends JsonObjectRequest {

    /**
     * 构造函数
     */
    public JsonObjectUTF8Request(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                                 Response.ErrorListener errorListener) {
        super(url, jsonRequest, listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> xResponse = null;
        // Decoding failures and malformed JSON both become a ParseError response instead of being
        // thrown, so the error listener receives them.
        try {
            String jsonData = new String(response.data, "utf-8");
            xResponse = Response.success(new JSONObject(jsonData),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            xResponse = Response.error(new ParseError(e));
        } catch (JSONException je) {
            xResponse = Response.error(new ParseError(je));
        }
        return xResponse;
    }
}
