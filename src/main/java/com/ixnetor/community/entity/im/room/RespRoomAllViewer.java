/*
 * Server result holding a room's online users as online-member entities.
 */
package com.ixnetor.community.entity.im.room;

import com.ixnetor.community.base.BaseEntity.ServerResult;

import java.util.List;

public class RespRoomAllViewer extends ServerResult {
	 public List<GetAllOnlineMember.UsersEntity> users;
}
