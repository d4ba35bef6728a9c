package com.mobile.skustack.webservice.onewaytransfer;

import android.content.Context;

import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

/**
 * Transfers all products of a one way transfer request.
 */
public class OneWayTransfer_TransferProducts extends WebService
{
    public OneWayTransfer_TransferProducts(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public OneWayTransfer_TransferProducts(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "OneWayTransfer_TransferProducts", params, extras);
    }

    public OneWayTransfer_TransferProducts(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Transferring products");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            String msg = errorMsg.isEmpty() ? "The products were not transferred" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Products transferred");
        Trace.logResponseSuccess(getContext(), "Products transferred");
        // The screen reloads its list.
        if (getContext() instanceof IRefreshable)
        {
            ((IRefreshable) getContext()).onRefreshStart();
        }
    }
}
