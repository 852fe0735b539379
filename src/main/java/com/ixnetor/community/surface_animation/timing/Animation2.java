/*
 * Base for frame-counted animations. Each tick either spends one frame of delay or calls the
 * subclass's onStep and advances frame. At the end of a cycle it counts the cycle, notifies the
 * listener after the last one and, in repeat mode 3, flips direction. Subclasses read
 * interpolatedProgress for their position within the current cycle.
 */
package com.ixnetor.community.surface_animation.timing;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.ixnetor.community.surface_animation.base.Sprite;
import com.ixnetor.community.surface_animation.base.WorldSurfaceView;

/** 动画基类  */
public abstract class Animation2 {

    protected int frame;
    protected int cycles;
    protected Interpolator interpolator;
    protected AnimationListener listener;
    protected Sprite sprite;
    private int delay;
    protected boolean forward;
    /**
     * Defines how many ticks are required for one animation cycle.
     */
    protected int cycleLength;
    /**
     * 3 reverses the direction after each cycle
     */
    protected int repeatMode;
    /**
     * -1 is indefinite, 0 is no repetition
     */
    protected int repeatCount;
    /**
     * Overwritten in the constructor with the view's static fps and spf.
     */
    private int fps=24;
    private int spf = (int)(1f/fps*1000);


    public Animation2(Sprite sprite) {
        this.forward = true;
        // Defaults: 12 ticks per cycle, reversing after each cycle, and a single cycle.
        this.cycleLength = 12;
        this.repeatMode = 3;
        this.repeatCount = 0;
        this.sprite = sprite;
        fps = WorldSurfaceView.getFps();
        spf = WorldSurfaceView.getSpf();
    }



    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    public void setCycleLength(int cycleLength) {
        this.cycleLength = cycleLength;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    protected abstract void onStep();

    public void tick() {

        if (delay > 0) {
            delay--;

        } else {
            onStep();
            this.frame++;
            // With repeatCount -1, cycles never grows, so isFinished stays false. For example,
            // repeatCount 0 and cycleLength 12: the 12th step makes cycles 1, fires the listener
            // and finishes.
            if (repeatCount != -1 && frame == cycleLength) {
                this.cycles++;

                if (cycles == repeatCount + 1 && listener != null) {
                    listener.onFinished(this);

                }
            }

            // frame returns to 0 so the next cycle counts up again, now in the opposite direction
            // for mode 3.
            if (frame >= cycleLength) {
                frame = 0;
                if (repeatMode == 3) {
                    forward = !forward;
                }
            }

        }
    }

    public boolean isFinished() {
        // True once repeatCount plus one cycles have run; tick itself does not check this.
        return repeatCount != -1 && cycles > repeatCount;
    }

    protected float interpolatedProgress() {
        if (this.interpolator == null) {
            this.interpolator = new LinearInterpolator();
        }

        // Dividing by cycleLength - 1 gives the last frame exactly 1: with 12, frames 0 to 11 map
        // to 0 to 1. A cycleLength of 1 divides by zero.
        float tt = (float) frame / (cycleLength - 1);
        // Backward cycles mirror the interpolated value as 1 minus it.
        return forward? this.interpolator.getInterpolation(tt) : 1 - this.interpolator.getInterpolation(tt);
    }

}
