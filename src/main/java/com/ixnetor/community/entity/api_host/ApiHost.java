package com.ixnetor.community.entity.api_host;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * Every host field is a public string; buildDefault fills all four with the same base, and no
 * ServerResult field is set.
 */
public class ApiHost extends ServerResult {

    public String releaseHost;
    public String webHost;
    public String fileHost;
    public String payHost;

    public static ApiHost buildDefault() {
        ApiHost apiHost = new ApiHost();
        apiHost.releaseHost = "https://live.example";
        apiHost.webHost = "https://live.example";
        apiHost.fileHost = "https://live.example";
        apiHost.payHost = "https://live.example";
        return apiHost;
    }
}
