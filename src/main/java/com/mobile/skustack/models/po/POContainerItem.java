/*
 * Holds one purchase order line in a container, read from a SOAP reply and sent back as a receive
 * request. convertFromSOAP reads four fields, and the caller sets the quantity with
 * setQtyReceived. toSOAP then sends only PurchaseID, PurchaseItemID and QtyReceived, and copy
 * overwrites all four fields from another item.
 */
package com.mobile.skustack.models.po;

import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * PO Container Item, read from the SOAP web service's answer.
 */
public class POContainerItem implements ISoapConvertable, Serializable
{
    private int purchaseID;
    private int purchaseItemID;
    /**
     * Read from the reply but not sent back by toSOAP.
     */
    private int qtyReceivedRemaining;
    private int qtyReceived;

    public POContainerItem(SoapObject obj)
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

    public POContainerItem()
    {
    }

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        // 0 is passed as the fallback for each element. A failure partway keeps the fields read
        // before it.
        this.purchaseID = SoapUtils.getPropertyAsInteger(obj, "PurchaseID", 0);
        this.purchaseItemID = SoapUtils.getPropertyAsInteger(obj, "PurchaseItemID", 0);
        this.qtyReceivedRemaining = SoapUtils.getPropertyAsInteger(obj, "QtyReceivedRemaining", 0);
        this.qtyReceived = SoapUtils.getPropertyAsInteger(obj, "QtyReceived", 0);
    }

    /**
     * The PO line and the quantity to receive into it (QtyReceived).
     */
    @Override
    public SoapObject toSOAP()
    {
        SoapObject object = new SoapObject(WebServiceHelper.NAMESPACE, "POContainerItem");
        object.addProperty("PurchaseID", this.purchaseID);
        object.addProperty("PurchaseItemID", this.purchaseItemID);
        object.addProperty("QtyReceived", this.qtyReceived);
        return object;
    }

    public int getPurchaseID()
    {
        return purchaseID;
    }

    public int getQtyReceivedRemaining()
    {
        return qtyReceivedRemaining;
    }

    public int getQtyReceived()
    {
        return qtyReceived;
    }

    public void setQtyReceived(int qtyReceived)
    {
        this.qtyReceived = qtyReceived;
    }

    /**
     * Copies all four fields, including purchaseItemID, which has no getter. A null argument
     * leaves this item unchanged.
     */
    public void copy(POContainerItem value)
    {
        if (value == null) {
            return;
        }
        this.purchaseID = value.purchaseID;
        this.purchaseItemID = value.purchaseItemID;
        this.qtyReceivedRemaining = value.qtyReceivedRemaining;
        this.qtyReceived = value.qtyReceived;
    }
}
