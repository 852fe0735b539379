/*
 * Receives a login result: user info tagged with the caller's fromId, or an error message.
 */
package com.ixnetor.community.helper.thirdlogin;

import com.ixnetor.community.entity.ThirdUserInfoBean;

public interface ThirdLoginListener {

    void onSuccess(int fromId, ThirdUserInfoBean bean);

    void onError(String msg);
}
