/*
 * Calls onScrolledToTop or onScrolledToBottom after each scroll callback in which the list cannot
 * move further up or down. onScrolled is final, so subclasses supply only these two hooks.
 */
package com.mobile.skustack.ui.listeners;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports when a RecyclerView is scrolled to its top or its bottom.
 */
public abstract class RecyclerViewOnVerticalScrollListener extends RecyclerView.OnScrollListener
{
    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        // A direction of -1 asks about scrolling up. The top is checked first, so a list too short
        // to scroll at all reports only onScrolledToTop.
        if (!recyclerView.canScrollVertically(-1))
        {
            onScrolledToTop();
        }
        else if (!recyclerView.canScrollVertically(1))
        {
            onScrolledToBottom();
        }
    }

    public abstract void onScrolledToTop();

    public abstract void onScrolledToBottom();
}
