/*
 * Models one put-away list: its status, its products, the original and interim bins, a title and
 * an item count, all read from a SOAP answer. convertFromSOAP fills the fields and rebuilds the
 * product list from the Products property, each child becoming a PutAwayListProduct. addProduct
 * and removeProduct change the list and move totalItems by one each. getProduct finds a product by
 * SKU. The nested PutAwayListStatus turns status text, given as a name or a number, into Open,
 * Pending, Complete or the catch-all ALL.
 */
package com.mobile.skustack.models.putawaylist;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Put Away List, read from the SOAP web service's answer.
 */
public class PutAwayList implements ISoapConvertable, Serializable
{
    private PutAwayList.PutAwayListStatus status;
    /**
     * This list is never reassigned in this class, only cleared and refilled, so a reference
     * returned by getProducts sees later conversions.
     */
    private List<PutAwayListProduct> products = new ArrayList<>();
    private int originalBinID;
    private int id;
    private String title = "";
    private int interimBinID;
    private String interimBinName = "";
    private int totalItems;
    private String originalBinName = "";

    public PutAwayList()
    {
    }

    public PutAwayList(SoapObject obj)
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
        // An empty or unknown Status gives ALL; "2" gives Complete.
        this.status = PutAwayList.PutAwayListStatus.fromValue(SoapUtils.getPropertyAsString(obj, "Status", ""));
        if (SoapUtils.hasProperty(obj, "Products")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Products");
            if (list != null) {
                // Cleared only when Products is present and non-null; otherwise the existing
                // products stay.
                this.products.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    this.products.add(new PutAwayListProduct((SoapObject) list.getProperty(i)));
                }
            }
        }
        this.originalBinID = SoapUtils.getPropertyAsInteger(obj, "OriginalBinID", 0);
        this.id = SoapUtils.getPropertyAsInteger(obj, "ID", 0);
        this.title = SoapUtils.getPropertyAsString(obj, "Title", "");
        // The key here is InterimBinId, with a lowercase d, while OriginalBinID ends in an
        // uppercase D.
        this.interimBinID = SoapUtils.getPropertyAsInteger(obj, "InterimBinId", 0);
        this.interimBinName = SoapUtils.getPropertyAsString(obj, "InterimBinName", "");
        // TotalItems comes from the service and is not counted from products, so it can differ
        // from products.size(). addProduct and removeProduct then adjust it from that starting
        // value.
        this.totalItems = SoapUtils.getPropertyAsInteger(obj, "TotalItems", 0);
        this.originalBinName = SoapUtils.getPropertyAsString(obj, "OriginalBinName", "");
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public PutAwayList.PutAwayListStatus getStatus()
    {
        return status;
    }

    public void setStatus(PutAwayList.PutAwayListStatus status)
    {
        this.status = status;
    }

    public List<PutAwayListProduct> getProducts()
    {
        return products;
    }

    public int getOriginalBinID()
    {
        return originalBinID;
    }

    public int getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    public int getInterimBinID()
    {
        return interimBinID;
    }

    public String getInterimBinName()
    {
        return interimBinName;
    }

    public int getTotalItems()
    {
        return totalItems;
    }

    public String getOriginalBinName()
    {
        return originalBinName;
    }

    public void addProduct(PutAwayListProduct value)
    {
        // Ignores null and any product already present (by equals), so totalItems rises by one
        // only when a product is actually added.
        if (value != null && !this.products.contains(value)) {
            this.products.add(value);
            this.totalItems++;
        }
    }

    public void removeProduct(PutAwayListProduct value)
    {
        // remove returns false for a product that is not in the list, so totalItems drops only
        // when one was removed.
        if (this.products.remove(value)) {
            this.totalItems--;
        }
    }

    public PutAwayListProduct getProduct(String value)
    {
        // The first SKU match, ignoring case, wins; a null value or no match returns null.
        for (PutAwayListProduct item : this.products) {
            if (item != null && value != null && value.equalsIgnoreCase(item.getSku())) {
                return item;
            }
        }
        return null;
    }

    /**
     * State of a put-away list.
     */
    public enum PutAwayListStatus
    {
        /**
         * ALL (-1) is both a real value and the default for unknown input.
         */
        ALL(-1),
        Open(0),
        Pending(1),
        Complete(2);

        private final int value;

        PutAwayListStatus(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static PutAwayListStatus fromValue(int value)
        {
            return fromValue(value, ALL);
        }

        public static PutAwayListStatus fromValue(int value, PutAwayListStatus defaultValue)
        {
            for (PutAwayListStatus v : values())
            {
                if (v.value == value)
                {
                    return v;
                }
            }
            return defaultValue;
        }

        /**
         * Takes the constant's name (any case) or its number.
         */
        public static PutAwayListStatus fromValue(String value)
        {
            return fromValue(value, ALL);
        }

        public static PutAwayListStatus fromValue(String value, PutAwayListStatus defaultValue)
        {
            if (value == null)
            {
                return defaultValue;
            }
            // After trimming, names are tried first, ignoring case, and then the text as a number,
            // e.g. " open " gives Open and "1" gives Pending.
            String s = value.trim();
            for (PutAwayListStatus v : values())
            {
                if (v.name().equalsIgnoreCase(s))
                {
                    return v;
                }
            }
            try
            {
                return fromValue(Integer.parseInt(s), defaultValue);
            }
            catch (NumberFormatException e)
            {
                return defaultValue;
            }
        }
    }
}
