/*
 * Adds a component to a kit, or removes one when built with the method name
 * "ProductKit_RemoveKitItem", and updates the kit definition screen. Both server methods share
 * this class: the constructors chain to WebService with ProductKit_AddKitItem as the default, and
 * parseResponse branches on getMethodName(). A failed reply shows and logs the server's message or
 * a fixed one. On success, a removal drops the rows for the "ItemProductID" parameter, while an
 * addition reads the reply as a ProductBundle and adds it.
 */
package com.mobile.skustack.webservice.product;

import android.content.Context;

import com.mobile.skustack.activities.KitDefinitionActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.kit.ProductBundle;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Adds a component to a kit (also removes one with ProductKit_RemoveKitItem).
 */
public class ProductKit_AddKitItem extends WebService
{
    public ProductKit_AddKitItem(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public ProductKit_AddKitItem(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "ProductKit_AddKitItem", params, extras);
    }

    /**
     * The method name chosen here decides which branch parseResponse takes after a success.
     */
    public ProductKit_AddKitItem(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Updating kit");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // An empty server message falls back to a fixed text.
            String msg = errorMsg.isEmpty() ? "The kit was not updated" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Kit updated");
        Trace.logResponseSuccess(getContext(), "Kit updated");
        // The kit screen shows the added component (answered as its bundle item) or drops the removed one.
        if (getContext() instanceof KitDefinitionActivity)
        {
            KitDefinitionActivity activity = (KitDefinitionActivity) getContext();
            // The comparison is exact and case-sensitive, so any other name, for example
            // "ProductKit_removeKitItem", takes the add branch. The removal uses the request's
            // ItemProductID and never reads the reply.
            if (getMethodName().equals("ProductKit_RemoveKitItem"))
            {
                activity.removeItemsFromList(getStringParam("ItemProductID"));
            }
            else if (response instanceof SoapObject)
            {
                // An add whose reply is not a SoapObject leaves the list unchanged after the
                // success toast.
                activity.addItemsToList(new ProductBundle((SoapObject) response));
            }
        }
    }
}
