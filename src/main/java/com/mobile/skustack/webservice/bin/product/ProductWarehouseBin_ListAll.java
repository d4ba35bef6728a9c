/*
 * Runs ProductWarehouseBin_ListAll and hands the parsed ProductWarehouseBin_ListAll_Response to
 * ProductWarehouseBinsActivity according to the call type from the extras. An Initial call stores
 * it in the ProductWarehouseBinsActivityInstance singleton before starting the screen. Every other
 * type stores it too and, when the calling context is that screen, sets its list and ends its
 * refresh. There is no paging branch, so a paging call type takes the refresh path and replaces
 * the whole list.
 */
package com.mobile.skustack.webservice.bin.product;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.activities.ProductWarehouseBinsActivity;
import com.mobile.skustack.activities.singletons.ProductWarehouseBinsActivityInstance;
import com.mobile.skustack.models.responses.bin.ProductWarehouseBin_ListAll_Response;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Fetches the bins a product is in, with their quantities.
 * Initial opens ProductWarehouseBinsActivity; Refresh, ChangeFilters and Search  reload it.
 * The whole list comes in one page.
 */
public class ProductWarehouseBin_ListAll extends WebService
{
    public ProductWarehouseBin_ListAll(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public ProductWarehouseBin_ListAll(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "ProductWarehouseBin_ListAll", params, extras);
    }

    public ProductWarehouseBin_ListAll(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        // Lets a caller send another operation name through the same handling.
        super(context, methodName, params, extras);
        // Without KEY_CallType in the extras, the call counts as Initial and opens the screen.
        this.callType = (APITask.CallType) getExtra(KEY_CallType, APITask.CallType.Initial);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        switch (callType)
        {
            case Initial:
            case Search:
            case ChangeFilters:
                // Only the types that open or rebuild the list show text; others get an empty
                // loading message.
                initLoadingDialog("Fetching product bins");
                break;
            default:
                initLoadingDialog("");
                break;
        }
    }

    @Override
    protected void parseResponse(Object result)
    {
        // Any answer that is not a SoapObject is ignored without a message.
        if (!(result instanceof SoapObject))
        {
            return;
        }
        ProductWarehouseBin_ListAll_Response response = new ProductWarehouseBin_ListAll_Response();
        response.convertFromSOAP((SoapObject) result);

        switch (callType)
        {
            case Initial:
                if (false)
                {
                    ToastMaker.error(getContext(), "No bins found");
                    Trace.logResponseError(getContext(), "No bins found");
                    return;
                }
                ProductWarehouseBinsActivityInstance.getInstance().setResponse(response);
                if (getContext() instanceof Activity)
                {
                    ActivityLauncher.getInstance().startActivityWithSlideTransition((Activity) getContext(), ProductWarehouseBinsActivity.class);
                }
                break;
            default:
                // The singleton is updated even when the context is not the bins screen.
                ProductWarehouseBinsActivityInstance.getInstance().setResponse(response);
                // The list and the refresh state change only when the call came from the bins
                // screen itself.
                if (getContext() instanceof ProductWarehouseBinsActivity)
                {
                    ProductWarehouseBinsActivity activity = (ProductWarehouseBinsActivity) getContext();
                    activity.setList(response); activity.onRefreshFinished();
                }
                break;
        }
    }
}
