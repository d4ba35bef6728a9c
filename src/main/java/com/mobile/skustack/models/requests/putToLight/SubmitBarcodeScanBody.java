/*
 * Holds one barcode scan sent with a session token and an order ID, plus a flag on whether the
 * drop-ship-requested status is allowed. It is built empty and filled through its setters.
 */
package com.mobile.skustack.models.requests.putToLight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Submit Barcode Scan Body, as the REST service sends and takes it (JSON through Gson).
 */
public class SubmitBarcodeScanBody
{
    @SerializedName("Barcode")
    @Expose
    private String barcode;
    @SerializedName("SessionToken")
    @Expose
    private String sessionToken;
    /**
     * Because OrderID and AllowDropShipRequestedStatus are primitives, a body whose setters are
     * never called still sends 0 and false for them, while the String fields stay null.
     */
    @SerializedName("OrderID")
    @Expose
    private int orderID;
    @SerializedName("AllowDropShipRequestedStatus")
    @Expose
    private boolean allowDropShipRequestedStatus;

    public SubmitBarcodeScanBody()
    {
    }

    public void setBarcode(String barcode)
    {
        this.barcode = barcode;
    }

    public void setSessionToken(String sessionToken)
    {
        this.sessionToken = sessionToken;
    }

    public void setOrderID(int orderID)
    {
        this.orderID = orderID;
    }

    public void setAllowDropShipRequestedStatus(boolean allowDropShipRequestedStatus)
    {
        this.allowDropShipRequestedStatus = allowDropShipRequestedStatus;
    }
}
