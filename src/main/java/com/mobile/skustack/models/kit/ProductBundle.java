/*
 * Represents a bundle entry as a Product plus its own fields. convertFromSOAP first lets Product
 * read its properties, then reads the available qty, qty, child product id, main-item flag and
 * product id, with 0, "" or false defaults. Equality and hashing use only the child product ID,
 * ignoring case, so sets and maps keep one entry per child product.
 */
package com.mobile.skustack.models.kit;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

import java.util.Locale;

/**
 * Product Bundle, read from the SOAP web service's answer.
 */
public class ProductBundle extends Product
{
    private int inventoryAvailableQty;
    private int qty;
    private String childProductID = "";
    private boolean isMainItem;
    private String productID = "";

    public ProductBundle()
    {
    }

    public ProductBundle(SoapObject obj)
    {
        try
        {
            // A failure in either the Product stage or this class's stage is logged, leaving a
            // partly filled bundle.
            convertFromSOAP(obj);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        // Reads the inherited Product fields from the same SoapObject before this class's own
        // properties.
        super.convertFromSOAP(obj);
        this.inventoryAvailableQty = SoapUtils.getPropertyAsInteger(obj, "InventoryAvailableQty", 0);
        this.qty = SoapUtils.getPropertyAsInteger(obj, "Qty", 0);
        this.childProductID = SoapUtils.getPropertyAsString(obj, "ChildProductID", "");
        this.isMainItem = SoapUtils.getPropertyAsBoolean(obj, "IsMainItem", false);
        this.productID = SoapUtils.getPropertyAsString(obj, "ProductID", "");
    }

    public int getInventoryAvailableQty()
    {
        return inventoryAvailableQty;
    }

    public void setInventoryAvailableQty(int inventoryAvailableQty)
    {
        this.inventoryAvailableQty = inventoryAvailableQty;
    }

    public int getQty()
    {
        return qty;
    }

    public void setQty(int qty)
    {
        this.qty = qty;
    }

    public String getChildProductID()
    {
        return childProductID;
    }

    public boolean getIsMainItem()
    {
        return isMainItem;
    }

    public String getProductID()
    {
        return productID;
    }

    /**
     * A kit holds a component once: bundle items are equal when their child product IDs match, ignoring case.
     */
    @Override
    public boolean equals(Object obj)
    {
        // instanceof also rejects null. Qty, product id and the other fields play no part, so two
        // entries for the same child with different qty are equal.
        return obj instanceof ProductBundle && childProductID.equalsIgnoreCase(((ProductBundle) obj).childProductID);
    }

    @Override
    public int hashCode()
    {
        // Lower-casing with Locale.ROOT keeps the hash independent of the device's default locale.
        // For example, "ABC" and "abc" both hash as "abc", matching what equals says about them.
        return childProductID.toLowerCase(Locale.ROOT).hashCode();
    }
}
