/*
 * Each call opens a SharedPreferences file by name from the static application context and reads
 * or writes one key. The writers use commit, which saves synchronously and returns whether it
 * succeeded, while remove uses apply and returns nothing. Getters without a default return 0, 0L,
 * false or "" for a missing key. clear works through the PreferenceType enum, which getPrefName
 * maps to a file name.
 */
package com.ixnetor.community.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixnetor.community.YzApplication;

/**
 * Static helpers over SharedPreferences. Most keys live in the "IxneTorTraceFileName" file. The
 * share flags live in a separate file for each current user.
 */
public class PreferenceHelper {
    /**
     * This is the file that clear(TYPE_NET_REQUEST_GAP) empties; no put or get method here writes
     * to it.
     */
    private static String netRequestGapPrefName = "net_request_gap";

    public enum PreferenceType {
        TYPE_NET_REQUEST_GAP;
    }

    public static boolean putInt(String key, int value) {
        SharedPreferences sp = YzApplication.context.getSharedPreferences("IxneTorTraceFileName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        // commit blocks the calling thread until the write is saved; false means the write failed.
        return editor.commit();
    }

    public static boolean putLong(String key, long value) {
        SharedPreferences sp = YzApplication.context.getSharedPreferences("IxneTorTraceFileName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static boolean putBoolean(String key, boolean value) {
        SharedPreferences sp = YzApplication.context.getSharedPreferences("IxneTorTraceFileName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean putString(String key, String value) {
        SharedPreferences sp = YzApplication.context.getSharedPreferences("IxneTorTraceFileName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        return editor.commit();
    }


    public static boolean getShareBoolean(String key, boolean defValue) {
        // The file name is the current uid followed by "share", so switching users switches files,
        // and a flag written for one user is not seen by another.
        SharedPreferences sp = YzApplication.context.getSharedPreferences(UserSession.getCurrentUid() + "share", Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    public static boolean putShareBoolean(String key, boolean value) {
        SharedPreferences sp = YzApplication.context.getSharedPreferences(UserSession.getCurrentUid() + "share", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }


    public static int getInt(String key) {
        SharedPreferences sp = YzApplication.context.getSharedPreferences("IxneTorTraceFileName", Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    public static long getLong(String key) {
        SharedPreferences sp = YzApplication.context.getSharedPreferences("IxneTorTraceFileName", Context.MODE_PRIVATE);
        return sp.getLong(key, 0l);
    }

    public static boolean getBoolean(String key) {
        SharedPreferences sp = YzApplication.context.getSharedPreferences("IxneTorTraceFileName", Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    public static String getString(String key) {
        SharedPreferences sp = YzApplication.context.getSharedPreferences("IxneTorTraceFileName", Context.MODE_PRIVATE);
        // A missing key returns "", so a stored empty string and an absent key look the same;
        // getStringWithDefault can tell them apart.
        return sp.getString(key, "");
    }

    public static String getStringWithDefault(String key, String defaultStr) {
        SharedPreferences sp = YzApplication.context.getSharedPreferences("IxneTorTraceFileName", Context.MODE_PRIVATE);
        return sp.getString(key, defaultStr);
    }


    public static void remove(String key) {
        SharedPreferences sp = YzApplication.context.getSharedPreferences("IxneTorTraceFileName", Context.MODE_PRIVATE);
        // apply updates memory at once and writes to disk in the background, so a getter called
        // right after already sees the removal.
        sp.edit().remove(key).apply();
    }

    public static void clear(PreferenceHelper.PreferenceType prefType) {
        // Clears every key in the file chosen by prefType, synchronously.
        getPreferences(prefType).edit().clear().commit();
    }

    private static SharedPreferences getPreferences(PreferenceHelper.PreferenceType pref) {
        return YzApplication.context.getSharedPreferences(getPrefName(pref), Context.MODE_PRIVATE);
    }

    private static String getPrefName(PreferenceHelper.PreferenceType pref) {
        String prefName;
        // TYPE_NET_REQUEST_GAP maps to net_request_gap; the default branch sends any other
        // constant to the main file, so a new enum constant without a case would clear that file.
        switch (pref) {
            case TYPE_NET_REQUEST_GAP:
                prefName = netRequestGapPrefName;
                break;
            default:
                prefName = "IxneTorTraceFileName";
        }
        return prefName;
    }
}
