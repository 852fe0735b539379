/*
 * Manages the current user's own zone pictures: it loads the home page, compresses and uploads an
 * image, and offers camera or gallery as the image source. It also shows a per-picture menu to set
 * a picture as the avatar or delete it. One dialog field is shared by all these flows: each menu
 * or loading dialog overwrites it, and handlers and network callbacks dismiss whatever it holds
 * when they run. A loading dialog must therefore be assigned before its request is sent. Page data
 * goes to ZoneDataView, and upload and menu results go through the PictureActions callbacks.
 */
package com.ixnetor.community.ui.view.zone.presenter;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.ApiUrls;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.base.BaseEntity.*;
import com.ixnetor.community.util.BitmapUtil;
import com.ixnetor.community.util.DialogUtils;
import com.ixnetor.community.util.ScreenUtils;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.entity.zone.MyZoneHamePageDataEntity;
import com.ixnetor.community.entity.zone.ZoneUpLoadPicEntity;
import com.ixnetor.community.ui.activity.TakePhotoActivity_;
import com.ixnetor.community.ui.view.LoadingDialog;
import com.ixnetor.community.ui.view.zone.contract.ZoneDataView;

import java.io.File;

public class PicturePresenter implements PictureActions {

    private ZoneDataView view;
    private BaseActivity activity;

    /**
     * Holds whichever chooser, menu or loading dialog was shown last.
     */
    private LoadingDialog dialog;
    /**
     * 图片后缀
     */
    private final String thumbSuffix = "_mini";
    private final int    thumbSize   = 20;

    public PicturePresenter(ZoneDataView view, Context context) {
        this.view = view;
        activity = (BaseActivity) context;
    }


    public void loadHomePage(Context context, final LoadCallback callback) {
        ApiRequests.getMyZoneHomePage(new MainThreadCallback<MyZoneHamePageDataEntity>() {
            @Override
            public void mainThreadOnSuccess(MyZoneHamePageDataEntity result) {
                onHomePageLoaded(result);
            }

            // onLoaded fires on any server reply, before the success check. A network failure
            // calls onLoadFailed and shows a network-error toast instead.
            void onHomePageLoaded(MyZoneHamePageDataEntity result) {
                callback.onLoaded();
                if (result.httpRequestSuccess()) {
                    view.onZoneDataLoaded(result);
                } else {
                    result.toastDetail();
                }
            }

            @Override
            public void mainThreadOnFail() {
                callback.onLoadFailed();
                ToastUtils.showNetworkError();
            }
        });
    }

