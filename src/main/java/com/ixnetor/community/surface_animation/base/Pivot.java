package com.ixnetor.community.surface_animation.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * A string fixed at an anchor: drawn as a line from the anchor (x, y given to the constructor) to
 * the point set with setX/setY. getDrawX/getDrawY keep returning the anchor.
 */
public class Pivot extends Sprite {
    private int color;
    private int strokeWidth = 1;

    public Pivot(int x, int y) {
        super(x, y);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @Override
    public float getDrawX() {
        return startX;
    }

    @Override
    public float getDrawY() {
        return startY;
    }

    @Override
    protected Bitmap getBitmap() {
        return null;
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix, Paint paint) {
        int oldColor = paint.getColor();
        float oldWidth = paint.getStrokeWidth();
        paint.setColor(color);
        paint.setAlpha(getAlpha());
        paint.setStrokeWidth(strokeWidth);
        canvas.drawLine(startX, startY, x, y, paint);
        paint.setColor(oldColor);
        paint.setStrokeWidth(oldWidth);
    }
}
