package com.ixnetor.community.util;

public class PhoneUtils {

    /**
     * Only length 11 and a leading "1" are checked. Null throws NullPointerException.
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        if (phoneNumber.length() != 11 || !phoneNumber.startsWith("1")) {
            return false;
        }
        return true;
    }
}
