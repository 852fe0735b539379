/*
 * Specializes FriendsListAdapter to show friends in a sticky expandable list. Each child row gets
 * an avatar, a nickname, a star icon chosen by sex and a left swipe button labelled for changing
 * the acquaintance. The group swipe button is tagged with its group position, and this adapter is
 * set as its click listener. The other hooks from the base adapter do nothing here.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ixnetor.community.R;
import com.ixnetor.community.constant.CommonConstants;
import com.ixnetor.community.entity.yzcontacts.Friend;
import com.ixnetor.community.entity.yzcontacts.SetFriend;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.view.StickyExpandableListView;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.ViewHelper;

public class SetFriendAdapter extends FriendsListAdapter<SetFriend> implements View.OnClickListener{

    public SetFriendAdapter(Context context,StickyExpandableListView expandableListView) {
        super(context,expandableListView);
    }

    @Override
    protected void putItem(SetFriend data) {

    }

    @Override
    protected void bindGroupData(GroupViewHolder holder, SetFriend data, boolean isExpanded, int groupPosition) {

    }

    /**
     * Each child row hides rightView and shows actionLayout. The friend is stored on the action
     * button so a click handler can get it back from the view.
     */
    @Override
    protected void bindChildData(ChildViewHolder holder, Friend friend) {
        holder.actionLayout.setVisibility(View.VISIBLE);
        holder.rightView.setVisibility(View.GONE);
        ImageLoadHelper.displayFixedSizeImage(holder.faceView,
                UiUtils.resolveImageUrl(friend.faceImg),
				friend.sex);
        holder.titleView.setText(friend.nickName);
        // The friend object itself goes into the tag, so whatever handles the button can read it
        // back without a position lookup.
        holder.leftSwipeButton.setTag(friend);
        holder.leftSwipeButton.setText(R.string.modifi_acquaintance);
        // Only a sex that maps to boy gets the boy star, and every other value, including unknown
        // ones, gets the girl star.
        Drawable drawable = CommonConstants.Sex.fromInt(friend.sex) == CommonConstants.Sex.boy ? context.getResources().getDrawable(R.mipmap.icon_star_boy) :
                context.getResources().getDrawable(R.mipmap.icon_star_girl);
        ViewHelper.setRightDrawable2(holder.titleView,drawable);
    }

    @Override
    protected void bindGroupActions(GroupViewHolder holder, int groupPosition) {
        // The group index is stored in the tag so the shared click listener can tell which group's
        // button was pressed.
        holder.groupSwipeButton.setTag(groupPosition);
        holder.groupSwipeButton.setOnClickListener(this);
    }

    @Override
    protected void bindChildActions(ChildViewHolder holder, int groupPosition, int childPosition) {

    }

    @Override
    public void adjustRightView(View view, View adjustView, boolean run) {

    }


    @Override
    public void onClick(View v) {

    }
}
