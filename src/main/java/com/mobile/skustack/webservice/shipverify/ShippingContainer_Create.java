/*
 * Runs the ShippingContainer_Create web call with the caller's params and shows a loading message
 * while it runs. When the call answers, it reports the outcome: a failed response gives an error
 * toast and a log entry, and a successful one gives a toast and a log line naming the container.
 * The response is read only for its success flag and error text.
 */
package com.mobile.skustack.webservice.shipverify;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates a shipping container with its name and shipping carrier (dialog 129). The answer is the
 * new container's ID; the container search (dialog 125) then finds it.
 */
public class ShippingContainer_Create extends WebService
{
    public ShippingContainer_Create(Context context, Map<String, Object> params)
    {
        // With no extras given, an empty map is passed on, so the base class still receives a map.
        this(context, params, new HashMap<String, Object>());
    }

    public ShippingContainer_Create(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, "ShippingContainer_Create", params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.creating_container));
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // If the server sends an empty error text, the app's own not-created string is used
            // instead, so the toast still says what went wrong.
            String msg = errorMsg.isEmpty() ? getContext().getString(R.string.container_not_created) : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        // The container name is read back from the Name param that was sent, not from the
        // response.
        ToastMaker.success(getContext(), getContext().getString(R.string.container_created) + ": " + getStringParam("Name"));
        Trace.logResponseSuccess(getContext(), "Container created: " + getStringParam("Name"));
    }
}
