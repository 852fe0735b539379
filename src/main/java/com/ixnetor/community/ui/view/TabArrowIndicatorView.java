/*
 * Builds a row of text tabs from a single attribute string split on "-", centers the row in this
 * layout, and puts an arrow image under the row, aligned to the row's left edge. A click on
 * another tab sets every tab to the unselected color, slides the arrow from its previous x offset
 * to the clicked tab's left edge, and plays a short bounce on that tab. When the slide ends, the
 * tab gets the selected color and the listener receives its index. A tab whose label equals the
 * welfare string starts hidden, and setWelfareVisible can show it.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.ixnetor.community.R;
import com.ixnetor.community.util.DensityUtil2;

import java.util.ArrayList;
import java.util.List;

public class TabArrowIndicatorView extends RelativeLayout implements View.OnClickListener {
    /**
     * Labels separated by "-": "A-B-C" gives three tabs, while a value with no dash gives no tabs
     * at all.
     */
    private CharSequence tabText;//tab的内容
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    private int textSize;
    private int unselectedColor;
    private int selectedColor;
    private int arrowResId;//选择提示图片资源Id
    private int animDuration;
    /**
     * Arrow's current x offset from the tab row's left edge, where the previous slide ended. It
     * starts at 0, which is the first tab's left edge.
     */
    private int startX;
    private LinearLayout tabContainer;
    private TextView leftTextView;

    private ImageView arrowView;
    private TextView selectedView;//当前选中的Tab
    private TranslateAnimation translateAnim;
    /**
     * Tabs in display order; each tab's position in this list equals the index stored in its tag.
     */
    private List<TextView> tabViews = new ArrayList<>();
    private OnTabClickListener tabClickListener;  // Tab点击事件监听
    /**
     * Only one tab is tracked; if several labels match the welfare string, the last one is kept
     * here.
     */
    private TextView hiddenTextView; //隐藏  -- 隐藏福利界面
    /**
     * Field initializers run after the RelativeLayout constructor, so getContext() already returns
     * the context when this string is read.
     */
    private String welfareLabel = getContext().getString(R.string.welfare);

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    public TabArrowIndicatorView(Context context) {
        this(context, null);
    }

    public TabArrowIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read first, because buildTabs uses the text, sizes, colors and arrow
        // resource they set.
        initAttributes(context, attrs);
        buildTabs(context);
    }

    /**
     * The fallback dimensions are raw pixels, not dp.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TabArrowIndicatorView);
        tabText = attributes.getText(R.styleable.TabArrowIndicatorView_tabText);
        paddingLeft = (int) attributes.getDimension(R.styleable.TabArrowIndicatorView_tabPaddingLeft, 2);
        paddingRight = (int) attributes.getDimension(R.styleable.TabArrowIndicatorView_tabPaddingRight, 25);
        paddingTop = (int) attributes.getDimension(R.styleable.TabArrowIndicatorView_tabPaddingTop, 10);
        paddingBottom = (int) attributes.getDimension(R.styleable.TabArrowIndicatorView_tabPaddingBottom, 10);
        textSize = (int) attributes.getDimension(R.styleable.TabArrowIndicatorView_tabTextSize, 45);
        unselectedColor = attributes.getColor(R.styleable.TabArrowIndicatorView_tabUnselectedColor, Color.BLACK);
        selectedColor = attributes.getColor(R.styleable.TabArrowIndicatorView_tabSelectedColor, getResources().getColor(R.color.orange_text_color));
        animDuration = attributes.getInt(R.styleable.TabArrowIndicatorView_tabAnimDuration, 100);
        arrowResId = attributes.getResourceId(R.styleable.TabArrowIndicatorView_tabArrow, R.mipmap.icon_indicator_arrow);
        attributes.recycle();
    }

    private void buildTabs(Context context) {
        if (tabText == null) {
            return;
        }
        String[] tabs = tabText.toString().split("-");
        // Fewer than two labels builds nothing, so the row and the arrow stay null and no tab can
        // ever be clicked.
        if (tabs == null || tabs.length <= 1) {
            return;
        }
        tabContainer = new LinearLayout(context);
        // The id is needed because the arrow's ALIGN_LEFT rule refers to the row by id.
        tabContainer.setId(R.id.tabArrowIndicatorView_llcontainer);
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llParams.gravity = Gravity.CENTER_VERTICAL;
        TextView tabView;
        for (int i = 0; i < tabs.length; i++) {
            tabView = new TextView(getContext());
            // A hidden tab still gets its index tag and a place in tabViews, so the positions
            // reported to the listener count it.
            if (tabs[i].equals(welfareLabel)) {  //隐藏   福利
                tabView.setVisibility(GONE);
                hiddenTextView = tabView;
            } else {
                tabView.setVisibility(VISIBLE);
            }
            tabView.setText(tabs[i]);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // The first tab starts selected and is also the view returned by getLeftTextView.
            if (i == 0) {
                selectedView = tabView;
                leftTextView = tabView;
                tabView.setTextColor(selectedColor);
            } else {
                tabView.setTextColor(unselectedColor);
            }
            tabView.setOnClickListener(this);
            tabView.setTag(i);
            // The last tab uses 4dp of right padding in place of paddingRight, so there is no wide
            // trailing gap after the row.
            if (i == tabs.length - 1) {//最后一个
                tabView.setPadding(paddingLeft, paddingTop, DensityUtil2.dpToPx(4), paddingBottom);
            } else {
                tabView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
            tabContainer.addView(tabView, llParams);
            tabViews.add(tabView);
        }
        LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(tabContainer, containerParams);

        //Arrow
        arrowView = new ImageView(getContext());
        arrowView.setImageResource(arrowResId);
        LayoutParams arrowParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Because the arrow's left edge matches the row's left edge, a tab's getLeft() inside the
        // row can serve directly as the arrow's x translation.
        arrowParams.addRule(RelativeLayout.ALIGN_LEFT, tabContainer.getId());
        addView(arrowView, arrowParams);
    }

    private void animateArrowTo(int targetX) {
        // The slide is horizontal only. fillAfter keeps the arrow at targetX once it ends, which
        // matches the startX that the next slide begins from.
        translateAnim = new TranslateAnimation(startX, targetX, 0, 0);
        translateAnim.setDuration(animDuration);
        translateAnim.setFillAfter(true);
        translateAnim.setAnimationListener(animationListener);
        arrowView.startAnimation(translateAnim);
    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        // The selected color and the listener call wait for the slide to finish, so the listener
        // sees the index stored in the clicked tab's tag.
        @Override
        public void onAnimationEnd(Animation animation) {
            selectedView.setTextColor(selectedColor);
            if (tabClickListener != null) {
                tabClickListener.onTabClick((Integer) selectedView.getTag());
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Scales the view to 0.9, then 1.2, then back to 1.0 on both axes over 100 ms, using the
     * nineoldandroids ObjectAnimator.
     */
    private void bounceView(View v) {
        ObjectAnimator.ofPropertyValuesHolder(v,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.9f, 1.2f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.9f, 1.2f, 1.0f))
                .setDuration(100).start();
    }

    public View getLeftTextView() {
        return leftTextView;
    }

    @Override
    public void onClick(View v) {
        // A click on the tab that is already selected does nothing: there is no slide, no bounce
        // and no listener call.
        if (v != selectedView) {
            selectedView = (TextView) v;
            // The welfare tab is skipped only while it is GONE. The newly clicked tab is also set
            // to the unselected color here until the slide ends.
            for (TextView t : tabViews) {
                if (t == hiddenTextView) {
                    if (GONE == hiddenTextView.getVisibility()) {
                        continue;
                    } else {
                        t.setTextColor(unselectedColor);
                    }

                } else {
                    t.setTextColor(unselectedColor);
                }
            }
            // getLeft() is measured inside the tab row. For example, with tabs 100 px wide, the
            // third tab gives 200.
            int targetX = v.getLeft();
            animateArrowTo(targetX);
            bounceView(selectedView);
            // Recorded after the animation starts, so the next click slides from this tab's
            // position.
            startX = targetX;
        }
    }

    /**
     * 设置Tab栏点击监听器
     */
    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * Does nothing when no label matched the welfare string.
     */
    public void setWelfareVisible(boolean visible) {
        if (visible && hiddenTextView != null) {
            hiddenTextView.setVisibility(View.VISIBLE);
        } else if (hiddenTextView != null) {
            hiddenTextView.setVisibility(GONE);
        }
    }
}
