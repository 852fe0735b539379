/*
 * Builds a red-envelope dialog entirely in code: a background image, a title, a grab button, a
 * tips view, a close button and an underlined send link, all inside this RelativeLayout. The view
 * takes its own size from the background image in onMeasure. In onLayout it turns fixed fractions
 * of that image's height and width into child margins, so the children keep the same relative
 * spots at any image size. Clicks on the three buttons go through onClick to the single
 * OnHongBaoActionListener given to setAction.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.util.ResourceUtils;

public class HongBaoView extends RelativeLayout implements View.OnClickListener {
    private ImageView backgroundView;
    private TextView titleView;
    private Button grabButton;
    private HongBaoTipsView tipsView;
    private ImageButton closeButton;
    private Button sendButton;

    private OnHongBaoActionListener actionListener;

    public HongBaoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        bindData();
    }

    public HongBaoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews(Context context) {
        Resources res = context.getResources();
        backgroundView = new ImageView(context);
        // The id lets later children refer to the background through ALIGN_RIGHT and ALIGN_BOTTOM
        // rules; without it those rules would have no anchor.
        backgroundView.setId(R.id.background);
        backgroundView.setImageResource(R.mipmap.icon_hong_bao_dialog_bg);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Title, grab button and tips are centered horizontally with no vertical rule, so they all
        // start at the top and only the topMargin set in onLayout separates them.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(backgroundView, params);

        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(res.getColor(R.color.gray3_color));
        addView(titleView, params);

        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        grabButton = new Button(context);
        grabButton.setBackgroundResource(R.mipmap.btn_hong_bao_get);
        grabButton.setText(ResourceUtils.getString(R.string.grab_hongbao));
        grabButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, context.getTheme()));
        grabButton.setTextSize(16);
        grabButton.setGravity(Gravity.CENTER);
        addView(grabButton, params);

        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipsView = new HongBaoTipsView(context);
        addView(tipsView, params);

        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The close button is aligned to the background's right edge; its right and top margins
        // are set later in onLayout from closeRightRatio and closeTopRatio.
        params.addRule(RelativeLayout.ALIGN_RIGHT, backgroundView.getId());
        closeButton = new ImageButton(context);
        closeButton.setBackgroundResource(0);
        closeButton.setImageResource(R.mipmap.btn_hong_bao_close);
        addView(closeButton, params);

        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_RIGHT, backgroundView.getId());
        // Unlike the other children, the send link is placed with fixed dimension margins at the
        // background's bottom-right corner rather than with a ratio.
        params.addRule(RelativeLayout.ALIGN_BOTTOM, backgroundView.getId());
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.margin_normal);
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.margin_smaller);
        sendButton = new Button(context);
        sendButton.setBackgroundResource(0);
        sendButton.setTextSize(14);
        sendButton.setTextColor(0xFFFFFFFF);
        // setFlags replaces all paint flags with the underline flag, which is why anti-aliasing
        // has to be switched back on in the next line.
        sendButton.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
        sendButton.getPaint().setAntiAlias(true);
        addView(sendButton, params);

        // All three buttons share this view as their listener; onClick tells them apart by
        // reference.
        grabButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private void bindData() {
        // These are the default texts; the tips line starts as a fixed sentence with "5"
        // highlighted, until setTipsViewText replaces it.
        titleView.setText(R.string.new_people_hongbao);
        tipsView.setHighlightText(getContext().getString(R.string.today_can_rob_five_number_hongbao), "5");
        sendButton.setText(R.string.my_want_to_send_hongbao);
    }

    public void setTipsViewText(String text) {
        // The string resource is used as a format pattern with text as its argument, and the same
        // text is passed as the part to highlight, so the inserted value is the emphasised part of
        // the sentence.
        String result = String.format(getContext().getString(R.string.today_can_rob_hongbao_number), text);
        tipsView.setHighlightText(result, text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // After the children are measured normally, the view's own size is forced to the
        // background image's measured size, whatever the parent offered.
        setMeasuredDimension(backgroundView.getMeasuredWidth(), backgroundView.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Margins depend on the background's laid-out size, so they can only be computed here; the
        // changed guard keeps the re-layout that setLayoutParams requests from recomputing them
        // unless the bounds change.
        if (changed) {
            setTopMarginRatio(titleView, titleTopRatio);
            setTopMarginRatio(grabButton, grabButtonTopRatio);
            setTopMarginRatio(tipsView, tipsTopRatio);
            setRightTopMarginRatio(closeButton, closeRightRatio, closeTopRatio);
        }
    }

    private void setTopMarginRatio(View view, float ratio) {
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        // Example: with a background 600 px high, titleTopRatio gives (int)(600 * 0.0895) = 53 px
        // and grabButtonTopRatio gives 107 px; the cast truncates.
        layoutParams.topMargin = (int) (backgroundView.getHeight() * ratio);
        view.setLayoutParams(layoutParams);
    }

    private void setRightTopMarginRatio(View view, float rightRatio, float topRatio) {
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        // Both margins scale with the background; for example, a 500 px wide image gives the close
        // button a right margin of (int)(500 * 0.1016) = 50 px.
        layoutParams.rightMargin = (int) (backgroundView.getWidth() * rightRatio);
        layoutParams.topMargin = (int) (backgroundView.getHeight() * topRatio);
        view.setLayoutParams(layoutParams);
    }

    public void setAction(OnHongBaoActionListener l) {
        actionListener = l;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, every click is ignored.
        if (actionListener == null) return;

        if (v == grabButton) {
            actionListener.onGrabClick(v);
        } else if (v == sendButton) {
            actionListener.onSendClick(v);
        } else if (v == closeButton) {
            actionListener.onCloseClick(v);
        }
    }

    /**
     * Fractions of the background image's height, or of its width for closeRightRatio, that
     * onLayout turns into child margins.
     */
    private float titleTopRatio = 0.08950617f;
    private float grabButtonTopRatio = 0.17901234f;
    private float tipsTopRatio = 0.537037f;
    private float closeRightRatio = 0.1016129f;
    private float closeTopRatio = 0.020061728f;
    private float sendButtonRatio = 0.9259259f;

    public interface OnHongBaoActionListener {
        void onGrabClick(View v);

        void onSendClick(View v);

        void onCloseClick(View v);
    }

}
