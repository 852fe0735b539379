/*
 * Uploads the log file for a key and retries when the upload fails. upload works out the path from
 * the key, counts the attempt, and either uploads the file directly or, when the file is over the
 * size limit, copies its head on a background AsyncTask and uploads that copy. Both result
 * callbacks of uploadFile call upload again on failure, so each retry goes through the same size
 * check. Success, or the fourth call, deletes the original log and the latest cut copy.
 * retryCount, logPath and cutPath persist across these calls on one instance, and newInstance
 * creates a separate instance with its own counter.
 */
package com.ixnetor.community.helper;

import android.os.AsyncTask;

import com.ixnetor.community.base.BaseEntity.*;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.util.DirectoryUtil;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.Md5Util;
import com.ixnetor.community.util.TextHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class LogUploader {
    /**
     * 2 MiB, that is 2,097,152 bytes. Longer files are uploaded as a truncated copy.
     */
    private final int maxFileSize = 2 * 1024 * 1024;
    /**
     * Counts upload calls on this instance and is never reset.
     */
    private int retryCount = 0;
    private String logPath = "";
    /**
     * Path of the latest truncated copy. It stays empty until the first copy is made.
     */
    private String cutPath = "";

    private LogUploader() {
    }

    public static LogUploader newInstance() {
        return new LogUploader();
    }

    /**
     * The log file name is the MD5 of logKey, so the same logKey always maps to the same file. The
     * fourth call gives up and deletes the logs, which allows three upload attempts.
     */
    public void upload(String logKey) {
        logPath = buildLogPath(logKey);
        retryCount++;
        if (retryCount >= 4) {
            Logger.logError("重试次数过多，不再重试");
            deleteLogs();
        } else {
            File cacheFile = new File(logPath);
            // File.length returns 0 for a missing file, so a missing log goes to uploadFile
            // directly.
            if (cacheFile.length() > maxFileSize) {
                Logger.logError("文件超过2M，截取上传");
                // The copy runs on a background thread, and onPostExecute then uploads the copy.
                LogUploadTask task = new LogUploadTask(logPath, logKey);
                task.execute();
            } else {
                uploadFile(logPath, logKey);
            }
        }
    }

    public void uploadFile(final String filePath, final String logKey) {
        ApiRequests.uploadLog(filePath, new MainThreadCallback() {
            @Override
            public void mainThreadOnSuccess(Object result) {
                ServerResult response = (ServerResult) result;
                handleUploadResult(response);
            }

            public void handleUploadResult(ServerResult response) {
                if (response.httpRequestSuccess()) {
                    Logger.logError("上传日志：" + filePath + " 成功");
                    deleteLogs();
                } else {
                    // upload runs before the log line, so the logged count already includes the
                    // new attempt: the first failure logs 2. A failed truncated upload truncates
                    // the original again into a fresh cut file.
                    upload(logKey);
                    Logger.logError("上传日志：" + filePath + " 失败，上传次数：" + retryCount);
                }
            }

            @Override
            public void mainThreadOnFail() {
                upload(logKey);
                Logger.logError("上传日志：" + filePath + " 失败，上传次数：" + retryCount);
            }


        });
    }

    private String copyLogFile(String oldPath) {
        // Copies in chunks of at most 1024 bytes and stops before the chunk that would reach the
        // limit. With full chunks, 2047 of them make 2,096,128 bytes, the next would make exactly
        // 2,097,152, so the copy ends at 2,096,128.
        int byteCount = 0;
        // Each cut file is named from the MD5 of the current time. The previous cut file is
        // deleted before cutPath is overwritten, so deleteLogs removes the only cut file left.
        if (!TextHelper.isBlank(cutPath)) {
            new File(cutPath).delete();
        }
        cutPath = buildLogPath(System.currentTimeMillis() + "");
        File oldFile = new File(oldPath);
        File cutFile = new File(cutPath);
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(oldFile);
            os = new FileOutputStream(cutFile);
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = is.read(buffer, 0, buffer.length)) != -1) {
                if (byteCount + bytesRead >= maxFileSize) {
                    // Breaking drops the whole chunk instead of writing part of it, so the copy
                    // always stays below maxFileSize.
                    break;
                }
                byteCount += bytesRead; // tally to know max total
                // bytes
                os.write(buffer, 0, bytesRead);
            }
        } catch (Exception e) {
            // Copy errors are only printed. cutPath is still returned, so whatever was written,
            // possibly nothing, gets uploaded.
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return cutPath;
    }

    /**
     * Deletes the original log and the latest cut file, if any, and logs each result. cutPath
     * keeps its value afterwards.
     */
    private void deleteLogs() {
        File file = new File(logPath);
        Logger.logError("删除日志 " + logPath + " 结果：" + file.delete());

        if (!TextHelper.isBlank(cutPath)) {
            File file2 = new File(cutPath);
            Logger.logError("删除截取日志 " + cutPath + " 结果：" + file2.delete());
        }
    }

    public static String buildLogPath(String logKey) {
        // The MD5 of the key gives a fixed file name in the log directory. copyLogFile passes the
        // current time in milliseconds, so each cut gets a new name.
        return DirectoryUtil.getPubDir(DirectoryUtil.PubDirType.PUB_DIR_TYPE_LOG) + "/" + Md5Util.stringMd5(logKey) + ".log";
    }

    /**
     * An inner class, so it calls the enclosing copyLogFile and uploadFile and shares that
     * instance's cutPath and retryCount.
     */
    public class LogUploadTask extends AsyncTask<String, Integer, String> {
        private String path = "";
        private String logKey = "";


        /**
         * The log key is passed back to uploadFile so retries rebuild the same log path.
         */
        public LogUploadTask(String path, String logKey) {
            this.path = path;
            this.logKey = logKey;
        }

        @Override
        protected String doInBackground(String... arg0) {
            Logger.logError("-------doInBackground--------- 后台截取文件任务已经开启 ");
            // Runs off the main thread, so the file copy does not block the UI.
            return copyLogFile(path);

        }

        @Override
        protected void onPostExecute(String cutFilePath) {
            super.onPostExecute(cutFilePath);
            Logger.logError("-------onPostExecute--------- 文件截取完成 准备上传 ");
            // Runs on the main thread. Passing the original logKey makes a failed upload retry
            // from the original log rather than from the cut copy.
            uploadFile(cutFilePath, logKey);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

    }
}
