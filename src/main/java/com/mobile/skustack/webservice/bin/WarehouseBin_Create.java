/*
 * Sends the WarehouseBin_Create web call and reports the outcome as a toast plus a trace log
 * entry. The loading text and the user-facing messages come from string resources. The created
 * bin's name is read back from the BinName request parameter, not from the answer.
 */
package com.mobile.skustack.webservice.bin;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates a bin of a warehouse by its name (dialog 20). The answer is the new bin's ID.
 */
public class WarehouseBin_Create extends WebService
{
    public WarehouseBin_Create(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public WarehouseBin_Create(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, "WarehouseBin_Create", params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.creating_bin));
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // The server's error text wins; an empty one falls back to the bin_not_created string.
            String msg = errorMsg.isEmpty() ? getContext().getString(R.string.bin_not_created) : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        // For example, a BinName of A-01 shows the bin_created text followed by ": A-01". The log
        // line stays in English whatever the locale.
        ToastMaker.success(getContext(), getContext().getString(R.string.bin_created) + ": " + getStringParam("BinName"));
        Trace.logResponseSuccess(getContext(), "Bin created: " + getStringParam("BinName"));
    }
}
