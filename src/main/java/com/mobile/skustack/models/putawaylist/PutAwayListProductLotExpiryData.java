/*
 * Holds one lot of a put-away product: its lot number, the quantity already put away and the
 * quantity still to put away, read from a SOAP answer. The SOAP constructor runs convertFromSOAP
 * and logs any exception. The class has getters only, so after conversion its values are read-only
 * from outside.
 */
package com.mobile.skustack.models.putawaylist;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Put Away List Product Lot Expiry Data, read from the SOAP web service's answer.
 */
public class PutAwayListProductLotExpiryData implements ISoapConvertable, Serializable
{
    private String lotNumber = "";
    private int qtyAlreadyPutAway;
    private int qtyToPutAway;

    public PutAwayListProductLotExpiryData()
    {
    }

    public PutAwayListProductLotExpiryData(SoapObject obj)
    {
        // If conversion fails, fields not yet reached keep their initial values: an empty lot
        // number and zero quantities.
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
        this.lotNumber = SoapUtils.getPropertyAsString(obj, "LotNumber", "");
        this.qtyAlreadyPutAway = SoapUtils.getPropertyAsInteger(obj, "QtyAlreadyPutAway", 0);
        this.qtyToPutAway = SoapUtils.getPropertyAsInteger(obj, "QtyToPutAway", 0);
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public String getLotNumber()
    {
        return lotNumber;
    }

    public int getQtyAlreadyPutAway()
    {
        return qtyAlreadyPutAway;
    }

    public int getQtyToPutAway()
    {
        return qtyToPutAway;
    }
}
