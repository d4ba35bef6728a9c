/*
 * Reads one pallet entry from a SOAP object: the base product fields, then a quantity and a list
 * of serial strings.
 */
package com.mobile.skustack.models.products;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Pallet Item, read from the SOAP web service's answer.
 */
public class PalletItem extends Product
{
    private int qty;
    private List<String> serials = new ArrayList<>();

    public PalletItem()
    {
    }

    public PalletItem(SoapObject obj)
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
        // The base fields are read first. When this runs from the constructor, a failure in any
        // step stops the remaining reads and is logged by the constructor's catch.
        super.convertFromSOAP(obj);
        this.qty = SoapUtils.getPropertyAsInteger(obj, "Qty", 0);
        if (SoapUtils.hasProperty(obj, "Serials")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Serials");
            if (list != null) {
                // Serials are replaced only when a non-null "Serials" list is present; otherwise
                // the earlier serials are kept.
                this.serials.clear();
                this.serials.addAll(SoapUtils.getPropertyAsStringList(list));
            }
        }
    }

    public int getQty()
    {
        return qty;
    }

    public void setQty(int qty)
    {
        this.qty = qty;
    }

    public List<String> getSerials()
    {
        return serials;
    }
}
