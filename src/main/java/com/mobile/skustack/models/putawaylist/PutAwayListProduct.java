/*
 * A put-away list line that adds the quantity to put away, the quantity put away so far, an
 * interim-bin lot-expiry count and per-lot details to the fields read by Product. convertFromSOAP
 * reads the base fields, then these, and rebuilds the lot list from its property. getTotal and
 * getProgress give the progress bar qtyToPutAway and qtyPutAway.
 */
package com.mobile.skustack.models.putawaylist;

import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Put Away List Product, read from the SOAP web service's answer.
 */
public class PutAwayListProduct extends Product implements IProgressQtyProduct
{
    private int qtyToPutAway;
    private int qtyPutAway;
    private int interimBinLotExpirys;
    /**
     * Starts empty and is never reassigned, only cleared and refilled, so callers of the getter
     * hold the live list.
     */
    private List<PutAwayListProductLotExpiryData> putAwayListProductLotExpiryInfos = new ArrayList<>();

    public PutAwayListProduct()
    {
    }

    public PutAwayListProduct(SoapObject obj)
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
        this.qtyToPutAway = SoapUtils.getPropertyAsInteger(obj, "QtyToPutAway", 0);
        this.qtyPutAway = SoapUtils.getPropertyAsInteger(obj, "QtyPutAway", 0);
        this.interimBinLotExpirys = SoapUtils.getPropertyAsInteger(obj, "InterimBinLotExpirys", 0);
        if (SoapUtils.hasProperty(obj, "PutAwayListProductLotExpiryInfos")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "PutAwayListProductLotExpiryInfos");
            if (list != null) {
                // Cleared only when the lot list property is present and non-null; otherwise
                // earlier lots are kept.
                this.putAwayListProductLotExpiryInfos.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    this.putAwayListProductLotExpiryInfos.add(new PutAwayListProductLotExpiryData((SoapObject) list.getProperty(i)));
                }
            }
        }
    }

    public int getQtyToPutAway()
    {
        return qtyToPutAway;
    }

    public void setQtyToPutAway(int qtyToPutAway)
    {
        this.qtyToPutAway = qtyToPutAway;
    }

    public int getQtyPutAway()
    {
        return qtyPutAway;
    }

    public void setQtyPutAway(int qtyPutAway)
    {
        this.qtyPutAway = qtyPutAway;
    }

    public int getInterimBinLotExpirys()
    {
        return interimBinLotExpirys;
    }

    public List<PutAwayListProductLotExpiryData> getPutAwayListProductLotExpiryInfos()
    {
        return putAwayListProductLotExpiryInfos;
    }

    /**
     * The qty to reach, for the progress bar.
     */
    public int getTotal()
    {
        return qtyToPutAway;
    }

    /**
     * The qty done so far, for the progress bar.
     */
    public int getProgress()
    {
        // E.g. 4 put away out of 10 to put away shows as 4 of 10.
        return qtyPutAway;
    }
}
