/*
 * Puts the user's own zone fragment into the container once the views are bound, and passes every
 * activity result on to that fragment.
 */
package com.ixnetor.community.ui.activity.zone;

import android.content.Intent;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.ui.fragment.MyZoneHomePageFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * Hosts the user's own zone page.
 */
@EActivity(R.layout.activity_zone_fragment_container)
public class MyZoneHomePageFragmeActivity extends BaseActivity {

	/**
	 * Kept so onActivityResult can reach the fragment.
	 */
	private MyZoneHomePageFragment_ zoneFragment;

	@AfterViews
	void initViews() {
		zoneFragment = new MyZoneHomePageFragment_();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_zone_fragment_container, zoneFragment)
				.commitAllowingStateLoss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Null only before initViews has run.
		if (zoneFragment != null) {
			// Every result is forwarded, whatever its request code.
			zoneFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
