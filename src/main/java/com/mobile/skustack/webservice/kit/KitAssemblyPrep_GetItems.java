package com.mobile.skustack.webservice.kit;

import android.content.Context;

import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the prep items of a work order component (for unpicking by component).
 */
public class KitAssemblyPrep_GetItems extends WebService
{
    public KitAssemblyPrep_GetItems(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public KitAssemblyPrep_GetItems(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "KitAssemblyPrep_GetItems", params, extras);
    }

    public KitAssemblyPrep_GetItems(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Fetching items");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            String msg = errorMsg.isEmpty() ? "No items found" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Items fetched");
        Trace.logResponseSuccess(getContext(), "Items fetched");
        // The screen reloads its list.
        if (getContext() instanceof IRefreshable)
        {
            ((IRefreshable) getContext()).onRefreshStart();
        }
    }
}
