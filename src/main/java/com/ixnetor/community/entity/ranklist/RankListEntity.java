/*
 * Plain public-field record for one ranked user, holding profile details along with score and
 * rankId; it has no logic.
 */
package com.ixnetor.community.entity.ranklist;

public class RankListEntity {
	public int uid;
	public String face;
	public int level;
	public int lev;
	public String nickname;
	public int sex;
	public int age;
	public String times;
	public int score;
	public int rankId;
	public String constellation;
}
