/*
 * Measures, formats and clears the app's local storage through the application-wide context. The
 * internal files and cache directories are summed for size checks, and clearing also wipes the
 * external cache and the WebView database files. After a clear, the current time is stored under
 * "lastCleanTime" in preferences, so a caller can later pass it to isCleanTimeExpired and combine
 * that with isCacheOverLimit to decide whether to clear again.
 */
package com.ixnetor.community.util;

import android.os.Environment;

import com.ixnetor.community.YzApplication;

import java.io.File;
import java.text.DecimalFormat;

public class CacheUtils {

    /**
     * @return 缓存长度的文本  如果大小为0 返回null
     */
    public static String getCacheSizeText() {
        File fileDir = YzApplication.context.getFilesDir();   //  /data/data/packagename/files

        File cacheDir = YzApplication.context.getCacheDir(); // /data/data/packagename/cache

        long totalSize = 0;
        totalSize += getDirectorySize(fileDir);
        totalSize += getDirectorySize(cacheDir);

        // Returns null instead of a formatted zero when both directories are empty or missing, so
        // callers can hide the size.
        return totalSize > 0 ? formatFileSize(totalSize) : null;
    }

    public static long getTotalCacheSize() {
        File fileDir = YzApplication.context.getFilesDir();   //  /data/data/packagename/files
        File cacheDir = YzApplication.context.getCacheDir(); // /data/data/packagename/cache
        long totalSize = 0;
        totalSize += getDirectorySize(fileDir);
        totalSize += getDirectorySize(cacheDir);
        return totalSize;
    }

    /**
     * @param dir 文件夹
     * @return  文件夹大小
     */
    public static long getDirectorySize(File dir) {
        long size = 0;
        // A null or non-directory argument counts as zero; each subdirectory adds its own entry
        // length and then its contents through recursion.
        if (dir != null && dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                if (file.isFile()) {
                    size += file.length();
                } else if (file.isDirectory()) {
                    size +=  file.length();
                    size += getDirectorySize(file); // 递归调用继续统计
                }
            }
        }

        return size;

    }

    public static void clearAppCache() {
        // 清除data/data/packagename/cache
        deleteFileRecursively(YzApplication.context.getCacheDir());
        // 清除data/data/packagename/files
        deleteFileRecursively(YzApplication.context.getFilesDir());

        // 清除/sdcard/Android/data/<application package>/cache
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // External cache is cleared only while external storage is mounted; a null directory
            // is ignored by deleteFileRecursively.
            deleteFileRecursively(YzApplication.context.getExternalCacheDir());
        }

        clearWebViewDatabases();

        // This timestamp is the lastCleanTime that callers later pass to isCleanTimeExpired.
        PreferenceHelper.putLong("lastCleanTime", System.currentTimeMillis());
        Logger.logDebug("\u5f53\u524d\u6e05\u9664\u7684\u65f6\u95f4" + System.currentTimeMillis());
    }

    public static void clearWebViewDatabases() {
        YzApplication.context.deleteDatabase("webview.db");
        YzApplication.context.deleteDatabase("webview.db-shm");
        YzApplication.context.deleteDatabase("webview.db-wal");
        YzApplication.context.deleteDatabase("webviewCache.db");
        YzApplication.context.deleteDatabase("webviewCache.db-shm");
        YzApplication.context.deleteDatabase("webviewCache.db-wal");
    }

    public static String formatFileSize(long size) {
        String fileSizeString;
        // Example: 1536 bytes is below 1048576, so it is divided by 1024 to 1.5 and printed as
        // "1.50KB"; every unit uses two fixed decimals.
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     * 递归删除文件夹下面的所有文件
     * 单个文件）
     *
     * @param fileOrDirectory  文件或者文件夹
     */
    public static void deleteFileRecursively(File fileOrDirectory) {
        if (fileOrDirectory == null) return;

        // Files are deleted directly; directories are emptied child by child before the directory
        // itself is deleted, because a non-empty directory cannot be removed, so the cache and
        // files roots are removed too.
        if (fileOrDirectory.isFile()) {
            fileOrDirectory.delete();
            return;
        }

        if (fileOrDirectory.isDirectory()) {
            File[] fileList = fileOrDirectory.listFiles();
            if (fileList == null || fileList.length == 0) {
                fileOrDirectory.delete();
                return;
            }

            for (File child : fileList) {
                deleteFileRecursively(child);
            }

            fileOrDirectory.delete();
        }
    }
    public static boolean isCleanTimeExpired(long currentTime, long lastCleanTime) {
        long timeInterval = currentTime - lastCleanTime;
        Logger.logDebug("\u8ddd\u79bb\u4e0a\u6b21\u6e05\u7406\u65f6\u95f4" + timeInterval);
        // 604800000 ms is seven days, so this is true only when more than a week has passed since
        // the last clean.
        return timeInterval > 604800000;
    }

    /**
     * 缓存是否超过 1048576 * 100
     *
     * @return
     */
    public static boolean isCacheOverLimit() {
        Logger.logDebug("\u7f13\u5b58\u539f\u59cb\u5927\u5c0f" + getTotalCacheSize());
        // 1048576 * 100 bytes is 100 MB; the directories are walked twice, once for the log and
        // once for the comparison.
        return getTotalCacheSize() > 1048576 * 100;
    }
}
