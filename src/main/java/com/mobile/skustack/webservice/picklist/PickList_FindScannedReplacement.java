/*
 * Looks up a scanned value as a replacement for the focused pick list product. A loading dialog is
 * shown while it runs. An answer that is not a SoapObject, or one with no properties, counts as
 * not found: the scanned identifier is toasted and logged. A found product is built from the
 * answer and given to PickListActivity as its replacement product. The success toast names the
 * product's SKU.
 */
package com.mobile.skustack.webservice.picklist;

import android.content.Context;

import com.mobile.skustack.activities.PickListActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Looks a scanned value up as a replacement for the focused pick list product. When found, it
 * becomes the pick list screen's replacement product.
 */
public class PickList_FindScannedReplacement extends WebService
{
    public PickList_FindScannedReplacement(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public PickList_FindScannedReplacement(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, "PickList_FindScannedReplacement", params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Looking for replacement");
    }

    @Override
    protected void parseResponse(Object response)
    {
        // An empty SoapObject counts as not found, just like an answer of another type.
        if (!(response instanceof SoapObject) || ((SoapObject) response).getPropertyCount() == 0)
        {
            // The message names the "ProductIdentifier" request parameter, which holds the scanned
            // value.
            String msg = "No replacement found for " + getStringParam("ProductIdentifier");
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        Product replacement = new Product((SoapObject) response);
        if (getContext() instanceof PickListActivity)
        {
            ((PickListActivity) getContext()).setReplacementProduct(replacement);
        }
        // This toast shows whether or not the calling screen was PickListActivity.
        ToastMaker.success(getContext(), "Replacement found: " + replacement.getSku());
    }
}
