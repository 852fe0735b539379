/*
 * Base for third-party authorization platforms: subclasses say which sources they support and bind
 * the returned user, reporting through the shared listener; authorizing is a flag kept for
 * subclasses.
 */
package com.ixnetor.community.helper.thirdlogin;

import com.ixnetor.community.entity.ThirdUserInfoBean;

/**
 * 第三方授权登录平台
 */
public abstract class ThirdLoginPlatform {


    protected ThirdLoginListener listener;

    public abstract boolean isSupported(int from);

    public void setListener(ThirdLoginListener listener) {
        this.listener = listener;
    }


    public abstract boolean bindUser(int fromId, ThirdUserInfoBean bean);

    protected boolean authorizing;

}
