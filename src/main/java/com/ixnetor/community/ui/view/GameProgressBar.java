/*
 * Draws a custom progress bar instead of ProgressBar's own drawing: a rounded track, a fill for a
 * 0–100 progress value, a white outline and slanted tick marks. setProgress stores the value in
 * its own field and invalidates the view. onDraw then draws the fill, the outline and the ticks in
 * that order, all with one shared Paint and the rect the drawing methods build.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.util.Logger;

/**
 * 游戏中的进度条
 */

public class GameProgressBar extends ProgressBar {

    private RectF rect;

    //颜色
    private final int backgroundColor = Color.parseColor("");
    private final int progressColor = Color.parseColor("");
    private final int tickColor = Color.parseColor("");

    //画笔
    private Paint paint;
    private int progress;

    public GameProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public GameProgressBar(Context context) {
        super(context);
        initPaint();
    }


    @Override
    public synchronized void setProgress(int progress) {
        // Kept apart from ProgressBar's own value; max is never consulted, and the value is read
        // as a percentage.
        this.progress = progress;
        invalidate();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    public synchronized int getProgress() {
        return progress;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {

        // Order matters: drawProgress builds the rect that drawTicks reads, and the outline is
        // painted over the fill.
        drawProgress(canvas);
        drawOutline(canvas);
        drawTicks(canvas);

    }

    //绘制外边框
    private void drawOutline(Canvas canvas) {
        paint.setXfermode(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(DensityUtil2.dipToPx(getContext(), 1));
        // The track is inset 2dp on the left and 4dp on the right; a corner radius of half the
        // height gives fully round ends.
        rect = new RectF(DensityUtil2.dipToPx(getContext(), 2), 0, getMeasuredWidth() - DensityUtil2.dipToPx(getContext(), 4), getMeasuredHeight());
        canvas.drawRoundRect(rect, getMeasuredHeight() / 2, getMeasuredHeight() / 2, paint);
    }

    //绘制进度
    private void drawProgress(Canvas canvas) {
        //绘制底色
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        rect = new RectF(DensityUtil2.dipToPx(getContext(), 2), 0, getMeasuredWidth() - DensityUtil2.dipToPx(getContext(), 4), getMeasuredHeight());
        canvas.drawRoundRect(rect, getMeasuredHeight() / 2, getMeasuredHeight() / 2, paint);
        paint.setColor(progressColor);
        // Fill width is a share of the track width: progress 40 on a 200px track fills 80px from
        // the left edge.
        canvas.drawRect(rect.left, rect.top, rect.left + rect.width() * (getProgress()) / 100, rect.bottom, paint);
        Logger.logDebug("width:" + rect.width() * (getProgress()) / 100);
    }

    //绘制刻度
    private void drawTicks(Canvas canvas) {
        paint.setXfermode(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(tickColor);
        paint.setStrokeWidth(DensityUtil2.dipToPx(getContext(), 2));
        // One tick per 10dp of track width, minus one: a 200dp-wide track gets 19 ticks, the first
        // 8dp from the left edge.
        for (int i = 0; i < rect.width() / DensityUtil2.dipToPx(getContext(), 10) - 1; i++) {
            int pointX = (int) (rect.left + DensityUtil2.dipToPx(getContext(), 8) + DensityUtil2.dipToPx(getContext(), 10) * i);
            Logger.logDebug("pointX:" + pointX);
            // Each tick runs from top to bottom and ends 3dp further left, which gives the slant.
            canvas.drawLine(pointX, (int) rect.top, pointX - DensityUtil2.dipToPx(getContext(), 3), (int) rect.bottom, paint);
        }
    }
}
