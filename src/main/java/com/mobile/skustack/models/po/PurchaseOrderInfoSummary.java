/*
 * Carries one summary row for a purchase order read from a SOAP answer: id, vendor, description,
 * creation time, and counts of products, units ordered and units received. It is filled by
 * convertFromSOAP, directly or through the SoapObject constructor; only the received count can be
 * changed afterwards, through its setter.
 */
package com.mobile.skustack.models.po;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Purchase Order Info Summary, read from the SOAP web service's answer.
 */
public class PurchaseOrderInfoSummary implements ISoapConvertable, Serializable
{
    private int id;
    private int numberOfUnitsReceived;
    private String vendorName = "";
    private int numberOfUnitsOrdered;
    private int numberOfProducts;
    private String description = "";
    private DateTime createdOn;

    public PurchaseOrderInfoSummary()
    {
    }

    /**
     * Read failures are logged through Trace and not rethrown, so the summary may hold partial
     * data with 0 and "" defaults for the fields not yet read.
     */
    public PurchaseOrderInfoSummary(SoapObject obj)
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
        // Numbers fall back to 0 and strings to "", so a row read from an incomplete answer shows
        // zero counts instead of failing.
        this.id = SoapUtils.getPropertyAsInteger(obj, "ID", 0);
        this.numberOfUnitsReceived = SoapUtils.getPropertyAsInteger(obj, "NumberOfUnitsReceived", 0);
        this.vendorName = SoapUtils.getPropertyAsString(obj, "VendorName", "");
        this.numberOfUnitsOrdered = SoapUtils.getPropertyAsInteger(obj, "NumberOfUnitsOrdered", 0);
        this.numberOfProducts = SoapUtils.getPropertyAsInteger(obj, "NumberOfProducts", 0);
        this.description = SoapUtils.getPropertyAsString(obj, "Description", "");
        // Read with no fallback, so createdOn for a missing CreatedOn depends on
        // SoapUtils.getPropertyAsDateTime, and it is null on an instance never read.
        this.createdOn = SoapUtils.getPropertyAsDateTime(obj, "CreatedOn");
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public int getId()
    {
        return id;
    }

    public int getNumberOfUnitsReceived()
    {
        return numberOfUnitsReceived;
    }

    public void setNumberOfUnitsReceived(int numberOfUnitsReceived)
    {
        this.numberOfUnitsReceived = numberOfUnitsReceived;
    }

    public String getVendorName()
    {
        return vendorName;
    }

    public int getNumberOfUnitsOrdered()
    {
        return numberOfUnitsOrdered;
    }

    public int getNumberOfProducts()
    {
        return numberOfProducts;
    }

    public String getDescription()
    {
        return description;
    }

    public DateTime getCreatedOn()
    {
        return createdOn;
    }
}
