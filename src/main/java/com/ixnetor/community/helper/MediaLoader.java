/*
 * Runs each MediaQuery lookup on a new thread and delivers the resulting list to a callback
 * through a Handler. The Handler is created on the calling thread, so the callback runs on that
 * thread's Looper and not on the worker. All three load methods follow this same pattern, and they
 * differ only in which query they run.
 */
package com.ixnetor.community.helper;

import android.os.Handler;
import android.os.Message;

import com.ixnetor.community.entity.AlbumEntity;
import com.ixnetor.community.entity.photo.PhotoEntity;

import java.util.List;

public class MediaLoader {
    public interface AlbumListCallback {
        void onAlbumsLoaded(List<AlbumEntity> albumEntities);
    }


    public interface PhotoListCallback {
        void onPhotosLoaded(List<PhotoEntity> photoList);
    }

    public static void loadAlbums(final AlbumListCallback callback) {
        // The no-argument Handler binds to the calling thread's Looper and throws if that thread
        // has none, so these methods must be called from a Looper thread such as the main thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The list is never null here, because each MediaQuery method returns a new list
                // even when it finds no rows.
                callback.onAlbumsLoaded((List<AlbumEntity>) msg.obj);
            }
        };

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The content-resolver query runs on the worker thread, so the caller's thread is
                // not blocked.
                List<AlbumEntity> albumEntityList = MediaQuery.listAlbums();
                Message message = handler.obtainMessage();
                message.obj = albumEntityList;
                handler.sendMessage(message);
            }
        });
        thread.start();
    }

    /**
     * bucketName is passed unchanged into the MediaQuery selection, so it must match a bucket
     * display name exactly.
     */
    public static void loadPhotos(final String bucketName, final PhotoListCallback callback) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                callback.onPhotosLoaded((List<PhotoEntity>) msg.obj);
            }
        };
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<PhotoEntity> list = MediaQuery.listPhotosInAlbum(bucketName);
                Message message = handler.obtainMessage();
                message.obj = list;
                handler.sendMessage(message);
            }
        });
        thread.start();
    }

    public static void loadAllPhotos(final PhotoListCallback callback) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                callback.onPhotosLoaded((List<PhotoEntity>) msg.obj);
            }
        };
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<PhotoEntity> list = MediaQuery.listAllPhotos();
                Message message = handler.obtainMessage();
                message.obj = list;
                handler.sendMessage(message);
            }
        });
        thread.start();
    }


}
