package com.ixnetor.community;

import com.tencent.tinker.loader.app.TinkerApplication;

public class YzRealApplication extends TinkerApplication {
//    tinkerFlags 为 7，并指定 ApplicationLike 与 Loader 的类名
    public YzRealApplication() {
        // The second argument must be YzApplication's full class name.
        super(7, "com.ixnetor.community.YzApplication",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
