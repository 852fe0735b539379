package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * Reply of /update/yz: code 1 with a newer version in result, -21 when up to date.
 */
public class VersionUpdateRequest extends ServerResult {
    public ResultEntity result;

    public static class ResultEntity {
        /** 1: the update is forced */
        public int enforce;
        public String title;
        public String text;
        public String downurl;
    }
}
