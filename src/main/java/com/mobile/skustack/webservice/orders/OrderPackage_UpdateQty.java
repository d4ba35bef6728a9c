/*
 * Sends the call that sets a product's quantity in an order package and reports the result.
 * onPreExecute shows a loading dialog. parseResponse uses SoapUtils to decide success and to read
 * the error text. A failure is toasted and logged with the server's text or a default. A success
 * is toasted and logged. If the calling screen implements IRefreshable, it then reloads its data
 * to show the new quantity.
 */
package com.mobile.skustack.webservice.orders;

import android.content.Context;

import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets the quantity of a product in an order package.
 */
public class OrderPackage_UpdateQty extends WebService
{
    public OrderPackage_UpdateQty(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public OrderPackage_UpdateQty(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "OrderPackage_UpdateQty", params, extras);
    }

    /**
     * Lets a caller reuse this handling with another server method name. The shorter constructors
     * use "OrderPackage_UpdateQty".
     */
    public OrderPackage_UpdateQty(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Updating package");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // Falls back to a fixed message when the server's error text is empty.
            String msg = errorMsg.isEmpty() ? "The package was not updated" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Package updated");
        Trace.logResponseSuccess(getContext(), "Package updated");
        // The screen reloads its list.
        if (getContext() instanceof IRefreshable)
        {
            ((IRefreshable) getContext()).onRefreshStart();
        }
    }
}
