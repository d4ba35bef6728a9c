/*
 * Reads a product's aliases from the SOAP reply. SoapUtils turns the Aliases element into a list
 * of strings, which is copied into the aliases field.
 */
package com.mobile.skustack.models.responses.product.info;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import org.ksoap2.serialization.SoapObject;

/**
 * Get Product Aliases Response, read from the SOAP web service's answer.
 */
public class GetProductAliasesResponse implements ISoapConvertable, Serializable
{
    private ArrayList<String> aliases = new ArrayList<>();

    public GetProductAliasesResponse()
    {
    }

    public GetProductAliasesResponse(SoapObject obj)
    {
        // Exceptions while reading are logged and swallowed, which leaves aliases empty on a new
        // object.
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
        if (SoapUtils.hasProperty(obj, "Aliases")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Aliases");
            if (list != null) {
                // The old list is emptied only when a non-null Aliases element arrives, so a reply
                // without it keeps the earlier aliases.
                this.aliases.clear();
                this.aliases.addAll(SoapUtils.getPropertyAsStringList(list));
            }
        }
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    /**
     * Returns the live list, so any change the caller makes alters this response.
     */
    public ArrayList<String> getAliases()
    {
        return aliases;
    }
}
