/*
 * Runs the ShippingContainer_DeletePackage web call and reports the outcome with a toast and a log
 * entry. On success, when the calling Context is the container management screen, it also tells
 * that screen to drop the package whose ID was sent as the PackageID param. From any other
 * Context, only the toast and the log happen. The two shorter constructors chain into one that
 * takes the SOAP method name, so the same result handling can run under another method name.
 */
package com.mobile.skustack.webservice.shipverify;

import android.content.Context;

import com.mobile.skustack.activities.ManageShipVerifyContainerActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

/**
 * Removes a package from a shipping container.
 */
public class ShippingContainer_DeletePackage extends WebService
{
    public ShippingContainer_DeletePackage(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public ShippingContainer_DeletePackage(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        // The method name fixed here is the one the two shorter constructors send.
        this(context, "ShippingContainer_DeletePackage", params, extras);
    }

    public ShippingContainer_DeletePackage(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Removing package");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        // A failure returns early, before the screen is touched, so the package's row stays in the
        // list.
        if (!success)
        {
            // An empty server error text falls back to a fixed message.
            String msg = errorMsg.isEmpty() ? "The package was not removed" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Package removed");
        Trace.logResponseSuccess(getContext(), "Package removed");
        // The container screen drops the package's row and counts it off, there and on the container list.
        if (getContext() instanceof ManageShipVerifyContainerActivity)
        {
            ((ManageShipVerifyContainerActivity) getContext()).removePackageFromList(getIntParam("PackageID"));
        }
    }
}
