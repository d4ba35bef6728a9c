package com.mobile.skustack.models.kit;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Kit Dis Assembly Get Kit Parent And Bins Response, read from the SOAP web service's answer.
 */
public class KitDisAssembly_GetKitParentAndBins_Response implements ISoapConvertable, Serializable
{
    private String bins = "";
    private int kitParentProductID;
    private boolean isExpirable;
    private String lotExpirys = "";

    public KitDisAssembly_GetKitParentAndBins_Response()
    {
    }

    public KitDisAssembly_GetKitParentAndBins_Response(SoapObject obj)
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
        this.bins = SoapUtils.getPropertyAsString(obj, "Bins", "");
        this.kitParentProductID = SoapUtils.getPropertyAsInteger(obj, "KitParentProductId", 0);
        this.isExpirable = SoapUtils.getPropertyAsBoolean(obj, "IsExpirable", false);
        this.lotExpirys = SoapUtils.getPropertyAsString(obj, "LotExpirys", "");
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public String getBins()
    {
        return bins;
    }

    public int getKitParentProductID()
    {
        return kitParentProductID;
    }

    public boolean getIsExpirable()
    {
        return isExpirable;
    }

    public String getLotExpirys()
    {
        return lotExpirys;
    }
}
