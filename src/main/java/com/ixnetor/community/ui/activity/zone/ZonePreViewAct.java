/*
 * Pages through imageUrls in a ViewPager. Each page is a PhotoPreview that loads one URL and
 * closes the screen when tapped. The page-change listener keeps an "n/total" counter in step with
 * the page shown.
 */
package com.ixnetor.community.ui.activity.zone;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.ui.view.photopreview.PhotoPreview;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;

/**
 * Full-screen preview of a zone's photos, paged, opened at currentIndex. A tap on a photo closes
 * it. isSelf tells that the photos are the signed-in user's own.
 */
@EActivity(R.layout.activity_zone_preview)
public class ZonePreViewAct extends BaseActivity {

	@Extra
	ArrayList<String> imageUrls;
	@Extra
	boolean isSelf;
	@Extra
	int currentIndex;

	@ViewById
	ViewPager vp_zone_preview;
	@ViewById
	TextView tv_zone_preview_index;

	@AfterViews
	void initViews() {
		// A missing extra becomes an empty list, so the adapter's count is 0 and instantiateItem
		// never indexes into it.
		if (imageUrls == null) {
			imageUrls = new ArrayList<>();
		}
		vp_zone_preview.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageUrls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is the PhotoPreview view itself, because instantiateItem
				// returns the view it added.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				PhotoPreview preview = new PhotoPreview(ZonePreViewAct.this);
				preview.loadImage(imageUrls.get(position));
				preview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(preview);
				return preview;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Pages the ViewPager drops are removed from the container and rebuilt, reloading
				// their image, if the user pages back.
				container.removeView((View) object);
			}
		});
		vp_zone_preview.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// ViewPager keeps the item within range, and the counter reads getCurrentItem back so it
		// matches the page shown. With 5 URLs and currentIndex 2 it reads "3/5".
		vp_zone_preview.setCurrentItem(currentIndex);
		showIndex(vp_zone_preview.getCurrentItem());
	}

	private void showIndex(int position) {
		// The counter is one-based; position 0 of 4 images shows "1/4".
		tv_zone_preview_index.setText((position + 1) + "/" + imageUrls.size());
	}
}
