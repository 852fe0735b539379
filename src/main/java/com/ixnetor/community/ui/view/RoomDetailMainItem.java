/*
 * Builds a reusable row with a left label, an optional line of text below it and a left icon, a
 * right title with an icon, optional top and bottom divider lines, and a container for extra
 * views. The constructor inflates the layout first and then applies whichever Room_Item XML
 * attributes are set to those child views. After construction, the public setters change text,
 * visibility and custom content, so values set in XML can be overridden in code.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.util.ViewHelper;

public class RoomDetailMainItem extends RelativeLayout {

    /** 最基类总容器-右边显示的主题内容 */
    private ShaderTextView rightTitle ;

    /** 最基类总容器-右边的主题内容前的一个小icon */
    public ImageView rightIcon;

    /** 最基类总容器-左边的显示文本内容 */
    private TextView leftText;

    /**
     * Shown only when the itemLeftBelowText attribute has a value; otherwise it is hidden.
     */
    private TextView leftBelowText;
    /** 最基类总容器-每个大条目项底部显示的View */
    private View bottomLine;
    /** 最基类总容器-每个大条目项顶部显示的View */
    private View topLine;

    /**
     * Holds views appended through setCustomContentView.
     */
    private LinearLayout customContainer;

    /**
     * Exposes the right title view so callers can style it directly.
     */
    public ShaderTextView getRightTitle() {
        return rightTitle;
    }

    public RoomDetailMainItem(Context context) {
        // Passes null attributes, so only theme-supplied Room_Item values, if any, reach the
        // attribute loop and the inflated layout's defaults otherwise stand.
        this(context, null);
    }

    public RoomDetailMainItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before reading attributes, because every attribute case writes into a child
        // view found here.
        initViews(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Room_Item);
        // getIndexCount and getIndex cover only attributes that have a value, so unset attributes
        // leave the layout's defaults untouched.
        int indexCount = typedArray.getIndexCount();

        for (int i = 0; i < indexCount; i++) {
            int index = typedArray.getIndex(i);

            switch (index) {
                case R.styleable.Room_Item_itemLeftTextSize: // 左边文本显示的大小
                    float size = typedArray.getDimension(index, 0);
                    // getDimension returns pixels, hence COMPLEX_UNIT_PX; a size of 0 is treated
                    // as unset and keeps the layout's size.
                    if (0.0f != size) {
                        leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                    }
                    break;
                case R.styleable.Room_Item_itemRightTextSize: // 右边文本显示的大小
                    float rightTitleSize = typedArray.getDimension(index, 0);
                    if (0.0f != rightTitleSize) {
                        rightTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTitleSize);
                    }
                    break;
                case R.styleable.Room_Item_itemLeftText: // 布局显示的左边文本
                    String lefttext_content = typedArray.getString(index);
                    leftText.setText(lefttext_content);
                    break;
                case R.styleable.Room_Item_itemRightText: // 布局显示的右边文本
                    String righttext_content = typedArray.getString(index);
                    rightTitle.setText(righttext_content);
                    break;
                case R.styleable.Room_Item_itemLeftBelowText: // 布局左下角显示的文本
                    String leftbelowtext_content = typedArray.getString(index);
                    // A null string hides the line below; any other value, including an empty
                    // string, shows it.
                    if (leftbelowtext_content != null) {
                        leftBelowText.setText(leftbelowtext_content);
                        leftBelowText.setVisibility(View.VISIBLE);
                    } else {
                        leftBelowText.setVisibility(View.GONE);
                    }
                    break;
                case R.styleable.Room_Item_itemLeftTextColor: // 布局显示左边文本的颜色

                    int lefttextcolor = typedArray.getColor(index, 0);
                    leftText.setTextColor(lefttextcolor);
                    break;
                case R.styleable.Room_Item_itemRightTextColor: // 布局显示右边文本的颜色
                    int righttextcolor = typedArray.getColor(index, 0);
                    rightTitle.setTextColor(righttextcolor);
                    break;
                case R.styleable.Room_Item_itemLeftBelowTextColor: // 布局左下角文本的颜色
                    int beloow_color = typedArray.getColor(index, 0);
                    leftBelowText.setTextColor(beloow_color);
                    break;
                case R.styleable.Room_Item_itemRightIcon: // 设定右边的icon资源
                    int icon_resource = typedArray.getResourceId(index, 0);
                    // A resource id of 0 hides the right icon instead of setting an empty image.
                    if (icon_resource != 0) {
                        rightIcon.setImageResource(icon_resource);
                    } else {
                        rightIcon.setVisibility(View.GONE);
                    }
                    break;
                case R.styleable.Room_Item_itemShowBottomLine: // 底部线条是否显示
                    boolean showBottom = typedArray.getBoolean(index, false);
                    if (showBottom) {
                        bottomLine.setVisibility(View.VISIBLE);
                    } else {
                        bottomLine.setVisibility(View.GONE);
                    }
                    break;
                case R.styleable.Room_Item_itemShowTopLine: // 顶部线条是否显示
                    boolean showTop = typedArray.getBoolean(index, false);
                    if (showTop) {
                        topLine.setVisibility(View.VISIBLE);
                    } else {
                        topLine.setVisibility(View.GONE);
                    }

                    break;
                case R.styleable.Room_Item_itemBottomLineMarginLeft: // 底部线条的左边距
                    // -1 marks an unreadable value. Otherwise the left margin is written into the
                    // existing RelativeLayout params and the top, right and bottom margins are
                    // reset to 0.
                    int bottomLineLeft = (int) typedArray.getDimension(index, -1);
                    if (-1 != bottomLineLeft) {
                        LayoutParams params = (LayoutParams) bottomLine.getLayoutParams();
                        params.setMargins(bottomLineLeft, 0, 0, 0);
                    }
                    break;
                case R.styleable.Room_Item_itemTopLineMarginLeft: // 顶部线条的左边距
                    int topLineLeft = (int) typedArray.getDimension(index, -1);

                    if (-1 != topLineLeft) {
                        LayoutParams params = (LayoutParams) topLine.getLayoutParams();
                        params.setMargins(topLineLeft, 0, 0, 0);
                    }

                    break;
                case R.styleable.Room_Item_itemLeftIcon: // 左边文本前显示的小图标资源
                    int lefticonResource = typedArray.getResourceId(index, 0);
                    if (lefticonResource != 0) {
                        ViewHelper.setLeftDrawable(leftText,lefticonResource);
                    }
                    break;
                case R.styleable.Room_Item_itemRightIconVisible: // 布局显示的右边icon是否显示
                    // Defaults to true; false uses INVISIBLE, so the icon keeps its space. The
                    // order of the indices decides whether this or itemRightIcon's hiding wins
                    // when both are set.
                    boolean visible_escrip = typedArray.getBoolean(index, true);
                    if (visible_escrip) {
                        rightIcon.setVisibility(View.VISIBLE);
                    } else {
                        rightIcon.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
        // Returns the TypedArray to the framework; it must not be read after this point.
        typedArray.recycle();// TypedArray对象使用完后，在退出前调用recycle()方法
    }

    private void initViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot is true, so the returned view is this row and layout.findViewById searches
        // the same tree as findViewById.
        View layout = layoutInflater.inflate(R.layout.room_detail_main_item, this, true);
        rightTitle = (ShaderTextView) layout.findViewById(R.id.right_text_content);
        rightIcon = (ImageView) layout.findViewById(R.id.right_icon_iv);
        leftText = (TextView) layout.findViewById(R.id.left_text_content);
        leftBelowText = (TextView) layout.findViewById(R.id.left_below_text_content);
        bottomLine = findViewById(R.id.main_item_bottom_line);
        topLine = findViewById(R.id.main_item_top_line);
        customContainer = (LinearLayout) layout.findViewById(R.id.custom_contentview_layout);
    }

    /**
     * 是否显示右边控件
     *
     * @param showTitle
     * @param showIcon
     *            true 显示 false 不显示
     */
    public void setRightVisibility(boolean showTitle, boolean showIcon) {

        // Hidden views use INVISIBLE, so both keep their space and the layout does not shift.
        if (showTitle) {
            rightTitle.setVisibility(View.VISIBLE);
        } else {
            rightTitle.setVisibility(View.INVISIBLE);
        }
        if (showIcon) {
            rightIcon.setVisibility(View.VISIBLE);
        } else {
            rightIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置右边的内容
     */
    public void setRightTextContent(String content) {
        if (rightTitle != null) {
            // Also forces the title visible, undoing an earlier setRightVisibility(false, ...).
            rightTitle.setText(content);
            rightTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置左边内容
     */
    public void setLeftTextContent(String content) {
        if (leftText != null) {
            leftText.setText(content);
            leftText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置左下角的文字内容
     */
    public void setLeftBelowTextContent(String content) {
        if (leftBelowText != null) {
            // Unlike the other text setters, this one does not change visibility, so a line hidden
            // by the attribute stays hidden.
            leftBelowText.setText(content);
        }
    }

    public String getLeftBelowTextContent() {
        // Returns null only if the view was not found in the layout.
        return leftBelowText != null ? leftBelowText.getText().toString() : null;
    }

    public void setmRightIconIv(int resId) {
        if (rightIcon != null) {
            rightIcon.setImageResource(resId);
        }
    }

    /**
     * 获取右边的文本内容
     */
    public String getRightTextContent() {
        // Whitespace is trimmed, so the value can differ from the displayed text.
        return rightTitle != null ? rightTitle.getText().toString().trim() : null;
    }

    /**
     * Each call appends another child and makes the container visible.
     */
    public void setCustomContentView(View view) {
        customContainer.setVisibility(View.VISIBLE);
        customContainer.addView(view);
    }

    public void clearCustomContent() {
        // Removes the children but leaves the container's visibility as it was.
        customContainer.removeAllViews();

    }

}
