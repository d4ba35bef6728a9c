package com.mobile.skustack.webservice.picklist;

import android.content.Context;

import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks a product of an order (or package) being ship verified.
 */
public class PickList_Pick_ForTracking_And_ShipVerify extends WebService
{
    public PickList_Pick_ForTracking_And_ShipVerify(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public PickList_Pick_ForTracking_And_ShipVerify(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "PickList_Pick_ForTracking_And_ShipVerify", params, extras);
    }

    public PickList_Pick_ForTracking_And_ShipVerify(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Picking product");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            String msg = errorMsg.isEmpty() ? "The product was not picked" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Product picked");
        Trace.logResponseSuccess(getContext(), "Product picked");
        // The screen reloads its list.
        if (getContext() instanceof IRefreshable)
        {
            ((IRefreshable) getContext()).onRefreshStart();
        }
    }
}
