// Stand-in for ShareSDK (MobTech) Facebook platform (Facebook); see cn.sharesdk.framework.Platform.
package cn.sharesdk.facebook;

import cn.sharesdk.framework.Platform;

public class Facebook extends Platform {
    public static final String NAME = "Facebook";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String clientPackage() {
        return "com.facebook.katana";
    }
}
