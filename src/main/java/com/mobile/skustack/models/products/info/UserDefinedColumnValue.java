/*
 * Holds one user-defined column as a display name and its value, filled by convertFromSOAP from a
 * SoapObject of the web service's answer or set through the setters.
 */
package com.mobile.skustack.models.products.info;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * User Defined Column Value, read from the SOAP web service's answer.
 */
public class UserDefinedColumnValue implements ISoapConvertable, Serializable
{
    private String displayName = "";
    private String value = "";

    public UserDefinedColumnValue()
    {
    }

    /**
     * Read errors are logged and swallowed, and both fields start as "", so any field not yet read
     * stays an empty string rather than null.
     */
    public UserDefinedColumnValue(SoapObject obj)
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
        this.value = SoapUtils.getPropertyAsString(obj, "Value", "");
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

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
