/*
 * Uploads outgoing chat pictures and voice clips and reports each stage through SenderCallback.
 * start() must be called on the shared instance first; until then both send methods silently do
 * nothing. Each media kind has its own single-thread executor, so uploads of one kind go out one
 * at a time in submission order, while pictures and voice can overlap. A picture stays registered
 * in PendingPictureMessages under its msgid from just before it is queued until the server answers
 * or the request fails.
 */
package com.ixnetor.community.helper.chatmedia;

import com.ixnetor.community.entity.im.chat.core.base.ObjectState;
import com.ixnetor.community.entity.im.chat.core.chat.SinglePictureMessage;
import com.ixnetor.community.entity.netbean.AudioBean;
import com.ixnetor.community.entity.netbean.UploadImgEntity;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.HttpCallback;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.Md5Util;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ChatMessageSender {
    /**
     * Read without a lock in getInstance; volatile makes the instance fully visible to other
     * threads once it is assigned.
     */
    private static volatile ChatMessageSender instance;
    private ExecutorService pictureExecutor;
    private ExecutorService voiceExecutor;

    /**
     * Holds only the Future of the latest picture submission; each sendPicture overwrites it.
     */
    private Future uploadTask;
    private volatile boolean started = false;

    private ChatMessageSender() {

    }

    public static ChatMessageSender getInstance() {
        if (instance == null) {
            synchronized (ChatMessageSender.class) {
                if (instance == null) {
                    instance = new ChatMessageSender();
                }
            }
        }
        return instance;
    }

    /**
     * Each call replaces both executors with new ones; tasks already queued keep running on the
     * executors they were submitted to.
     */
    public void start() {
        started = true;
        pictureExecutor = Executors.newSingleThreadExecutor();
        voiceExecutor = Executors.newSingleThreadExecutor();
    }

    public void sendPicture(final SinglePictureMessage message, final SenderCallback callback) {
        Logger.logInfo("PictureMessageSender sendPicture");
        if (started) {
            PendingPictureMessages.addPending(message.getMsgid(), message);
            uploadTask = pictureExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    Logger.logInfo("============上传图片thread=============" + Thread.currentThread().getName());
                    callback.onStart();
                    // UploadCallback is constructed on the worker thread, so its MD5 pass over the
                    // file runs there rather than on the caller's thread.
                    ApiRequests.uploadImage(message.getObjectPath(), message.getRotation(), new UploadCallback(message, callback));
                }
            });
        }
    }

    public void sendVoice(final ObjectState objectState, final SenderCallback callback) {
        if (started) {
            voiceExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    callback.onStart();
                    ApiRequests.uploadVoice(objectState.objectPath, new HttpCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            onUploaded((AudioBean) obj);
                        }

                        public void onUploaded(AudioBean bean) {
                            // Code 1 is the success marker; any other code is reported as
                            // onFailed, just like a transport failure.
                            if (bean.code == 1) {
                                if (callback != null) {
                                    callback.onSuccess(bean.getVoicekey());
                                }
                            } else {
                                if (callback != null) {
                                    Logger.logInfo("upload voice fail-->>" + bean.code);
                                    callback.onFailed();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            Logger.logInfo("upload voice fail-->>" + e.toString());
                            if (callback != null) {
                                callback.onFailed();
                            }
                        }
                    });
                }
            });
        }
    }


    /**
     * Stages of one upload, ending in onSuccess with the server key or in onFailed; voice uploads
     * never report progress.
     */
    public interface SenderCallback {
        void onStart();

        void onProgress(long current, long total);

        void onSuccess(String objKey);

        void onFailed();
    }

    /**
     * No-op versions of every stage, so a subclass overrides only the stages it needs.
     */
    public static abstract class SenderCallbackAdapter implements SenderCallback {

        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(long current, long total) {

        }

        @Override
        public void onSuccess(String object) {

        }

        @Override
        public void onFailed() {

        }
    }

    /**
     * Turns one picture upload's HTTP result into SenderCallback calls and removes the message
     * from PendingPictureMessages on every outcome.
     */
    private class UploadCallback extends HttpCallback {
        private SinglePictureMessage message;
        private SenderCallback callback;
        /**
         * MD5 of the local file, used only for logging.
         */
        private String md5 = "";

        public UploadCallback(SinglePictureMessage message, SenderCallback callback) {
            this.message = message;
            this.md5 = Md5Util.getFileMd5(new File(message.getObjectPath()));
            this.callback = callback;
        }

        public void onUploaded(UploadImgEntity bean) {
            PendingPictureMessages.removePending(message.getMsgid());
            if (bean.code == 1) {
                Logger.logInfo("md5-->>" + md5);
                callback.onSuccess(bean.getImgkey());
            } else {
                Logger.logInfo("上传图片失败--》》code = " + bean.code);
                // A non-1 code reuses onFailure with a null exception; the second removePending
                // there finds no entry and simply returns null.
                onFailure(null);
            }
        }

        @Override
        public void onFailure(Exception e) {
            PendingPictureMessages.removePending(message.getMsgid());
            if (e != null) {
                Logger.logInfo("上传图片失败--》》e = " + e.toString());
            }
            callback.onFailed();
        }

        @Override
        public void onProgress(long current, long total, boolean isUploading) {
            callback.onProgress(current, total);
        }

        @Override
        public void onSuccess(Object obj) {
            onUploaded((UploadImgEntity) obj);
        }
    }
}
