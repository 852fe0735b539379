/*
 * Entry screen for adding a friend. After binding it only titles the bar, and each of its two rows
 * starts another screen: the search row opens SearchAddFriendActivity with a plain Intent, and the
 * contacts row opens ContactsActivity through the ContactsActivity_ intent builder.
 */
package com.ixnetor.community.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.ui.view.YZTitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 添加好友: 搜索用户或从手机通讯录添加
 */
@EActivity(R.layout.activity_add_friend)
public class AddFriendActivity extends BaseActivity {

	@ViewById(R.id.yzTitleBar)
	YZTitleBar yzTitleBar;

	@AfterViews
	void initViews() {
		((TextView) yzTitleBar.getTitleView()).setText(R.string.chat_add_friend);
	}

	@Click(R.id.tv_add_friend_search)
	void clickSearch() {
		startActivity(new Intent(this, SearchAddFriendActivity.class));
	}

	@Click(R.id.tv_add_friend_contacts)
	void clickContacts() {
		ContactsActivity_.intent(this).start();
	}
}
