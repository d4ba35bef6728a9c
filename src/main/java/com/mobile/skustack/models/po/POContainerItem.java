package com.mobile.skustack.models.po;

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
        this.qtyReceivedRemaining = SoapUtils.getPropertyAsInteger(obj, "QtyReceivedRemaining", 0);
        this.qtyReceived = SoapUtils.getPropertyAsInteger(obj, "QtyReceived", 0);
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public int getQtyReceivedRemaining()
    {
        return qtyReceivedRemaining;
    }

    public void setQtyReceived(int qtyReceived)
    {
        this.qtyReceived = qtyReceived;
    }

    public void copy(POContainerItem value)
    {
        if (value == null) {
            return;
        }
        this.qtyReceivedRemaining = value.qtyReceivedRemaining;
        this.qtyReceived = value.qtyReceived;
    }
}
