/*
 * Lists friends grouped into four numbered sets and lets a friend be moved between sets from the
 * row's action buttons. Each action button maps to a target set id "1" to "4". moveFriendToSet
 * finds the source group by the friend's current setId and the target group by scanning groups,
 * then sends a change request. When the request succeeds, the callback moves the friend inside
 * FriendDataManager, clears the selected row and notifies the moved listener. Failures show a
 * toast. The right swipe button resets the swipe and marks the tapped row as selected, which makes
 * the base adapter show that row's action layout.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.view.View;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.entity.netbean.ChangeGroupResponseBean;
import com.ixnetor.community.entity.yzcontacts.Friend;
import com.ixnetor.community.entity.yzcontacts.SetFriend;
import com.ixnetor.community.helper.AsyncImageLoader;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.view.FaceView;
import com.ixnetor.community.ui.view.StickyExpandableListView;
import com.ixnetor.community.util.FriendDataManager;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UiUtils;

/**
 * 按分组显示好友列表 适配器，继承基类
 *
 */
public class FriendSetAdapter extends FriendsListAdapter<SetFriend> implements View.OnClickListener {
    private OnFriendMovedListener movedListener;
    /**
     * Callback of the most recent move request. Each move gets a new instance, so its fields are
     * read when that move's response arrives.
     */
    private ChangeGroupCallback changeCallback = new ChangeGroupCallback();
    
    
    public FriendSetAdapter(Context context, StickyExpandableListView listView) {
        super(context, listView);
    }
    
    @Override
    protected void bindGroupData(GroupViewHolder holder, SetFriend friendData, boolean isExpanded, int groupPosition) {
        holder.titleView.setText(friendData.setBean.setName);
        // The friends list is read without a null check, so every SetFriend given to this adapter
        // must have a non-null list.
        holder.countView.setContent("#", String.valueOf(friendData.friends.size()));
    }
    
    @Override
    protected void bindChildData(ChildViewHolder holder, Friend friend) {
        // A face value containing the male or female tag is shown as the bundled launcher image at
        // 100 by 100 instead of being loaded as a URL. faceImg must not be null.
        if (friend.faceImg.contains(FaceView.MALE_TAG) || friend.faceImg.contains(FaceView.FEMALE_TAG))
            AsyncImageLoader.loadResource(null, R.mipmap.ic_launcher_hk, holder.faceView, 100, 100);
        else
            ImageLoadHelper.displayFixedSizeImage(holder.faceView, UiUtils.resolveImageUrlIfNeeded(friend.faceImg), friend.sex);
        
        holder.titleView.setText(friend.getDisplayName());
        LevelHotHelper.getInstance().applyLevelColor(friend.level, holder.titleView, true);
        
        holder.richBgView.setFaceBgAndLevelIconByLevel(friend.level);
        // lev is turned into text by concatenation, so a numeric level of 5 shows as "5".
        holder.gradeView.setTextContent(friend.lev + "");
        
        String setId = friend.setId;
        
        // Every action button is cleared of its selected state on each bind, so a recycled row
        // never keeps a highlight from the friend it showed before.
        for (int i = 0; i < holder.actionLayout.getChildCount(); i++) {
            holder.actionLayout.getChildAt(i).setSelected(false);
        }
    }
    
    @Override
    protected void bindGroupActions(GroupViewHolder viewHolder, int groupPosition) {
    
    }
    
