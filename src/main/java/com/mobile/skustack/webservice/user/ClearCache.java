/*
 * Runs the ClearCache web call and shows a loading message while it runs. It reports the result as
 * a toast plus a log entry: on failure, the server's error text or a fixed fallback; on success, a
 * fixed confirmation. Nothing else is updated from the response.
 */
package com.mobile.skustack.webservice.user;

import android.content.Context;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

/**
 * Clears the server-side cache of the team.
 */
public class ClearCache extends WebService
{
    public ClearCache(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public ClearCache(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        // The SOAP method name is fixed here for the two shorter constructors, which chain into
        // the one that takes a name.
        this(context, "ClearCache", params, extras);
    }

    public ClearCache(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Clearing cache");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // An empty server error text is replaced by the fixed fallback, so the toast and log
            // still carry a message.
            String msg = errorMsg.isEmpty() ? "The cache was not cleared" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Cache cleared");
        Trace.logResponseSuccess(getContext(), "Cache cleared");

    }
}
