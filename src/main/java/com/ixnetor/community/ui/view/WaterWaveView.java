/*
 * Draws two animated sine waves on a transparent SurfaceView, limited to the chord of a circle
 * whose radius is half the view's width. onSizeChanged builds one sine table across that chord and
 * a bottom coordinate for each column. A DrawThread then locks the canvas about every 50 ms,
 * clears it, and draws two vertical lines per column from each wave's shifted height to that
 * column's bottom. The two phases advance at different speeds, so the waves drift against each
 * other. onSizeChanged and drawWave are synchronized on the view, so the tables are never rebuilt
 * in the middle of a frame.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixnetor.community.util.DensityUtil2;

public class WaterWaveView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Pixels each wave's phase advances per frame, 4dp and 2dp by default.
     */
    private int speedOne, speedTwo;
    private Paint wavePaint, clearPaint;
    private DrawFilter drawFilter; //画布过滤
    private SurfaceHolder surfaceHolder;
    private Thread drawThread;
    /**
     * Volatile so the draw thread sees the false written by surfaceDestroyed on another thread.
     */
    private volatile boolean running = true;

    private float omega; //角速度 w = 2π/T
    private int centerY; //波的高度的中心值
    private float[] baseWaveY; //基准波的高度
    private float[] waveX; //每列波纹的底端坐标
    private int phaseOne, phaseTwo; //两波位移量
    private float[] waveYOne, waveYTwo; //实际波的高度
    private int leftBound, rightBound, visibleWidth;

    public WaterWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WaterWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        speedOne = DensityUtil2.dp2px(context, 4);
        speedTwo = DensityUtil2.dp2px(context, 2);

        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(Color.GREEN);
        //设置画布过滤、抗锯齿
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
        //设置清除画笔的模式为清除图像
        clearPaint = new Paint();
        clearPaint.setColor(Color.TRANSPARENT);
        // CLEAR mode erases every pixel to transparent, which wipes the previous frame.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        //设置背景透明
        setZOrderOnTop(true);
        // Drawing on top with a translucent format lets the views underneath show through the
        // cleared areas.
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
    }

    public void setWaveColor(int color) {
        wavePaint.setColor(color);
    }

    public void setTranslateXSpeedOne(int speedPx) {
        this.speedOne = speedPx;
    }

    public void setTranslateXSpeedTwo(int speedPx) {
        this.speedTwo = speedPx;
    }

    @Override
    protected synchronized void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        phaseOne = 0;
        phaseTwo = 0;
        int halfWidth = getWidth() / 2;
        centerY = getHeight() / 2;
        computeBounds();
        // One full sine period spans the view width; the wave has an amplitude of 10 px around
        // centerY.
        omega = (float) (Math.PI * 2 / w);
        baseWaveY = new float[visibleWidth];
        waveX = new float[baseWaveY.length];
        for (int i = 0; i < baseWaveY.length; i++) {
            baseWaveY[i] = (float) (10 * Math.sin(omega * i) + centerY);
            // For example, with w = 200 and i = 100 the value is sqrt(100*100) + 100 = 200, the
            // lowest point of a circle of radius 100.
            waveX[i] = (float) Math.sqrt(i * (w - i)) + halfWidth;
        }
        waveYOne = new float[baseWaveY.length];
        waveYTwo = new float[baseWaveY.length];
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new thread starts each time the surface is created. surfaceDestroyed stops it and
        // waits for it to end.
        drawThread = new DrawThread();
        // Reset because the last surfaceDestroyed set it to false.
        running = true;
        drawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    private void computeBounds() {
        int w = getWidth() / 2;
        // For example, width 200 and height 100 give w = 100 and centerY = 50, so a = asin(0.5).
        // The bounds are then 13 and 186, and visibleWidth is 173.
        double a = Math.asin((w - centerY) / (double) w);
        leftBound = (int) (w - w * Math.cos(a));
        rightBound = (int) (w + w * Math.cos(a));
        visibleWidth = rightBound - leftBound;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        running = false;
        try {
            // Waits for the thread to finish, so nothing draws to the surface after this callback
            // returns.
            drawThread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the caught exception cleared.
            Thread.currentThread().interrupt();
        }
    }

    public void setOffsetY(int offset){
        this.centerY = offset;
    }

    /**
     * 绘制波纹
     */
    private synchronized void drawWave(Canvas canvas) {
        canvas.drawPaint(clearPaint);//每次绘制新的一帧前先清除画布
        canvas.setDrawFilter(drawFilter);
        shiftWaves();

        getWidth();
        int height = getHeight();
        int waveIndex = 0;
        for (int i = leftBound; i < rightBound; i++) {
            // Each column index maps to screen column leftBound + index. Each wave draws its own
            // line, so where the waves overlap the line is drawn twice.
            canvas.drawLine(i, height - waveYOne[waveIndex], i, waveX[waveIndex], wavePaint);
            canvas.drawLine(i, height - waveYTwo[waveIndex], i, waveX[waveIndex], wavePaint);
            waveIndex++;
        }

        phaseOne += speedOne;
        phaseTwo += speedTwo;
        // A phase that reaches visibleWidth restarts at 0 instead of wrapping the remainder. For
        // example, 172 + 4 with width 173 gives 0, not 3.
        if (phaseOne >= visibleWidth) {
            phaseOne = 0;
        }
        if (phaseTwo >= visibleWidth) {
            phaseTwo = 0;
        }
    }

    private void shiftWaves() {
        // Rotates the table left by the phase, so waveYOne[k] = baseWaveY[(k + phaseOne) %
        // length]. For example, with length 173 and phase 4, 169 values are copied from index 4
        // and then 4 values from the start.
        int copyLength = baseWaveY.length - phaseOne;
        System.arraycopy(baseWaveY, phaseOne, waveYOne, 0, copyLength);
        System.arraycopy(baseWaveY, 0, waveYOne, copyLength, phaseOne);
        copyLength = baseWaveY.length - phaseTwo;
        System.arraycopy(baseWaveY, phaseTwo, waveYTwo, 0, copyLength);
        System.arraycopy(baseWaveY, 0, waveYTwo, copyLength, phaseTwo);
    }

    private class DrawThread extends Thread{
        @Override
        public void run() {
            while (running) {
                // uptimeMillis counts elapsed time, so the sleep subtracts the time spent drawing.
                long startTime = SystemClock.uptimeMillis();
                Canvas canvas;
                canvas = surfaceHolder.lockCanvas();
                // lockCanvas returns null when the surface is not ready. The frame is skipped, but
                // the loop still sleeps.
                if (canvas != null) {
                    drawWave(canvas);
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
                long endTime = SystemClock.uptimeMillis();
                // A 50 ms frame period gives about 20 frames per second. For example, a frame that
                // takes 12 ms to draw is followed by a 38 ms sleep.
                long period = 50;
                if (endTime - startTime < period) {
                    try {
                        Thread.sleep(period - (endTime - startTime));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
