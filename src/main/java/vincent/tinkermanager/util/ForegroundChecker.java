/*
 * Asks ActivityManager for running processes and reports whether the one named exactly like the
 * package is in the foreground.
 */
package vincent.tinkermanager.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Whether this app's main process is in front of the user.
 */
public class ForegroundChecker {

    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            // No ActivityManager or no process list counts as not in foreground.
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                // The first name match decides; only IMPORTANCE_FOREGROUND counts, so a merely
                // visible process gives false.
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
