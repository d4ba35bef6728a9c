/*
 * Posts a bin's counts to the cycle count audit method and reacts to the answer. parseResponse
 * stops at a toast and log entry on failure. On success it either builds a CycleCountBinAudit from
 * the SoapObject answer and hands it to the counting screen, or sends an Activity context back.
 * The three constructors chain down to the base WebService with the method name and an extras map.
 */
package com.mobile.skustack.webservice.cyclecount;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.activities.CycleCountBinAuditActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.cyclecount.CycleCountBinAudit;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Sends the counted quantities of a bin and creates the cycle count audit.
 */
public class WarehouseBin_CycleCount_GenerateAudit extends WebService
{
    public WarehouseBin_CycleCount_GenerateAudit(Context context, Map<String, Object> params)
    {
        // Passes an empty extras map when the caller has none.
        this(context, params, new HashMap<String, Object>());
    }

    public WarehouseBin_CycleCount_GenerateAudit(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "WarehouseBin_CycleCount_GenerateAudit", params, extras);
    }

    /**
     * Takes a method name so another server call can share this answer handling.
     */
    public WarehouseBin_CycleCount_GenerateAudit(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Generating audit");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        // Read up front so the failure branch can prefer the server's text over the fixed message.
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            String msg = errorMsg.isEmpty() ? "The audit was not generated" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            // A failed answer never reaches the report or the back navigation.
            return;
        }

        ToastMaker.success(getContext(), "Audit generated");
        Trace.logResponseSuccess(getContext(), "Audit generated");
        // The answer is the new audit with its items: the counting screen shows it as the report.
        if (response instanceof SoapObject && getContext() instanceof CycleCountBinAuditActivity)
        {
            ((CycleCountBinAuditActivity) getContext()).showGeneratedReport(new CycleCountBinAudit((SoapObject) response));
        }
        else if (getContext() instanceof Activity)
        {
            // The screen that started the call is done.
            ((Activity) getContext()).onBackPressed();
        }
    }
}
