package com.ixnetor.community.util;

import java.security.SecureRandom;

/**
 * 签名
 */
public class SignUtils {

    public static String generateSign(String version,String versionCode) {

        Long l1 = System.currentTimeMillis();
        int n3 = new SecureRandom().nextInt(99999);
        // Keeps n3 five digits. For example, 42 becomes 99957.
        if (n3 < 10000) {
            n3 = 99999 - n3;
        }
        String sign = Md5Util.md5(version + versionCode + l1 + n3);
        return sign;
    }


}
