/*
 * Shows a friend list grouped by acquaintance category. The base adapter builds the rows, and
 * these hooks fill in the group headers, child rows and button tags. Groups are stored in groupMap
 * under their acqId, and the category with id "0" gets a fixed localized title instead of its own
 * name. Tapping a child's left swipe button sends that friend's display name and uid to the swipe
 * listener.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.view.View;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.yzcontacts.AcqFriend;
import com.ixnetor.community.entity.yzcontacts.Friend;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.view.StickyExpandableListView;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.UiUtils;

/**
 * 熟人列表
 *
 */
public class AcquaintanceAdapter extends FriendsListAdapter<AcqFriend> implements View.OnClickListener {
    
    public AcquaintanceAdapter(Context context, StickyExpandableListView listView) {
        super(context, listView);
    }
    
    @Override
    protected void bindGroupActions(GroupViewHolder viewHolder, int groupPosition) {
        // The group position is stored as the tag, so a click can be traced back to the group
        // whose header button was pressed.
        viewHolder.groupSwipeButton.setTag(groupPosition);
        viewHolder.groupSwipeButton.setOnClickListener(this);
    }
    
    @Override
    protected void bindChildActions(ChildViewHolder viewHolder, int groupPosition, int childPosition) {
        // Each child button carries the Friend object itself as its tag, and onClick casts the tag
        // back to Friend.
        viewHolder.leftSwipeButton.setTag(getChildFriend(groupPosition, childPosition));
        viewHolder.leftSwipeButton.setOnClickListener(this);
        viewHolder.rightSwipeButton.setTag(getChildFriend(groupPosition, childPosition));
        viewHolder.rightSwipeButton.setOnClickListener(this);
    }
    
    @Override
    protected void bindChildData(ChildViewHolder holder, Friend friend) {
        ImageLoadHelper.displayFixedSizeImage(holder.faceView, UiUtils.resolveImageUrlIfNeeded(friend.faceImg), friend.sex);
        holder.titleView.setText(friend.getDisplayName());
        LevelHotHelper.getInstance().applyLevelColor(friend.level, holder.titleView, true);
        
        holder.rightSwipeButton.setTag(friend);
        // The right button's caption comes from a string resource, so every acquaintance row shows
        // the same action label.
        holder.rightSwipeButton.setText(getString(R.string.modifi_acquaintance));
        holder.richBgView.setFaceBgAndLevelIconByLevel(friend.level);
    }
    
    @Override
    protected void bindGroupData(GroupViewHolder holder, AcqFriend friendData, boolean isExpanded, int groupPosition) {
        holder.restView.setVisibility(View.GONE);
        // 设置标题
        if (friendData.acqBean.acqId.equals("0")) {
            holder.titleView.setText(R.string.friends_default_acq);
        } else {
            holder.titleView.setText(friendData.acqBean.acqName);
        }
        // 设置人数
        if (friendData.friends == null)
            holder.countView.setContent("#", String.valueOf(0));
        else
            holder.countView.setContent("#", String.valueOf(friendData.friends.size()));
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_child_swipe_left:
                if (swipeListener != null) {
                    Friend f = ((Friend) v.getTag());
                    // The remark name is used unless it is blank. For example, a remark of "  "
                    // falls back to the nickname.
                    String name = TextHelper.isNotBlank(f.remarkName) ? f.remarkName : f.nickName;
                    swipeListener.onLeftSwipe(name, f.uid);
                }
                break;
            
            default:
                break;
        }
    }
    
    @Override
    protected void putItem(AcqFriend friendData) {
        // Groups are keyed by category id, not by list position, so lookups elsewhere must use
        // acqId.
        groupMap.put(friendData.acqBean.acqId, friendData);
    }
}
