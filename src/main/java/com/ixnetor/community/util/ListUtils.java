/*
 * Small generic list helpers: in-place duplicate removal by equals, a recursive binary search for
 * an insertion point, and null-tolerant emptiness checks.
 */
package com.ixnetor.community.util;

import java.util.Comparator;
import java.util.List;

/**
 * 判断列表为空
 */

public class ListUtils {

    /**
     * 根据T类型的equals来判断去重，适用于继承了equals方法的类
     *
     * @param datas 源目标
     * @param <T>   目标类型
     */
    public static <T> void removeDuplicates(List<T> datas) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        // Keeps the first occurrence; j runs from the end so removals never shift an index still
        // to be checked. Example: [a,b,a,c,b] loses index 2, then at i=1 its last b, giving
        // [a,b,c].
        for (int i = 0; i < datas.size() - 1; i++) {
            for (int j = datas.size() - 1; j > i; j--) {
                if (datas.get(j).equals(datas.get(i))) {
                    datas.remove(j);
                }
            }
        }
    }

    /**
     * 折半插入法
     * 分解：将列表L[first…last]（有序区）一分为二，并取中点记录L[mid]
     * 求解：在L[fisrt…mid-1]（左子表）和L[mid+1…last]（右子表）中递归地查找插入位置
     *
     * @param datas           表数据
     * @param target          来源数据
     * @param start           开始判断的位置
     * @param end             结束查找的位置
     * @param tComparatorImpl 比较器
     */
    public static <T> int findInsertIndex(List<T> datas, T target, int start, int end, Comparator<T> tComparatorImpl) {
        // Expects datas sorted by the comparator over the inclusive range start..end and returns
        // the slot after any equal items: for [1,3,5] and target 3, mid 1 compares equal, range
        // 2..2 holds the larger 5, so 2 is returned.
        if (end - start > 0) {
            int mid = (start + end) / 2;
            if (tComparatorImpl.compare(datas.get(mid), target) > 0) {
                start = findInsertIndex(datas, target, start, mid - 1, tComparatorImpl);
            } else {
                start = findInsertIndex(datas, target, mid + 1, end, tComparatorImpl);
            }
        } else {
            if (tComparatorImpl.compare(datas.get(start), target) <= 0) {
                // 说明数据不大于比较对象，应该落在start之后
                start++;
            }
        }
        // 返回插入的位置
        return start;
    }

    //列表为空判断
    public static boolean isEmpty(List<?> list) {
        return null == list ? true : list.isEmpty();
    }

    public static boolean isNotEmpty(List<?> list) {
        return !isEmpty(list);
    }
}
