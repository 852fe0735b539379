// Stand-in for the swipe-menu ListView library (com.swipe.menu): the menu items of one row.
package com.swipe.menu;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
