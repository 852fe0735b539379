/*
 * Holds one friend application: the Friend who applied, how and when, the reason, and the read and
 * handled states. Builder fills a single instance field by field, and build hands out that same
 * object.
 */
package com.ixnetor.community.entity.yzcontacts;

/**
 * 好友申请
 * type: 1 需要我同意, 0 自动通过/已通过; accessState: 0 未处理, 1 已同意, 2 已拒绝/过期
 * type -1 为列表中已读/未读之间的分隔行
 */
public class FriendApplication {
	public int id;
	public Friend friend;
	public int applyWay;
	public int readState;
	public int accessState;
	public long time;
	public int type;
	public boolean isDeadline;
	public String reason;

	public FriendApplication() {
	}

	public static class Builder {
		/**
		 * build returns this object itself, so calling build twice, or setting after build,
		 * changes the same application.
		 */
		private final FriendApplication application = new FriendApplication();

		public Builder() {
			// 推送来的申请默认需要同意
			application.type = 1;
		}

		public Builder setId(int id) {
			application.id = id;
			return this;
		}

		public Builder setFriend(Friend friend) {
			application.friend = friend;
			return this;
		}

		public Builder setApplyWay(int applyWay) {
			application.applyWay = applyWay;
			return this;
		}

		public Builder setReadState(int readState) {
			application.readState = readState;
			return this;
		}

		public Builder setAccessState(int accessState) {
			application.accessState = accessState;
			return this;
		}

		public Builder setTime(long time) {
			application.time = time;
			return this;
		}

		/**
		 * Overrides the default of 1 set in the constructor, e.g. -1 for the divider row.
		 */
		public Builder setType(int type) {
			application.type = type;
			return this;
		}

		public Builder setIsDeadline(boolean isDeadline) {
			application.isDeadline = isDeadline;
			return this;
		}

		public Builder setReason(String reason) {
			application.reason = reason;
			return this;
		}

		public FriendApplication build() {
			return application;
		}
	}
}
