// Stand-in for the ShadowViewHelper library (ShadowViewHelper): a(property, view, rx, ry) gives the
// view a background that draws a soft shadow of the property's colour and radius around a rounded
// rectangle (corner radii rx, ry) filled with the view's own background colour (white if it has
// none), and pads the view by the radius so its content sits inside.
package com.wangjie.shadowviewhelper;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ShadowViewHelper {
    public static void a(ShadowProperty property, View view, int rx, int ry) {
        if (view.getBackground() instanceof ShadowDrawable) {
            return;
        }
        int fill = view.getBackground() instanceof ColorDrawable
                ? ((ColorDrawable) view.getBackground()).getColor() : 0xffffffff;
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackgroundDrawable(new ShadowDrawable(property.color, property.radius, rx, ry, fill));
        int r = property.radius;
        view.setPadding(view.getPaddingLeft() + r, view.getPaddingTop() + r, view.getPaddingRight() + r, view.getPaddingBottom() + r);
    }

    private static class ShadowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();
        private final int radius;
        private final int rx;
        private final int ry;

        ShadowDrawable(int shadowColor, int radius, int rx, int ry, int fillColor) {
            this.radius = radius;
            this.rx = rx;
            this.ry = ry;
            paint.setColor(fillColor);
            paint.setShadowLayer(Math.max(1, radius), 0, 0, shadowColor);
        }

        @Override
        public void draw(Canvas canvas) {
            rect.set(getBounds());
            rect.inset(radius, radius);
            canvas.drawRoundRect(rect, rx, ry, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
