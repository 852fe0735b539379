/*
 * Pages full-width banner images in a ViewPager, each image one third as tall as the screen is
 * wide. instantiateItem inflates a page, sizes its image and starts its load, and destroyItem
 * removes the page again. loadBanners separately loads every banner into detached image views and
 * calls the refresh listener once as many of those loads have succeeded as there are banners. Both
 * paths share loadBannerPic, and every successful load overwrites the bitmap field.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixnetor.community.R;
import com.ixnetor.community.entity.netbean.BannerHotData.BannerData;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.ui.view.home_page.RefreshListener;
import com.ixnetor.community.util.BitmapUtil;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.ScreenUtils;
import com.ixnetor.community.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

	private List<BannerData> banners = new ArrayList<BannerData>();
	private RefreshListener listener;
	private int itemWidth;
	/**
	 * Overwritten by each successful load from either path, so it holds only the most recently
	 * finished image.
	 */
	private Bitmap bitmap;
	/**
	 * Counts successful preloads since the last loadBanners call, which resets it to 0.
	 */
	private int loadedCount = 0;
	private Context context;

	public BannerPagerAdapter(List<BannerData> banners,Context context) {
		this.banners = banners;
		this.context=context;
		// Screen width in pixels; the page height is derived as itemWidth / 3, so a width of 1080
		// gives a height of 360.
		itemWidth = ScreenUtils.getScreenWidth(context);
	}

	public void setListener(RefreshListener listener) {
		this.listener = listener;
	}

	public void loadBanners() {
		notifyDataSetChanged();
		loadedCount = 0;
		if (banners == null || banners.size() <= 0) {
			return;
		}
		for (int i = 0; i < banners.size(); i++) {
			// Each preload targets a new YzImageView that is never attached, so nothing is shown;
			// only the completion count matters.
			loadBannerPic(i, new YzImageView(context), true);
		}
	}

	@Override
	public int getCount() {
		return banners == null ? 0 : banners.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by their own root view, because instantiateItem returns the same view it
		// adds to the container.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view=LayoutInflater.from(context).inflate(R.layout.banner_listview_item_view, null);
		YzImageView itemPicIv= (YzImageView) view.findViewById(R.id.banner_item_pic_iv);
		LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) itemPicIv.getLayoutParams();
		// Keeps the image at a 3:1 aspect ratio, matching the size requested from the image loader
		// below.
		layoutParams.height=itemWidth / 3;
		layoutParams.width=itemWidth;
		loadBannerPic(position, itemPicIv, false);
		container.addView(view);
		return view;
	}

	/**
	 * Loads a banner picture; when preloading, the listener is refreshed once every banner has loaded.
	 */
	private void loadBannerPic(final int position, YzImageView v, final boolean isLoad) {
		Logger.logInfo("--------loadPicResources-----------out = " + Thread.currentThread().getName());
		ImageLoadHelper.displayImage(UiUtils.resolvePicUrl(banners.get(position).getImgurl()), v, itemWidth, itemWidth / 3, -1, new RequestListener() {

			@Override
			public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
				return false;
			}

			@Override
			public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
				bitmap = BitmapUtil.drawableToBitmap((GlideDrawable) resource, Bitmap.Config.ARGB_8888);
				// Only preloads count, and only while a listener is set; a failed load never
				// increments, so refresh is not reached if any banner fails.
				if (listener != null && isLoad) {
					Logger.logInfo("--------onAddBanner-----------posiotn = " + position);
					loadedCount++;
					// Equality makes refresh fire on the last expected success; with 3 banners it
					// fires on the third.
					if (banners.size() == loadedCount) {
						listener.refresh();
					}
				}
				// Returning false leaves Glide to place the image in the target view itself.
				return false;
			}
		}, -1, false);
	}
}
