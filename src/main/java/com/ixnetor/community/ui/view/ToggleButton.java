/*
 * Switch-style widget drawn by hand on top of an AppCompatTextView: a track drawable, a thumb
 * drawable placed at the track's left end (off) or right end (on), and an on/off label centered on
 * the thumb. setChecked is the single place that swaps the current label, color, text bounds and
 * thumb drawable, recomputes the thumb offset and triggers a redraw. The view listens to its own
 * clicks and toggles itself; the public setOnClickListener only stores an extra listener, which
 * runs after the toggle. The measured size comes from the larger of the thumb and track intrinsic
 * sizes, not from the text.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ixnetor.community.R;

public class ToggleButton extends AppCompatTextView implements View.OnClickListener {

    /**
     * Starts false; setupClick applies this value once, so the current fields are filled before
     * the first draw.
     */
    private boolean checked;
    private String textOff;
    private String textOn;
    private String currentText;

    /**
     * Drawn when the button is off, and also when it is on if no tgb2ThumbOn drawable was given.
     */
    private Drawable thumbDrawable;
    private Drawable onDrawable;
    private Drawable trackDrawable;
    private Drawable currentDrawable;

    private int textColorOn;
    private int textColorOff;
    private int currentTextColor;
    private View.OnClickListener externalClickListener;
    private OnCheckListener checkListener;
    /**
     * Text bounds are measured when the text is set, using the paint's state at that moment, and
     * are later used to center the label horizontally.
     */
    private Rect textOnBounds = new Rect();
    private Rect textOffBounds = new Rect();
    private Rect currentTextBounds;
    /**
     * Top-left position of the thumb inside the track, applied through a canvas translate in
     * onDraw.
     */
    private int thumbOffsetX;
    private int thumbOffsetY;

    public ToggleButton(Context context) {
        super(context);
        initAttributes(context, null);
        setupClick(context);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        setupClick(context);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        setupClick(context);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ToggleButton);

        // Thumb and track fall back to bundled drawables when the attribute is missing.
        thumbDrawable = attributes.getDrawable(R.styleable.ToggleButton_tgb1Thumb);
        if (thumbDrawable == null) {
            thumbDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_default_toggle_thumb, context.getTheme());
        }
        onDrawable = attributes.getDrawable(R.styleable.ToggleButton_tgb2ThumbOn);

        trackDrawable = attributes.getDrawable(R.styleable.ToggleButton_tgb0Track);
        if (trackDrawable == null) {
            trackDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_default_toggle_track, context.getTheme());
        }
        // Registering this view as the thumb's callback lets the thumb ask the view to redraw.
        thumbDrawable.setCallback(this);

        // The setters replace a null string with "", so measureText and drawText always get a
        // non-null string.
        setTextOn(attributes.getString(R.styleable.ToggleButton_tgb3TextOn));
        setTextOff(attributes.getString(R.styleable.ToggleButton_tgb4TextOff));

        textColorOn = attributes.getColor(R.styleable.ToggleButton_tgb5TextColorOn, Color.BLACK);
        textColorOff = attributes.getColor(R.styleable.ToggleButton_tgb6TextColorOff, Color.BLACK);

        attributes.recycle();
    }

    private void setupClick(Context context) {
        // Fills the current text, color, bounds and drawable for the unchecked state. The check
        // listener is still null at this point, so nothing is notified.
        setChecked(checked);
        // Goes through super, because this class overrides setOnClickListener to only store the
        // listener instead of registering it.
        super.setOnClickListener(this);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The listener is not registered with the view itself; onClick calls it after toggling.
        this.externalClickListener = l;
    }

    public void setOnCheckListener(OnCheckListener l) {
        this.checkListener = l;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // Mirrors the checked state into the selected state, so state-list drawables can react to
        // it.
        setSelected(checked);

        currentTextColor = checked ? textColorOn : textColorOff;
        currentText = checked ? textOn : textOff;
        currentTextBounds = checked ? textOnBounds : textOffBounds;
        if (onDrawable != null) {
            currentDrawable = checked ? onDrawable : thumbDrawable;
        } else {
            currentDrawable = thumbDrawable;
        }
        updateOffsets();
        invalidate();

        // The listener runs on every call, including calls that leave the value unchanged.
        if (checkListener != null) {
            checkListener.onCheckChanged(this, checked);
        }
    }

    public void setTextOn(String text) {
        this.textOn = text == null ? "" : text;
        measureText(textOn, textOnBounds);
    }

    public void setTextOff(String text) {
        this.textOff = text == null ? "" : text;
        measureText(textOff, textOffBounds);
    }

    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The TextView measurement runs first, and setMeasuredDimension then replaces its result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // For example, a 40x40 thumb and a 100x40 track under AT_MOST 300 give a width of 100 and
        // a height of 40.
        int width = measureSize(widthMeasureSpec, Math.max(thumbDrawable.getIntrinsicWidth(), trackDrawable.getIntrinsicWidth()));
        int height = measureSize(heightMeasureSpec, Math.max(thumbDrawable.getIntrinsicHeight(), trackDrawable.getIntrinsicHeight()));
        setMeasuredDimension(width, height);

        // Every drawable is bounded at the origin with its intrinsic size; its position comes only
        // from canvas translation.
        trackDrawable.setBounds(0, 0, trackDrawable.getIntrinsicWidth(), trackDrawable.getIntrinsicHeight());
        thumbDrawable.setBounds(0, 0, thumbDrawable.getIntrinsicWidth(), thumbDrawable.getIntrinsicHeight());
        if(onDrawable != null){
            onDrawable.setBounds(0, 0, onDrawable.getIntrinsicWidth(), onDrawable.getIntrinsicHeight());
        }
    }

    private void measureText(String text, Rect bounds) {
        getPaint().getTextBounds(text, 0, text.length(), bounds);
    }

    private void updateOffsets() {
        if (checked) {
            // For example, a track 100 px wide and a thumb 40 px wide give an x offset of 60,
            // which puts the thumb flush with the right end.
            thumbOffsetX = trackDrawable.getIntrinsicWidth() - currentDrawable.getIntrinsicWidth();
            // The thumb is centered vertically: a track 40 px high and a thumb 30 px high give an
            // offset of 5.
            thumbOffsetY = (trackDrawable.getIntrinsicHeight() - currentDrawable.getIntrinsicHeight()) / 2;
        } else {
            thumbOffsetX = 0;
            thumbOffsetY = (trackDrawable.getIntrinsicHeight() - currentDrawable.getIntrinsicHeight()) / 2;
        }
    }

    /**
     * AT_MOST uses the content size, capped by the limit, and UNSPECIFIED the content size. EXACTLY
     * returns the spec size unchanged.
     */
    private int measureSize(int measureSpec, int contentSize) {
        Log.d("LEE", contentSize + "");
        int specModel = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specModel == MeasureSpec.AT_MOST) {
            return Math.min(contentSize, specSize);
        } else if (specModel == MeasureSpec.UNSPECIFIED) {
            return contentSize;
        } else {
            return specSize;
        }
    }

    private void paintText(Canvas canvas) {
        TextPaint textPaint = getPaint();
        textPaint.setColor(currentTextColor);

        Paint.FontMetrics fm = textPaint.getFontMetrics();

        // Centers the text bounds on the thumb and then shifts by the thumb's offset. For example,
        // a 40 px thumb, 20 px of text and an offset of 60 give (40-20)/2+60 = 70.
        int textX = (currentDrawable.getIntrinsicWidth() - currentTextBounds.width()) / 2 + thumbOffsetX;
        // The font's top is negative, so this puts the text's vertical middle at the thumb's
        // middle. For example, a height of 30, top -10 and bottom 3 give (30-3+10)/2 = 18.5 plus
        // thumbOffsetY.
        float textY = thumbOffsetY + (currentDrawable.getIntrinsicHeight() - fm.bottom - fm.top) / 2;

        canvas.drawText(currentText, textX, (int) textY, textPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track is drawn first and the thumb over it. super.onDraw is not called, so the
        // TextView's own text is never drawn.
        trackDrawable.draw(canvas);//绘制背景

        // The save and restore limit the translation to the thumb; paintText adds the same offset
        // itself.
        canvas.save();
        canvas.translate(thumbOffsetX, thumbOffsetY);//重设置当前的偏移量
        currentDrawable.draw(canvas);//绘制提示点
        canvas.restore();//恢复之前的偏移量

        paintText(canvas);//绘制文字
    }

    @Override
    public void onClick(View v) {
        // The toggle runs before the external listener, so that listener sees the new checked
        // state.
        toggle();
        if (externalClickListener != null) {
            externalClickListener.onClick(this);
        }
    }

    public interface OnCheckListener {
        void onCheckChanged(View v, boolean checked);
    }

}
