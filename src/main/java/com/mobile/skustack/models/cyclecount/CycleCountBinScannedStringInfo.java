package com.mobile.skustack.models.cyclecount;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Cycle Count Bin Scanned String Info, read from the SOAP web service's answer.
 */
public class CycleCountBinScannedStringInfo implements ISoapConvertable, Serializable
{
    private Product pallet;
    private String basicProductInfo = "";
    private String serialNumber = "";

    public CycleCountBinScannedStringInfo()
    {
    }

    public CycleCountBinScannedStringInfo(SoapObject obj)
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
        if (SoapUtils.hasProperty(obj, "Pallet")) {
            SoapObject o = SoapUtils.getPropertyAsSoapObject(obj, "Pallet");
            if (o != null) {
                this.pallet = new Product(o);
            }
        }
        this.basicProductInfo = SoapUtils.getPropertyAsString(obj, "BasicProductInfo", "");
        this.serialNumber = SoapUtils.getPropertyAsString(obj, "SerialNumber", "");
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public Product getPallet()
    {
        return pallet;
    }

    public String getBasicProductInfo()
    {
        return basicProductInfo;
    }

    public String getSerialNumber()
    {
        return serialNumber;
    }
}
