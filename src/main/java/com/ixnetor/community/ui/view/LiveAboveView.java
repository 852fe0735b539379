/*
 * Runs the overlay drawn above a live video room. It inflates the room controls and wires the
 * viewer strip, chat list, barrage, gift popups, family panel and share popup, and it forwards
 * user actions such as like, text, flash, beauty, camera switch and close to an AboveViewListener
 * supplied by the host. Room data arrives through setEnterRoom and push handlers such as
 * handleGiftChange, onUserEnter, onUserLeave, showChatMessage and showSendGift, which update
 * adapters and child views from shared fields like enterRoomResult, roomId, guardLevel and
 * anchorLive. setIsAnchor registers with EventBus, and resetRoom or detaching unregisters and
 * clears room state.
 */
package com.ixnetor.community.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.base.BaseEntity.*;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.HttpCallback;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.share.ShareContent;
import com.ixnetor.community.share.ShareManager;
import com.ixnetor.community.util.AnimatorUtils;
import com.ixnetor.community.util.ClickThrottle;
import com.ixnetor.community.util.DialogUtils;
import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.util.GiftDialogController;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.PopupUtil;
import com.ixnetor.community.util.ScreenUtils;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.UserSession;
import com.ixnetor.community.entity.eventbus.CareRoomEvent;
import com.ixnetor.community.entity.eventbus.KeyboardEvent;
import com.ixnetor.community.entity.im.chat.core.chat.SingleGiftMessage;
import com.ixnetor.community.entity.im.room.EnterRoomResult;
import com.ixnetor.community.entity.im.room.GetAllOnlineMember;
import com.ixnetor.community.entity.im.room.PushGiftChange;
import com.ixnetor.community.entity.im.room.PushSendGift;
import com.ixnetor.community.entity.im.room.PushSomeoneEnterRoom;
import com.ixnetor.community.entity.im.room.msg.PushZuojiaEnter;
import com.ixnetor.community.entity.im.room.msg.TextRoomMessage;
import com.ixnetor.community.entity.im.room.msg.TipsMsg;
import com.ixnetor.community.entity.netbean.GiftHotData;
import com.ixnetor.community.entity.netbean.UserConfig;
import com.ixnetor.community.entity.room.LeaveRoomResult;
import com.ixnetor.community.entity.share.ShareBean;
import com.ixnetor.community.helper.CardGameManager;
import com.ixnetor.community.helper.DynamicIconHelper;
import com.ixnetor.community.helper.FamilyMemberHelper;
import com.ixnetor.community.helper.HotDataManager;
import com.ixnetor.community.helper.RoomSender;
import com.ixnetor.community.helper.ShareContentBuilder;
import com.ixnetor.community.helper.UserConfigManager;
import com.ixnetor.community.helper.UserInfoDialogManager;
import com.ixnetor.community.ui.LiveViewerRecyclerView;
import com.ixnetor.community.ui.adapter.FamilyMemberAdapter;
import com.ixnetor.community.ui.adapter.LiveChatAdapter;
import com.ixnetor.community.ui.adapter.ShareGridAdapter;
import com.ixnetor.community.ui.adapter.ViewerAdapter;
import com.ixnetor.community.ui.activity.AnchorLiveActivity_;
import com.ixnetor.community.ui.decoration.FamilyItemDecoration;
import com.ixnetor.community.ui.decoration.ViewerItemDecoration;
import com.ixnetor.community.ui.fragment.GuirenDialogFragment;
import com.ixnetor.community.ui.fragment.ShareSpreadDialogFragment;
import com.ixnetor.community.ui.view.popup.ListPopup;
import com.ixnetor.community.ui.view.bezierview.BezierView;
import com.ixnetor.community.ui.view.giftanimation.GiftAnimationFacade;
import com.ixnetor.community.ui.view.giftanimation.giftpopup.GiftBean;
import com.ixnetor.community.ui.view.giftanimation.giftpopup.GiftPopupView;
import com.ixnetor.community.ui.view.keyboardswitch.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Acts as its own click listener, as the paged view's callback for mode switches and animation
 * targets, and as the sender view's callback for outgoing text and barrage eligibility.
 */
public class LiveAboveView extends FrameLayout implements View.OnClickListener, PagedSlideView.Callback, SenderEditView.SendCallback {
    /**
     * Implemented by the host so that this view only reports user intent and never drives the
     * stream itself.
     */
    public interface AboveViewListener {
        public void sendLike();

        public void sendText(String text, int texttype);

        /**
         * Returns whether the change took effect; onClick flips its local flashOn flag only when
         * this returns true, so the menu state follows the real light.
         */
        public boolean setFlashLight(boolean isOn);

        void setBeautyFilterOn(boolean isChecked);

        void switchCamera();

        /**
         * Receives anchorLive so the host can tell a broadcaster closing from a viewer leaving.
         */
        void close(boolean isAnchorLive);
    }

    /**
     * Frame animation on the gift button, started in setIsAnchor only when no custom gift bitmap
     * was decoded.
     */
    private AnimationDrawable menuAnimation;
    /**
     * Custom button icons filled by loadBitmaps; each stays null when its decode yields nothing,
     * and callers then fall back to bundled resources.
     */
    private Bitmap chatBitmap, shareBitmap, giftBitmap, cameraBitmap;
    /**
     * Shared by the viewer-click and anchor-avatar throttles, so a tap on one also delays the
     * other for a second.
     */
    private long lastClickTime = 0;
    public ViewerAdapter viewerAdapter;
    private LiveChatAdapter chatAdapter;
    private GiftDialogController giftPanel;
    private YzTextView zhaiQuanCountView;
    public YzLiveChatRecyclerView liveChatRecycler;
    private YzBarrageView barrageView;
    /**
     * Set when a fresh online-member list arrives and cleared when the scroll listener starts a
     * load, letting the next load skip the 5-second wait.
     */
    private boolean hasOnlineMembers;
    private TextView zhaiBiIncrementView;
    /**
     * Kept so a new coin increment can cancel an animation still running from the previous one.
     */
    private Animator zhaiBiAnimator;
    private ZhaiBiHandler zhaiBiHandler;
    private AboveViewListener operationListener;
    /**
     * Passed unchanged to the gift dialog each time the panel opens.
     */
    private int livingType;
    private Context context;
    private View contentView;
    private PagedSlideView pagedSlideView;
    /**
     * Blank page that sits in front of the content page for viewers.
     */
    private View placeholderView;
    private LiveMenuView menuView;
    private PopupWindow moreMenuPopup;
    private RelativeLayout factionContainer;
    private ImageView chatButton;
    private SenderEditView senderEditView;
    private ImageView cameraMenuButton;
    private BezierView bezierView;
    private Button testButton;
    private TextView liveInfoView;
    private ImageView closeButton;
    private LiveViewerRecyclerView viewerRecycler;
    private RecyclerView familyMemberRecycler;
    private FamilyMemberHelper familyHelper;
    private FamilyMemberAdapter familyMemberAdapter;
    private ImageView openFamilyButton;
    private RoomHomepageBroadcastView broadcastView;
    private ObjectAnimator showFamilyAnimator, hideFamilyAnimator;
    protected LiveCountdownView countdownView;
    private ImageView shareButton;
    private AnchorFaceView anchorFaceView;
    private FamilyMemberView familyRecommendView;
    private GuirenDialogFragment guirenDialog;
    /**
     * Toggled only by onModeSwitched; separate from anchorLive, which records whether the user is
     * broadcasting.
     */
    private boolean anchorMode;
    private RoomActiveView roomActiveView;
    private ZuojiaEnterView zuojiaEnterView;
    /**
     * Forwarded to the vehicle-entry view with each entry push.
     */
    private boolean loading;
    private String masterName;
    private EnterRoomResult enterRoomResult;
    /**
     * Set by setIsAnchor; decides whether the bottom button opens the camera menu or the gift
     * panel and whether the follow button can show.
     */
    private boolean anchorLive;

