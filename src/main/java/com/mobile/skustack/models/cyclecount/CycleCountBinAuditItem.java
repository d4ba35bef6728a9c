/*
 * A Product line of a cycle count bin audit that adds the scanned qty, the system qty, their delta
 * and any scanned serials. convertFromSOAP first lets Product read its own fields from the same
 * SoapObject, then reads these. The constructor logs failures through Trace.
 */
package com.mobile.skustack.models.cyclecount;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Cycle Count Bin Audit Item, read from the SOAP web service's answer.
 */
public class CycleCountBinAuditItem extends Product
{
    private int scannedQty;
    private int delta;
    private List<String> serials = new ArrayList<>();
    private int systemQty;

    public CycleCountBinAuditItem()
    {
    }

    public CycleCountBinAuditItem(SoapObject obj)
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
        super.convertFromSOAP(obj);
        this.scannedQty = SoapUtils.getPropertyAsInteger(obj, "ScannedQty", 0);
        // Delta is taken as the service sent it, not computed here from ScannedQty and SystemQty.
        this.delta = SoapUtils.getPropertyAsInteger(obj, "Delta", 0);
        if (SoapUtils.hasProperty(obj, "Serials")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Serials");
            if (list != null) {
                // The list object is kept and refilled. Without a Serials property, the earlier
                // serials stay.
                this.serials.clear();
                this.serials.addAll(SoapUtils.getPropertyAsStringList(list));
            }
        }
        this.systemQty = SoapUtils.getPropertyAsInteger(obj, "SystemQty", 0);
    }

    public int getScannedQty()
    {
        return scannedQty;
    }

    public int getDelta()
    {
        return delta;
    }

    public List<String> getSerials()
    {
        return serials;
    }

    public int getSystemQty()
    {
        return systemQty;
    }
}
