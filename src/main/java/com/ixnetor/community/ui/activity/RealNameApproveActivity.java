package com.ixnetor.community.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.approve.LiveApproveInfoObject;
import com.ixnetor.community.entity.eventbus.RealNameApproveEvent;
import com.ixnetor.community.ui.fragment.RealNameApproveAlipayFragment_;
import com.ixnetor.community.ui.fragment.RealNameApproveSubmitInfoFragment;
import com.ixnetor.community.ui.fragment.RealNameApproveSuccessFragment;
import com.ixnetor.community.ui.fragment.RealNameApproveUploadIdPhotoFragment_;

/**
 * Real-name approval, one step at a time: submit name, ID number and phone; then approve through
 * Alipay or Zhima, or by hand with three ID photos; then the result. The steps' fragments post
 * RealNameApproveEvent to move on: 221 info submitted (or back from the photos), 222 Alipay
 * approved, 223 photos uploaded, 224 approve by hand, 225 back to the info step. A review already
 * under way (approve state 2) opens on the result.
 */
public class RealNameApproveActivity extends BaseActivity {

	private Fragment current;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		container.setId(R.id.fl_real_name_approve_container);
		setContentView(container);
		registerEventBus();
		Fragment restored = savedInstanceState == null ? null
				: getSupportFragmentManager().findFragmentById(R.id.fl_real_name_approve_container);
		if (restored != null) {
			current = restored;
		} else if (LiveApproveInfoObject.getInstance().getApproveState() == 2) {
			showStep(new RealNameApproveSuccessFragment());
		} else {
			showStep(new RealNameApproveSubmitInfoFragment());
		}
	}

	public void onEventMainThread(RealNameApproveEvent event) {
		Fragment next = stepFor(event.getCurrentState());
		if (next != null) {
			showStep(next);
		}
	}

	/** The step shown for an event, or null for an event that moves nowhere. */
	static Fragment stepFor(int state) {
		switch (state) {
			case RealNameApproveEvent.REAL_NAME_APPROVE_SUBMIT_INFO_SUCCEED:
				return new RealNameApproveAlipayFragment_();
			case RealNameApproveEvent.REAL_NAME_APPROVE_ALIPAY_SUCCEED:
			case RealNameApproveEvent.REAL_NAME_UPLOAD_ID_CARD_PHOTO_SUCCEED:
				return new RealNameApproveSuccessFragment();
			case RealNameApproveEvent.START_REAL_NAME_APPROVE_HANDMADE:
				return new RealNameApproveUploadIdPhotoFragment_();
			case RealNameApproveEvent.REAL_NAME_APPROVE_BACK_SUBMIT_VERIFY_INFO:
				return new RealNameApproveSubmitInfoFragment();
			default:
				return null;
		}
	}

	private void showStep(Fragment fragment) {
		if (isFinishing()) {
			return;
		}
		current = fragment;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_real_name_approve_container, fragment)
				.commitAllowingStateLoss();
	}

	public Fragment getCurrentStep() {
		return current;
	}

	@Override
	protected void onDestroy() {
		unregisterEventBus();
		super.onDestroy();
	}
}
