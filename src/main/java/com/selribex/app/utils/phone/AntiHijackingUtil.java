package com.selribex.app.utils.phone;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * 防劫持: tells whether the app went to the background by the user's own doing (still in front,
 * back at the home screen, or the screen locked), so that any other case can be told to the user.
 */
public class AntiHijackingUtil {

    /**
     * True while this app's process is the one in front.
     */
    public static boolean checkActivity(Context context) {
        return foreground(context, context.getPackageName());
    }

    /**
     * True when a home-screen app is in front.
     */
    public static boolean isHome(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(home, 0)) {
            if (foreground(context, info.activityInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the screen is locked.
     */
    public static boolean isReflectScreen(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardLocked();
    }

    private static boolean foreground(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.processName.startsWith(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
