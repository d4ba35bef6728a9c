/*
 * Calls the web service that returns an order's products for picking with ship verification and
 * routes the parsed result by call type. By default it calls the FromTracking method. The
 * constructors chain down to the four-argument one, which sets the call type before onPreExecute
 * and parseResponse read it. An Initial call stores the response in the
 * PickListOrderBasedWithShipVerifyInstance singleton and then opens the ship verify screen. Later
 * calls either append a page to the open screen or replace both the screen's list and the
 * singleton's response.
 */
package com.mobile.skustack.webservice.picklist;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.activities.PickListOrderBasedWithShipVerify;
import com.mobile.skustack.activities.singletons.PickListOrderBasedWithShipVerifyInstance;
import com.mobile.skustack.models.responses.picklist.PickList_OrderBased_Order_GetProducts_With_ShipVerify_Response;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Fetches the products of the order of a tracking number (or order ID) to pick and ship verify it.
 * Initial opens PickListOrderBasedWithShipVerify; Refresh, ChangeFilters and Search reload it; Paging and InfinitePaging
 * add the next page to it.
 */
public class PickList_OrderBased_Order_GetProducts_With_ShipVerify extends WebService
{
    /**
     * An empty extras map is passed, so the call type falls back to Initial.
     */
    public PickList_OrderBased_Order_GetProducts_With_ShipVerify(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public PickList_OrderBased_Order_GetProducts_With_ShipVerify(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        // This is the default method name; the four-argument constructor lets a caller send a
        // different one.
        this(context, "PickList_OrderBased_Order_GetProducts_With_ShipVerify_FromTracking", params, extras);
    }

    public PickList_OrderBased_Order_GetProducts_With_ShipVerify(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
        // The call type is read once here, and a missing KEY_CallType extra means Initial; both
        // lifecycle methods switch on this value.
        this.callType = (APITask.CallType) getExtra(KEY_CallType, APITask.CallType.Initial);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Initial, Search and ChangeFilters replace the whole list and show a titled dialog;
        // Refresh and the paging calls pass an empty message.
        switch (callType)
        {
            case Initial:
            case Search:
            case ChangeFilters:
                initLoadingDialog("Fetching order");
                break;
            default:
                initLoadingDialog("");
                break;
        }
    }

    @Override
    protected void parseResponse(Object result)
    {
        // A result that is not a SoapObject ends parsing with no message and no change to the
        // screen or the singleton.
        if (!(result instanceof SoapObject))
        {
            return;
        }
        PickList_OrderBased_Order_GetProducts_With_ShipVerify_Response response = new PickList_OrderBased_Order_GetProducts_With_ShipVerify_Response();
        response.convertFromSOAP((SoapObject) result);

        switch (callType)
        {
            case Initial:
                // An empty product list stops here, before the singleton is set or the screen
                // opens, so any earlier response stays in the singleton.
                if (response.getListResults().isEmpty())
                {
                    ToastMaker.error(getContext(), "No products found for this order");
                    Trace.logResponseError(getContext(), "No products found for this order");
                    return;
                }
                // The response is stored before the launch because the launch passes no extras;
                // the singleton is where the response is left for the new screen.
                PickListOrderBasedWithShipVerifyInstance.getInstance().setResponse(response);
                // Only an Activity can launch the screen; with any other Context the response is
                // stored but nothing opens.
                if (getContext() instanceof Activity)
                {
                    ActivityLauncher.getInstance().startActivityWithSlideTransition((Activity) getContext(), PickListOrderBasedWithShipVerify.class);
                }
                break;
            case Paging:
            case InfinitePaging:
                // Pages are appended only when the context is the ship verify screen itself, and
                // the singleton keeps its earlier response.
                if (getContext() instanceof PickListOrderBasedWithShipVerify)
                {
                    ((PickListOrderBasedWithShipVerify) getContext()).addItemsToList(response);
                }
                break;
            default:
                // Refresh, Search and ChangeFilters arrive here. The singleton and the open screen
                // both take the new response, replacing the list, and the screen's refresh is
                // ended.
                PickListOrderBasedWithShipVerifyInstance.getInstance().setResponse(response);
                if (getContext() instanceof PickListOrderBasedWithShipVerify)
                {
                    PickListOrderBasedWithShipVerify activity = (PickListOrderBasedWithShipVerify) getContext();
                    activity.setList(response); activity.onRefreshFinished();
                }
                break;
        }
    }
}
