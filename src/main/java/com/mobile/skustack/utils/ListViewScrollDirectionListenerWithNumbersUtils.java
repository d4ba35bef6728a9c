/*
 * Wires a list view's scroll events to a listener that shows or hides the page numbers bar by
 * scroll direction.
 */
package com.mobile.skustack.utils;

import android.widget.LinearLayout;
import android.widget.ListView;

import com.mobile.skustack.ui.listeners.ListViewNumbersScrollListener;
import com.mobile.skustack.ui.listeners.ScrollDirectionListenerWithNumbers;

/**
 * Makes a list's page numbers bar slide in and out as the list scrolls.
 */
public class ListViewScrollDirectionListenerWithNumbersUtils {

    private ListViewScrollDirectionListenerWithNumbersUtils() {}

    public static void init(LinearLayout pageNumbers, ListView listView) {
        if (pageNumbers == null || listView == null) {
            return;
        }
        // The direction handler gets the bar and the scroll listener also gets the list;
        // setOnScrollListener replaces any scroll listener already on the list.
        ListViewNumbersScrollListener scrollListener =
                new ListViewNumbersScrollListener(new ScrollDirectionListenerWithNumbers(pageNumbers));
        scrollListener.setListView(listView);
        listView.setOnScrollListener(scrollListener);
    }
}
