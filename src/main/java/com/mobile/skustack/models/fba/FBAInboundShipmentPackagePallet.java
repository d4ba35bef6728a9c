/*
 * Holds the size and weight of one pallet as read from a SOAP reply: the SoapObject constructor
 * runs convertFromSOAP, which fills the ID and four float measures, and of these only the weight
 * can change afterwards through its setter.
 */
package com.mobile.skustack.models.fba;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * FBA Inbound Shipment Package Pallet, read from the SOAP web service's answer.
 */
public class FBAInboundShipmentPackagePallet implements ISoapConvertable, Serializable
{
    private int id;
    private float palletHeight;
    private float palletWidth;
    private float palletLength;
    private float palletWeight;

    public FBAInboundShipmentPackagePallet()
    {
    }

    public FBAInboundShipmentPackagePallet(SoapObject obj)
    {
        // Read errors are logged through Trace and swallowed; fields after the failing property
        // keep 0, so a partly read pallet comes back with zero sizes rather than an error.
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
        this.id = SoapUtils.getPropertyAsInteger(obj, "ID", 0);
        this.palletHeight = SoapUtils.getPropertyAsFloat(obj, "PalletHeight", 0);
        this.palletWidth = SoapUtils.getPropertyAsFloat(obj, "PalletWidth", 0);
        this.palletLength = SoapUtils.getPropertyAsFloat(obj, "PalletLength", 0);
        this.palletWeight = SoapUtils.getPropertyAsFloat(obj, "PalletWeight", 0);
    }

    @Override
    public SoapObject toSOAP()
    {
        // toSOAP returns null, so a weight changed through setPalletWeight is not written back by
        // this class.
        return null;
    }

    public int getId()
    {
        return id;
    }

    public float getPalletHeight()
    {
        return palletHeight;
    }

    public float getPalletWidth()
    {
        return palletWidth;
    }

    public float getPalletLength()
    {
        return palletLength;
    }

    public float getPalletWeight()
    {
        return palletWeight;
    }

    public void setPalletWeight(float palletWeight)
    {
        this.palletWeight = palletWeight;
    }
}
