/*
 * A small replacement written here for the library SwipeMenuListView (com.baoyz.swipemenulistview), with only
 * the members the app calls. Fills the menu of a row (called once per shown row with a fresh SwipeMenu).
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
