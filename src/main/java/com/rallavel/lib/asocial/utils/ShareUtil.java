package com.rallavel.lib.asocial.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** Checks and shrinks the pictures handed to the share channels. */
public class ShareUtil {

    /** Largest side of a picture read from a file for sharing. */
    private static final int MAX_SIDE = 1280;

    public static boolean isValidUrl(String path) {
        return !TextUtils.isEmpty(path) && URLUtil.isNetworkUrl(path);
    }

    public static boolean isValidPath(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /** Reads a picture file, sampled down so that no side is much over MAX_SIDE. */
    public static Bitmap compressBmpFromFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The picture re-encoded as JPEG at the best quality that fits in maxKb kilobytes. */
    public static Bitmap compressBmpFromBmp(Bitmap bmp, int maxKb) {
        byte[] data = jpegWithin(bmp, maxKb);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** The picture fitted into width x height (keeping its shape), then kept within maxKb. */
    public static Bitmap compressBmpSize(Bitmap bmp, int maxKb, int width, int height) {
        float scale = Math.min(1f, Math.min((float) width / bmp.getWidth(), (float) height / bmp.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bmp,
                Math.max(1, Math.round(bmp.getWidth() * scale)),
                Math.max(1, Math.round(bmp.getHeight() * scale)), true);
        return compressBmpFromBmp(scaled, maxKb);
    }

    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static byte[] jpegWithin(Bitmap bmp, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            out.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
