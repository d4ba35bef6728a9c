/*
 * Fetches a prep session's kit serials. After a successful answer and its toast and log entry, a
 * KitAssemblyPrepSessionActivity context receives the serials as a string list read from the
 * answer. Failures stop at an error toast and log entry, and any other context gets only the
 * toast.
 */
package com.mobile.skustack.webservice.kit;

import android.content.Context;

import com.mobile.skustack.activities.KitAssemblyPrepSessionActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Fetches the kit serials of a prep session.
 */
public class KitAssemblyPrepSession_GetKitSerials extends WebService
{
    public KitAssemblyPrepSession_GetKitSerials(Context context, Map<String, Object> params)
    {
        // Missing extras become an empty map.
        this(context, params, new HashMap<String, Object>());
    }

    public KitAssemblyPrepSession_GetKitSerials(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "KitAssemblyPrepSession_GetKitSerials", params, extras);
    }

    /**
     * A caller may name a different method and keep this handling.
     */
    public KitAssemblyPrepSession_GetKitSerials(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Fetching kit serials");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // The server's message is preferred; the fixed text covers only an empty one.
            String msg = errorMsg.isEmpty() ? "No kit serials found" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Kit serials fetched");
        // The success toast and log come before printing, so they appear even if the screen is not
        // the prep session.
        Trace.logResponseSuccess(getContext(), "Kit serials fetched");
        // the session's kit serials are printed as kit parent serial labels
        if (getContext() instanceof KitAssemblyPrepSessionActivity)
        {
            ((KitAssemblyPrepSessionActivity) getContext()).printKitParentSerialNumbers(SoapUtils.getPropertyAsStringList((SoapObject) response));
        }
    }
}
