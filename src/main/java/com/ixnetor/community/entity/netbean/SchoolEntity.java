/*
 * Holds the schools a search returns, each with a name, an address and an icon string that should
 * match one of the three constants below.
 */
package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

import java.util.List;

/**
 * School search result; icon says the kind of school (COLLEGE, MIDDLE, PRIMARY).
 */
public class SchoolEntity extends ServerResult {

	/**
	 * Possible values of School.icon.
	 */
	public static final String COLLEGE = "college";
	public static final String MIDDLE = "middle";
	public static final String PRIMARY = "primary";

	public List<School> data;

	public static class School {
		public String name;
		public String address;
		public String icon;

		public String getName() {
			return name;
		}

		public String getAddress() {
			return address;
		}

		public String getIcon() {
			return icon;
		}
	}
}
