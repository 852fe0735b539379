/*
 * Stores the user name under the preference key "UserName" and passes the stored value through
 * TextHelper.emptyIfBlank when it is read back.
 */
package com.ixnetor.community.helper;

import com.ixnetor.community.util.PreferenceHelper;
import com.ixnetor.community.util.TextHelper;

/**
 * 用户名存储.
 */

public class UserNameStore {
    public static void saveUserName(String userName) {
        PreferenceHelper.putString("UserName", userName);
    }

    public static String getUserName() {
        return TextHelper.emptyIfBlank(PreferenceHelper.getString("UserName"));
    }
}
