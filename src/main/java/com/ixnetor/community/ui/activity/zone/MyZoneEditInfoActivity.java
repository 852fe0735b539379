/*
 * initViews fills the fields from the signed-in user and keeps those values as a baseline. Saving
 * runs a chain: the profile request, then the sex request only if the radio choice differs from
 * the baseline, then a user sync, then the change events and finish. Any failed step shows a toast
 * and stops the chain, leaving the screen open. Change detection compares the trimmed field values
 * with the baseline taken when the screen opened.
 */
package com.ixnetor.community.ui.activity.zone;

import android.widget.EditText;
import android.widget.RadioButton;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.EditInfoBean;
import com.ixnetor.community.entity.eventbus.EditInfoEvent;
import com.ixnetor.community.entity.netbean.SyncMeResp;
import com.ixnetor.community.helper.UserSyncHelper;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UserSession;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import de.greenrobot.event.EventBus;

/**
 * Edits the signed-in user's nickname, birthday (yyyy-MM-dd), city and sex. Saving sends the
 * profile (/user/upuserinfo.html) and a changed sex (/user/upsex.html), syncs the user again and
 * posts an EditInfoEvent for each changed item: 201 nickname, 202 age, 203 city, 206 sex.
 */
@EActivity(R.layout.activity_my_zone_edit_info)
public class MyZoneEditInfoActivity extends BaseActivity {

	@ViewById
	EditText et_edit_nickname;
	@ViewById
	EditText et_edit_birth;
	@ViewById
	EditText et_edit_city;
	@ViewById
	RadioButton rb_edit_sex_man;
	@ViewById
	RadioButton rb_edit_sex_woman;

	/**
	 * Snapshot from initViews; syncAndNotify compares against these to decide which events to
	 * post.
	 */
	private String oldNickname;
	private String oldBirth;
	private String oldCity;
	private int oldSex;

	@AfterViews
	void initViews() {
		SyncMeResp.UserEntity user = UserSession.getUser();
		oldNickname = user.nickname;
		oldBirth = user.birth;
		oldCity = user.addr;
		oldSex = user.sex;
		et_edit_nickname.setText(oldNickname);
		et_edit_birth.setText(oldBirth);
		et_edit_city.setText(oldCity);
		rb_edit_sex_man.setChecked(oldSex == 1);
		// Any stored value other than 1 shows as woman, so exactly one button is checked.
		rb_edit_sex_woman.setChecked(oldSex != 1);
	}

	@Click(R.id.iv_edit_info_back)
	void onBackClick() {
		finish();
	}

	@Click(R.id.btn_edit_info_save)
	void onSaveClick() {
		final String nickname = et_edit_nickname.getText().toString().trim();
		final String birth = et_edit_birth.getText().toString().trim();
		final String city = et_edit_city.getText().toString().trim();
		// Encodes the radio choice as 1 for man and 0 otherwise.
		final int sex = rb_edit_sex_man.isChecked() ? 1 : 0;
		// Only the nickname is required; an empty birthday or city is sent as an empty string.
		if (TextHelper.isBlank(nickname)) {
			ToastUtils.showToast(this, R.string.edit_info_nickname_empty);
			return;
		}
		// The profile request carries city, birth and nickname; sex goes in a separate request
		// afterwards.
		addRequest(ApiRequests.editUserInfo(city, birth, nickname, null, new MainThreadCallback<EditInfoBean>() {
			@Override
			public void mainThreadOnSuccess(EditInfoBean result) {
				if (!result.httpRequestSuccess()) {
					result.toastDetail();
				} else if (sex != oldSex) {
					addRequest(ApiRequests.changeSex(UserSession.getCurrentUidInt(), sex, new MainThreadCallback<EditInfoBean>() {
						@Override
						public void mainThreadOnSuccess(EditInfoBean sexResult) {
							if (sexResult.httpRequestSuccess()) {
								syncAndNotify(nickname, birth, city, sex);
							} else {
								sexResult.toastDetail();
							}
						}

						@Override
						public void mainThreadOnFail() {
							ToastUtils.showNetworkError();
						}
					}));
				} else {
					syncAndNotify(nickname, birth, city, sex);
				}
			}

			@Override
			public void mainThreadOnFail() {
				ToastUtils.showNetworkError();
			}
		}));
	}

	/**
	 * Runs only after every server update was accepted. Events are posted only when the sync
	 * itself succeeds, and onError keeps the screen open with the message.
	 */
	private void syncAndNotify(final String nickname, final String birth, final String city, final int sex) {
		UserSyncHelper.syncMe(new UserSyncHelper.MeSyncCallback() {
			@Override
			public void onSuccess(SyncMeResp.UserEntity user) {
				EventBus bus = EventBus.getDefault();
				// A null snapshot never equals the trimmed text, so the nickname event is posted
				// in that case.
				if (!nickname.equals(oldNickname)) {
					bus.post(new EditInfoEvent(201));
				}
				// A null snapshot counts as empty. For example, an unset birthday with the field
				// left empty posts no 202.
				if (!birth.equals(oldBirth == null ? "" : oldBirth)) {
					bus.post(new EditInfoEvent(202));
				}
				if (!city.equals(oldCity == null ? "" : oldCity)) {
					bus.post(new EditInfoEvent(203));
				}
				if (sex != oldSex) {
					bus.post(new EditInfoEvent(206));
				}
				// Closes only after the sync succeeds and the events are posted.
				finish();
			}

			@Override
			public void onError(int code, String msg) {
				ToastUtils.showToast(msg);
			}
		});
	}
}
