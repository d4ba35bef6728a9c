/*
 * Holds one RMA's summary row as read from the SOAP reply: its RMAID, unit and item counts, return
 * reason and creation time. convertFromSOAP reads each property independently, using 0 when a
 * number is missing and an empty string when the reason is missing.
 */
package com.mobile.skustack.models.responses.rma;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * RMA Item Summary List, read from the SOAP web service's answer.
 */
public class RMAItemSummaryList implements ISoapConvertable, Serializable
{
    private int rmaid;
    private int numUnits;
    private int numUnitsReceived;
    private int numItems;
    private String returnReason = "";
    /**
     * Read without a fallback value, unlike the other fields.
     */
    private DateTime createdOn;

    public RMAItemSummaryList()
    {
    }

    public RMAItemSummaryList(SoapObject obj)
    {
        // Parse errors are logged and dropped, and properties read before the failure keep their
        // values. For example, if reading NumItems throws, numItems, returnReason and createdOn
        // keep their defaults while rmaid and the unit counts are set.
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
        this.rmaid = SoapUtils.getPropertyAsInteger(obj, "RMAID", 0);
        this.numUnits = SoapUtils.getPropertyAsInteger(obj, "NumUnits", 0);
        this.numUnitsReceived = SoapUtils.getPropertyAsInteger(obj, "NumUnitsReceived", 0);
        this.numItems = SoapUtils.getPropertyAsInteger(obj, "NumItems", 0);
        this.returnReason = SoapUtils.getPropertyAsString(obj, "ReturnReason", "");
        this.createdOn = SoapUtils.getPropertyAsDateTime(obj, "CreatedOn");
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public int getRMAID()
    {
        return rmaid;
    }

    public int getNumUnits()
    {
        return numUnits;
    }

    public int getNumUnitsReceived()
    {
        return numUnitsReceived;
    }

    /**
     * Lets the received count change after parsing, independently of numUnits; nothing here keeps
     * it at or below numUnits.
     */
    public void setNumUnitsReceived(int numUnitsReceived)
    {
        this.numUnitsReceived = numUnitsReceived;
    }

    public int getNumItems()
    {
        return numItems;
    }

    public String getReturnReason()
    {
        return returnReason;
    }

    public DateTime getCreatedOn()
    {
        return createdOn;
    }
}
