/*
 * Sends serial numbers of received purchase items using the method name given at construction, and
 * reports the outcome as a toast and a trace log. It changes no screen or singleton state. Success
 * and the error text both come from SoapUtils.
 */
package com.mobile.skustack.webservice.po;

import android.content.Context;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves serial numbers of received purchase items (also deletes them with PurchaseItem_DeleteSerials).
 */
public class PurchaseItem_SerialNumbersNew_SaveMultiple extends WebService
{
    public PurchaseItem_SerialNumbersNew_SaveMultiple(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public PurchaseItem_SerialNumbersNew_SaveMultiple(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        // This is the default method; the four-argument constructor lets the same class send a
        // different method name.
        this(context, "PurchaseItem_SerialNumbersNew_SaveMultiple", params, extras);
    }

    public PurchaseItem_SerialNumbersNew_SaveMultiple(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Saving serials");
    }

    @Override
    protected void parseResponse(Object response)
    {
        // Both values are read from the raw response before the branch, so the failure message can
        // use the server's text.
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // An empty server message is replaced by a default text.
            String msg = errorMsg.isEmpty() ? "The serials were not saved" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        // Success is only reported; the calling screen is not refreshed here.
        ToastMaker.success(getContext(), "Serials saved");
        Trace.logResponseSuccess(getContext(), "Serials saved");

    }
}
