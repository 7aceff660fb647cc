/*
 * Fetches a picture over HTTP on a new thread for each request and hands the decoded Bitmap, or
 * null, to the listener on the main thread through a Handler bound to the main looper. The shared
 * instance holds only that handler, so it can be created from any thread. download logs and
 * swallows every failure, so a non-null listener is called once per load whatever happens.
 */
package com.rallavel.lib.asocial.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Loads share pictures from the network. */
public class BitmapUtil {

    public interface BitmapListener {
        /** Called on the main thread; bmp is null when the picture could not be loaded. */
        void onCallBack(Bitmap bmp);
    }

    private static BitmapUtil instance;

    /**
     * Bound to the main looper, so posting from the worker thread runs the callback on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BitmapUtil() {
    }

    public static synchronized BitmapUtil getInstance() {
        if (instance == null) {
            instance = new BitmapUtil();
        }
        return instance;
    }

    /** Downloads and decodes the picture at url on a worker thread. */
    public void loadNetBitmap(final String url, final BitmapListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bmp = download(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCallBack(bmp);
                        }
                    }
                });
            }
        }, "BitmapUtil").start();
    }

    private static Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Only status 200 is decoded; any other status, even 204, gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            // decodeStream returns null for data it cannot decode.
            Bitmap bmp = BitmapFactory.decodeStream(in);
            in.close();
            return bmp;
        } catch (Exception e) {
            Log.e("BitmapUtil", "loadNetBitmap " + url + " failed", e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
