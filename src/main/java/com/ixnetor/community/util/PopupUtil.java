/*
 * Creates PopupWindows and shows them directly above an anchor view. createPopupWindow sets the
 * size, a transparent background, focus and an optional animation. showPopupWindow places the
 * popup's bottom edge at the anchor's top in screen coordinates. It shows the popup again once the
 * content has a measured height.
 */
package com.ixnetor.community.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

public class PopupUtil {

    public static PopupWindow createPopupWindow(Context context, boolean matchParent, View contentView, Integer animationStyle) {
        PopupWindow popupWindow = new PopupWindow(context);
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (matchParent) {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
            height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Full-size popups turn clipping off so the window may extend past the screen bounds.
            popupWindow.setClippingEnabled(false);
        }
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.update();
        // A null animationStyle keeps the window's default animation.
        if (animationStyle != null) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        return popupWindow;
    }



    public static void showPopupWindow(final View anchor, final PopupWindow popupWindow) {
        final int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Unmeasured content has height 0, so the first show lands at the anchor's top. The
        // one-shot pre-draw listener then removes itself, dismisses, and shows the popup again
        // with the real height before the frame draws.
        if (popupWindow.getContentView().getMeasuredHeight() == 0) {
            popupWindow.getContentView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    popupWindow.getContentView().getViewTreeObserver().removeOnPreDrawListener(this);
                    popupWindow.dismiss();
                    // Example: an anchor at screen y 800 with content 200 pixels tall gives y 600,
                    // and x matches the anchor's left edge. location holds the values captured
                    // when the method was called.
                    popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getContentView().getMeasuredHeight());
                    return true;
                }
            });
        }
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getContentView().getMeasuredHeight());
    }
}
