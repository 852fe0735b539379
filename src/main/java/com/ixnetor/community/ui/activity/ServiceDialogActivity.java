/*
 * Shows a confirm dialog built from the title and content extras; pressing confirm logs the user
 * out and closes the activity. A new intent delivered to a running instance replaces its intent
 * and shows the dialog again.
 */
package com.ixnetor.community.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.util.LogoutHelper;
import com.ixnetor.community.util.DialogUtils;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class ServiceDialogActivity extends BaseActivity {

	@Extra
	protected String title;
	@Extra
	protected String content;

	private Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showDialog();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Sets the intent before showDialog so title and content come from the new intent.
		setIntent(intent);
		showDialog();

	}

	private void showDialog() {

		// Dismisses any earlier dialog so only one is showing at a time.
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = DialogUtils.showConfirmDialog(this, title, content, getString(R.string.confirm), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogoutHelper.logout(context);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog window from outliving the destroyed activity.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}

}
