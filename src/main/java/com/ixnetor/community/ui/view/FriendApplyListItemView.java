/*
 * Renders one friend request row (title, reason, level badge and avatar) and lets the user accept
 * it. bindData stores the request. Tapping the row opens the requester's zone page, and tapping
 * the agree button sends handleFriendApply with an AddFriendCallback. When the response has data,
 * the callback adds the friend locally, saves the application as read and accepted, and passes the
 * row position and user id to the AddFriendSuccessListener. A response without data toasts the
 * server's detail, and a failed request shows a network error.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseEntity.*;
import com.ixnetor.community.entity.FriendApplyListBean;
import com.ixnetor.community.entity.yzcontacts.Friend;
import com.ixnetor.community.entity.yzcontacts.FriendApplication;
import com.ixnetor.community.helper.AsyncImageLoader;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.net.HttpCallback;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.ixnetor.community.util.FriendApplyManager;
import com.ixnetor.community.util.FriendDataManager;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UiUtils;

public class FriendApplyListItemView extends LinearLayout implements View.OnClickListener {

    private YzImageView avatarView;
    private YzTextView titleView;
    private YzTextView contentView;
    private YzTextView agreeView;
    private YzTextView addedView;
    private FriendApplyListBean.DataEntity applyData;
    private RichBgWithIconView richBgView;
    private CircleTextView levelView;
    private int userId;
    /**
     * Row position from bindData, reported back to the listener after a successful accept.
     */
    private int position;

    public FriendApplyListItemView(Context context) {
        super(context);
        initViews();
    }

    public FriendApplyListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_friend_apply_list_item, this);
        avatarView = (YzImageView) findViewById(R.id.yiv_friend_apply_user_face);
        levelView = (CircleTextView) findViewById(R.id.cir_lev);
        titleView = (YzTextView) findViewById(R.id.ytv_friend_apply_title);
        contentView = (YzTextView) findViewById(R.id.ytv_friend_apply_content);
        addedView = (YzTextView) findViewById(R.id.ytv_friend_apply_added);
        agreeView = (YzTextView) findViewById(R.id.ytv_friend_apply_agree);
        richBgView = (RichBgWithIconView) findViewById(R.id.rich_bg_with_icon);
        setOnClickListener(this);

        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until bindData has supplied a request.
                if (applyData != null) {
                    FriendApplication friendApplication = getFriendApplication();
                    // Only the uid is sent, with the other three arguments empty; the Friend built
                    // from the row at tap time is what gets stored locally on success.
                    ApiRequests.handleFriendApply(applyData.uid+"", "", "", "", (HttpCallback) new AddFriendCallback(friendApplication));
                }
            }
        });
    }

    @NonNull
    private FriendApplication getFriendApplication() {
        FriendApplication friendApplication = new FriendApplication();
        friendApplication.friend = new Friend.Builder()
                .setAge(applyData.age)
                .setSex(applyData.sex)
                .setConstellation(applyData.constellation)
                .setFaceImg(applyData.face)
                .setNickName(applyData.nickname)
                .setUid(applyData.uid + "")
                .build();
        return friendApplication;
    }

    public void bindData(FriendApplyListBean.DataEntity applyData, int position) {
        // The position is stored even when applyData is null, in which case the previous request
        // stays bound.
        this.position = position;
        if (applyData != null) {
            this.applyData = applyData;
            userId = applyData.uid;
            titleView.setText(applyData.getTitleText());
            contentView.setText(applyData.reason);
            levelView.setTextContent(applyData.lev + "");
            // State 1 shows the agree button and state 2 shows the added label; any other state
            // leaves both as an earlier bind set them, which matters when rows are recycled.
            if (applyData.state == 1) {
                addedView.setVisibility(INVISIBLE);
                agreeView.setVisibility(VISIBLE);
            } else if (applyData.state == 2) {// 已添加
                addedView.setVisibility(VISIBLE);
                agreeView.setVisibility(INVISIBLE);
            }
            richBgView.setFaceBgAndLevelIconByLevel(applyData.level);
            LevelHotHelper.getInstance().applyLevelColor(applyData.level, titleView, true);
            // A face value containing the male or female tag gets the bundled launcher icon
            // instead of a network image; both paths use the same width for both dimensions.
            if (applyData.face.contains(FaceView.MALE_TAG) || applyData.face.contains(FaceView.FEMALE_TAG)) {
                AsyncImageLoader.loadResource(null, R.mipmap.ic_launcher_hk, avatarView, (int) getContext().getResources().getDimension(R.dimen.zhaiyou_friend_apply_list_face_width), (int) getContext().getResources()
                        .getDimension(R.dimen.zhaiyou_friend_apply_list_face_width));
            } else
                ImageLoadHelper.displayImage(UiUtils.resolvePicUrl(applyData.face), avatarView, (int) getContext().getResources().getDimension(R.dimen.zhaiyou_friend_apply_list_face_width),

                        (int) getContext().getResources().getDimension(R.dimen.zhaiyou_friend_apply_list_face_width));
        }
    }

    @Override
    public void onClick(View v) {
        if (applyData != null)
            OtherZonePageFragmentActivity_.intent(getContext()).uid(applyData.uid + "").sex(applyData.sex).start();
    }

    private AddFriendSuccessListener listener;

    public void setOnAddFriendsListener(AddFriendSuccessListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when no listener has been set.
     */
    public void notifyAddFriendSuccess() {
        if (listener != null) {
            this.listener.onAddFriendSucess(position, userId);
        }
    }

    public interface AddFriendSuccessListener {
        void onAddFriendSucess(int position, int userId);
    }

    class AddFriendCallback extends MainThreadCallback {

        private FriendApplication friendApplication;

        public AddFriendCallback(FriendApplication friendApplication) {
            this.friendApplication = friendApplication;
        }

        @Override
        public void mainThreadOnSuccess(Object result) {

            handleResponse((ServerResult) result);

        }

        public void handleResponse(ServerResult result) {
            // httpRequestHasData decides success; without data, only the server's detail is
            // toasted.
            if (result.httpRequestHasData()) {

                ToastUtils.showToast(getContext().getString(R.string.add_friend_succeed));

                if (friendApplication != null && friendApplication.friend != null) {

                    Friend friend = friendApplication.friend;
                    // The friend is tagged with the new-friend set id before it is stored.
                    friend.setId = Friend.SET_ID_NEW_FRIEND;

                    //本地增加好友
                    FriendDataManager.getInstance().addFriend(friend);

                    //更新好友申请的本地信息
                    saveApplication();
                    notifyAddFriendSuccess();

                } else {
                    // A missing friend record is logged and passed to onFailure instead of being
                    // treated as a success.
                    String illegalThrow = "Friend is null, Please fix me!";
                    Logger.logError(illegalThrow);
                    onFailure(new RuntimeException(illegalThrow));
                }
            } else {
                result.toastDetail();
            }
        }

        private void saveApplication() {
            // Both flags are set to 1 before saving, so the stored application reads as seen and
            // accepted.
            friendApplication.readState = 1;
            friendApplication.accessState = 1;
            FriendApplyManager.getInstance().saveFriendApplication(friendApplication);
        }

        @Override
        public void mainThreadOnFail() {
            ToastUtils.showNetworkError();
        }
    }
}
