/*
 * Lets the user pick friends to invite into the room of the host RoomInviteActivity, then sends
 * the invitation. loadFriends runs LoadFriendsTask, which copies the cached friend groups, strips
 * current room members and passes the result to updateAdapter on the main thread. Child clicks
 * toggle a checkbox and keep selectedFriends and selectedCheckBoxes in step, and the bottom label
 * shows the count. Tapping the bottom bar calls inviteFriendsToRoom, which posts the comma-joined
 * uids to the server and, on success, records one invite chat message per friend; the selection is
 * reset straight after the request is sent.
 */
package com.ixnetor.community.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.base.BaseFragment;
import com.ixnetor.community.base.ValueHolder;
import com.ixnetor.community.db.ChatMessageManager;
import com.ixnetor.community.db.MessageDao;
import com.ixnetor.community.entity.EventType;
import com.ixnetor.community.entity.eventbus.SingleMsgEvent;
import com.ixnetor.community.entity.eventbus.ViewControlEventBus;
import com.ixnetor.community.entity.im.chat.SingleMessageBuildHelper;
import com.ixnetor.community.entity.im.chat.core.chat.SingleInviteToRoomMessage;
import com.ixnetor.community.entity.room.RoomMemberListItemEntity;
import com.ixnetor.community.entity.yzcontacts.AcqFriend;
import com.ixnetor.community.entity.yzcontacts.Friend;
import com.ixnetor.community.entity.yzcontacts.SetFriend;
import com.ixnetor.community.helper.ContactHelper;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.adapter.FriendListAdapter;
import com.ixnetor.community.ui.adapter.FriendListAdapter.OnFriendMovedListener;
import com.ixnetor.community.ui.adapter.FriendsListAdapter;
import com.ixnetor.community.ui.adapter.SetFriendAdapter;
import com.ixnetor.community.ui.activity.room_manage.RoomInviteActivity;
import com.ixnetor.community.ui.view.CommonDecoratorView;
import com.ixnetor.community.ui.view.PullToRefreshSticktyExpandableView;
import com.ixnetor.community.ui.view.StickyExpandableListView;
import com.ixnetor.community.util.FriendDataManager;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.RecentChatManager;
import com.ixnetor.community.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_room_invite__my_friend)
public class RoomInvite_MyFriend_Fragment extends BaseFragment implements View.OnClickListener, OnFriendMovedListener {

    @ViewById(R.id.list_view)
    PullToRefreshSticktyExpandableView pullToRefreshList;
    /**
     * Taken from pullToRefreshList in initViews, so it is null before the views are bound.
     */
    StickyExpandableListView expandableListView;

    @ViewById(R.id.invite_bottom_layout)
    LinearLayout bottomLayout;
    @ViewById(R.id.invite_count_tv)
    TextView inviteCountView;

    private FriendsListAdapter adapter;
    private List<SetFriend> setFriends;
    private List<AcqFriend> acqFriends;
    /**
     * Chooses the adapter in updateAdapter: 0 shows setFriends through FriendListAdapter, and any
     * other value shows acqFriends through SetFriendAdapter.
     */
    private int listType = 0;
    private boolean loading;
    private InviteCallback callback;
    private CommonDecoratorView footerView;
    /**
     * Holds the friends to invite. It is cleared as soon as the request is sent; the success
     * callback walks its own copy to build one message per friend.
     */
    private List<Friend> selectedFriends = new ArrayList<>();
    /**
     * Checkbox views the user ticked, kept in step with selectedFriends so clearSelection can
     * untick them after an invite is sent.
     */
    private List<CheckBox> selectedCheckBoxes = new ArrayList<>();

