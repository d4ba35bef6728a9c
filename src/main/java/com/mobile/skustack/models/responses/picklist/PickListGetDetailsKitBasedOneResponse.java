package com.mobile.skustack.models.responses.picklist;

import com.mobile.skustack.models.products.picklist.PickListKitParentProduct;
import com.mobile.skustack.models.products.picklist.PickListProduct;

import org.ksoap2.serialization.SoapObject;

/**
 * Pick List Get Details Kit Based One Response, read from the SOAP web service's answer.
 */
public class PickListGetDetailsKitBasedOneResponse extends PickListResponse
{
    public PickListGetDetailsKitBasedOneResponse()
    {
    }

    /**
     * The rows of page one are kit parents: the screen opens page two with each one's kit data.
     */
    @Override
    protected PickListProduct newRow(SoapObject row)
    {
        return new PickListKitParentProduct(row);
    }

    public void incrementTotalQtyPicked(int value)
    {
        this.totalQtyPicked += value;
    }
}
