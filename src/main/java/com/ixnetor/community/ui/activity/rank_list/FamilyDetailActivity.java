/*
 * Loads one family's details by id and shows its name as the title, its notice in the text view
 * above the list, and its members through a FamilyMemberRankAdapter. The request is sent from
 * initViews once the views are bound. Results come back on the main thread through the callback.
 */
package com.ixnetor.community.ui.activity.rank_list;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.family.FamilyDetailEntity;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.adapter.FamilyMemberRankAdapter;
import com.ixnetor.community.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * A family's page (/family/familydetail.html): its name, notice and members ranked by charm. Started
 * with the family id (familyId, or fid) and the rank tab it came from.
 */
@EActivity(R.layout.activity_rank_list_container)
public class FamilyDetailActivity extends BaseActivity {

	@Extra
	String familyId;

	@ViewById
	TextView tv_rank_list_title;
	@ViewById
	TextView tv_rank_list_empty;
	@ViewById
	ListView lv_rank_list;

	@AfterViews
	void initViews() {
		tv_rank_list_title.setText(R.string.family_detail_title);
		// With a null or empty family id, the screen keeps the default title and sends no request.
		if (TextUtils.isEmpty(familyId)) {
			return;
		}
		addRequest(ApiRequests.getFamilyDetail(familyId, "0", false, new MainThreadCallback<FamilyDetailEntity>() {
			@Override
			public void mainThreadOnSuccess(FamilyDetailEntity result) {
				// When the response has no data, the entity shows its own toast and the views stay
				// as set above.
				if (result.httpRequestHasData()) {
					tv_rank_list_title.setText(result.fname);
					tv_rank_list_empty.setText(result.notice);
					// The empty-text view is reused to display the notice, so it is made visible
					// whatever the notice holds.
					tv_rank_list_empty.setVisibility(View.VISIBLE);
					lv_rank_list.setAdapter(new FamilyMemberRankAdapter(result.rank, FamilyDetailActivity.this));
				} else {
					result.toastDetail();
				}
			}

			@Override
			public void mainThreadOnFail() {
				// A network failure only shows a toast; the screen keeps the default title and an
				// empty list.
				ToastUtils.showNetworkError();
			}
		}));
	}

	@Click(R.id.iv_rank_list_back)
	void onBackClick() {
		finish();
	}
}
