/*
 * Shows a titled screen that hosts a CharmRankFragment in the shared rank-list container layout,
 * with a back button that closes it.
 */
package com.ixnetor.community.ui.activity.rank_list;

import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.ui.fragment.CharmRankFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The charm rank on its own screen.
 */
@EActivity(R.layout.activity_rank_list_container)
public class CharmActivity extends BaseActivity {

	@ViewById
	TextView tv_rank_list_title;

	@AfterViews
	void initViews() {
		tv_rank_list_title.setText(R.string.charm_rank_title);
		// Uses replace rather than add, so if this method runs again the container still holds one
		// fragment. commitAllowingStateLoss lets the commit go through even after the activity's
		// state has been saved.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_rank_list_container, new CharmRankFragment())
				.commitAllowingStateLoss();
	}

	@Click(R.id.iv_rank_list_back)
	void onBackClick() {
		finish();
	}
}
