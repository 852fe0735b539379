/*
 * Two features share the touch stream. Swipe: onInterceptTouchEvent records the down point and the
 * row under it, startsSwipe decides when a drag is horizontal, onTouchEvent scrolls the row's
 * content by up to the menu width and snaps it open or shut on release; openRow is the one open
 * row, closed when another row is touched or it is recycled. Pinned header: updateHeader runs on
 * layout, scroll and every draw, deciding whether and where the header shows and configuring it
 * through the adapter; dispatchDraw paints it over the rows and dispatchTouchEvent turns a tap on
 * it into collapsing its group. The header and the callbacks need an adapter implementing
 * StickyAdapter.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Expandable list whose rows can be swiped left to show the menu parked past their right edge
 * (its width is reported by the adapter), and which keeps the header view, set up by the adapter
 * for the top group, pinned over the list while that group's children scroll by.
 */
public class StickyExpandableListView extends ExpandableListView {

    /** What the list asks of its adapter for the pinned header and swipes. */
    public interface StickyAdapter {
        /**
         * alpha goes from 255 toward 0 while the next group's row pushes the header up; groupSize
         * is the group's child count.
         */
        void configureHeadView(View header, int groupPosition, int alpha, int groupSize);

        /**
         * Called after a group row click, once super has toggled it, and after a tap on the header
         * collapses the group.
         */
        void onGroupToggled(int groupPosition);

        /**
         * Called when a child row is swiped open, with its group and child index.
         */
        void onChildChanged(int groupPosition, int childPosition);
    }

    private View headerView;
    private boolean headerVisible;
    private boolean headerViewDragable = true;
    /**
     * -1 matches no group, so the first time the header shows it is always configured.
     */
    private int headerGroup = -1;
    /**
     * The alpha last passed to the adapter; with the same group at 255 the adapter is not called
     * again.
     */
    private int headerAlpha = 255;
    /**
     * Decided on the down event; while true the whole gesture is eaten.
     */
    private boolean headerTouched;

    /**
     * A width of 0 (the default) turns swiping off for that row type.
     */
    private int groupRightViewWidth;
    private int childRightViewWidth;
    private final int touchSlop;
    /**
     * Once a swipe starts this is shifted by the row's scroll, so downX minus the finger's x is
     * the wanted scroll offset.
     */
    private float downX;
    private float downY;
    private boolean swiping;
    /** The row a swipe moves, and the one left open. */
    private View touchedRow;
    private int touchedPosition = INVALID_POSITION;
    private View openRow;

    public StickyExpandableListView(Context context) {
        this(context, null);
    }

