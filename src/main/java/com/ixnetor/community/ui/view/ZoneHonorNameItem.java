package com.ixnetor.community.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.util.TextHelper;

/**
 * Row with a text, a selection arrow and an optional bottom line.
 */
public class ZoneHonorNameItem extends LinearLayout {


    private YzImageView arrowIcon;
    private YzTextView contentText;
    private View bottomLine;

    public ZoneHonorNameItem(Context context) {
        this(context, null);
    }

    public ZoneHonorNameItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context mcontext, AttributeSet attrs) {
        View v = LayoutInflater.from(mcontext).inflate(R.layout.view_zone_honor_name_item_layout, this, true);
        arrowIcon = (YzImageView) v.findViewById(R.id.icon_arrow);
        contentText = (YzTextView) v.findViewById(R.id.content_tv);
        bottomLine = v.findViewById(R.id.bottom_line);
        // The filterTitle attribute gives the initial text. A blank
        // value keeps whatever text the layout set.
        TypedArray t = mcontext.obtainStyledAttributes(attrs, R.styleable.FilterNearByItem);
        String content = t.getString(R.styleable.FilterNearByItem_filterTitle);
        t.recycle();
        if (!TextHelper.isBlank(content)){
            contentText.setText(content);
        }
    }

    /**
     * Blank content is ignored, so the previous text stays; this method cannot clear the text.
     */
    public void setContent(String content){
        if (!TextHelper.isBlank(content)){
            contentText.setText(content);
        }
    }

    /**
     * Selected means orange text with the arrow shown; unselected means black text with the arrow
     * removed from layout.
     */
    public void setItemSelected(boolean isSelected){
        if (isSelected){
            contentText.setTextColor(getResources().getColor(R.color.orange_text_color));
            arrowIcon.setVisibility(VISIBLE);
        }else {
            contentText.setTextColor(getResources().getColor(R.color.black));
            arrowIcon.setVisibility(GONE);
        }
    }

    public void setBottomLineVisiable(boolean isSelected){
        // A layout without a bottom_line view is tolerated here.
        if (bottomLine!=null){
            if (isSelected){
                bottomLine.setVisibility(VISIBLE);
            }else {
                bottomLine.setVisibility(GONE);
            }
        }
    }
}
