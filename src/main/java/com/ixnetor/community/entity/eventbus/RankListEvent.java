package com.ixnetor.community.entity.eventbus;

/**
 * Posted to the rank lists. rankListType says which list it is for, evenType what to do
 * (2: the chosen area changed, reload).
 */
public class RankListEvent {

	public int rankListType;
	public int evenType;

	public RankListEvent(int rankListType, int evenType) {
		this.rankListType = rankListType;
		this.evenType = evenType;
	}
}
