/*
 * Builds a request signature as the MD5 of uid, token, current millisecond time and a random
 * five-digit nonce.
 */
package com.ixnetor.community.util;

import java.security.SecureRandom;

/**
 * 签名
 */
public class SignUtils {

    public static String generateSign(String uid,String token) {

        Long timestamp = System.currentTimeMillis();
        int nonce = new SecureRandom().nextInt(99999);
        // Keeps nonce five digits. For example, 42 becomes 99957.
        if (nonce < 10000) {
            nonce = 99999 - nonce;
        }
        // The four values are joined with no separators before hashing.
        return Md5Util.md5(uid + token + timestamp + nonce);
    }


}
