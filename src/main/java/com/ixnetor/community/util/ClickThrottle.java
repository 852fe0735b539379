package com.ixnetor.community.util;

/**
 * Debounces taps with one static timestamp shared by all callers.
 */
public class ClickThrottle {
    //前一次点击按钮的时间
    private static long lastClickTime;

    /**
     * 控制按钮连续点击,至少要保持在某一时间段以上才可以重新第二次点击
     *
     * @return
     */
    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        // Only accepted clicks update the timestamp; a zero or negative gap counts as accepted.
        if (0 < timeInterval && timeInterval < 800) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
