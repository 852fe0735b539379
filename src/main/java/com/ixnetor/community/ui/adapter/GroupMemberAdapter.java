/*
 * Lists group members as GroupMemberItemLayout rows, each showing the string at its position as
 * the header plus a selection icon. Selection is kept in selectedItems as positions written as
 * strings. The icon's click handler updates that list, each bind reads it back, and the optional
 * OnItemSelectListener is told of every change.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnetor.community.ui.view.group.GroupMemberItemLayout;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends BaseAdapter {
    private List<String> items;
    private Context context;
    private List<String> selectedItems = new ArrayList<>();
    private OnItemSelectListener selectListener;

    public GroupMemberAdapter(List<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setSelectListener(OnItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GroupMemberItemLayout itemLayout;
        if (convertView == null) {
            itemLayout = new GroupMemberItemLayout(context);
        } else {
            itemLayout = (GroupMemberItemLayout) convertView;
        }
        itemLayout.setHeader("http://img4.duitang.com/uploads/item/201404/22/20140422153206_RCEeQ.thumb.600_0.jpeg");
        final GroupMemberItemLayout itemLayout1 = itemLayout;
        itemLayout.getSelectedIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked state is read from the layout after the click, so the list records
                // whatever state the layout holds at that moment.
                boolean selected = itemLayout1.isChecked();
                if (selected) {
                    selectedItems.add("" + position);
                } else {
                    // The argument is a String, so this removes the matching entry by value, not
                    // by index.
                    selectedItems.remove("" + position);
                }

                if (selectListener != null) {
                    selectListener.itemSelect(selected, position);
                }
            }
        });
        // Rows are reused, so the checked icon is restored from selectedItems instead of being
        // left from the previous position. Selection is keyed by position, so changing the items
        // list without clearing it moves the marks to whatever now sits at those positions.
        itemLayout.setSelectedIcon(selectedItems.contains(position + ""));
        itemLayout.setHeader(items.get(position));
        return itemLayout;
    }

    public interface OnItemSelectListener {

        void itemSelect(boolean selected, int curItem);
    }

}
