package com.mobile.skustack.models.po;

import org.ksoap2.serialization.SoapObject;

/**
 * How a purchase item's discount is given: as a percent of the price or as an amount. It is sent
 * as the item's DiscountType element.
 */
public enum DiscountAmountType
{
    Percent,
    Amount;

    public SoapObject toSOAP()
    {
        SoapObject soap = new SoapObject("http://api.warehouse-backend.example/", "DiscountType");
        soap.addProperty("Type", name());
        return soap;
    }
}
