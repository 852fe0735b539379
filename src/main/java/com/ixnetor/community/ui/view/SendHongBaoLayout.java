/*
 * Inflates the red-packet panel. Whenever layout reports a change, it moves the close button so
 * the button's horizontal center sits at a fixed fraction of the panel's width.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.community.R;

/**
 * function: 打开红包时，有关红包的显示面布局
 */

public class SendHongBaoLayout extends RelativeLayout
{
    private RedDotView    redDotView;
    private TextView      hongBaoTips;
    private ImageButton closeButton;

    public SendHongBaoLayout(Context context)
    {
        super(context);
        initView(context);
    }

    public SendHongBaoLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.view_send_hong_bao, this);
        redDotView = (RedDotView) findViewById(R.id.rl_send_newer_hongbao);
        hongBaoTips = (TextView) findViewById(R.id.tv_send_hongbao);
        closeButton = (ImageButton) findViewById(R.id.btn_close);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        // The move runs only when changed is true, so the margin update, which requests another
        // layout, does not repeat on every pass.
        if (changed)
            setCloseButtonPosition(closeButton, getWidth() * 0.87096775f);
    }

    private void setCloseButtonPosition(View v, float x)
    {
        LayoutParams lp = (LayoutParams) v.getLayoutParams();
        // Subtracts half the measured width to center the button on x; for example, a 310 px panel
        // gives x 270, and a 40 px button gets a left margin of 250. The cast assumes the button's
        // parent is this RelativeLayout.
        lp.leftMargin = (int) (x - v.getMeasuredWidth() / 2);
        v.setLayoutParams(lp);
    }
}
