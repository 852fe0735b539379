/*
 * Reads the room id, name and face URL from the launching intent and wires all three tab labels to
 * one click handler. It then requests the room's members before any tab is shown. Both callbacks
 * end in showTab(0), so the first fragment appears only once the request has settled. A failed or
 * unsuccessful response leaves the member list empty. showTab marks the chosen label as selected
 * and swaps the content fragment, handing the name and face to the share tab as arguments.
 */
package com.ixnetor.community.ui.activity.room_manage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.room.RoomMemberListItemEntity;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.fragment.RoomInvite_InviteFriend_Fragment;
import com.ixnetor.community.ui.fragment.RoomInvite_MyFriend_Fragment_;
import com.ixnetor.community.ui.fragment.RoomInvite_Recent_Fragment_;
import com.ixnetor.community.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请好友进房间: three tabs (recent chats, friends, invite by share) that invite people to the room
 * given by the extras roomId, barName and barFace. The room's members are loaded first, because the
 * tabs leave them out.
 */
public class RoomInviteActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys. EXTRA_BAR_NAME and EXTRA_BAR_FACE are also reused as the argument keys
     * for the share fragment in showTab.
     */
    public static final String EXTRA_ROOM_ID = "roomId";
    public static final String EXTRA_BAR_NAME = "barName";
    public static final String EXTRA_BAR_FACE = "barFace";

    /** The room's name; the share tab reads it without an instance. */
    public static String mBarName;
    /**
     * -1 when the intent has no roomId extra; the member request is then sent with -1.
     */
    public int roomId;
    public String mBarFaceUrl;
    /**
     * Starts as an empty list and is replaced only by a non-null server list, so getmBarMemberList
     * never returns null. It stays empty until the request succeeds.
     */
    private List<RoomMemberListItemEntity.RoomMemberEntity> mBarMemberList = new ArrayList<>();
    /**
     * Array order is the tab index used by showTab: 0 recent, 1 friends, 2 share.
     */
    private TextView[] tabs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_invite);
        roomId = getIntent().getIntExtra(EXTRA_ROOM_ID, -1);
        // A static field, so each new instance overwrites it; the most recently created activity's
        // name is the one read.
        mBarName = getIntent().getStringExtra(EXTRA_BAR_NAME);
        mBarFaceUrl = getIntent().getStringExtra(EXTRA_BAR_FACE);
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_invite_recent), (TextView) findViewById(R.id.tv_invite_friends),
                (TextView) findViewById(R.id.tv_invite_share)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        addRequest(ApiRequests.getRoomMembers(roomId, new MainThreadCallback<RoomMemberListItemEntity>() {
            @Override
            public void mainThreadOnSuccess(RoomMemberListItemEntity result) {
                // Keeps the empty list when the server reports failure or sends no list, instead
                // of storing null.
                if (result.httpRequestSuccess() && result.list != null) {
                    mBarMemberList = result.list;
                }
                // The tab is shown on every outcome, so the screen never stays without content.
                showTab(0);
            }

            @Override
            public void mainThreadOnFail() {
                ToastUtils.showNetworkError();
                // On network failure the tabs still open, with the member list left empty.
                showTab(0);
            }
        }));
    }

    public List<RoomMemberListItemEntity.RoomMemberEntity> getmBarMemberList() {
        return mBarMemberList;
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity. At most one label matches, so at most one showTab
        // call is made.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        // The member callback can arrive after the activity has started finishing; no fragment
        // transaction is attempted then.
        if (isFinishing()) {
            return;
        }
        for (int i = 0; i < tabs.length; i++) {
            // Exactly one label, the one at index, ends up selected; any index above 1 falls to
            // the share branch below.
            tabs[i].setSelected(i == index);
        }
        Fragment fragment;
        if (index == 0) {
            fragment = new RoomInvite_Recent_Fragment_();
        } else if (index == 1) {
            fragment = new RoomInvite_MyFriend_Fragment_();
        } else {
            fragment = new RoomInvite_InviteFriend_Fragment();
            // Only the share fragment receives arguments; the other two are created without any.
            Bundle args = new Bundle();
            args.putString(EXTRA_BAR_NAME, mBarName);
            args.putString(EXTRA_BAR_FACE, mBarFaceUrl);
            fragment.setArguments(args);
        }
        // commitAllowingStateLoss lets the commit run even after the state has been saved, for
        // example when the callback lands late, instead of throwing IllegalStateException. That
        // transaction may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_invite_content, fragment).commitAllowingStateLoss();
    }
}
