/*
 * List row of the invite-friend screen with left and right icons, left and right texts and an
 * optional divider, configured from the RoomInviteView XML attributes. The constructor first
 * inflates the row layout, then walks the attributes that were set and applies each one to its
 * child view, so anything not set keeps what the layout defines.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.community.R;

public class RoomInviteInviteFriendItemView extends LinearLayout {
    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView leftText;
    private TextView rightText;
    private View dividerLine;

    public RoomInviteInviteFriendItemView(Context context) {
        // Delegates with no XML attributes, leaving the row as the layout defines it.
        this(context, null);
    }

    public RoomInviteInviteFriendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.RoomInviteView);
        // getIndexCount and getIndex cover only attributes that have a value, so the loop never
        // overwrites layout defaults with fallback values.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.RoomInviteView_ri_0_left_icon:
                    int leftIconResId = a.getResourceId(attr, 0);
                    // A resource ID of 0 means none could be read, so the layout image stays.
                    if (leftIconResId != 0) {
                        leftIcon.setImageResource(leftIconResId);
                    }
                    break;
                case R.styleable.RoomInviteView_ri_1_right_icon:
                    int rightIconResId = a.getResourceId(attr, 0);
                    if (rightIconResId != 0) {
                        rightIcon.setImageResource(rightIconResId);
                    }
                    break;
                case R.styleable.RoomInviteView_ri_2_left_text:
                    String leftTextStr = a.getString(attr);
                    if(leftTextStr != null)
                        leftText.setText(leftTextStr);
                    break;
                case R.styleable.RoomInviteView_ri_3_left_text_size:
                    float leftTextSize = a.getDimension(attr,0f);
                    // A size of 0 is ignored. getDimension already returns pixels, so
                    // COMPLEX_UNIT_PX keeps the size from being scaled a second time.
                    if(0f != leftTextSize){
                        leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
                    }
                    break;
                case R.styleable.RoomInviteView_ri_4_left_text_color:
                    int leftTextColor = a.getColor(attr,0);
                    // Colors are applied whenever the attribute is present, with no check on the
                    // value.
                    leftText.setTextColor(leftTextColor);
                    break;
                case R.styleable.RoomInviteView_ri_5_right_text:
                    String rightTextStr = a.getString(attr);
                    if(rightTextStr != null)
                        rightText.setText(rightTextStr);
                    break;
                case R.styleable.RoomInviteView_ri_6_right_text_size:
                    float rightTextSize = a.getDimension(attr,0f);
                    if(0f != rightTextSize)
                        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
                    break;
                case R.styleable.RoomInviteView_ri_7_right_text_color:
                    int rightTextColor = a.getColor(attr,0);
                    rightText.setTextColor(rightTextColor);
                    break;
                case R.styleable.RoomInviteView_ri_8_right_text_visible:
                    boolean rightTextVisibility = a.getBoolean(attr,false);
                    // Visibility is set both ways; false uses GONE, so the text also gives up its
                    // space.
                    if(rightTextVisibility){
                        rightText.setVisibility(VISIBLE);
                    }else {
                        rightText.setVisibility(GONE);
                    }
                    break;
                case R.styleable.RoomInviteView_ri_9_show_divider:
                    boolean showDividerLine = a.getBoolean(attr,false);
                    // Same rule for the divider: false removes it from layout.
                    dividerLine.setVisibility(showDividerLine ? VISIBLE : GONE);
                    break;
            }
        }
        // The TypedArray must not be used after recycle, so this comes after the loop.
        a.recycle();
    }

    private void initViews(Context context) {
        // With attachToRoot set to true the call returns this row itself, so the lookups below
        // search this view.
        View view = LayoutInflater.from(context).inflate(R.layout.roominvite_invitefriend_item, this, true);
        leftIcon = (ImageView) view.findViewById(R.id.left_icon);
        rightIcon = (ImageView) view.findViewById(R.id.right_icon);
        leftText = (TextView) view.findViewById(R.id.left_text_content);
        rightText = (TextView) view.findViewById(R.id.right_text_content);
        dividerLine = view.findViewById(R.id.line_divider);
    }
}
