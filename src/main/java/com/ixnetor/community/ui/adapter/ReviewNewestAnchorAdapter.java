/*
 * Fills a grid with the newest rooms for a review listing, showing avatar, level number, sex, name
 * and age. getView inflates or reuses a cell and its holder: the holder fixes the cell height
 * once, and bind fills it from one RoomEntity. Tagged faces get the bundled launcher image, and
 * other faces are downloaded and their drawable kept. A click on a live room opens it with that
 * drawable scaled to 100x100. A click on any other room opens the user's zone page.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixnetor.community.R;
import com.ixnetor.community.entity.RoomEntity;
import com.ixnetor.community.helper.AsyncImageLoader;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.ixnetor.community.ui.view.CircleTextView;
import com.ixnetor.community.ui.view.FaceView;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.ui.view.YzTextView;
import com.ixnetor.community.util.BitmapUtil;
import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.util.ScreenUtils;
import com.ixnetor.community.util.UiUtils;

import java.util.List;

public class ReviewNewestAnchorAdapter extends BaseAdapter {

	public Context context;
	private final int columnCount = 3;
	private final float scale = 1.0f;
	private List<RoomEntity> rooms = null;
	private int itemSize = 0;

	public ReviewNewestAnchorAdapter(List<RoomEntity> rooms, Context context) {
		super();
		this.rooms = rooms;
		this.context = context;
		// Half the screen width in pixels, 540 on a 1080-pixel screen; it sets both the download
		// size and the size of the launcher image.
		itemSize = ScreenUtils.getScreenWidth(context) / 2;
	}

	@Override
	public int getCount() {
		// A null list yields no cells.
		return rooms == null ? 0 : rooms.size();
	}

	@Override
	public Object getItem(int position) {
		return rooms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ReviewNewestAnchorHolder {
		/**
		 * Drawable from this holder's last finished download; on the launcher-image path it stays
		 * null and clicks send no icon.
		 */
		private Drawable faceDrawable = null;
		public YzImageView avatar;
		public CircleTextView levelText;
		public YzTextView sexText;
		public YzTextView nameText;
		public YzTextView ageText;

		public ReviewNewestAnchorHolder(View convertView) {
			this.avatar = (YzImageView) convertView
					.findViewById(R.id.item_imageview);
			this.levelText = (CircleTextView) convertView
					.findViewById(R.id.item_level_tv);
			this.nameText = (YzTextView) convertView
					.findViewById(R.id.item_anchor_name_tv);
			this.ageText = (YzTextView) convertView.findViewById(R.id.yztv_age);
			this.sexText = (YzTextView) convertView.findViewById(R.id.tv_sex);

			int groundHeight = DensityUtil2.dip2px(context, 30f); // 名字地板高度
			int screenWidth = ScreenUtils.getScreenWidth(context);// 屏幕宽
			int screenInterval = DensityUtil2.dip2px(context, 2f);// 间隔
			// Height is a 30dp strip plus a third of the screen width less a 2dp gap; with 90 and
			// 6 px on a 1080 screen that is 90 + 1074 / 3 = 448.
			int height = groundHeight + (screenWidth - screenInterval) / 3;
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, height));
		}

		public void bind(RoomEntity room) {
			// Tagged faces show the launcher icon at itemSize instead of a download. This path
			// leaves faceDrawable null. getFaceimg must be non-null.
			faceDrawable = null;
			if (room.getFaceimg().contains(FaceView.MALE_TAG)
					|| room.getFaceimg().contains(FaceView.FEMALE_TAG)) {
				AsyncImageLoader.loadResource(null, R.mipmap.ic_launcher_hk,
						avatar, itemSize, itemSize);
			} else {
				int size = itemSize;
				// Both callbacks return false so the loader still shows the result or error; the
				// ready callback stores the drawable for clicks and tags the avatar with it.
				ImageLoadHelper.displayImage(
						UiUtils.resolvePicUrl(room.getFaceimg()), avatar, size,
						size, -1, new RequestListener() {
							@Override
							public boolean onException(Exception e, Object model,
									Target target, boolean isFirstResource) {

								return false;
							}

							@Override
							public boolean onResourceReady(Object resource, Object model,
									Target target, boolean isFromMemoryCache, boolean isFirstResource) {
								faceDrawable = (Drawable) resource;
								avatar.setTag(faceDrawable);
								return false;
							}
						}, -1, false);
			}
			// The level badge always uses the same gray background, and its text is the level
			// number.
			levelText.setBackColor(context.getResources().getColor(
					R.color.gray4_color_2));
			levelText.setTextContent(room.getLev() + "");

			// Sex 0 shows the sex2 string and any other value shows sex1; unlike the nearby grid,
			// no colour is set.
			sexText.setText(room.getSex() == 0 ? context
					.getString(R.string.yz_change_user_sex2) : context
					.getString(R.string.yz_change_user_sex1));
			nameText.setText(room.getNickname());
			// An age of 0 clears the text instead of hiding the view, so recycled cells drop the
			// previous age; other ages are followed by the yz_age suffix.
			if (room.getAge() != 0) {
				ageText.setText(room.getAge()
						+ context.getString(R.string.yz_age));
			} else {
				ageText.setText("");
			}
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled cells return their holder through the view tag; only a fresh inflation builds
		// and stores one.
		final ReviewNewestAnchorHolder clickHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.review_newest_anchor_gridview_list_item_view, null,
					false);
			clickHolder = new ReviewNewestAnchorHolder(convertView);
			convertView.setTag(clickHolder);
		} else {
			clickHolder = (ReviewNewestAnchorHolder) convertView.getTag();
		}
		clickHolder.bind(rooms.get(position));
		// The listener is replaced on every call so the captured position matches the room now
		// shown.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position is checked against the current list at click time, in case the list
				// shrank after binding.
				if (position < rooms.size()) {
					RoomEntity room = rooms.get(position);
					if (room != null) {
						if (1 == room.getHaveMC()) {
							Bitmap icon = null;
							// The avatar is converted and scaled to 100x100 only if its download
							// has finished; otherwise the room opens with a null icon.
							if (null != clickHolder.faceDrawable) {
								icon = BitmapUtil.scaleBitmap(
										BitmapUtil.drawableToBitmap(clickHolder.faceDrawable,
												Bitmap.Config.ARGB_8888), 100,
										100);
							}
							com.ixnetor.community.util.LiveRoomLauncher.enterRoom(room.getRoomId(), room.getNickname(), room.getIntroduce(), icon, context, room.getStreamUrl());
						} else {
							OtherZonePageFragmentActivity_
									.intent(context)
									.uid(room.getUid() + "")
									.enterType(0)
									.start();
						}
					}
				}
			}
		});
		return convertView;
	}
}
