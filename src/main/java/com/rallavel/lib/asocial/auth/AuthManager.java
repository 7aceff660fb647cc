/*
 * Routes sign-in answers to the single listener kept in Config.mAuthlistener. The QQ answer goes
 * through the Tencent SDK, whose callback stores a TencentQQToken with QQTokenKeeper and then
 * reports success or error. The Weibo answer is read from the result intent's extras. The shared
 * instance holds only the application context, which the QQ path needs to store the token. The
 * listener must be set in Config before an answer arrives: with none set, results are dropped, and
 * a cancel tells it nothing on either channel.
 */
package com.rallavel.lib.asocial.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rallavel.lib.asocial.constant.Config;
import com.rallavel.lib.asocial.qq.QQTokenKeeper;
import com.rallavel.lib.asocial.qq.TencentQQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Sign-in through WeChat, QQ and Weibo: hands the answers that come back to the activity
 * (QQ, Weibo) or to WXEntryActivity (WeChat) to {@link Config#mAuthlistener}.
 */
public class AuthManager {

    public enum AuthChannel {
        WEIXIN, QQ, WEIBO
    }

    public interface AuthListener {
        void onSuccess(String openId, String token, AuthChannel channel);

        void onError(String errCode, String errMsg);
    }

    private static AuthManager instance;
    private Context mContext;

    private AuthManager() {
    }

    /**
     * Lazily creates the shared instance; each call swaps in the given context's application
     * context, so no activity is held.
     */
    public static synchronized AuthManager getInstance(Context context) {
        if (instance == null) {
            instance = new AuthManager();
        }
        instance.mContext = context.getApplicationContext();
        return instance;
    }

    /** The QQ sign-in answer: keeps the token and tells the listener. */
    public void onActivityResultForQQ(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // A response that is not a JSONObject is read as an empty one, so missing keys
                // give empty strings and an expires_in of 0.
                JSONObject json = response instanceof JSONObject ? (JSONObject) response : new JSONObject();
                TencentQQToken token = new TencentQQToken();
                token.setOpenid(json.optString("openid"));
                token.setAccess_token(json.optString("access_token"));
                // expires_in is in seconds, so 3600 gives now plus 3,600,000 ms.
                token.setExpiresTime(System.currentTimeMillis() + json.optLong("expires_in") * 1000L);
                QQTokenKeeper.writeAccessToken(mContext, token);
                if (Config.mAuthlistener != null) {
                    Config.mAuthlistener.onSuccess(token.getOpenid(), token.getAccess_token(), AuthChannel.QQ);
                }
            }

            @Override
            public void onError(UiError uiError) {
                if (Config.mAuthlistener != null) {
                    Config.mAuthlistener.onError(String.valueOf(uiError.errorCode), uiError.errorMessage);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /** The Weibo sign-in answer: the uid and access token Weibo puts in the result. */
    public void onActivityResultForWeiBo(int requestCode, int resultCode, Intent data) {
        if (Config.mAuthlistener == null || resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        String uid = data == null ? null : data.getStringExtra("uid");
        String token = data == null ? null : data.getStringExtra("access_token");
        if (resultCode == Activity.RESULT_OK && uid != null && token != null) {
            Config.mAuthlistener.onSuccess(uid, token, AuthChannel.WEIBO);
        } else {
            // RESULT_OK is -1, so an OK result that lacks uid or access_token is reported with
            // errCode "-1".
            Config.mAuthlistener.onError(String.valueOf(resultCode), "weibo auth failed");
        }
    }
}
