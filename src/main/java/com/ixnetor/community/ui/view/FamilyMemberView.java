/*
 * Shows one family member's avatar, nickname, level and a boss or live badge, and reacts to taps
 * by entering that member's live room, offering to start the user's own broadcast, or opening a
 * user info dialog. initViews must have found the child views before bindData runs. bindData
 * stores the entity and room result that onClick and getRoomEnterMode later read. When the view is
 * bound as draggable, onTouchEvent takes over: a move past the touch slop drags the view through
 * moveTo and clampPosition, and only a release that stayed within the slop goes on as a normal
 * click. The avatar drawable captured while loading is reused as a thumbnail when entering a room.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.im.room.EnterRoomResult;
import com.ixnetor.community.entity.room.RoomFamilyMemberEntity;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.helper.UserInfoDialogManager;
import com.ixnetor.community.ui.activity.ShareAndStartLiveActivity_;
import com.ixnetor.community.ui.fragment.BaseLiveFragment;
import com.ixnetor.community.util.BitmapUtil;
import com.ixnetor.community.util.ClickThrottle;
import com.ixnetor.community.util.DialogUtils;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.util.LiveRoomLauncher;
import com.ixnetor.community.util.ScreenUtils;
import com.ixnetor.community.util.DeviceUtils;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.UserSession;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class FamilyMemberView extends BaseCommonItemView {

	private YzTextView bossLogoView, nameView;
	private YzImageView liveLogoView, faceView;
	private RichBgWithIconView richBgView;
	/**
	 * Left and top of the last drag position, with right and bottom derived from the view's size
	 * in clampPosition; public, so callers can read or reuse the last placement.
	 */
	public int offsetX, offsetY, right, bottom;

	public FamilyMemberView(Context context) {
		super(context);
	}

	public FamilyMemberView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getLayoutId() {
		return R.layout.view_family_member;
	}

	private RoomFamilyMemberEntity.UserEntity userEntity;
	private LoadingDialog dialog;
	private EnterRoomResult enterRoomResult;
	private boolean draggable;
	/**
	 * Copied from the entity in bindData but replaceable through setUid, so it can differ from
	 * userEntity.uid.
	 */
	private int uid;
	private CircleTextView levelView;
	/**
	 * 位移
	 */
	private int touchDownX;// 第一次触摸的X坐标
	private int touchDownY;//
	private int touchDownRawX, touchDownRawY;// 第一次触摸的屏幕坐标
	private boolean moved;// 是移动
	private long touchDownTime;// 开始触摸的时间
	private int screenWidth;// 屏幕宽度
	private int screenHeight;// 屏幕高度
	/**
	 * System touch slop in pixels; a finger that stays within this distance of the down point on
	 * both axes still counts as a tap.
	 */
	private int touchSlop;
	/**
	 * Avatar drawable handed over by the image loader; cleared on every bind so a previous
	 * member's picture is never reused, and null until loading succeeds.
	 */
	private Drawable faceDrawable;

	@Override
	public void initViews() {
		bossLogoView = (YzTextView) findViewById(R.id.yiv_family_boss_logo);
		liveLogoView = (YzImageView) findViewById(R.id.yiv_family_live_logo);
		faceView = (YzImageView) findViewById(R.id.yiv_family_member_face);
		nameView = (YzTextView) findViewById(R.id.ytv_family_member_name);
		levelView = (CircleTextView) findViewById(R.id.ytv_family_member_level);
		richBgView = (RichBgWithIconView) findViewById(R.id.rich_bg_with_icon);
		screenWidth = ScreenUtils.getScreenWidth(getContext());
		// Usable height leaves out the status bar; clampPosition keeps at least half the view
		// inside this area.
		screenHeight = ScreenUtils.getScreenHeight(getContext()) - DeviceUtils.getStatusBarHeight(getContext());
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		onViewsReady();
	}

	public void bindData(Object data, boolean draggable, EnterRoomResult enterRoomResult) {
		if (data != null) {
			this.draggable = draggable;
			this.enterRoomResult = enterRoomResult;
			// The data is cast without a check, so any object other than a UserEntity throws
			// ClassCastException.
			userEntity = (RoomFamilyMemberEntity.UserEntity) data;
			uid = userEntity.uid;
			richBgView.setFaceBgAndLevelIconByLevel(userEntity.level);

			faceDrawable = null;
			ImageLoadHelper.displayImage(UiUtils.resolvePicUrl(userEntity.face), faceView, dp2px(66), dp2px(66),
					R.mipmap.default_place_holder_circel, new RequestListener() {
						@Override
						public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
							// Returning false leaves failure handling and the placeholder to the
							// loader.
							return false;
						}

						@Override
						public boolean onResourceReady(Object resource, Object model, Target target,
								boolean isFromMemoryCache, boolean isFirstResource) {

							if (resource != null && resource instanceof Drawable) {
								faceDrawable = (Drawable) resource;
							}

							// Returning false lets the loader still set the image into faceView;
							// the listener only keeps a reference to it.
							return false;
						}
					});

			nameView.setVisibility(View.VISIBLE);
			nameView.setText(userEntity.nickname);
			LevelHotHelper.getInstance().applyLevelColor(userEntity.level, nameView, true);

			levelView.setVisibility(View.VISIBLE);
			levelView.setTextContent("" + userEntity.lev);
			// Badges change only for non-draggable items; a draggable view keeps its previous
			// badge state. When both flags are 1, the boss badge wins over the live badge.
			if (!draggable) {
				if (userEntity.boss == 1) {
					setLogoVisibility(View.INVISIBLE, View.VISIBLE);
				} else if (userEntity.live == 1) {
					setLogoVisibility(View.VISIBLE, View.INVISIBLE);
					// The live badge background is expected to be an AnimationDrawable; mutate
					// gives this view its own drawable state before the animation starts.
					AnimationDrawable bg = (AnimationDrawable) liveLogoView.getBackground();
					bg.mutate();
					if (!bg.isRunning()) {
						bg.start();
					}
				} else {
					setLogoVisibility(View.INVISIBLE, View.INVISIBLE);
				}
			}

		}
	}

	/**
	 * Argument order is live badge first, then boss badge.
	 */
	private void setLogoVisibility(int liveLogo, int bossLogo) {
		liveLogoView.setVisibility(liveLogo);
		bossLogoView.setVisibility(bossLogo);
	}

	@Override
	public void onClick(View v) {
		if (ClickThrottle.isRapidClick()) {
			return;
		}
		if (userEntity == null || enterRoomResult == null) {
			return;
		}
		// A live member's room is entered unless the member is the current user or the owner of
		// the room already open; a user who owns the open room gets a toast instead. For a member
		// who is not live, the current user is asked to start broadcasting, and any other member
		// opens the user info dialog.
		if (userEntity.live == 1) {
			if (userEntity.uid != UserSession.getCurrentUidInt() && userEntity.uid != enterRoomResult.roomId) {
				if (UserSession.getCurrentUidInt() != enterRoomResult.roomId) {
					// Thumbnail is the avatar scaled to 100x100, or null if the avatar has not
					// loaded yet.
					Bitmap bitmap = (faceDrawable != null) ? bitmap = BitmapUtil.scaleBitmap(
							BitmapUtil.drawableToBitmap(faceDrawable), 100, 100) : null;
					LiveRoomLauncher.enterRoom(userEntity.uid, userEntity.nickname, "", bitmap, getContext(),
							userEntity.streamUrl);
				} else {
					ToastUtils.showToast(getContext().getString(R.string.being_live_please_over_live));
				}
			}
		} else {
			if (userEntity.uid == UserSession.getCurrentUidInt()) {
				// No prompt is shown when the current user already owns the open room.
				if (UserSession.getCurrentUidInt() != enterRoomResult.roomId) {
					dialog = DialogUtils.showCancelConfirmDialog((BaseActivity) getContext(), getResources().getString(
							R.string.tips_sure_to_start_live), new OnClickListener() {
						@Override
						public void onClick(View v) {// 取消
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {// 确定
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							// Resets the live state of the live fragment currently shown, if there
							// is one, before the start-live screen opens.
							if (BaseLiveFragment.currentInstance != null) {
								BaseLiveFragment.currentInstance.resetLiveState();
							}
							startLive();
						}
					});
				}
			} else {
				UserInfoDialogManager.getInstance().showUserInfoDialog((BaseActivity) getContext(), userEntity.uid,
						enterRoomResult.roomId, getRoomEnterMode(), enterRoomResult.livingType == 1);
			}

		}

	}

	/**
	 * Returns 2 when the current user owns the room, 1 when the room result has liveControl set,
	 * and 0 otherwise, including when no room result is bound.
	 */
	private int getRoomEnterMode() {
		if (enterRoomResult != null) {
			if (UserSession.isCurrentUidLong(enterRoomResult.roomId)) {
				return 2;
			} else if (enterRoomResult.liveControl)
				return 1;
			else
				return 0;
		}

		return 0;
	}

	public void setEnterRoomResult(EnterRoomResult enterRoomResult) {
		this.enterRoomResult = enterRoomResult;
	}

	/**
	 * Changes the bound entity in place, so the next tap uses the new flag and stream URL; the
	 * badge is not redrawn until bindData runs again. Has no effect before the first bind.
	 */
	public void setLiveState(int live, String streamUrl) {
		if (userEntity != null) {
			this.userEntity.live = live;
			this.userEntity.streamUrl = streamUrl;
		}
	}

	protected void startLive() {
		ShareAndStartLiveActivity_.intent(getContext()).start();
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = false;
		// Without dragging, touches get the standard click handling.
		if (!draggable) {
			flag = super.onTouchEvent(event);
			return flag;
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownTime = System.currentTimeMillis();
				touchDownX = (int) event.getX();
				touchDownY = (int) event.getY();
				touchDownRawX = (int) event.getRawX();
				touchDownRawY = (int) event.getRawY();
				flag = super.onTouchEvent(event);
				if (getParent() != null) {
					// Stops the parent from intercepting the gesture, so a scrolling container
					// can't take over the drag.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE: {
				if (isDragging(event)) {
					// Subtracting the down point inside the view keeps the finger at the same spot
					// on it: a down at (20,30) with the finger at raw (220,430) puts the top-left
					// at (200,400).
					moveTo(touchDownX, touchDownY, (int) event.getRawX(), (int) event.getRawY());
					flag = true;
				}
				break;
			}
			case MotionEvent.ACTION_UP:
				// Only a release within the slop reaches super, so a drag never also fires
				// onClick.
				if (!isDragging(event)) {
					flag = super.onTouchEvent(event);
				}
				break;
		}
		return flag;
	}

	public void moveTo(int touchDownX, int touchDownY, int rawX, int rawY) {
		// Stays true until a caller resets it with setMoved.
		moved = true;
		offsetX = rawX - touchDownX;
		offsetY = rawY - touchDownY;
		clampPosition();
		layout(offsetX, offsetY, right, bottom);
	}

	public boolean isMoved() {
		return moved;
	}

	public void setMoved(boolean moved) {
		this.moved = moved;
	}

	/**
	 * Keeps at least half the view on screen: with width 100 and screenWidth 1080, offsetX is held
	 * within [-50, 1030].
	 */
	private void clampPosition() {
		offsetX = Math.max(offsetX, -getWidth() / 2);
		offsetY = Math.max(offsetY, -getHeight() / 2);
		offsetX = Math.min(offsetX, screenWidth - getWidth() / 2);
		offsetY = Math.min(offsetY, screenHeight - getHeight() / 2);
		// Right and bottom come from the clamped corner, so the size stays unchanged when layout
		// runs.
		right = offsetX + getWidth();
		bottom = offsetY + getHeight();
	}

	private boolean isDragging(MotionEvent event) {
		// Screen coordinates: the view follows the finger, so its own coordinates barely change.
		int currentX = (int) event.getRawX();
		int currentY = (int) event.getRawY();

		return Math.abs(currentX - touchDownRawX) > touchSlop || Math.abs(currentY - touchDownRawY) > touchSlop;
	}
}