    /**
     * 压缩图片
     */
    private String compressPicture(File source) {
        // Returns null when the source file is missing or compression throws, and uploadPicture
        // treats null as an upload failure. After a successful compression the original file is
        // deleted, so the caller must not reuse that path.
        String compressPath = null;
        if (source.exists()) {
            try {
                compressPath = BitmapUtil.compressImage(source, thumbSize);
                if (source.exists()) {
                    source.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return compressPath;
    }

    /**
     * With compression on, the upload sends a compressed copy and the original file is gone;
     * otherwise path itself is uploaded. A null path stops here with a failure toast and sends no
     * request.
     */
    public void uploadPicture(String path, boolean isNeedCompress, final PicturePathCallback callback) {
        final String filePaths;
        if (isNeedCompress) {
            filePaths = compressPicture(new File(path));
        } else {
            filePaths = path;
        }
        if (filePaths == null) {
            Toast.makeText(activity, R.string.picture_upload_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        MainThreadCallback<ZoneUpLoadPicEntity> updateCallback = new MainThreadCallback<ZoneUpLoadPicEntity>() {
            @Override
            public void mainThreadOnSuccess(ZoneUpLoadPicEntity result) {
                onUploadResult(result);
            }

            // On success the loading dialog closes, the server path is passed on, and the uploaded
            // local file is deleted. A server rejection closes the loading dialog and the
            // activity's custom dialog, and the file is left in place.
            void onUploadResult(ZoneUpLoadPicEntity result) {
                if (result.httpRequestSuccess()) {
                    dialog.dismiss();
                    callback.onUploaded(result.getPath());
                    File file = new File(argu1);
                    if (file.exists()) {
                        file.delete();
                    }
                } else {
                    dialog.dismiss();
                    activity.dismissCustomDialog();
                }
            }

            @Override
            public void mainThreadOnFail() {
                dialog.dismiss();
                Toast.makeText(activity, R.string.picture_upload_fail, Toast.LENGTH_SHORT).show();
                File file = new File(argu1);
                if (file.exists()) {
                    file.delete();
                }
            }
        };
        //上传结束后删除该文件
        updateCallback.argu1 = filePaths;
        // argu1 is set before the request so both callback branches can find the file to delete.
        // The loading dialog is assigned before sending, so the callbacks dismiss it and not an
        // older dialog.
        dialog = DialogUtils.showLoadingDialog(activity, activity.getResources().getString(R.string.loading_pic));
        ApiRequests.uploadZonePic(new String[]{filePaths}, updateCallback);
    }


    /**
     * Picked images return to the fragment's onActivityResult, not to this presenter. The camera
     * uses request code 16 and the gallery 17, so the receiving code must check the same numbers.
     */
    public void showPictureChooser(final Fragment fragment) {
        OnClickListener photoClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {//开启相机拍照
                dialog.dismiss();
                // The camera screen is asked for an uncropped photo and given the screen width.
                TakePhotoActivity_.intent(fragment).needCrop(false).screenWidth(ScreenUtils.getScreenWidth(activity)).startForResult(16);
            }
        };
        OnClickListener localPhotoClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/*");
                fragment.startActivityForResult(photoPickerIntent, 17);
            }
        };
        dialog = DialogUtils.showEditPhotoDialog((FragmentActivity) activity, YzApplication.context.getString(R.string.uploading_picture), YzApplication.context.getString(R.string.photo_graph), YzApplication.context.getString(R.string.select_picture),
                photoClickListener, localPhotoClickListener);
    }

    /**
     * position is only echoed back to the callback so the caller can update the item that was
     * tapped. url is sent to the server with ApiUrls.baseHost removed.
     */
    public void showPictureMenu(final int position, final String url, final PictureMenuCallback callback) {
        //设置成头像
        OnClickListener setHeaderListeners = new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MainThreadCallback<ServerResult> ravatarCallback = new MainThreadCallback<ServerResult>() {
                    @Override
                    public void mainThreadOnSuccess(ServerResult result) {
                        onHeaderResult(result);
                    }

                    // By now dialog holds the loading dialog assigned just before the request,
                    // since the menu dialog was already dismissed.
                    void onHeaderResult(ServerResult result) {
                        dialog.dismiss();
                        if (result.httpRequestSuccess()) {
                            callback.onHeaderSet(position);
                        } else {
                            result.toastDetail();
                        }
                    }

                    @Override
                    public void mainThreadOnFail() {
                        dialog.dismiss();
                        ToastUtils.showToast(YzApplication.context.getString(R.string.set_header_fail));
                    }
                };
                dialog = DialogUtils.showLoadingDialog(activity, YzApplication.context.getString(R.string.be_beging_setting_head));
                // Example: a url of baseHost followed by /pic/a.jpg is sent as /pic/a.jpg. replace
                // removes every occurrence, and a url without the host is sent unchanged.
                ApiRequests.uploadResource(url.replace(ApiUrls.baseHost, ""), ravatarCallback);

            }
        };
        //删除相册照片
        OnClickListener delListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MainThreadCallback<ServerResult> deleteCallback = new MainThreadCallback<ServerResult>() {
                    @Override
                    public void mainThreadOnSuccess(ServerResult result) {
                        onDeleteResult(result);
                    }

                    void onDeleteResult(ServerResult result) {
                        dialog.dismiss();
                        if (result.httpRequestSuccess()) {
                            callback.onPictureDeleted(position);
                        } else {
                            result.toastDetail();
                        }
                    }

                    @Override
                    public void mainThreadOnFail() {
                        dialog.dismiss();
                        ToastUtils.showToast(YzApplication.context.getString(R.string.picture_delete_fail));
                    }
                };
                // Same order as setting the avatar: close the menu, show the loading dialog, then
                // send the stripped path.
                dialog = DialogUtils.showLoadingDialog(activity, YzApplication.context.getString(R.string.be_beging_delete_picture));
                ApiRequests.confirmResource(url.replace(ApiUrls.baseHost, ""), deleteCallback);
            }
        };


        // Assigned last, so the menu dialog is the one both listeners dismiss first.
        dialog = DialogUtils.showEditPhotoDialog((FragmentActivity) activity, YzApplication.context.getString(R.string.picture_operation), YzApplication.context.getString(R.string.setting_head), YzApplication.context.getString(R.string.delete_picture), setHeaderListeners, delListener);
    }
}
