/*
 * Routes each of Tinker's log levels to the matching android.util.Log call with the same tag.
 * Messages pass through format first.
 */
package vincent.tinkermanager.log;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * Tinker's log lines, formatted and written to logcat.
 */
public class TinkerLogImpl implements TinkerLog.TinkerLogImp {

    private static String format(String msg, Object... obj) {
        // String.format runs only when arguments are given, so a message containing "%" but no
        // arguments is logged as it stands.
        return (obj == null || obj.length == 0) ? msg : String.format(msg, obj);
    }

    @Override
    public void v(String tag, String msg, Object... obj) {
        Log.v(tag, format(msg, obj));
    }

    @Override
    public void i(String tag, String msg, Object... obj) {
        Log.i(tag, format(msg, obj));
    }

    @Override
    public void w(String tag, String msg, Object... obj) {
        Log.w(tag, format(msg, obj));
    }

    @Override
    public void d(String tag, String msg, Object... obj) {
        Log.d(tag, format(msg, obj));
    }

    @Override
    public void e(String tag, String msg, Object... obj) {
        Log.e(tag, format(msg, obj));
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... obj) {
        // A null format counts as empty; the stack trace follows the message after two spaces.
        Log.e(tag, format(format == null ? "" : format, obj) + "  " + Log.getStackTraceString(tr));
    }
}
