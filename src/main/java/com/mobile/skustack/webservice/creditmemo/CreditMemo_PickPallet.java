/*
 * Sends a pallet pick call and handles its answer: the constructors settle the method name and
 * extras, onPreExecute shows a progress message, and parseResponse turns the answer's success flag
 * into an error or success toast plus a log entry, then asks an IRefreshable screen to reload.
 */
package com.mobile.skustack.webservice.creditmemo;

import android.content.Context;

import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks a whole pallet against a credit memo (also receives a pallet into a PO with PurchaseItemReceive_Pallet).
 */
public class CreditMemo_PickPallet extends WebService
{
    public CreditMemo_PickPallet(Context context, Map<String, Object> params)
    {
        // With no extras given, an empty map is passed, so the base class always gets a non-null
        // extras map.
        this(context, params, new HashMap<String, Object>());
    }

    public CreditMemo_PickPallet(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "CreditMemo_PickPallet", params, extras);
    }

    /**
     * Lets a caller name a different server method while keeping this class's loading message and
     * answer handling.
     */
    public CreditMemo_PickPallet(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Picking pallet");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // The server's own error text is shown when it sent one; only an empty message falls
            // back to the fixed text.
            String msg = errorMsg.isEmpty() ? "The pallet could not be processed" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Pallet done");
        Trace.logResponseSuccess(getContext(), "Pallet done");
        // The screen reloads its list.
        if (getContext() instanceof IRefreshable)
        {
            ((IRefreshable) getContext()).onRefreshStart();
        }
    }
}
