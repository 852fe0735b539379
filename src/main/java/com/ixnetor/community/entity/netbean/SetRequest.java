/*
 * Holds the friend groups returned by the server, each with an id, a name and the uids of its
 * members.
 */
package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;
import java.util.List;

/**
 * /friend/set.html 的结果: 好友分组及成员
 */
public class SetRequest extends ServerResult {
    public List<SetInfo> result;

    public static class SetInfo {
        public String setId;
        public String setName;
        /** 分组内好友uid */
        public List<String> friends;
    }
}
