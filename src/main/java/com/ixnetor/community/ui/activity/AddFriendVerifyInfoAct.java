/*
 * Sends a friend request to the uid passed in as an extra, with a reason the user may edit. The
 * input starts filled with a default text. On send, a request to oneself is refused locally and a
 * blank reason is replaced by the default. The server's answer either closes the screen with a
 * success toast or shows its detail.
 */
package com.ixnetor.community.ui.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.view.YZTitleBar;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UserSession;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 填写验证信息后申请加uid为好友
 */
@EActivity(R.layout.activity_add_friend_verify)
public class AddFriendVerifyInfoAct extends BaseActivity {

	public static final String ADD_FRIEND_FLAG = "add_friend_flag";

	@ViewById(R.id.yzTitleBar)
	YZTitleBar yzTitleBar;
	@ViewById(R.id.et_verify_reason)
	EditText reasonInput;

	/**
	 * The target of the request, filled from the launching intent's extra; ContactsActivity sets
	 * it through the builder's uid call.
	 */
	@Extra
	String uid;

	@AfterViews
	void initViews() {
		((TextView) yzTitleBar.getTitleView()).setText(R.string.chat_add_friend);
		reasonInput.setText(getString(R.string.apply_to_add_you_as_friends));
	}

	@Click(R.id.btn_verify_send)
	void clickSend() {
		if (UserSession.isCurrentUid(uid)) {
			ToastUtils.showToast(getString(R.string.unable_add_oneself_friend));
			return;
		}
		String reason = reasonInput.getText().toString();
		// A blank reason is swapped for the same default text the input started with.
		if (TextHelper.isBlank(reason)) {
			reason = getString(R.string.apply_to_add_you_as_friends);
		}
		ApiRequests.sendFriendApply(uid, "", reason, new MainThreadCallback<ServerResult>() {
			@Override
			public void mainThreadOnSuccess(ServerResult result) {
				// Both callbacks run on the main thread, so the toast and finish are called
				// directly; only an accepted request closes the screen.
				if (result.httpRequestSuccess()) {
					ToastUtils.showToast(getString(R.string.request_add_friend_succeed));
					finish();
				} else {
					result.toastDetail();
				}
			}

			@Override
			public void mainThreadOnFail() {
				ToastUtils.showNetworkError();
			}
		});
	}
}
