/*
 * Picks a sex on a full-width picture that has one tap target near each side edge, storing 0 or 1
 * and swapping the image to match. Touches go through onTouch to a GestureDetector. Its listener
 * sends single taps to handleTap and flings to a toggle, and both paths end in setSex, which
 * updates the shared sex field and the image. A one-shot pre-draw listener sizes the view to the
 * screen width before its first frame.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.ixnetor.community.R;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.ScreenUtils;

public class SexChooseView extends ImageView implements View.OnTouchListener {

    private GestureDetector gestureDetector;
    /**
     * Stays -1 until the first tap or fling, and getSex returns it unchanged, so callers see -1
     * when nothing was chosen.
     */
    private int sex = -1;

    public SexChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SexChooseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setScaleType(ScaleType.FIT_XY);
        setOnTouchListener(this);

        gestureDetector = new GestureDetector(getContext(), new GestureListener());

        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first so the params are resized once. Setting them
                // again requests a layout, and returning false drops this frame, so the next pass
                // draws at the new size.
                getViewTreeObserver().removeOnPreDrawListener(this);
                ViewGroup.LayoutParams params = getLayoutParams();
                int widthPix = ScreenUtils.getScreenWidth(getContext());
                params.width = widthPix;
                // Keeps a 719:496 shape; with integer division a 1080 px wide screen gives a
                // height of 1080 * 496 / 719 = 745 px.
                params.height = widthPix * 496 / 719;
                setLayoutParams(params);
                return false;
            }
        });
    }

    private class GestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
            Logger.logDebug("onShowPress");
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            handleTap(motionEvent.getX(), motionEvent.getY());
            Logger.logDebug("onSingleTapUp");
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
            Logger.logDebug("onScroll");
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
            Logger.logDebug("onLongPress");
        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
            // Flipping toggles between the two values; from the initial -1 a fling picks 0, the
            // girl image.
            int sexTemp = sex == 0 ? 1 : 0;
            sex = sexTemp;
            setSex(sexTemp);
            return false;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Always consumes the event so that the detector keeps receiving the rest of the gesture.
        return true;
    }

    private void setSex(int sex) {
        this.sex = sex;
        switch (sex) {
            case 0:
                setImageResource(R.mipmap.icon_sex_girl);
                break;
            case 1:
                setImageResource(R.mipmap.icon_sex_boy);
                break;
        }
    }

    public int getSex() {
        return sex;
    }

    private void handleTap(float touchX, float touchY) {
        // Each side target is a seventh of the view wide and as tall, centered on the vertical
        // middle; a 700 px wide, 480 px tall view gives x below 100 and y between 190 and 290 for
        // the left one.
        int circleWidth = getWidth() / 7;
        if (touchX < circleWidth) {
            if (touchY > getHeight() / 2 - circleWidth / 2 && touchY < getHeight() / 2 + circleWidth / 2) {
                // The left target selects 1, the boy image.
                setSex(1);
            }
        }
        // The right edge is measured from the screen width, which the pre-draw listener also made
        // the view width.
        if (touchX > ScreenUtils.getScreenWidth(getContext()) - circleWidth) {
            if (touchY > getHeight() / 2 - circleWidth / 2 && touchY < getHeight() / 2 + circleWidth / 2) {
                setSex(0);
            }
        }

    }
}
