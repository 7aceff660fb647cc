/*
 * Persists a QQ login token (openid, access token, expiry time) in a private SharedPreferences
 * file, reads it back into a TencentQQToken, and clears it. The static methods share only the
 * preferences name and key constants. isExpireIn compares a stored expiry against the current
 * clock.
 */
package com.rallavel.lib.asocial.qq;

import android.content.Context;
import android.content.SharedPreferences;

public class QQTokenKeeper {

    private static final String PREFERENCES_NAME = "tencent_qq_token";
    private static final String KEY_OPENID = "openid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";


    /**
     * Does nothing if either argument is null; commit writes synchronously before returning.
     */
    public static void writeAccessToken(Context context, TencentQQToken token) {
        if (null == context || null == token) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(
                PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_OPENID, token.getOpenid());
        editor.putString(KEY_ACCESS_TOKEN, token.getAccess_token());
        editor.putLong(KEY_EXPIRES_IN, token.getExpiresTime());
        editor.commit();
    }


    /**
     * Returns null only for a null context. When nothing is stored it still returns a token, with
     * empty openid and access token and an expiry of 0.
     */
    public static TencentQQToken readAccessToken(Context context) {
        if (null == context) {
            return null;
        }
        TencentQQToken token = new TencentQQToken();
        SharedPreferences pref = context.getSharedPreferences(
                PREFERENCES_NAME, Context.MODE_APPEND);
        token.setOpenid(pref.getString(KEY_OPENID, ""));
        token.setAccess_token(pref.getString(KEY_ACCESS_TOKEN, ""));
        token.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, 0));
        return token;
    }


    /**
     * Removes all three stored keys at once, so a later read yields the empty defaults.
     */
    public static void clear(Context context) {
        if (null == context) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(
                PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }


    /**
     * Treats expireTime as epoch milliseconds and reports true once the clock reaches it. The
     * default expiry of 0 from readAccessToken therefore always counts as expired, and an
     * expireTime equal to the current time also returns true.
     */
    public static boolean isExpireIn(long expireTime) {
        long now = System.currentTimeMillis();
        return now >= expireTime;
    }
}
