/*
 * Holds one shipment package as read from a SOAP response: its ID, the order, order item and
 * bundle item it belongs to, its tracking number and two ship-verify flags. The SOAP constructor
 * lets the field defaults apply first and then overwrites each mapped field through the setters. A
 * property missing from the response therefore keeps the same default the field starts with.
 * Equality and hashing both rest on the package ID alone.
 */
package com.mobile.skustack.models.shipping;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.Hashcode;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

@SuppressWarnings("unused")
public class Package implements ISoapConvertable
{
    /**
     * Property names looked up in the incoming SoapObject. ShippedVerified feeds the verified
     * flag, while the scanned flag has no key and is only set locally.
     */
    private final String KEY_ID = "ID";
    private final String KEY_OrderID = "OrderID";
    private final String KEY_OrderItemID = "OrderItemID";
    private final String KEY_OrderItemBundleItemID = "OrderItemBundleItemID";
    private final String KEY_TrackingNumber = "TrackingNumber";
    private final String KEY_ShippedVerified = "ShippedVerified";



    /**
     * -1 marks an ID not yet known, and convertFromSOAP uses the same -1 as its fallback.
     */
    private long ID = -1;
    private long orderID = -1;
    private long orderItemID = -1;
    private long orderItemBundleItemID = -1;
    private String trackingNumber = "";
    private boolean shipVerifyScanned = false;
    private boolean isShipVerified = false;





    public Package()
    {


    }

    public Package(SoapObject soapObject)
    {
        super();
        convertFromSOAP(soapObject);
    }

    public boolean equals(Object object)
    {
        boolean isEqual = false;
        if (object != null && (object instanceof Package))
        {
            Package orderItem2 = (Package) object;
            // Only the IDs are compared, so two packages whose ID is still -1 count as equal even
            // if their other fields differ.
            if (this.ID == (orderItem2.getID()))
                isEqual = true;
        }
        return isEqual;
    }
    public int hashCode()
    {
        // Built from the ID alone to match equals, so equal packages share a hash code.
        return new Hashcode.HashcodeBuilder().add(this.ID).build().hashCode();
    }


    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        setID(SoapUtils.getPropertyAsLong(obj, KEY_ID, -1));
        setOrderID(SoapUtils.getPropertyAsLong(obj, KEY_OrderID, -1));
        setOrderItemID(SoapUtils.getPropertyAsLong(obj, KEY_OrderItemID, -1));
        setOrderItemBundleItemID(SoapUtils.getPropertyAsLong(obj, KEY_OrderItemBundleItemID, -1));
        setTrackingNumber(SoapUtils.getPropertyAsString(obj, KEY_TrackingNumber, ""));
        setShipVerified(SoapUtils.getPropertyAsBoolean(obj, KEY_ShippedVerified, false));
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public long getID()
    {
        return ID;
    }

    public void setID(long ID)
    {
        this.ID = ID;
    }

    public long getOrderID()
    {
        return orderID;
    }

    public void setOrderID(long orderID)
    {
        this.orderID = orderID;
    }

    public long getOrderItemBundleItemID()
    {
        return orderItemBundleItemID;
    }

    public void setOrderItemBundleItemID(long orderItemBundleItemID)
    {
        this.orderItemBundleItemID = orderItemBundleItemID;
    }

    public long getOrderItemID()
    {
        return orderItemID;
    }

    public void setOrderItemID(long orderItemID)
    {
        this.orderItemID = orderItemID;
    }

    public String getTrackingNumber() {
        // A null tracking number reads back as an empty string and any other value is trimmed,
        // e.g. " ABC " returns "ABC"; the stored value keeps its spaces.
        return trackingNumber != null ? trackingNumber.trim() : "";
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }

    public boolean isShipVerified() {return isShipVerified; }

    public void setShipVerified(boolean isShipVerified)
    {
        this.isShipVerified = isShipVerified;
        // Every call writes the new value to the console log, including the call made while
        // reading SOAP.
        ConsoleLogger.infoConsole(getClass(), "package.shipVerified = " +this. isShipVerified);
    }

    public boolean isShipVerifyScanned() {return shipVerifyScanned;}

    public void setShipVerifyScanned(boolean shipVerifyScanned) {this.shipVerifyScanned = shipVerifyScanned;}
}
