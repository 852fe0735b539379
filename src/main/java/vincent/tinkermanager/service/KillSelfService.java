/*
 * Service that waits for the delay given in the start intent's "Delayed" extra (2000 ms by
 * default), then launches the package named in "PackageName" through its launch intent and stops
 * itself.
 */
package vincent.tinkermanager.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class KillSelfService extends Service {

    /**
     * Static, so the delay from the most recent start replaces the previous one for every
     * instance.
     */
    private static long delayMillis = 2000L;
    private String          packageName;
    private Handler handler = new Handler();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent schedules nothing.
        if (intent != null) {
            delayMillis = intent.getLongExtra("Delayed", 2000L);
            packageName = intent.getStringExtra("PackageName");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // packageName is read when the runnable fires, so a second start before then
                    // changes which package the first runnable launches.
                    Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                    startActivity(intent);
                    stopSelf();
                }
            }, delayMillis);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
