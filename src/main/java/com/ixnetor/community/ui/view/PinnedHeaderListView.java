/*
 * Pins the current section's header over a list whose adapter describes sections. On each scroll
 * it finds the section of the first row, builds or reuses that section's header view, measures and
 * lays it out by hand, and works out how far the next header pushes it up; dispatchDraw then
 * paints it over the rows. Scroll listeners set from outside are forwarded to, because the list
 * needs the scroll events itself.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List of sections whose rows start with a header row: the header of the section at the top
 * stays pinned over the list, and the next section's header pushes it up as it arrives.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /** The sections a PinnedHeaderListView asks of its adapter. */
    public interface PinnedHeaderAdapter {
        boolean isSectionHeader(int position);

        int sectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        int getSectionHeaderViewType(int section);

        int getCount();
    }

    private PinnedHeaderAdapter pinnedAdapter;
    private OnScrollListener scrollListener;
    private View currentHeader;
    /**
     * Starts at -1 so the first header is never built from a reused view.
     */
    private int currentHeaderViewType = -1;
    /**
     * Vertical shift of the pinned header, 0 or negative while the next header pushes it out.
     */
    private float headerOffset;

    public PinnedHeaderListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers through the superclass because the override below only stores outside
        // listeners.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // An adapter without the section interface turns pinning off.
        pinnedAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
        currentHeader = null;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Adapter positions exclude the list's own header views.
        int position = firstVisibleItem - getHeaderViewsCount();
        // No header is pinned when the list is empty, the first row is out of the adapter's range,
        // or the first row is a section header whose top is fully in view, since that row already
        // shows it.
        if (pinnedAdapter == null || pinnedAdapter.getCount() == 0 || position < 0 || position >= pinnedAdapter.getCount()
                || (pinnedAdapter.isSectionHeader(position) && getChildAt(0) != null && getChildAt(0).getTop() >= 0)) {
            currentHeader = null;
            headerOffset = 0;
            invalidate();
            return;
        }
        int section = pinnedAdapter.sectionForPosition(position);
        int viewType = pinnedAdapter.getSectionHeaderViewType(section);
        // The old header view is passed back for reuse only when the view type matches.
        currentHeader = pinnedAdapter.getSectionHeaderView(section, currentHeaderViewType == viewType ? currentHeader : null, this);
        currentHeaderViewType = viewType;
        measureHeader(currentHeader);
        headerOffset = 0;
        for (int i = 1; i < visibleItemCount; i++) {
            int pos = position + i;
            if (pos < pinnedAdapter.getCount() && pinnedAdapter.isSectionHeader(pos)) {
                View next = getChildAt(i);
                // With a header 40 high and the next header's top at 25, the offset is -15, so the
                // pinned header is drawn 15 pixels higher.
                if (next != null && next.getTop() < currentHeader.getMeasuredHeight()) {
                    headerOffset = next.getTop() - currentHeader.getMeasuredHeight();
                }
                // Only the first following section header matters.
                break;
            }
        }
        invalidate();
    }

    private void measureHeader(View header) {
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Width is the list's inner width exactly; the height is exact if the header asks for a
        // fixed one, else unbounded so it wraps its content.
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int height = header.getLayoutParams().height;
        int heightSpec = height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(widthSpec, heightSpec);
        // The header is never added as a child, so it must be laid out here before it can be
        // drawn.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the rows so the header sits on top of them.
        super.dispatchDraw(canvas);
        if (currentHeader != null) {
            int saved = canvas.save();
            canvas.translate(getPaddingLeft(), headerOffset);
            canvas.clipRect(0, 0, getWidth(), currentHeader.getMeasuredHeight());
            currentHeader.draw(canvas);
            canvas.restoreToCount(saved);
        }
    }
}
