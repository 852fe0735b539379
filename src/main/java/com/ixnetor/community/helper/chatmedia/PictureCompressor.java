/*
 * Prepares a local picture for sending by writing two files to the temp picture directory. The
 * first is a thumbnail decoded at a requested 80 by 80, rotated by the angle read from its file
 * and placed in BlurImageCache. The second is a copy of the original decoded at a requested 1080
 * by 1080. objectState is updated in place: rotation and state 1 first, then thumbnailPath and
 * objectPath point at the new files. compress returns false on IOException; because the thumbnail
 * step runs first, a failing original still leaves thumbnailPath replaced.
 */
package com.ixnetor.community.helper.chatmedia;

import android.graphics.Bitmap;

import com.ixnetor.community.entity.im.chat.core.base.ObjectState;
import com.ixnetor.community.helper.BlurImageCache;
import com.ixnetor.community.util.BitmapUtil;
import com.ixnetor.community.util.DirectoryUtil;
import com.ixnetor.community.util.DirectoryUtil.PubDirType;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.TextHelper;

import java.io.IOException;

public class PictureCompressor {
    public boolean compress(ObjectState objectState) {
        boolean result = true;
        // Read before compressOriginal replaces objectPath; compressOriginal does not rotate its
        // bitmap, so the angle travels separately in rotation.
        objectState.rotation = BitmapUtil.readRotation(objectState.objectPath);
        objectState.state = 1;
        try {
            compressThumbnail(objectState);
            compressOriginal(objectState);
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    private void compressThumbnail(ObjectState objectState) throws IOException {
        // The millisecond timestamp makes each run's thumbnail name unique.
        String imageName = "blur_" + objectState.thumbnailPath.substring(objectState.thumbnailPath.lastIndexOf("/") + 1) + System.currentTimeMillis();
        String key = DirectoryUtil.getPubPath(DirectoryUtil.PubDirType.PUB_DIR_MSG_PIC_TEMP, imageName);
        Bitmap bm = BlurImageCache.getInstance().getBlurBitmap(key);
        if (bm == null) {
            bm = BitmapUtil.decodeSampledBitmap(objectState.thumbnailPath, 80, 80);
            if (bm == null) {
                throw new IOException("can not open file: " + objectState.thumbnailPath);
            }
            Bitmap rotatedBitmap = BitmapUtil.rotateBitmap(bm,
                    BitmapUtil.readRotation(objectState.thumbnailPath));
            DirectoryUtil.saveBitmap(DirectoryUtil.PubDirType.PUB_DIR_MSG_PIC_TEMP, imageName, rotatedBitmap,
                    100);
            BlurImageCache.getInstance().putBitmap(key, rotatedBitmap);
        }
        objectState.thumbnailPath = key;
    }

    private void compressOriginal(ObjectState objectState) throws IOException {
        Bitmap bm = BitmapUtil.decodeSampledBitmap(objectState.objectPath, 1080, 1080);
        if (bm == null) {
            throw new IOException("can not open file: " + objectState.objectPath);
        }
        String fileName = objectState.objectPath.substring(objectState.objectPath.lastIndexOf("/") + 1);
        // Adding the current time keeps repeated sends of the same file from overwriting one
        // another in the temp directory.
        fileName = TextHelper.stripExtension(fileName) + "_" + System.currentTimeMillis() + "." + TextHelper.getAfterLastDot(fileName);
        String filePath = DirectoryUtil.saveBitmap(PubDirType.PUB_DIR_MSG_PIC_TEMP, fileName, bm, 100);
        Logger.logInfo("saveScaledBitmap-->>filePath: " + filePath);
        objectState.objectPath = filePath;
    }
}
