/*
 * Holds a product id with its ordered and FBA quantities. There are no setters, so the getters
 * return the initial values: empty text and zeros.
 */
package com.mobile.skustack.models.po;

import java.io.Serializable;

/**
 * Cross Dock Info.
 */
public class CrossDockInfo implements Serializable
{
    private String productID = "";
    private int orderedQty;
    private int fbaQty;

    public CrossDockInfo()
    {
    }

    public String getProductID()
    {
        return productID;
    }

    public int getOrderedQty()
    {
        return orderedQty;
    }

    public int getFbaQty()
    {
        return fbaQty;
    }
}
