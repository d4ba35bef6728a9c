/*
 * Sends ProductWarehouseBin_BulkTransfer and, on success, tells the user and asks the calling
 * screen to reload. A failure shows the server's error text or a default and returns before any
 * refresh, so the screen's list stays as it was.
 */
package com.mobile.skustack.webservice.bin.product;

import android.content.Context;

import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

/**
 * Moves everything in one bin to another bin.
 */
public class ProductWarehouseBin_BulkTransfer extends WebService
{
    public ProductWarehouseBin_BulkTransfer(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public ProductWarehouseBin_BulkTransfer(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "ProductWarehouseBin_BulkTransfer", params, extras);
    }

    public ProductWarehouseBin_BulkTransfer(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        // Lets a caller send another operation name through the same handling.
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Transferring bin");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // An empty server message falls back to the fixed English text.
            String msg = errorMsg.isEmpty() ? "The bin was not transferred" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        // The toast and the log come first. Only a context that implements IRefreshable is then
        // asked to reload; any other caller gets the toast alone.
        ToastMaker.success(getContext(), "Bin transferred");
        Trace.logResponseSuccess(getContext(), "Bin transferred");
        // The screen reloads its list.
        if (getContext() instanceof IRefreshable)
        {
            ((IRefreshable) getContext()).onRefreshStart();
        }
    }
}
