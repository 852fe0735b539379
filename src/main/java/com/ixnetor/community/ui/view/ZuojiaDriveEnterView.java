package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.util.DensityUtil2;

/**
 * A text bubble on the left with a 40x20dp image to its right, both vertically centred.
 */
public class ZuojiaDriveEnterView extends RelativeLayout{

    private Context context;

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation arg0) {

        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            scheduleHide();
        }

        @Override
        public void onAnimationRepeat(Animation arg0) {

        }
    };

    /**
     * Message 291 hides the view; other messages are ignored.
     */
    private Handler hideHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 291:
                    setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }
    };
    private TextView textView;
    private YzImageView imageView;

    public ZuojiaDriveEnterView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        this.imageView = new YzImageView(context);
        this.textView = new TextView(context);

        LayoutParams textLp =  new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The id has to be set before the image's RIGHT_OF rule refers to it.
        textView.setId(R.id.text_view);
        textView.setTextSize(14f);
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundResource(R.drawable.shape_group_name_bg);

        final int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_smallest);
        textView.setPadding(padding, padding, padding, padding);
        textLp.addRule(CENTER_VERTICAL);
        // Leaves a 5dp gap between the text and the image.
        textLp.rightMargin = DensityUtil2.dip2px(context,5);
        addView(textView,textLp);

        imageView.setId(R.id.image_view);

        LayoutParams imageLp = new RelativeLayout.LayoutParams(DensityUtil2.dip2px(context,40),DensityUtil2.dip2px(context,20));
        imageLp.addRule(CENTER_VERTICAL);
        imageLp.addRule(RIGHT_OF,textView.getId());
        addView(imageView, imageLp);
    }

    /**
     * The view hides 2 s after the animation ends. Earlier queued messages are not removed, so
     * several ends queue several hides.
     */
    private void scheduleHide() {
        this.hideHandler.sendEmptyMessageDelayed(291, 2000L);
    }
}
