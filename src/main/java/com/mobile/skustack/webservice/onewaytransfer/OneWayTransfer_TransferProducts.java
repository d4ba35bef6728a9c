/*
 * Sends the call that transfers all products of a one way transfer request and passes the outcome
 * to the transfer screen. onPreExecute shows a loading dialog. parseResponse uses SoapUtils to
 * tell success from failure. A failure is toasted and logged with the server's error text or a
 * default. A success shows no toast here. Instead, when the caller is OneWayTransferActivity and
 * the answer is a SoapObject, the answer is wrapped as
 * OneWayTransferRequest_SetTransferred_Response and passed to that screen's
 * handleTransferResponse, which decides what to show.
 */
package com.mobile.skustack.webservice.onewaytransfer;

import android.content.Context;

import com.mobile.skustack.activities.OneWayTransferActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.onewaytransfer.OneWayTransferRequest_SetTransferred_Response;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Transfers all products of a one way transfer request.
 */
public class OneWayTransfer_TransferProducts extends WebService
{
    public OneWayTransfer_TransferProducts(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public OneWayTransfer_TransferProducts(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "OneWayTransfer_TransferProducts", params, extras);
    }

    /**
     * Lets a caller reuse this handling with another server method name. The shorter constructors
     * use "OneWayTransfer_TransferProducts" and an empty extras map.
     */
    public OneWayTransfer_TransferProducts(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Transferring products");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        // Used only on failure. An empty value switches to the default message below.
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // Falls back to a fixed message when the server's error text is empty.
            String msg = errorMsg.isEmpty() ? "The products were not transferred" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        // The answer tells each product's outcome and the request's status after the transfer.
        if (getContext() instanceof OneWayTransferActivity && response instanceof SoapObject)
        {
            ((OneWayTransferActivity) getContext()).handleTransferResponse(
                    new OneWayTransferRequest_SetTransferred_Response((SoapObject) response));
        }
    }
}
