/*
 * Reads the outcome of marking a warehouse transfer request as shipped: an overall Success flag
 * with its message, and one response item per product in ResponseItems. The SOAP constructor runs
 * convertFromSOAP and logs any exception through Trace instead of throwing.
 */
package com.mobile.skustack.models.responses.warehouse.transfers;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Warehouse Inventory Transfer Request Set Shipped Response, read from the SOAP web service's answer.
 */
public class WarehouseInventoryTransferRequestSetShippedResponse implements ISoapConvertable, Serializable
{
    private boolean success;
    private String successMsg = "";
    /**
     * Each item has its own failure flag and message, read apart from the overall success flag.
     */
    private List<WarehouseInventoryTransferRequestSetShippedResponseItem> responseItems = new ArrayList<>();

    public WarehouseInventoryTransferRequestSetShippedResponse()
    {
    }

    public WarehouseInventoryTransferRequestSetShippedResponse(SoapObject obj)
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
        // Success and SuccessMsg are reassigned on every parse, with false and an empty string
        // passed as fallbacks.
        this.success = SoapUtils.getPropertyAsBoolean(obj, "Success", false);
        this.successMsg = SoapUtils.getPropertyAsString(obj, "SuccessMsg", "");
        if (SoapUtils.hasProperty(obj, "ResponseItems")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "ResponseItems");
            if (list != null) {
                // Cleared only when ResponseItems is present, so an answer without it keeps the
                // earlier items.
                this.responseItems.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    this.responseItems.add(new WarehouseInventoryTransferRequestSetShippedResponseItem((SoapObject) list.getProperty(i)));
                }
            }
        }
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public String getSuccessMsg()
    {
        return successMsg;
    }

    public List<WarehouseInventoryTransferRequestSetShippedResponseItem> getResponseItems()
    {
        return responseItems;
    }
}
