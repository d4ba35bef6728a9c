package com.mobile.skustack.models.responses.picklist;

import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * Pick List Order Based Order Get Products With Ship Verify Response, read from the SOAP web service's answer.
 */
public class PickList_OrderBased_Order_GetProducts_With_ShipVerify_Response extends PickListResponse
{
    private int orderID;

    public PickList_OrderBased_Order_GetProducts_With_ShipVerify_Response()
    {
    }

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        super.convertFromSOAP(obj);
        this.orderID = SoapUtils.getPropertyAsInteger(obj, "OrderID", 0);
    }

    public int getOrderID()
    {
        return orderID;
    }
}
