/*
 * Holds a single reason string parsed from a SOAP object. The SoapObject constructor catches any
 * error from parsing and only logs it, which leaves the empty default in place. toSOAP returns
 * null.
 */
package com.mobile.skustack.models;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Inventory Adjustment Reason, read from the SOAP web service's answer.
 */
public class InventoryAdjustmentReason implements ISoapConvertable, Serializable
{
    /**
     * The empty default stays in place when convertFromSOAP throws.
     */
    private String reason = "";

    public InventoryAdjustmentReason()
    {
    }

    public InventoryAdjustmentReason(SoapObject obj)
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
        // Reads the Reason property, passing "" to the helper as the fallback value.
        this.reason = SoapUtils.getPropertyAsString(obj, "Reason", "");
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public String getReason()
    {
        return reason;
    }
}
