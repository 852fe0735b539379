/*
 * Wraps one shared Random for percentage checks, bounded integer and long draws, and weighted
 * selection of a map key.
 */
package yz.utils;

import java.util.Map;
import java.util.Random;

public class RandomUtil {

	private static Random random = new Random();

	/**
	 * 计算几率是否做
	 */
	public static boolean isDo(float chance) {
		// chance is a percentage scaled to 0..9999. For example, 50 lets 5000 of the 10000 draws
		// pass.
		if (random.nextInt(10000) < (100 * chance)) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isDo(int chance) {
		// Draws 0..99 inclusive, so chance 30 passes 30 of the 100 values.
		if (random.nextInt(100) < (chance)) {
			return true;
		} else {
			return false;
		}
	}

	public static int randomNumber(int offset, int length) {
		// Returns offset through offset + length - 1; length must be positive or nextInt throws.
		return random.nextInt(length) + offset;
	}

	public static int range(int minValue, int maxValue) {
		// minValue is included and maxValue excluded, so range(3, 7) gives 3 to 6.
		return random.nextInt(maxValue - minValue) + minValue;
	}

	public static long range(long minValue, long maxValue) {
		return (long) (random.nextDouble() * (maxValue - minValue) + minValue);
	}

	public static void main(String[] args) {
		for (int i = 0; i < 100; i++) {
			System.out.println(range(4, 1));
		}
	}

	/**
	 * 随机一个对象
	 * 
	 * @param map 对象与权重
	 */
	public static Object chanceSelect(Map map) {
		Integer totalWeight = 0;
		if (map == null || map.size() == 0)
			return null;
		for (Object obj : map.values()) {
			totalWeight += (Integer) obj;
		}
		// With weights a=1 and b=3 the total is 4; a draw of 1 returns a, and 2 to 4 return b,
		// following the map's iteration order. Values must be Integers summing to a positive
		// total.
		Integer runNumber = random.nextInt(totalWeight) + 1;
		for (Object key : map.keySet()) {
			runNumber -= (Integer) map.get(key);
			if (runNumber <= 0) {
				return key;
			}
		}
		return null;

	}

}
