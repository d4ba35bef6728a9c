package com.mobile.skustack.interfaces;

import android.widget.BaseAdapter;

import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * A screen with a swipe-menu list.
 */
public interface ISwipeMenuListViewActivity {
    SwipeMenuListView getListView();
    BaseAdapter getAdapter();
    void initSwipeMenuCreator();
}
