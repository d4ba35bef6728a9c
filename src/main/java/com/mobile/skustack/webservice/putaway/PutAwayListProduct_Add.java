/*
 * Adds a product to a put-away list through the PutAwayListProduct_Add server method and mirrors
 * the result on the put-away list screen. Construction chains to WebService with that default
 * method name and an empty extras map when none is given, and onPreExecute shows a loading dialog.
 * After a success toast and log, a reply that carries a ProductID is turned into a
 * PutAwayListProduct. A row already on the list with the same SKU is removed before the new one is
 * added and highlighted, so adding a listed SKU again replaces its row instead of duplicating it.
 */
package com.mobile.skustack.webservice.putaway;

import android.content.Context;

import com.mobile.skustack.activities.PutAwayListDetailActivity;
import com.mobile.skustack.models.putawaylist.PutAwayListProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Adds a product to a put-away list.
 */
public class PutAwayListProduct_Add extends WebService
{
    public PutAwayListProduct_Add(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public PutAwayListProduct_Add(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "PutAwayListProduct_Add", params, extras);
    }

    public PutAwayListProduct_Add(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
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
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // An empty server message falls back to a fixed text.
            String msg = errorMsg.isEmpty() ? "The product was not added" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Product added");
        Trace.logResponseSuccess(getContext(), "Product added");
        // The answer is the list's line for the product: a new row, or the row it replaces.
        if (getContext() instanceof PutAwayListDetailActivity && response instanceof SoapObject
                && SoapUtils.hasProperty((SoapObject) response, "ProductID"))
        {
            PutAwayListDetailActivity activity = (PutAwayListDetailActivity) getContext();
            PutAwayListProduct product = new PutAwayListProduct((SoapObject) response);
            // Rows are matched by SKU, not ProductID, so the old row is looked up with the reply's
            // SKU.
            PutAwayListProduct old = activity.getPutAwayList().getProduct(product.getSku());
            // A null lookup means the SKU is new to the list, and the product is only appended.
            if (old != null)
            {
                activity.removeFromList(old);
            }
            // The add comes after the removal, so the list ends up with the reply's row in place
            // of the old one.
            activity.addToList(product);
            activity.highlightRow(product);
        }
    }
}
