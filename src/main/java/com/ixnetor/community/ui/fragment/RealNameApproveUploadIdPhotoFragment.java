/*
 * Collects three identity-card photos (front, reverse and hand-held), each either from the in-app
 * camera screen or from the gallery, and uploads them together with the person data held in the
 * LiveApproveInfoObject singleton. A click opens a source chooser, the chosen screen returns
 * through onActivityResult, and the image is compressed into a temporary file. That file's path is
 * stored in tempPaths and a preview is shown on the matching view. Each view's tag records whether
 * its photo is present, and submit is only sent when all three are set. Temporary files are
 * deleted after a successful upload and again whenever the view is destroyed.
 */
package com.ixnetor.community.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseFragment;
import com.ixnetor.community.entity.RealNameApproveEntity;
import com.ixnetor.community.entity.approve.LiveApproveInfoObject;
import com.ixnetor.community.entity.eventbus.RealNameApproveEvent;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.activity.TakePhotoActivity;
import com.ixnetor.community.ui.activity.TakePhotoActivity_;
import com.ixnetor.community.ui.view.LoadingDialog;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.ui.view.YzTextView;
import com.ixnetor.community.util.BitmapUtil;
import com.ixnetor.community.util.DialogUtils;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.ScreenUtils;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_real_name_approve_id_photo)
public class RealNameApproveUploadIdPhotoFragment extends BaseFragment {
    /**
     * The three photo views also hold state: a null tag means no photo has been chosen yet, and
     * showPreview sets a non-null tag once a photo is shown.
     */
    @ViewById(R.id.yziv_id_card_front)
    protected YzImageView frontImage;
    @ViewById(R.id.yziv_id_card_verso)
    protected YzImageView versoImage;
    @ViewById(R.id.yziv_id_card_hand)
    protected YzImageView handImage;
    @ViewById(R.id.yztv_approve_id_photo_submit)
    protected YzTextView submitView;
    /**
     * Holds whichever dialog is currently open: first the photo-source chooser from
     * showPhotoSourceDialog, then the upload progress dialog from submitApprove. Both chooser
     * listeners and both upload callbacks dismiss it through this field.
     */
    protected LoadingDialog loadingDialog;
    @ViewById(R.id.yziv_live_approve_back)
    protected YzImageView backView;

