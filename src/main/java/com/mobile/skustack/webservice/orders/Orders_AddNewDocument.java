/*
 * Uploads a document to an order and only reports the result. A loading dialog is shown while it
 * runs. A failure toasts and logs the server's error text or a default. A success toasts and logs
 * "Document uploaded". No screen is updated.
 */
package com.mobile.skustack.webservice.orders;

import android.content.Context;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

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
        // The server method called by default is "Orders_AddNewDocument_2", not the class name.
        this(context, "Orders_AddNewDocument_2", params, extras);
    }

    /**
     * Lets a caller run the same upload handling against another server method name.
     */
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
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // Falls back to a fixed message when the server's error text is empty.
            String msg = errorMsg.isEmpty() ? "The document was not uploaded" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Document uploaded");
        Trace.logResponseSuccess(getContext(), "Document uploaded");

    }
}
