/*
 * Holds the outcome of starting ship verify for one order: its ID, its packages and a
 * ship-verify-updated flag, set through the constructor rather than read from SOAP.
 */
package com.mobile.skustack.models.responses.shipverify;

import com.mobile.skustack.models.shipping.Package;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Ship Verify Begin Response.
 */
public class ShipVerify_Begin_Response implements Serializable
{
    private long orderID;
    private List<Package> packages = new ArrayList<>();
    private boolean shipVerifyUpdated;

    public ShipVerify_Begin_Response()
    {
    }

    public ShipVerify_Begin_Response(long orderID, List<Package> packages)
    {
        this.orderID = orderID;
        // Keeps the caller's list itself, not a copy; passing null leaves getPackages returning
        // null.
        this.packages = packages;
    }

    public long getOrderID()
    {
        return orderID;
    }

    public List<Package> getPackages()
    {
        return packages;
    }

    public boolean isShipVerifyUpdated()
    {
        return shipVerifyUpdated;
    }
}
