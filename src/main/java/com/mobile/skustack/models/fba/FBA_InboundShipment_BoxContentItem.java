/*
 * Holds one product's content in an inbound shipment box. convertFromSOAP first lets Product read
 * its own fields, then adds qty, serials, total, weight and expiry date. Qty is the one count
 * changed locally, through setQty or incrementQty, and getProgress reports it.
 */
package com.mobile.skustack.models.fba;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * FBA Inbound Shipment Box Content Item, read from the SOAP web service's answer.
 */
public class FBA_InboundShipment_BoxContentItem extends Product implements IProgressQtyProduct
{
    private int qty;
    /**
     * One list object lasts for the item's whole life; parsing clears and refills it rather than
     * replacing it, so a reference taken from getSerials sees later updates.
     */
    private List<String> serials = new ArrayList<>();
    private int total;
    private int weight;
    private DateTime expiryDate;

    public FBA_InboundShipment_BoxContentItem()
    {
    }

    public FBA_InboundShipment_BoxContentItem(SoapObject obj)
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
        this.qty = SoapUtils.getPropertyAsInteger(obj, "Qty", 0);
        // When Serials is absent or null the list keeps its earlier contents, which are empty on a
        // new item.
        if (SoapUtils.hasProperty(obj, "Serials")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Serials");
            if (list != null) {
                this.serials.clear();
                this.serials.addAll(SoapUtils.getPropertyAsStringList(list));
            }
        }
        this.total = SoapUtils.getPropertyAsInteger(obj, "Total", 0);
        this.weight = SoapUtils.getPropertyAsInteger(obj, "Weight", 0);
        this.expiryDate = SoapUtils.getPropertyAsDateTime(obj, "ExpiryDate");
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

    public int getTotal()
    {
        return total;
    }

    public int getWeight()
    {
        return weight;
    }

    public void setExpiryDate(DateTime expiryDate)
    {
        this.expiryDate = expiryDate;
    }

    public void incrementQty(int value)
    {
        // No bounds are checked: a negative value lowers qty, which can go below 0 or past total.
        this.qty += value;
    }

    /**
     * The qty in the box so far, for the progress bar.
     */
    public int getProgress()
    {
        return qty;
    }
}
