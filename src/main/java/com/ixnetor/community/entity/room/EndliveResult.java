/*
 * Server result describing an ended live session, which transToEndLive converts into an EndLive.
 */
package com.ixnetor.community.entity.room;

import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.entity.im.room.EndLive;

public class EndliveResult extends ServerResult {
    public String nickname;
    public String face;
    public int looknum;
    public boolean liked;
    public int cause;

    /**
     * Builds a fresh EndLive and copies the five fields one to one. Fields of EndLive that are not
     * assigned here are left as a new EndLive has them.
     */
    public EndLive transToEndLive() {
        EndLive endLive = new EndLive();
        endLive.liked = liked;
        endLive.looknum = looknum;
        endLive.nickname = nickname;
        endLive.face = face;
        endLive.cause = cause;
        return endLive;
    }
}
