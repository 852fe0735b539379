/*
 * Resolves and creates the app's storage directories under one base folder, and reads and writes
 * JPEG bitmaps in them. The base is chosen once when the class loads: the external storage root if
 * it is mounted, otherwise the app's internal files directory, with "Ixnetor/" appended. getDir
 * builds per-user paths below a folder named after the uid, while getPubDir builds shared paths
 * directly under the base. Both create the directory before returning its absolute path.
 * saveBitmap and loadBitmap resolve a PubDirType through getPubDir and then write or decode one
 * file inside it.
 */
package com.ixnetor.community.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.ixnetor.community.YzApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DirectoryUtil {

    /**
     * Per-user subfolders; getDir maps every constant here to a relative path under the user's
     * folder.
     */
    public enum DirType {
        DIR_TYPE_FACE, DIR_TYPE_PHOTO, DIR_TYPE_COLLECTION, DIR_TYPE_COMBINE_FACE_TEMP/*
                                                                                         * 换脸的临时图片
																						 * */
        , DIR_TYPE_ZONE_BG/* 空间背景 */
        , DIR_TYPE_CHAT_SCENE/* 聊吧 */
        , DIR_TYPE_CHAT_SCENERY/* 聊吧风景图片 */
    }

    /**
     * Shared subfolders directly under the base. getPubDir has a case for every constant, and the
     * two message-picture types also embed the current session's uid, so their paths change with
     * the logged-in user.
     */
    public enum PubDirType {
        PUB_DIR_TYPE_FACE, PUB_DIR_TYPE_ANIMATION_PRE_PATH, PUB_DIR_TYPE_AD, PUB_DIR_TYPE_LOG, PUB_DIR_TYPE_PIC_TEMP,
        PUB_DIR_MSG_PIC, PUB_DIR_MSG_PIC_TEMP
        , PUB_DIR_NET_CACHE
        , PUB_DIR_NEW_APK
        , PUB_DIR_GAME_APK
        , PUB_UNI_IMAGE_LOADER
        , PUB_SHAPE_WORD
        , PUB_DIR_TYPE_HOT_DATA
        , PUB_DIR_MSG_AUDIO_TEMP, PUB_DIR_COCOS2D, PUB_DIR_TYPE_PIC_DYNAMIC, PUB_DIR_HOT_FIX_PATCH
    }

    /**
     * Absolute base ending in a slash; every path in this class is built by appending to it.
     */
    private static String baseDir = null;

    static {
        // This is fixed for the life of the process, so later mount or unmount events do not move
        // it. For example, a root of "/storage/emulated/0" gives "/storage/emulated/0/Ixnetor/".
        baseDir = initBaseDir() + "/Ixnetor/";
    }

    /**
     * True only for the fully mounted state; read-only or removed storage makes initBaseDir fall
     * back to internal storage.
     */
    private static boolean isExternalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static String getExternalRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Runs during class initialisation, so YzApplication.context must already be set by the time
     * the fallback branch is reached. The chosen root is created if missing, and the mkdirs result
     * is not checked.
     */
    private static String initBaseDir() {
        String filePath;
        if (isExternalMounted()) {
            filePath = getExternalRoot();
        } else {
            filePath = YzApplication.context.getFilesDir().getAbsolutePath();
        }
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return filePath;
    }

    /**
     * A blank uid maps to a shared "temp" folder, so every caller without a uid shares one
     * directory. java.io.File normalises the path, so uid "1001" yields "<root>/Ixnetor/1001"
     * without a trailing slash.
     */
    private static String getUserDir(String uid) {
        File userDir = new File(baseDir + (TextHelper.isBlank(uid) ? "temp" : uid) + "/");
        FileUtil.makeDirs(userDir);
        return userDir.getAbsolutePath();
    }

    /**
     * For example, uid "1001" with DIR_TYPE_PHOTO takes getUserDir's "<root>/Ixnetor/1001", adds
     * "/photo/", and File normalises it to "<root>/Ixnetor/1001/photo". The result has no trailing
     * slash, so callers must add a separator before a file name.
     */
    public static String getDir(String uid, DirType type) {
        String subPath = null;
        switch (type) {
            case DIR_TYPE_FACE:
                subPath = "/faceTemp/";
                break;
            case DIR_TYPE_COLLECTION:
                subPath = "/collection/";
                break;
            case DIR_TYPE_PHOTO:
                subPath = "/photo/";
                break;
            case DIR_TYPE_COMBINE_FACE_TEMP:
                subPath = "/temp/faceCombine/";
                break;
            case DIR_TYPE_ZONE_BG:
                subPath = "/zone/";
                break;
            case DIR_TYPE_CHAT_SCENE:
                subPath = "/chatScene";
                break;
            case DIR_TYPE_CHAT_SCENERY:
                subPath = "/chatScenery";
                break;
            default:
                break;
        }

        // A DirType with no case above leaves subPath null, and string concatenation turns that
        // into a directory named "null". getUserDir has already created the parent, and the
        // mkdirs below also creates any missing intermediate levels of nested subpaths.
        File file = new File(getUserDir(uid) + subPath);
        if (!FileUtil.isExistingDirectory(file)) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Unlike getDir, the subpath is appended straight to baseDir, and File collapses the doubled
     * slash, so PUB_DIR_TYPE_LOG gives "<root>/Ixnetor/log". The two message-picture cases call
     * UserSession.getCurrentUid() on every call rather than caching it.
     */
    public static String getPubDir(PubDirType type) {
        String subPath = null;
        switch (type) {
            case PUB_DIR_TYPE_ANIMATION_PRE_PATH:
                subPath = "/resources/animation/";
                break;
            case PUB_DIR_TYPE_LOG:
                subPath = "/log/";
                break;
            case PUB_DIR_TYPE_AD:
                subPath = "/ad/";
                break;
            case PUB_DIR_TYPE_FACE:
                subPath = "/resources/animation/faces/";
                break;
            case PUB_DIR_TYPE_PIC_TEMP:
                subPath = "/pic_temp/";
                break;
            case PUB_DIR_MSG_PIC:
                subPath = "/resources/msgPic/" + UserSession.getCurrentUid() + "/";
                break;
            case PUB_DIR_MSG_PIC_TEMP:
                subPath = "/resources/msgPic/" + UserSession.getCurrentUid() + "/temp/";
                break;
            case PUB_SHAPE_WORD:
                subPath = "/resources/shapeword/";
                break;
            case PUB_DIR_NET_CACHE:
                subPath = "/net/cache/";
                break;
            case PUB_DIR_NEW_APK:
                subPath = "/temp_apk/";
                break;
            case PUB_DIR_GAME_APK:
                subPath = "/temp_game_apk/";
                break;
            case PUB_UNI_IMAGE_LOADER:
                subPath = "/imageloader/cache/";
                break;
            case PUB_DIR_TYPE_HOT_DATA:
                subPath = "/hot_data/";
                break;
            case PUB_DIR_MSG_AUDIO_TEMP:
                subPath = "/audio/";
                break;
            case PUB_DIR_COCOS2D:
                subPath = "/cocos/";
                break;
            case PUB_DIR_TYPE_PIC_DYNAMIC:
                subPath = "/pic_dynamic/";
                break;
            case PUB_DIR_HOT_FIX_PATCH:
                subPath = "/hot_fix_patch/";
                break;
        }
        File file = new File(baseDir + subPath);
        if (!FileUtil.isExistingDirectory(file)) {
            Logger.logDebug("创建目录：" + file.getAbsolutePath());
            file.mkdirs(); // 创建文件夹
        }
        // An empty ".nomedia" file at the base root tells the Android media scanner to skip
        // everything below it, so cached pictures stay out of the gallery. It is checked on every
        // call, and a failure to create it is only printed.
        File filePicDir = new File(baseDir + "/.nomedia");
        if (!filePicDir.exists()) {
            try {
                filePicDir.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * 得到后缀
     *
     * @return
     */
    public static String getPackageSuffix() {
        String packageName = YzApplication.context.getPackageName();
        String packageSuffic = "";
        if (!TextUtils.isEmpty(packageName)) {
            // Drops everything up to the first dot and turns the remaining dots into underscores.
            // For example, "com.ixnetor.community" becomes "ixnetor_community". With no dot, indexOf
            // gives -1 + 1 = 0 and the whole name is kept.
            int k = packageName.indexOf(".") + 1;
            try {
                packageSuffic = packageName.substring(k).replace('.', '_');
            } catch (Exception e) {

            }
        }
        return packageSuffic;
    }

    public static String getPubPath(PubDirType type, String path) {
        // Joins with File.separator because the directory has no trailing slash; "a.jpg" under
        // PUB_DIR_TYPE_AD becomes "<root>/Ixnetor/ad/a.jpg".
        return getPubDir(type) + File.separator + path;
    }

    /**
     * 保存图片，quality:1~100
     *
     */
    public static String saveBitmap(PubDirType type, String fileName, Bitmap bitmap, int quality) {
        // getPubDir creates the directory first; quality is passed unchanged to Bitmap.compress.
        return saveBitmapTo(getPubDir(type), fileName, bitmap, quality);
    }

    /**
     * @param dir
     * @param fileName
     * @param bitmap
     * @param quality
     * @return file path if success else return null
     */
    public static String saveBitmapTo(String dir, String fileName, Bitmap bitmap, int quality) {
        // The directory is created if missing. An existing file with the same name is truncated
        // and overwritten by FileOutputStream.
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            Logger.logInfo("dir not exists make it...");
            dirFile.mkdirs();
        }

        String path = dirFile.getAbsolutePath() + File.separator + fileName;
        File f = new File(path);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            // Always encodes as JPEG whatever the file name's extension, so a transparent bitmap
            // loses its alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fOut);
            fOut.flush();
            // The path is returned from inside try, but finally still runs and closes the stream
            // first. Any exception skips this return and ends in null.
            return path;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the file is missing or when BitmapFactory cannot decode it. getPubDir
     * creates the directory as a side effect.
     */
    public static Bitmap loadBitmap(PubDirType type, String fileName) {
        File f = new File(getPubDir(type) + File.separator + fileName);
        Bitmap bitmap = null;
        if (f.exists()) {
            bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
        }
        return bitmap;
    }
}
