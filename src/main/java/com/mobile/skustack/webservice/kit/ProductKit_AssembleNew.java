/*
 * Sends a kit assembly to the server, shows a loading message while it runs, and turns the
 * answer's success flag into a toast and a log entry; on success an Activity context is sent back
 * with onBackPressed.
 */
package com.mobile.skustack.webservice.kit;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

/**
 * Assembles kits from the components and bins the assembly screen sends.
 */
public class ProductKit_AssembleNew extends WebService
{
    public ProductKit_AssembleNew(Context context, Map<String, Object> params)
    {
        // Missing extras become an empty map.
        this(context, params, new HashMap<String, Object>());
    }

    public ProductKit_AssembleNew(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "ProductKit_AssembleNew", params, extras);
    }

    /**
     * A different method name can be given to reuse this loading text and answer handling.
     */
    public ProductKit_AssembleNew(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Assembling kit");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // A server message that isn't empty is shown in place of the fixed text.
            String msg = errorMsg.isEmpty() ? "The kit was not assembled" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            // Returning here skips onBackPressed, so the screen stays open after a failed
            // assembly.
            return;
        }

        ToastMaker.success(getContext(), "Kit assembled");
        Trace.logResponseSuccess(getContext(), "Kit assembled");
        // The screen that started the call is done.
        if (getContext() instanceof Activity)
        {
            ((Activity) getContext()).onBackPressed();
        }
    }
}
