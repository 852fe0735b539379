/*
 * Lets the user invite friends to a live room from three items. The phone-contacts item opens the
 * contacts screen, while qq_friend_item and weichat_friend_item pass a share payload to
 * ShareManager. bindItems looks up the items after inflation and routes all their clicks to
 * onClick. buildInviteInfo builds the payload from the hosting RoomInviteActivity.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.community.R;
import com.ixnetor.community.share.ShareContent;
import com.ixnetor.community.share.ShareManager;
import com.ixnetor.community.helper.ShareContentBuilder;
import com.ixnetor.community.ui.activity.ContactsActivity_;
import com.ixnetor.community.ui.activity.room_manage.RoomInviteActivity;
import com.ixnetor.community.ui.view.RoomInviteInviteFriendItemView;

/**
 * 直播间邀请好友
 */
public class RoomInvite_InviteFriend_Fragment extends Fragment implements View.OnClickListener {

    private String barName;
    private String barFace;

    private RoomInviteInviteFriendItemView phoneContactsItem, qqFriendItem, weichatFriendItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them barName and barFace stay null.
        if (getArguments() != null) {
            barName = getArguments().getString("barName");
            barFace = getArguments().getString("barFace");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_room_invite__invite_friend, container, false);
        bindItems(rootView);
        return rootView;
    }

    private void bindItems(View rootView) {
        phoneContactsItem = (RoomInviteInviteFriendItemView) rootView.findViewById(R.id.phone_contacts_item);
        qqFriendItem = (RoomInviteInviteFriendItemView) rootView.findViewById(R.id.qq_friend_item);
        weichatFriendItem = (RoomInviteInviteFriendItemView) rootView.findViewById(R.id.weichat_friend_item);
        phoneContactsItem.setOnClickListener(this);
        qqFriendItem.setOnClickListener(this);
        weichatFriendItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_contacts_item:
                ContactsActivity_.intent(getContext()).start();
                break;
            case R.id.qq_friend_item:
                // Both share items send the same payload with 6 as the final argument and differ
                // only in the second argument: 6 here and 3 for the weichat item.
                ShareManager.getInstance().share(buildInviteInfo(), 6, null, 6);
                break;
            case R.id.weichat_friend_item:
                ShareManager.getInstance().share(buildInviteInfo(), 3, null, 6);
                break;
        }
    }

    /**
     * 生成分享的信息
     */
    private ShareContent buildInviteInfo() {
        // The cast requires a RoomInviteActivity host, and any other activity throws
        // ClassCastException. A detached fragment gets null, which fails when mBarFaceUrl is read.
        RoomInviteActivity roomInviteActivity = (RoomInviteActivity) getActivity();
        // The room name comes from RoomInviteActivity's static field, while the face URL
        // comes from the host instance.
        String barName = RoomInviteActivity.mBarName;
        return ShareContentBuilder.buildLiveShare(barName, roomInviteActivity.mBarFaceUrl);
    }
}
