/*
 * Reads the package items of an FBA inbound shipment from a SOAP answer into an
 * FBAInboundShipmentPackageItemList. The object is only filled from SOAP and is never turned back
 * into it. Parse errors in the SOAP constructor are logged through Trace and swallowed.
 */
package com.mobile.skustack.models.responses.fba;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.fba.FBAInboundShipmentPackageItem;
import com.mobile.skustack.models.products.fba.FBAInboundShipmentPackageItemList;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * FBA Inbound Shipment Get Package Details Response, read from the SOAP web service's answer.
 */
public class FBAInboundShipmentGetPackageDetailsResponse implements ISoapConvertable, Serializable
{
    /**
     * Starts as an empty list, so getItems is not null unless setItems is given null.
     */
    private FBAInboundShipmentPackageItemList items = new FBAInboundShipmentPackageItemList();

    public FBAInboundShipmentGetPackageDetailsResponse()
    {
    }

    public FBAInboundShipmentGetPackageDetailsResponse(SoapObject obj)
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
            // The list is replaced as soon as the Items key exists, even when its value is null,
            // which leaves it empty. Without the key, the earlier items stay.
            this.items = new FBAInboundShipmentPackageItemList();
            if (list != null) {
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    // Each child is cast to SoapObject. A child of another type throws, and the
                    // SOAP constructor catches it, keeping the items already added.
                    this.items.add(new FBAInboundShipmentPackageItem((SoapObject) list.getProperty(i)));
                }
            }
        }
    }

    @Override
    public SoapObject toSOAP()
    {
        // Returns null because this response is never sent back as SOAP.
        return null;
    }

    public FBAInboundShipmentPackageItemList getItems()
    {
        return items;
    }

    public void setItems(FBAInboundShipmentPackageItemList items)
    {
        this.items = items;
    }
}
