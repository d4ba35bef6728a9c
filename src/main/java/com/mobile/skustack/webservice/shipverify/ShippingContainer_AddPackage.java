/*
 * Adds a package to a shipping container through ShippingContainer_AddPackage, using the caller's
 * params, and reports the result. Orders_GetShippingCarrierFromTrackingNumber starts it with
 * ContainerID and TrackingNumber once the carriers agree. On success it asks the calling screen,
 * if that screen implements IRefreshable, to start a reload. On failure it only shows and logs the
 * server's message or a fixed fallback.
 */
package com.mobile.skustack.webservice.shipverify;

import android.content.Context;

import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds a package, by its tracking number, to a shipping container.
 */
public class ShippingContainer_AddPackage extends WebService
{
    public ShippingContainer_AddPackage(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public ShippingContainer_AddPackage(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "ShippingContainer_AddPackage", params, extras);
    }

    public ShippingContainer_AddPackage(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Adding package");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // A blank server message is replaced by a fixed text, so the toast is never empty.
            String msg = errorMsg.isEmpty() ? "The package was not added" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            // Returning here skips the reload, so the container list on screen is unchanged after
            // a failed add.
            return;
        }

        ToastMaker.success(getContext(), "Package added to the container");
        Trace.logResponseSuccess(getContext(), "Package added to the container");
        // The screen reloads its list.
        if (getContext() instanceof IRefreshable)
        {
            ((IRefreshable) getContext()).onRefreshStart();
        }
    }
}
