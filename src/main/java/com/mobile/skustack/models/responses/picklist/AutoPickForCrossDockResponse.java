/*
 * Reads the result of an automatic cross-dock pick from a SOAP answer: an error message, a success
 * message, the order data items, and an unpick request body built from the answer. It is only
 * filled from SOAP and never sent back. Parse errors in the SOAP constructor are logged through
 * Trace and swallowed, leaving the values set before the error.
 */
package com.mobile.skustack.models.responses.picklist;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.picklist.OrderDataItem;
import com.mobile.skustack.models.products.picklist.PickListProductOrderDataItem;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.request.PickListProductBasedBulkRequestBody;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Auto Pick For Cross Dock Response, read from the SOAP web service's answer.
 */
public class AutoPickForCrossDockResponse implements ISoapConvertable, Serializable
{
    /**
     * The messages default to "" rather than null, so callers can test them with isEmpty.
     */
    private String errorMsg = "";
    private String successMsg = "";
    private List<OrderDataItem> orderDataItemList = new ArrayList<>();
    /**
     * Stays null unless the answer carries an UnpickRequest object.
     */
    private PickListProductBasedBulkRequestBody unpickRequest;

    public AutoPickForCrossDockResponse()
    {
    }

    public AutoPickForCrossDockResponse(SoapObject obj)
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
        // A missing ErrorMsg or SuccessMsg property reads as "", which also overwrites any earlier
        // message.
        this.errorMsg = SoapUtils.getPropertyAsString(obj, "ErrorMsg", "");
        this.successMsg = SoapUtils.getPropertyAsString(obj, "SuccessMsg", "");
        if (SoapUtils.hasProperty(obj, "OrderDataItemList")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "OrderDataItemList");
            if (list != null) {
                // The list is cleared only when OrderDataItemList is present and not null.
                // Otherwise the earlier items stay.
                this.orderDataItemList.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    // Each child is cast to SoapObject and stored as a
                    // PickListProductOrderDataItem in the OrderDataItem list. A child of another
                    // type throws, and the SOAP constructor catches it.
                    this.orderDataItemList.add(new PickListProductOrderDataItem((SoapObject) list.getProperty(i)));
                }
            }
        }
        if (SoapUtils.hasProperty(obj, "UnpickRequest")) {
            SoapObject o = SoapUtils.getPropertyAsSoapObject(obj, "UnpickRequest");
            if (o != null) {
                // The unpick request is built from the answer's own data, so it reflects what the
                // server returned. A null value under the key leaves any earlier request in place.
                this.unpickRequest = new PickListProductBasedBulkRequestBody(o);
            }
        }
    }

    @Override
    public SoapObject toSOAP()
    {
        // Returns null because this response is never turned back into SOAP.
        return null;
    }

    public String getErrorMsg()
    {
        return errorMsg;
    }

    public String getSuccessMsg()
    {
        return successMsg;
    }

    public List<OrderDataItem> getOrderDataItemList()
    {
        // Returns the live list, so changes made to it alter this response.
        return orderDataItemList;
    }

    public PickListProductBasedBulkRequestBody getUnpickRequest()
    {
        return unpickRequest;
    }
}
