/*
 * Shows the friends tab. initViews attaches a FriendListAdapter to the pull-to-refresh list and
 * wires the three top entries, the swipe menu and child clicks; initData loads the friend sets
 * from FriendDataManager into that adapter. initViews has to run before initData, because initData
 * uses the adapter that initViews creates. A friend moved between sets, or a friend-change event,
 * reloads all the data.
 */
package com.ixnetor.community.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseFragment;
import com.ixnetor.community.entity.eventbus.ViewControlEventBus;
import com.ixnetor.community.entity.yzcontacts.Friend;
import com.ixnetor.community.entity.yzcontacts.SetFriend;
import com.ixnetor.community.ui.activity.ContactsActivity_;
import com.ixnetor.community.ui.activity.FriendApplyActivity_;
import com.ixnetor.community.ui.activity.SearchAddFriendActivity;
import com.ixnetor.community.ui.activity.SingleChatActivity_;
import com.ixnetor.community.ui.activity.zone.EditAcquaintanceOrGroupActivity_;
import com.ixnetor.community.ui.adapter.FriendListAdapter;
import com.ixnetor.community.ui.view.PullToRefreshSticktyExpandableView;
import com.ixnetor.community.ui.view.StickyExpandableListView;
import com.ixnetor.community.ui.view.ZhaiYouTopItemView;
import com.ixnetor.community.util.FriendDataManager;

import org.androidannotations.annotations.EFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends tab of the messages page: the entries for new-friend requests, address book and
 * adding friends, then the friends grouped by their sets.
 */
@EFragment(R.layout.fragment_main_zhaiyou)
public class MainZhaiYouFragment extends BaseFragment implements FriendListAdapter.OnFriendMovedListener {

    /** What a friend row's swipe buttons report. */
    public interface OnFriendSwipeListener {
        void onLeftSwipe(String name, String uid);

        void onSwipeClose();
    }

    /** A swipe listener a host hands to the friends adapters. */
    public interface SwipeListener extends OnFriendSwipeListener {
    }

    ZhaiYouTopItemView contactsItem;
    ZhaiYouTopItemView applyMsgItem;
    ZhaiYouTopItemView addFriendItem;
    LinearLayout contentLayout;
    PullToRefreshSticktyExpandableView listView;

    /**
     * The list view inside the pull-to-refresh wrapper; the adapter and the swipe reset both work
     * on it.
     */
    private StickyExpandableListView expandableListView;
    private FriendListAdapter adapter;
    /**
     * The same list is passed to the adapter, and child clicks index into it, so both see the
     * groups in the same order.
     */
    private final List<SetFriend> setFriends = new ArrayList<SetFriend>();

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    void initViews() {
        // The pull gesture is off; the list refreshes only when a refresh is started from code.
        listView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        expandableListView = listView.getRefreshableView();
        adapter = new FriendListAdapter(getActivity(), expandableListView);
        // Moving a friend calls back onFriendMoved, which reloads everything.
        adapter.setOnFriendMovedListener(this);
        // the row menu: left edits the friend's remark (as the zone's menu does), right closes the
        // menu before the adapter shows the familiarity buttons (as FriendSetAdapter does)
        adapter.setOnSwipeListener(new SwipeListener() {
            @Override
            public void onLeftSwipe(String name, String uid) {
                // The name is not used; only the uid goes to the edit screen.
                EditAcquaintanceOrGroupActivity_.intent(getContext()).userId(uid).start();
            }

            @Override
            public void onSwipeClose() {
                expandableListView.resetSwipe();
            }
        });
        expandableListView.setAdapter(adapter);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // groupPosition and childPosition index setFriends the same way the adapter built
                // its rows from it, so the friend here is the one in the tapped row.
                Friend friend = setFriends.get(groupPosition).friends.get(childPosition);
                if (friend != null) {
                    SingleChatActivity_.intent(getContext()).uid(friend.uid).start();
                }
                // Returning true consumes the click, so the list does no default handling.
                return true;
            }
        });
        addFriendItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SearchAddFriendActivity.class));
            }
        });
        contactsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactsActivity_.intent(getContext()).start();
            }
        });
        applyMsgItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendApplyActivity_.intent(getContext()).start();
            }
        });
    }

    void initData() {
        setFriends.clear();
        // Copied into the fragment's own list, replacing its previous contents.
        setFriends.addAll(FriendDataManager.getInstance().getSetFriends());
        // setData rebuilds the adapter's groups but does not redraw, hence the notify that
        // follows.
        adapter.setData(setFriends);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFriendMoved() {
        // The whole set list is reloaded rather than only the moved row.
        initData();
    }

    /** Type 2: the friends changed. */
    public void onEventMainThread(ViewControlEventBus event) {
        // The adapter check ignores events that arrive before initViews has created the adapter.
        if (event.getEvenType() == 2 && adapter != null) {
            initData();
        }
    }
}
