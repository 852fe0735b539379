package com.ixnetor.community.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.util.DirectoryUtil;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;

import java.io.File;

/**
 * Takes one photo with the camera into the app's temporary picture directory and hands its path
 * back as the extra "RESULT" with result code 100. isFrontCamera asks the camera for the front
 * lens; needCrop and screenWidth come from callers that crop or scale the photo themselves.
 */
@EActivity
public class TakePhotoActivity extends BaseActivity {

	public static final int RESULT_PHOTO_TAKEN = 100;
	static final int REQUEST_CAPTURE = 1;

	@Extra
	boolean needCrop;
	@Extra
	boolean isFrontCamera;
	@Extra
	int screenWidth;

	private String photoPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photoPath");
			return;
		}
		photoPath = DirectoryUtil.getPubDir(DirectoryUtil.PubDirType.PUB_DIR_TYPE_PIC_TEMP) + File.separator
				+ System.currentTimeMillis() + ".jpeg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file:" + photoPath));
		if (isFrontCamera) {
			intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
		}
		startActivityForResult(intent, REQUEST_CAPTURE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
	}

	@OnActivityResult(REQUEST_CAPTURE)
	void onPhotoTaken(int resultCode) {
		if (resultCode == RESULT_OK && new File(photoPath).exists()) {
			setResult(RESULT_PHOTO_TAKEN, new Intent().putExtra("RESULT", photoPath));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
