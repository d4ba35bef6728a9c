/*
 * Saves box or package dimensions through whichever server method the caller names, shows a
 * loading message, and on a successful answer toasts, logs and asks an IRefreshable screen to
 * reload.
 */
package com.mobile.skustack.webservice.fba;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

/**
 * Saves the length, width, height and weight of an FBA box (or, under the other method names, a WFS box
 * or an order package); on success the screen reloads.
 */
public class FBA_InboundShipment_UpdatePackageBoxDimensions extends WebService
{
    /**
     * The only constructor, so every caller must pass the method name and an extras map.
     */
    public FBA_InboundShipment_UpdatePackageBoxDimensions(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.saving_box_dimensions));
    }

    @Override
    protected void parseResponse(Object response)
    {
        // The server's error text is not read; a failure always shows the fixed resource string.
        if (!SoapUtils.isSuccessResponse(response))
        {
            ToastMaker.error(getContext(), getContext().getString(R.string.box_dimensions_not_saved));
            Trace.logResponseError(getContext(), getContext().getString(R.string.box_dimensions_not_saved));
            return;
        }
        ToastMaker.success(getContext(), getContext().getString(R.string.box_dimensions_saved));
        Trace.logResponseSuccess(getContext(), getContext().getString(R.string.box_dimensions_saved));
        // A context that isn't IRefreshable gets the toast but no reload.
        if (getContext() instanceof IRefreshable)
        {
            ((IRefreshable) getContext()).onRefreshStart();
        }
    }
}
