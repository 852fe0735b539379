/*
 * An index strip that draws the 26 letters plus "#" stacked top to bottom and reports which one
 * the finger is over. onDraw splits the height into equal rows and highlights the letter at
 * selectedIndex. dispatchTouchEvent maps the touch's y to a row, updates selectedIndex, notifies
 * the listener and shows the letter in an optional hint TextView, then clears all of this when the
 * finger lifts.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixnetor.community.util.DensityUtil2;

public class SideBar extends View {

    /**
     * Public and not final, so both the drawing and the touch mapping follow whatever length it
     * currently has.
     */
    public static String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private int selectedIndex = -1;
    private Paint paint = new Paint();

    private TextView hintView;

    private OnTouchingLetterChangedListener listener;
    private int textSize;

    public void setTextView(TextView TextView) {
        this.hintView = TextView;
    }

    public SideBar(Context context) {
        super(context);
        initTextSize();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextSize();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTextSize();
    }

    private void initTextSize() {
        textSize = DensityUtil2.dpToPx(getContext(), 12.0F);
    }

    /**
     * 重写这个方法
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division leaves the leftover pixels unused at the bottom; a 540 px tall bar
        // gives rows of 20 px.
        int singleHeight = height / LETTERS.length;

        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(Color.rgb(142, 110, 120));

            paint.setTypeface(Typeface.DEFAULT_BOLD);

            paint.setAntiAlias(true);

            paint.setTextSize(textSize);

            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }

            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;

            // The baseline sits at the bottom of row i, so "C" (i = 2) is drawn at y = 60 with 20
            // px rows.
            float yPos = singleHeight * i + singleHeight;

            canvas.drawText(LETTERS[i], xPos, yPos, paint);

            // Clears the highlight color and fake bold so the next letter starts from the defaults
            // set at the top of the loop.
            paint.reset();

        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = selectedIndex;
        final OnTouchingLetterChangedListener listener = this.listener;
        // Gives the row under the touch in proportion to the height: y = 100 on a 540 px bar gives
        // 100 / 540 * 27 = 5, the letter "F". The range check below drops indexes that fall
        // outside the array.
        final int newChoose = (int) (y / getHeight() * LETTERS.length);

        switch (action) {

            case MotionEvent.ACTION_UP:
                selectedIndex = -1;
                invalidate();
                if (hintView != null) {
                    hintView.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                // Fires only when the row changes, so moving within one letter does not repeat the
                // callback.
                if (oldChoose != newChoose && newChoose >= 0 && newChoose < LETTERS.length ) {

                    if (listener != null) {
                        listener.onTouchingLetter(LETTERS[newChoose]);
                    }
                    if (hintView != null) {
                        hintView.setText(LETTERS[newChoose]);
                        hintView.setVisibility(View.VISIBLE);
                    }

                    selectedIndex = newChoose;

                    invalidate();

                }
                break;
        }
        // Consumes every event so the bar keeps receiving the moves and the final up.
        return true;
    }


    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.listener = onTouchingLetterChangedListener;
    }

    /**
     * 接口
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetter(String s);
    }
}
