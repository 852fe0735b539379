/*
 * Passes the uid extra to a new zone fragment in its arguments and puts that fragment into the
 * container once the views are bound.
 */
package com.ixnetor.community.ui.activity.zone;

import android.os.Bundle;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.ui.fragment.OtherZoneHomePageFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Hosts another user's zone page for the uid it is started with.
 */
@EActivity(R.layout.activity_zone_fragment_container)
public class OtherZonePageFragmentActivity extends BaseActivity {

	@Extra
	String uid;
	/**
	 * Read from the intent along with uid, but only uid is handed on to the fragment.
	 */
	@Extra
	int sex;
	@Extra
	int enterType;

	@AfterViews
	void initViews() {
		OtherZoneHomePageFragment_ fragment = new OtherZoneHomePageFragment_();
		Bundle args = new Bundle();
		// The fragment receives the uid under the "uid" key; it is null when the extra was absent.
		args.putString("uid", uid);
		fragment.setArguments(args);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_zone_fragment_container, fragment)
				.commitAllowingStateLoss();
	}
}
