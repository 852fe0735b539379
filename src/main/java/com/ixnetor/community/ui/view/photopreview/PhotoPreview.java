/*
 * A single full-screen photo page: it inflates a zoomable image with a hidden looping loading
 * spinner, loads a path or a photo entity's original path into the image, and forwards taps on the
 * image to a listener stored by setOnClickListener. The loading spinner is shown and hidden only
 * through setLoadingImagVisiable.
 */
package com.ixnetor.community.ui.view.photopreview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.photo.PhotoEntity;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.view.YzPhotoView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 大图预览单项
 */
public class PhotoPreview extends LinearLayout implements View.OnClickListener {

    private YzPhotoView contentView;

    private ImageView loadingView;
    private AnimationDrawable loadingAnimation;

    private OnClickListener clickListener;

    public PhotoPreview(Context context) {
        super(context);
        // Inflating with attachToRoot true makes this LinearLayout the parent of the layout's
        // views, so the findViewById calls below search this view.
        LayoutInflater.from(context).inflate(R.layout.view_photo_preview, this, true);

        loadingView = (ImageView) findViewById(R.id.img_loading);
        loadingView.setImageResource(R.drawable.button_load_white);
        // The cast needs button_load_white to be an animation drawable; setting it first makes the
        // ImageView create the drawable that is then started and stopped.
        loadingAnimation = (AnimationDrawable) loadingView.getDrawable();

        contentView = (YzPhotoView) findViewById(R.id.iv_content_vpp);
        // The attacher adds pinch zoom to the image, up to 8 times its fitted size.
        new PhotoViewAttacher(contentView).setMaximumScale(8.0f);

        // Software layers are only available from API 11, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            contentView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        contentView.setOnClickListener(this);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Starts the animation only after the view is visible and stops it before hiding it, so a
     * hidden spinner never keeps animating.
     */
    public void setLoadingImagVisiable(boolean visiable) {
        if(visiable){
            loadingView.setVisibility(View.VISIBLE);
            loadingAnimation.start();
        }else{
            loadingAnimation.stop();
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Both XML constructors ignore attrs and defStyle and build the view the same way as the code
     * constructor.
     */
    public PhotoPreview(Context context, AttributeSet attrs, int defStyle) {
        this(context);
    }

    public PhotoPreview(Context context, AttributeSet attrs) {
        this(context);
    }

    public void loadPhotoEntity(PhotoEntity entity) {
        loadImage(entity.getOriginalPath());
    }

    public void loadImage(String path) {
        ImageLoadHelper.displayImage(contentView, path);
    }

    public void loadImage(String path, com.bumptech.glide.request.RequestListener listener) {
        ImageLoadHelper.displayImage(contentView, path, listener);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_content_vpp) {
            if (clickListener != null) {
                // The listener receives the image view, not this layout, as the clicked view.
                clickListener.onClick(contentView);
            }
        }
    }

}
