/*
 * Reads one per-product result of a set-shipped call from a SOAP answer: a failure flag, the
 * product ID and a message. The SOAP constructor runs convertFromSOAP and logs any exception
 * through Trace.
 */
package com.mobile.skustack.models.responses.warehouse.transfers;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Warehouse Inventory Transfer Request Set Shipped Response Item, read from the SOAP web service's answer.
 */
public class WarehouseInventoryTransferRequestSetShippedResponseItem implements ISoapConvertable, Serializable
{
    private boolean failure;
    private int productID;
    /**
     * Starts empty, not null.
     */
    private String responseMsg = "";

    public WarehouseInventoryTransferRequestSetShippedResponseItem()
    {
    }

    public WarehouseInventoryTransferRequestSetShippedResponseItem(SoapObject obj)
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
        // Each field is reassigned on every parse, with false, 0 and an empty string as fallbacks.
        // A ProductID of 0 can therefore mean the property was missing.
        this.failure = SoapUtils.getPropertyAsBoolean(obj, "Failure", false);
        this.productID = SoapUtils.getPropertyAsInteger(obj, "ProductID", 0);
        this.responseMsg = SoapUtils.getPropertyAsString(obj, "ResponseMsg", "");
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public boolean isFailure()
    {
        return failure;
    }

    public int getProductID()
    {
        return productID;
    }

    public String getResponseMsg()
    {
        return responseMsg;
    }
}
