package com.mobile.skustack.webservice.po;

import android.content.Context;

import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.activities.IProgressQtyListActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.utils.ValueParser;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Receives a product of a receiving container into a bin.
 */
public class ReceivingContainer_ReceiveProduct extends WebService
{
    public ReceivingContainer_ReceiveProduct(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public ReceivingContainer_ReceiveProduct(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "ReceivingContainer_ReceiveProduct", params, extras);
    }

    public ReceivingContainer_ReceiveProduct(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Receiving product");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = false;
        String errorMsg = "";
        if (response instanceof SoapPrimitive)
        {
            // A boolean or the ID of what was created: true or a positive number is a success.
            String value = response.toString().trim();
            success = value.equalsIgnoreCase("true") || ValueParser.parseInt(value, 0) > 0;
        }
        else if (response instanceof SoapObject)
        {
            SoapObject soapObject = (SoapObject) response;
            success = !SoapUtils.hasProperty(soapObject, "Success") || SoapUtils.getPropertyAsBoolean(soapObject, "Success", false);
            errorMsg = SoapUtils.getPropertyAsString(soapObject, "ErrorMsg", "");
        }

        if (!success)
        {
            String msg = errorMsg.isEmpty() ? "The product was not received" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Product received");
        Trace.logResponseSuccess(getContext(), "Product received");
        // the header counts the units received
        if (getContext() instanceof IProgressQtyListActivity)
        {
            ((IProgressQtyListActivity) getContext()).incrementTotalProgress(getIntParam("Qty"));
        }
        // The screen reloads its list.
        if (getContext() instanceof IRefreshable)
        {
            ((IRefreshable) getContext()).onRefreshStart();
        }
    }
}