    /**
     * Passed as the quality argument to BitmapUtil.compressFile for both gallery and camera
     * images.
     */
    protected final int compressQuality = 20;
    private Context context;
    /**
     * Compressed file paths by slot: index 0 is the front, 1 the reverse and 2 the hand-held
     * photo. They are sent as they are to the upload and deleted later.
     */
    private String[] tempPaths = new String[3];

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resources and toasts go through this context, so validation and submit depend on it
        // having been set here.
        context = getActivity();
    }

    @AfterViews
    void afterViews() {
        // Clearing the tags resets the "photo chosen" state, so validatePhotos fails until all
        // three previews have been shown.
        frontImage.setTag(null);
        versoImage.setTag(null);
        handImage.setTag(null);
        // Retaining the instance keeps tempPaths and the other fields across a configuration
        // change of the host activity.
        setRetainInstance(true);
    }

    @Click({R.id.yziv_id_card_front, R.id.yziv_id_card_verso, R.id.yziv_id_card_hand, R.id.yztv_approve_id_photo_submit, R.id.yziv_live_approve_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yziv_id_card_front:
                showPhotoSourceDialog(frontImage);
                break;
            case R.id.yziv_id_card_verso:
                showPhotoSourceDialog(versoImage);
                break;
            case R.id.yziv_id_card_hand:
                showPhotoSourceDialog(handImage);
                break;
            case R.id.yztv_approve_id_photo_submit:
                if (validatePhotos()) {
                    submitApprove();
                }
                break;
            case R.id.yziv_live_approve_back:
                // The back button only posts an event with code 221 for the host to handle; this
                // fragment does no navigation of its own.
                EventBus.getDefault().post(new RealNameApproveEvent(221));
                break;
        }
    }

    private boolean validatePhotos() {
        boolean result = true;
        // Only the tags are checked, not tempPaths. For example, with front and hand-held chosen
        // but not the reverse, a toast appears and submit is skipped.
        if (frontImage.getTag() == null || versoImage.getTag() == null || handImage.getTag() == null) {
            result = false;
            ToastUtils.showToast(context.getResources().getString(R.string.real_name_input_upload_full_pic));
        }
        return result;
    }

    private void submitApprove() {
        String name = LiveApproveInfoObject.getInstance().getName();
        String phoneNumber = LiveApproveInfoObject.getInstance().getPhoneNumber();
        String idNumber = LiveApproveInfoObject.getInstance().getIdNumber();
        loadingDialog = DialogUtils.showLoadingDialog(context, context.getResources().getString(R.string.real_name_approve_loading_pic));
        MainThreadCallback callback = new MainThreadCallback() {
            @Override
            public void mainThreadOnSuccess(Object data) {
                RealNameApproveEntity entity = (RealNameApproveEntity) data;
                handleApproveResult(entity);
            }

            public void handleApproveResult(RealNameApproveEntity entity) {
                loadingDialog.dismiss();
                switch (entity.getCode()) {
                    // Code 1 is success: the temp files are removed, the shared approve state is
                    // set to 3, and a success event is posted. Any other code shows the entity's
                    // own detail toast and keeps the photos, so the user can submit again.
                    case 1:
                        deleteTempFiles(tempPaths);
                        LiveApproveInfoObject.getInstance().setApproveState(3);
                        EventBus.getDefault().post(new RealNameApproveEvent(RealNameApproveEvent.REAL_NAME_UPLOAD_ID_CARD_PHOTO_SUCCEED));
                        break;
                    default:
                        entity.toastDetail();
                        break;
                }
            }

            @Override
            public void mainThreadOnFail() {
                loadingDialog.dismiss();
                ToastUtils.showToast(context.getResources().getString(R.string.real_name_approve_infor_loading_fail));
            }
        };
        // The upload sends the three paths with the name, phone number and ID number read above
        // from LiveApproveInfoObject, so earlier steps must have filled that object.
        ApiRequests.uploadIdCardApprove(tempPaths, phoneNumber, name, idNumber, callback);
    }

    /**
     * Opens the camera/gallery chooser for one photo view, and the view's id picks the request
     * code. The camera uses 16, 17 and 18 and the gallery uses 19, 20 and 21 for front, reverse
     * and hand-held, and onActivityResult maps each code back to its slot.
     */
    private void showPhotoSourceDialog(final View anchorView) {
        View.OnClickListener takePhotoListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the chooser, which is held in loadingDialog at this point, before
                // launching the camera.
                loadingDialog.dismiss();
                if (anchorView.getId() == frontImage.getId()) {
                    // All three camera launches, the hand-held one included, pass
                    // isFrontCamera(false) together with the screen width.
                    TakePhotoActivity_.intent(RealNameApproveUploadIdPhotoFragment.this).isFrontCamera(false)
                            .screenWidth(ScreenUtils.getScreenWidth(activity)).startForResult(16);

                } else if (anchorView.getId() == versoImage.getId()) {
                    TakePhotoActivity_.intent(RealNameApproveUploadIdPhotoFragment.this).isFrontCamera(false)
                            .screenWidth(ScreenUtils.getScreenWidth(activity)).startForResult(17);

                } else if (anchorView.getId() == handImage.getId()) {
                    TakePhotoActivity_.intent(RealNameApproveUploadIdPhotoFragment.this).isFrontCamera(false)
                            .screenWidth(ScreenUtils.getScreenWidth(activity)).startForResult(18);
                }
            }
        };

        View.OnClickListener pickImageListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
                // Picks from the external image store, limited to image MIME types.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                if (anchorView.getId() == RealNameApproveUploadIdPhotoFragment.this.frontImage.getId()) {
                    startActivityForResult(intent, 19);
                } else if (anchorView.getId() == RealNameApproveUploadIdPhotoFragment.this.versoImage.getId()) {
                    startActivityForResult(intent, 20);
                } else if (anchorView.getId() == RealNameApproveUploadIdPhotoFragment.this.handImage.getId()) {
                    startActivityForResult(intent, 21);
                }
            }
        };
        loadingDialog = DialogUtils.showEditPhotoDialog((FragmentActivity) activity,context.getString(R.string.upload_photo),
                context.getString(R.string.photo_graph), context.getString(R.string.select_picture),takePhotoListener, pickImageListener);
    }

    /**
     * Dispatches first on the result code: RESULT_OK comes from the gallery pick, and
     * RESULT_PHOTO_TAKEN comes from TakePhotoActivity. Any other result, such as a cancel, is
     * ignored. The request code then chooses the slot; for example, a gallery pick for the reverse
     * returns 20, so the compressed path goes into tempPaths[1] and its preview is shown on
     * versoImage.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                String path = getPathFromIntent(data);
                // When resolving or compressing fails, the path is blank, so the slot and tag stay
                // unchanged and the photo still counts as missing.
                if (!TextHelper.isNotBlank(path)) {
                    break;
                }
                switch (requestCode) {
                    case 19:
                        tempPaths[0] = path;
                        showPreview(frontImage, path);
                        break;
                    case 20:
                        tempPaths[1] = path;
                        showPreview(versoImage, path);
                        break;
                    case 21:
                        tempPaths[2] = path;
                        showPreview(handImage, path);
                        break;
                }
                break;
            case TakePhotoActivity.RESULT_PHOTO_TAKEN:
                // The camera screen returns the captured file path in the "RESULT" extra.
                String picturepath = data.getStringExtra("RESULT");
                File mediaFile = new File(picturepath);
                path = getPathFromFile(mediaFile);
                if (!TextHelper.isNotBlank(path)) {
                    break;
                }
                switch (requestCode) {
                    case 16:
                        tempPaths[0] = path;
                        showPreview(frontImage, path);
                        break;
                    case 17:
                        tempPaths[1] = path;
                        showPreview(versoImage, path);
                        break;
                    case 18:
                        tempPaths[2] = path;
                        showPreview(handImage, path);
                        break;
                }
                break;
        }
    }

    /**
     * Resolves the picked Uri to a file path and compresses that file. If compression throws
     * FileNotFoundException, "" is returned instead.
     */
    private String getPathFromIntent(Intent data) {
        Uri picUri = data.getData();
        String path = BitmapUtil.getPathFromUri(activity, picUri);
        try {
            // Unlike the camera path, the picked gallery file is left in place; only the
            // compressed copy's path is kept, and that copy is what gets deleted later.
            path = BitmapUtil.compressFile(new File(path), compressQuality);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            path = "";
        }
        return path;
    }

    /**
     * Compresses a camera capture and returns the compressed path, deleting the capture
     * afterwards. It returns "" when the file does not exist or compression throws
     * FileNotFoundException, and the caller treats that as no photo taken.
     */
    private String getPathFromFile(File mediaFile) {
        String path = "";
        if (!mediaFile.exists()) {

        } else {
            try {
                path = BitmapUtil.compressFile(mediaFile, compressQuality);
                if (mediaFile.exists()) {
                    mediaFile.delete();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    /**
     * Deletes each non-blank path in the array whose file still exists and logs each deletion; a
     * null or empty array does nothing. Entries are not cleared, so a later call simply skips
     * files that are already gone.
     */
    private void deleteTempFiles(String[] tempPaths) {
        if (tempPaths == null || tempPaths.length == 0) {
            return;
        }
        for (int i = 0; i < tempPaths.length; i++) {
            String path = tempPaths[i];
            if (TextHelper.isNotBlank(path)) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                    Logger.logDebug("删除身份证临时图片文件：" + file.getAbsolutePath());
                }
            }
        }
    }

    private void showPreview(YzImageView anchorView, String path) {
        // The view's measured size is passed as the target display size; both values are 0 if the
        // view has not been laid out yet.
        int height = anchorView.getMeasuredHeight();
        int width = anchorView.getMeasuredWidth();
        ImageLoadHelper.displayImage("file://" + path, anchorView, width, height);
        Logger.logWithTag("ImageWidth", "height: " + height + "   width: " + width);
        // This non-null tag marks the slot as filled for validatePhotos.
        anchorView.setTag("hasSelectedPhoto");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Temp files are removed when the view goes away, which also covers the case where a
        // submit never succeeded.
        deleteTempFiles(tempPaths);
    }
}
