// Stand-in for ShareSDK (MobTech) LINE platform (Line); see cn.sharesdk.framework.Platform.
package cn.sharesdk.line;

import cn.sharesdk.framework.Platform;

public class Line extends Platform {
    public static final String NAME = "Line";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String clientPackage() {
        return "jp.naver.line.android";
    }
}
