/*
 * Read-only holder for a SKU, UPC, total qty, an order item id and its own id, with "" and 0
 * defaults.
 */
package com.mobile.skustack.models.order;

import java.io.Serializable;

/**
 * Order Bundle Item.
 */
public class OrderBundleItem implements Serializable
{
    private String sku = "";
    private String upc = "";
    private int totalQty;
    private long orderItemId;
    private long id;

    public OrderBundleItem()
    {
    }

    public String getSku()
    {
        return sku;
    }

    public String getUPC()
    {
        return upc;
    }

    public int getTotalQty()
    {
        return totalQty;
    }

    public long getOrderItemId()
    {
        return orderItemId;
    }

    public long getId()
    {
        return id;
    }
}
