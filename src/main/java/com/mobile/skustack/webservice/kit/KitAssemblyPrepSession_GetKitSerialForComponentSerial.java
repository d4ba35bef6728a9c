/*
 * Looks up the kit serial for a component serial: onPreExecute shows a loading message, and
 * parseResponse turns the answer's success flag into an error or success toast plus a matching log
 * entry.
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
 * Finds the kit serial a component serial was assembled into.
 */
public class KitAssemblyPrepSession_GetKitSerialForComponentSerial extends WebService
{
    public KitAssemblyPrepSession_GetKitSerialForComponentSerial(Context context, Map<String, Object> params)
    {
        // With no extras given, an empty map is used.
        this(context, params, new HashMap<String, Object>());
    }

    public KitAssemblyPrepSession_GetKitSerialForComponentSerial(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "KitAssemblyPrepSession_GetKitSerialForComponentSerial", params, extras);
    }

    /**
     * Another method name can be passed to reuse this class's loading text and answer handling.
     */
    public KitAssemblyPrepSession_GetKitSerialForComponentSerial(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Finding kit serial");
    }

    @Override
    protected void parseResponse(Object response)
    {
        // The error text is read before the branch, so a server message that isn't empty takes the
        // place of the fixed failure text.
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            String msg = errorMsg.isEmpty() ? "No kit serial found" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Kit serial found");
        Trace.logResponseSuccess(getContext(), "Kit serial found");

    }
}
