/*
 * Draws a circular progress ring of a fixed 60 dp size at the top-left of the view. A translucent
 * white halo band comes first, then an orange pie slice for the progress with its center cut out.
 * The cut-out is made on an offscreen bitmap, so it removes only the slice and not what the halo
 * or the parent drew. One Paint is shared by all the steps, so each step sets the style it needs.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SimpleCircleProgressBar extends View {

    private Paint paint;
    private RectF bounds;
    private int ringWidth;
    private PorterDuffXfermode xfermode;
    /**
     * A percentage; setProgress stores the value without checking it and redraws.
     */
    private int progress = 50; //0~100
    private int haloSteps;

    public SimpleCircleProgressBar(Context context) {
        super(context);
        init();
    }

    public SimpleCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    private void init() {
        ringWidth = dpToPx(5);
        // One halo circle per pixel of ring width; at density 2 that is 10 px, which gives 11
        // circles.
        haloSteps = (int) (ringWidth * 1.0);

        paint = new Paint();

        float width = dpToPx(60);
        bounds = new RectF(0, 0, width, width);

        paint.setAntiAlias(true);

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    }

    private int dpToPx(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawHalo(canvas);

        drawProgress(canvas);
    }

    private void drawProgress(Canvas canvas) {
        Bitmap bitmap = Bitmap.createBitmap(
                (int) bounds.width(), (int) bounds.height(), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bitmap);

        drawProgressArc(c);

        drawCenterMask(c);

        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    private void drawProgressArc(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(Color.parseColor("#FF6600"));

        // Starts at 12 o'clock and sweeps clockwise; integer math makes 50 sweep 180 degrees and
        // 33 sweep 118.
        canvas.drawArc(bounds, -90, progress * 360 / 100, true, paint);
    }

    private void drawCenterMask(Canvas canvas) {
        paint.setXfermode(xfermode);

        // DST_OUT erases whatever lies under the circle; at density 2 the 120 px slice keeps only
        // a ring from radius 50 to 60.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2 - ringWidth, paint);

        paint.setXfermode(null);
    }

    private void drawHalo(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);

        for (int i = 0; i <= haloSteps; i++) {
            paint.setColor(Color.parseColor("#64FFFFFF"));

            canvas.drawCircle(bounds.centerX(), bounds.centerY(),
                    bounds.width() / 2 - ringWidth + i, paint);
        }
    }

}
