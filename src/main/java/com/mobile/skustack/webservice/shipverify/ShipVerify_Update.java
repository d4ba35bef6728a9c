/*
 * Sends a ship-verified status update, by default through
 * Orders_UpdateShippedVerifiedByTrackingNumber, and reports the result. The caller's params decide
 * what is updated, and the four-argument constructor can name another server method. parseResponse
 * shows and logs the outcome. On success it hands the package back to the screen only when the
 * call came from ShipVerifyBasicModeActivity and a Package was passed under the "Package" extra.
 */
package com.mobile.skustack.webservice.shipverify;

import android.content.Context;

import com.mobile.skustack.activities.ShipVerifyBasicModeActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.shipping.Package;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

/**
 * Marks an order or package as ship verified (or not).
 */
public class ShipVerify_Update extends WebService
{
    public ShipVerify_Update(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public ShipVerify_Update(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "Orders_UpdateShippedVerifiedByTrackingNumber", params, extras);
    }

    public ShipVerify_Update(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Updating ship verified status");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        // On failure setPackageShipVerified is never called, so the screen's package list stays as
        // it was.
        if (!success)
        {
            // An empty server message falls back to a fixed text for both the toast and the log.
            String msg = errorMsg.isEmpty() ? "The ship verified status was not updated" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Ship verified status updated");
        Trace.logResponseSuccess(getContext(), "Ship verified status updated");
        // A package scanned on the basic-mode screen is ticked off there.
        if (getContext() instanceof ShipVerifyBasicModeActivity && getExtra("Package") instanceof Package)
        {
            ((ShipVerifyBasicModeActivity) getContext()).setPackageShipVerified((Package) getExtra("Package"));
        }
    }
}
