/*
 * Static helpers for checking, creating, reading, opening and downloading files. The existence
 * checks are null-safe and are reused by createFile, makeDirs and openFile. downloadFile fetches a
 * URL into a ".temp" sibling of the target, resuming from the temp file's length with an HTTP
 * Range request when a stored total length allows it. When the stream ends it renames the temp
 * file to the target. It reports through DownloadCallback and also returns the outcome as a
 * boolean.
 */
package com.ixnetor.community.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.lang.StringUtils;

public class FileUtil {

    /**
     * Any exception while building the File, such as one from a null name, is reported as false.
     */
    public static boolean fileExists(String fileName) {
        boolean status;

        try {
            File file = new File(fileName);
            status = file.exists();

        } catch (Exception reason) {
            status = false;
        }

        return status;
    }

    /**
     * Null-safe; a directory does not count as a file.
     */
    public static boolean isExistingFile(File file) {
        return file != null && file.exists() && !file.isDirectory();
    }

    public static boolean isExistingDirectory(File dir) {
        return dir != null && dir.exists() && dir.isDirectory();
    }

    /**
     * Close failures are only printed, so they never replace an exception already propagating from
     * the caller.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callbacks run on the thread that calls downloadFile. onProgress receives the expected total
     * and the bytes held so far, including any resumed prefix.
     */
    public interface DownloadCallback {
        void onSuccess();

        void onProgress(long totalSize, long downSize);

        void onFailure();
    }

    /**
     * 将文件转化为MD5进行比较 若相同就直接返回true
     *
     * @param file
     * @param correctMD5
     * @return
     */
    public static boolean checkMd5(File file, String correctMD5) {
        // The comparison ignores case, so an upper-case hex digest matches a lower-case one.
        String md5 = Md5Util.getFileMd5(file);
        Logger.logDebug("文件MD5 " + md5 + " 需要校验的md5:" + correctMD5);
        return md5.equalsIgnoreCase(correctMD5);
    }

