/*
 * A labelled filter row that inflates its layout into itself, takes its title from the filterTitle
 * XML attribute, and switches between a highlighted look (orange text, arrow shown) and a plain
 * look (black text, arrow removed).
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.util.TextHelper;

public class FilterNearByItem extends LinearLayout {


    private YzTextView titleView;
    private YzImageView arrowIcon;

    public FilterNearByItem(Context context) {
        this(context, null);
    }

    public FilterNearByItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_filter_nearby_item_layout, this, true);
        arrowIcon = (YzImageView) view.findViewById(R.id.icon_arrow);
        titleView = (YzTextView) view.findViewById(R.id.content_tv);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FilterNearByItem);
        String title = array.getString(R.styleable.FilterNearByItem_filterTitle);
        // The typed array is recycled as soon as the title string has been read.
        array.recycle();
        // A blank or missing attribute leaves the layout's default text in place.
        if (!TextHelper.isBlank(title)) {
            titleView.setText(title);
        }
    }

    /**
     * true shows the highlighted state; GONE also removes the arrow's space from the row.
     */
    public void setItemVisiable(boolean isVisiable) {
        if (isVisiable) {
            titleView.setTextColor(getResources().getColor(R.color.orange_text_color));
            arrowIcon.setVisibility(VISIBLE);
        } else {
            titleView.setTextColor(getResources().getColor(R.color.black));
            arrowIcon.setVisibility(GONE);
        }
    }

}
