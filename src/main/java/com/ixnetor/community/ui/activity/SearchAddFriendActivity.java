/*
 * Hosts a SearchAddFriendView built in code as the whole screen. It wires the view's finish clicks
 * to close the screen, and its search requests to the friend-search API.
 */
package com.ixnetor.community.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.ixnetor.community.R;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.HttpCallback;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.ui.view.SearchAddFriendView;

/**
 * 查找好友
 * 
 */
public class SearchAddFriendActivity extends BaseActivity {

	private SearchAddFriendView addFriendView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view must exist before the two methods below attach their listeners to it.
		initView();
		initEnter();
		initLoadData();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		addFriendView = new SearchAddFriendView(context);
		setContentView(addFriendView);
	}

	/**
	 * 设置界面操作
	 */
	private void initEnter() {
		addFriendView.setOnFinishClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.yztv_add_friend_hint:
					// Only a hint view tagged 1 closes with result code 1002; other tag values
					// leave the screen open.
					if ((Integer) v.getTag() == 1) {
						setResult(1002);
						finish();
					}
					break;
				case R.id.btn_cancel_search:
					finish();
					break;

				}
			}
		});
	}

	private void initLoadData() {
		addFriendView.setGoSearchAddFriend(new SearchAddFriendView.SearchRequester() {
			@SuppressWarnings("rawtypes")
			@Override
			public void requestSearch(String keyWord, int startIndex, int countryCode, HttpCallback httpCallBack) {
				// The view's startIndex is shifted by one, so index 0 requests 1 from the API.
				ApiRequests.searchAddFriend(keyWord, startIndex+1, countryCode, httpCallBack);
			}
		});
	}

}
