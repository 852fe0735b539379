// Stand-in for the jfeinstein SlidingMenu library (SlidingMenu): a FrameLayout whose first child is
// the menu (behind) and whose second child is the content (above). showMenu() slides the content
// right by the behind width and shows the menu, telling the OnOpenedListener; showContent() slides
// it back. A tap on the slid-away content shows the content again.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public interface OnOpenedListener {
        void onOpened();
    }

    private int behindWidth = -1;
    private boolean menuShowing;
    private OnOpenedListener openedListener;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        apply();
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
        View menu = menuView();
        if (menu != null) {
            LayoutParams lp = (LayoutParams) menu.getLayoutParams();
            lp.width = width;
            menu.setLayoutParams(lp);
        }
        apply();
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        if (!menuShowing) {
            menuShowing = true;
            apply();
            if (openedListener != null) {
                openedListener.onOpened();
            }
        }
    }

    public void showContent() {
        if (menuShowing) {
            menuShowing = false;
            apply();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = contentView();
        if (menuShowing && content != null && ev.getX() >= content.getLeft() + content.getTranslationX()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    // The rest of a gesture whose finger-down was taken on the slid-away content: its finger-up shows the content.
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            showContent();
        }
        return onInterceptTouchEvent(ev);
    }

    private View menuView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private View contentView() {
        return getChildCount() > 1 ? getChildAt(1) : getChildCount() == 1 ? getChildAt(0) : null;
    }

    private void apply() {
        View menu = menuView();
        View content = contentView();
        if (menu != null) {
            menu.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
        }
        if (content != null) {
            int width = behindWidth >= 0 ? behindWidth : (menu != null ? menu.getWidth() : 0);
            content.setTranslationX(menuShowing ? width : 0);
        }
    }
}
