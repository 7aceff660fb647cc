// Stand-in for the Easemob chat SDK's EasyUtils: whether an activity is the only one in its task.
package com.hyphenate.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

public class EasyUtils {
    public static boolean isSingleActivity(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            for (ActivityManager.AppTask task : am.getAppTasks()) {
                ActivityManager.RecentTaskInfo info = task.getTaskInfo();
                if (info != null && info.taskId == activity.getTaskId()) {
                    return info.numActivities == 1;
                }
            }
        }
        return activity.isTaskRoot();
    }
}
