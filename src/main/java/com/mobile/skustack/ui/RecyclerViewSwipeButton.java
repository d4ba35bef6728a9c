package com.mobile.skustack.ui;

import com.mobile.skustack.enums.SwipeMenuItemType;

/**
 * One button of a RecyclerView row's swipe menu.
 */
public class RecyclerViewSwipeButton
{
    private final SwipeMenuItemType type;

    public RecyclerViewSwipeButton(SwipeMenuItemType type)
    {
        this.type = type;
    }

    public SwipeMenuItemType getType()
    {
        return type;
    }
}
