/*
 * Parses the reply to marking a one-way transfer request as transferred: an overall success flag,
 * a message, per-product result items and the request status after the transfer. convertFromSOAP
 * reads the message and flag unconditionally, then the ResponseItems list and the status only when
 * their properties exist. The SOAP constructor logs parse failures, so fields set before the
 * failure keep their new values and the rest keep their defaults.
 */
package com.mobile.skustack.models.responses.onewaytransfer;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.onewaytransfer.OneWayTransferRequest;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class OneWayTransferRequest_SetTransferred_Response implements ISoapConvertable{

    public static final String KEY_ResponseItems = "ResponseItems";
    public static final String KEY_UpdateStatusSuccess = "UpdateStatusSuccess";
    public static final String KEY_SuccessMsg = "SuccessMsg";
    public static final String KEY_RequestStatusAfterTransfer =
            "RequestStatusAfterTransfer";

    /**
     * Defaults to an empty list; replaced as a whole when ResponseItems is present.
     */
    private List<OneWayTransferRequest_SetTransferred_ResponseItem> items =
            new ArrayList<>();
    private boolean updateStatusSuccess = false;
    /**
     * Filled from the SuccessMsg property, whatever the success flag says.
     */
    private String responseMsg = "";
    /**
     * Stays null unless the reply carries RequestStatusAfterTransfer.
     */
    private OneWayTransferRequest.OneWayTransferRequestStatus statusAfterUpdate = null;

    public OneWayTransferRequest_SetTransferred_Response(){
    }

    public OneWayTransferRequest_SetTransferred_Response(
            SoapObject response){
        try{
            this.convertFromSOAP(response);
        }catch(Exception ex){
            Trace.printStackTrace(getClass(), ex);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject response){
        // The message and flag are set before the items, so a later failure in item parsing still
        // leaves them populated.
        this.setResponseMsg(
                SoapUtils.getPropertyAsString(response, KEY_SuccessMsg)
        );
        this.setUpdateStatusSuccess(
                SoapUtils.getPropertyAsBoolean(response, KEY_UpdateStatusSuccess)
        );
        if(SoapUtils.hasProperty(response, KEY_ResponseItems)){
            List<OneWayTransferRequest_SetTransferred_ResponseItem>
                    responseItems = new ArrayList<>();
            SoapObject rootSoap = SoapUtils
                    .getPropertyAsSoapObject(response, KEY_ResponseItems);
            // getPropertyCount is evaluated on each pass; each child becomes one result item in
            // reply order.
            for(int i=0; i<rootSoap.getPropertyCount(); i++){
                // A non-SoapObject child makes this cast throw, so the whole new list is discarded
                // and the previous items remain.
                SoapObject itemSoap = (SoapObject)rootSoap.getProperty(i);
                OneWayTransferRequest_SetTransferred_ResponseItem item =
                        new OneWayTransferRequest_SetTransferred_ResponseItem(
                                itemSoap
                        );
                responseItems.add(item);
            }
            this.setItems(responseItems);
        }
        if(SoapUtils.hasProperty(response, KEY_RequestStatusAfterTransfer)){
            // The status arrives as a string and fromValue maps it to the enum; any string that
            // does not map is handled by fromValue itself.
            OneWayTransferRequest.OneWayTransferRequestStatus status =
                    OneWayTransferRequest.OneWayTransferRequestStatus
                    .fromValue(
                            SoapUtils.getPropertyAsString(response, KEY_RequestStatusAfterTransfer)
                    );
            this.setStatusAfterUpdate(status);
        }
    }

    public List<OneWayTransferRequest_SetTransferred_ResponseItem> getItems(){
        return this.items;
    }

    public void setItems(List<OneWayTransferRequest_SetTransferred_ResponseItem>
                         items){
        this.items = items;
    }

    public boolean isUpdateStatusSuccess(){
        return this.updateStatusSuccess;
    }

    public void setUpdateStatusSuccess(boolean updateStatusSuccess){
        this.updateStatusSuccess = updateStatusSuccess;
    }

    public String getResponseMsg(){
        return this.responseMsg;
    }

    public void setResponseMsg(String responseMsg){
        this.responseMsg = responseMsg;
    }

    public OneWayTransferRequest.OneWayTransferRequestStatus getStatusAfterUpdate(){
        return this.statusAfterUpdate;
    }

    public void setStatusAfterUpdate(
            OneWayTransferRequest.OneWayTransferRequestStatus statusAfterUpdate){
        this.statusAfterUpdate = statusAfterUpdate;
    }

    @Override
    public SoapObject toSOAP(){
        SoapObject result = null;
        return result;
    }
}
