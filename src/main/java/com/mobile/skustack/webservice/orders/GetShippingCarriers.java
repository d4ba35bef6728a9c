/*
 * Fetches the team's shipping carriers and then opens dialog 129. onPreExecute shows a loading
 * dialog. On failure, parseResponse toasts and logs the server's error text or "No carriers
 * found", and the dialog is not opened. On success, a SoapObject answer is turned into a list of
 * strings and stored on the CurrentUser singleton, where the dialog can read it. The dialog then
 * opens.
 */
package com.mobile.skustack.webservice.orders;

import android.content.Context;

import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Fetches the shipping carriers of the team.
 */
public class GetShippingCarriers extends WebService
{
    public GetShippingCarriers(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public GetShippingCarriers(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "GetShippingCarriers", params, extras);
    }

    /**
     * Lets a caller reuse this handling with another server method name. The shorter constructors
     * use "GetShippingCarriers".
     */
    public GetShippingCarriers(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Fetching carriers");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // An empty error text from the server falls back to "No carriers found".
            String msg = errorMsg.isEmpty() ? "No carriers found" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        Trace.logResponseSuccess(getContext(), "Carriers fetched");
        // kept for the create-container dialog (129), which offers them and opens now
        if (response instanceof SoapObject)
        {
            // Each property of the answer becomes one carrier string. The list replaces what
            // CurrentUser held before.
            CurrentUser.getInstance().setShippingCarriers(SoapUtils.getPropertyAsStringList((SoapObject) response));
        }
        // Opens even when the answer was not a SoapObject. In that case the dialog sees whatever
        // carriers CurrentUser already held.
        DialogManager.getInstance().show(getContext(), 129);

    }
}
