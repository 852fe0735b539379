package yz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text with a dark outline: the text is drawn once stroked, then once filled in its own colour.
 */
public class StrokeTextView extends TextView {
	private boolean stroking;

	public StrokeTextView(Context context) {
		super(context);
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = getPaint();
		int fill = getCurrentTextColor();
		stroking = true;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4f);
		setTextColor(Color.rgb(90, 30, 0));
		super.onDraw(canvas);
		paint.setStyle(Paint.Style.FILL);
		setTextColor(fill);
		stroking = false;
		super.onDraw(canvas);
	}

	@Override
	public void invalidate() {
		// setTextColor inside onDraw would otherwise ask for another frame each time.
		if (!stroking) {
			super.invalidate();
		}
	}
}
