/*
 * Draws the room header with a background bitmap decoded from a drawable and a flash-light image
 * that starts fully transparent. reloadBackground is called once from the constructor, and each
 * later call recycles the previous bitmap before decoding a new one.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnetor.community.R;

public class RoomHeadLayout extends RelativeLayout {

    private ImageView background;
    private ImageView flashLight;
    private Bitmap bitmap;
    /**
     * Holds a single entry, and reloadBackground always decodes index 0.
     */
    private static final int[] backgroundResIds = {R.drawable.bg_room_head};

    public RoomHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        reloadBackground();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_room_head_layout,this);
        background = (ImageView) findViewById(R.id.background);
        flashLight = (ImageView) findViewById(R.id.iv_flash_light);
        ViewCompat.setAlpha(flashLight, 0.0F);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * The ImageView is cleared before the recycle so it never draws a recycled bitmap; the next
     * decode then replaces it.
     */
    public void reloadBackground() {
        if(bitmap!=null&&!bitmap.isRecycled()){
            background.setImageBitmap(null);
            bitmap.recycle();
        }
        bitmap = BitmapFactory.decodeResource(getResources(), backgroundResIds[0]);
        background.setImageBitmap(bitmap);
    }


}
