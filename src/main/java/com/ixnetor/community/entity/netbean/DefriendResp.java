package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;
import java.util.List;

/**
 * /friend/getblacklist.html 的结果
 */
public class DefriendResp extends ServerResult {
    /** 黑名单uid */
    public List<String> users;
}
