/*
 * Builds vehicle image paths under "zuojia": type 2 at level 3 gives "zuojia/ship/ship3.png". An
 * unknown type gets no folder or name, so level 3 yields "zuojia3.png".
 */
package com.ixnetor.community.util;

public class VehicleResource {

	public static String getVehicleDir(int vehicleType) {
		String vehicalName = "zuojia";
		String result = vehicalName;
		switch (vehicleType) {
		case 1:
			result = vehicalName + "/car" + "/";
			break;
		case 2:
			result = vehicalName + "/ship" + "/";
			break;
		case 3:
			result = vehicalName + "/plane" + "/";
			break;
		}
		return result;
	}

	public static String getVehicleImagePath(int vehicleType, int levelId) {
		String typeName = "";
		switch (vehicleType) {
		case 1:
			typeName = "car";
			break;
		case 2:
			typeName = "ship";
			break;
		case 3:
			typeName = "plane";
			break;
		}
		String picSuffix = ".png";
		// The directory already ends in "/", so the file name is appended directly.
		return getVehicleDir(vehicleType) + typeName + levelId + picSuffix;
	}
}
