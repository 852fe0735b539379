/*
 * Reads JPEG and PNG images from the external MediaStore through the application's content
 * resolver and turns the rows into album or photo entities. Each method walks its cursor from the
 * last row back to the first and skips small files. listAlbums groups images by bucket display
 * name, after a leading entry that counts all qualifying images. The two photo methods sort by
 * DATE_ADDED and walk backwards, so the most recently added images come first. Each method returns
 * a non-null list, which is empty when the query gives no cursor or no rows.
 */
package com.ixnetor.community.helper;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.entity.AlbumEntity;
import com.ixnetor.community.entity.photo.PhotoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaQuery {
    /**
     * 查找所有相册.
     */
    public static List<AlbumEntity> listAlbums() {
        List<AlbumEntity> albumEntityList = new ArrayList<>();
        Map<String, AlbumEntity> albumEntityHashMap = new HashMap<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.SIZE,
        };
        // Two MIME-type placeholders filled from selectionArgs, so only image/jpeg and image/png
        // rows are returned.
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] selectionArgs = {"image/jpeg", "image/png"};
        String bucketName;
        long len;
        // No sort order is given, so the backward walk follows the provider's default row order.
        Cursor cursor = YzApplication.context.getContentResolver().query(
                uri, projection, selection, selectionArgs, null
        );
        try {
            if (cursor != null && cursor.moveToNext()) {
                // moveToNext only confirms that at least one row exists. The walk then starts from
                // the last row.
                cursor.moveToLast();
                // The leading entry starts at count 0 and takes the last row's path as its cover,
                // even when that image is later skipped for size.
                AlbumEntity entity = new AlbumEntity(
                        YzApplication.context.getString(R.string.lately_picture),
                        0,
                        cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)),
                        true);
                albumEntityList.add(entity);

                do {
                    len = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                    // Images under 10,240 bytes are skipped. An image of exactly 10,240 bytes is
                    // counted here, but the photo methods drop it because they use a strict
                    // greater-than test.
                    if (len < 10 * 1024) {
                        continue;
                    }

                    entity.increaseCount();

                    bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    // Buckets are keyed by display name, so two folders with the same display name
                    // merge into one album. A new album's cover is the first qualifying row met in
                    // the backward walk.
                    if (albumEntityHashMap.keySet().contains(bucketName)) {
                        //存在
                        AlbumEntity album = albumEntityHashMap.get(bucketName);
                        album.increaseCount();
                    } else {
                        AlbumEntity albumEntity = new AlbumEntity(
                                bucketName,
                                1,
                                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                        albumEntityHashMap.put(bucketName, albumEntity);
                        // The list order is the leading entry first, then albums in the order
                        // their bucket is first met.
                        albumEntityList.add(albumEntity);
                    }
                } while (cursor.moveToPrevious());
                cursor.close();
            } else {
                albumEntityList = new ArrayList<>();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return albumEntityList;
    }

    /**
     * 查找相册中图片.
     */
    public static List<PhotoEntity> listPhotosInAlbum(String bucketName) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.SIZE,
        };
        // The parentheses make the bucket condition apply to both MIME types. Without them,
        // "bucket and jpeg or png" would match every PNG in any bucket.
        String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ? and (" + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?)";
        String[] selectionArgs = new String[]{bucketName, "image/jpeg", "image/png"};
        Cursor cursor = YzApplication.context.getContentResolver().query(
                uri,
                projection,
                selection, selectionArgs,
                MediaStore.Images.Media.DATE_ADDED);
        List<PhotoEntity> list;
        try {
            if (cursor != null && cursor.moveToNext()) {
                list = new ArrayList<>();
                cursor.moveToLast();
                do {
                    long len = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                    // Keeps only images larger than 10,240 bytes. Each entity gets only its file
                    // path.
                    if (len > 10 * 1024) {
                        PhotoEntity entity = new PhotoEntity();
                        entity.setOriginalPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                        list.add(entity);
                    }
                } while (cursor.moveToPrevious());
                cursor.close();
            } else {
                list = new ArrayList<>();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 查询所有图片。返回list
     */
    public static List<PhotoEntity> listAllPhotos() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.SIZE,
        };
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] selectionArgs = new String[]{"image/jpeg", "image/png"};
        Cursor cursor = YzApplication.context.getContentResolver().query(
                uri,
                projection,
                selection,
                selectionArgs,
                MediaStore.Images.Media.DATE_ADDED);
        List<PhotoEntity> list;
        try {
            if (cursor != null && cursor.moveToNext()) {
                list = new ArrayList<>();
                cursor.moveToLast();
                do {
                    long len = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                    if (len > 10 * 1024) {
                        PhotoEntity entity = new PhotoEntity();
                        entity.setOriginalPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                        list.add(entity);
                    }
                } while (cursor.moveToPrevious());
                cursor.close();
            } else {
                list = new ArrayList<>();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

}
