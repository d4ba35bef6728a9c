package com.mobile.skustack.sorts;

import com.mobile.skustack.models.order.ProductOrder;

import java.util.Comparator;

/**
 * Orders a product's orders for picking: orders with the product still to pick first, then by
 * order id.
 */
public class ProductOrderMultiSort implements Comparator<ProductOrder> {

    @Override
    public int compare(ProductOrder o1, ProductOrder o2) {
        boolean done1 = o1.getProductQtyPicked() >= o1.getProductQtyReq();
        boolean done2 = o2.getProductQtyPicked() >= o2.getProductQtyReq();
        int result = Boolean.compare(done1, done2);
        if (result == 0) {
            result = Integer.compare(o1.getOrderID(), o2.getOrderID());
        }
        return result;
    }
}
