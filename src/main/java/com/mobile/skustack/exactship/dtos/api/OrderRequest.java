package com.mobile.skustack.exactship.dtos.api;

/**
 * An order and the warehouse it ships from.
 */
public class OrderRequest {

    public int orderId;

    public int warehouseId;
}
