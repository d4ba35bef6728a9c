/*
 * Sends a put-away call built from the caller's params and, once the server answers, reports the
 * outcome and updates the calling screen. The constructors chain down to the base class,
 * defaulting the method name to PutAwayList_PutAway_AndTransfer and the extras to an empty map;
 * the four-argument form takes any other method name. parseResponse reads a success flag and an
 * error message from the answer. On failure it stops after an error toast and log; on success it
 * adds the quantity to the list screen's total and then asks any refreshable screen to reload.
 */
package com.mobile.skustack.webservice.putaway;

import android.content.Context;

import com.mobile.skustack.activities.PutAwayListActivity;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts a product of a put-away list away into a bin (also whole pallets with PutAwayList_PutAwayPallet).
 */
public class PutAwayList_PutAway_AndTransfer extends WebService
{
    public PutAwayList_PutAway_AndTransfer(Context context, Map<String, Object> params)
    {
        // Callers that pass no extras get a fresh empty map, so the base class is always given a
        // map.
        this(context, params, new HashMap<String, Object>());
    }

    public PutAwayList_PutAway_AndTransfer(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "PutAwayList_PutAway_AndTransfer", params, extras);
    }

    public PutAwayList_PutAway_AndTransfer(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Putting away");
    }

    @Override
    protected void parseResponse(Object response)
    {
        // Both values are read before branching, but the error message is used only on failure.
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // A blank server message falls back to a fixed text, so the toast and log never show
            // an empty message.
            String msg = errorMsg.isEmpty() ? "The put away failed" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Put away done");
        Trace.logResponseSuccess(getContext(), "Put away done");
        // The units put away count into the list's total (a pallet's call sends no Qty).
        if (getContext() instanceof PutAwayListActivity)
        {
            ((PutAwayListActivity) getContext()).incrementTotalPutAwayCount(getIntParam("Qty"));
        }
        // The screen reloads its rows and the list's status.
        if (getContext() instanceof IRefreshable)
        {
            ((IRefreshable) getContext()).onRefreshStart();
        }
    }
}
