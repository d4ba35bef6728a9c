package com.mobile.skustack.webservice.fba;

import android.content.Context;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server to create the box labels for the cases just picked.
 */
public class FBA_InboundShipment_GetBoxLabelsForCasesPicked extends WebService
{
    public FBA_InboundShipment_GetBoxLabelsForCasesPicked(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public FBA_InboundShipment_GetBoxLabelsForCasesPicked(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "FBA_InboundShipment_GetBoxLabelsForCasesPicked", params, extras);
    }

    public FBA_InboundShipment_GetBoxLabelsForCasesPicked(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Getting box labels");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            String msg = errorMsg.isEmpty() ? "No box labels were created" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Box labels created");
        Trace.logResponseSuccess(getContext(), "Box labels created");

    }
}
