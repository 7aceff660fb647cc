/*
 * Sends a POST with a UTF-8 XML text body and returns the raw answer bytes, with 15-second connect
 * and read timeouts. Any non-2xx status or exception is logged and turned into null, and the
 * connection is always disconnected in the finally block.
 */
package com.rallavel.lib.asocial.security.weixin;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** HTTP helper of the WeChat pay calls. */
public class Util {

    private static final String TAG = "asocial.Util";

    /**
     * POSTs the entity (UTF-8) to the url.
     *
     * @return the body of a 2xx answer, or null when the request fails
     */
    public static byte[] httpPost(String url, String entity) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            // A null entity is sent as an empty body.
            out.write((entity == null ? "" : entity).getBytes("UTF-8"));
            // The body must be written and closed before getResponseCode, which sends the request.
            out.close();
            int code = conn.getResponseCode();
            // For example, 200 or 204 read on, while 404 or 500 give null.
            if (code < 200 || code >= 300) {
                Log.e(TAG, "httpPost " + url + " answered " + code);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, "httpPost " + url + " failed", e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
