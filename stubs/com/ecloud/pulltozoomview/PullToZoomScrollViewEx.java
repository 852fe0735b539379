// Stand-in for the PullToZoomView library (PullToZoomScrollViewEx): a vertical scroll view holding
// a header (the zoom view with the header view over it) and then the content. Pulling down while
// at the top stretches the header; letting go springs it back. The scroll view is
// getPullRootView(), an InternalScrollView that reports its scroll changes (a(l, t, oldl, oldt)).
package com.ecloud.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class PullToZoomScrollViewEx extends LinearLayout {
    public interface OnScrollViewChangedListener {
        void a(int l, int t, int oldl, int oldt);
    }

    public class InternalScrollView extends ScrollView {
        private OnScrollViewChangedListener scrollListener;
        private float lastY = -1;
        private int pulled;

        InternalScrollView(Context context) {
            super(context);
        }

        public void setOnScrollViewChangedListener(OnScrollViewChangedListener listener) {
            scrollListener = listener;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (scrollListener != null) {
                scrollListener.a(l, t, oldl, oldt);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (lastY >= 0 && getScrollY() == 0 && headerHeight > 0) {
                        int dy = (int) (ev.getY() - lastY);
                        if (pulled > 0 || dy > 0) {
                            pulled = Math.max(0, pulled + dy / 2);
                            setHeaderHeight(headerHeight + pulled);
                            lastY = ev.getY();
                            return true;
                        }
                    }
                    lastY = ev.getY();
                    break;
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastY = -1;
                    if (pulled > 0) {
                        pulled = 0;
                        // Snaps the header straight back to its set height; the library animates
                        // it back over a short time.
                        setHeaderHeight(headerHeight);
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return super.onTouchEvent(ev);
        }
    }

    private final InternalScrollView rootView;
    private final LinearLayout scrollContainer;
    private final FrameLayout headerContainer;
    private final FrameLayout contentContainer;
    private int headerHeight;
    private View zoomView;
    private View headerView;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    /**
     * Custom XML attributes are not read here; the library can inflate its header, zoom and
     * content views from layout attributes.
     */
    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        rootView = new InternalScrollView(context);
        rootView.setFillViewport(true);
        scrollContainer = new LinearLayout(context);
        scrollContainer.setOrientation(VERTICAL);
        headerContainer = new FrameLayout(context);
        headerContainer.setClipChildren(true);
        contentContainer = new FrameLayout(context);
        scrollContainer.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollContainer.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView.addView(scrollContainer, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getPullRootView() {
        return rootView;
    }

    /** The view that stretches (drawn under the header view). */
    public void setZoomView(View zoomView) {
        this.zoomView = zoomView;
        fillHeader();
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        fillHeader();
    }

    public void setScrollContentView(View contentView) {
        contentContainer.removeAllViews();
        if (contentView != null) {
            detach(contentView);
            contentContainer.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
        headerHeight = params.height > 0 ? params.height : 0;
        headerContainer.setLayoutParams(params);
    }

    private void fillHeader() {
        headerContainer.removeAllViews();
        for (View v : new View[]{zoomView, headerView}) {
            if (v != null) {
                detach(v);
                headerContainer.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        lp.height = height;
        headerContainer.setLayoutParams(lp);
    }
}
