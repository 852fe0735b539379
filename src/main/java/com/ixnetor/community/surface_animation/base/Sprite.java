/*
 * Base drawable element: keeps position, scale, rotation, alpha and pivot state and renders a
 * subclass's bitmap through a matrix built from them. Width, height, pivots and centers are
 * computed lazily from the bitmap on first read and then kept. draw takes a caller-owned matrix
 * and paint, resets the matrix, and hands the final drawing to an installed Drawer if there is
 * one.
 */
package com.ixnetor.community.surface_animation.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;

import com.ixnetor.community.surface_animation.effect.Logger;

public abstract class Sprite {

    public abstract interface FrameListener {

        void onFrame(int frame);
    }

    protected int alpha = 255;
    private Drawer drawer;
    protected int frameIndex;
    protected int height;
    protected FrameListener listener;
    /**
     * -1 means not yet set; the getters replace it with half the width or height on first read.
     */
    int pivotX = -1;
    public float rotation;
    protected float scaleX = 1.0F;
    protected float scaleY = 1.0F;
    protected float startX;
    protected float startY;
    protected float x;
    protected float y;
    protected int width;
    int centerX = -1;
    int pivotY = -1;
    int centerY = -1;
    /**
     * -1 means unassigned; SpriteGroup.addSprite gives such a sprite the next zIndex above its
     * last child.
     */
    int zIndex = -1;

    public Sprite(float x, float y) {
        this.x = x;
        this.startX = x;
        this.y = y;
        this.startY = y;
    }

    public Sprite() {
        this(0.0F, 0.0F);
    }

    protected abstract Bitmap getBitmap();

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public int getPivotX() {
        // If read before a bitmap exists, the width is 0, so 0 is stored and no longer recomputed.
        if (pivotX == -1) {
            pivotX = getWidth() / 2;
        }
        return this.pivotX;
    }

    public void setPivotX(int pivotX) {
        this.pivotX = pivotX;
    }

    public int getCenterX() {
        if (centerX == -1) {
            centerX = getWidth() / 2;
        }
        return this.centerX;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public int getPivotY() {
        if (pivotY == -1) {
            pivotY = getHeight() / 2;
        }
        return this.pivotY;
    }

    public void setPivotY(int pivotY) {
        this.pivotY = pivotY;
    }

    public int getCenterY() {
        if (centerY == -1) {
            centerY = getHeight() / 2;
        }
        return this.centerY;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    public float getStartX() {
        return startX;
    }

    /**
     * Moves the current position too, so x restarts from the new origin.
     */
    public void setStartX(float startX) {
        this.startX = startX;
        this.x = startX;
    }

    public float getStartY() {
        return startY;
    }

    public void setStartY(float startY) {
        this.startY = startY;
        this.y = startY;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void moveY(float moveY) {
        this.y += moveY;
    }

    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getDrawX() {
        return this.x;
    }

    public float getDrawY() {
        return this.y;
    }

    public float getBottom() {
        // Uses the unscaled height: a 50 px tall sprite at y 100 has bottom 150 whatever its
        // scale.
        return getHeight() + this.y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public Drawer getDrawer() {
        return drawer;
    }

    public void setDrawer(Drawer drawer) {
        this.drawer = drawer;
    }


    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return this.scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public int getAlpha() {
        return this.alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getWidth() {
        // The bitmap is only consulted while width is 0, so a later bitmap of another size leaves
        // the first width in place; for a SpriteGroup this call also repaints its children.
        if ((this.width == 0) && (getBitmap() != null)) {
            this.width = getBitmap().getWidth();
        }
        return this.width;
    }

    public int getHeight() {
        if ((this.height == 0) && (getBitmap() != null)) {
            this.height = getBitmap().getHeight();
        }
        return this.height;
    }

    public int getScaledWidth() {
        return (int) (getWidth() * this.scaleX);
    }

    public int getScaledHeight() {
        return (int) (getHeight() * this.scaleY);
    }

    public void setListener(FrameListener listener) {
        this.listener = listener;
    }

    public void draw(Canvas canvas, Matrix matrix, Paint paint) {
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            return;
        }
        // The matrix and paint are shared across sprites, so every draw clears the previous
        // transform and sets its own alpha.
        matrix.reset();

        paint.setAlpha(getAlpha());

        matrix.postTranslate(getDrawX(), getDrawY());
        // Pre-operations apply before earlier ones, so bitmap points are scaled, then rotated,
        // then translated; rotation turns about (pivotX, centerY) and scaling about (centerX,
        // pivotY).
        matrix.preRotate(rotation, getPivotX(), getCenterY());

        if ((getScaleX() != 1.0F) || (getScaleY() != 1.0F)) {
            matrix.preScale(getScaleX(), getScaleY(), getCenterX(), getPivotY());
            // Drawing is skipped only when both scaled sizes truncate to 0, for example width 2
            // and height 2 at scale 0.4 each give 0.
            if ((getScaledWidth() == 0) && (getScaledHeight() == 0)) {
                bitmap = null;
            }
        }
        if (bitmap != null) {
            // Measures the drawing in thread CPU time for the debug log.
            long l = SystemClock.currentThreadTimeMillis();
            if (getDrawer() != null) {
                getDrawer().draw(canvas, paint, bitmap, matrix);
            } else {
                canvas.drawBitmap(bitmap, matrix, paint);
            }
            Logger.debug("画图耗时-->>" + (SystemClock.currentThreadTimeMillis() - l));
        }
    }
}
