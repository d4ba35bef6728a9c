/*
 * Gives the box item a type among the SOAP models while it carries no fields: both constructors
 * leave the object empty, convertFromSOAP reads nothing from the given SoapObject, and toSOAP
 * returns null, so no box item data moves either way.
 */
package com.mobile.skustack.models.fba;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * FBA Inbound Shipment Package Box Item, read from the SOAP web service's answer.
 */
public class FBAInboundShipmentPackageBoxItem implements ISoapConvertable, Serializable
{
    public FBAInboundShipmentPackageBoxItem()
    {
    }

    public FBAInboundShipmentPackageBoxItem(SoapObject obj)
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
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }
}
