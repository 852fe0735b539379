/*
 * Checks that showing the loading popup on a button wraps the button in a FrameLayout in the same
 * slot of its parent and blanks its text, and that dismissing the popup puts the button back as it
 * was. The row is measured and laid out first, so the button has real bounds when the popup is
 * shown.
 */
package com.ixnetor.community.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoadingPopupTest {

    @Test
    public void buttonShowsTheSpinnerAndComesBackInPlace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout row = new LinearLayout(activity);
        Button before = new Button(activity);
        Button next = new Button(activity);
        next.setText("Next");
        row.addView(before);
        // The button sits second in the row with zero width, a height of 100 and weight 1, which
        // are the params the later asserts expect back.
        row.addView(next, new LinearLayout.LayoutParams(0, 100, 1f));
        activity.setContentView(row);
        row.measure(1000, 200);
        row.layout(0, 0, 1000, 200);

        LoadingPopup popup = new LoadingPopup(activity);
        popup.showLoading(next);
        assertTrue(popup.isShowing());
        assertTrue(next.getParent() instanceof FrameLayout);
        assertSame(row, ((FrameLayout) next.getParent()).getParent());
        // Index 1 shows the wrapper took the button's own slot rather than being appended after
        // it.
        assertEquals(1, row.indexOfChild((FrameLayout) next.getParent()));
        assertEquals("", next.getText().toString());

        popup.dismiss();
        // Running the main looper lets any work posted by dismiss() finish before the restore is
        // checked.
        ShadowLooper.idleMainLooper();
        assertSame(row, next.getParent());
        assertEquals(1, row.indexOfChild(next));
        assertEquals("Next", next.getText().toString());
        // The button gets its own params back, weight included.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) next.getLayoutParams();
        assertEquals(1f, params.weight, 0f);
        assertEquals(100, params.height);
        assertNotSame(FrameLayout.LayoutParams.class, params.getClass());
    }
}
