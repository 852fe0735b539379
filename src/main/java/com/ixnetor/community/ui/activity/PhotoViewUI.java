/*
 * Runs once the views are bound and tries three sources in turn: the local original, then the
 * local thumbnail, then the remote picture. It stops at the first source that gives an image, and
 * tapping the picture finishes the activity.
 */
package com.ixnetor.community.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.util.FileUtil;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.UiUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 查看聊天图片大图: 本地有原图时显示原图(按rotation旋转),否则显示服务器上的图片
 * fromType: 1 我发出的, 0 收到的
 */
@EActivity(R.layout.activity_photo_view)
public class PhotoViewUI extends BaseActivity {

	@ViewById(R.id.iv_photo_view)
	YzImageView photoView;

	@Extra
	String objKey;
	@Extra
	String objectPath;
	@Extra
	String thumbnailPath;
	@Extra
	int rotation;
	@Extra
	int fromType;

	@AfterViews
	void showPhoto() {
		// The original path wins over the thumbnail; when neither file exists, localPath is null
		// and only the remote branch can show anything.
		String localPath = FileUtil.fileExists(objectPath) ? objectPath
				: (FileUtil.fileExists(thumbnailPath) ? thumbnailPath : null);
		if (localPath != null) {
			Bitmap bitmap = BitmapFactory.decodeFile(localPath);
			if (bitmap != null && rotation != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(rotation);
				// A filtered copy turned about its centre; at 90 degrees a 400x300 bitmap comes
				// back 300x400.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
			if (bitmap != null) {
				photoView.setImageBitmap(bitmap);
				return;
			}
		}
		// Reached when no local file exists or decoding gave null; a blank objKey leaves the view
		// empty.
		if (TextHelper.isNotBlank(objKey)) {
			ImageLoadHelper.displayImage(UiUtils.resolvePicUrl(objKey), photoView, 1080, 1080);
		}
	}

	@Click(R.id.iv_photo_view)
	void clickPhoto() {
		finish();
	}
}
