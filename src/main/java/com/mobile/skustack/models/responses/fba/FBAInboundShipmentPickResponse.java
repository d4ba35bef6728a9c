/*
 * Reads the result of an FBA shipment pick from a SOAP answer: a success flag, the label infos and
 * the pallet that was picked, if any. It is only read from SOAP and never sent back. Parse errors
 * in the SOAP constructor are logged through Trace and swallowed, leaving whatever was set before
 * the error.
 */
package com.mobile.skustack.models.responses.fba;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.fba.FBALabelInfo;
import com.mobile.skustack.models.products.Pallet;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * FBA Inbound Shipment Pick Response, read from the SOAP web service's answer.
 */
public class FBAInboundShipmentPickResponse implements ISoapConvertable, Serializable
{
    private boolean success;
    private List<FBALabelInfo> labelInfos = new ArrayList<>();
    /**
     * Stays null unless the answer carries a PickedPallet object.
     */
    private Pallet pickedPallet;

    public FBAInboundShipmentPickResponse()
    {
    }

    public FBAInboundShipmentPickResponse(SoapObject obj)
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
        // A missing Success property reads as false, so the default object also reports failure.
        this.success = SoapUtils.getPropertyAsBoolean(obj, "Success", false);
        if (SoapUtils.hasProperty(obj, "LabelInfos")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "LabelInfos");
            if (list != null) {
                // The labels are cleared only when LabelInfos is present and not null. Otherwise
                // the current list, empty at first, stays.
                this.labelInfos.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    this.labelInfos.add(new FBALabelInfo((SoapObject) list.getProperty(i)));
                }
            }
        }
        if (SoapUtils.hasProperty(obj, "PickedPallet")) {
            SoapObject o = SoapUtils.getPropertyAsSoapObject(obj, "PickedPallet");
            if (o != null) {
                // A PickedPallet key whose value is null leaves the pallet as it was.
                this.pickedPallet = new Pallet(o);
            }
        }
    }

    @Override
    public SoapObject toSOAP()
    {
        // Returns null because this response is never turned back into SOAP.
        return null;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public List<FBALabelInfo> getLabelInfos()
    {
        // Returns the live list, so changes made to it alter this response.
        return labelInfos;
    }

    public Pallet getPickedPallet()
    {
        return pickedPallet;
    }
}
