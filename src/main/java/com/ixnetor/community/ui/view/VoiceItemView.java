/*
 * A voice-message row inflated from a layout, with a play/stop button, an animated GIF image and a
 * duration label. The playing flag records whether playback is on. startPlaying and stopPlaying
 * swap the button icon and start or stop the GIF. setVoiceImage loads the GIF asynchronously
 * through Glide and starts it when it arrives if playback has already begun. The caller supplies
 * the button's click listener and its tag, and handles the audio itself.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixnetor.community.R;
import com.ixnetor.community.helper.ImageLoadHelper;

public class VoiceItemView extends LinearLayout {
    private YzImageView voiceImage;
    private TextView durationText;
    private com.bumptech.glide.load.resource.gif.GifDrawable animDrawable;
    private ImageButton playButton;
    /**
     * Lets a GIF that finishes loading after startPlaying begin animating at once.
     */
    private boolean playing;
    /**
     * The play and stop icon ids stay 0 until setResPlay and setResStop are called.
     */
    private int playResId;
    private int stopResId;

    public VoiceItemView(Context context) {
        super(context);
        initView(context);
    }

    public VoiceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_item_voice, this);
        playButton = (ImageButton) findViewById(R.id.btn_play);
        voiceImage = (YzImageView) findViewById(R.id.voice_view);
        durationText = (TextView) findViewById(R.id.tv_duration);
    }

    public void setResPlay(int playResId){
        this.playResId = playResId;
    }

    public void setResStop(int stopResId){
        this.stopResId = stopResId;
    }

    public void setVoiceImage(String imageUrl) {
        ImageLoadHelper.loadIntoTarget(getContext(), imageUrl, new SimpleTarget<com.bumptech.glide.load.resource.gif.GifDrawable>() {
            @Override
            public void onResourceReady(com.bumptech.glide.load.resource.gif.GifDrawable resource, GlideAnimation<? super com.bumptech.glide.load.resource.gif.GifDrawable> glideAnimation) {
                // Every load replaces the shown image and animDrawable, so start and stop always
                // act on the latest GIF.
                voiceImage.setImageDrawable(resource);
                animDrawable = resource;
                //获取到播放动画时，判断之前是否点击了播放语音
                if(playing){
                    animDrawable.start();
                }
            }
        });
    }

    public void setDurationColor(int color) {
        durationText.setTextColor(color);
    }

    public void setOnPlayClickListener(View.OnClickListener listener){
        playButton.setOnClickListener(listener);
    }

    /**
     * Returns true only if a GIF was already loaded and started. If it returns false, the GIF
     * starts later in onResourceReady because playing is now true.
     */
    public boolean startPlaying(){
        playing = true;
        playButton.setImageResource(stopResId);
        boolean hasDrawable = false;
        if (null != animDrawable) {
            animDrawable.start();
            hasDrawable = true;
        }
        return hasDrawable;
    }

    /**
     * Returns true only if a loaded GIF was stopped. Clearing playing also keeps a GIF that loads
     * later from starting.
     */
    public boolean stopPlaying(){
        playing = false;
        playButton.setImageResource(playResId);
        boolean hasDrawable = false;
        if (null != animDrawable) {
            animDrawable.stop();
            hasDrawable = true;
        }
        return hasDrawable;
    }

    public void setDuration(String durationStr){
        durationText.setText(durationStr);
    }

    /**
     * The caller can store an identifier here, for example an item position, and read it back in
     * the shared click listener.
     */
    public void setPlayButtonTag(Object tag){
        playButton.setTag(tag);
    }

    public Object getPlayButtonTag(){
        return playButton.getTag();
    }
}
