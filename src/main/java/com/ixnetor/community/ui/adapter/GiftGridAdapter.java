/*
 * Shows a page of gifts in a grid, each cell with an icon, optional sub-image, formatted price and
 * currency icon, and highlights the selected cell. getView binds a cell and applies the selection
 * state by background alpha and by running or stopping an animated GIF icon. setSelectedPosition
 * restyles only the old and new visible cells instead of rebinding the grid. Icon loads go through
 * GiftImageLoadListener, which checks the view's tag so a recycled cell does not show a stale
 * gift's image. selectedPosition comes from GridPagerAdapter and is read by both the binding code
 * and the load listener.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixnetor.community.R;
import com.ixnetor.community.entity.netbean.GiftHotData.DataEntity;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.ui.view.gridviewpager.GridPagerAdapter;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.TimeFormatter;
import com.ixnetor.community.util.UiUtils;

import java.util.List;

public class GiftGridAdapter extends GridPagerAdapter {

	private Context context;
	private List<DataEntity> gifts;
	/**
	 * Lets setSelectedPosition reach cells already on screen.
	 */
	private GridView gridView;

	public GiftGridAdapter(Context context, GridView gridView) {
		this.context = context;
		this.gridView = gridView;
	}

	@Override
	public int getCount() {
		// The grid stays empty until setGifts supplies a list.
		return gifts == null ? 0 : gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return gifts == null ? null : gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the list reference without notifying the grid of the change.
	 */
	public void setGifts(List<DataEntity> gifts) {
		this.gifts = gifts;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GiftViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_gift_recharge, null);
			holder = new GiftViewHolder();
			// The holder is stored on the cell so later binds and setSelectedPosition can find its
			// views without lookups.
			convertView.setTag(holder);
			holder.icon = (YzImageView) convertView.findViewById(R.id.iv_icon);
			holder.subIcon = (YzImageView) convertView.findViewById(R.id.iv_subimg);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
			holder.currencyIcon = (ImageView) convertView.findViewById(R.id.iv_currency);
		} else {
			holder = (GiftViewHolder) convertView.getTag();
		}

		DataEntity data = gifts.get(position);
		// The icon is tagged with its resource URL so the load listener can drop results that
		// arrive after the cell was rebound to another gift.
		holder.icon.setTag(data.resource);

		ImageLoadHelper.displayCenterCropImage(holder.icon, UiUtils.resolvePicUrl(data.resource), R.mipmap.icon_gift_placehold, new GiftImageLoadListener(data.resource, holder.icon, position));
		// The sub-image is hidden when absent, which also clears it from a recycled cell that had
		// one.
		if (!TextUtils.isEmpty(data.subimg)) {
			holder.subIcon.setVisibility(View.VISIBLE);
			ImageLoadHelper.displayImage(holder.subIcon, UiUtils.resolvePicUrl(data.subimg));
		} else {
			holder.subIcon.setVisibility(View.GONE);
		}
		holder.priceView.setText(TimeFormatter.formatNumber(data.price));
		holder.currencyIcon.setBackgroundResource(data.currencyDrawable());

		// Applied on every bind, so a recycled cell takes this position's selection state rather
		// than the previous one's.
		applySelection(convertView, holder, position == selectedPosition);
		return convertView;
	}

	/**
	 * Selected means background alpha 255 and a running GIF; unselected means alpha 0 and a
	 * stopped GIF. mutate() keeps the alpha change from spreading to other views sharing the same
	 * background drawable state.
	 */
	private void applySelection(View convertView, GiftViewHolder holder, boolean selected) {
		if (selected) {
			if (convertView.getBackground() != null) {
				convertView.getBackground().mutate().setAlpha(255);
			}
			if (holder.icon.getDrawable() instanceof GifDrawable) {
				GifDrawable gDraw = (GifDrawable) holder.icon.getDrawable();
				if (gDraw != null && !gDraw.isRunning()) {
					gDraw.start();
				}
			}
		} else {
			if (convertView.getBackground() != null) {
				convertView.getBackground().mutate().setAlpha(0);
			}
			if (holder.icon.getDrawable() instanceof GifDrawable) {
				GifDrawable gDraw = (GifDrawable) holder.icon.getDrawable();
				if (gDraw != null && gDraw.isRunning()) {
					gDraw.stop();
				}
			}
		}
	}

	@Override
	public void setSelectedPosition(int position) {
		// Before any cell is laid out only the index is stored; getView applies it when the cells
		// are bound.
		if (gridView.getChildCount() == 0) {
			selectedPosition = position;
		} else {
			if (selectedPosition != position) {
				if (selectedPosition != -1) {
					// getChildAt takes an index among visible children, so the adapter position is
					// offset by the first visible one; selected 7 with first visible 4 is child 3.
					// Cells off screen give null and are skipped.
					View view = gridView.getChildAt(selectedPosition - gridView.getFirstVisiblePosition());
					if (view != null) applySelection(view, (GiftViewHolder) view.getTag(), false);
				}
				if (position != -1) {
					View view = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
					if (view != null) applySelection(view, (GiftViewHolder) view.getTag(), true);
				}
			}
			// Stored in both branches, including when the position is unchanged.
			selectedPosition = position;
		}
	}
	
	// Applies the loaded image only if the view still shows the same gift; animates it only while selected
	private class GiftImageLoadListener implements RequestListener<String, GlideDrawable> {
		private String url;
		private ImageView imageView;
		private int position;

		public GiftImageLoadListener(String url, ImageView imageView, int position) {
			this.url = url;
			this.imageView = imageView;
			this.position = position;
		}

		@Override
		public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
			return false;
		}

		@Override
		public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
			// A different tag means the cell now shows another gift, so this result is ignored.
			if (imageView.getTag().equals(url)) {
				if (resource instanceof GifDrawable) {
					try {
						GifDrawable g = (GifDrawable) resource;
						// A loop count of -1 makes the GIF repeat indefinitely.
						g.setLoopCount(-1);
						imageView.setImageDrawable(g);
						if (selectedPosition == position) {
							if (!g.isRunning()) {
								g.start();
							}
						} else {
							if (g.isRunning()) {
								g.stop();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Logger.logError("" + e);
					}
				} else {
					imageView.setImageDrawable(resource);
				}
			}
			// Returning true tells Glide the listener handled the resource, so Glide does not set
			// it on the target itself; that is why an ignored result leaves the cell untouched.
			return true;
		}
	};


	private static class GiftViewHolder {
		private YzImageView icon, subIcon;
		private TextView priceView;
		private ImageView currencyIcon;
	}
}
