package vincent.tinkermanager.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

import vincent.tinkermanager.service.YzResultService;

/**
 * Installs Tinker once for the application and guards against a patch that crashes the app.
 */
public class TinkerManager {
    private static final String TAG = "Tinker.TinkerManager";
    /** A crash this soon after start counts against the loaded patch. */
    private static final long QUICK_CRASH_ELAPSE = 10 * 1000;
    private static final int MAX_QUICK_CRASH = 3;

    private static ApplicationLike applicationLike;
    private static boolean isInstalled = false;

    public static void setApplicationLike(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    /**
     * Crash protection: when a loaded patch makes the app crash soon after start several times,
     * the patch is cleaned so the next start runs the base code. The crash itself is passed on.
     */
    public static void init() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                TinkerLog.e(TAG, "uncaughtException: %s", ex.getMessage());
                if (applicationLike != null && TinkerApplicationHelper.isTinkerLoadSuccess(applicationLike)) {
                    long elapsed = SystemClock.elapsedRealtime() - applicationLike.getApplicationStartElapsedTime();
                    // The count survives the crash in preferences; a later slow crash starts it again.
                    SharedPreferences sp = applicationLike.getApplication().getSharedPreferences("tinker_crash", Context.MODE_PRIVATE);
                    int count = elapsed < QUICK_CRASH_ELAPSE ? sp.getInt("quick_crash_count", 0) + 1 : 0;
                    if (count >= MAX_QUICK_CRASH) {
                        TinkerLog.e(TAG, "patch crashes at start, clean it");
                        TinkerApplicationHelper.cleanPatch(applicationLike);
                        count = 0;
                    }
                    sp.edit().putInt("quick_crash_count", count).commit();
                }
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    /** Lets a patch that failed to install be tried again at the next start. */
    public static void setEnabled(boolean enable) {
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enable);
    }

    public static void installTinker(ApplicationLike appLike) {
        if (isInstalled) {
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        TinkerInstaller.install(appLike,
                new DefaultLoadReporter(appLike.getApplication()),
                new DefaultPatchReporter(appLike.getApplication()),
                new DefaultPatchListener(appLike.getApplication()),
                YzResultService.class, new UpgradePatch());
        isInstalled = true;
    }
}
