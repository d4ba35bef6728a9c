/*
 * Reads the ReplacementSkus string list from the SOAP reply. SoapUtils converts the element to
 * strings, which replace the contents of replacementSkus.
 */
package com.mobile.skustack.models.responses.product.info;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import org.ksoap2.serialization.SoapObject;

/**
 * Product Replacement List ALL Response, read from the SOAP web service's answer.
 */
public class ProductReplacement_ListALLResponse implements ISoapConvertable, Serializable
{
    private ArrayList<String> replacementSkus = new ArrayList<>();

    public ProductReplacement_ListALLResponse()
    {
    }

    public ProductReplacement_ListALLResponse(SoapObject obj)
    {
        // Errors are logged, not thrown, so callers get an object whose list may simply be empty.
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
        if (SoapUtils.hasProperty(obj, "ReplacementSkus")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "ReplacementSkus");
            if (list != null) {
                // Only a present, non-null ReplacementSkus element clears the list, so rereading a
                // reply without it keeps the old entries.
                this.replacementSkus.clear();
                this.replacementSkus.addAll(SoapUtils.getPropertyAsStringList(list));
            }
        }
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<String> getReplacementSkus()
    {
        return replacementSkus;
    }
}
