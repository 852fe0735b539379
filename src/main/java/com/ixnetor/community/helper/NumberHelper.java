/*
 * Provides two formatting helpers behind a lazily created shared instance: one joins two integer
 * maps into a pair string and the other rounds to two decimals.
 */
package com.ixnetor.community.helper;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 数值格式化工具
 */
public class NumberHelper {
	private static NumberHelper instance;

    public static NumberHelper getInstance(){
        if (instance == null)
            instance = new NumberHelper();
        return instance;
    }

	/**
	 * 格式 map值:posMap值,map值:posMap值 任一为空时返回空串
	 */
	public String formatPairs(Map<Integer, Integer> map, Map<Integer, Integer> posMap) {
		if (map == null || map.size() == 0)
			return "";
		if(posMap == null || posMap.size() == 0){
			return "";
		}
		StringBuffer sb = new StringBuffer();
		// Looks keys up as 0 to size-1, so both maps need those keys, and a missing one prints
		// null. For example, {0=5, 1=7} with {0=2, 1=3} gives 5:2,7:3 once the trailing comma is
		// deleted.
		for (int i = 0; i < map.size(); i++) {
			sb.append(String.valueOf(map.get(i)) + ":" + String.valueOf(posMap.get(i)) + ",");

		}
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	// 将数值进行四舍五入保留两位小数
	public double roundTwoDecimals(double num) {
		// BigDecimal.valueOf(double) uses the double's shortest decimal string, so 1.005 is kept
		// as 1.005 and rounds to 1.01.
		BigDecimal bg = BigDecimal.valueOf(num);
		// HALF_UP rounds ties away from zero: 2.345 gives 2.35 and -2.345 gives -2.35.
		return bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
