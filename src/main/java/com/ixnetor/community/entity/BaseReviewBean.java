package com.ixnetor.community.entity;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * Review switch from /setting/check.html: state 0 shows the help row of the left menu.
 */
public class BaseReviewBean extends ServerResult {

	public int state;

	public int getState() {
		return state;
	}
}
