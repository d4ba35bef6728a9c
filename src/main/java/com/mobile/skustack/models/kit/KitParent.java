/*
 * A kit parent is itself a LinkedList of its KitProduct components, and it carries the parent's
 * UPC and product ID beside the list elements. Both start as "".
 */
package com.mobile.skustack.models.kit;

import java.util.LinkedList;

/**
 * Kit Parent.
 */
public class KitParent extends LinkedList<KitProduct>
{
    private String upc = "";
    private String productID = "";

    public KitParent()
    {
    }

    public String getUPC()
    {
        return upc;
    }

    public void setUPC(String upc)
    {
        this.upc = upc;
    }

    public String getProductID()
    {
        return productID;
    }

    public void setProductID(String productID)
    {
        this.productID = productID;
    }
}
