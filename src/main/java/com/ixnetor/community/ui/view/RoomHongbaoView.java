/*
 * Red-packet popup for a live room, built from four stacked panels: openable, unopenable, grab
 * result and recipient list. Every public show method goes through setHongbaoViewMode, which
 * records currentMode and swaps panels with scale and alpha animations, keeping each panel's
 * target visibility in a view tag. Tapping the packet image sends a grab request when the mode is
 * can-open and a detail request otherwise, and each response calls back into the same show
 * methods. setHongbaoIds must be called before any tap, since both requests send the stored room
 * and packet IDs. The close buttons only forward the click to the listener from
 * setOnCloseListener.
 */
package com.ixnetor.community.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.ixnetor.community.R;
import com.ixnetor.community.entity.netbean.GetActiveHongbaoResp;
import com.ixnetor.community.entity.netbean.RoomHongbaoDetailResp;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.adapter.HongbaoDetailAdapter;
import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.util.DialogUtils;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UserSession;

import java.util.List;

/**
 * 直播间红包view
 */
public class RoomHongbaoView extends FrameLayout implements View.OnClickListener {

    /**
     * All three packet images share one click path in onClick; the current mode, not the tapped
     * image, decides the request.
     */
    private ImageView canOpenView;
    private ImageView cantOpenView;
    private ImageView resultView;
    /**
     * The four close buttons are forwarded to closeListener together with the tapped button.
     */
    private ImageView closeCanOpenView;
    private ImageView closeCantOpenView;
    private ImageView closeResultView;

    private RelativeLayout resultLayout;
    private RelativeLayout canOpenLayout;
    private RelativeLayout cantOpenLayout;
    private RelativeLayout detailLayout;

    private TextView openMsgText;
    private TextView resultCountText;
    private View.OnClickListener closeListener;

    /**
     * Values stored in currentMode; 4, 5 and 6 all show the unopenable panel and differ only in
     * its image.
     */
    private final int modeCanOpen = 1;
    private final int modeResult = 2;
    private final int modeDetail = 3;
    private final int modeReceived = 4;
    private final int modeAlreadyGot = 6;
    private final int modeNoPermission = 5;
    private RecyclerView         recyclerView;
    private HongbaoDetailAdapter adapter;
    private CommonEmptyView      emptyView;
    private ImageView            closeDetailView;
    private TextView             detailMsgText;

    /**
     * Sent with both requests; both stay 0 until setHongbaoIds is called.
     */
    private int hongbaoId;
    private int roomId;
    /**
     * Loading dialog of the latest request; it is replaced on each tap and dismissed in the
     * request's finish callback.
     */
    private Dialog loadingDialog;
    /**
     * Last mode passed to setHongbaoViewMode; onClick reads it to choose between the grab and
     * detail requests.
     */
    private int    currentMode;

    public RoomHongbaoView(Context context) {
        super(context);
        initViews();
    }

