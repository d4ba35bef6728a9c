/*
 * Reads the Items array of a SOAP answer into a VendorCentralShippingAgendaShipmentItemList,
 * turning each child into one shipping-agenda shipment item. The SOAP constructor runs
 * convertFromSOAP and logs any exception through Trace, so a malformed answer leaves a partial or
 * empty list.
 */
package com.mobile.skustack.models.responses.vendorcentral;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.vendorCentral.ShippingAgendaShipmentItem;
import com.mobile.skustack.models.vendorCentral.VendorCentralShippingAgendaShipmentItemList;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Get Vendor Central Shipment Items Response, read from the SOAP web service's answer.
 */
public class GetVendorCentralShipmentItemsResponse implements ISoapConvertable, Serializable
{
    private VendorCentralShippingAgendaShipmentItemList items = new VendorCentralShippingAgendaShipmentItemList();

    public GetVendorCentralShipmentItemsResponse()
    {
    }

    public GetVendorCentralShipmentItemsResponse(SoapObject obj)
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
        if (SoapUtils.hasProperty(obj, "Items")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Items");
            // A fresh list replaces the old one whenever Items is present. A list a caller already
            // holds is therefore not changed, and an Items value that is not an object leaves the
            // new list empty.
            this.items = new VendorCentralShippingAgendaShipmentItemList();
            if (list != null) {
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    this.items.add(new ShippingAgendaShipmentItem((SoapObject) list.getProperty(i)));
                }
            }
        }
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public VendorCentralShippingAgendaShipmentItemList getItems()
    {
        return items;
    }
}
