/*
 * Maps a user level to a color resource id using fixed level ranges.
 */
package com.ixnetor.community.helper;

import com.ixnetor.community.R;

public class LevelColors {

    private static int[] levelValues = new int[]{};
    private static int[] levelColors = new int[]{
            R.color.level_color_1,
            R.color.level_color_2,
            R.color.level_color_3,
            R.color.level_color_4,
            R.color.level_color_5,
            R.color.level_color_6,
            R.color.level_color_7
    };

    /**
     * Levels of 0 or below return 0; for example, level 15 goes on to getLevelColor and yields
     * level_color_4.
     */
    public static int getLevelColorValue(int level) {
        if (level <= 0) {
            return 0;
        }
        // levelValues holds no entries, so the level's colour from the ranges below stands in.
        return level > levelValues.length ? getLevelColor(level, false) : levelValues[level - 1];
    }

    /**
     * 根据等级获取颜色
     * @param level 用户当前等级
     */
    @Deprecated
    public static int getLevelColor(int level, boolean isBlachForWhite) {
        int color = 0;
        // Levels 0–2 give the first color (black when isBlachForWhite is true). Ranges 3–7, 8–12,
        // 13–17, 18–24 and 25–30 give the next five. Anything else, including 31 and up and
        // negatives, gives the last.
        if (level > -1 && level <= 2 && isBlachForWhite) {
            color = R.color.black;
        } else if (level > -1 && level <= 2) {
            color = levelColors[0];
        } else if (level > 2 && level <= 7) {
            color = levelColors[1];
        } else if (level > 7 && level <= 12) {
            color = levelColors[2];
        } else if (level > 12 && level <= 17) {
            color = levelColors[3];
        } else if (level > 17 && level <= 24) {
            color = levelColors[4];
        } else if (level > 24 && level <= 30) {
            color = levelColors[5];
        } else {
            color = levelColors[6];
        }
        // The result is a resource id, so callers must resolve it through Resources before using
        // it as a color.
        return color;
    }

}
