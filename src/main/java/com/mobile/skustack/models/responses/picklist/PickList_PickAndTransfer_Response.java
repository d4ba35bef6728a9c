/*
 * Reads the Success flag of a pick-and-transfer reply; the SoapObject constructor logs any
 * exception rather than throwing it.
 */
package com.mobile.skustack.models.responses.picklist;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Pick List Pick And Transfer Response, read from the SOAP web service's answer.
 */
public class PickList_PickAndTransfer_Response implements ISoapConvertable, Serializable
{
    /**
     * Stays false on the no-argument constructor and after a read that fails before reaching
     * Success.
     */
    private boolean success;

    public PickList_PickAndTransfer_Response()
    {
    }

    public PickList_PickAndTransfer_Response(SoapObject obj)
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
        // False is passed as the fallback, so false may mean the server reported failure or that
        // the flag could not be read.
        this.success = SoapUtils.getPropertyAsBoolean(obj, "Success", false);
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
}
