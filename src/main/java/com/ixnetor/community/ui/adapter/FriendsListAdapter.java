/*
 * Base adapter for grouped friend lists. It inflates and caches the group and child rows and
 * leaves the content to subclasses through four hooks. On each group bind it sets the indicator,
 * then calls bindGroupData, then bindGroupActions. On each child bind it calls bindChildData,
 * shows the action layout only for the child whose id equals selectedChildId, then calls
 * bindChildActions. When a row is first created, a posted task measures its right-hand swipe menu
 * after layout and reports the width to the list view. The sticky header reuses the same group
 * layout and holder, but only its data and indicator are bound.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.yzcontacts.Friend;
import com.ixnetor.community.entity.yzcontacts.FriendsData;
import com.ixnetor.community.ui.fragment.MainZhaiYouFragment;
import com.ixnetor.community.ui.view.CircleTextView;
import com.ixnetor.community.ui.view.CommonDecoratorView;
import com.ixnetor.community.ui.view.FaceImageView;
import com.ixnetor.community.ui.view.RichBgWithIconView;
import com.ixnetor.community.ui.view.SexStarAgeView;
import com.ixnetor.community.ui.view.StickyExpandableListView;
import com.ixnetor.community.util.Logger;

/**
 * 好友列表 数据适配器
 *
 */
public abstract class FriendsListAdapter<G extends FriendsData> extends StickyExpandableAdapter<G> {
    /**
     * Each of these three arrays has four entries, one per group position from 0 to 3. A group at
     * position 4 or later gets no indicator or header image from them and keeps whatever image its
     * view already had.
     */
    private int[] indicatorRightIcons = {R.mipmap.indicator_right_1, R.mipmap.indicator_right_2, R.mipmap.indicator_right_3, R.mipmap.indicator_right_4};
    private int[] indicatorDownIcons = {R.mipmap.indicator_down_1, R.mipmap.indicator_down_2, R.mipmap.indicator_down_3, R.mipmap.indicator_down_4};
    private int[] headerColors = {R.color.zhaiyou_group_item_header_orange_1, R.color.zhaiyou_group_item_header_orange_2, R
            .color.zhaiyou_group_item_header_orange_3, R.color.zhaiyou_group_item_header_orange_4};
    
    public FriendsListAdapter(Context context, StickyExpandableListView listView) {
        super(context, listView);
    }
    
    protected abstract void bindGroupData(GroupViewHolder holder, G groupData, boolean isExpanded, int groupPosition);
    
    protected abstract void bindChildData(ChildViewHolder holder, Friend child);
    
    protected abstract void bindGroupActions(GroupViewHolder holder, int groupPosition);
    
    protected abstract void bindChildActions(ChildViewHolder holder, int groupPosition, int childPosition);
    
