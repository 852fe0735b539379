/*
 * Fills a grid with the newest rooms, showing avatar, level number, name and age. getView inflates
 * or reuses a cell and its holder: the holder fixes the cell height once, and bind fills it from
 * one RoomEntity. The avatar is either a bundled launcher image or a downloaded picture whose
 * drawable the holder keeps. A click on a live room opens it and passes that drawable as a 100x100
 * bitmap. A click on any other room opens the user's zone page.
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

public class NewestAnchorAdapter extends BaseAdapter {

	public Context context;
	private final int columnCount = 3;
	private final float scale = 1.0f;
	private List<RoomEntity> rooms = null;
	private int itemSize = 0;

	public NewestAnchorAdapter(List<RoomEntity> rooms, Context context) {
		super();
		this.rooms = rooms;
		this.context = context;
		// Column width in pixels, screen width divided by three; a 1080-pixel screen gives 360,
		// used as the download size.
		itemSize = ScreenUtils.getScreenWidth(context) / columnCount;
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



	public class NewestAnchorHolder {
		/**
		 * Drawable from this holder's last finished download; it stays null on the launcher-image
		 * path, so clicks then send no icon.
		 */
		private Drawable faceDrawable = null;
		public YzImageView avatar;
		public CircleTextView levelText;
		public YzTextView nameText;
		public YzTextView ageText;
		public NewestAnchorHolder(View convertView) {
			this.avatar = (YzImageView) convertView.findViewById(R.id.item_imageview);
			this.levelText = (CircleTextView) convertView.findViewById(R.id.item_level_tv);
			this.nameText = (YzTextView) convertView.findViewById(R.id.item_anchor_name_tv);
			this.ageText = (YzTextView) convertView.findViewById(R.id.yztv_age);
			int groundHeight = DensityUtil2.dip2px(context, 30f); // 名字地板高度
			int screenWidth = ScreenUtils.getScreenWidth(context);// 屏幕宽
			int screenInterval = DensityUtil2.dip2px(context, 2f);// 间隔
			// Height is a 30dp name strip plus a third of the screen width less a 2dp gap; with 90
			// and 6 px on a 1080 screen, 90 + 358 = 448.
			int height = groundHeight + (screenWidth - screenInterval) / 3;
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		}

		public void bind(RoomEntity room) {
			// Faces containing the male or female tag show the launcher icon at 150x150 instead of
			// a download. This path leaves faceDrawable null. getFaceimg must be non-null.
			faceDrawable = null;
			if (room.getFaceimg().contains(FaceView.MALE_TAG) || room.getFaceimg().contains(FaceView.FEMALE_TAG)) {
				AsyncImageLoader.loadResource(null, R.mipmap.ic_launcher_hk, avatar, 150, 150);
			} else {
				int size = itemSize;
				// Returning false from both callbacks leaves display of the image or error to the
				// loader; the ready callback only keeps the drawable and tags the avatar.
				ImageLoadHelper.displayImage(UiUtils.resolvePicUrl(room.getFaceimg()), avatar, size, size, -1, new RequestListener() {
					@Override
					public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {

						return false;
					}

					@Override
					public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
						faceDrawable = (Drawable) resource;
						avatar.setTag(faceDrawable);
						return false;
					}
				}, -1, false);
			}
			// The level badge always gets the same gray background; only its text, the level
			// number, changes per room.
			levelText.setBackColor(context.getResources().getColor(R.color.gray4_color_2));
			levelText.setTextContent(room.getLev() + "");
			nameText.setText(room.getNickname());
			// An age of 0 sets empty text rather than hiding the view, so a recycled cell does not
			// keep the previous room's age; other ages show the number followed by the yz_age
			// string.
			if (room.getAge() != 0) {
				ageText.setText(room.getAge() + context.getString(R.string.yz_age));
			} else {
				ageText.setText("");
			}
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final NewestAnchorHolder clickHolder;
		// Recycled cells return their holder through the view tag; only fresh inflations build
		// one.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.newest_anchor_gridview_list_item_view, null, false);
			clickHolder = new NewestAnchorHolder(convertView);
			convertView.setTag(clickHolder);
		} else {
			clickHolder = (NewestAnchorHolder) convertView.getTag();
		}
		clickHolder.bind(rooms.get(position));
		// The listener is replaced on each call so the captured position matches the cell's
		// current room.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-checks the position against the list at click time, in case the list shrank
				// after binding.
				if (position < rooms.size()) {
					RoomEntity room = rooms.get(position);
					if (room != null) {
						if (1 == room.getHaveMC()) {
							Bitmap icon = null;
							// A bitmap is sent only if the avatar download has finished; otherwise
							// icon stays null.
							if (null != clickHolder.faceDrawable) {
								icon = BitmapUtil.scaleBitmap(BitmapUtil.drawableToBitmap(clickHolder.faceDrawable, Bitmap.Config.ARGB_8888), 100, 100);
							}
							com.ixnetor.community.util.LiveRoomLauncher.enterRoom(room.getRoomId(), room.getNickname(), room.getIntroduce(), icon, context, room.getStreamUrl());
						} else {
							OtherZonePageFragmentActivity_.intent(context).uid(room.getUid() + "").enterType(0).start();
						}
					}
				}
			}
		});
		return convertView;
	}
}
