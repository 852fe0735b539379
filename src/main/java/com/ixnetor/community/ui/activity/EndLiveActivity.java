/*
 * Shows the end-of-live screen for one side, picked by isAnchor. The anchor view is filled with
 * the live's duration, bonds, viewer count and new likes. The viewer view gets the room, the
 * anchor's name and face, follow state and viewer count. Either view's back action finishes the
 * screen. showEndView adds the chosen view to the given root, then, if the EndLive carries a
 * frame, blurs it into that view's background.
 */
package com.ixnetor.community.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.im.room.EndLive;
import com.ixnetor.community.ui.view.OverBroadcastLiveLookerView;
import com.ixnetor.community.ui.view.OverBroadcastLiveMasterView;
import com.ixnetor.community.util.BitmapUtil;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 直播结束: the anchor sees the summary of the live (duration, bonds, viewers, new fans), a viewer
 * sees the anchor with follow and share. The last frame of the live, blurred, is the background.
 */
@EActivity
public class EndLiveActivity extends BaseActivity {

	/** The end view of either side, which owns the background image. */
	public interface OverLiveView {
		/**
		 * May return null, in which case no background is set.
		 */
		ImageView getBackgroundView();
	}

	@Extra
	protected boolean isAnchor;
	@Extra
	protected EndLive endLive;
	@Extra
	protected int roomId;

	protected void showEndView(FrameLayout root) {
		// A missing EndLive is replaced by an empty one, so the setters below still read field
		// values instead of failing on null.
		if (endLive == null) {
			endLive = new EndLive();
		}
		OverLiveView overView;
		if (isAnchor) {
			OverBroadcastLiveMasterView master = new OverBroadcastLiveMasterView(this);
			master.setBroadcastLiveDuration(endLive.times);
			master.setAddZhaiTicket(endLive.bonds);
			master.setCircuseeNum(endLive.looknum);
			master.setAddAttention(endLive.likenum);
			master.setViewOnClickListener(new OverBroadcastLiveMasterView.OnBackRoomClickListener() {
				@Override
				public void onBackRoomClick() {
					finish();
				}
			});
			overView = master;
		} else {
			OverBroadcastLiveLookerView looker = new OverBroadcastLiveLookerView(this);
			looker.setRoomId(roomId);
			looker.setAnchorInfo(endLive.nickname, endLive.face);
			looker.setConcernAnchorText(endLive.liked);
			looker.setYzCircuseeNum(endLive.looknum);
			looker.setViewOnClickListener(new OverBroadcastLiveLookerView.OnBackClickListener() {
				@Override
				public void onBackClick() {
					finish();
				}
			});
			overView = looker;
		}
		// The view is added first and the background set after, through the interface, so both
		// view types share one path.
		root.addView((View) overView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		Bitmap bitmap = endLive.loadingbitmap;
		if (bitmap != null && overView.getBackgroundView() != null) {
			overView.getBackgroundView().setImageBitmap(BitmapUtil.blurBitmap(bitmap, 10));
		}
	}
}
