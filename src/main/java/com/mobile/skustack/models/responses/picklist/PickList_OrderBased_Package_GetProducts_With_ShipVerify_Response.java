/*
 * Reads a package's product rows for ship verification. The base PickListResponse reads paging,
 * rows, pick list ID, totals and title. This class then adds whether the package is ship-verified,
 * its package and order IDs, and its tracking number. The SoapObject constructor logs any
 * exception from the read instead of throwing it.
 */
package com.mobile.skustack.models.responses.picklist;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * Pick List Order Based Package Get Products With Ship Verify Response, read from the SOAP web service's answer.
 */
public class PickList_OrderBased_Package_GetProducts_With_ShipVerify_Response extends PickListResponse
{
    private boolean packageShipVerified;
    private int packageID;
    private int orderID;
    private String trackingNumber = "";

    public PickList_OrderBased_Package_GetProducts_With_ShipVerify_Response()
    {
    }

    public PickList_OrderBased_Package_GetProducts_With_ShipVerify_Response(SoapObject obj)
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
        // The base read runs first; if it throws, the four package fields stay at their initial
        // values.
        super.convertFromSOAP(obj);
        this.packageShipVerified = SoapUtils.getPropertyAsBoolean(obj, "PackageShipVerified", false);
        this.packageID = SoapUtils.getPropertyAsInteger(obj, "PackageID", 0);
        this.orderID = SoapUtils.getPropertyAsInteger(obj, "OrderID", 0);
        this.trackingNumber = SoapUtils.getPropertyAsString(obj, "TrackingNumber", "");
    }

    public boolean isPackageShipVerified()
    {
        return packageShipVerified;
    }

    public int getPackageID()
    {
        return packageID;
    }

    public int getOrderID()
    {
        return orderID;
    }

    public String getTrackingNumber()
    {
        return trackingNumber;
    }

    /**
     * Changes the tracking number only locally; the next convertFromSOAP overwrites it from the
     * reply.
     */
    public void setTrackingNumber(String trackingNumber)
    {
        this.trackingNumber = trackingNumber;
    }
}
