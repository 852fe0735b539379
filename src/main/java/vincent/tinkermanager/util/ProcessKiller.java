package vincent.tinkermanager.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.tencent.tinker.lib.util.TinkerLog;

import java.util.List;

import vincent.tinkermanager.service.KillSelfService;

/**
 * Restarts the app so a newly installed patch loads: asks KillSelfService to relaunch the launcher,
 * kills this app's other processes, then itself.
 */
public class ProcessKiller {
    private static final String TAG = "Tinker.ProcessKiller";

    public static void killProcess(Context context) {
        TinkerLog.i(TAG, "kill the app's processes to load the new patch");
        Intent relaunch = new Intent(context, KillSelfService.class);
        relaunch.putExtra("PackageName", context.getPackageName());
        relaunch.putExtra("Delayed", 2000L);
        context.startService(relaunch);

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        int myPid = Process.myPid();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // KillSelfService runs in its own process and must live on to relaunch.
                if (info.uid == Process.myUid() && info.pid != myPid
                        && !info.processName.endsWith(":killSelf")) {
                    Process.killProcess(info.pid);
                }
            }
        }
        Process.killProcess(myPid);
    }
}
