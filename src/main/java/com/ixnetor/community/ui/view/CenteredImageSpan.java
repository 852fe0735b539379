/*
 * Draws the drawable centred on the text's midpoint between ascent and descent rather than on the
 * baseline, while ImageSpan still supplies the width.
 */
package com.ixnetor.community.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
	public CenteredImageSpan(Drawable drawable) {
		super(drawable);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
			Paint paint) {
		FontMetricsInt fMetricsInt = paint.getFontMetricsInt();
		Drawable drawable = getDrawable();
		// Example: y 100, ascent -30 and descent 10 give a midpoint of 90, and bounds.bottom 20
		// gives transY 80, so the image spans 80 to 100.
		int transY = ((y + fMetricsInt.descent + y + fMetricsInt.ascent) / 2 - drawable.getBounds().bottom / 2);// 算出文本的中心位置 - drawable的中心位置
		canvas.save();
		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}

}
