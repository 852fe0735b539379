package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * Reply of /sync/scoket.html: where the IM/room socket server listens.
 */
public class ImIpAndPort extends ServerResult {
    public String ip;
    public int port;
}
