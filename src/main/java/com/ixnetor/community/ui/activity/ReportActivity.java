/*
 * Lets the user report another user, named by the uid extra: the checked radio button gives the
 * reason, gallery pictures are collected, and both go out in one request. Two lists are kept in
 * step. bitmaps feeds the grid and, in this code, always ends with the add tile; picturePaths
 * holds only the chosen file paths, in the same order. initViews must run before a picture result
 * arrives, because onPicturePicked uses picAdapter and expects the add tile to be in bitmaps
 * already.
 */
package com.ixnetor.community.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.adapter.ReportPicAdapter;
import com.ixnetor.community.util.BitmapUtil;
import com.ixnetor.community.util.ScreenUtils;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports a user (/user/userexpose.html): one reason is chosen, pictures from the gallery may be
 * added (the last grid cell adds one), and the report is sent with them.
 */
@EActivity(R.layout.activity_report)
public class ReportActivity extends BaseActivity {

	/**
	 * Request code that routes the gallery result back to onPicturePicked.
	 */
	static final int REQUEST_PICK_PICTURE = 1;

	@Extra
	String title;
	@Extra
	int uid;

	@ViewById
	TextView tv_report_title;
	@ViewById
	RadioGroup rg_report_reason;
	@ViewById
	GridView gv_report_pics;

	/**
	 * Grid contents. The last element is the add tile, so the number of picked pictures is size()
	 * - 1.
	 */
	private final List<Bitmap> bitmaps = new ArrayList<>();
	/**
	 * File paths of the picked pictures, where index i matches bitmaps index i. These paths, not
	 * the bitmaps, are what gets uploaded.
	 */
	private final List<String> picturePaths = new ArrayList<>();
	private ReportPicAdapter picAdapter;

	@AfterViews
	void initViews() {
		tv_report_title.setText(title);
		// Each cell is a quarter of the screen width, so a 1080 px wide screen gives 270 x 270 px,
		// and the add icon is drawn at cell size.
		int cell = ScreenUtils.getScreenWidth(this) / 4;
		bitmaps.add(BitmapUtil.drawableToBitmap(ContextCompat.getDrawable(this, R.drawable.icon_take_photo), cell, cell, Bitmap.Config.ARGB_8888));
		picAdapter = new ReportPicAdapter(bitmaps, this);
		// Tapping the add tile opens the system image picker, and the result comes back under
		// REQUEST_PICK_PICTURE.
		picAdapter.setAddClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_PICK_PICTURE);
			}
		});
		gv_report_pics.setAdapter(picAdapter);
	}

	@OnActivityResult(REQUEST_PICK_PICTURE)
	void onPicturePicked(int resultCode, Intent data) {
		// A cancelled pick or an empty result leaves both lists untouched.
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		String path = BitmapUtil.getPathFromUri(this, data.getData());
		// If no file path can be resolved for the chosen URI, the picture is dropped, so the two
		// lists stay in step.
		if (TextHelper.isBlank(path)) {
			return;
		}
		// Pictures are decoded sampled to the same cell size as the add tile.
		int cell = ScreenUtils.getScreenWidth(this) / 4;
		// The path is appended at the end while the bitmap goes in at size() - 1, which keeps both
		// at the same index. For example, [add] becomes [p1, add] with paths [p1], and with two
		// pictures the third bitmap goes in at index 2.
		picturePaths.add(path);
		// The new picture goes before the add cell, which stays last.
		bitmaps.add(bitmaps.size() - 1, BitmapUtil.decodeSampledBitmap(path, cell, cell));
		// The grid reads bitmaps directly, so it has to be told that the list changed.
		picAdapter.notifyDataSetChanged();
	}

	@Click(R.id.iv_report_back)
	void onBackClick() {
		finish();
	}

	@Click(R.id.btn_report_submit)
	void onSubmitClick() {
		// getCheckedRadioButtonId returns -1 when no reason is selected, and then nothing is sent.
		int checkedId = rg_report_reason.getCheckedRadioButtonId();
		if (checkedId == -1) {
			ToastUtils.showToast(this, R.string.report_choose_reason);
			return;
		}
		// The reason sent is the button's displayed label text, not its id.
		String reason = ((RadioButton) findViewById(checkedId)).getText().toString();
		// With no pictures this is an empty array, and the report is sent without images.
		String[] paths = picturePaths.toArray(new String[picturePaths.size()]);
		addRequest(ApiRequests.reportUserWithImages(uid, reason, paths, new MainThreadCallback<ServerResult>() {
			@Override
			public void mainThreadOnSuccess(ServerResult result) {
				// The screen closes only when the server reports success; otherwise it stays open
				// with the reason and pictures kept.
				if (result.httpRequestSuccess()) {
					ToastUtils.showToast(ReportActivity.this, R.string.report_success);
					finish();
				} else {
					result.toastDetail();
				}
			}

			@Override
			public void mainThreadOnFail() {
				// A failed request shows a generic network error and leaves the page open.
				ToastUtils.showNetworkError();
			}
		}));
	}
}
