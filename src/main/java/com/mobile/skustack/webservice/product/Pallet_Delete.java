package com.mobile.skustack.webservice.product;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.utils.ValueParser;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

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
            String msg = errorMsg.isEmpty() ? "The pallet was not deleted" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Pallet deleted");
        Trace.logResponseSuccess(getContext(), "Pallet deleted");
        // The screen that started the call is done.
        if (getContext() instanceof Activity)
        {
            ((Activity) getContext()).onBackPressed();
        }
    }
}
