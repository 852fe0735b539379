/*
 * Shows a fixed title and hosts a CareRoomListFragment, built from the uid extra, in the container
 * of the shared zone-list layout. The back arrow closes the screen.
 */
package com.ixnetor.community.ui.activity.zone;

import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.ui.fragment.CareRoomListFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The rooms a user follows (/room/my.html), opened from the "care" counter of a zone.
 */
@EActivity(R.layout.activity_zone_list_container)
public class ZoneCareRoomFragmentContainerActivity extends BaseActivity {

	@Extra
	String uid;

	@ViewById
	TextView tv_zone_list_title;

	@AfterViews
	void initViews() {
		tv_zone_list_title.setText(R.string.zone_care_room_title);
		// Each call puts in a new fragment built from the current uid. commitAllowingStateLoss
		// lets the swap go through even after the activity's state has been saved, a point at
		// which plain commit would throw.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_zone_list_container, CareRoomListFragment.newInstance(uid))
				.commitAllowingStateLoss();
	}

	@Click(R.id.iv_zone_list_back)
	void onBackClick() {
		finish();
	}
}
