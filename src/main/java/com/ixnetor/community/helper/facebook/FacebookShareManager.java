/*
 * Wraps the Facebook share dialog for links and photos behind one enum singleton. Each share opens
 * a ShareDialog and registers the same callback on the single shared CallbackManager. That
 * callback turns success into onSuccess, and turns cancel and error into onFailure with a
 * localized message. Results reach the callback only when the host activity forwards
 * onActivityResult to getCallbackManager().
 */
package com.ixnetor.community.helper.facebook;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.share.ShareInfo;
import com.ixnetor.community.util.UserSession;

public enum FacebookShareManager {
    INSTANCES;
    /**
     * Optional; while it is null, share results are dropped. Only one listener is held, so the
     * last setter receives every later result.
     */
    private FacebookShareListener faceBookShareListener;

    /**
     * Created once with the enum constant and shared by every dialog this class opens.
     */
    private CallbackManager callbackManager = CallbackManager.Factory.create();
    private FacebookCallback<Sharer.Result> facebookCallback = new FacebookCallback<Sharer.Result>() {

        @Override
        public void onSuccess(Sharer.Result result) {
            if (faceBookShareListener != null) {
                faceBookShareListener.onSuccess();
            }
        }

        @Override
        public void onCancel() {
            if (faceBookShareListener != null) {
                faceBookShareListener.onFailure(YzApplication.context.getString(R.string.share_cancel));
            }
        }

        @Override
        public void onError(FacebookException error) {
            if (faceBookShareListener != null) {
                faceBookShareListener.onFailure(YzApplication.context.getString(R.string.share_fail));
            }
        }
    };

    public void setShareListener(FacebookShareListener facebookShareListener) {
        this.faceBookShareListener = facebookShareListener;
    }

    public void shareLink(ShareInfo shareInfo, FragmentActivity activity, String activityUrl) {
        ShareDialog shareDialog = new ShareDialog(activity);
        // Appends a face query parameter taken from the current user's face field; for example a
        // URL ending in p?id=7 with face 3 becomes p?id=7&face=3.
        ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(shareInfo.getUrl()).buildUpon().appendQueryParameter("face", String.valueOf(UserSession.getUser().face)).build()).build();
        shareDialog.show(content);
        shareDialog.registerCallback(callbackManager, facebookCallback);
    }



    /**
     * Host activities pass their onActivityResult data to this manager so share results reach the
     * shared callback.
     */
    public CallbackManager getCallbackManager() {
        return callbackManager;
    }


    public void sharePhoto(ShareInfo shareInfo, FragmentActivity activity, String imgUrl) {
        final ShareDialog shareDialog = new ShareDialog(activity);
        // The bitmap loads asynchronously and the dialog opens only once it is ready, so a failed
        // load shows no dialog and reports nothing to the listener.
        Glide.with(activity).load(imgUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                SharePhoto photo = new SharePhoto.Builder().setBitmap(resource).build();
                SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder().addPhoto(photo).build();
                shareDialog.show(sharePhotoContent);
                shareDialog.registerCallback(callbackManager, facebookCallback);
            }
        });

    }
}
