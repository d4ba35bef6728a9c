package com.mobile.skustack.webservice.bin;

import android.content.Context;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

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
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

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
