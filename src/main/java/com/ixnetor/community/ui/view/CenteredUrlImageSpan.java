/*
 * Centres a URL-loaded span image within its line: getSize reshapes the font metrics around the
 * drawable, and draw centres the drawable between the line's top and bottom.
 */
package com.ixnetor.community.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.ixnetor.community.util.Logger;

public class CenteredUrlImageSpan extends UrlImageSpan {

	public CenteredUrlImageSpan(TextView view, int resourceId, String url) {
		super(view, resourceId, url);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, FontMetricsInt fontMetricsInt) {
		Drawable drawable = getDrawable();
		Rect rect = drawable.getBounds();
		if (fontMetricsInt != null) {
			FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;

			// The line box becomes exactly the drawable's height, raised by a quarter of the font
			// height; a drawable of 40 and a font of 20 give ascent -25 and descent 15.
			int centerY = drHeight / 2 - fontHeight / 4;
			int top = drHeight / 2 + fontHeight / 4;
			fontMetricsInt.ascent = -top;
			fontMetricsInt.top = -top;
			fontMetricsInt.bottom = centerY;
			fontMetricsInt.descent = centerY;
		}

		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
			Paint paint) {
		Drawable drawable = getDrawable();
		canvas.save();
		// Centres within the line box; top 0, bottom 40 and a drawable bottom of 30 give transY 5.
		int transY = top + (bottom - top - drawable.getBounds().bottom) / 2;
		Logger.logInfo("----------transY----------- = " + transY);
		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}
}
