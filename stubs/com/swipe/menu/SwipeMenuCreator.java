// Stand-in for the swipe-menu ListView library (com.swipe.menu): builds each row's menu.
package com.swipe.menu;

import android.view.View;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu, int position);

    /** Called with each row's content view as it is bound. */
    void invokeIntGetView(View v, int itemPos);
}
