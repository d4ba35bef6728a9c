package com.mobile.skustack.webservice.shipverify;

import android.content.Context;

import com.mobile.skustack.activities.ShipVerifyBasicModeActivity;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.shipping.Package;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.utils.ValueParser;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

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
        boolean success = false;
        String errorMsg = "";
        if (response instanceof SoapPrimitive)
        {
            // A boolean or the ID of what was created: true or a positive number is a success.
            String value = response.toString().trim();
            success = value.equalsIgnoreCase("true") || ValueParser.parseInt(value, 0) > 0;
        }
        else if (response instanceof SoapObject)
        {
            SoapObject soapObject = (SoapObject) response;
            success = !SoapUtils.hasProperty(soapObject, "Success") || SoapUtils.getPropertyAsBoolean(soapObject, "Success", false);
            errorMsg = SoapUtils.getPropertyAsString(soapObject, "ErrorMsg", "");
        }

        if (!success)
        {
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
        // The screen reloads its list.
        if (getContext() instanceof IRefreshable)
        {
            ((IRefreshable) getContext()).onRefreshStart();
        }
    }
}
