/*
 * Holds an order's id, picked and ordered totals, order time and item list. Only the item list can
 * change, in place through getOrderItems.
 */
package com.mobile.skustack.models.order;

import com.mobile.skustack.date.DateTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Order.
 */
public class Order implements Serializable
{
    private long id;
    private int qtyPickedTotal;
    private int orderQtyTotalIncludingKit;
    private DateTime timeOfOrder;
    /**
     * Starts empty, and the getter returns this same list, so callers add and remove items
     * directly.
     */
    private List<OrderItem> orderItems = new ArrayList<>();

    public Order()
    {
    }

    public long getId()
    {
        return id;
    }

    public int getQtyPickedTotal()
    {
        return qtyPickedTotal;
    }

    public int getOrderQtyTotalIncludingKit()
    {
        return orderQtyTotalIncludingKit;
    }

    public DateTime getTimeOfOrder()
    {
        return timeOfOrder;
    }

    public List<OrderItem> getOrderItems()
    {
        return orderItems;
    }
}
