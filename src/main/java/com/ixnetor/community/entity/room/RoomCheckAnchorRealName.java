/*
 * Server result holding a single int auth value from a real-name check.
 */
package com.ixnetor.community.entity.room;

import com.ixnetor.community.base.BaseEntity.ServerResult;

public class RoomCheckAnchorRealName extends ServerResult {
    //是否实名认证
    public int auth;
}
