/*
 * Provides logging entry points whose bodies are empty, so every log call here discards its
 * message. It also has a helper that renders a throwable's stack trace as a string.
 */
package com.ixnetor.community.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志管理
 */
public final class Logger {

    public static boolean enabled = true;

    public static void logDebug(String message) {
    }

    public static void logError(String message) {
    }

    public static void logObjectException(Object object, Exception e) {
    }

    public static void logException(String tag, Exception e) {
    }

    public static void logInfo(String message) {
    }

    public static void logVerbose(String message) {
    }

    public static void logWarn(String message) {
    }

    public static void logWithTag(String tag, String message) {
    }

    /**
     * 把throwable中的堆栈信息转变为字符串的格式
     */
    public static String stackTraceToString(Throwable throwable) {
        StringWriter mStringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(mStringWriter);
        // printStackTrace writes into the StringWriter, and closing the PrintWriter flushes it
        // before the text is read back with toString.
        throwable.printStackTrace(printWriter);
        printWriter.close();
        return mStringWriter.toString();
    }

}
