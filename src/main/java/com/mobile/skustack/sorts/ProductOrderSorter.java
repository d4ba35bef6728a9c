package com.mobile.skustack.sorts;

import com.mobile.skustack.models.order.ProductOrder;

import java.util.Comparator;

/**
 * Sorts a product's orders by order id, so rows of the same order are next to each other.
 */
public class ProductOrderSorter implements Comparator<ProductOrder> {

    @Override
    public int compare(ProductOrder o1, ProductOrder o2) {
        return Integer.compare(o1.getOrderID(), o2.getOrderID());
    }
}
