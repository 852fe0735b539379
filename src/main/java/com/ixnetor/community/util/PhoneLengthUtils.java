/*
 * Returns the expected phone number length for a dialing code such as "+86" (11) or "+852" (8); a
 * null or unlisted code returns the caller's original value unchanged.
 */
package com.ixnetor.community.util;

/**
 * 描述：电话长度
 */

public class PhoneLengthUtils {
    public static int  getPhoneLengthByCode(String code, int original) {
        int maxPhoneLength =original;
        if (code != null) {
            switch (code) {
                case "+86":
                    maxPhoneLength = 11;
                    break;
                case "+852"://香港
                    maxPhoneLength = 8;
                    break;
                case "+853": //澳门
                    maxPhoneLength = 8;
                    break;
                case "+886":
                    maxPhoneLength = 10;
                    break;
            }

        }
        return maxPhoneLength;
    }

}
