/*
 * Calls the expirable components method for a kit lot number, shows a loading message while it
 * runs, and reports the answer's success flag as a toast and a log entry.
 */
package com.mobile.skustack.webservice.kit;

import android.content.Context;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the expirable components of a kit lot number.
 */
public class GetExpirableComponents extends WebService
{
    public GetExpirableComponents(Context context, Map<String, Object> params)
    {
        // When the caller gives no extras, they become an empty map.
        this(context, params, new HashMap<String, Object>());
    }

    public GetExpirableComponents(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "GetExpirableComponents", params, extras);
    }

    /**
     * Accepts another method name, keeping this loading text and answer handling.
     */
    public GetExpirableComponents(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Fetching components");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // An empty server message falls back to the fixed text, so the toast is never empty.
            String msg = errorMsg.isEmpty() ? "No components found" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        // Success ends here with the toast and log entry.
        ToastMaker.success(getContext(), "Components fetched");
        Trace.logResponseSuccess(getContext(), "Components fetched");

    }
}
