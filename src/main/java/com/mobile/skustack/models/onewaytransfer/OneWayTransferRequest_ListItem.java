/*
 * Reads one row of a one-way transfer request list: the request id, three totals, and the
 * request's type and status. Totals are 0 when missing. Type and status strings go through
 * OneWayTransferRequest's enum lookups, so blank or unknown values become TransferIn and Pending.
 */
package com.mobile.skustack.models.onewaytransfer;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * One Way Transfer Request List Item, read from the SOAP web service's answer.
 */
public class OneWayTransferRequest_ListItem implements ISoapConvertable, Serializable
{
    private int requestId;
    private int totalQty;
    private int totalTransferred;
    private int totalUnits;
    private OneWayTransferRequest.OneWayTransferRequestType requestType;
    private OneWayTransferRequest.OneWayTransferRequestStatus status;

    public OneWayTransferRequest_ListItem()
    {
    }

    public OneWayTransferRequest_ListItem(SoapObject obj)
    {
        // Exceptions during conversion are logged, not rethrown. Fields read before the failure
        // keep their values, and the rest stay at defaults.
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
        this.requestId = SoapUtils.getPropertyAsInteger(obj, "RequestID", 0);
        this.totalQty = SoapUtils.getPropertyAsInteger(obj, "TotalQty", 0);
        // The three totals are stored independently as received; nothing here checks one against
        // another. For example, a row can hold a TotalTransferred above its TotalQty.
        this.totalTransferred = SoapUtils.getPropertyAsInteger(obj, "TotalTransferred", 0);
        this.totalUnits = SoapUtils.getPropertyAsInteger(obj, "TotalUnits", 0);
        // The enum lookups never return null, so requestType and status are set once these lines
        // have run, even when the properties are missing.
        this.requestType = OneWayTransferRequest.OneWayTransferRequestType.fromValue(SoapUtils.getPropertyAsString(obj, "RequestType", ""));
        this.status = OneWayTransferRequest.OneWayTransferRequestStatus.fromValue(SoapUtils.getPropertyAsString(obj, "Status", ""));
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public int getRequestId()
    {
        return requestId;
    }

    public int getTotalQty()
    {
        return totalQty;
    }

    public void setTotalQty(int totalQty)
    {
        this.totalQty = totalQty;
    }

    public int getTotalTransferred()
    {
        return totalTransferred;
    }

    public void setTotalTransferred(int totalTransferred)
    {
        this.totalTransferred = totalTransferred;
    }

    public int getTotalUnits()
    {
        return totalUnits;
    }

    public void setTotalUnits(int totalUnits)
    {
        this.totalUnits = totalUnits;
    }

    public OneWayTransferRequest.OneWayTransferRequestType getRequestType()
    {
        return requestType;
    }

    public OneWayTransferRequest.OneWayTransferRequestStatus getStatus()
    {
        return status;
    }

    public void setStatus(OneWayTransferRequest.OneWayTransferRequestStatus status)
    {
        this.status = status;
    }
}
