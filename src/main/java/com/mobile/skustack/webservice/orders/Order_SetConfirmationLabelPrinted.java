/*
 * Sends the call that marks an order's confirmation label as printed and only reports the result.
 * A loading dialog is shown while it runs. A failure toasts and logs the server's error text or a
 * default. A success toasts and logs "Order updated". No screen is updated.
 */
package com.mobile.skustack.webservice.orders;

import android.content.Context;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

/**
 * Marks the confirmation label of an order as printed.
 */
public class Order_SetConfirmationLabelPrinted extends WebService
{
    public Order_SetConfirmationLabelPrinted(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public Order_SetConfirmationLabelPrinted(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "Order_SetConfirmationLabelPrinted", params, extras);
    }

    /**
     * Lets a caller reuse this handling with another server method name. The shorter constructors
     * use "Order_SetConfirmationLabelPrinted".
     */
    public Order_SetConfirmationLabelPrinted(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Updating order");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // Falls back to a fixed message when the server's error text is empty.
            String msg = errorMsg.isEmpty() ? "The order was not updated" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Order updated");
        Trace.logResponseSuccess(getContext(), "Order updated");

    }
}
