/*
 * Pairs a lot number with its expiry date as a plain Serializable holder. The no-arg constructor
 * leaves the lot number empty and the date null. The two-arg constructor and the setters store
 * whatever they are given, null included.
 */
package com.mobile.skustack.models;

import com.mobile.skustack.date.DateTime;

import java.io.Serializable;

/**
 * Lot Expiry.
 */
public class LotExpiry implements Serializable
{
    private String lotNumber = "";
    private DateTime expiryDate;

    public LotExpiry()
    {
    }

    public LotExpiry(DateTime expiryDate, String lotNumber)
    {
        this.expiryDate = expiryDate;
        this.lotNumber = lotNumber;
    }

    public String getLotNumber()
    {
        return lotNumber;
    }

    public void setLotNumber(String lotNumber)
    {
        this.lotNumber = lotNumber;
    }

    public DateTime getExpiryDate()
    {
        return expiryDate;
    }

    public void setExpiryDate(DateTime expiryDate)
    {
        this.expiryDate = expiryDate;
    }
}
