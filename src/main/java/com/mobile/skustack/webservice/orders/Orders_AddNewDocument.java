package com.mobile.skustack.webservice.orders;

import android.content.Context;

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
 * Attaches a document (base64) to an order (also to a PO with Purchase_AddNewDocument).
 */
public class Orders_AddNewDocument extends WebService
{
    public Orders_AddNewDocument(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public Orders_AddNewDocument(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "Orders_AddNewDocument_2", params, extras);
    }

    public Orders_AddNewDocument(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Uploading document");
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
            String msg = errorMsg.isEmpty() ? "The document was not uploaded" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Document uploaded");
        Trace.logResponseSuccess(getContext(), "Document uploaded");

    }
}
