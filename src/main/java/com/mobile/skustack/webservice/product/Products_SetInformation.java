/*
 * Saves product information through the Products_SetInformation server method, or through another
 * method passed to the four-argument constructor. The constructors chain to WebService with an
 * empty extras map when none is given, and onPreExecute shows a loading dialog. parseResponse only
 * reports the outcome as a toast and a log entry, using the server's error text or a fixed message
 * on failure. Nothing on screen changes after a save.
 */
package com.mobile.skustack.webservice.product;

import android.content.Context;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves the product information (dimensions, weight...).
 */
public class Products_SetInformation extends WebService
{
    public Products_SetInformation(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public Products_SetInformation(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "Products_SetInformation", params, extras);
    }

    public Products_SetInformation(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Saving product information");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // An empty server message falls back to a fixed text.
            String msg = errorMsg.isEmpty() ? "The product information was not saved" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        // Success ends with the toast and log, and no screen state is refreshed here.
        ToastMaker.success(getContext(), "Product information saved");
        Trace.logResponseSuccess(getContext(), "Product information saved");

    }
}
