/*
 * Binds friend sets as expandable groups and their friends as child rows, and turns taps on a
 * child's buttons into either swipe callbacks or a request to move the friend to another set.
 * bindChildActions tags each button with the child's Friend or child id, and onClick reads those
 * tags back by view id. moveFriendToSet finds the current set in groupMap and the target set in
 * groups, then sends the change through ApiRequests. The reply goes to a ChangeGroupCallback,
 * which on a success code updates FriendDataManager, clears the selected child and notifies the
 * OnFriendMovedListener.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.view.View;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.entity.netbean.ChangeGroupResponseBean;
import com.ixnetor.community.entity.yzcontacts.Friend;
import com.ixnetor.community.entity.yzcontacts.SetFriend;
import com.ixnetor.community.helper.AvatarLoader;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.view.CommonDecoratorView;
import com.ixnetor.community.ui.view.FaceView;
import com.ixnetor.community.ui.view.StickyExpandableListView;
import com.ixnetor.community.util.FriendDataManager;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ToastUtils;

public class FriendListAdapter extends FriendsListAdapter<SetFriend> implements View.OnClickListener {

    /**
     * Called only after a move request returns a success code and the local friend data has been
     * updated; it is not called on a server error or a connection failure.
     */
    public static interface OnFriendMovedListener {
        public void onFriendMoved();
    }

    /**
     * Callback for the latest move request. Each moveFriendToSet call creates a new instance with
     * its own from, to and friend fields, so a reply is handled against the move that sent it.
     */
    private ChangeGroupCallback changeCallback;

    /**
     * Holds the friend and target set of one move, so the setters must run before the request is
     * sent. handleChangeResult reads friend and toSet when the reply arrives on the main thread.
     */
    private class ChangeGroupCallback extends MainThreadCallback {
        private SetFriend        fromSet;
        private SetFriend        toSet;
        private Friend           friend;

        /**
         * Casts the reply to ChangeGroupResponseBean, so the request must deliver that type.
         */
        @Override
        public void mainThreadOnSuccess(Object result) {
            handleChangeResult((ChangeGroupResponseBean) result);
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

        /**
         * On CODE_SUCCESS the friend is moved in FriendDataManager before the selection is reset
         * and the listener runs, so a listener that reloads data sees the new grouping. Any other
         * code shows the server's detail message.
         */
        public void handleChangeResult(ChangeGroupResponseBean result) {
            if (result.code == ServerResult.CODE_SUCCESS) {
                FriendDataManager.getInstance().moveFriend(friend, toSet.setBean.setId);
                setSelectedChild(-1L);
                if (listener != null) {
                    listener.onFriendMoved();
                }
            } else {
                result.toastDetail(context);
            }
        }

        /**
         * Runs when no usable reply came back, unlike a reply with a non-success code, and shows a
         * generic connection error toast.
         */
        @Override
        public void mainThreadOnFail() {
            ToastUtils.showToast(context, R.string.connect_error);
        }
    }

    public FriendListAdapter(Context context, StickyExpandableListView lv_group) {
        super(context, lv_group);
        // Starts with a callback so changeCallback is never null; each move replaces it.
        this.changeCallback = new ChangeGroupCallback();
    }

    @Override
    protected void bindGroupData(GroupViewHolder holder, SetFriend data, boolean isExpand, int groupPosition) {
        holder.titleView.setText(data.setBean.setName);
        setGroupDecoratorVisible(holder.restView, data, isExpand);
        // The count passed to the view is the set's friend count as text, e.g. a set of 12 friends
        // gives "12".
        holder.countView.setContent("#", String.valueOf(data.friends.size()));
    }

    private void setGroupDecoratorVisible(CommonDecoratorView view, SetFriend setFriend, boolean isExpand) {
        if (!isExpand) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindChildData(ChildViewHolder holder, Friend data) {
        // A face string containing FaceView's male or female tag gets a fixed local image. Any
        // other value is resolved to a URL and loaded with the friend's sex passed along.
        if (data.faceImg.contains(FaceView.MALE_TAG) || data.faceImg.contains(FaceView.FEMALE_TAG)) {
            ImageLoadHelper.displayResource(R.mipmap.ic_launcher_hk, holder.faceView, 100, 100);
        } else {
            AvatarLoader.showAvatar(holder.faceView, UiUtils.resolveImageUrl(data.faceImg), data.sex);
        }
        holder.titleView.setText(data.getDisplayName());
        holder.sexStarAgeView.setSexDrawable(data.sex);
        holder.sexStarAgeView.setAgeAndConstellation(String.valueOf(data.age), "");
        // Each rebind shows the left view, hides the action layout and deselects every action
        // button, so a recycled row doesn't keep the state of the previous friend.
        holder.leftView.setVisibility(View.VISIBLE);
        holder.actionLayout.setVisibility(View.GONE);
        String setId = data.setId;
        for (int i = 0; i < holder.actionLayout.getChildCount(); i++) {
            holder.actionLayout.getChildAt(i).setSelected(false);
        }
    }

    @Override
    protected void bindGroupActions(GroupViewHolder holder, int groupPosition) {
    }

    /**
     * The left swipe and familiarity buttons are tagged with getChildFriend, and the right swipe with
     * getChildId. onClick casts the first kind to Friend and the second to Long, so tag types must
     * stay paired with these button ids.
     */
    @Override
    protected void bindChildActions(FriendsListAdapter.ChildViewHolder holder, int groupPosition, int childPosition) {
        holder.leftSwipeButton.setTag(getChildFriend(groupPosition, childPosition));
        holder.leftSwipeButton.setOnClickListener(this);
        holder.rightSwipeButton.setTag(getChildId(groupPosition, childPosition));
        holder.rightSwipeButton.setOnClickListener(this);
        holder.leftView.setVisibility(View.VISIBLE);
        // Every child of actionLayout gets the Friend tag and this listener. onClick acts only on
        // the four familiarity ids, and any other child falls through to the default case.
        for (int i = 0; i < holder.actionLayout.getChildCount(); i++) {
            View buttonView = holder.actionLayout.getChildAt(i);
            buttonView.setTag(getChildFriend(groupPosition, childPosition));
            buttonView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Each of the four familiarity button ids maps to a fixed target set id string for
        // moveFriendToSet.
        switch (view.getId()) {
            case R.id.it_familiar_close:
                moveFriendToSet((Friend) view.getTag(), "1");
                break;
            case R.id.it_familiar_friends:
                moveFriendToSet((Friend) view.getTag(), "2");
                break;
            case R.id.it_familiar_acquaintance:
                moveFriendToSet((Friend) view.getTag(), "3");
                break;
            case R.id.it_familiar_familiar:
                moveFriendToSet((Friend) view.getTag(), "4");
                break;
            case R.id.bt_child_swipe_left:
                Friend data = (Friend) view.getTag();
                if (swipeListener != null) {
                    // The left swipe passes the remark name when it is not blank, otherwise the
                    // nickname, together with the uid.
                    String rawName = TextHelper.isNotBlank(data.remarkName) ? data.remarkName : data.nickName;
                    swipeListener.onLeftSwipe(rawName, data.uid);
                }
                break;
            case R.id.bt_child_swipe_right:
                // Closes any open swipe before selecting the tapped child by its Long id tag.
                swipeListener.onSwipeClose();
                setSelectedChild((Long) view.getTag());
                break;
            default:
                break;
        }
    }

    /**
     * Moving a friend to the set it is already in does nothing. A target id not found in groups
     * returns without sending a request.
     */
    private void moveFriendToSet(Friend friend, String toSetId) {
        if (!friend.setId.equals(toSetId)) {
            // The current set comes from groupMap, keyed by the friend's set id. The target is
            // found by a linear scan of groups, which stops at the first set whose id matches.
            SetFriend fromSet = groupMap.get(friend.setId);
            SetFriend toSet = null;
            for (SetFriend set : groups) {
                if (set.setBean.setId.equals(toSetId)) {
                    toSet = set;
                    break;
                }
            }
            if (toSet == null) {
                return;
            }
            changeCallback = new ChangeGroupCallback();
            changeCallback.setFromSet(fromSet);
            changeCallback.setToSet(toSet);
            changeCallback.setFriend(friend);
            ApiRequests.changeFriendGroup(context, friend.uid, toSet.setBean.setId, changeCallback);
        }
    }

    @Override
    protected void putItem(SetFriend setFriend) {
        // Indexes each set by its set id; a later set with the same id replaces the earlier one in
        // groupMap.
        groupMap.put(setFriend.setBean.setId, setFriend);
    }

    /**
     * Optional; when it is null, successful moves update the data without notifying anyone.
     */
    private OnFriendMovedListener listener;

    public void setOnFriendMovedListener(OnFriendMovedListener listener) {
        this.listener = listener;
    }
}
