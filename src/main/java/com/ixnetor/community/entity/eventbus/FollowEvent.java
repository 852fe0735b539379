/*
 * Event that carries a follow state, either STATE_FOLLOWED or STATE_NON_FOLLOW.
 */
package com.ixnetor.community.entity.eventbus;

public class FollowEvent {

	public static int STATE_FOLLOWED = 1;
	public static int STATE_NON_FOLLOW = 0;

	public int state;

	public FollowEvent(int state) {
		this.state = state;
	}

}
