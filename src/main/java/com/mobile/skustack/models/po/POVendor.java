/*
 * Holds a vendor's display name, filled from a SOAP answer object by convertFromSOAP, either
 * through the SoapObject constructor or later on an empty instance.
 */
package com.mobile.skustack.models.po;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * PO Vendor, read from the SOAP web service's answer.
 */
public class POVendor implements ISoapConvertable, Serializable
{
    private String displayName = "";

    public POVendor()
    {
    }

    /**
     * Any exception while reading is logged through Trace and not rethrown, so the vendor keeps
     * the empty display name it started with.
     */
    public POVendor(SoapObject obj)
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
        this.displayName = SoapUtils.getPropertyAsString(obj, "DisplayName", "");
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public String getDisplayName()
    {
        return displayName;
    }
}
