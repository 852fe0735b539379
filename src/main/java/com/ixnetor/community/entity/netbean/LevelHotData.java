package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.BaseHotDataBean;

import java.util.List;

/**
 * Level resources (/setting/level.html), cached as hot data "hot_data_level".
 */
public class LevelHotData extends BaseHotDataBean {

	public String levelMd5;
	public List<LevelEntity> data;

	public String getLevelMd5() {
		return levelMd5;
	}

	/**
	 * The entry of the given level, or null when there is none.
	 */
	public LevelEntity findLevelEntityByLevel(int level) {
		if (data != null) {
			for (LevelEntity entity : data) {
				if (entity != null && entity.level == level) {
					return entity;
				}
			}
		}
		return null;
	}

	/**
	 * icon is a picture path, color a hex RGB without '#'.
	 */
	public static class LevelEntity {
		public int level;
		public String icon;
		public String color;

		public String getIcon() {
			return icon;
		}

		public String getColor() {
			return color;
		}
	}
}
