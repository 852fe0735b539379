package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text with an outline in the stroke colour, filled with a top-to-bottom gradient when gradient
 * colours are set (else with the text colour).
 */
public class StrokeTextView extends TextView {

	private int strokeColor;
	private int[] gradientColors;
	private boolean drawing;

	public StrokeTextView(Context context) {
		super(context);
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
		invalidate();
	}

	public void setGradientColor(int[] gradientColors) {
		this.gradientColors = gradientColors;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = getPaint();
		int textColor = getCurrentTextColor();
		drawing = true;
		if (strokeColor != 0) {
			paint.setShader(null);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(getTextSize() / 8);
			setTextColor(strokeColor);
			super.onDraw(canvas);
			paint.setStyle(Paint.Style.FILL);
			setTextColor(textColor);
		}
		if (gradientColors != null && gradientColors.length > 1) {
			paint.setShader(new LinearGradient(0, 0, 0, getHeight(), gradientColors, null, Shader.TileMode.CLAMP));
		}
		super.onDraw(canvas);
		paint.setShader(null);
		drawing = false;
	}

	@Override
	public void invalidate() {
		// setTextColor inside onDraw would otherwise ask for another frame each time.
		if (!drawing) {
			super.invalidate();
		}
	}
}
