/*
 * Plain holder for an order line: its bundle items, SKU, UPC, qty and id, with "" and 0 defaults
 * and getters only.
 */
package com.mobile.skustack.models.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Order Item.
 */
public class OrderItem implements Serializable
{
    /**
     * getBundleItems returns this same list, so it is filled and changed in place.
     */
    private List<OrderBundleItem> bundleItems = new ArrayList<>();
    private String sku = "";
    private String upc = "";
    private int qty;
    private long id;

    public OrderItem()
    {
    }

    public List<OrderBundleItem> getBundleItems()
    {
        return bundleItems;
    }

    public String getSku()
    {
        return sku;
    }

    public String getUPC()
    {
        return upc;
    }

    public int getQty()
    {
        return qty;
    }

    public long getId()
    {
        return id;
    }
}
