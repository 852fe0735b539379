/*
 * Starts a third-party login from an activity, tagged with fromId, through a given platform.
 */
package com.ixnetor.community.helper.thirdlogin;

import android.app.Activity;

public interface ThirdLoginLauncher {

    void login(Activity from, int fromId, ThirdLoginPlatform platform);
}
