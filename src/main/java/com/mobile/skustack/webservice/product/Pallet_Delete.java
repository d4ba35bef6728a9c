/*
 * Deletes a pallet through the Pallet_Delete server method and leaves the calling screen on
 * success. Construction chains to WebService with that default method name and an empty extras map
 * when none is given. onPreExecute shows a loading dialog, and parseResponse reads the success
 * flag and error text from the reply. On failure it shows and logs the server's message, or a
 * fixed one when that is empty, and stays on the screen.
 */
package com.mobile.skustack.webservice.product;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

/**
 * Deletes a pallet.
 */
public class Pallet_Delete extends WebService
{
    public Pallet_Delete(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public Pallet_Delete(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "Pallet_Delete", params, extras);
    }

    public Pallet_Delete(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Deleting pallet");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // An empty server message falls back to a fixed text.
            String msg = errorMsg.isEmpty() ? "The pallet was not deleted" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        // The toast and log come first, then the back press closes the screen.
        ToastMaker.success(getContext(), "Pallet deleted");
        Trace.logResponseSuccess(getContext(), "Pallet deleted");
        // The screen that started the call is done.
        if (getContext() instanceof Activity)
        {
            ((Activity) getContext()).onBackPressed();
        }
    }
}
