/*
 * Sends the add-package call for an order and reports the result. onPreExecute shows a loading
 * dialog. parseResponse uses SoapUtils to decide success and to read the error text. A failure is
 * toasted and logged with the server's text or a default. A success is toasted and logged. When
 * the caller is ManageOrderPackagesActivity and the answer is a SoapObject, the answer is wrapped
 * as an OrderPackageBasic and handed to that screen's addPackageToList.
 */
package com.mobile.skustack.webservice.orders;

import android.content.Context;

import com.mobile.skustack.activities.ManageOrderPackagesActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.order.OrderPackageBasic;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Adds a new package to an order.
 */
public class OrderPackage_Add extends WebService
{
    public OrderPackage_Add(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public OrderPackage_Add(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "OrderPackage_Add", params, extras);
    }

    /**
     * Lets a caller reuse this handling with another server method name. The shorter constructors
     * use "OrderPackage_Add" and an empty extras map.
     */
    public OrderPackage_Add(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Adding package");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        // Used only on failure. An empty value switches to the default message below.
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // Falls back to a fixed message when the server's error text is empty.
            String msg = errorMsg.isEmpty() ? "The package was not added" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Package added");
        Trace.logResponseSuccess(getContext(), "Package added");
        // The answer is the new package; the packages screen puts it at the top of its list.
        if (getContext() instanceof ManageOrderPackagesActivity && response instanceof SoapObject)
        {
            ((ManageOrderPackagesActivity) getContext()).addPackageToList(new OrderPackageBasic((SoapObject) response));
        }
    }
}