    @Override
    protected View createGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_friends_list_group, null);
            holder = new GroupViewHolder();
            convertView.setTag(holder);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.restView = (CommonDecoratorView) convertView.findViewById(R.id.rest_view);
            holder.countView = (CommonDecoratorView) convertView.findViewById(R.id.count_view);
            holder.indicatorView = (ImageView) convertView.findViewById(R.id.iv_indicator);
            holder.headerIndicatorView = (ImageView) convertView.findViewById(R.id.iv_indicator_header);
            holder.groupLeftView = convertView.findViewById(R.id.left_view);
            holder.groupRightView = convertView.findViewById(R.id.right_view);
            holder.groupSwipeButton = (Button) convertView.findViewById(R.id.bt_group_swipe);
            // These final copies let the posted Runnable reach this particular row and holder.
            final View headView = convertView;
            final GroupViewHolder capturedHolder = holder;
            // 布局完成后才能取到右侧菜单的宽度
            holder.indicatorView.post(new Runnable() {
                @Override
                public void run() {
                    adjustRightView(headView, capturedHolder.groupRightView, true);
                }
            });
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The indicator is updated before the subclass binds data, so subclasses may override the
        // indicator images if they need to.
        updateGroupIndicator(groupPosition, holder, isExpanded);
        bindGroupData(holder, groups.get(groupPosition), isExpanded, groupPosition);
        groups.get(groupPosition);
        bindGroupActions(holder, groupPosition);
        return convertView;
    }
    
    @Override
    protected View createChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_friend_list_item, null);
            holder = new ChildViewHolder();
            convertView.setTag(holder);
            holder.leftView = (RelativeLayout) convertView.findViewById(R.id.left_view);
            holder.faceView = (FaceImageView) convertView.findViewById(R.id.head_view);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.sexStarAgeView = (SexStarAgeView) convertView.findViewById(R.id.view_sex_star_age);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.tv_subtitle);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.rightView = (LinearLayout) convertView.findViewById(R.id.right_view);
            holder.leftSwipeButton = (Button) convertView.findViewById(R.id.bt_child_swipe_left);
            holder.rightSwipeButton = (Button) convertView.findViewById(R.id.bt_child_swipe_right);
            holder.actionLayout = (LinearLayout) convertView.findViewById(R.id.layout_action);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.richBgView = (RichBgWithIconView) convertView.findViewById(R.id.friend_item_richbg_with_iconview);
            holder.gradeView = (CircleTextView) convertView.findViewById(R.id.circle_tv_user_grade);
            // The time view is hidden once, when the row is created, and nothing here shows it
            // again.
            holder.timeView.setVisibility(View.GONE);
            final View rowView = convertView;
            final ChildViewHolder capturedHolder = holder;
            holder.titleView.post(new Runnable() {
                @Override
                public void run() {
                    adjustRightView(rowView, capturedHolder.rightView, false);
                }
            });
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        bindChildData(holder, children.get(groupPosition).get(childPosition));
        // Only one child at a time, the one matching selectedChildId, shows its action layout.
        // Every other row hides it, so recycled rows don't keep an open action bar.
        if (selectedChildId == getChildId(groupPosition, childPosition)) {
            holder.actionLayout.setVisibility(View.VISIBLE);
        } else {
            holder.actionLayout.setVisibility(View.GONE);
        }
        bindChildActions(holder, groupPosition, childPosition);
        return convertView;
    }
    
    /**
     * Reports the measured width of the swipe menu to the list view, separately for group and
     * child rows, then makes the menu as tall as its row. A right margin equal to minus its width
     * places it to the right of left_view, past the row's right edge. For example, a 240 px menu
     * gets width 240 and rightMargin -240.
     */
    public void adjustRightView(View rowView, View rightView, boolean isGroup) {
        rightView.setVisibility(View.VISIBLE);
        // The cast assumes the menu's parent is a RelativeLayout, as the RIGHT_OF rule requires.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightView.getLayoutParams();
        int contentWidth = rightView.getWidth();
        if (isGroup) {
            listView.setGroupRightViewWidth(contentWidth);
        } else {
            listView.setChildRightViewWidth(contentWidth);
        }
        
        params.height = rowView.getHeight();
        params.width = contentWidth;
        params.rightMargin = -params.width;
        params.addRule(RelativeLayout.RIGHT_OF, R.id.left_view);
        rightView.setLayoutParams(params);
    }
    
    /**
     * The sticky header view may not have a holder yet. One is built on first use with only the
     * views the header needs, then cached in its tag.
     */
    @Override
    public void configureHeadView(View header, int groupPosition, int alpha, int groupSize) {
        GroupViewHolder holder = (GroupViewHolder) header.getTag();
        if (holder == null) {
            Logger.logInfo("configureHeadView");
            holder = new GroupViewHolder();
            header.setTag(holder);
            holder.titleView = (TextView) header.findViewById(R.id.tv_title);
            holder.restView = (CommonDecoratorView) header.findViewById(R.id.rest_view);
            holder.countView = (CommonDecoratorView) header.findViewById(R.id.count_view);
            holder.indicatorView = (ImageView) header.findViewById(R.id.iv_indicator);
            holder.headerIndicatorView = (ImageView) header.findViewById(R.id.iv_indicator_header);
        }
        // The expanded state is read from the list view here because this call does not receive it
        // as a parameter.
        boolean groupExpanded = listView.isGroupExpanded(groupPosition);
        updateGroupIndicator(groupPosition, holder, groupExpanded);
        // bindGroupActions is not called for the header, since its holder has no swipe button or
        // right view.
        bindGroupData(holder, groups.get(groupPosition), groupExpanded, groupPosition);
    }
    
    private void updateGroupIndicator(int groupPosition, GroupViewHolder holder, boolean isExpanded) {
        if (isExpanded) {
            if (groupPosition < indicatorDownIcons.length)
                holder.indicatorView.setImageResource(indicatorDownIcons[groupPosition]);
        } else {
            if (groupPosition < indicatorRightIcons.length)
                holder.indicatorView.setImageResource(indicatorRightIcons[groupPosition]);
        }
        if (groupPosition < headerColors.length)
            holder.headerIndicatorView.setImageResource(headerColors[groupPosition]);
    }
    
    @Override
    public void onGroupToggled(int groupPosition) {
    }
    
    @Override
    public void onChildChanged(int groupPosition, int childPosition) {
        resetSwipeIfSelected(groupPosition, childPosition);
    }
    
    private void resetSwipeIfSelected(int groupPosition, int childPosition) {
        // Nothing happens when no child is selected (-1) or when the changed child is not the
        // selected one.
        if (selectedChildId == -1 || selectedChildId != getChildId(groupPosition, childPosition))
            return;
        setSelectedChild(selectedChildId);
    }
    
    @Override
    public void setOnSwipeListener(MainZhaiYouFragment.OnFriendSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }
    
    protected class GroupViewHolder {
        ImageView indicatorView;
        ImageView headerIndicatorView;
        TextView titleView;
        Button groupSwipeButton;
        CommonDecoratorView restView;
        CommonDecoratorView countView;
        View groupLeftView;
        View groupRightView;
    }
    
    public class ChildViewHolder {
        public RelativeLayout leftView;
        public FaceImageView faceView;
        public TextView titleView;
        public SexStarAgeView sexStarAgeView;
        public TextView subtitleView;
        public TextView timeView;
        public LinearLayout rightView;
        public Button leftSwipeButton;
        public Button rightSwipeButton;
        public LinearLayout actionLayout;
        public CheckBox checkBox;
        public RichBgWithIconView richBgView;
        public CircleTextView gradeView;//等级
    }
}
