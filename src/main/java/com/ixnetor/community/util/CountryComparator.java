package com.ixnetor.community.util;

import com.ixnetor.community.entity.CountryRegionInfoBean;

import java.util.Comparator;

/**
 * Orders country entries by their sort letters: '@' comes before all others, '#' after all others,
 * and plain string order applies otherwise. Any object that is not a CountryRegionInfoBean throws
 * ClassCastException.
 */
public class CountryComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		CountryRegionInfoBean a = (CountryRegionInfoBean) o1;
		CountryRegionInfoBean b = (CountryRegionInfoBean) o2;
		return compareSortLetters(a, b);
	}

	public int compareSortLetters(CountryRegionInfoBean a, CountryRegionInfoBean b) {

		// 根据拼音首字母进行排序，@放到前面，#放到后面，其他情况按正常情况进行排序
		if (a.getSortLetters().equals(b.getSortLetters())) {
			return 0;
		} else if (a.getSortLetters().equals("@") || b.getSortLetters().equals("#")) {
			return -1;
		} else if (a.getSortLetters().equals("#") || b.getSortLetters().equals("@")) {
			return 1;
		} else {
			return a.getSortLetters().compareTo(b.getSortLetters());
		}
	}

}
