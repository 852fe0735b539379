/*
 * Converts seconds to hours with one decimal place; for 5430 seconds, the 1830-second remainder
 * gives ceil(5.08)/10 = 0.6, so the result is 1.6.
 */
package com.ixnetor.community.util;

public class TimeUtils {

    /**
     * 秒换成小时，不足一分钟的余数忽略，不足整时的部分按0.1小时向上取整
     */
    public static float secondsToHoursRounded(float seconds) {
        // 先算出余数的分钟数并按0.1小时向上取整，最后加上原来的整小时
        float s =  (float)(Math.ceil(
                ((((int) (seconds % 3600) / 60) < 1 ? 0 : ((seconds % 3600) / 60)) * 10) / 60f) / 10f);
        return (int) (s * 10) / 10f + (int) (seconds / 3600f);

    }
}
