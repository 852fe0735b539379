package com.ixnetor.community.util;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;

/**
 * Looks up the gray777_color resource value through the application-wide context's resources.
 */
public class ColorUtils {

    public static int getGray777Color(int num) {
        return YzApplication.context.getResources().getColor(R.color.gray777_color);
    }


}
