/*
 * Restarts the message services when certain system or push-library broadcasts arrive, or when
 * MessageService's repeating alarm fires. On every broadcast it rebuilds a shared notification
 * whose tap goes through NotificationReceiver. That receiver opens MainActivity directly if the
 * app's process is running, and otherwise launches the app's default entry point.
 */
package com.syvavel.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.syvavel.landclub.MainActivity;
import com.syvavel.landclub.R;

import java.util.List;

public class WakeReceiver extends BroadcastReceiver {
    private final String ACTION_BOOT = "android.intent.action.BOOT_COMPLETED";
    private final String ACTION_MEDIA_MOUNTED = "android.intent.action.MEDIA_MOUNTED";
    private final String ACTION_MEDIA_EJECT = "android.intent.action.MEDIA_EJECT";
    private final String ACTION_JPUSH_INIT = "cn.jpush.android.intent.INIT";
    private final String ACTION_JPUSH_RESTOREPUSH = "cn.jpush.android.intent.RESTOREPUSH";
    private final String ACTION_JPUSH_CONNECTION = "cn.jpush.android.intent.CONNECTION";
    private static final String TAG = WakeReceiver.class.getSimpleName();
    /**
     * Used both as the process name isAppAlive looks for and as the package whose launch intent is
     * requested.
     */
    private static final String AppPackageName = "com.syvavel.landclub";
    /**
     * Must match the action MessageService and GrayInnerService set on their alarm intent, or
     * alarm broadcasts would restart nothing.
     */
    public static final String GRAY_WAKE_ACTION = "com.syvavel.landclub.receiver";
    private static final int WAKE_SERVICE_ID = -1111;
    private static final int JPUSH_START_ACTIVITY = 0x2000;

    /**
     * Static and replaced on every onReceive, whatever the action.
     */
    public static Notification serviceNotification = null;

    /**
     * Scans the running processes for a name equal to packageName. A package's default process
     * carries the package name, so this detects the main process. An empty list returns false.
     */
    private static boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        for (int i = 0; i < processInfos.size(); i++) {
            if (processInfos.get(i).processName.equals(packageName)) {
                Log.i("NotificationLaunch", String.format("the %s is running, isAppAlive return true",
                        packageName));
                return true;
            }

        }
        Log.i("NotificationLaunch", String.format("the %s is not running, isAppAlive return false", packageName));
        return false;
    }

    public static class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            if (isAppAlive(context, AppPackageName)) {
                // Starting an activity from a receiver's context needs FLAG_ACTIVITY_NEW_TASK,
                // since that context has no task of its own.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
            } else {
                // When the process is not running, the package's default launch intent is used
                // instead of MainActivity.
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(AppPackageName);
                context.startActivity(launchIntent);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            Log.i(TAG, action);
        }

        Log.i(TAG, "WakeReceiver.onReceive:" + action);
        // Both branches start GrayInnerService before MessageService. Any other action, including
        // the null action of MessageService's one-shot onCreate alarm, starts nothing.
        if (ACTION_BOOT.equals(action) || ACTION_MEDIA_MOUNTED.equals(action) || ACTION_MEDIA_EJECT.equals(action) ||
                ACTION_JPUSH_INIT.equals(action) || ACTION_JPUSH_RESTOREPUSH.equals(action) || ACTION_JPUSH_CONNECTION.equals(action)) {
            context.startService(new Intent(context, MessageService.GrayInnerService.class));
            context.startService(new Intent(context, MessageService.class));
        } else if (GRAY_WAKE_ACTION.equals(action)) {
            context.startService(new Intent(context, MessageService.GrayInnerService.class));
            context.startService(new Intent(context, MessageService.class));
            Log.i(TAG, "启动Service");
        }

        Intent receiverIntent = new Intent(context, NotificationReceiver.class);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across all broadcasts.
        PendingIntent pendingIntent = PendingIntent
                .getBroadcast(context, 0, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.launcher_icon);
        serviceNotification = builder.build();
    }
}
