/*
 * Plain activity, without annotations, that sets the shared layout and finds its views by hand. It
 * then fetches the rank and fills the list with a RankListAdapter3, passing the ranked entries and
 * the user's own rank.
 */
package com.ixnetor.community.ui.activity.rank_list;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.OnLineRankListBean;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.adapter.RankListAdapter3;
import com.ixnetor.community.util.ListUtils;
import com.ixnetor.community.util.ToastUtils;

/**
 * The live watching rank (/rank/see.html): scores are the number of viewers, shown as they
 * are; the signed-in user's own rank is highlighted.
 */
public class LiveWatchingRankActvitiy extends BaseActivity implements View.OnClickListener {

	private TextView emptyView;
	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.activity_rank_list_container);
		((TextView) findViewById(R.id.tv_rank_list_title)).setText(R.string.live_watching_rank_title);
		findViewById(R.id.iv_rank_list_back).setOnClickListener(this);
		emptyView = (TextView) findViewById(R.id.tv_rank_list_empty);
		listView = (ListView) findViewById(R.id.lv_rank_list);
		addRequest(ApiRequests.getRankByKeyPage("", 1, new MainThreadCallback<OnLineRankListBean>() {
			@Override
			public void mainThreadOnSuccess(OnLineRankListBean result) {
				// A response that has data but an empty list is handled like no data, and the
				// empty view shows the empty tip.
				if (result.httpRequestHasData() && ListUtils.isNotEmpty(result.ranklist)) {
					listView.setAdapter(new RankListAdapter3<>(LiveWatchingRankActvitiy.this, result.ranklist, result.myrank));
					emptyView.setVisibility(View.GONE);
				} else {
					emptyView.setText(R.string.empty_tips);
					emptyView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void mainThreadOnFail() {
				// On failure only a toast is shown; the empty view keeps whatever visibility the
				// layout gives it.
				ToastUtils.showNetworkError();
			}
		}));
	}

	@Override
	public void onClick(View v) {
		// This listener is set only on the back view, so any click that arrives here means back.
		finish();
	}
}
