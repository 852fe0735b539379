/*
 * A notice row for a live view with an avatar, a title and a content line, inflated from a fixed
 * layout into this LinearLayout. The avatar view is handed out through getHeadView so that callers
 * load the image themselves, while the title and content are set through setters.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixnetor.community.R;

public class LiveNoticeView extends LinearLayout {
    /**
     * 头像View
     */
    private YzImageView headView;
    /**
     * 标题View
     */
    private YzTextView titleView;
    /**
     * 内容View
     */
    private YzTextView contentView;

    public LiveNoticeView(Context context) {
        super(context);
        initViews(context);
    }

    public LiveNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LiveNoticeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * 初始化界面
     */
    private void initViews(Context context) {
        // Inflating with this view as the root attaches the layout's views as children, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.view_live_notice_item, this);
        headView = (YzImageView) findViewById(R.id.iv_head);
        titleView = (YzTextView) findViewById(R.id.tv_title);
        contentView = (YzTextView) findViewById(R.id.tv_content);
    }

    /**
     * 获取头像View
     */
    public YzImageView getHeadView() {
        // Callers load or change the avatar directly on the returned view.
        return headView;
    }

    /**
     * 设置标题
     */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * 设置内容
     */
    public void setContent(CharSequence content) {
        contentView.setText(content);
    }
}
