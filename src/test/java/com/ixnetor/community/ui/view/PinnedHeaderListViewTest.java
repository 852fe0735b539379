/*
 * Renders a PinnedHeaderListView into a bitmap and reads a pixel near the top to see which section
 * header is drawn there. The adapter gives each header a solid colour and every row white, so a
 * red or blue pixel can only come from a header. Moving the selection into each section in turn
 * checks that the drawn header follows the section at the top.
 */
package com.ixnetor.community.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ixnetor.community.ui.adapter.SectionedBaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A sectioned list keeps the header of the section at its top drawn over the rows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PinnedHeaderListViewTest {

    /**
     * Indexed by section number, so the adapter must have no more sections than colours.
     */
    private static final int[] HEADER_COLORS = {Color.RED, Color.BLUE};

    /** Two sections of twenty white rows, each led by a header in its own colour. */
    private static class Sections extends SectionedBaseAdapter {
        @Override
        public int getCountInSection(int section) {
            return 20;
        }

        @Override
        public int getSectionCount() {
            return 2;
        }

        @Override
        public Object getChild(int section, int position) {
            return section + ":" + position;
        }

        @Override
        public long getChildId(int section, int position) {
            // Ids stay unique while a section has fewer than 100 rows; for example, section 1, row
            // 5 gives 105.
            return section * 100 + position;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            return row(parent, HEADER_COLORS[section]);
        }

        @Override
        public View getChildView(int section, int position, View convertView, ViewGroup parent) {
            return row(parent, Color.WHITE);
        }

        /**
         * Each call builds a fresh view 40 pixels high and ignores convertView, so recycled views
         * play no part.
         */
        private View row(ViewGroup parent, int color) {
            TextView view = new TextView(parent.getContext());
            view.setBackgroundColor(color);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
            return view;
        }
    }

    /**
     * Lays the list out at exactly 300x400, draws it into an off-screen bitmap and samples x=150,
     * y=10, a point inside the first 40-pixel band, where a pinned header would cover whatever row
     * is there.
     */
    private static int colorAtTop(PinnedHeaderListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 400);
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(bitmap));
        return bitmap.getPixel(150, 10);
    }

    @Test
    public void headerOfTheSectionAtTheTopStaysPinned() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PinnedHeaderListView list = new PinnedHeaderListView(activity);
        activity.setContentView(list);
        list.setAdapter(new Sections());

        // With 20 rows per section, flat position 5 is inside the first section and position 30 is
        // past its end, in the second, so the top pixel should be red and then blue.
        list.setSelection(5);
        assertEquals(Color.RED, colorAtTop(list));
        list.setSelection(30);
        assertEquals(Color.BLUE, colorAtTop(list));
    }
}
