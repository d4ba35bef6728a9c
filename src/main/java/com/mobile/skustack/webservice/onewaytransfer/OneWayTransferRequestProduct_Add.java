/*
 * Sends the add-product call for a one way transfer request and reports the result. It uses the
 * shared pattern of these web-service classes. onPreExecute shows a loading dialog. parseResponse
 * asks SoapUtils whether the answer means success and reads any error text. A failure is toasted
 * and logged, with the server's text or a default. A success is toasted and logged. When the
 * caller is OneWayTransferActivity and the answer is a SoapObject, the answer is wrapped as a
 * OneWayTransferRequestProduct and handed to that screen's addProductToList.
 */
package com.mobile.skustack.webservice.onewaytransfer;

import android.content.Context;

import com.mobile.skustack.activities.OneWayTransferActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.onewaytransfer.OneWayTransferRequestProduct;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Adds a product to a one way transfer request.
 */
public class OneWayTransferRequestProduct_Add extends WebService
{
    public OneWayTransferRequestProduct_Add(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public OneWayTransferRequestProduct_Add(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "OneWayTransferRequestProduct_Add", params, extras);
    }

    /**
     * Lets a caller reuse this handling with another server method name. The two shorter
     * constructors default to "OneWayTransferRequestProduct_Add" and an empty extras map.
     */
    public OneWayTransferRequestProduct_Add(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Adding product");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        // Read on every answer but used only on failure. An empty string means the server gave no
        // text of its own.
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // Falls back to a fixed message when the server's error text is empty.
            String msg = errorMsg.isEmpty() ? "The product was not added" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Product added");
        Trace.logResponseSuccess(getContext(), "Product added");
        // The answer is the request's new product line.
        if (getContext() instanceof OneWayTransferActivity && response instanceof SoapObject)
        {
            ((OneWayTransferActivity) getContext()).addProductToList(new OneWayTransferRequestProduct((SoapObject) response));
        }
    }
}
