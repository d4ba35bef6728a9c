/*
 * Loads the products of one order on an order based pick list through a SOAP call and routes the
 * parsed PickListOrderProductsResponse to PickListOrderBasedModule's page-three instance and
 * screen according to the call type. The constructors read the call type from the extras, and it
 * drives both the loading message and the parsing branch. A first load stores the response before
 * opening the page-three screen, which reads it from the module. Paging appends to the open
 * screen. Other types replace the stored list and refresh the screen.
 */
package com.mobile.skustack.webservice.picklist;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.activities.PickListOrderBasedActivityPageThree;
import com.mobile.skustack.activities.singletons.PickListOrderBasedModule;
import com.mobile.skustack.models.responses.picklist.PickListOrderProductsResponse;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Fetches the products of one order of an order based pick list (page three).
 * Initial opens PickListOrderBasedActivityPageThree; Refresh, ChangeFilters and Search reload it; Paging and InfinitePaging
 * add the next page to it.
 */
public class PickList_OrderBased_Order_GetProducts extends WebService
{
    /**
     * An empty extras map is passed, so the call type falls back to Initial.
     */
    public PickList_OrderBased_Order_GetProducts(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public PickList_OrderBased_Order_GetProducts(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        // Binds to the server method named after this class. The wider form allows a different
        // method name.
        this(context, "PickList_OrderBased_Order_GetProducts", params, extras);
    }

    public PickList_OrderBased_Order_GetProducts(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
        // The KEY_CallType extra sets the call type, with Initial as the default. Both callbacks
        // below switch on it.
        this.callType = (APITask.CallType) getExtra(KEY_CallType, APITask.CallType.Initial);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Initial, Search and ChangeFilters show the titled message about order products. Any
        // other type shows an empty one.
        switch (callType)
        {
            case Initial:
            case Search:
            case ChangeFilters:
                initLoadingDialog("Fetching order products");
                break;
            default:
                initLoadingDialog("");
                break;
        }
    }

    @Override
    protected void parseResponse(Object result)
    {
        // If the call produced no SoapObject, parsing ends with no feedback or change.
        if (!(result instanceof SoapObject))
        {
            return;
        }
        PickListOrderProductsResponse response = new PickListOrderProductsResponse();
        response.convertFromSOAP((SoapObject) result);

        switch (callType)
        {
            case Initial:
                // An order with no products on a first load shows and logs an error and returns
                // before storing or launching.
                if (response.getListResults().isEmpty())
                {
                    ToastMaker.error(getContext(), "This order has nothing to pick");
                    Trace.logResponseError(getContext(), "This order has nothing to pick");
                    return;
                }
                // Page three's state is kept in the order based module and must be set before the
                // launch so the new screen finds it.
                PickListOrderBasedModule.getInstance().getPageThreeInstance().setResponse(response);
                // The screen is launched only from an Activity context.
                if (getContext() instanceof Activity)
                {
                    ActivityLauncher.getInstance().startActivityWithSlideTransition((Activity) getContext(), PickListOrderBasedActivityPageThree.class);
                }
                break;
            case Paging:
            case InfinitePaging:
                // Only the page-three screen can take an appended page; in any other context the
                // page is dropped.
                if (getContext() instanceof PickListOrderBasedActivityPageThree)
                {
                    ((PickListOrderBasedActivityPageThree) getContext()).addItemsToList(response);
                }
                break;
            default:
                // The remaining call types overwrite page three's stored response, then refresh
                // the screen if it started the task.
                PickListOrderBasedModule.getInstance().getPageThreeInstance().setResponse(response);
                if (getContext() instanceof PickListOrderBasedActivityPageThree)
                {
                    PickListOrderBasedActivityPageThree activity = (PickListOrderBasedActivityPageThree) getContext();
                    activity.setList(response); activity.onRefreshFinished();
                }
                break;
        }
    }
}
