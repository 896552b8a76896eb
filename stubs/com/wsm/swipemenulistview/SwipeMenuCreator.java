package com.wsm.swipemenulistview;

/** Replacement for this library's menu builder (not served): fills each row's menu. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
