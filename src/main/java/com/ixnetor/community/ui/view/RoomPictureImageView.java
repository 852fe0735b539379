/*
 * Picture message view with its own layout. It shows a default chat background image from
 * construction onward. When the combined bitmap arrives, it hides the status view and resets the
 * image background before the base class handles the bitmap.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.ixnetor.community.R;

public class RoomPictureImageView extends BasePictureImageView {

    public RoomPictureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaultImage();
    }

    @Override
    protected int getLayout() {
        return R.layout.view_room_message_send_pic;
    }

    private int loadingResId = R.drawable.icon_loading_pic_to;
    private int reloadingResId = R.drawable.icon_reloading_pic_to;
    private int resendingResId = R.drawable.icon_resending_pic_to;
    private int destroyedResId = R.drawable.icon_picture_destroyed_to;
    private int chatBgResId = R.mipmap.icon_chat_img_to_bg;
    /**
     * Field initializers run after the superclass constructor but before this constructor's body,
     * so chatBgResId is already set when this is called.
     */
    private void initDefaultImage() {
        pictureView.setImageResource(chatBgResId);
    }

    @Override
    public void setCombineBitmap(Bitmap combineBitmap) {
        // The status view is hidden and the background set before the base class receives the
        // bitmap.
        statusView.setVisibility(View.GONE);
        setImageBackground(chatBgResId);
        super.setCombineBitmap(combineBitmap);
    }

}
