/*
 * Group identity that comes back in a server result: id, name and face.
 */
package com.ixnetor.community.entity.group;

import com.ixnetor.community.base.BaseEntity.ServerResult;

public class GroupDetail extends ServerResult {

	public String groupFace;
	public int groupId;
	public String groupName;
}