    public RoomHongbaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_roomhongbaoview, this);
        canOpenView = (ImageView) findViewById(R.id.iv_hongbao_can_op);
        canOpenView.setOnClickListener(this);

        cantOpenView = (ImageView) findViewById(R.id.iv_hongbao_cant_op);
        cantOpenView.setOnClickListener(this);

        resultView = (ImageView) findViewById(R.id.iv_hongbao_result);
        resultView.setOnClickListener(this);

        closeCanOpenView = (ImageView) findViewById(R.id.iv_close_can_op);
        closeCanOpenView.setOnClickListener(this);
        closeCantOpenView = (ImageView) findViewById(R.id.iv_close_cant_op);
        closeCantOpenView.setOnClickListener(this);
        closeResultView = (ImageView) findViewById(R.id.iv_close_result);
        closeResultView.setOnClickListener(this);
        closeDetailView = (ImageView) findViewById(R.id.iv_close_detail);
        closeDetailView.setOnClickListener(this);

        resultLayout = (RelativeLayout) findViewById(R.id.rl_result);
        // The tag_id_3 names are used only in the debug log lines of applyVisibility and
        // animateHide.
        resultLayout.setTag(R.id.tag_id_3, "rl_result");

        canOpenLayout = (RelativeLayout) findViewById(R.id.rl_can_op);
        canOpenLayout.setTag(R.id.tag_id_3, "rl_can_op");

        cantOpenLayout = (RelativeLayout) findViewById(R.id.rl_cant_op);
        cantOpenLayout.setTag(R.id.tag_id_3, "rl_cant_op");

        detailLayout = (RelativeLayout) findViewById(R.id.rl_detail);
        detailLayout.setTag(R.id.tag_id_3, "rl_detail");

        openMsgText = (TextView) findViewById(R.id.tv_hongbao_open_msg);
        detailMsgText = (TextView) findViewById(R.id.tv_detail_msg);
        resultCountText = (TextView) findViewById(R.id.tv_hongbao_result_count);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        emptyView = (CommonEmptyView) findViewById(R.id.empty_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        // A transparent (color 0) 10 dp divider, so rows are separated by blank space only.
        itemDecoration.setDividerColor(0);
        itemDecoration.setDividerHeight(DensityUtil2.dip2px(getContext(), 10));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HongbaoDetailAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Final step of every transition: sets the real visibility and logs the panel name with a
     * hidden or shown marker.
     */
    private void applyVisibility(View alphaAnimView, int visibility) {
        //实际显示效果
        alphaAnimView.setVisibility(visibility);
        Logger.logDebug(alphaAnimView.getTag(R.id.tag_id_3) + (visibility == GONE ? "隐藏" : "显示"));
    }

    /**
     * Switches to the detail panel and fills it. The empty placeholder appears for a null or empty
     * list, but the list is still handed to the adapter in both cases.
     */
    public void showDetail(List<RoomHongbaoDetailResp.GetterUser> detailInfo, String msg) {
        setHongbaoViewMode(modeDetail);
        detailMsgText.setText(msg);
        if (null == detailInfo || detailInfo.isEmpty()) {
            emptyView.setVisibility(VISIBLE);
        } else {
            emptyView.setVisibility(GONE);
        }
        adapter.addUsers(detailInfo);
    }

    /**
     * The text is shown as given; the grab callback passes the count followed by the diamond
     * string resource.
     */
    public void setViewToHongbaoResult(String result) {
        setHongbaoViewMode(modeResult);
        resultCountText.setText(result);
    }

    /**
     * Unopenable panel with the no-permission image.
     */
    public void showNoPermission() {
        setHongbaoViewMode(modeNoPermission);
    }

    /**
     * Unopenable panel with the image for a packet already taken.
     */
    public void showReceived() {
        setHongbaoViewMode(modeReceived);
    }

    /**
     * Unopenable panel with the image for a packet this user has already grabbed.
     */
    public void showAlreadyGot() {
        setHongbaoViewMode(modeAlreadyGot);
    }


    /**
     * Openable panel; the given text becomes its message line.
     */
    public void setViewToHongbaoCanOpen(String senderUserName) {
        setHongbaoViewMode(modeCanOpen);
        openMsgText.setText(senderUserName);
    }

    public void setHongbaoIds(int hongbaoID, int roomId) {
        this.hongbaoId = hongbaoID;
        this.roomId = roomId;
    }

    /**
     * Each case hides the other three panels and targets one as visible. The unopenable modes set
     * the image before showing the panel, so it carries the right picture when its animation
     * begins. An unlisted mode only updates currentMode.
     */
    private void setHongbaoViewMode(int mode) {
        Logger.logDebug("setHongbaoViewMode:" + mode);
        currentMode = mode;
        switch (mode) {
            case modeCanOpen:
                updateVisibility(GONE, cantOpenLayout);
                updateVisibility(GONE, detailLayout);
                updateVisibility(GONE, resultLayout);
                updateVisibility(VISIBLE, canOpenLayout);
                break;
            case modeResult:
                updateVisibility(GONE, canOpenLayout);
                updateVisibility(GONE, cantOpenLayout);
                updateVisibility(GONE, detailLayout);
                updateVisibility(VISIBLE, resultLayout);
                break;
            case modeDetail:
                updateVisibility(GONE, canOpenLayout);
                updateVisibility(GONE, cantOpenLayout);
                updateVisibility(GONE, resultLayout);
                updateVisibility(VISIBLE, detailLayout);
                break;
            case modeReceived:
                updateVisibility(GONE, canOpenLayout);
                updateVisibility(GONE, detailLayout);
                updateVisibility(GONE, resultLayout);
                cantOpenView.setImageResource(R.mipmap.icon_hongbao_be_received);
                updateVisibility(VISIBLE, cantOpenLayout);
                break;
            case modeNoPermission:
                updateVisibility(GONE, canOpenLayout);
                updateVisibility(GONE, detailLayout);
                updateVisibility(GONE, resultLayout);
                cantOpenView.setImageResource(R.mipmap.icon_hongbao_not_permisstion_to_open);
                updateVisibility(VISIBLE, cantOpenLayout);
                break;
            case modeAlreadyGot:
                updateVisibility(GONE, canOpenLayout);
                updateVisibility(GONE, detailLayout);
                updateVisibility(GONE, resultLayout);
                cantOpenView.setImageResource(R.mipmap.icon_hongbao_you_has_been_got);
                updateVisibility(VISIBLE, cantOpenLayout);
                break;
        }
    }

    private void updateVisibility(int visibility, View alphaAnimView) {
        // The tag_id_4 value, once set, is the target of the last transition, so a panel whose
        // hide is still running already counts as GONE; before the first call the real visibility
        // is used.
        int currentVisibility = alphaAnimView.getTag(R.id.tag_id_4) == null ? alphaAnimView.getVisibility() : (Integer) alphaAnimView.getTag(R.id.tag_id_4);
        //目标显示状态和现在显示状态一样,保持不变
        if (currentVisibility == visibility) {
            // Asking for the state a panel is already headed to does nothing, so repeating a mode
            // does not restart its animations.
            return;
        }
        //用于判断是否需要根据view 播放动画的标签
        alphaAnimView.setTag(R.id.tag_id_4, visibility);
        // Only GONE takes the hide path; any other value is animated in.
        if (visibility == GONE) {
            animateHide(alphaAnimView, visibility);
        } else {
            animateShow(alphaAnimView, visibility);
        }
    }

    private void animateHide(final View animView, final int visibility) {
        //等到动画播放完成后,再设置不显示
        AnimatorSet hide = createScaleFadeAnimator(animView, 1, 3, 1, 3, 1, 0, 200);
        Logger.logDebug(animView.getTag(R.id.tag_id_3) + "播放隐藏动画");
        hide.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Skip if a later show replaced the target state while this hide was running.
                if (Integer.valueOf(visibility).equals(animView.getTag(R.id.tag_id_4))) {
                    applyVisibility(animView, visibility);
                }
                Logger.logDebug("");
            }
        });
        hide.start();
    }

    private void animateShow(View animView, int visibility) {
        //播放显示动画,同时立即设置显示
        AnimatorSet show = createScaleFadeAnimator(animView, 1, 1.2f, 1, 1.2f, 0.25f, 1, 400);
        AnimatorSet bounce = createBounceAnimator(animView, 1.2f, 1f, 1.2f, 1f, 600);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(show, bounce);
        animatorSet.start();
        Logger.logDebug(animView.getTag(R.id.tag_id_3) + "播放显示动画");
        // Visibility is applied right away, not at the end, so the panel can be seen while it
        // animates in.
        applyVisibility(animView, visibility);
    }

    /**
     * Scale X, scale Y and alpha run together for one duration. Each animator names its start
     * value, so a panel left at 3x and alpha 0 by a hide restarts from the given values on the
     * next show.
     */
    private AnimatorSet createScaleFadeAnimator(View target, float fromScaleX, float toScaleX, float fromScaleY, float toScaleY, float fromAlpha, float toAnlpha, int duration) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", fromScaleX, toScaleX);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", fromScaleY, toScaleY);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", fromAlpha, toAnlpha);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX,scaleY,alpha);
        animatorSet.setDuration(duration);
        return animatorSet;
    }

    /**
     * Scales only, without alpha; the BounceInterpolator makes the scale bounce before it settles
     * at the end value.
     */
    private AnimatorSet createBounceAnimator(View target, float fromScaleX, float toScaleX, float fromScaleY, float toScaleY, int duration) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", fromScaleX, toScaleX);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", fromScaleY, toScaleY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX,scaleY);
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new BounceInterpolator());
        return animatorSet;
    }

    public void setOnCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }


    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hongbao_can_op:
            case R.id.iv_hongbao_cant_op:
            case R.id.iv_hongbao_result:
                // Only the can-open mode sends a grab request; in every other mode, including
                // result and unopenable, a tap asks for the recipient list.
                if (currentMode == modeCanOpen) { //请求抢红包
                    // The earlier dialog is dismissed before the field is replaced, so it is not
                    // left on screen.
                    if (null != loadingDialog) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = DialogUtils.showLoadingDialog(this.getContext());
                    loadingDialog.show();
                    ApiRequests.getActiveRedPacket(new MainThreadCallback() {
                        @Override
                        public void mainThreadOnSuccess(Object o) {
                            GetActiveHongbaoResp getActiveHongbaoResp = (GetActiveHongbaoResp) o;
                            // Code 1 is a successful grab; -20047 leads to the no-permission
                            // panel, -20015 and -20004 to the already-taken panel, -20005 to the
                            // already-grabbed panel, and any other code to the response's
                            // toastDetail with the panel unchanged.
                            switch (getActiveHongbaoResp.code) {
                                case 1:
                                    // The count and the string are joined without a separator; a
                                    // num of 5 gives "5" followed by the resource text.
                                    setViewToHongbaoResult(getActiveHongbaoResp.num + getContext().getString(R.string.yz_orange_diamond));
                                    // cv may be absent. When it is present, its diamond balance is
                                    // copied to the session user and saved.
                                    if (getActiveHongbaoResp.cv != null) {
                                        UserSession.getUser().diamond = getActiveHongbaoResp.cv.diamond;
                                        UserSession.saveAccountSet();
                                    }
                                    break;
                                case -20047:
                                    showNoPermission();
                                    break;
                                case -20015:
                                case -20004://该红包已被领取
                                    showReceived();
                                    break;
                                case -20005://点过领过
                                    showAlreadyGot();
                                    break;
                                default:
                                    getActiveHongbaoResp.toastDetail();
                                    break;
                            }
                        }

                        @Override public void mainThreadOnFinish() {
                            super.mainThreadOnFinish();
                            // Dismisses whichever dialog the field holds when this callback runs.
                            loadingDialog.dismiss();
                        }

                        // A network failure only shows a toast; the panel stays as it was.
                        @Override public void mainThreadOnFail() {
                            ToastUtils.showNetworkError();
                        }
                    }, roomId, hongbaoId);
                } else { //请求红包详情
                    if (null != loadingDialog) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = DialogUtils.showLoadingDialog(this.getContext());
                    loadingDialog.show();
                    ApiRequests.getRoomRedPacketDetail(new MainThreadCallback() {
                        @Override
                        public void mainThreadOnSuccess(Object o) {
                            RoomHongbaoDetailResp roomHongbaoDetailResp = (RoomHongbaoDetailResp) o;
                            // On success the detail panel opens with the title as header;
                            // otherwise the response shows its own message and the panel stays.
                            if (roomHongbaoDetailResp.httpRequestSuccess()) {
                                showDetail(roomHongbaoDetailResp.info, roomHongbaoDetailResp.title);
                            } else {
                                roomHongbaoDetailResp.toastDetail();
                            }
                        }

                        @Override public void mainThreadOnFinish() {
                            super.mainThreadOnFinish();
                            loadingDialog.dismiss();
                        }

                        @Override public void mainThreadOnFail() {
                            ToastUtils.showNetworkError();
                        }
                    }, roomId, hongbaoId);
                }
                break;
            case R.id.iv_close_can_op:
            case R.id.iv_close_cant_op:
            case R.id.iv_close_result:
            case R.id.iv_close_detail:
                // Without a listener the close buttons do nothing; the view never hides itself.
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
                break;
        }
    }
}
