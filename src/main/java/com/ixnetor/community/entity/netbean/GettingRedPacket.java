package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * Reply of /gift/getbonus.html (grab a red packet in single chat); only code and msg are read.
 */
public class GettingRedPacket extends ServerResult {
}
