/*
 * The save click trims the text field and sends it together with the friend's userId. Local data
 * is updated, the event is posted and the screen closes only when the server reports success. A
 * server-side failure shows the response's detail message and a network failure shows a toast;
 * both leave the screen open so the save can be retried.
 */
package com.ixnetor.community.ui.activity.zone;

import android.widget.EditText;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.entity.eventbus.ChangeFriendEvent;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.util.FriendDataManager;
import com.ixnetor.community.util.ToastUtils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import de.greenrobot.event.EventBus;

/**
 * Sets the remark name of a friend (/friend/upmarkname.html). On success the local friend data and
 * recent chats take the new name, and ChangeFriendEvent 501 carries it to the chat and zone screens.
 */
@EActivity(R.layout.activity_edit_acquaintance)
public class EditAcquaintanceOrGroupActivity extends BaseActivity {

	/**
	 * Filled from the "userId" intent extra by the subclass before onCreate; stays null when the
	 * extra is absent.
	 */
	@Extra
	String userId;

	@ViewById
	EditText et_edit_remark_name;

	@Click(R.id.iv_edit_remark_back)
	void onBackClick() {
		finish();
	}

	@Click(R.id.btn_edit_remark_save)
	void onSaveClick() {
		// Only trimmed, not checked, so an empty or blank field is sent as an empty name.
		final String remarkName = et_edit_remark_name.getText().toString().trim();
		addRequest(ApiRequests.setFriendMarkName(userId, remarkName, new MainThreadCallback<ServerResult>() {
			@Override
			public void mainThreadOnSuccess(ServerResult result) {
				if (result.httpRequestSuccess()) {
					// Local data changes only after the server has accepted the name, so a
					// rejected save leaves it as it was.
					FriendDataManager.getInstance().updateRemarkName(userId, remarkName);
					EventBus.getDefault().post(new ChangeFriendEvent(501, remarkName));
					finish();
				} else {
					result.toastDetail();
				}
			}

			@Override
			public void mainThreadOnFail() {
				ToastUtils.showNetworkError();
			}
		}));
	}
}
