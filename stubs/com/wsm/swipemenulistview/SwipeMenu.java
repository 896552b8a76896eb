package com.wsm.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** Replacement for this library's SwipeMenu (not served): the items shown when a row is swiped. */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
