/*
 * Holds the product, order and order item that a return refers to. The fields are plain values set
 * through the setters. The product id starts as empty text and both ids start as 0.
 */
package com.mobile.skustack.models.order;

import java.io.Serializable;

/**
 * Order Return.
 */
public class OrderReturn implements Serializable
{
    private String productID = "";
    private int orderID;
    private int orderItemID;

    public OrderReturn()
    {
    }

    public String getProductID()
    {
        return productID;
    }

    public void setProductID(String productID)
    {
        this.productID = productID;
    }

    public int getOrderID()
    {
        return orderID;
    }

    public void setOrderID(int orderID)
    {
        this.orderID = orderID;
    }

    public int getOrderItemID()
    {
        return orderItemID;
    }

    public void setOrderItemID(int orderItemID)
    {
        this.orderItemID = orderItemID;
    }
}
