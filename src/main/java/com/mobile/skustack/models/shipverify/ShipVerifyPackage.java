/*
 * Holds one package's tracking number and whether it has been verified. The tracking number starts
 * empty rather than null, and the verified flag starts false.
 */
package com.mobile.skustack.models.shipverify;

import java.io.Serializable;

/**
 * Ship Verify Package.
 */
public class ShipVerifyPackage implements Serializable
{
    private String trackingNumber = "";
    private boolean verified;

    public ShipVerifyPackage()
    {
    }

    public String getTrackingNumber()
    {
        return trackingNumber;
    }

    public void setTrackingNumber(String trackingNumber)
    {
        this.trackingNumber = trackingNumber;
    }

    public boolean isVerified()
    {
        return verified;
    }

    public void setVerified(boolean verified)
    {
        this.verified = verified;
    }
}
