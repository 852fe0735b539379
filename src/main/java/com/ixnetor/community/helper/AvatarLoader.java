package com.ixnetor.community.helper;

import com.ixnetor.community.ui.view.FaceImageView;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.util.DensityUtil2;

/**
 * Loads a user's face into an image view, telling a FaceImageView the user's sex first.
 */
public class AvatarLoader {

    /**
     * Loads the face at widthDp x heightDp.
     */
    public static void loadAvatar(String url, YzImageView view, int sex, int widthDp, int heightDp) {
        if (view instanceof FaceImageView) {
            ((FaceImageView) view).setSex(sex);
        }
        ImageLoadHelper.displayImage(url, view, DensityUtil2.dip2px(view.getContext(), widthDp),
                DensityUtil2.dip2px(view.getContext(), heightDp));
    }

    public static void showAvatar(YzImageView view, String url, int sex) {
        if (view instanceof FaceImageView) {
            ((FaceImageView) view).setSex(sex);
        }
        ImageLoadHelper.displayImage(view, url);
    }

    /**
     * Loads the image at width x height pixels.
     */
    public static void loadImage(String url, YzImageView view, int width, int height) {
        ImageLoadHelper.displayImage(url, view, width, height);
    }
}
