package com.mobile.skustack.ui.listeners;

/**
 * Told by a scroll listener which way a list is scrolled, and its scroll state.
 */
public interface IScrollDirectionListener
{
    void onScrollUp();

    void onScrollDown();

    int getScrollState();

    void setScrollState(int state);
}