    /**
     * Returns true whenever the path names an existing regular file; directories and missing paths
     * give false.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            file.delete();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 创建文件
     *
     * @param file
     * @return
     */
    public static boolean createFile(File file) {
        // An existing file returns true without being touched. Missing parent directories are
        // created first, and any exception, including one from a path with no parent, yields
        // false.
        try {
            if (FileUtil.isExistingFile(file)) {
                return true;
            }
            if (!FileUtil.isExistingDirectory(file.getParentFile())) {
                file.getParentFile().mkdirs();
            }
            return file.createNewFile();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when the directory already exists; otherwise this returns the result of mkdirs, which
     * is false if a regular file occupies the path.
     */
    public static boolean makeDirs(File file) {
        if (isExistingDirectory(file)) {
            return true;
        }
        return file.mkdirs();
    }

    /**
     * 直接执行文件
     *
     * @param file
     * @param context
     */
    public static void openFile(File file, Context context) {
        // Missing files are ignored silently. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context
        // start the viewer, and the type comes from the file's extension.
        if (isExistingFile(file)) {
            Intent tempIntent = new Intent();
            tempIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            tempIntent.setAction(Intent.ACTION_VIEW);
            String type = getMimeType(file);
            tempIntent.setDataAndType(Uri.fromFile(file), type);
            context.startActivity(tempIntent);
        }
    }

    public static String getMimeType(File file) {
        String fileName = file.getName();
        String extension = fileName.lastIndexOf(".") > 0 ? fileName
                .substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase() : "";

        return getMimeTypeByExtension(extension);
    }

    public static String getMimeTypeByExtension(String end) {
        final String type = "*/*";
        if (StringUtils.isNotEmpty(end)) {
            if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
                    || end.equals("xmf") || end.equals("ogg")
                    || end.equals("wav")) {
                return "audio/*";
            } else if (end.equals("3gp") || end.equals("mp4")) {
                return "video/*";
            } else if (end.equals("jpg") || end.equals("gif")
                    || end.equals("png") || end.equals("jpeg")
                    || end.equals("bmp")) {
                return "image/*";
            } else if (end.equals("apk")) {
                return "application/vnd.android.package-archive";
            } else {
                return "*/*";
            }
        }

        return type;
    }

    /**
     * 读取本地文件
     *
     * @param file
     * @return
     */
    public static String readFileToString(File file) {
        // The buffer is sized to the whole file length cast to int. Bytes are decoded with the
        // platform default charset, and null is returned if opening or reading fails.
        String result = null;
        byte[] buff = new byte[Long.valueOf(file.length()).intValue()];
        try {
            FileInputStream fin = new FileInputStream(file);
            try {
                fin.read(buff);
            } finally {
                fin.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return result;
        }
        result = new String(buff);
        return result;
    }

    /**
     * 断点续传下载文件，下载过程中先生成带后缀.temp的临时文件，下载好再给其修改为正常的
     *
     * @param createFile
     * @param downloadUrl
     * @param downloadCallback
     * @return
     */
    public static boolean downloadFile(File createFile, String downloadUrl, DownloadCallback downloadCallback) {
        // An existing target counts as complete without any check of its size or contents, and
        // onSuccess still fires.
        if (createFile.exists()) {
            Logger.logDebug("文件已经下载完毕，不用重复下载");
            if (downloadCallback != null) {
                downloadCallback.onSuccess();
            }
            return true;
        } else {
            try {
                // Partial data lives in "<target>.temp", so an unfinished download never appears
                // under the final name.
                File tempFile = new File(createFile.getAbsolutePath() + ".temp");
                long range = 0;
                long downloadSize = 0;
                if (tempFile.exists()) {
                    // 说明之前下载了部分文件
                    Logger.logDebug("这个资源已经在本地存在，可以断点续传");
                    range = tempFile.length();
                    downloadSize = tempFile.length();
                } else {
                    if (!FileUtil.createFile(tempFile)) {
                        Logger.logDebug("创建文件不成功：" + tempFile.getAbsolutePath());
                        if (downloadCallback != null) {
                            downloadCallback.onFailure();
                        }
                        return false;
                    }
                }
                URL url = new URL(downloadUrl);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");


                // One preference key holds the total length of the download in progress. If it is
                // not larger than the bytes already held, the temp file is discarded and the
                // request starts at 0. For example, a record of 1000 with 400 bytes on disk keeps
                // range 400, while a record of 0 always restarts.
                long mFileTotalLength = PreferenceHelper.getLong("file_total_length");
                if (mFileTotalLength <= downloadSize) {
                    // 记录的总长度不大于已下载长度时删除临时文件重新下载
                    tempFile.delete();
                    range = 0;
                }

                if (range > 0) {//设置断点续传
                    // Asks only for the missing tail, for example "bytes=400-".
                    httpURLConnection.setRequestProperty("Range", "bytes=" + range + "-");
                }
                httpURLConnection.connect();
                int responseCode = httpURLConnection.getResponseCode();
                // Any other status, such as 416 for an unsatisfiable range, skips this block and
                // reaches onFailure after the try.
                if ((responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL)) {
                    InputStream inputStream = null;
                    try {
                        inputStream = httpURLConnection.getInputStream();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (downloadCallback != null) {
                            downloadCallback.onFailure();
                        }
                        return false;
                    }
                    long httpFileLength = 0;
                    // A 200 reply carries the whole file, so its length is recorded for later
                    // resumes and writing restarts at offset 0, even if a Range was sent.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        httpFileLength = httpURLConnection.getContentLength();
                        PreferenceHelper.putLong("file_total_length", httpFileLength);
                        range = 0;
                        downloadSize = 0;
                    } else {
                        // A 206 reply carries only the tail, so the total is the offset plus its
                        // length: 400 + 600 gives 1000.
                        httpFileLength = range + httpURLConnection.getContentLength();
                    }
                    RandomAccessFile randomAccessFile = null;
                    try {
                        // A 200 reply with an unknown length makes getContentLength return -1,
                        // which ends here as a failure.
                        if (httpFileLength <= 0) {
                            if (downloadCallback != null) {
                                downloadCallback.onFailure();
                            }
                            return false;
                        }
                        // Mode "rw" recreates the temp file if it was deleted above, and seek
                        // places new bytes right after the kept prefix.
                        randomAccessFile = new RandomAccessFile(tempFile, "rw");
                        randomAccessFile.seek(range);
                        int count = 0;
                        byte[] bytes = new byte[1024 * 100];
                        // Progress is reported after each read of up to 102400 bytes, against the
                        // total computed above.
                        while ((count = inputStream.read(bytes)) != -1) {
                            randomAccessFile.write(bytes, 0, count);
                            downloadSize += count;
                            if (downloadCallback != null) {
                                downloadCallback.onProgress(httpFileLength, downloadSize);
                            }
                        }
                        Logger.logDebug("文件下载完成：" + downloadUrl);
                        //文件下载完毕把存储长度归零
                        PreferenceHelper.putLong("file_total_length", 0);
                        // The streams are closed before the rename. The finally block closes them
                        // again quietly and disconnects, which also covers the early returns.
                        randomAccessFile.close();
                        inputStream.close();
                        tempFile.renameTo(createFile);// 下载完成后修改名字
                        if (downloadCallback != null) {
                            downloadCallback.onSuccess();
                        }
                        return true;
                    } finally {
                        closeQuietly(randomAccessFile);
                        closeQuietly(inputStream);
                        httpURLConnection.disconnect();
                    }
                }
            } catch (Exception e) {
                // Exceptions anywhere, including a malformed URL or an I/O error mid-stream, end
                // here. The temp file and the recorded length are kept, so a later call can
                // resume.
                e.printStackTrace();
            }
            if (downloadCallback != null) {
                downloadCallback.onFailure();
            }
            return false;
        }
    }
}
