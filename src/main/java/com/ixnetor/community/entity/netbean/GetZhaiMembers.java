package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

import java.util.List;

/**
 * One page of a room's members (/camp/members.html): result holds the page, totalpage the count
 * of pages.
 */
public class GetZhaiMembers extends ServerResult {

	public int totalpage;
	public List<ZhaiMember> result;

	/**
	 * campPost 1 to 3 are the room's owner and managers. isCheck is the selection on the client.
	 */
	public static class ZhaiMember {
		public int uid;
		public String nickName;
		public String faceimg;
		public int sex;
		public int age;
		public String constellation;
		public int campPost;
		public boolean isCheck;
	}
}
