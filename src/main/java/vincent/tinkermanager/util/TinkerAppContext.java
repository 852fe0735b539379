package vincent.tinkermanager.util;

import android.app.Application;
import android.content.Context;

/**
 * The real Application and its context, set by YzApplication before Tinker is installed.
 */
public class TinkerAppContext {
    public static Application application = null;
    public static Context context = null;
}
