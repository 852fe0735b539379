package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * Reply of the new-user bar list; nothing reads more than its code.
 */
public class RoomRecruitNewGuyBean extends ServerResult {
}