    /**
     * Set this before the view takes taps: the like, camera, flash and beauty branches of onClick
     * call the listener directly, while close and send check for null.
     */
    public void setAboveViewOperationListener(AboveViewListener listener) {
        this.operationListener = listener;
    }

    public LiveAboveView(Context context) {
        super(context);
        init(context);
    }

    public LiveAboveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Builds the overlay in a fixed order. initPagedView must run first because it inflates
     * contentView, and findChildView falls back to contentView for ids that live in that layout.
     */
    private void init(Context context) {
        this.context = context;
        // Inflates the main layout with this view as parent, so its children become this
        // FrameLayout's children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_above_view, this);
        initPagedView();
        menuView = new LiveMenuView(getContext());
        // Popup hosting the camera menu; it is shown only from the bottom button in anchor mode
        // and dismissed after each menu action.
        moreMenuPopup = PopupUtil.createPopupWindow(getContext(), false, menuView, null);
        zhaiQuanCountView = (YzTextView) findChildView(R.id.tv_zhai_quan_count);
        senderEditView = (SenderEditView) findChildView(R.id.sender_view);
        testButton = (Button) findChildView(R.id.test_xiabo);
        liveInfoView = (TextView) findChildView(R.id.test_live_info);
        // The test button keeps this listener but stays hidden, and its click branch does nothing.
        testButton.setOnClickListener(this);
        testButton.setVisibility(GONE);
        senderEditView.setCallback(this);
        zhaiBiIncrementView = (TextView) findChildView(R.id.tv_zhai_quan_anim);
        // Its laid-out height is captured once by setAnchorMode and later restored when leaving
        // anchor mode.
        bottomLayout = (FrameLayout) findChildView(R.id.bottom_layout);
        zhaiQuanCountView.setOnClickListener(this);
        countdownView = (LiveCountdownView) findChildView(R.id.live_countdown_view);
        factionContainer = (RelativeLayout) findChildView(R.id.rl_faction_container);
        chatButton = (ImageView) findChildView(R.id.img_chat);
        cameraMenuButton = (ImageView) findChildView(R.id.img_gift_or_camera_menu);
        shareButton = (ImageView) findChildView(R.id.img_share);
        closeButton = (ImageView) findChildView(R.id.iv_close);
        barrageView = (YzBarrageView) findChildView(R.id.barrage_view);
        viewerRecycler = (LiveViewerRecyclerView) findChildView(R.id.recycler_view_viewer);
        broadcastView = (RoomHomepageBroadcastView) findChildView(R.id.broadcast_view);
        viewerAdapter = new ViewerAdapter(getContext(), viewerRecycler);
        // Horizontal viewer strip laid out from the start edge.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.setStackFromEnd(false);
        viewerRecycler.setLayoutManager(linearLayoutManager);
        viewerRecycler.addItemDecoration(new ViewerItemDecoration(getContext()));
        viewerRecycler.setAdapter(viewerAdapter);
        initFamily(context);
        roomActiveView = (RoomActiveView) findChildView(R.id.yiv_roomActive);
        zuojiaEnterView = (ZuojiaEnterView) findChildView(R.id.view_zuojia_enter);
        shareButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        cameraMenuButton.setOnClickListener(this);
        menuView.findViewById(R.id.tv_switch_camera).setOnClickListener(this);
        menuView.findViewById(R.id.tv_beauty_on_off).setOnClickListener(this);
        menuView.findViewById(R.id.tv_flash_on_off).setOnClickListener(this);
        menuView.findViewById(R.id.tv_filter_type).setOnClickListener(this);
        anchorFaceView = (AnchorFaceView) findChildView(R.id.anchor_view);
        liveChatRecycler = (YzLiveChatRecyclerView) findChildView(R.id.live_chat_recyclerview);
        // initPagedView passed a still-null chat list, so the paged view gets the real one here
        // once it has been found.
        pagedSlideView.setChatRecycleView(liveChatRecycler);
        chatAdapter = new LiveChatAdapter(getBaseActivity(), liveChatRecycler);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext());
        // Stacking from the end keeps the newest messages at the bottom. With no item animator,
        // rapid inserts appear at once.
        linearLayoutManager2.setStackFromEnd(true);
        liveChatRecycler.setItemAnimator(null);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        liveChatRecycler.setLayoutManager(linearLayoutManager2);
        liveChatRecycler.setAdapter(chatAdapter);
        bezierView = (BezierView) findChildView(R.id.bezier_view);
        // Bezier area is half the screen width, e.g. 540 px on a 1080 px screen.
        bezierView.getLayoutParams().width = ScreenUtils.getScreenWidth(getContext()) / 2;
        liveChatRecycler.setAdapter(chatAdapter);
        setViewerListener();
        anchorFaceView.setOnClickListener(this);
        // The overlay itself routes its clicks to onClick, whose default branch leaves input mode.
        setOnClickListener(this);
        giftPopupView1 = (GiftPopupView) findChildView(R.id.gift_popup_view1);
        giftPopupView2 = (GiftPopupView) findChildView(R.id.gift_popup_view2);
        giftPopupView3 = (GiftPopupView) findChildView(R.id.gift_popup_view3);
        // Waits for the first pre-draw so that screen positions are laid out. The listener removes
        // itself, so this block runs once.
        cameraMenuButton.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                cameraMenuButton.getViewTreeObserver().removeOnPreDrawListener(this);
                int[] location = new int[2];
                cameraMenuButton.getLocationOnScreen(location);
                int[] location2 = new int[2];
                bezierView.getLocationOnScreen(location2);
                // Converts the button's center into bezier-view coordinates. With the button at
                // x=900 and 100 px wide and the bezier view at x=540, the start x is
                // 900+50-540=410, and y is the button's top minus the bezier view's top.
                location[0] = (location[0] + cameraMenuButton.getWidth() / 2) - location2[0];
                location[1] = location[1] - location2[1];
                bezierView.setStartPos(location);
                bezierView.start();
                // The gift facade exists only from this point, so it is null until the first draw;
                // methods that check it for null can run earlier. The cast requires the context to
                // be an Activity.
                giftAnimationHelper = new GiftAnimationFacade((Activity) context, new GiftPopupView[]{
                        giftPopupView1, giftPopupView2, giftPopupView3
                });
                roomActiveView.setGiftAnimationHelper(null);
                // Returning true lets this frame draw normally after the one-time setup.
                return true;
            }
        });
        findChildView(R.id.root_view).setOnClickListener(this);
        setViewerScrollListener();
        // The no-argument Handler binds to the looper of the thread running the constructor, so
        // the coin animation is started on that thread.
        zhaiBiHandler = new ZhaiBiHandler();
        loadBitmaps();
    }

    /**
     * Derived from the hosting activity's class, unlike the anchorLive field, which is set from
     * outside; initPagedView relies on this because it runs before setIsAnchor.
     */
    public boolean isAnchorLive() {
        return getBaseActivity() instanceof AnchorLiveActivity_;
    }

    /**
     * Delays the fade-out of the "+N" coin label so the number stays readable before it moves
     * away.
     */
    private class ZhaiBiHandler extends Handler {

        public static final int ZHAIBI_ANIMATION = 0x123;

        @Override
        public void handleMessage(Message msg) {
            // Moves the label up by the avatar view's height while fading alpha from 1 to 0 over
            // 1000 ms, then hides it. With a 120 px avatar the label ends at translationY -120.
            float translationY = anchorFaceView.getHeight();
            zhaiBiAnimator = AnimatorUtils.playAnimators(1000, new AccelerateDecelerateInterpolator(), new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    zhaiBiIncrementView.setVisibility(GONE);
                }
            }, AnimatorUtils.createTranslationYAnimator(zhaiBiIncrementView, 0, -translationY), AnimatorUtils.createAlphaAnimator(zhaiBiIncrementView, 1, 0.0f));
        }

        /**
         * Only posts a delayed message; setZhaiBiIncrement clears pending messages first so only
         * the newest increment animates.
         */
        public void scheduleAnimation(long duration) {
            sendEmptyMessageDelayed(ZHAIBI_ANIMATION, duration);
        }
    }


    /**
     * Does nothing before the first draw, when the facade has not been built yet.
     */
    public void setGiftAnimationPaused(boolean paused) {
        if (giftAnimationHelper != null) {
            if (paused) {
                giftAnimationHelper.pause();
            } else {
                giftAnimationHelper.resume();
            }
        }
    }


    /**
     * Retries only while any icon is missing, so later calls from setEnterRoom can pick up icons
     * that became ready. Each icon is decoded at 73x73. The chat and share buttons switch only
     * when chat, share and gift all decoded; gift and camera icons are applied later in
     * setIsAnchor.
     */
    private void loadBitmaps() {
        if (chatBitmap == null || shareBitmap == null || giftBitmap == null || cameraBitmap == null) {
            if (DynamicIconHelper.isIconEnabled() && DynamicIconHelper.areExtraIconsReady()) {

                chatBitmap = DynamicIconHelper.decodeIconBitmap(DynamicIconHelper.ICON_5_0_PATH, 73, 73);
                shareBitmap = DynamicIconHelper.decodeIconBitmap(DynamicIconHelper.ICON_6_0_PATH, 73, 73);
                giftBitmap = DynamicIconHelper.decodeIconBitmap(DynamicIconHelper.ICON_7_0_PATH, 73, 73);
                cameraBitmap = DynamicIconHelper.decodeIconBitmap(DynamicIconHelper.ICON_10_0_PATH, 73, 73);

                if (chatBitmap != null && shareBitmap != null && giftBitmap != null) {
                    chatButton.setImageBitmap(chatBitmap);
                    shareButton.setImageBitmap(shareBitmap);
                }
            }
        }
    }

    /**
     * For viewers the blank page goes first, so the content page is index 1, which setCurrentItem
     * selects. In the anchor activity the blank page is removed instead.
     */
    private void initPagedView() {
        pagedSlideView = (PagedSlideView) findChildView(R.id.view_pager);
        if (placeholderView == null) {
            placeholderView = new View(getContext());
        }
        if (!isAnchorLive()) {
            pagedSlideView.addPage(placeholderView);
        } else {
            pagedSlideView.removePage(placeholderView);
        }
        pagedSlideView.setIsAnchor(isAnchorLive());

        // Inflated with no parent; its views are reached through findChildView's fallback.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_live_content, null);
        pagedSlideView.addPage(contentView);
        pagedSlideView.setCurrentItem(1);
        pagedSlideView.setCallback(this);
        pagedSlideView.setChatRecycleView(liveChatRecycler);
    }

    /**
     * Shows the progress bar only when roomLabel is 1 or -1; for 0 the bar is hidden, but the
     * progress values are still updated.
     */
    public void updateRoomActive(int roomLabel, int progress, int max, int taskDays) {
        roomActiveView.setProgressVisibility((roomLabel == 1 || roomLabel == -1) ? View.VISIBLE : View.GONE);
        roomActiveView.updateProgress(progress, max, taskDays);
    }

    public void setShareButtonVisibility(int visibility) {
        shareButton.setVisibility(visibility);
    }

    /**
     * Searches this view's tree first and then contentView, returning null only when neither holds
     * the id, so callers may cast a null result.
     */
    public View findChildView(int resId) {
        View child = findViewById(resId);
        if (child == null && contentView != null) {
            child = contentView.findViewById(resId);
        }
        return child;
    }

    public TextView getLiveInfoView() {
        return liveInfoView;
    }

    /**
     * Builds the family side list and a pair of 300 ms linear slide animators. getLeft() is read
     * before layout, where it is 0, so with 90 dp at density 3 showing animates translationX from
     * 270 to 0 and hiding from 0 to 270.
     */
    private void initFamily(Context context) {
        familyHelper = FamilyMemberHelper.create();
        familyMemberRecycler = (RecyclerView) findChildView(R.id.recycler_family_member);
        openFamilyButton = (ImageView) findChildView(R.id.yiv_open_family);
        familyRecommendView = (FamilyMemberView) findChildView(R.id.view_family_recommend);
        familyMemberAdapter = new FamilyMemberAdapter(context);
        LinearLayoutManager familyMemberLayoutManager = new LinearLayoutManager(context);
        familyMemberRecycler.setLayoutManager(familyMemberLayoutManager);
        familyMemberRecycler.addItemDecoration(new FamilyItemDecoration(context));
        familyMemberRecycler.setAdapter(familyMemberAdapter);
        int fromX = familyMemberRecycler.getLeft();
        int toX = fromX + DensityUtil2.dpToPx(context, 90);
        showFamilyAnimator = ObjectAnimator.ofFloat(familyMemberRecycler, "translationX", toX, fromX);
        showFamilyAnimator.setDuration(300);
        showFamilyAnimator.setInterpolator(new LinearInterpolator());
        hideFamilyAnimator = ObjectAnimator.ofFloat(familyMemberRecycler, "translationX", fromX, toX);
        hideFamilyAnimator.setDuration(300);
        hideFamilyAnimator.setInterpolator(new LinearInterpolator());

        // The helper wraps familyAnimListener, which turns animator events into onStart, onExpand
        // and onCollapse calls.
        showFamilyAnimator.addListener(familyHelper.createAnimatorListener(familyAnimListener));
        hideFamilyAnimator.addListener(familyHelper.createAnimatorListener(familyAnimListener));
        openFamilyButton.setOnClickListener(this);
    }

    public LiveCountdownView getCountdownView() {
        return countdownView;
    }

    /**
     * INVISIBLE keeps the space reserved, so the layout does not jump while the gift or share
     * panel covers it.
     */
    private void setBottomLayoutVisible(boolean visible) {
        factionContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        liveChatRecycler.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setRoomInfo(int roomId, String masterName) {
        this.masterName = masterName;
        anchorFaceView.setMasterName(masterName);
        testButton.setText(getContext().getString(R.string.end_of_the_broadcast) + masterName);
        roomActiveView.setRoomId(roomId);
    }

    /**
     * Stores the result and hands it to the chat adapter even when entry failed. Every other step,
     * including the card game, roomId and guard level, needs code 1 and is skipped otherwise.
     */
    public void setEnterRoom(final EnterRoomResult result) {
        this.enterRoomResult = result;
        chatAdapter.setEnterRoomResult(this.enterRoomResult);
        if (this.enterRoomResult == null || this.enterRoomResult.code != 1) {
            return;
        } else {
            CardGameManager.getInstance().show(enterRoomResult.roomId);
        }
        guardLevel = result.guard;
        roomId = enterRoomResult.roomId;

        viewerAdapter.setEnterRoomResult(result);
        //普通用户才需要关注
        anchorFaceView.setFollowButtonVisible(anchorLive ? false : (!result.liked));
        anchorFaceView.setFollowListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time because resetRoom can clear the stored result after this
                // listener was installed.
                if (enterRoomResult == null) {
                    return;
                }
                // Uses the room id captured when this listener was made, not the one current at
                // click time.
                ApiRequests.likeRoom(result.roomId + "", (HttpCallback) new MainThreadCallback() {
                    @Override
                    public void mainThreadOnSuccess(Object obj) {
                        handleFollowResult((ServerResult) obj);
                    }

                    private void handleFollowResult(ServerResult result) {
                        if (enterRoomResult == null)
                            return;

                        if (result.httpRequestSuccess()) {
                            anchorFaceView.setFollowButtonVisible(false);
                            enterRoomResult.liked = true;
                            ToastUtils.showToast(R.string.flow_suc);
                        } else {
                            // Code -11022 also hides the button; every other failure only shows
                            // the server's message.
                            if (-11022 == result.code) {
                                anchorFaceView.setFollowButtonVisible(false);
                            }
                            result.toastDetail();
                        }
                    }

                    @Override
                    public void mainThreadOnFail() {
                        ToastUtils.showNetworkError();
                    }

                    @Override
                    public FragmentActivity getDialogContext() {
                        return getBaseActivity();
                    }
                });
            }
        });

        // Family data, room activity and the icon retry all run only after a successful entry.
        setupFamily(result);
        startRoomActive();
        loadBitmaps();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.logDebug("onConfigChange");
    }

    /**
     * -1 means the bottom layout's height has not been recorded yet.
     */
    private int contentHeight = -1;
    private GiftPopupView giftPopupView1;
    private GiftPopupView giftPopupView2;
    private GiftPopupView giftPopupView3;
    private GiftAnimationFacade giftAnimationHelper;

    /**
     * The first call records the bottom layout's height; anchor mode then collapses it to 0 and
     * other modes restore the recorded height, followed by requestLayout so the change applies.
     */
    public void setAnchorMode(boolean isAnchorLive) {
        if (contentHeight == -1) {
            contentHeight = bottomLayout.getHeight();
        }
        viewerRecycler.setAnchorMode(isAnchorLive);
        anchorFaceView.setAnchorMode(isAnchorLive);
        liveChatRecycler.setAnchorMode(isAnchorLive);
        roomActiveView.setAnchorMode(isAnchorLive);
        bezierView.setAnchorMode(isAnchorLive);
        // Family button and recommendation are hidden in anchor mode and may reappear otherwise.
        setFamliyAndRecommendDisplay(!isAnchorLive);
        broadcastView.setAnchorMode(isAnchorLive);
        if (isAnchorLive) {
            bottomLayout.getLayoutParams().height = 0;
        } else {
            bottomLayout.getLayoutParams().height = contentHeight;
        }
        closeButton.setVisibility(isAnchorLive ? GONE : VISIBLE);
        bottomLayout.requestLayout();
    }

    /**
     * Registers for keyboard and follow events; resetRoom and onDetachedFromWindow unregister, so
     * call this again for each room. The bottom button shows the camera icon for anchors and the
     * gift icon for viewers, preferring decoded bitmaps over bundled ones.
     */
    public void setIsAnchor(boolean isAnchorLive) {
        EventBus.getDefault().register(this);
        this.anchorLive = isAnchorLive;
        if (isAnchorLive) {
            if (cameraBitmap != null) {
                cameraMenuButton.setImageBitmap(cameraBitmap);
            } else {
                cameraMenuButton.setImageResource(R.mipmap.btn_live_camera);
            }
        } else {
            if (giftBitmap != null) {
                cameraMenuButton.setImageBitmap(giftBitmap);
            } else {
                cameraMenuButton.setImageResource(R.drawable.anim_live_gift_buttom);
                // Inflating an animation-list resource gives an AnimationDrawable, which is
                // started so the gift button keeps animating.
                menuAnimation = (AnimationDrawable) cameraMenuButton.getDrawable();
                if (menuAnimation != null)
                    menuAnimation.start();
            }
        }
    }

    public boolean isGiftAnimationRunning() {
        return giftAnimationHelper.isBusy();
    }

    /**
     * greenrobot EventBus delivers onEventMainThread on the main thread, so input mode can change
     * views directly.
     */
    public void onEventMainThread(KeyboardEvent event) {
        setInputMode(event.keyboardShowing);
    }

    /**
     * Tears down dialogs, the event subscription, the gift queue, bezier drawing and the family
     * animators. familyHelper becomes null, which makes later family display calls skip.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (giftPanel != null) {
            giftPanel.dismissGiftDialog();
        }
        EventBus.getDefault().unregister(this);
        if (giftAnimationHelper != null) {
            giftAnimationHelper.clear();
        }
        bezierView.release();
        familyHelper.cancelAnimator(showFamilyAnimator);
        familyHelper.cancelAnimator(hideFamilyAnimator);
        familyHelper = null;
        ShareManager.getInstance().clearCallback();
    }


    /**
     * Opens a user card for the tapped viewer, throttled to one per second. lastClickTime is
     * updated even when a tap is rejected: after an accepted tap, taps 800 ms and then 1500 ms
     * later are both rejected because each gap is under 1000 ms.
     */
    public void setViewerListener() {
        viewerAdapter.setViewerClickListener(new ViewerAdapter.ViewerClickListener() {
            @Override
            public void onViewerClick(GetAllOnlineMember.UsersEntity viewer) {
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    if (viewer == null || enterRoomResult == null) {
                        return;
                    }
                    UserInfoDialogManager.getInstance().showUserInfoDialog(((BaseActivity) getContext()), viewer.uid, roomId, getLiveType(), enterRoomResult.isPrivateLive());
                }
                lastClickTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Returns 2 when the current user's uid equals the room id, 1 when the room grants live
     * control, and 0 otherwise or when no room is set. The owner check wins over live control.
     */
    private int getLiveType() {
        if (enterRoomResult != null) {
            if (UserSession.isCurrentUidLong(enterRoomResult.roomId))
            {
                return 2;
            }
            if (enterRoomResult.liveControl) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * A guard change updates the viewer adapter. A positive gold value takes precedence over
     * bonds: with gold 5 and bonds 10 only the "+5" animation plays. Bonds replace the displayed
     * count rather than adding to it.
     */
    public void handleGiftChange(PushGiftChange data) {
        if (guardLevel != data.guard) {
            viewerAdapter.setGuardLevel(data.guard);
            guardLevel = data.guard;
            Logger.logDebug("他的贵人发生了改变");
        }
        if (data.gold > 0) {
            setZhaiBiIncrement(data.gold);
        } else if (data.bonds > 0) {
            setZhaiquanCount(data.bonds);
        }
    }


    /**
     * When scrolling stops with the last viewer fully visible, requests more viewers, using the
     * current item count as the offset.
     */
    public void setViewerScrollListener() {
        viewerRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            private long lastLoadTime = 0L;

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager llmanager = (LinearLayoutManager) viewerRecycler.getLayoutManager();
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        int lastComplete = llmanager.findLastCompletelyVisibleItemPosition();
                        int totalCount = llmanager.getItemCount();
                        View view = llmanager.findViewByPosition(llmanager.findLastVisibleItemPosition());
                        if (view == null || view.getTop() == 0) {
                            //滑动到底
                            if (lastComplete == totalCount - 1
                                    && shouldLoadMore()) {
                                RoomSender.loadViewers(viewerAdapter.getItemCount());
                            }
                        }
                        break;
                }
            }

            // Allows a load when a new online list has arrived since the last load, or when more
            // than 5 seconds have passed. A load at t=0 blocks one at t=3s but allows one at t=6s.
            // Allowing a load consumes the flag and restarts the timer.
            public boolean shouldLoadMore() {
                boolean shouldLoadMore = false;
                if (hasOnlineMembers
                        || (System.currentTimeMillis() - lastLoadTime > 5000)) {
                    lastLoadTime = System.currentTimeMillis();
                    hasOnlineMembers = false;
                    shouldLoadMore = true;
                }
                return shouldLoadMore;
            }
        });
    }


    public void showTips(TipsMsg tipsMsg, boolean isServer) {
        chatAdapter.addTipsMessage(tipsMsg, isServer);
    }

    /**
     * Every gift push triggers one bezier animation. A popup is queued only when the cached gift
     * data knows the gid and the gift's currency is 3.
     */
    public void showSendGift(PushSendGift pushSendGift) {
        bezierView.startAnimation(1);
        GiftHotData cachedGiftData = HotDataManager.getInstance().getCachedGiftData();
        if (cachedGiftData != null) {
            GiftHotData.DataEntity giftDataByGid = cachedGiftData.findGiftDataByGid(pushSendGift.gid);
            if (giftDataByGid != null) {
                if (giftDataByGid.currency == 3) {
                    // Face and gift images go through resolvePicUrl; a nonzero isnew marks the
                    // sender as new.
                    GiftBean.Builder builder = new GiftBean.Builder().setId(pushSendGift.gid)
                            .setFromUid(pushSendGift.fromuser.uid)
                            .setToUid(pushSendGift.touser.uid)
                            .setFromNickname(pushSendGift.fromuser.nickname)
                            .setToNickname(pushSendGift.touser.nickname)
                            .setLevel(pushSendGift.fromuser.level)
                            .setNum(giftDataByGid.level)
                            .setFace(UiUtils.resolvePicUrl(pushSendGift.fromuser.face))
                            .setGiftName(giftDataByGid.name)
                            .setVipLevel(pushSendGift.num)
                            .setFromIsNew(pushSendGift.fromuser.isnew != 0)
                            .setGiftIcon(UiUtils.resolvePicUrl(giftDataByGid.resource));
                    giftAnimationHelper.enqueue(builder.build());
                }
            }
        }
    }

    /**
     * 设置主播基本信息
     *
     * @param actor       昵称
     * @param face        头像
     * @param zhaiquan    宅圈
     * @param wealthLevel 等级
     * @param peopleNum   人数
     */
    public void updateAnchorInfo(String actor, String face, Integer zhaiquan, int wealthLevel, Integer peopleNum) {
        anchorFaceView.setAnchor(face);
        anchorFaceView.setMasterName(actor);
        anchorFaceView.setLevel(wealthLevel);
        if (peopleNum != null) {
            anchorFaceView.setPeopleNumber(peopleNum);
        }
        if (zhaiquan != null) {
            zhaiQuanCountView.setText(zhaiquan + "");
        }
    }

    public void setZhaiquanCount(int zhaiquanCount) {
        zhaiQuanCountView.setText(zhaiquanCount + "");
    }

    /**
     * Restarts the label for every increment: it cancels the running animation, resets position
     * and alpha, drops pending messages, then waits 1000 ms before the 1000 ms fade, about 2 s in
     * all.
     */
    public void setZhaiBiIncrement(int increment) {
        if (zhaiBiAnimator != null) {
            zhaiBiAnimator.cancel();
        }
        zhaiBiIncrementView.setText("+" + increment);
        zhaiBiIncrementView.setVisibility(VISIBLE);
        ViewCompat.setTranslationY(zhaiBiIncrementView, 0);
        ViewCompat.setAlpha(zhaiBiIncrementView, 1);
        zhaiBiHandler.removeCallbacksAndMessages(null);
        zhaiBiHandler.scheduleAnimation(1000);
    }

    /**
     * While broadcasting, the anchor's own entry is not added to the viewer strip. Other entries
     * are time-stamped before being added, and the chat entry message is always posted.
     */
    public void onUserEnter(PushSomeoneEnterRoom pushSomeoneEnterRoom) {
        anchorFaceView.setPeopleNumber(pushSomeoneEnterRoom.num);
        if (!anchorLive || pushSomeoneEnterRoom.user.uid != UserSession.getCurrentUidInt()) {
            pushSomeoneEnterRoom.user.enterTime = System.currentTimeMillis();
            viewerAdapter.addUser(pushSomeoneEnterRoom.user);
        }
        chatAdapter.addEnterRoomMessage(pushSomeoneEnterRoom);
    }

    public void onUserLeave(LeaveRoomResult leaveRoomResult) {
        anchorFaceView.setPeopleNumber(leaveRoomResult.num);
        viewerAdapter.removeUser(leaveRoomResult.uid);

    }

    /**
     * Marks fresh data so the next scroll to the end may load at once instead of waiting 5
     * seconds.
     */
    public void setOnlineMember(List<GetAllOnlineMember.UsersEntity> listViewers) {
        viewerAdapter.setOnlineMembers(listViewers);
        hasOnlineMembers = true;
    }

    /**
     * Clears everything tied to the current room. enterRoomResult is nulled first so click
     * handlers and callbacks see no room, and the EventBus subscription is dropped, so setIsAnchor
     * must run again for the next room.
     */
    public void resetRoom() {
        enterRoomResult = null;
        UserInfoDialogManager.getInstance().release();
        senderEditView.setToggleButtonCheckState(false);
        if (viewerAdapter != null) {
            viewerAdapter.clearViewers();
        }
        if (chatAdapter != null) {
            chatAdapter.clearMessages();
        }
        if (familyMemberAdapter != null) {
            familyMemberAdapter.clearData();
        }
        setZhaiquanCount(0);
        if (anchorFaceView != null) {
            anchorFaceView.reset();
        }
        if (barrageView != null) {
            barrageView.reset();
        }
        if (giftPanel != null) {
            giftPanel.dismissGiftDialog();
        }
        if (senderEditView != null) {
            senderEditView.clearInput();
        }
        setInputMode(false);
        if (giftAnimationHelper != null) {
            giftAnimationHelper.clear();
        }
        EventBus.getDefault().unregister(this);
        resetFamilyViews();
        stopRoomActive();
        stopZuojiaEnter();
        dismissDialogs();
        ShareManager.getInstance().clearCallback();
    }

    public void restartBezierAnimation() {
        if (bezierView != null) {
            bezierView.init(context);
        }
    }

    /**
     * Messages flagged danmu 1 also fly across the barrage; every message goes into the chat list.
     */
    public void showChatMessage(TextRoomMessage textRoomMessage, boolean isSpecialMsg) {
        if (textRoomMessage.danmu == 1) {
            barrageView.showMessage(textRoomMessage);
        }
        Logger.logDebug("收到消息：" + textRoomMessage.toString());
        chatAdapter.addTextMessage(textRoomMessage, isSpecialMsg);
    }

    public void showBezierAnimation(int count) {
        bezierView.startAnimation(count);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                if (operationListener != null) {
                    operationListener.close(anchorLive);
                }
                break;
            // Taps on empty overlay space or the barrage send a like.
            case R.id.root_view:
            case R.id.barrage_view:
                operationListener.sendLike();
                break;
            case R.id.tv_switch_camera:
                operationListener.switchCamera();
                moreMenuPopup.dismiss();
                break;

            case R.id.tv_flash_on_off:
                if (operationListener.setFlashLight(!flashOn)) {
                    flashOn = !flashOn;
                }
                moreMenuPopup.dismiss();
                break;
            case R.id.tv_beauty_on_off:
                // Beauty starts on and is flipped locally before being reported, without checking
                // for success.
                beautyOn = !beautyOn;
                operationListener.setBeautyFilterOn(beautyOn);
                moreMenuPopup.dismiss();
                break;
            case R.id.tv_filter_type:
                // Asks for confirmation in a cancel and confirm dialog; the cancel button closes
                // the dialog.
                getBaseActivity().showDialog(DialogUtils.showCancelConfirmDialog(getBaseActivity(), getContext().getString(R.string.live_go_wrong_tips), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getBaseActivity().dismissCustomDialog();
                    }
                }, new OnClickListener() {

                    final String[] filters = new String[]{
                            "FILTER_BEAUTY",
                            "FILTER_BEAUTY_SOFT",
                            "FILTER_SKINWHITEN",
                            "FILTER_BEAUTY_PLUS",
                            "FILTER_BEAUTY_ILLUSION",
                            "FILTER_BEAUTY_DENOISE",
                            "FILTER_ADD_BLEND",
                            "FILTER_USAGE_PREVIEW",
                            "FILTER_USAGE_ENCODE"};

                    @Override
                    public void onClick(final View v) {
                    }
                }));
                moreMenuPopup.dismiss();
                break;
            case R.id.img_chat:
                setInputMode(true);
                break;
            case R.id.img_gift_or_camera_menu:
                // Broadcasters get the camera menu showing the current flash and beauty states;
                // viewers get the gift panel.
                if (anchorLive) {
                    menuView.setState(flashOn, beautyOn);
                    PopupUtil.showPopupWindow(findChildView(R.id.img_gift_or_camera_menu), moreMenuPopup);
                } else {
                    //普通用户
                    openGiftPanel();
                }
                break;
            case R.id.img_share:
                showShareDialog();
                break;
            case R.id.anchor_view:
                if (enterRoomResult != null) {
                    if (System.currentTimeMillis() - lastClickTime > 1000) {
                        // The room id is passed as the user id, the same identity getLiveType
                        // compares with the current uid. The same one-second throttle as the
                        // viewer strip applies.
                        UserInfoDialogManager.getInstance().showUserInfoDialog(((BaseActivity) getContext()), roomId, roomId, getLiveType(), enterRoomResult.isPrivateLive());
                    }
                    lastClickTime = System.currentTimeMillis();
                }
                break;
            case R.id.tv_zhai_quan_count:
                // Rapid repeat taps are ignored before the guardian dialog is built.
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                if (enterRoomResult != null) {
                    guirenDialog = GuirenDialogFragment.newInstance("" + roomId);
                    guirenDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "GuirenDialogFragment");
                }
                break;
            case R.id.test_xiabo:
                break;
            case R.id.yiv_open_family:
                // Opens the family list only when it is collapsed and not already sliding in,
                // hiding the family button, viewers and close button first.
                if (!familyHelper.isExpanded() && !showFamilyAnimator.isRunning()) {
                    setFamliyAndRecommendDisplay(false);
                    setViewerAndCloseBtnDisplay(false);
                    showFamilyAnimator.start();
                }
                break;
            // Taps on views without a listed id, such as the overlay itself, leave input mode.
            default:
                setInputMode(false);
                break;
        }
    }

    public boolean isInputMode() {
        return inputMode;
    }

    /**
     * Hides the sender and action row first, then shows one of them. Entering input shows the
     * editor, raises the keyboard and hides family views. Leaving lowers the keyboard, restores
     * the action row and shows family views again after 300 ms.
     */
    public void setInputMode(boolean inputMode) {
        this.inputMode = inputMode;
        senderEditView.setVisibility(GONE);
        factionContainer.setVisibility(GONE);
        if (inputMode) {
            senderEditView.setVisibility(VISIBLE);
            KeyboardUtil.showSoftInput(senderEditView.inputEdit);
            setFamliyAndRecommendDisplay(false);
        } else {
            KeyboardUtil.hideSoftInput(senderEditView.inputEdit);
            factionContainer.setVisibility(VISIBLE);
            postFamilyDisplay(true, 300);
        }
    }


    @Override
    public void onSend(String text, int textType) {
        // Blank text is dropped, and the chat scrolls to the bottom only when a listener took the
        // text.
        if (TextHelper.isBlank(text)) return;
        if (operationListener != null) {
            operationListener.sendText(text, textType);
            liveChatRecycler.scrollToBottom(true);
        }
    }

    @Override
    public boolean isBarrageMode() {
        // Barrage sending is offered to users at level 3 or higher.
        return UserSession.getUser().level >= 3;
    }

    /**
     * Flips anchorMode and applies it both to this overlay and to the paged view.
     */
    @Override
    public void onModeSwitched() {
        anchorMode = !anchorMode;
        setAnchorMode(anchorMode);
        pagedSlideView.setAnchorMode(anchorMode);

    }

    @Override
    public View getAnimationView() {
        return contentView;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    /**
     * The gift controller is created once and reused. The bottom layout is hidden while the dialog
     * is open and restored by its dismiss listener.
     */
    public void showGiftPanel(GiftDialog.GiftRecipient recipient) {
        if (giftPanel == null) {
            giftPanel = new GiftDialogController(getBaseActivity());
            giftPanel.setGiftSendListener(new GiftDialogController.GiftSendListener() {
                @Override
                public void onGiftSent(GiftDialog giftDialog, SingleGiftMessage msg) {
                    LiveAboveView.this.onGiftSent(giftDialog, msg.getToUid(), msg);
                }
            });
        }
        setBottomLayoutVisible(false);
        giftPanel.showGiftDialog(true, livingType, recipient);
        giftPanel.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setBottomLayoutVisible(true);
            }
        });
    }

    public void setLivingType(int livingType) {
        this.livingType = livingType;
    }


    private boolean inputMode = false;
    private int guardLevel = 0;
    private int roomId;
    /**
     * Drives the family panel from animator events: the start event makes the list visible and
     * loads members when opening, expand hides other controls, and collapse brings them back.
     */
    private FamilyMemberHelper.AnimationCallback familyAnimListener = new FamilyMemberHelper.AnimationCallback() {


        @Override
        public void onStart() {
            familyMemberRecycler.setVisibility(VISIBLE);
            if (!familyHelper.isExpanded()) {
                // Loads members only when starting from the collapsed state, with false marking
                // this as the on-demand load rather than the initial one.
                familyHelper.loadFamilyMembers(false, openFamilyButton, familyMemberAdapter, familyMemberRecycler, enterRoomResult);
            }
        }

        @Override
        public void onExpand() {
            setViewerAndCloseBtnDisplay(false);
            setFamliyAndRecommendDisplay(false);
            broadcastView.setFamilyOpen(true);
        }


        @Override
        public void onCollapse() {
            setViewerAndCloseBtnDisplay(true);
            setFamliyAndRecommendDisplay(true);
            broadcastView.setFamilyOpen(false);
        }
    };

    /**
     * Looks only at ACTION_DOWN. In input mode, a tap well above the bottom layout lowers the
     * keyboard and shows family views after 300 ms, while the tap still reaches children.
     * Otherwise, a tap outside the expanded family list starts the hide animation and returns
     * false without dispatching, so children never see that tap.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (inputMode) {
                    View bottomLayout = findChildView(R.id.bottom_layout);
                    if (isEventAboveView(bottomLayout, event)) {
                        KeyboardUtil.hideSoftInput(senderEditView.inputEdit);
                        postFamilyDisplay(true, 300);
                    }
                } else {
                    if (familyHelper.isExpanded() && hideFamilyAnimator != null && !hideFamilyAnimator.isRunning() && !familyHelper.isPointInView(familyMemberRecycler, (int) event.getRawX(), (int) event.getRawY())) {
                        hideFamilyAnimator.start();
                        return false;
                    }
                }
                break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Compares the event's y inside this view with the bottom layout's window y minus 50 dp. With
     * the layout at y=1600 and density 3 the threshold is 1450, so a tap at y=1400 counts as above
     * it.
     */
    public boolean isEventAboveView(View bottomLayout, MotionEvent event) {
        int[] location = new int[]{0, 0};
        if (bottomLayout != null) {
            bottomLayout.getLocationInWindow(location);
            int threshold = location[1] - DensityUtil2.dpToPx(context, 50);
            if (event.getY() < threshold) {
                return true;
            }
        }
        return false;
    }

    private BaseActivity getBaseActivity() {
        return (BaseActivity) getContext();
    }

    /**
     * The recipient is always the room owner, and nothing opens unless the room was entered with
     * code 1.
     */
    public void openGiftPanel() {
        if (enterRoomResult == null || enterRoomResult.code != 1) return;
        showGiftPanel(new GiftDialog.GiftRecipient(enterRoomResult.owner + "", enterRoomResult.face, enterRoomResult.nickname, 1));
    }

    /**
     * Protected so subclasses can react to a sent gift; this version only logs and closes the
     * dialog.
     */
    protected void onGiftSent(GiftDialog giftDialog, String uid, SingleGiftMessage msg) {
        Logger.logInfo("送礼成功");
        giftDialog.dismiss();
    }

    private FrameLayout bottomLayout;
    boolean flashOn = false;
    boolean beautyOn = true;
    /**
     * 20 dp in pixels, computed from the application context when the field is initialized.
     */
    private final int marginPx = DensityUtil2.dpToPx(YzApplication.context, 20);
    private ListPopup shareDialog;
    private ShareGridAdapter shareAdapter;
    private Dialog loadingDialog;

    /**
     * Builds a new popup on each call, while the three share targets (types 1, 2 and 9) are built
     * once and reused. Nothing opens without a room.
     */
    private void showShareDialog() {
        if (enterRoomResult == null) return;
        shareDialog = new ListPopup(getContext(), 0);
        if (shareAdapter == null) {
            List<ShareBean> list = new ArrayList<>();
            list.add(new ShareBean(getContext().getString(R.string.facebook), R.mipmap.share_facebook_selected, 1));
            list.add(new ShareBean(getContext().getString(R.string.twitter), R.mipmap.share_twitter_selected, 2));
            list.add(new ShareBean(getContext().getString(R.string.copy_link), R.mipmap.share_copy_link, 9));

            shareAdapter = new ShareGridAdapter(getContext(), list);
        }
        shareDialog.setAdapter(shareAdapter);
        shareDialog.setBackgroundColor(getResources().getColor(R.color.transparent_80));
        shareDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Choosing a target shows a loading dialog, closes the list and loads the user
                // config before sharing.
                loadingDialog = DialogUtils.showLoadingDialog(getBaseActivity());
                shareDialog.dismiss();
                UserConfigManager.getInstance().loadConfig(new UserConfigManager.UserConfigListener() {
                    @Override
                    public void onSuccess(UserConfig config) {
                        loadingDialog.dismiss();
                        ShareManager.getInstance().setCallback(new ShareManager.ShareCallback() {
                            @Override
                            public void onShareSuccess(int shareType) {
                                ToastUtils.showToast(getContext().getString(R.string.share_succeed));
                            }

                            @Override
                            public void onShareFailed(String message) {
                                ToastUtils.showToast(getContext().getString(R.string.share_fail));
                            }
                        });
                        ShareContent shareContent = null;
                        // The loop does not break, so the last entry with the matching stype wins:
                        // stype 1 for the broadcaster's own share, 2 for sharing someone else's
                        // room.
                        for (UserConfig.LiveshareEntity s : config.liveshare) {
                            if (anchorLive) {
                                if (s.stype == 1) {
                                    shareContent = ShareContentBuilder.buildMyShare(s);
                                }
                            } else {
                                if (s.stype == 2) {
                                    shareContent = ShareContentBuilder.buildShareFromConfig(s, UiUtils.resolveImageUrlIfNeeded(enterRoomResult.face), enterRoomResult.roomId + "", enterRoomResult.nickname);
                                }
                            }
                        }
                        // No matching share entry is reported with the same toast as a network
                        // failure.
                        if (shareContent == null) {
                            ToastUtils.showNetworkError();
                        } else {
                            // The share type comes from the tapped item, and the room owner's uid
                            // goes with it.
                            ShareManager.getInstance().withActivity(((FragmentActivity) getContext())).share(shareContent, shareAdapter.getShareBean(position).shareType, enterRoomResult.owner + "", 2);
                        }
                    }

                    @Override
                    public void onFailure() {
                        loadingDialog.dismiss();
                        ToastUtils.showNetworkError();
                    }
                });
            }
        });

        ImageView shareTo = new ImageView(context);
        shareTo.setImageResource(R.mipmap.icon_anchor_share_to);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header image spans the width and is
        // centered with a 20 dp top margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = DensityUtil2.dpToPx(YzApplication.context, 20);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        shareTo.setLayoutParams(params);
        shareDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBottomLayoutVisible(true);
            }
        });
        shareDialog.setHeaderView(shareTo);
        // The bottom layout is hidden while the popup shows and restored by its dismiss listener.
        setBottomLayoutVisible(false);
        shareDialog.show();
        reportShare();
    }

    /**
     * Installs a share callback that, on success and while a room is still set, requests the room
     * status and shows the server's message if the response carries no data. Share failures are
     * ignored here.
     */
    private void reportShare() {
        ShareManager.getInstance().setCallback(new ShareManager.ShareCallback() {
            @Override
            public void onShareSuccess(int shareType) {
                if (enterRoomResult != null) {
                    ApiRequests.getRoomStatus(new MainThreadCallback() {
                        @Override
                        public void mainThreadOnSuccess(Object o) {
                            handleResult((ServerResult) o);
                        }

                        private void handleResult(ServerResult result) {
                            if (!result.httpRequestHasData()) {
                                result.toastDetail();
                            }
                        }

                        @Override
                        public void mainThreadOnFail() {
                            ToastUtils.showNetworkError();
                        }
                    }, enterRoomResult.roomId);
                }
            }

            @Override
            public void onShareFailed(String message) {

            }
        });
    }

    /**
     * Mirrors follow changes made elsewhere into enterRoomResult.liked; the follow button's
     * visibility is not touched.
     */
    public void onEventMainThread(CareRoomEvent event) {
        if (event.careFlag) {
            enterRoomResult.liked = true;
        } else {
            enterRoomResult.liked = false;
        }
    }

    /**
     * 设置家族按钮和家族推荐视图的显示
     */
    private void setFamliyAndRecommendDisplay(boolean visible) {
        // Even when asked to show, the family button needs loaded family data and the
        // recommendation needs its anchor online. Nothing happens once familyHelper has been
        // cleared on detach.
        if (familyHelper != null) {
            openFamilyButton.setVisibility(visible && familyHelper.isFamilyLoaded() ? VISIBLE : INVISIBLE);
            familyRecommendView.setVisibility(visible && familyHelper.isAnchorOnline() ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Hiding also hides the broadcast banner, but showing does not bring it back.
     */
    private void setViewerAndCloseBtnDisplay(boolean visible) {
        closeButton.setVisibility(visible ? VISIBLE : INVISIBLE);
        viewerRecycler.setVisibility(visible ? VISIBLE : INVISIBLE);
        if (!visible) {
            broadcastView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Posts through the family list's handler so views settle first, e.g. 300 ms after the
     * keyboard closes.
     */
    private void postFamilyDisplay(final boolean visible, long delay) {
        familyMemberRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setFamliyAndRecommendDisplay(visible);
            }
        }, delay);
    }

    /**
     * Applies only to the currently recommended anchor. Status 1 marks that anchor online and
     * shows the card unless the user is typing or the family list is open; any other status marks
     * it offline and hides the card.
     */
    public void updateFamilyRecommend(int status, int uid, String face) {
        if (familyRecommendView == null || familyRecommendView.getUid() != uid) {
            return;
        }
        familyRecommendView.setLiveState(status, face);
        if (status == 1) {
            familyHelper.setAnchorOnline(true);
            if (!isInputMode() && !familyHelper.isExpanded()) {
                familyRecommendView.setVisibility(View.VISIBLE);
            }
        } else {
            familyHelper.setAnchorOnline(false);
            familyRecommendView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Resets views and helper state first so a previous room's family never lingers.
     * Recommendation and members load only when hasfamily is 1.
     */
    private void setupFamily(EnterRoomResult result) {
        resetFamilyViews();
        if (familyHelper != null) {
            familyHelper.reset();
            if (result.hasfamily == 1) {
                familyHelper.loadRecommendAnchor(familyRecommendView, result);
                familyHelper.loadFamilyMembers(true, openFamilyButton, familyMemberAdapter, familyMemberRecycler, result);
            }
        }
    }

    /**
     * Returns the family views to their collapsed state, with viewers and close button visible.
     */
    private void resetFamilyViews() {
        setViewerAndCloseBtnDisplay(true);
        familyMemberRecycler.setVisibility(INVISIBLE);
        familyRecommendView.setVisibility(INVISIBLE);
        familyRecommendView.setMoved(false);
        openFamilyButton.setVisibility(INVISIBLE);
        broadcastView.setFamilyOpen(false);
    }

    /**
     * Uses the entered room's id when there is one and then loads activity data.
     */
    private void startRoomActive() {
        if (roomActiveView != null) {
            if (enterRoomResult != null) {
                roomActiveView.setRoomId(enterRoomResult.roomId);
            }
            roomActiveView.loadActive();
        }
    }

    private void stopRoomActive() {
        if (roomActiveView != null) {
            roomActiveView.reset();
        }
    }

    /**
     * The loading flag lets the entry view handle pushes that arrive while the room is still
     * loading.
     */
    public void onZuojiaEnter(PushZuojiaEnter pushZuojiaEnter) {
        zuojiaEnterView.showEnter(pushZuojiaEnter, enterRoomResult, loading);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void refreshZuojiaEnter() {
        zuojiaEnterView.showDelayedData(enterRoomResult);
    }

    private void stopZuojiaEnter() {
        zuojiaEnterView.reset();
    }

    /**
     * Closes whichever dialogs have been created; each one is null-checked.
     */
    private void dismissDialogs() {
        if (guirenDialog != null) {
            guirenDialog.dismiss();
        }
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        if (shareSpreadDialog != null) {
            shareSpreadDialog.dismiss();
        }
    }

    private ShareSpreadDialogFragment shareSpreadDialog;


}
