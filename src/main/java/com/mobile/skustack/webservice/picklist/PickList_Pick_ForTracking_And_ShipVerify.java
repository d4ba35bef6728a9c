package com.mobile.skustack.webservice.picklist;

import android.content.Context;

import com.mobile.skustack.interfaces.IRefreshable;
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
 * Picks a product of an order (or package) being ship verified.
 */
public class PickList_Pick_ForTracking_And_ShipVerify extends WebService
{
    public PickList_Pick_ForTracking_And_ShipVerify(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public PickList_Pick_ForTracking_And_ShipVerify(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "PickList_Pick_ForTracking_And_ShipVerify", params, extras);
    }

    public PickList_Pick_ForTracking_And_ShipVerify(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Picking product");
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
            String msg = errorMsg.isEmpty() ? "The product was not picked" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Product picked");
        Trace.logResponseSuccess(getContext(), "Product picked");
        // The screen reloads its list.
        if (getContext() instanceof IRefreshable)
        {
            ((IRefreshable) getContext()).onRefreshStart();
        }
    }
}
