// Stand-in for the kankan Android-wheel library (WheelView), built on the platform's NumberPicker: it shows the adapter's
// item texts, turns by touch, and tells the changing listeners whenever the current item changes
// (by the user or by setCurrentItem).
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends NumberPicker {
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private WheelViewAdapter adapter;
    private int current;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel(false);
        }

        @Override
        public void onInvalidated() {
            invalidateWheel(true);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                moveTo(newVal);
            }
        });
        invalidateWheel(true);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = viewAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        invalidateWheel(true);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // Out-of-range indexes are clamped here, while the library's non-cyclic wheel ignores such
        // a call.
        index = Math.max(0, Math.min(count - 1, index));
        setValue(index);
        moveTo(index);
    }

    /** Re-reads the adapter's items. */
    public void invalidateWheel(boolean clearCaches) {
        // clearCaches is ignored here, and current is cut back to the last item without telling
        // the listeners, while the library leaves the current item unchanged.
        int count = adapter == null ? 0 : adapter.getItemsCount();
        String[] texts = new String[Math.max(1, count)];
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            View item = adapter.getItem(i, null, this);
            texts[i] = item instanceof TextView ? ((TextView) item).getText().toString() : "";
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        if (current > texts.length - 1) {
            current = texts.length - 1;
        }
        setValue(current);
    }

    private void moveTo(int index) {
        if (index == current) {
            return;
        }
        int old = current;
        current = index;
        for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
            l.onChanged(this, old, index);
        }
    }
}
