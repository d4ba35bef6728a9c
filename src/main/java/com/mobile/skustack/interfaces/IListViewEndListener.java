package com.mobile.skustack.interfaces;

/**
 * Called when a list is scrolled to its last item.
 */
public interface IListViewEndListener {
    void onBottomReached();
}
