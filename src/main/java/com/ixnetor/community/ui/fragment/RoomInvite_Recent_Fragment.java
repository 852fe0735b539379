/*
 * Lets the user pick recent chat partners to invite into the room of the host RoomInviteActivity.
 * setupList loads recent chats, removes those whose target is already a room member and shows
 * them. Item clicks toggle a checkbox while selectedChats and selectedCheckBoxes track the choice,
 * and the bottom label shows the count. Tapping the bottom bar sends the comma-joined target ids
 * to the server and, on success, records one invite chat message per chosen chat.
 */
package com.ixnetor.community.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.base.BaseFragment;
import com.ixnetor.community.db.ChatMessageManager;
import com.ixnetor.community.entity.eventbus.SingleMsgEvent;
import com.ixnetor.community.entity.im.chat.SingleMessageBuildHelper;
import com.ixnetor.community.entity.im.chat.core.chat.SingleInviteToRoomMessage;
import com.ixnetor.community.entity.room.RoomMemberListItemEntity;
import com.ixnetor.community.entity.yzcontacts.RecentChat;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.adapter.RecentChatAdapter;
import com.ixnetor.community.ui.activity.room_manage.RoomInviteActivity;
import com.ixnetor.community.util.RecentChatManager;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UserSession;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_room_invite__recent_)
public class RoomInvite_Recent_Fragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    @ViewById(R.id.recent_invite_count_tv)
    protected TextView inviteCountView;
    @ViewById(R.id.recent_user_list)
    protected ListView recentListView;
    @ViewById(R.id.invite_bottom_layout)
    protected LinearLayout bottomLayout;

    private RecentChatAdapter adapter;
    /**
     * A CopyOnWriteArrayList, so removeMembers can remove entries while iterating it. The adapter
     * shows this same list, so onItemClick positions index it directly.
     */
    private List<RecentChat> recentChats = new CopyOnWriteArrayList<>();
    private List<RecentChat> selectedChats = new ArrayList<>();
    private List<CheckBox> selectedCheckBoxes = new ArrayList<>();

    @AfterViews
    protected void initViews() {
        setupList();
    }

    private void setupList() {
        // Cleared first so that a second call does not duplicate chats.
        recentChats.clear();
        recentChats.addAll(RecentChatManager.getInstance().getChats(true));
        removeMembers(recentChats);
        adapter = new RecentChatAdapter(recentChats, getContext());
        recentListView.setAdapter(adapter);
        recentListView.setOnItemClickListener(this);
        bottomLayout.setOnClickListener(this);
    }

    /**
     * Compares each member uid, as a string, with every chat's targetId: member 42 removes a chat
     * whose targetId is "42". Removal inside the for-each works because chatList is the
     * CopyOnWriteArrayList recentChats, whose iterator walks a snapshot.
     */
    private void removeMembers(List<RecentChat> chatList) {
        List<RoomMemberListItemEntity.RoomMemberEntity> mBarMemberList =
                ((RoomInviteActivity) getActivity()).getmBarMemberList();
        for (RoomMemberListItemEntity.RoomMemberEntity member : mBarMemberList) {
            for (RecentChat entity : chatList) {
                if (entity.targetId.equals("" + member.getUid())) {
                    chatList.remove(entity);
                }
            }
        }
    }


    /**
     * Only bottomLayout uses this listener, so the view id is not checked. The count,
     * checkboxes and selectedChats reset at once; the request keeps its own copy of the chats.
     */
    @Override
    public void onClick(View v) {
        sendInvites();
        updateInviteCount(0);
        clearSelection();
        adapter.clearChecked();
        selectedChats.clear();
    }

    private void sendInvites() {
        // An empty selection sends nothing, though onClick still resets the label and the
        // checkboxes.
        if(selectedChats.size() == 0){
            return;
        }
        String inviteMessage;
        // The message text depends on whether the session's current room is the room being invited
        // to.
        if (UserSession.getRoomId() == ((RoomInviteActivity) getActivity()).roomId) {
            inviteMessage = getString(R.string.invite_join_room);
        } else {
            inviteMessage = getString(R.string.invite_come_into_room);
        }
        final String message = inviteMessage;
        // A copy is taken because onClick clears selectedChats right after this method returns,
        // before the callback runs.
        final List<RecentChat> invitedChats = new ArrayList<>(selectedChats);
        MainThreadCallback callback = new MainThreadCallback() {
            @Override
            public void mainThreadOnSuccess(Object result) {
                handleResult((ServerResult) result);
            }
            public void handleResult(ServerResult result) {
                SingleInviteToRoomMessage inviteMessage;
                // On success each chosen chat's target gets an invite message stored under its
                // targetId, posted on the EventBus and added to recent chats; otherwise the
                // result's own message is shown.
                if (result.httpRequestSuccess()) {
                    ToastUtils.showToast(getString(R.string.invite_friend_succeed));
                    for (RecentChat chat:invitedChats) {
                        inviteMessage = SingleMessageBuildHelper.buildInviteToRoomMessage(
                                ((RoomInviteActivity) getActivity()).roomId, chat.targetId,
                                ((RoomInviteActivity) getActivity()).mBarName,
                                message,
                                ((RoomInviteActivity) getActivity()).mBarFaceUrl);
                        ChatMessageManager.getInstance().insertMessage(chat.targetId, inviteMessage);
                        EventBus.getDefault().post(new SingleMsgEvent(inviteMessage));
                        RecentChatManager.getInstance().addChatMessage(inviteMessage, true);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    result.toastDetail();
                }
            }

            @Override
            public void mainThreadOnFail() {
                ToastUtils.showToast(getString(R.string.invite_friend_fail));
            }
        };

        // Joins the target ids with commas and leaves no trailing comma: "7" and "9" give "7,9".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < selectedChats.size(); i++) {
            builder.append(selectedChats.get(i).targetId);
            if(i != selectedChats.size() - 1){
                builder.append(",");
            }
        }

        String targetIds = builder.toString();
        ApiRequests.addRoomUsers(((RoomInviteActivity) getActivity()).roomId + "",
                targetIds,
                callback);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RecentChatAdapter.RecentChatViewHolder viewHolder = (RecentChatAdapter.RecentChatViewHolder) view.getTag();
        RecentChat chat = recentChats.get(position);
        // Without a view holder or a chat there is nothing to toggle. A checked box means
        // deselect, an unchecked one means select.
        if (viewHolder == null || chat == null) {
            return;
        }
        if (viewHolder.checkBox.isChecked()) {
            viewHolder.checkBox.setChecked(false);
            selectedChats.remove(chat);
            this.selectedCheckBoxes.remove(viewHolder.checkBox);
        } else {
            viewHolder.checkBox.setChecked(true);
            selectedChats.add(chat);
            this.selectedCheckBoxes.add(viewHolder.checkBox);
        }
        updateInviteCount(selectedChats.size());
    }

    private void updateInviteCount(int count) {
        String str = getString(R.string.invite);
        // A count of 2 shows the label followed by "(2)"; 0 shows the bare label.
        if (count > 0) {
            str = str + "(" + count + ")";
            inviteCountView.setText(str);
        } else {
            inviteCountView.setText(str);
        }
    }

    private void clearSelection() {
        // Unticks the checkbox views recorded in onItemClick, then forgets them.
        for (CheckBox checkBox : selectedCheckBoxes) {
            checkBox.setChecked(false);
        }
        selectedCheckBoxes.clear();
    }
}
