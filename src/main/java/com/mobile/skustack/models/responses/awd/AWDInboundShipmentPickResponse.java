/*
 * Holds the result of picking for an inbound shipment: a success flag, FBA label infos and the
 * picked pallet. The constructor sets defaults before parsing, so on a failed parse the fields not
 * yet reached keep false, an empty list and null.
 */
package com.mobile.skustack.models.responses.awd;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.fba.FBALabelInfo;
import com.mobile.skustack.models.products.Pallet;
import com.mobile.skustack.models.responses.WebServiceResponse;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class AWDInboundShipmentPickResponse
    extends WebServiceResponse
{
    public static final String KEY_SUCCESS = "Success";
    public static final String KEY_LABEL_INFOS = "LabelInfos";
    public static final String KEY_PALLET = "Pallet";

    private boolean success;
    private List<FBALabelInfo> labelInfos;
    private Pallet pickedPallet;

    public AWDInboundShipmentPickResponse(SoapObject object)
    {
        // The defaults must come before convertFromSOAP, because setLabelInfos appends to
        // labelInfos and would fail on a null list.
        this.success = false;
        this.labelInfos = new ArrayList<>();
        this.pickedPallet = null;
        try
        {
            convertFromSOAP(object);
        }
        catch(Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }


    @Override
    public void convertFromSOAP(SoapObject object)
    {
        // The fields are read in order: success, labels, pallet. An exception while reading labels
        // stops the pallet from being read.
        this.setSuccess(
                SoapUtils.getPropertyAsBoolean(object, KEY_SUCCESS)
        );
        SoapObject labels = SoapUtils.getPropertyAsSoapObject(object, KEY_LABEL_INFOS);
        if(labels != null) {
            setLabelInfos(labels);
        }
        SoapObject so = SoapUtils.getPropertyAsSoapObject(object, KEY_PALLET);
        if(so != null) {
            // The pallet stays null when the reply has none, so callers must check getPickedPallet
            // for null.
            this.pickedPallet = new Pallet(so);
        }
    }

    public boolean isSuccess()
    {
        return success;
    }
    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<FBALabelInfo> getLabelInfos()
    {
        return labelInfos;
    }

    /**
     * Appends to the existing list rather than replacing it. A null object throws here;
     * convertFromSOAP skips a missing list.
     */
    public void setLabelInfos(SoapObject object)
    {
        for(int i=0, n=object.getPropertyCount(); i<n; i++)
        {
            // Each child is cast to SoapObject with no null check.
            SoapObject si2 = (SoapObject) object.getProperty(i);
            FBALabelInfo labelInfo = new FBALabelInfo(si2);
            labelInfos.add(labelInfo);
        }
    }

    public Pallet getPickedPallet()
    {
        return pickedPallet;
    }
    public void setPickedPallet(Pallet pickedPallet) {
        this.pickedPallet = pickedPallet;
    }

}
