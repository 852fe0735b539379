/*
 * Fills a three-column grid with nearby rooms. getView inflates or reuses a cell and its holder;
 * the holder sizes the cell once, then bind fills it from one RoomEntity with the live animation
 * or new badge, the sex label and colour, age, level icon, distance in km, avatar and name. A
 * click listener is set on every getView. It looks up the room at that position again. For a live
 * room it opens the room and passes along the avatar the holder kept, and for any other room it
 * opens the user's zone page.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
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
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.ui.view.YzTextView;
import com.ixnetor.community.util.BitmapUtil;
import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.util.ScreenUtils;
import com.ixnetor.community.util.UiUtils;

import java.text.DecimalFormat;
import java.util.List;

public class NearbyAnchorAdapter extends BaseAdapter {

	public Context context;
	private final int columnCount = 3;
	private final float scale = 1.0f;
	private List<RoomEntity> rooms = null;
	/**
	 * Shared by every holder: each bind overwrites it with the background of the cell being bound,
	 * so between binds it refers only to the last cell bound.
	 */
	private AnimationDrawable liveAnimation;
	/**
	 * Pixel width of one column, the screen width divided by columnCount; a 1080-pixel screen
	 * gives 360. It is used as the square size of the avatar request.
	 */
	private int itemSize = 0;

	public NearbyAnchorAdapter(List<RoomEntity> rooms, Context context) {
		super();
		this.rooms = rooms;
		this.context = context;
		itemSize = ScreenUtils.getScreenWidth(context) / columnCount;
	}

	@Override
	public int getCount() {
		// A null list yields no cells, so getItem and getView are never asked for a position.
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

	public class NearbyAnchorHolder {
		/**
		 * Avatar drawable from this holder's latest finished load; bind resets it to null so a
		 * click before the new image arrives sends no icon.
		 */
		private Drawable faceDrawable = null;
		public YzImageView liveIcon;
		public YzImageView avatar;
		public YzTextView nameText;
		public YzTextView sexText;
		public YzTextView distanceText;
		public YzTextView ageText;
		public YzImageView levelIcon;
		public YzImageView newestIcon;

		public NearbyAnchorHolder(View convertView) {
			this.liveIcon = (YzImageView) convertView.findViewById(R.id.on_live_icon);
			this.avatar = (YzImageView) convertView.findViewById(R.id.item_imageview);
			this.nameText = (YzTextView) convertView.findViewById(R.id.item_anchor_name_tv);
			this.sexText = (YzTextView) convertView.findViewById(R.id.tv_sex);
			this.distanceText = (YzTextView) convertView.findViewById(R.id.dis_tv);
			this.ageText = (YzTextView) convertView.findViewById(R.id.age_tv);
			this.levelIcon = (YzImageView) convertView.findViewById(R.id.header_level_icon);
			this.newestIcon = (YzImageView) convertView.findViewById(R.id.icon_newest);
			// Cell height is a 45dp strip plus a third of the screen width less a 2dp gap; if
			// dip2px gives 135 and 6 on a 1080 screen, that is 135 + 1074 / 3 = 493 px.
			int groundHeight = DensityUtil2.dip2px(context, 45f);
			int screenWidth = ScreenUtils.getScreenWidth(context);
			int screenInterval = DensityUtil2.dip2px(context, 2f);
			int height = groundHeight + (screenWidth - screenInterval) / 3;
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		}

		public void bind(RoomEntity room) {
			// The background must be an AnimationDrawable or the cast throws; mutate gives it its
			// own state, apart from drawables loaded from the same resource.
			liveAnimation = (AnimationDrawable) liveIcon.getBackground();
			liveAnimation.mutate();
			if (1 == room.getHaveMC()) {// 直播
				liveIcon.setImageResource(R.drawable.anim_live_small);
				liveIcon.setVisibility(View.VISIBLE);
				newestIcon.setVisibility(View.INVISIBLE);
				// isRunning guards both start and stop, so rebinding a cell does not restart a
				// running animation or stop one that is already stopped.
				if (!liveAnimation.isRunning()) {
					liveAnimation.start();
				}
			} else {// 不直播
				liveIcon.setVisibility(View.INVISIBLE);
				// The new badge is considered only when the room is not live; live rooms always
				// hide it.
				if (1 == room.getIsNew()) {// 最新
					newestIcon.setVisibility(View.VISIBLE);
				} else {
					newestIcon.setVisibility(View.INVISIBLE);
				}
				if (liveAnimation.isRunning()) {
					liveAnimation.stop();
				}
			}
			// Holds a resolved colour value as returned by getColor, not a resource id. Sex 0 gets
			// rose red and the sex2 string, and any other value gets blue and the sex1 string.
			int sexColorResId = 0;
			if (room.getSex() == 0) {
				sexColorResId = context.getResources().getColor(R.color.rose_red);
				sexText.setText(context.getString(R.string.yz_change_user_sex2));
			} else {
				sexColorResId = context.getResources().getColor(R.color.blue);
				sexText.setText(context.getString(R.string.yz_change_user_sex1));
			}
			sexText.setTextColor(sexColorResId);
			/** 设置年龄 */
			if (room.getAge() > 0) {
				// Zero or negative ages use GONE, so the field takes no space in the cell.
				ageText.setText(room.getAge() + "");
				ageText.setVisibility(View.VISIBLE);
			} else {
				ageText.setVisibility(View.GONE);
			}

			LevelHotHelper.getInstance().loadLevelIcon(room.getLevel(), levelIcon);
			/** 设置距离 */
			double distance = new Double(room.getDistance()) / 1000;
			DecimalFormat df = new DecimalFormat("##0.00");

			String result = df.format(distance);
			distanceText.setText(result + "km");
			int size = itemSize;
			faceDrawable = null;
			// Returning false from both callbacks lets the loader still put the result or error on
			// the view; onResourceReady only keeps the drawable for clicks and tags the avatar
			// with it.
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

			LevelHotHelper.getInstance().applyLevelColor(room.getLevel(), nameText, true);
			nameText.setText(room.getNickname());
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final NearbyAnchorHolder clickHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.nearby_anchor_gridview_list_item_view, null, false);
			clickHolder = new NearbyAnchorHolder(convertView);
			convertView.setTag(clickHolder);
		} else {
			clickHolder = (NearbyAnchorHolder) convertView.getTag();
		}
		clickHolder.bind(rooms.get(position));
		// A new listener replaces the old one on each call so that a recycled cell opens the room
		// for its current position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position is checked against the list size at click time, since the list may
				// have shrunk after the cell was bound.
				if (position < rooms.size()) {
					RoomEntity room = rooms.get(position);
					if (room != null) {
						if (1 == room.getHaveMC()) {
							// The avatar goes along as a 100x100 bitmap only once its load has
							// finished; otherwise the room opens with a null icon.
							Bitmap icon = null;
							if (null != clickHolder.faceDrawable) {
								icon = BitmapUtil.scaleBitmap(BitmapUtil.drawableToBitmap(clickHolder.faceDrawable, Bitmap.Config.ARGB_8888), 100, 100);
							}

							com.ixnetor.community.util.LiveRoomLauncher.enterRoom(room.getRoomId(), room.getNickname(), room.getIntroduce(), icon, context, room.getStreamUrl());
						} else {
							// Any room whose getHaveMC is not 1 opens that user's zone page, with
							// the uid as a string and enter type 0.
							OtherZonePageFragmentActivity_.intent(context).uid(room.getUid() + "").enterType(0).start();
						}
					}
				}
			}
		});
		return convertView;
	}
	
}