    public StickyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setGroupIndicator(null);
        // A row put back for reuse comes back closed.
        setRecyclerListener(new RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                view.scrollTo(0, 0);
                // Cleared so resetSwipe never scrolls a view that now shows another item.
                if (view == openRow) {
                    openRow = null;
                }
            }
        });
    }

    public void setHeaderView(View view) {
        headerView = view;
        // measureChild reads the header's LayoutParams, and the header is never added as a child,
        // so it needs some.
        if (view != null && view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
    }

    /** Whether the next group's row pushes the pinned header up as it reaches it. */
    public void setHeaderViewDragable(boolean dragable) {
        headerViewDragable = dragable;
        invalidate();
    }

    public void setGroupRightViewWidth(int width) {
        groupRightViewWidth = width;
    }

    public void setChildRightViewWidth(int width) {
        childRightViewWidth = width;
    }

    /** Closes the row whose menu is open. */
    public void resetSwipe() {
        if (openRow != null) {
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }

    private StickyAdapter stickyAdapter() {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        return adapter instanceof StickyAdapter ? (StickyAdapter) adapter : null;
    }

    @Override
    public boolean performItemClick(View v, int position, long id) {
        // super runs first, so the adapter hears of the toggle after the group has expanded or
        // collapsed.
        boolean handled = super.performItemClick(v, position, id);
        long packed = getExpandableListPosition(position);
        if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_GROUP && stickyAdapter() != null) {
            stickyAdapter().onGroupToggled(getPackedPositionGroup(packed));
        }
        return handled;
    }

    // ----- swipe -----

    private int menuWidth(int position) {
        // Header, footer and empty positions have type NULL and get 0, so they cannot be swiped.
        int type = getPackedPositionType(getExpandableListPosition(position));
        if (type == PACKED_POSITION_TYPE_GROUP) {
            return groupRightViewWidth;
        }
        return type == PACKED_POSITION_TYPE_CHILD ? childRightViewWidth : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            touchedPosition = pointToPosition((int) downX, (int) downY);
            // The row is found by child index, the flat position minus the first visible one.
            touchedRow = touchedPosition == INVALID_POSITION ? null : getChildAt(touchedPosition - getFirstVisiblePosition());
            // Touching another row or empty space closes the open row; touching the open row
            // itself leaves it open so it can be dragged back.
            if (openRow != null && openRow != touchedRow) {
                resetSwipe();
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
            // Taking the gesture here keeps it from the row; later moves arrive at onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean startsSwipe(MotionEvent ev) {
        if (swiping || touchedRow == null || menuWidth(touchedPosition) <= 0) {
            return swiping;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // With touchSlop 16, dx -20 and dy 5 starts a swipe, while dx -20 and dy 30 leaves the
        // gesture to vertical scrolling.
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            swiping = true;
            // E.g. a row open at scroll 120 touched at x 300 gives downX 420; moving to 280
            // scrolls it to 140, clamped to the menu width.
            downX = ev.getX() + touchedRow.getScrollX();
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
            int width = menuWidth(touchedPosition);
            // Clamped to 0..width, so dragging past either end moves it no further.
            touchedRow.scrollTo((int) Math.max(0, Math.min(width, downX - ev.getX())), 0);
            return true;
        }
        if (swiping && (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
            swiping = false;
            int width = menuWidth(touchedPosition);
            // Width 200: released at scroll 101 the row opens fully, at 100 it closes.
            if (touchedRow.getScrollX() > width / 2) {
                touchedRow.scrollTo(width, 0);
                openRow = touchedRow;
                long packed = getExpandableListPosition(touchedPosition);
                if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD && stickyAdapter() != null) {
                    stickyAdapter().onChildChanged(getPackedPositionGroup(packed), getPackedPositionChild(packed));
                }
            } else {
                touchedRow.scrollTo(0, 0);
            }
            // super never sees the release, so a swipe does not count as a click.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    // ----- pinned header -----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // updateHeader measures again if this still leaves a height of 0.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateHeader();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateHeader();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Runs before the rows are drawn so the header's place matches this frame.
        updateHeader();
        super.dispatchDraw(canvas);
        if (headerVisible) {
            // Drawn after the rows so it sits on top; not being a child, it is drawn only here.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    /**
     * Shows the header for the group at the top while that group is expanded and its own row has
     * scrolled (at least partly) out of view.
     */
    private void updateHeader() {
        StickyAdapter adapter = stickyAdapter();
        // Reset first, so every early return hides the header.
        headerVisible = false;
        if (headerView == null || adapter == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        long packed = getExpandableListPosition(first);
        int group = getPackedPositionGroup(packed);
        int type = getPackedPositionType(packed);
        if (group < 0 || type == PACKED_POSITION_TYPE_NULL || !isGroupExpanded(group)) {
            return;
        }
        // While the group's own row is fully in view it stands for the header; once its top goes
        // above 0 the header appears.
        if (type == PACKED_POSITION_TYPE_GROUP && getChildAt(0).getTop() >= 0) {
            return;
        }
        int headerHeight = headerView.getMeasuredHeight();
        if (headerHeight == 0) {
            measureChild(headerView, MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
            headerHeight = headerView.getMeasuredHeight();
        }
        int top = 0;
        int alpha = 255;
        if (headerViewDragable) {
            int next = getFlatListPosition(getPackedPositionForGroup(group + 1));
            // Only when the next group's row is on screen below the first visible one.
            if (next != INVALID_POSITION && next - first < getChildCount() && next > first) {
                int nextTop = getChildAt(next - first).getTop();
                if (nextTop < headerHeight) {
                    // Header 100 high, next row top 60: top -40 and alpha 255*60/100 = 153; at
                    // next top 0 the header is fully out with alpha 0.
                    top = nextTop - headerHeight;
                    alpha = headerHeight == 0 ? 255 : 255 * (headerHeight + top) / headerHeight;
                }
            }
        }
        // The last condition lets a header that was faded get one more call with 255 once the push
        // ends.
        if (headerGroup != group || alpha != 255 || headerAlpha != 255) {
            adapter.configureHeadView(headerView, group, alpha, getExpandableListAdapter().getChildrenCount(group));
            headerGroup = group;
            headerAlpha = alpha;
        }
        headerView.layout(0, top, getWidth(), top + headerHeight);
        headerVisible = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A tap on the pinned header collapses its group; the rows under it get no touch.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // getBottom reflects the pushed-up layout, so only the visible part of the header
            // takes taps.
            headerTouched = headerVisible && ev.getY() < headerView.getBottom();
        }
        if (headerTouched) {
            // A release inside the header collapses its group and brings the group row into view.
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && headerVisible && ev.getY() < headerView.getBottom()) {
                headerTouched = false;
                int group = headerGroup;
                collapseGroup(group);
                setSelectedGroup(group);
                if (stickyAdapter() != null) {
                    stickyAdapter().onGroupToggled(group);
                }
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                headerTouched = false;
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
