/*
 * Carries only the ID of the user working on a kit disassembly, read from the UserID property of a
 * SOAP reply; a failed read is logged through Trace and leaves the ID at 0.
 */
package com.mobile.skustack.models.kit;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Kit Active User For Dis Assembly, read from the SOAP web service's answer.
 */
public class KitActiveUserForDisAssembly implements ISoapConvertable, Serializable
{
    private int userId;

    public KitActiveUserForDisAssembly()
    {
    }

    public KitActiveUserForDisAssembly(SoapObject obj)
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
        this.userId = SoapUtils.getPropertyAsInteger(obj, "UserID", 0);
    }

    @Override
    public SoapObject toSOAP()
    {
        // toSOAP returns null, so this object is only ever read from the service.
        return null;
    }

    public int getUserId()
    {
        return userId;
    }
}
