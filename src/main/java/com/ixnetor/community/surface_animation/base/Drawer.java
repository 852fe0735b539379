/*
 * Strategy a sprite can install to replace its default drawBitmap call with custom drawing.
 */
package com.ixnetor.community.surface_animation.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public interface Drawer {
    void draw(Canvas canvas, Paint paint, Bitmap bitmap, Matrix matrix);
}
