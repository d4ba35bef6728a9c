/*
 * Describes what a string scanned during a bin cycle count resolved to: a pallet, basic product
 * info and a serial number. The SoapObject constructor reads them from a SOAP reply through
 * convertFromSOAP. Pallet and product info start as empty objects and are replaced only by nested
 * SoapObjects, so their getters never return null.
 */
package com.mobile.skustack.models.cyclecount;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.BasicProductInfo;
import com.mobile.skustack.models.products.Pallet;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Cycle Count Bin Scanned String Info, read from the SOAP web service's answer.
 */
public class CycleCountBinScannedStringInfo implements ISoapConvertable, Serializable
{
    /** The pallet scanned; one with ID 0 when a product was scanned. */
    private Pallet pallet = new Pallet();
    /**
     * Empty by default, like the pallet, so callers can read it without a null check.
     */
    private BasicProductInfo basicProductInfo = new BasicProductInfo();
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
        // The instanceof test makes a missing or non-object Pallet value keep the default instead
        // of failing the cast.
        if (SoapUtils.hasProperty(obj, "Pallet") && obj.getProperty("Pallet") instanceof SoapObject) {
            this.pallet = new Pallet((SoapObject) obj.getProperty("Pallet"));
        }
        // Same rule as the pallet: only a nested SoapObject replaces the empty product info.
        if (SoapUtils.hasProperty(obj, "BasicProductInfo") && obj.getProperty("BasicProductInfo") instanceof SoapObject) {
            this.basicProductInfo = new BasicProductInfo((SoapObject) obj.getProperty("BasicProductInfo"));
        }
        this.serialNumber = SoapUtils.getPropertyAsString(obj, "SerialNumber", "");
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public Pallet getPallet()
    {
        return pallet;
    }

    public BasicProductInfo getBasicProductInfo()
    {
        return basicProductInfo;
    }

    public String getSerialNumber()
    {
        return serialNumber;
    }
}
