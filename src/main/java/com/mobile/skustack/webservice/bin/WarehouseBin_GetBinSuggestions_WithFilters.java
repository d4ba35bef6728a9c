package com.mobile.skustack.webservice.bin;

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
 * Fetches bin suggestions for a product.
 */
public class WarehouseBin_GetBinSuggestions_WithFilters extends WebService
{
    public WarehouseBin_GetBinSuggestions_WithFilters(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public WarehouseBin_GetBinSuggestions_WithFilters(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "WarehouseBin_GetBinSuggestions_WithFilters", params, extras);
    }

    public WarehouseBin_GetBinSuggestions_WithFilters(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Fetching bin suggestions");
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
            String msg = errorMsg.isEmpty() ? "No bin suggestions found" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        Trace.logResponseSuccess(getContext(), "Bin suggestions fetched");

    }
}
