/*
 * Holds one pallet read from a SOAP object: its reference number, ID, a server-reported item count
 * and the list of PalletItem entries built from the "Items" child. Parsing happens in
 * convertFromSOAP, which the SoapObject constructor calls. After that, addItem and removeItem edit
 * the list and move totalItems by one in step with it, and getItem finds entries by SKU.
 */
package com.mobile.skustack.models.products;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Pallet, read from the SOAP web service's answer.
 */
public class Pallet implements ISoapConvertable, Serializable
{
    private List<PalletItem> items = new ArrayList<>();
    private String referenceNumber = "";
    private int id;
    private int totalItems;

    /**
     * Any exception while parsing is logged through Trace and swallowed, so the pallet keeps
     * whatever fields were set before the failure.
     */
    public Pallet(SoapObject obj)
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

    public Pallet()
    {
    }

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        // The item list is cleared and refilled only when "Items" is present and non-null;
        // otherwise the earlier items stay.
        if (SoapUtils.hasProperty(obj, "Items")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Items");
            if (list != null) {
                this.items.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    this.items.add(new PalletItem((SoapObject) list.getProperty(i)));
                }
            }
        }
        this.referenceNumber = SoapUtils.getPropertyAsString(obj, "ReferenceNumber", "");
        this.id = SoapUtils.getPropertyAsInteger(obj, "ID", 0);
        this.totalItems = SoapUtils.getPropertyAsInteger(obj, "TotalItems", 0);
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public List<PalletItem> getItems()
    {
        return items;
    }

    public String getReferenceNumber()
    {
        return referenceNumber;
    }

    public int getId()
    {
        return id;
    }

    public int getTotalItems()
    {
        return totalItems;
    }

    /**
     * contains relies on equals, which neither PalletItem nor Product overrides, so only the very
     * same instance counts as a duplicate. A null or repeated item leaves both the list and
     * totalItems unchanged.
     */
    public void addItem(PalletItem value)
    {
        if (value != null && !this.items.contains(value)) {
            this.items.add(value);
            this.totalItems++;
        }
    }

    public void removeItem(PalletItem value)
    {
        if (this.items.remove(value)) {
            this.totalItems--;
        }
    }

    /**
     * Returns the first item whose SKU matches ignoring case, or null when value is null or
     * nothing matches.
     */
    public PalletItem getItem(String value)
    {
        for (PalletItem item : this.items) {
            if (item != null && value != null && value.equalsIgnoreCase(item.getSku())) {
                return item;
            }
        }
        return null;
    }
}
