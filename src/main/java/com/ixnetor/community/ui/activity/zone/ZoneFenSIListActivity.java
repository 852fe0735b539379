/*
 * Lists the fans of the user given by uid. initViews attaches a ListView to the fans list and
 * requests page 1 of fans, appending whatever comes back. The same list backs both the adapter and
 * the row click. A click opens the signed-in user's own zone page when the fan is that user, and
 * otherwise the other-zone page for the fan's uid. A failed or empty response shows the empty tips
 * text, while a network failure only shows a toast.
 */
package com.ixnetor.community.ui.activity.zone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.base.BaseListAdapter;
import com.ixnetor.community.entity.zone.ZoneGetFenSiListEntity;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.util.ListUtils;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.UserSession;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * The fans of a user (/zone/follow.html), opened from the fans counter of a zone. A row opens the
 * fan's zone.
 */
@EActivity(R.layout.activity_zone_list_container)
public class ZoneFenSIListActivity extends BaseActivity {

	@Extra
	String uid;

	@ViewById
	TextView tv_zone_list_title;
	@ViewById
	TextView tv_zone_list_empty;
	@ViewById
	ListView lv_zone_list;

	/**
	 * FansAdapter and the click listener share this list, so a position from the list view indexes
	 * straight into it. Only the success callback adds to it.
	 */
	private final List<ZoneGetFenSiListEntity.FansEntity> fans = new ArrayList<>();

	@AfterViews
	void initViews() {
		tv_zone_list_title.setText(R.string.zone_fans_title);
		lv_zone_list.setAdapter(new FansAdapter(this, fans));
		lv_zone_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Appending "" turns uid into a String whatever the field's type; for example,
				// 1024 becomes "1024".
				String fanUid = fans.get(position).uid + "";
				if (UserSession.isCurrentUid(fanUid)) {
					MyZoneHomePageFragmeActivity_.intent(ZoneFenSIListActivity.this).start();
				} else {
					OtherZonePageFragmentActivity_.intent(ZoneFenSIListActivity.this).uid(fanUid).start();
				}
			}
		});
		// Only page 1 is requested, and no later pages are fetched here.
		addRequest(ApiRequests.getZoneFansList(uid, 1, new MainThreadCallback<ZoneGetFenSiListEntity>() {
			@Override
			public void mainThreadOnSuccess(ZoneGetFenSiListEntity result) {
				// Rows are added only when the response reports success and carries a non-empty
				// list. Any other result leaves the list as it was and shows the tips text.
				if (result.httpRequestSuccess() && ListUtils.isNotEmpty(result.list)) {
					fans.addAll(result.list);
					((FansAdapter) lv_zone_list.getAdapter()).notifyDataSetChanged();
					tv_zone_list_empty.setVisibility(View.GONE);
				} else {
					tv_zone_list_empty.setText(R.string.empty_tips);
					tv_zone_list_empty.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void mainThreadOnFail() {
				// On failure the empty view is not touched, so it keeps whatever state the layout
				// gave it.
				ToastUtils.showNetworkError();
			}
		}));
	}

	@Click(R.id.iv_zone_list_back)
	void onBackClick() {
		finish();
	}

	private static class FansAdapter extends BaseListAdapter<ZoneGetFenSiListEntity.FansEntity> {

		FansAdapter(Context context, List<ZoneGetFenSiListEntity.FansEntity> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			// A recycled row view is reused as is. Its child views are looked up again on every
			// call because no holder is kept.
			if (contentView == null) {
				contentView = LayoutInflater.from(context).inflate(R.layout.item_zone_fans, parent, false);
			}
			// Name, level and face are set from this fan. The level reads "Lv" followed by lev, so
			// lev 3 shows as "Lv3".
			ZoneGetFenSiListEntity.FansEntity fan = items.get(position);
			((TextView) contentView.findViewById(R.id.tv_zone_fans_nickname)).setText(fan.nickname);
			((TextView) contentView.findViewById(R.id.tv_zone_fans_level)).setText("Lv" + fan.lev);
			ImageLoadHelper.displayImage((YzImageView) contentView.findViewById(R.id.yiv_zone_fans_face), UiUtils.resolvePicUrl(fan.face));
			return contentView;
		}
	}
}
