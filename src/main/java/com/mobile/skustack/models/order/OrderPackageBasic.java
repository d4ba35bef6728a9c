/*
 * Holds one package's summary read from a SOAP reply: its id, item count, quantity and quantity
 * packed. The SOAP constructor runs convertFromSOAP and logs failures rather than throwing.
 * getTotal and getProgress give IProgressQtyProduct the qty and qtyPacked values. For example, a
 * package with qty 10 and qtyPacked 4 reports 4 of 10.
 */
package com.mobile.skustack.models.order;

import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Order Package Basic, read from the SOAP web service's answer.
 */
public class OrderPackageBasic implements IProgressQtyProduct, ISoapConvertable, Serializable
{
    private int packageID;
    private int numberOfItems;
    private int qty;
    private int qtyPacked;

    public OrderPackageBasic()
    {
    }

    public OrderPackageBasic(SoapObject obj)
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
        // 0 is passed as the fallback for each element. A failure partway keeps the fields set
        // before it, and the rest stay 0.
        this.packageID = SoapUtils.getPropertyAsInteger(obj, "PackageID", 0);
        this.numberOfItems = SoapUtils.getPropertyAsInteger(obj, "NumberOfItems", 0);
        this.qty = SoapUtils.getPropertyAsInteger(obj, "Qty", 0);
        this.qtyPacked = SoapUtils.getPropertyAsInteger(obj, "QtyPacked", 0);
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public int getPackageID()
    {
        return packageID;
    }

    public int getNumberOfItems()
    {
        return numberOfItems;
    }

    public int getQty()
    {
        return qty;
    }

    /**
     * setQty and setQtyPacked change what getTotal and getProgress report, since all four read the
     * same two fields.
     */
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
