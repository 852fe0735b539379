/*
 * Holds friend groups for the sticky expandable list as two index-aligned lists, groups and their
 * children, which setData rebuilds together, while subclasses build each group and child row.
 * Selection and the expanded group are kept as ids for subclasses to use when drawing rows.
 * Changing the selection redraws the list, but setData does not, so callers notify after it.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.ixnetor.community.entity.yzcontacts.Friend;
import com.ixnetor.community.entity.yzcontacts.FriendsData;
import com.ixnetor.community.ui.fragment.MainZhaiYouFragment;
import com.ixnetor.community.ui.view.StickyExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Friends grouped for a StickyExpandableListView: each group holds its friends. One child at a
 * time may be selected (its row shows its actions); a subclass keys its groups in groupMap.
 */
public abstract class StickyExpandableAdapter<G extends FriendsData> extends BaseExpandableListAdapter
        implements StickyExpandableListView.StickyAdapter {

    protected final Context context;
    protected final LayoutInflater inflater;
    protected final StickyExpandableListView listView;
    protected final List<G> groups = new ArrayList<G>();
    /**
     * children.get(i) is the friend list of groups.get(i); setData clears both lists and adds to
     * them together.
     */
    protected final List<List<Friend>> children = new ArrayList<List<Friend>>();
    /**
     * Only a subclass's putItem fills this map; setData clears it.
     */
    protected final Map<String, G> groupMap = new HashMap<String, G>();
    /** getChildId of the selected child, -1 for none. */
    protected long selectedChildId = -1;
    /**
     * Written only by setExpandedGroupId in this class.
     */
    protected long expandedGroupId = -1;
    protected MainZhaiYouFragment.OnFriendSwipeListener swipeListener;

    public StickyExpandableAdapter(Context context, StickyExpandableListView listView) {
        this.context = context;
        this.listView = listView;
        this.inflater = LayoutInflater.from(context);
    }

    protected abstract View createGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);

    protected abstract View createChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

    /** Called for each group that setData takes in. */
    protected void putItem(G group) {
    }

    public void setData(List<? extends G> data) {
        // All three are cleared first, so a null list leaves the adapter empty and repeated calls
        // never duplicate groups.
        groups.clear();
        children.clear();
        groupMap.clear();
        if (data != null) {
            for (G group : data) {
                groups.add(group);
                // A group with null friends gets an empty list, so getChildrenCount returns 0
                // instead of failing.
                children.add(group.friends != null ? group.friends : new ArrayList<Friend>());
                // Runs after the group is added, so at that point groups and children already
                // include it.
                putItem(group);
            }
        }
    }

    public void setOnSwipeListener(MainZhaiYouFragment.OnFriendSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void setExpandedGroupId(long expandedGroupId) {
        this.expandedGroupId = expandedGroupId;
    }

    /** Selects the child with this id, or clears the selection when it is already selected (or -1). */
    public void setSelectedChild(long childId) {
        // Example: with 5 selected, setSelectedChild(5) gives -1 and setSelectedChild(7) gives 7;
        // the notify redraws the rows, so both the old and the new selection update.
        selectedChildId = selectedChildId == childId ? -1 : childId;
        notifyDataSetChanged();
    }

    public Friend getChildFriend(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    protected String getString(int resId) {
        return context.getString(resId);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildFriend(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are plain positions.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The group goes in the high 32 bits and the child in the low bits: group 2, child 5 gives
        // 2*2^32+5 = 8589934597, so ids from different groups never collide.
        return ((long) groupPosition << 32) | childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from positions, so they change whenever setData reorders groups; false tells
        // the list not to rely on them across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return createGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return createChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }
}
