// Stand-in for the Easemob chat SDK's EMClient: the chat server can't be had, so accounts, the
// logged-in user, conversations, messages and groups live in memory on this device (static state).
// Login accepts any non-empty user and password; callbacks and listeners run on the main thread.
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    /** Every account that logged in on this device, with its nick name. */
    private static final Map<String, String> accounts = new HashMap<String, String>();
    private static String currentUser;

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        // The in-memory chat needs no set-up.
    }

    public void setDebugMode(boolean debugMode) {
        // Nothing is logged by the in-memory chat.
    }

    public void login(final String username, String password, final EMCallBack callback) {
        final boolean ok = !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password);
        if (ok) {
            synchronized (accounts) {
                currentUser = username;
                if (!accounts.containsKey(username)) {
                    accounts.put(username, username);
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onError(101, "user name or password is empty");
                }
            }
        });
    }

    /** Logs the current user out; the messages stay kept for the next login. Returns 0 (success). */
    public int logout(boolean unbindToken) {
        currentUser = null;
        return 0;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean updateCurrentUserNick(String nickname) {
        synchronized (accounts) {
            if (currentUser == null) {
                return false;
            }
            accounts.put(currentUser, nickname);
            return true;
        }
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    static boolean isAccount(String username) {
        synchronized (accounts) {
            return accounts.containsKey(username);
        }
    }

    /** Runs r on the main thread, after the current call returns (as the SDK answers asynchronously). */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
