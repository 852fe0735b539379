/*
 * Plays a sprite animation on a transparent SurfaceView placed above the window. A background
 * thread repeatedly clears the surface and draws every sprite from the SpriteProvider given to
 * setParticalesGenerator. startAnimation starts a fresh thread, and stopAnimation ends its loop
 * through the volatile running flag. The surface callbacks toggle surfaceReady so that drawing
 * happens only while a surface exists. The provider is read on the drawing thread each frame, so
 * it can be swapped while the animation runs.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixnetor.community.surface_animation.base.Sprite;
import com.ixnetor.community.surface_animation.base.SpriteProvider;
import com.ixnetor.community.util.Logger;

public class HongbaoAnimationSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder surfaceHolder;
    private AnimationThread animationThread;
    private SpriteProvider particleGenerator;
    private volatile boolean running = true;

    /**
     * Target frame length in milliseconds, about 41 frames per second; the loop sleeps only for
     * whatever part of it drawing did not use.
     */
    private static int FRAME_INTERVAL_MS = 24;
    private volatile boolean surfaceReady;

    public HongbaoAnimationSurfaceView(Context context) {
        super(context);
        initSurface();
    }

    public HongbaoAnimationSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSurface();
    }

    /**
     * A previous thread is interrupted; if it is sleeping, the InterruptedException reaches its
     * outer catch and that thread ends.
     */
    public void startAnimation() {
        running = true;
        // surfaceReady is forced true here, but the loop also checks Surface.isValid before
        // locking a canvas.
        surfaceReady = true;
        if (null != animationThread) {
            animationThread.interrupt();
        }
        animationThread = new AnimationThread();
        animationThread.start();
    }

    public void stopAnimation() {
        // The drawing thread sees the cleared flag at its next loop check and returns; nothing
        // waits for it, so a frame may still be in progress when this method returns.
        running = false;
        surfaceReady = false;
    }

    public void setParticalesGenerator(SpriteProvider generator) {
        particleGenerator = generator;
    }

    private void initSurface() {
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // Placing the surface above the window and making it translucent lets the sprites overlay
        // the views behind it.
        setZOrderOnTop(true);
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        Logger.logDebug("HongbaoAnimationSurfaceView---surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private class AnimationThread extends Thread {

        private Matrix matrix = new Matrix();
        private Paint paint = new Paint();

        @Override
        public void run() {
            try {
                // running and surfaceReady are volatile, so changes made on the UI thread are seen
                // by this thread.
                while (running) {
                    if (surfaceReady && surfaceHolder.getSurface().isValid()) {
                        Canvas canvas = surfaceHolder.lockCanvas();
                        // uptimeMillis counts elapsed time.
                        // For example, 10ms of drawing leads to a 14ms sleep.
                        long start = SystemClock.uptimeMillis();
                        if (canvas != null) {
                            try {
                                // The locked canvas can still hold an earlier frame, so each frame
                                // first clears it to transparent before the sprites are drawn
                                // again.
                                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                                if (particleGenerator != null) {
                                    for (Sprite sprite : particleGenerator.getSprites()) {
                                        // The same Matrix and Paint objects are passed to every
                                        // sprite in every frame.
                                        sprite.draw(canvas, matrix, paint);
                                    }
                                }
                                canvas.save();
                                canvas.restore();
                            } finally {
                                try {
                                    // Posting in finally returns the canvas even if a sprite
                                    // throws; that exception still reaches the outer catch and
                                    // ends the thread.
                                    surfaceHolder.unlockCanvasAndPost(canvas);
                                } catch (Exception e) {
                                    com.ixnetor.community.surface_animation.effect.Logger.debug(e.toString());
                                }
                            }
                        }
                        long current = SystemClock.uptimeMillis();
                        // keep roughly one frame per FRAME_INTERVAL_MS
                        if (current - start < FRAME_INTERVAL_MS)
                            Thread.sleep(FRAME_INTERVAL_MS - (current - start));
                    }
                }
            } catch (Exception e) {
                Logger.logError("画粒子发生错误");
                e.printStackTrace();
            }
        }
    }
}
