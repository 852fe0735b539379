/*
 * Full-frame overlay shown while a live room loads or the host pauses: setLoadBitmap picks the
 * background, setViewWaitType makes the overlay visible and switches between a running loading
 * animation and a pause icon with its tip, and hideWithDelay removes it.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.util.BitmapUtil;

public class LiveWaitView extends FrameLayout {

    private ImageView backgroundImage; // 点位图

    private ImageView loadingImage;

    private TextView tipsText;

    public LiveWaitView(Context context) {
        super(context);
        initView();
    }

    public LiveWaitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_loading, this);
        backgroundImage = (ImageView) findViewById(R.id.iv_bg);
        loadingImage = (ImageView) findViewById(R.id.iv_loading);
        tipsText = (TextView) findViewById(R.id.tv_tips);
    }

    /**
     * 设置等待时的背景图片
     *
     * @param bitmap 背景图片
     */
    public void setLoadBitmap(Bitmap bitmap) {
        // A null bitmap falls back to the bundled broadcast_live_bg image; otherwise the result of
        // BitmapUtil.blurBitmap is shown.
        if (bitmap == null) {
            backgroundImage.setImageResource(R.mipmap.broadcast_live_bg);
        } else {
            backgroundImage.setImageBitmap(BitmapUtil.blurBitmap(bitmap, 10));
        }
    }

    public void setViewWaitType(int waitType) {
        // Visibility is set before the switch, so any other wait type still shows the overlay with
        // its previous content.
        setVisibility(VISIBLE);
        switch (waitType) {
            case 1: // 加载中
                // The cast on the next line needs anim_live_loading to be an animation-list
                // drawable; the tip text is set but stays hidden in this state.
                loadingImage.setImageResource(R.drawable.anim_live_loading);
                ((AnimationDrawable) loadingImage.getDrawable()).start();
                tipsText.setText(R.string.going_room);
                tipsText.setVisibility(GONE);
                break;
            case 2: // 暂停
                loadingImage.setImageResource(R.mipmap.icon_live_pause);
                tipsText.setText(R.string.tips_anchor_pause_and_come_back_soon);
                tipsText.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * The hide runs 100 ms later and is not cancelled by setViewWaitType, so a show inside that
     * window is hidden again.
     */
    public void hideWithDelay() {
        postDelayed(new Runnable() {

            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, 100);
    }
}
