/*
 * Flattens sections into one list in which each section contributes a header row followed by its
 * children, so a section with n children takes n + 1 positions. Subclasses supply section counts,
 * children and views, and the final BaseAdapter methods map each flat position to a section and
 * child index by walking the sections in order. The section count, per-section child counts and
 * position lookups are cached. Both notify methods clear every cache, so subclasses must call one
 * of them after their data changes.
 */
package com.ixnetor.community.ui.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnetor.community.ui.view.PinnedHeaderListView;

/**
 * Adapter for sectioned lists: every section is shown as a header row
 * followed by the child rows of that section.
 *
 */

public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter{

    /**
     * Defaults returned by the view type hooks. Header types are offset by getChildViewTypeCount,
     * so both sets start at 0.
     */
    private static int defaultViewType = 0;//header view type
    private static int defaultChildViewType = 0;// child item view type
    private SparseArray<Integer> sectionIndexCache = new SparseArray<Integer>();
    private SparseArray<Integer> itemPositionCache = new SparseArray<Integer>();
    private SparseArray<Integer> sectionItemCountCache = new SparseArray<Integer>();
    /**
     * -1 means not yet computed. Any value of 0 or more is reused until the next notify call.
     */
    private int cachedCount = -1;
    private int cachedSectionCount = -1;

    @Override
    public void notifyDataSetChanged() {
        //数据改变时要清除缓存的数据
        sectionIndexCache.clear();
        itemPositionCache.clear();
        sectionItemCountCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        sectionIndexCache.clear();
        itemPositionCache.clear();
        sectionItemCountCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetInvalidated();
    }

    /**
     * 总共有多少条item（包括每组的header）
     */
    public final int getCount() {
        // Example: sections with 2 and 0 children give (2 + 1) + (0 + 1) = 4 rows.
        int total = 0;
        if (cachedCount >= 0)
            total = cachedCount;
        else {
            for (int i = 0; i < sectionCount(); i++)
                total += getSectionItemCount(i) + 1;// + 1是每个组的header
            cachedCount = total;
        }
        return total;
    }


    public final Object getItem(int position) {
        // For a header row, positionInSection returns -1, so getChild and getChildId receive child
        // -1 when asked about a header.
        return getChild(sectionForPosition(position), positionInSection(position));
    }

    public final long getItemId(int position) {
        int section = sectionForPosition(position);
        int child = positionInSection(position);
        return getChildId(section, child);
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        return isSectionHeader(position) ? getSectionHeaderView(sectionForPosition(position), convertView, parent)
                : getChildView(sectionForPosition(position), positionInSection(position), convertView, parent);
    }

    public final int getItemViewType(int position) {
        // Header types are placed after all child types. With one child type, header type 0
        // becomes view type 1, which keeps the two ranges apart within getViewTypeCount.
        return isSectionHeader(position) ? (getChildViewTypeCount() + getSectionHeaderViewType(sectionForPosition(position)))
                : (getChildItemViewType(sectionForPosition(position),positionInSection(position)));
    }

    public final int getViewTypeCount() {
        return getHeaderViewTypeCount() + getChildViewTypeCount();
    }
    /**
     * 获取该position属于第几组的子item
     */
    public final int sectionForPosition(int position) {
        // Walks the sections, summing their sizes, until the position falls inside one. With sizes
        // 3 and 1, position 3 lies in [3, 4) and maps to section 1. A position past the end is not
        // cached and returns 0.
        int sectionIndex = 0;
        Integer sectionInteger = sectionIndexCache.get(position);
        if (sectionInteger == null){
            int total = 0;
            for (int section = 0; section < sectionCount(); section++) {
                int count = getSectionItemCount(section) + 1;
                if (position >= total && position < total + count) {
                    sectionIndex = section;
                    sectionIndexCache.put(position, sectionIndex);
                    break;
                }
                total += count;
            }
        }else {
            sectionIndex = sectionInteger;
        }
        return sectionIndex;
    }

    /**
     * 获取在该组的第几个子item（下标从0开始）
     */
    public int positionInSection(int position) {
        int positionInSection = 0;
        Integer integer = itemPositionCache.get(position);
        if (integer == null){
            int total = 0;
            for (int section = 0; section < sectionCount(); section++) {
                int count = getSectionItemCount(section) + 1;
                if (position >= total && position < total + count) {
                    // Subtracting 1 skips the header. With a first section of size 3, position 1
                    // gives child 0, and the header at position 0 gives -1.
                    positionInSection = position - total - 1;
                    itemPositionCache.put(position, positionInSection);
                    break;
                }
                total += count;
            }
        }else{
            positionInSection = integer;
        }
        return positionInSection;
    }

    /**
     * Not cached. The walk stops at the section start equal to the position or at the first start
     * beyond it. With sizes 3 and 1, positions 0 and 3 are headers.
     */
    public final boolean isSectionHeader(int position) {
        boolean result = false;
        int total = 0;
        for (int section = 0; section < sectionCount(); section++) {
            if (position == total) {
                result = true;
                break;
            }else if (position < total) {
                break;
            }
            total += (getSectionItemCount(section) + 1);
        }
        return result;
    }

    /**
     * 每组的子item个数
     */
    public abstract int getCountInSection(int section);
    /**
     * 一共有多少组数据
     */
    public abstract int getSectionCount();

    /**
     * 获取某一组的某个子item的数据
     */
    public abstract Object getChild(int section, int position);
    /**
     * 获取某一组的某个子item的id
     */
    public abstract long getChildId(int section, int position);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);
    /**
     * 每组header的view类型，默认为 0
     */
    public int getSectionHeaderViewType(int headerViewType) {
        return defaultViewType;
    }

    public int getHeaderViewTypeCount() {
        return 1;
    }

    /**
     * 每个子item的view类型，默认为 0
     */
    public int getChildItemViewType(int section, int childItemViewType){
        return defaultChildViewType;
    }

    public int getChildViewTypeCount(){
        return  1;
    }

    public abstract View getChildView(int section, int position, View convertView, ViewGroup parent);


    /**
     * get section item count
     *
     */
    private int getSectionItemCount(int section) {
        // Counts are cached per section and cleared only by the notify methods.
        Integer sectionItemCount = sectionItemCountCache.get(section);
        if (sectionItemCount == null) {
            sectionItemCount = getCountInSection(section);
            sectionItemCountCache.put(section, sectionItemCount);
        }
        return sectionItemCount;
    }

    /**
     * get section count
     *
     */
    private int sectionCount() {
        int sectionCount;
        if (cachedSectionCount >= 0) {
            sectionCount = cachedSectionCount;
        } else {
            cachedSectionCount = sectionCount = getSectionCount();
        }
        return sectionCount;
    }
}
