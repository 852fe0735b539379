/*
 * Server result for leaving a room; its payload sits in a nested ResultBean, which transToEndLive
 * flattens into an EndLive.
 */
package com.ixnetor.community.entity.room;

import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.entity.im.room.EndLive;

public class RespLeaveRoom extends ServerResult {

    public ResultBean result;

    public static class ResultBean {
        public int times;
        public int bonds;
        public int looknum;
        public int likenum;
        public int cause;
        public String msg;
        public String vdoid;
    }

    /**
     * Copies the inherited code and the seven ResultBean fields into a new EndLive. result must be
     * non-null, or the first read of result.times throws NullPointerException.
     */
    public EndLive transToEndLive() {
        EndLive endLive = new EndLive();
        endLive.code = code;
        endLive.times = result.times;
        endLive.bonds = result.bonds;
        endLive.looknum = result.looknum;
        endLive.likenum = result.likenum;
        endLive.cause = result.cause;
        endLive.msg = result.msg;
        endLive.vdoid = result.vdoid;
        return endLive;
    }
}
