package com.ixnetor.community.ui.view.flingCards;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A stack of cards; the top card (the last child) can be skipped or liked, which takes it off the
 * stack.
 */
public class SwipeFlingAdapterView extends FrameLayout {

    private final TopCardListener topCardListener = new TopCardListener();

    public SwipeFlingAdapterView(Context context) {
        super(context);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopCardListener getTopCardListener() {
        return topCardListener;
    }

    public class TopCardListener {

        public void skipCard() {
            removeTopCard();
        }

        public void likeCard() {
            removeTopCard();
        }

        private void removeTopCard() {
            if (getChildCount() > 0) {
                removeViewAt(getChildCount() - 1);
            }
        }
    }
}
