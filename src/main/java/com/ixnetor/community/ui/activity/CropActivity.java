/*
 * Takes an image uri from the launching intent, decodes it, crops and scales it at once and shows
 * the result. Confirming writes it to disk and returns the path; cancelling finishes without a
 * result. Any failure to read the uri or decode the image ends the screen with a toast before
 * anything is shown.
 */
package com.ixnetor.community.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.util.DirectoryUtil;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.ToastUtils;

import java.io.InputStream;

/**
 * Crops a picked or taken photo to the square avatar: the centre square, scaled to AVATAR_SIZE,
 * saved as a JPEG in the temporary picture folder. The result carries its path as
 * "crop_image_path".
 */
public class CropActivity extends BaseActivity {
    static final String EXTRA_IMAGE_URI = "extra_image_uri";
    /**
     * Side length in pixels of the square output, whatever the source size.
     */
    static final int AVATAR_SIZE = 320;

    /**
     * Kept from onCreate until confirm, so the saved file is the bitmap shown in the preview.
     */
    private Bitmap cropped;

    public static void startCrop(Uri uri, Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CropActivity.class);
        intent.putExtra(EXTRA_IMAGE_URI, uri);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        Uri uri = getIntent().getParcelableExtra(EXTRA_IMAGE_URI);
        // A missing uri and a failed decode both end in null here. The screen then finishes
        // without setResult, so the caller sees RESULT_CANCELED.
        cropped = uri == null ? null : cropSquare(decode(uri), AVATAR_SIZE);
        if (cropped == null) {
            ToastUtils.showToast(getString(R.string.analysis_picture_fail));
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_crop_preview)).setImageBitmap(cropped);
        findViewById(R.id.btn_crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_crop_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file name carries the current time in milliseconds, so crops saved in
                // different milliseconds get different files.
                String path = DirectoryUtil.saveBitmap(DirectoryUtil.PubDirType.PUB_DIR_TYPE_PIC_TEMP,
                        "crop_" + System.currentTimeMillis() + ".jpeg", cropped, 90);
                // If saving fails the screen stays open, so the user can confirm again or cancel.
                if (path == null) {
                    ToastUtils.showToast(getString(R.string.analysis_picture_fail));
                    return;
                }
                Intent data = new Intent();
                data.putExtra("crop_image_path", path);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * A file path (with or without "file:") or a content uri.
     */
    private Bitmap decode(Uri uri) {
        try {
            // A uri with no scheme is treated as a plain path, as is a file uri; everything else
            // goes through the content resolver.
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                return BitmapFactory.decodeFile(uri.getPath());
            }
            InputStream in = getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                if (in != null) in.close();
            }
        } catch (Exception e) {
            // Any exception, such as a file that cannot be opened, is logged and turned into null.
            Logger.logError("crop decode: " + e);
            return null;
        }
    }

    /**
     * The centre square of the bitmap scaled to size x size; null for no bitmap.
     */
    static Bitmap cropSquare(Bitmap source, int size) {
        if (source == null) {
            return null;
        }
        // Example: an 800x600 source gives side 600 and offsets (100, 0), and the 600x600 square
        // is then scaled to 320x320. Odd margins round down, so an 801x600 source also starts at x
        // 100.
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        return Bitmap.createScaledBitmap(square, size, size, true);
    }
}
