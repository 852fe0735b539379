/*
 * Shows the recent-chat list. refresh copies every chat from RecentChatManager, has it sorted and
 * redraws; it runs once the views are bound and again on chat or friend change events. A tap
 * dispatches on the chat's type to the matching screen, and rows are ZhaiXinListItemView instances
 * filled from each RecentChat.
 */
package com.ixnetor.community.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseFragment;
import com.ixnetor.community.entity.yzcontacts.RecentChat;
import com.ixnetor.community.entity.eventbus.ViewControlEventBus;
import com.ixnetor.community.ui.activity.FriendApplyActivity_;
import com.ixnetor.community.ui.activity.SingleChatActivity_;
import com.ixnetor.community.ui.activity.YzGfActivity_;
import com.ixnetor.community.ui.activity.YzNotificationActivity_;
import com.ixnetor.community.ui.view.ZhaiXinListItemView;
import com.ixnetor.community.util.RecentChatManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages tab: the recent chats, newest first, with their unread counts; a tap opens the chat,
 * the friend requests, the official or the system notices.
 */
@EFragment(R.layout.fragment_main_zhaixin)
public class MainZhaiXinFragment extends BaseFragment {

    @ViewById(R.id.lv_recent_chat)
    ListView listView;
    @ViewById(R.id.tv_empty)
    TextView emptyView;

    /**
     * The adapter and the click handler read this list; only refresh replaces its contents.
     */
    private final List<RecentChat> chats = new ArrayList<RecentChat>();
    private final ChatAdapter adapter = new ChatAdapter();

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @AfterViews
    void initViews() {
        listView.setAdapter(adapter);
        // The empty view appears while the adapter has no chats.
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added, so the position indexes chats directly.
                RecentChat chat = chats.get(position);
                // as ChatNotifier opens each type; the service chat's targetId is "1000"
                switch (chat.chatType) {
                    case RecentChatManager.TYPE_PRIVATE:
                    case RecentChatManager.TYPE_CUSTOM_SERVICE:
                        // Private and service chats both open the single chat with the target's
                        // id.
                        SingleChatActivity_.intent(getContext()).uid(chat.targetId).start();
                        break;
                    case RecentChatManager.TYPE_FRIEND_APPLICATION:
                        FriendApplyActivity_.intent(getContext()).start();
                        break;
                    case RecentChatManager.TYPE_OFFICIAL:
                        YzGfActivity_.intent(getContext()).start();
                        break;
                    case RecentChatManager.TYPE_NOTIFICATION:
                        YzNotificationActivity_.intent(getContext()).start();
                        // Any other chat type matches no case, so the tap does nothing.
                        break;
                }
            }
        });
        refresh();
    }

    void refresh() {
        chats.clear();
        chats.addAll(RecentChatManager.getInstance().getAllChats());
        // The order comes from RecentChatManager.sortChats, and the adapter shows the list as it
        // stands after this call.
        RecentChatManager.getInstance().sortChats(chats);
        // Redraws every row from the new contents.
        adapter.notifyDataSetChanged();
    }

    /** Type 1: the recent chats or their unread counts changed; type 2: the friends, whose names the rows show, changed. */
    public void onEventMainThread(ViewControlEventBus event) {
        // listView is null until the views are first bound, so events before that are ignored; the
        // first refresh then runs from initViews.
        if ((event.getEvenType() == 1 || event.getEvenType() == 2) && listView != null) {
            refresh();
        }
    }

    class ChatAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return chats.size();
        }

        @Override
        public Object getItem(int position) {
            return chats.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is; every field is set below, so nothing from the
            // previous chat remains.
            ZhaiXinListItemView item = convertView == null ? new ZhaiXinListItemView(getContext()) : (ZhaiXinListItemView) convertView;
            RecentChat chat = chats.get(position);
            item.loadHeadImage(chat.face, -1);
            item.setTitle(chat.title);
            // Both the draft and the last message content go to the row.
            item.setSubtitle(chat.draft, chat.content);
            item.setUnread(chat.unreadCount);
            item.setTime(chat.time);
            item.setExtraInfo(chat.sex, chat.age, chat.consellation);
            return item;
        }
    }
}
