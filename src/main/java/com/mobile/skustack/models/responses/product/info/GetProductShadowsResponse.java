/*
 * Reads a product's shadows from the SOAP reply. SoapUtils turns the Shadows element into a list
 * of strings that replaces the contents of the shadows field.
 */
package com.mobile.skustack.models.responses.product.info;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import org.ksoap2.serialization.SoapObject;

/**
 * Get Product Shadows Response, read from the SOAP web service's answer.
 */
public class GetProductShadowsResponse implements ISoapConvertable, Serializable
{
    private ArrayList<String> shadows = new ArrayList<>();

    public GetProductShadowsResponse()
    {
    }

    public GetProductShadowsResponse(SoapObject obj)
    {
        // Any parse exception is logged rather than thrown, so the constructor returns with
        // shadows still empty.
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
        if (SoapUtils.hasProperty(obj, "Shadows")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Shadows");
            if (list != null) {
                // Clearing happens only once a non-null Shadows element is found; otherwise the
                // earlier contents stay.
                this.shadows.clear();
                this.shadows.addAll(SoapUtils.getPropertyAsStringList(list));
            }
        }
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    /**
     * The list itself is returned, not a copy.
     */
    public ArrayList<String> getShadows()
    {
        return shadows;
    }
}
