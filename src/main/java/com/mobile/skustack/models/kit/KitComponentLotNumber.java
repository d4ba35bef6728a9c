package com.mobile.skustack.models.kit;

import com.mobile.skustack.date.DateTime;

import java.io.Serializable;

/**
 * Kit Component Lot Number.
 */
public class KitComponentLotNumber implements Serializable
{
    private String componentSku = "";
    private String lotNumber = "";
    private int qty;
    private DateTime expiryDate;
    private int qtyPerKit;

    public String getComponentSku()
    {
        return componentSku;
    }

    public String getLotNumber()
    {
        return lotNumber;
    }

    public int getQty()
    {
        return qty;
    }

    public void setQty(int qty)
    {
        this.qty = qty;
    }

    public DateTime getExpiryDate()
    {
        return expiryDate;
    }

    public void setExpiryDate(DateTime expiryDate)
    {
        this.expiryDate = expiryDate;
    }

    public int getQtyPerKit()
    {
        return qtyPerKit;
    }

    public void setQtyPerKit(int qtyPerKit)
    {
        this.qtyPerKit = qtyPerKit;
    }

    //!ctors
    /**
     * The lot (and expiry) of a component used for a kit assembly, with the component qty and how
     * many go into one kit.
     */
    public KitComponentLotNumber(String componentSku, int qty, String lotNumber, DateTime expiryDate, int qtyPerKit)
    {
        this.componentSku = componentSku;
        this.qty = qty;
        this.lotNumber = lotNumber;
        this.expiryDate = expiryDate;
        this.qtyPerKit = qtyPerKit;
    }
}
