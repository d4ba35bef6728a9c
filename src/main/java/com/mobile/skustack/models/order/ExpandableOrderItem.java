/*
 * Pairs a display title with one OrderDetailsOrderItems entry. The no-arg constructor leaves the
 * title "" and the entry null.
 */
package com.mobile.skustack.models.order;

import java.io.Serializable;

/**
 * Expandable Order Item.
 */
public class ExpandableOrderItem implements Serializable
{
    private String title = "";
    private OrderDetailsOrderItems orderDetailsOrderItems;

    public ExpandableOrderItem()
    {
    }

    public ExpandableOrderItem(String title, OrderDetailsOrderItems orderDetailsOrderItems)
    {
        this.title = title;
        // Stores the reference passed in, so later changes to that entry show through
        // getOrderItems here.
        this.orderDetailsOrderItems = orderDetailsOrderItems;
    }

    public String getTitle()
    {
        return title;
    }

    public OrderDetailsOrderItems getOrderDetailsOrderItems()
    {
        return orderDetailsOrderItems;
    }
}
