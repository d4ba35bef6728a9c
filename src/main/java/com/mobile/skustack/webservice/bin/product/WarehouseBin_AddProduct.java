package com.mobile.skustack.webservice.bin.product;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds units of a product to a bin, with a reason.
 */
public class WarehouseBin_AddProduct extends WebService
{
    public WarehouseBin_AddProduct(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public WarehouseBin_AddProduct(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "WarehouseBin_AddProduct", params, extras);
    }

    public WarehouseBin_AddProduct(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Adding product to bin");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            String msg = errorMsg.isEmpty() ? "The product was not added to the bin" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), getContext().getString(R.string.qty_adjusted));
        Trace.logResponseSuccess(getContext(), getContext().getString(R.string.qty_adjusted));
        // The screen reloads its list.
        if (getContext() instanceof IRefreshable)
        {
            ((IRefreshable) getContext()).onRefreshStart();
        }
    }
}
