/*
 * Reads two things from the SOAP reply: the serials listed for a purchase item, and whether a
 * serial scan is required. Each child of the Serials element becomes a
 * PurchaseItemReceiveSerial_All_Item. RequireSerialScan is read afterwards, with false as its
 * fallback.
 */
package com.mobile.skustack.models.responses.product.info;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.info.PurchaseItemReceiveSerial_All_Item;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import org.ksoap2.serialization.SoapObject;

/**
 * Purchase Item Receive Serial All Response, read from the SOAP web service's answer.
 */
public class PurchaseItemReceiveSerial_All_Response implements ISoapConvertable, Serializable
{
    private ArrayList<PurchaseItemReceiveSerial_All_Item> serials = new ArrayList<>();
    /**
     * False unless the reply sets RequireSerialScan. It is also false if reading the serials
     * throws first, since it is read last.
     */
    private boolean requireSerialScan;

    public PurchaseItemReceiveSerial_All_Response()
    {
    }

    public PurchaseItemReceiveSerial_All_Response(SoapObject obj)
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
        if (SoapUtils.hasProperty(obj, "Serials")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Serials");
            if (list != null) {
                // Cleared only when a non-null Serials element arrives, so a reply with no Serials
                // leaves the earlier entries.
                this.serials.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    // Each child is cast to SoapObject. Any other child type throws; the
                    // SoapObject constructor logs it, and reading stops there.
                    this.serials.add(new PurchaseItemReceiveSerial_All_Item((SoapObject) list.getProperty(i)));
                }
            }
        }
        this.requireSerialScan = SoapUtils.getPropertyAsBoolean(obj, "RequireSerialScan", false);
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public ArrayList<PurchaseItemReceiveSerial_All_Item> getSerials()
    {
        return serials;
    }

    public boolean isRequireSerialScan()
    {
        return requireSerialScan;
    }

    public void setRequireSerialScan(boolean requireSerialScan)
    {
        this.requireSerialScan = requireSerialScan;
    }
}
