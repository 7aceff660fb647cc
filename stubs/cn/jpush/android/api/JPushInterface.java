// Stand-in for the JPush SDK's JPushInterface (no registry serves the SDK): the device side of push.
// It keeps the registration id (made on first init, stored in SharedPreferences) and the push
// state, and tells the app's own push receiver about them with JPush's broadcasts (action,
// extras, the app's package as category), as the SDK's service would.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String PREFS = "jpush_standin";
    private static final String KEY_RID = "registration_id";
    private static final String KEY_STOPPED = "stopped";

    private static boolean debug;

    public static void init(Context context) {
        SharedPreferences sp = prefs(context);
        if (sp.getString(KEY_RID, "").length() == 0) {
            // The id is made locally from the first 18 hex digits of a random UUID, not obtained
            // from the JPush server as the real SDK does, and it stays until the app's data is
            // cleared.
            String rid = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            sp.edit().putString(KEY_RID, rid).commit();
            Bundle extras = new Bundle();
            extras.putString(EXTRA_REGISTRATION_ID, rid);
            broadcast(context, ACTION_REGISTRATION_ID, extras);
        }
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void stopPush(Context context) {
        setStopped(context, true);
    }

    public static void resumePush(Context context) {
        setStopped(context, false);
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_RID, "");
    }

    // Usage statistics in the real SDK; nothing is collected here.
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    private static void setStopped(Context context, boolean stopped) {
        SharedPreferences sp = prefs(context);
        // Stopping or resuming only stores a flag and broadcasts a connection change when that
        // flag changes; unlike the real SDK, no push service is stopped or started.
        if (sp.getBoolean(KEY_STOPPED, false) == stopped) {
            return;
        }
        sp.edit().putBoolean(KEY_STOPPED, stopped).commit();
        Bundle extras = new Bundle();
        extras.putBoolean(EXTRA_CONNECTION_CHANGE, !stopped);
        broadcast(context, ACTION_CONNECTION_CHANGE, extras);
    }

    private static void broadcast(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);
        if (debug) {
            android.util.Log.d("JPush", "broadcast " + action);
        }
        context.sendBroadcast(intent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