    @AfterViews
    void initViews() {
        registerEventBus();
        View footer = activity.getLayoutInflater().inflate(R.layout.view_zhaiyou_list_footer, null);
        footerView = (CommonDecoratorView) footer.findViewById(R.id.tv_total_zhaiyou);
        // MANUAL_REFRESH_ONLY turns off the pull gesture, so a refresh only starts when code asks
        // for one.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        expandableListView = pullToRefreshList.getRefreshableView();
        expandableListView.setDivider(new ColorDrawable(getResources().getColor(R.color.line_color)));
        expandableListView.setChildDivider(new ColorDrawable(getResources().getColor(R.color.line_color)));
        expandableListView.setDividerHeight(1);
        pullToRefreshList.setShowIndicator(false);
        // The footer is added here, before loadFriends leads to setAdapter, because older Android
        // versions reject addFooterView once an adapter is set.
        expandableListView.addFooterView(footer);
        expandableListView.setFooterDividersEnabled(false);
        expandableListView.setSelector(R.color.transparent);
        expandableListView.setHeaderView(createHeaderView());
        bottomLayout.setOnClickListener(this);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The positions index setFriends directly, so they only match while the adapter is
                // showing setFriends (listType 0).
                Friend friend = setFriends.get(groupPosition).friends.get(childPosition);
                FriendsListAdapter.ChildViewHolder viewHolder = (FriendsListAdapter.ChildViewHolder) v.getTag();
                if (friend != null) {
                    // The checkbox state picks the direction: checked means deselect, unchecked
                    // means select. Returning true marks the click as handled.
                    if (viewHolder.checkBox.isChecked()) {
                        viewHolder.checkBox.setChecked(false);
                        selectedFriends.remove(friend);
                        selectedCheckBoxes.remove(viewHolder.checkBox);
                    } else {
                        viewHolder.checkBox.setChecked(true);
                        selectedFriends.add(friend);
                        selectedCheckBoxes.add(viewHolder.checkBox);
                    }
                    updateInviteCount(selectedFriends.size());
                }
                return true;
            }
        });

        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                adapter.setExpandedGroupId(-1L);
            }
        });

        // The list stays empty until the background task delivers its result.
        loadFriends();

    }

    /**
     * 当状态切换时，进行事件处理
     */
    public void onEventMainThread(ViewControlEventBus event) {
        // Type 2 rebuilds the list from the friend cache and the current member list.
        if (event.getEvenType() == 2) {
            loadFriends();

        } else if (event.getEvenType() == 1 && MessageDao.getInstance().getByType(10) != null) {
            int count = MessageDao.getInstance().getByType(10).count;
        }
    }

    private void updateAdapter() {
        // An adapter of the right type is reused and only given new data; otherwise a new one is
        // built and attached, so a change of listType swaps the adapter.
        if (listType == 0) {
            if (adapter != null && adapter instanceof FriendListAdapter) {
                adapter.setData(setFriends);
                adapter.notifyDataSetChanged();
            } else {
                // A new FriendListAdapter gets this fragment as its OnFriendMovedListener, so
                // onFriendMoved can reload the list.
                adapter = new FriendListAdapter(getActivity(), expandableListView);
                ((FriendListAdapter) adapter).setOnFriendMovedListener(this);
                adapter.setOnSwipeListener((MainZhaiYouFragment.SwipeListener) callback);
                adapter.setData(setFriends);
                expandableListView.setAdapter(adapter);
                expandableListView.setHeaderViewDragable(false);
            }
        } else {
            if (adapter != null && adapter instanceof SetFriendAdapter) {
                adapter.setData(acqFriends);
                adapter.notifyDataSetChanged();
            } else {
                adapter = new SetFriendAdapter(getActivity(), expandableListView);
                adapter.setOnSwipeListener((MainZhaiYouFragment.SwipeListener) callback);
                adapter.setData(acqFriends);
                expandableListView.setAdapter(adapter);
                expandableListView.setHeaderViewDragable(false);
            }
        }
    }

    private View createHeaderView() {
        return activity.getLayoutInflater().inflate(R.layout.view_friends_list_sticky_header, null);
    }

    private void refreshContacts() {
        if (ContactHelper.getInstance().getContacts() != null) {
        }
    }

    private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener() {

        @Override
        public void onRefresh(PullToRefreshBase refreshBase) {
            loadFriends();
        }
    };
    
    protected void loadFriends() {
        new LoadFriendsTask().execute();
    }

    /**
     * Builds the friend list off the main thread: copies the cached groups and drops current room
     * members. onPostExecute stores the result in setFriends and attaches it on the main thread.
     */
    private class LoadFriendsTask extends AsyncTask<Object, Integer, Object> {

        @Override
        protected Object doInBackground(Object[] params) {
            // Filtering runs on a copy: copyFriends gives each group a fresh list, so removing
            // members never changes the lists held by FriendDataManager.
            List<SetFriend> tempSet = FriendDataManager.getInstance().getSetFriends();
            List<SetFriend> tempSetCopy = copyFriends(tempSet);
            Logger.logInfo("------------过滤好友-----------");
            if (tempSetCopy != null) {
                removeMembersFromFriends(tempSetCopy);
            }
            // A null cache yields an empty list rather than null, so onPostExecute gets a list to
            // show on every run.
            return tempSetCopy != null ? tempSetCopy : new ArrayList<SetFriend>();
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void onPostExecute(Object result) {
            setFriends = (List<SetFriend>) result;

            // acqFriends is created on the first load and emptied on later ones.
            if (acqFriends == null) {
                acqFriends = new ArrayList<>();
            } else {
                acqFriends.clear();
            }
            updateAdapter();
            // Only a refresh already in progress is completed, and loading is reset only on that
            // path.
            if (pullToRefreshList.isRefreshing()) {
                pullToRefreshList.onRefreshComplete();
                loading = false;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public interface InviteCallback {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The invite count, checkboxes and selectedFriends reset right after the request is
            // sent.
            case R.id.invite_bottom_layout:
                inviteFriendsToRoom();
                updateInviteCount(0);
                clearSelection();
                selectedFriends.clear();
                break;
        }
    }

    private void inviteFriendsToRoom() {
        // Nothing is sent when no friend is selected, though onClick still resets the label and
        // the selection.
        if(selectedFriends.size() == 0){
            return;
        }
        final String message = getString(R.string.invite_chat_join_room);
        // A copy is taken because onClick clears selectedFriends as soon as this method returns,
        // well before the server callback runs.
        final List<Friend> invitedFriends = new ArrayList<>(selectedFriends);
        MainThreadCallback callback = new MainThreadCallback() {
            @Override
            public void mainThreadOnSuccess(Object result) {
                handleResult((ServerResult) result);
            }
            public void handleResult(ServerResult result) {
                SingleInviteToRoomMessage inviteMessage;
                // Each invited friend gets an invite message built from the host activity's room
                // id, name and face URL. It is stored under the friend's uid, posted on the
                // EventBus and added to recent chats.
                if (result.httpRequestSuccess()) {
                    ToastUtils.showToast(activity.getString(R.string.invite_friend_succeed));
                    for (Friend friend : invitedFriends) {
                        inviteMessage = SingleMessageBuildHelper.buildInviteToRoomMessage(
                                ((RoomInviteActivity) getActivity()).roomId, friend.uid,
                                ((RoomInviteActivity) getActivity()).mBarName,
                                message,
                                ((RoomInviteActivity) getActivity()).mBarFaceUrl);
                        ChatMessageManager.getInstance().insertMessage(friend.uid, inviteMessage);
                        EventBus.getDefault().post(new SingleMsgEvent(inviteMessage));
                        RecentChatManager.getInstance().addChatMessage(inviteMessage, true);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A failed result shows its own message; mainThreadOnFail shows the generic
                    // failure toast instead.
                    result.toastDetail();
                }
            }

            @Override
            public void mainThreadOnFail() {
                ToastUtils.showToast(activity.getString(R.string.invite_friend_fail));
            }
        };

        // Joins the uids with commas and leaves no trailing comma: uids 12, 34 and 56 give
        // "12,34,56".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < selectedFriends.size(); i++) {
            builder.append(selectedFriends.get(i).uid);
            if(i != selectedFriends.size() -1){
                builder.append(",");
            }
        }
        String uids = builder.toString();
        // The room id is sent as a string. The host must be a RoomInviteActivity, or the cast
        // throws.
        ApiRequests.addRoomUsers(((RoomInviteActivity) getActivity()).roomId + "",
                uids,
                callback);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onFriendMoved() {
        // A moved friend triggers a full reload rather than a local update.
        loadFriends();
    }


    public void onEventMainThread(ValueHolder valueHolder) {

        if (valueHolder.getValue() == EventType.SYNC_CONTACTS_OK) {
            refreshContacts();
        } else if (valueHolder.getValue() == EventType.CLEAR_NEW_CONTACT) {
            refreshContacts();
        }

    }

    /**
     * Drops every friend whose uid matches a room member's uid, compared as strings: member uid 42
     * becomes "42" and removes a friend whose uid is "42". The work grows as members times
     * friends.
     */
    private void removeMembersFromFriends(final List<SetFriend> friendsSetList) {
        Logger.logInfo("-------friendsSetList.length------- = "+ friendsSetList.size());
        List<RoomMemberListItemEntity.RoomMemberEntity> mBarMemberList =
                ((RoomInviteActivity) getActivity()).getmBarMemberList();
        Logger.logInfo("-------mBarMemberList.size()------- = "+ mBarMemberList.size());
        for (int i = 0; i < mBarMemberList.size(); i++) {
            RoomMemberListItemEntity.RoomMemberEntity member = mBarMemberList.get(i);

            for (SetFriend value:friendsSetList){
                Logger.logInfo("-------value.friends.length------- = "+ value.friends.size());
                for (Friend entity : value.friends){
                    String tempId = "" + member.getUid();
                    Logger.logInfo("-------member.uid------- = " + member.getUid());
                    Logger.logInfo("-------entity.uid------- = " + entity.uid);
                    if (tempId.equals(entity.uid)){
                        // Removing inside the for-each works because copyFriends made each friends
                        // list a CopyOnWriteArrayList, whose iterator walks a snapshot and does
                        // not throw ConcurrentModificationException.
                        boolean remove = value.friends.remove(entity);
                        Logger.logInfo("---------boolean---------- "+remove);
                    }
                }
            }
        }
    }

    private void clearSelection() {
        // Unticks only the checkbox views recorded at click time, then forgets them.
        for (CheckBox checkBox : selectedCheckBoxes) {
            checkBox.setChecked(false);
        }
        selectedCheckBoxes.clear();
    }

    private void updateInviteCount(int count) {
        String str = activity.getString(R.string.invite_enter_room);
        // A positive count is added in parentheses, so 3 gives the label followed by "(3)"; 0
        // shows the bare label.
        if (count > 0) {
            str = str + "(" + count + ")";
            inviteCountView.setText(str);
        } else {
            inviteCountView.setText(str);
        }
    }

    /**
     * Returns null for null input. Otherwise it makes one new SetFriend per group that shares
     * setBean and the Friend objects but owns a new CopyOnWriteArrayList holding them.
     */
    private List<SetFriend> copyFriends(List<SetFriend> friendsSetList) {
        List<SetFriend> tempSet;
        if (friendsSetList == null) {
            tempSet = null;
        } else {
            tempSet = new ArrayList<>();
            for (SetFriend value : friendsSetList) {
                SetFriend tempSetFriend = new SetFriend();
                tempSetFriend.setBean = value.setBean;
                List<Friend> tempfriends = new CopyOnWriteArrayList<>();
                tempfriends.addAll(value.friends);
                Logger.logInfo("------tempfriends.size()------- = "+tempfriends.size());
                tempSetFriend.friends = tempfriends;
                tempSet.add(tempSetFriend);
            }
        }
        return tempSet;
    }
}