    @Override
    protected void bindChildActions(ChildViewHolder viewHolder, int groupPosition, int childPosition) {
        viewHolder.leftSwipeButton.setTag(getChildFriend(groupPosition, childPosition));
        viewHolder.leftSwipeButton.setOnClickListener(this);
        // This button is tagged with the child id, which onClick unboxes with a long cast, unlike
        // the other buttons that carry the Friend.
        viewHolder.rightSwipeButton.setTag(getChildId(groupPosition, childPosition));
        viewHolder.rightSwipeButton.setOnClickListener(this);
        
        // All buttons in the action layout get the same Friend tag, and their view ids decide
        // which set the friend is moved to.
        for (int i = 0; i < viewHolder.actionLayout.getChildCount(); i++) {
            View action = viewHolder.actionLayout.getChildAt(i);
            action.setTag(getChildFriend(groupPosition, childPosition));
            action.setOnClickListener(this);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.it_familiar_close:
            // Each action id maps to a fixed set id. For example, a friend in set "2" who taps
            // it_familiar_close is moved to set "1".
            moveFriendToSet((Friend) v.getTag(), "1");
            break;
        case R.id.it_familiar_friends:
            moveFriendToSet((Friend) v.getTag(), "2");
            break;
        case R.id.it_familiar_acquaintance:
            moveFriendToSet((Friend) v.getTag(), "3");
            break;
        case R.id.it_familiar_familiar:
            moveFriendToSet((Friend) v.getTag(), "4");
            break;
        case R.id.bt_child_swipe_left:
            Friend f = (Friend) v.getTag();
            if (swipeListener != null) {
                String name = TextHelper.isNotBlank(f.remarkName) ? f.remarkName : f.nickName;
                swipeListener.onLeftSwipe(name, f.uid);
            }
            break;
        case R.id.bt_child_swipe_right:
            // The open swipe is reset before the selection changes, so the row shows its action
            // layout instead of the swipe menu.
            listView.resetSwipe();
            setSelectedChild((long) v.getTag());
            break;
        }
    }
    
    private void moveFriendToSet(Friend friend, String toSetId) {
        // A tap on the set the friend is already in sends no request.
        if (friend.setId.equals(toSetId)){
            return;
        }
        
        // The source group is looked up by key and may be null if no group is stored under the
        // friend's setId.
        SetFriend from = groupMap.get(friend.setId);
        SetFriend to = null;
        // The target is found by scanning groups for a matching setId. If no group matches, the
        // method returns without sending anything.
        for (SetFriend sf : groups) {
            if (sf.setBean.setId.equals(toSetId)) {
                to = sf;
                break;
            }
        }
        if (to == null) {
            return;
        }
        changeCallback = new ChangeGroupCallback();
        changeCallback.setFromSet(from);
        changeCallback.setToSet(to);
        changeCallback.setFriend(friend);
        // The request carries the friend's uid and the target set id. Its result comes back later
        // through changeCallback's main-thread methods.
        ApiRequests.changeFriendGroup(context, friend.uid, to.setBean.setId, changeCallback);
    }
    
    @Override
    protected void putItem(SetFriend friendData) {
        groupMap.put(friendData.setBean.setId, friendData);
    }
    
    public void setOnFriendMovedListener(OnFriendMovedListener movedListener) {
        this.movedListener = movedListener;
    }
    
    /**
     * Called only after the server confirms a move, so listeners can reload the set data.
     */
    public interface OnFriendMovedListener {
        void onSetChanged();
    }
    
    private class ChangeGroupCallback extends MainThreadCallback {
        private SetFriend fromSet;
        private SetFriend toSet;
        private Friend friend;
        
        @Override
        public void mainThreadOnSuccess(Object o) {
            handleChangeResult((ChangeGroupResponseBean) o);
        }
        
        public void setFromSet(SetFriend fromSet) {
            this.fromSet = fromSet;
        }
        
        public void setToSet(SetFriend toSet) {
            this.toSet = toSet;
        }
        
        public void setFriend(Friend friend) {
            this.friend = friend;
        }
        
        public void handleChangeResult(ChangeGroupResponseBean bean) {
            // Only CODE_SUCCESS counts as success. Any other code shows the server's detail
            // message and leaves the friend where it was.
            if (bean.code == ServerResult.CODE_SUCCESS) {
                // The friend is moved in FriendDataManager using toSet's id, then selection is
                // cleared with -1, which the base adapter treats as no selected row.
                FriendDataManager.getInstance().moveFriend(friend, toSet.setBean.setId);
                setSelectedChild(-1);
                if (movedListener != null)
                    movedListener.onSetChanged();
            } else {
                bean.toastDetail(context);
            }
        }
        
        @Override
        public void mainThreadOnFail() {
            // A failed network call shows a generic connection error and changes nothing.
            ToastUtils.showToast(context, R.string.connect_error);
        }
    }
}
