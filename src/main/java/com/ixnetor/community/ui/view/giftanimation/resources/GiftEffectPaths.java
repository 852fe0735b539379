/*
 * Builds relative asset paths for the gift effect images, all under gift_effect and joined with
 * the platform File.separator. Most directory getters end with a separator, but getLobsterDir does
 * not, so each lobster getter inserts one itself.
 */
package com.ixnetor.community.ui.view.giftanimation.resources;

import java.io.File;

public class GiftEffectPaths {

    public static final String BASE_DIR = "gift_effect" + File.separator;


    public static String getCupidDir() {
        return BASE_DIR + "cupid" + File.separator;
    }

    public static String getGlassShoesDir() {
        return BASE_DIR + "glass_shoes" + File.separator;
    }

    /**
     * Points to a single file rather than a directory, so it has no trailing separator.
     */
    public static String getStarIconPath() {
        return BASE_DIR + "icon_gift_star.png";
    }

    public static String getRingsDir() {
        return BASE_DIR + "rings" + File.separator;
    }

    public static String getPigDir() {
        return BASE_DIR + "pig" + File.separator;
    }

    public static String getLobsterDir() {
        return BASE_DIR + "lobster";
    }

    public static String getLobsterDownDir() {
        return getLobsterDir() + File.separator + "down";
    }

    public static String getClawMoveDir() {
        return getLobsterDir() + File.separator + "claw_move";
    }

    public static String getFlashDir() {
        return getLobsterDir() + File.separator + "flash";
    }

    /**
     * With "/" as separator, frame 3 gives gift_effect/lobster/down/icon_lobster_down_3.png.
     */
    public static String getLobsterDownFrame(int i) {
        return getLobsterDownDir() + File.separator + "icon_lobster_down_"+i+".png";
    }

    public static String getLobsterClawFrame(int i) {
        return getClawMoveDir() + File.separator + "icon_lobster_claw_move_"+i+".png";
    }

    public static String getLobsterHighlightFrame(int i) {
        return getFlashDir() + File.separator + "icon_lobster_hight_light_"+i+".png";
    }

    /**
     * getPigDir already ends in a separator, so the subfolder is appended directly; frame 2 gives
     * gift_effect/pig/fire/icon_gift_pig_fire2.png, with no underscore before the number, unlike
     * the lobster frames.
     */
    public static String getPigFireFrame(int i) {
        return getPigDir() + "fire" + File.separator + "icon_gift_pig_fire"+i+".png";
    }

    public static String getPigBrightShaderFrame(int i) {
        return getPigDir() + "bright_shader" + File.separator + "icon_gift_pig_bright_shader"+i+".png";
    }

    public static String getPigCaiFrame(int i) {
        return getPigDir() + "green" + File.separator + "icon_gift_pig_cai"+i+".png";
    }

    public static String getPigBeanFrame(int i) {
        return getPigDir() + "bean" + File.separator + "icon_gift_pig_bean"+i+".png";
    }
}
