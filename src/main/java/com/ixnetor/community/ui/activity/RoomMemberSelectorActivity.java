/*
 * Lists the members of one room, loaded page by page, and returns the ticked ones to the caller.
 * initView requests page 1 and asks for the next page each time the last row becomes visible.
 * getData lets only one request run at a time and stops once the last page is reached. The
 * callback appends each page to mZhaiMemberList, moves page forward, filters the list, and creates
 * or refreshes the adapter that shares that list. The right title-bar button sends back every
 * entry whose isCheck is true.
 */
package com.ixnetor.community.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnetor.community.R;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.HttpCallback;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.entity.netbean.GetZhaiMembers;
import com.ixnetor.community.ui.adapter.ZhaiMemberAdapter;
import com.ixnetor.community.ui.view.YZTitleBar;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 直播间在线用户选择器
 */
@EActivity(R.layout.activity_online_member_selector)
public class RoomMemberSelectorActivity extends BaseActivity {

	/**
	 * Result code sent back with the chosen members, so callers compare their resultCode against
	 * it.
	 */
	public static int RESULT_CODE_SUCCESS = 100;
	/**
	 * Intent key under which the checked members travel back as a parcelable list.
	 */
	public static String EXTRA_RESULT = "extra_result";
	@ViewById
	protected YZTitleBar yzTitleBar;
	@ViewById
	protected PullToRefreshListView listview;
	@Extra
	public String title;

	@Extra
	public String zhaiId;

	/**
	 * Passed to the adapter; the value 1 also makes filterData drop some members.
	 */
	@Extra
	public int select_count_limit;

	private ZhaiMemberAdapter adapter;

	/**
	 * True from the moment a request is sent until onFinish clears it, so overlapping page loads
	 * are blocked.
	 */
	private boolean isGettingData;

	private boolean isLastPage;

	/**
	 * Next page number to request; it starts at 1 and advances only after a non-empty page that is
	 * not the last.
	 */
	private int page;

	/**
	 * Same list object the adapter holds, so after the first page a notifyDataSetChanged is enough
	 * to show appended rows.
	 */
	private ArrayList<GetZhaiMembers.ZhaiMember> mZhaiMemberList = new ArrayList<GetZhaiMembers.ZhaiMember>();

	@AfterViews
	protected void initView() {
		// Pull gestures are off, so paging is driven only by the last-item listener.
		listview.setMode(PullToRefreshBase.Mode.DISABLED);
		UiUtils.setupListDivider(listview.getRefreshableView());
		((TextView) yzTitleBar.getTitleView()).setText(title);
		page = 1;
		getData(page);

		listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// If a request is still running or the last page was reached, getData returns
				// without doing anything.
				getData(page);
			}
		});
	}

	@Override
	public void titleBarClick(int clickType) {
		switch (clickType) {
		case YZTitleBar.CLICK_RIGHT:
			// 返回所有已勾选的成员
			Intent data = getIntent();
			ArrayList<GetZhaiMembers.ZhaiMember> resultList = new ArrayList<GetZhaiMembers.ZhaiMember>();
			for (GetZhaiMembers.ZhaiMember mZhaiMember : mZhaiMemberList) {
				if (mZhaiMember.isCheck) {
					resultList.add(mZhaiMember);
				}
			}
			Logger.logInfo("Alex--isChecked-count: " + resultList.size());
			data.putParcelableArrayListExtra(EXTRA_RESULT, resultList);
			setResult(RESULT_CODE_SUCCESS, data);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取网络请求
	 *
	 * @param numInDB
	 *            请求的页码
	 */
	private void getData( int numInDB) {
		if (isGettingData || isLastPage) {
			return;
		}
		isGettingData = true;
		ApiRequests.getCampMembers( zhaiId,numInDB, callBack);
	}

	private HttpCallback<GetZhaiMembers> callBack = new MainThreadCallback<GetZhaiMembers>() {

		@Override
		public void mainThreadOnSuccess(GetZhaiMembers result) {
			handleMembers(result);
		}

		public void handleMembers(GetZhaiMembers members) {
			if (members.httpRequestSuccess()) {
				// An empty page shows a toast and returns before page, isLastPage or the list are
				// touched.
				if(members.result==null||members.result.isEmpty()){
					ToastUtils.showToast(getString(R.string.data_be_null));
					return;
				}
				// With totalpage 3, the replies for pages 1 and 2 move page to 2 and then 3, and
				// the reply for page 3 sets isLastPage so no further request is made.
				if (page >= members.totalpage) {
					isLastPage = true;
				} else {
					page++;
				}
				if (members.result != null && !members.result.isEmpty()) {
					mZhaiMemberList.addAll(members.result);

					// Runs over the whole list, not just the new page.
					filterData();
				}

				if (adapter == null) {
					adapter = new ZhaiMemberAdapter(context, mZhaiMemberList, select_count_limit);
					listview.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			} else {
				members.toastDetail();
			}
		}

		@Override
		public void mainThreadOnFail() {
			ToastUtils.showNetworkError();
		}

		@Override
		public void onFinish() {
			// Clearing the flag lets the next last-item event load again.
			isGettingData = false;
		}
	};
	/**
	 * 单选时移除 campPost 为 1、2、3 的成员
	 */
	private void filterData() {
		// Only single-select mode removes members with campPost 1, 2 or 3.
		if (select_count_limit == 1) {
			for (int i = 0; i < mZhaiMemberList.size(); i++) {
				GetZhaiMembers.ZhaiMember mZhaiMember = mZhaiMemberList.get(i);
				if (mZhaiMember != null) {
					if (mZhaiMember.campPost == 1
							|| mZhaiMember.campPost == 2
							|| mZhaiMember.campPost == 3) {
						mZhaiMemberList.remove(i);
						// Step back after removing, so the element that shifted into slot i is
						// also checked.
						i--;
					}
				}
			}
		}
	}
}
