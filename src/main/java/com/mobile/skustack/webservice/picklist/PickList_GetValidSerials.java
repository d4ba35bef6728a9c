package com.mobile.skustack.webservice.picklist;

import android.content.Context;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks which serials of a product may be picked on this pick list.
 */
public class PickList_GetValidSerials extends WebService
{
    public PickList_GetValidSerials(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public PickList_GetValidSerials(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "PickList_GetValidSerials", params, extras);
    }

    public PickList_GetValidSerials(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Checking serials");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            String msg = errorMsg.isEmpty() ? "No valid serials found" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Serials checked");
        Trace.logResponseSuccess(getContext(), "Serials checked");

    }
}
