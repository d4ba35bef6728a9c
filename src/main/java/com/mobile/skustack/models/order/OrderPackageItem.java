/*
 * Extends Product with the packing fields of one order item in a package, read from a SOAP reply.
 * convertFromSOAP first lets Product read its own fields from the same element. It then adds the
 * kit parent link, the kit flag, qty and qtyPacked. getTotal and getProgress report qty and
 * qtyPacked for the progress display.
 */
package com.mobile.skustack.models.order;

import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * Order Package Item, read from the SOAP web service's answer.
 */
public class OrderPackageItem extends Product implements IProgressQtyProduct
{
    private int kitParentOrderItemID;
    private boolean kitParent;
    private int qty;
    private int qtyPacked;

    public OrderPackageItem()
    {
    }

    public OrderPackageItem(SoapObject obj)
    {
        try
        {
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
        // Runs first, so the product fields are read from the same element before the four fields
        // below. An exception inside the Product part skips all four, and the SOAP constructor
        // logs it.
        super.convertFromSOAP(obj);
        this.kitParentOrderItemID = SoapUtils.getPropertyAsInteger(obj, "KitParentOrderItemID", 0);
        this.kitParent = SoapUtils.getPropertyAsBoolean(obj, "KitParent", false);
        this.qty = SoapUtils.getPropertyAsInteger(obj, "Qty", 0);
        this.qtyPacked = SoapUtils.getPropertyAsInteger(obj, "QtyPacked", 0);
    }

    public int getKitParentOrderItemID()
    {
        return kitParentOrderItemID;
    }

    public boolean isKitParent()
    {
        return kitParent;
    }

    public int getQty()
    {
        return qty;
    }

    public void setQty(int qty)
    {
        this.qty = qty;
    }

    public int getQtyPacked()
    {
        return qtyPacked;
    }

    public void setQtyPacked(int qtyPacked)
    {
        this.qtyPacked = qtyPacked;
    }

    /**
     * The qty to reach, for the progress bar.
     */
    public int getTotal()
    {
        return qty;
    }

    /**
     * The qty done so far, for the progress bar.
     */
    public int getProgress()
    {
        return qtyPacked;
    }
}
