package com.mobile.skustack.sorts;

import com.mobile.skustack.models.products.picklist.OrderDataItem;

import java.util.Comparator;

/**
 * Orders the order items of a pick: by order id, then by bin id, then by order item id.
 */
public class OrderDataItemListSort implements Comparator<OrderDataItem> {

    @Override
    public int compare(OrderDataItem o1, OrderDataItem o2) {
        int result = Integer.compare(o1.getOrderID(), o2.getOrderID());
        if (result == 0) {
            result = Integer.compare(o1.getBinID(), o2.getBinID());
        }
        if (result == 0) {
            result = Long.compare(o1.getOrderItemID(), o2.getOrderItemID());
        }
        return result;
    }
}
