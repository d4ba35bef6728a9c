/*
 * Reads one restock list from a SOAP answer: its ID, item and unit totals, restock quantities,
 * status, creation time and the products on it. convertFromSOAP reads the scalar fields, fills
 * products from the Products children, and maps the Status text onto RestockListStatus by name.
 * The SOAP constructor logs any parse exception through Trace, leaving fields read after the
 * failure at their defaults.
 */
package com.mobile.skustack.models.restock;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.enums.RestockListStatus;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.restock.RestockListProduct;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Restock List, read from the SOAP web service's answer.
 */
public class RestockList implements ISoapConvertable, Serializable
{
    private long id;
    private int totalItems;
    private int totalUnits;
    /**
     * Refilled in place by convertFromSOAP, so size() and getProducts follow the last parse that
     * had Products.
     */
    private List<RestockListProduct> products = new ArrayList<>();
    private int rlQtyToRestock;
    private int rlQtyRestocked;
    /**
     * Null until a Status text matches an enum name.
     */
    private RestockListStatus status;
    private DateTime createdOn;

    public RestockList()
    {
    }

    public RestockList(SoapObject obj)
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
        this.id = SoapUtils.getPropertyAsLong(obj, "ID", 0);
        this.totalItems = SoapUtils.getPropertyAsInteger(obj, "TotalItems", 0);
        this.totalUnits = SoapUtils.getPropertyAsInteger(obj, "TotalUnits", 0);
        if (SoapUtils.hasProperty(obj, "Products")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Products");
            if (list != null) {
                this.products.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    this.products.add(new RestockListProduct((SoapObject) list.getProperty(i)));
                }
            }
        }
        this.rlQtyToRestock = SoapUtils.getPropertyAsInteger(obj, "RlQtyToRestock", 0);
        this.rlQtyRestocked = SoapUtils.getPropertyAsInteger(obj, "RlQtyRestocked", 0);
        // Matching ignores case and compares with each constant's name(), so the text must equal a
        // constant's name apart from case. A missing or unknown status leaves the field as it was,
        // which is null on a new list.
        String statusValue = SoapUtils.getPropertyAsString(obj, "Status", "");
        for (RestockListStatus v : RestockListStatus.values()) {
            if (v.name().equalsIgnoreCase(statusValue)) {
                this.status = v;
            }
        }
        // Read without a fallback argument, unlike the other fields.
        this.createdOn = SoapUtils.getPropertyAsDateTime(obj, "CreatedOn");
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public long getId()
    {
        return id;
    }

    public int getTotalItems()
    {
        return totalItems;
    }

    public int getTotalUnits()
    {
        return totalUnits;
    }

    public List<RestockListProduct> getProducts()
    {
        return products;
    }

    public int getRlQtyToRestock()
    {
        return rlQtyToRestock;
    }

    public int getRlQtyRestocked()
    {
        return rlQtyRestocked;
    }

    public RestockListStatus getStatus()
    {
        return status;
    }

    public DateTime getCreatedOn()
    {
        return createdOn;
    }

    public void setCreatedOn(DateTime createdOn)
    {
        this.createdOn = createdOn;
    }

    /**
     * The number of products on the list.
     */
    public int size()
    {
        // Counts the products actually held, not TotalItems from the answer, so the two can
        // differ.
        return products != null ? products.size() : 0;
    }
}
