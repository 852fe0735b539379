/*
 * Static helpers that query the device and the app through Android system services: connectivity,
 * telephony, activity and package managers, clipboard, vibrator and window flags. Several read the
 * static YzApplication.context instead of a passed Context, so that context must be set before
 * they are called. getNetworkType reduces the active connection to a small int code (0 none or
 * other, 1 proxied mobile, 2 or 3 from getMobileNetworkGeneration, 4 wifi), and getNetworkTypeName
 * turns that code into a label. initStatistics sets up TCAgent and a second SDK with ids from
 * string resources, and trackPageResume and trackPagePause pass Activity lifecycle events on to
 * TCAgent.
 */
package com.ixnetor.community.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.tendcloud.tenddata.TCAgent;
import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.ui.view.StatusBarTint;

import java.util.List;

public final class DeviceUtils {

    /**
     * 获取当前手机正在使用的wifi名称
     */
    public static String getWifiSsid() {
        // Uses the application context, so no Activity is needed; the result is "" only when
        // getConnectionInfo returns null, and getSSID may return the name wrapped in double
        // quotes, which is not stripped here.
        WifiManager wifiManager = (WifiManager) YzApplication.context.getSystemService(Context.WIFI_SERVICE);
        String ssid = "";
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            ssid = wifiInfo.getSSID();
        }
        return ssid;
    }

    /**
     * 获取应用可使用的最大内存，字节单位
     */
    public static long getMaxMemory() {
        // This is the heap ceiling the VM may grow to, not the memory that is free now.
        return Runtime.getRuntime().maxMemory();
    }

    public static boolean isExternalStorageMounted() {
        boolean mountState = false;
        try {
            // Any exception from the state query is printed and reported as not mounted; read-only
            // media (MEDIA_MOUNTED_READ_ONLY) also counts as not mounted.
            mountState = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mountState;
    }


    public static void vibrate(Context ctx) {
        Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern alternates off and on durations in milliseconds: wait 200, buzz 200, wait
        // 200, buzz 200; repeat index -1 plays it once.
        vibrator.vibrate(new long[]{200, 200, 200, 200}, -1);
    }

    public static boolean isAppInForeground(Context ctx) {
        boolean flag = false;
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = ctx.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        // A null process list is treated as background and returns before any log line is written.
        if (appProcessInfos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
            // Only the process whose name equals the package name counts, so the app's other
            // processes, named package:suffix, are ignored.
            if (appProcessInfo.processName.equals(packageName)) {
                // Only IMPORTANCE_FOREGROUND qualifies; a process that is visible but not
                // foreground is reported as background.
                if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Logger.logDebug("该程序在前台");
                    flag = true;
                    break;
                }
            }
        }
        if (!flag) {
            Logger.logDebug("该程序在后台");
            return false;
        }
        return true;
    }


    /**
     * 获取网络类型名称
     */
    public static String getNetworkTypeName(int type) {

        // Codes come from getNetworkType: 1 and 2 are both reported as "2g", and 0 falls to
        // "unknown".
        String netType = "";
        switch (type) {
            case 1:
            case 2:
                netType = "2g";
                break;
            case 3:
                netType = "3g";
                break;
            case 4:
                netType = "wifi";
                break;
            default:
                netType = "unknown";
                break;
        }
        return netType;
    }

    public static int getNetworkType(Context ctx) {
        int netType = 0;
        try {
            ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // Requires a connected network, so a network that is still connecting yields 0, unlike
            // isNetworkAvailable, which accepts connecting.
            if (networkInfo != null && networkInfo.isConnected()) {
                String typeName = networkInfo.getTypeName();
                if (typeName.equalsIgnoreCase("WIFI")) {
                    netType = 4;
                } else if (typeName.equalsIgnoreCase("MOBILE")) {
                    // On mobile, a non-empty default proxy host gives code 1 without asking for
                    // the radio type; with no proxy the code comes from
                    // getMobileNetworkGeneration.
                    String proxyHost = Proxy.getDefaultHost();
                    netType = TextUtils.isEmpty(proxyHost) ? (getMobileNetworkGeneration(ctx)) : 1;
                } else {
                    netType = 0;
                }
            } else {
                netType = 0;
            }
        } catch (Exception e) {
        }

        // Every assignment is the last step of its branch, so any exception, such as a missing
        // system service, leaves netType at 0.
        return netType;
    }

    private static int getMobileNetworkGeneration(Context ctx) {
        int type = -1;
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // Maps radio types to the codes that getNetworkTypeName reads: the listed 2G types give 2,
        // the listed 3G types and LTE give 3, and UNKNOWN or any unlisted type also gives 2, so
        // the starting -1 is never returned.
        switch (tm.getNetworkType()) {
            /* 2G */
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                type = 2;
                break;
            /* 3G */
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_LTE:
                type = 3;
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                type = 2;
            default:
                type = 2;
                break;
        }
        return type;
    }


    /**
     * 获取应用当前进程名称
     */
    public static String getCurrentProcessName(Context ctx) {
        // Matches this process id against the running processes and returns "" if none matches.
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                return processName;
            }
        }
        return processName;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static void sendSms(Context context, String smsReceiver, String content) {
        // The receiver goes into the smsto: URI as given, without encoding; ACTION_SENDTO opens a
        // messaging app with the body prefilled from the sms_body extra, and throws
        // ActivityNotFoundException if no app handles it.
        Uri smsToUri = Uri.parse("smsto:" + smsReceiver);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", content);
        context.startActivity(intent);
    }

    public static boolean isNetworkAvailable(Context ctx) {
        boolean flag = false;
        // A null context gives false instead of throwing, and a network that is still connecting
        // counts as available.
        if (ctx != null) {
            ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            flag = networkInfo != null && networkInfo.isConnectedOrConnecting();
        }
        return flag;
    }

    /**
     * Synchronized on the DeviceUtils class, so concurrent callers reach TCAgent one at a time,
     * always with the application context.
     */
    synchronized public static String getDeviceId() {
        return TCAgent.getDeviceId(YzApplication.context);
    }

    /**
     * 页面统计使用
     */
    public static void trackPageResume(Activity ctx) {
        TCAgent.onResume(ctx);
    }

    /**
     * 页面统计
     */
    public static void trackPagePause(Activity ctx) {
        TCAgent.onPause(ctx);
    }

    public static void initStatistics(String appId, boolean uncaughtLog, String channel) {
        Logger.logDebug("statisticsInit");
        // TCAgent.init receives the application context, the app id and the channel; uncaughtLog
        // is then passed to setReportUncaughtExceptions.
        TCAgent.init(YzApplication.context, appId, channel);
        TCAgent.setReportUncaughtExceptions(uncaughtLog);
        // The party_id string resource must hold a decimal integer, or Integer.parseInt throws
        // NumberFormatException; party_key is passed as text.
        it.partytrack.sdk.b_2.a(YzApplication.context, Integer.parseInt(YzApplication.context.getResources().getString(R.string.party_id)), YzApplication.context.getResources().getString(R.string.party_key));
    }

    /**
     * 当前WIFI是否连接
     */
    public static boolean isWifiConnected(Context ctx) {
        ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(ctx.CONNECTIVITY_SERVICE);
        // Reads the state of the wifi network directly; only CONNECTED counts, so CONNECTING
        // returns false.
        NetworkInfo.State wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (NetworkInfo.State.CONNECTED == wifi) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取应用当前版本号
     */
    public static String getVersionName(Context ctx) {
        String result = "";
        try {
            PackageManager pm = ctx.getPackageManager();
            // The lookup uses this app's own package name; NameNotFoundException is rethrown
            // unchecked, so callers need no try block.
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            result = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(DeviceUtils.class.getName() + "the application not found");
        }

        return result;
    }

    /**
     * 获取应用当前版本号
     */

    public static int getVersionCode(Context ctx) {
        int result = 0;
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            // Same lookup as getVersionName, but returns the integer versionCode.
            result = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(DeviceUtils.class.getName() + "the application not found");
        }

        return result;
    }

    /**
     * 复制字符串到剪切板
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copyToClipboard(Context ctx, String data) {
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        // Below API 11 the text is set with the older setText call; from API 11 on it is wrapped
        // in a plain-text ClipData labelled "test", which replaces the primary clip.
        if (Build.VERSION.SDK_INT < 11) {
            clipboard.setText(data);
        } else {
            ClipData clip = ClipData.newPlainText("test", data);
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * UniqueID: IMSI(International Mobile Subscriber Identity)
     */
    public static String getSubscriberId(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // Returns whatever the system reports for the IMSI, which can be null; the result is
            // also null when there is no telephony service.
            return tm.getSubscriberId();
        }
        return null;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the framework dimension named status_bar_height; if the identifier is not found
        // (0), the height stays 0 instead of throwing.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        Logger.logInfo("statusBarHeight: " + result + "px");
        return result;
    }

    /**
     * 设置状态栏颜色
     */
    public static void setStatusBarColor(Activity activity, int colorTheme) {
        // Below KitKat this does nothing; from KitKat on, the translucent status flag is set
        // first, then a StatusBarTint for the activity is enabled and given colorTheme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatusBar(activity, true);
            StatusBarTint statusBarTint = new StatusBarTint(activity);
            statusBarTint.setTintEnabled(true);
            statusBarTint.setTintColor(colorTheme);
        }
    }

    /**
     * 透明状态栏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTranslucentStatusBar(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent-status bit and keeps all other window flags;
            // setAttributes must be called for the change to take effect.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 检测是否安装微信
     */
    public static boolean isWeChatInstalled(Context context) {
        // Scans every installed package for an exact match on one fixed package name; a null list
        // gives false.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if (packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

}
