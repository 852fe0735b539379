/*
 * Tinker patch-result service. For each result it kills the patch process. On success it also
 * deletes the raw patch file and, if checkIfNeedKill asks for a restart, kills the app's own
 * process. The kill happens at once when the app is in the background; otherwise it waits until
 * the screen turns off, using a one-shot ScreenOffWaiter receiver.
 */
package vincent.tinkermanager.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;

import vincent.tinkermanager.util.ForegroundChecker;
import vincent.tinkermanager.util.ProcessKiller;

public class YzResultService extends DefaultTinkerResultService {
    private static final String TAG = "Tinker.YzResultService";

    @Override
    public void onPatchResult(final PatchResult result) {
        // Without a result there is nothing to act on, so it only logs and returns.
        if (result == null) {
            TinkerLog.e(TAG, "YzResultService received null result!!!!");
            return;
        }
        TinkerLog.i(TAG, "YzResultService receive result: %s", result.toString());

        //first, we want to kill the recover process
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        TinkerLog.i(TAG, result.isSuccess ? "patch success" : "patch fail,please check reason");

        // on success, delete the raw patch file and restart
        if (result.isSuccess) {

            deleteRawPatchFile(new File(result.rawPatchFilePath));

            //not like TinkerResultService, I want to restart just when I am at background!
            if (checkIfNeedKill(result)) {
                if (!ForegroundChecker.isForeground(getApplicationContext())) {
                    TinkerLog.i(TAG, "it is in background, just restart process");
                    killQuietly();
                } else {
                    //restart when screen off
                    TinkerLog.i(TAG, "tinker wait screen to restart process");
                    // The waiter does all its work in its constructor by registering a receiver,
                    // so the object itself is not kept.
                    new ScreenOffWaiter(getApplicationContext(), new ScreenOffWaiter.ScreenOffCallback() {
                        @Override
                        public void onScreenOff() {
                            killQuietly();
                        }
                    });
                }
            } else {
                TinkerLog.i(TAG, "I have already install the newly patch version!");
            }
        }
    }

    /**
     * Delegates the process kill to ProcessKiller using the application context.
     */
    private void killQuietly() {
        TinkerLog.i(TAG, "app is background now, i can kill quietly");
        ProcessKiller.killProcess(getApplicationContext());
    }

    /**
     * Registers a receiver for ACTION_SCREEN_OFF on the given context and calls the callback when
     * the screen goes off.
     */
    static class ScreenOffWaiter {
        ScreenOffWaiter(final Context context, final ScreenOffCallback callback) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A null intent is mapped to an empty action, so the equals check below fails
                    // and nothing happens.
                    String action = intent == null ? "" : intent.getAction();
                    TinkerLog.i(TAG, "ScreenReceiver action [%s] ", action);
                    if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        // The receiver unregisters itself before calling back, so each waiter
                        // fires its callback at most once.
                        context.unregisterReceiver(this);
                        // With a null callback the receiver is still unregistered; only the
                        // notification is skipped.
                        if (callback != null) {
                            callback.onScreenOff();
                        }
                    }
                }
            }, intentFilter);
        }

        interface ScreenOffCallback {
            void onScreenOff();
        }
    }
}
