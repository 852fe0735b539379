/*
 * Draws the base text view's text with a vertical two-color gradient once setGradientColors has
 * supplied both colors. On each draw, onDraw rebuilds the gradient from the top to the measured
 * height and sets it on the view's own text paint, so the base class draws the glyphs through it.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.ixnetor.community.R;

public class ShaderTextView extends YzTextView {

    private LinearGradient gradient;
    private Rect textBounds = new Rect();
    private int startColor = 0;
    private int endColor = 0;
    private Paint paint = getPaint();
    private int height;

    public ShaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShaderTextView(Context context) {
        this(context, null);
    }

    @Override protected void onDraw(Canvas canvas) {
        height = getMeasuredHeight();
        String text = getText().toString();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // A color of 0 at either end leaves the paint's shader as it was, so the gradient only
        // takes effect once both colors are non-zero.
        if (startColor != 0 && endColor != 0) {
            gradient =
                    new LinearGradient(0, 0, 0, height, new int[] { startColor, endColor }, null, Shader.TileMode.REPEAT);
            paint.setShader(gradient);
        }
        super.onDraw(canvas);
    }

    public void setGradientColors(int start, int end) {
        startColor = start;
        endColor = end;
        // Also switches the shared text paint to bold at the 16sp dimension, overriding any size
        // set earlier.
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen
                .size_big_16sp));
    }
}
