/*
 * Uploads picture messages on a pool of up to three threads. Each task first makes a compressed
 * JPEG copy of the source image unless the message already has an upload path, then sends that
 * file. Every state change is written into the same GroupMsgPic object and reported to the
 * listener. The compressed file name joins the current time with a synchronized counter, so
 * pictures compressed in the same millisecond on different threads get different names.
 */
package com.ixnetor.community.helper;

import android.graphics.Bitmap;

import com.ixnetor.community.entity.group.GroupMsgPic;
import com.ixnetor.community.entity.netbean.UploadImgEntity;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.HttpCallback;
import com.ixnetor.community.util.BitmapUtil;
import com.ixnetor.community.util.DirectoryUtil;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.TextHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PicMsgUploader {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static PicMsgUploader getInstance;

    private ExecutorService executor;

    public interface PicMsgListener {
        void picMsgStateChange(GroupMsgPic pic);
    }

    public static PicMsgUploader getInstance() {
        if (getInstance == null) {
            getInstance = new PicMsgUploader();
        }
        return getInstance;
    }

    public void uploadPicMsg(GroupMsgPic msgPic, PicMsgListener listener) {
        // Recreates the pool when it has never been made or has been shut down, so uploads can
        // still be queued after a shutdown.
        ensureExecutor();
        executor.execute(new UploadTask(msgPic, listener));
    }

    private void ensureExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(3);
        }
    }

    private int counter = 0;

    /**
     * Synchronized because compressPic can run on up to three pool threads at once; each call
     * returns a new value.
     */
    private synchronized int nextIndex() {
        return counter++;
    }

    private class UploadTask implements Runnable {

        private GroupMsgPic pic;
        private PicMsgListener listener;

        public UploadTask(GroupMsgPic pic, PicMsgListener listener) {
            this.pic = pic;
            this.listener = listener;
        }


        @Override
        public void run() {
            // A message that already has an upload path, such as a retry, skips compression and
            // reuses that file.
            if (pic.uploadPath == null) {
                pic.uploadPath = compressPic(pic.orgPath);

            }
            // state: 0 sending, 1 in progress, 2 failed, 3 sent
            if (TextHelper.isBlank(pic.uploadPath)) {
                // A failed compression leaves no path, so the message is marked failed and no
                // request is sent.
                pic.state = 2;
                Logger.logError("没有找到要上传的文件：uploadpath==null");
                listener.picMsgStateChange(pic);
                return;
            } else {
                pic.state = 0;
                listener.picMsgStateChange(pic);
            }
            ApiRequests.uploadImage(pic.uploadPath, 0, new HttpCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleUploadResult((UploadImgEntity) o);
                }

                public void handleUploadResult(UploadImgEntity imgEntity) {
                    if (imgEntity.httpRequestSuccess()) {
                        pic.state = 3;
                    } else {
                        pic.state = 2;
                    }
                    listener.picMsgStateChange(pic);
                }

                @Override
                public void onFailure(Exception e) {
                    pic.state = 2;
                    listener.picMsgStateChange(pic);
                }

                @Override
                public void onProgress(long progress, long totalSize, boolean done) {
                    pic.state = 1;
                    // Computed in long arithmetic before the cast, so large files do not overflow;
                    // for example, 512 of 2048 bytes gives 25, and fractions are truncated.
                    pic.percent = (int) (100 * progress / totalSize);
                    listener.picMsgStateChange(pic);
                }

            });
        }
    }

    private String compressPic(String path) {
        // For example, time 1000 and index 7 give the name "10007".
        String fileName = "" + System.currentTimeMillis() + nextIndex();
        String uploadPath = DirectoryUtil.getPubDir(DirectoryUtil.PubDirType.PUB_DIR_MSG_PIC);
        Bitmap bitmap = BitmapUtil.decodeScaledBitmap(path, 720, 1280);
        boolean result = BitmapUtil.compressToFile(Bitmap.CompressFormat.JPEG, bitmap, fileName, uploadPath, 100);
        if (result) {
            // Returns the full path for the same folder and file name; null when writing the file
            // failed.
            return DirectoryUtil.getPubPath(DirectoryUtil.PubDirType.PUB_DIR_MSG_PIC, fileName);
        }
        return null;
    }
}
