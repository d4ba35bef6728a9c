/*
 * Loads the kits of a kit based pick list through a SOAP call and sends the parsed result to the
 * page-one singleton and screen according to the call type. The constructors read the call type
 * from the extras. onPreExecute uses it to choose the loading message, and parseResponse turns the
 * SoapObject into a PickListGetDetailsKitBasedOneResponse. On a first load the response is placed
 * in the singleton before the screen is started, so the screen finds it there. Other call types
 * either append a page or replace the list.
 */
package com.mobile.skustack.webservice.picklist;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.activities.PickListKitBasedActivityOne;
import com.mobile.skustack.activities.singletons.PickListKitBasedPageOneInstance;
import com.mobile.skustack.models.responses.picklist.PickListGetDetailsKitBasedOneResponse;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Fetches the kits of a kit based pick list.
 * Initial opens PickListKitBasedActivityOne; Refresh, ChangeFilters and Search reload it; Paging and InfinitePaging
 * add the next page to it.
 */
public class PickList_GetDetails_KitBased_PageOne extends WebService
{
    /**
     * Delegates with an empty extras map, which makes the call type Initial.
     */
    public PickList_GetDetails_KitBased_PageOne(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    /**
     * Uses the server method named after this class. The four-argument form accepts another method
     * name with the same handling.
     */
    public PickList_GetDetails_KitBased_PageOne(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "PickList_GetDetails_KitBased_PageOne", params, extras);
    }

    public PickList_GetDetails_KitBased_PageOne(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
        // The call type defaults to Initial when the extras have no KEY_CallType entry. Later
        // branching in both callbacks depends on it.
        this.callType = (APITask.CallType) getExtra(KEY_CallType, APITask.CallType.Initial);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Only Initial, Search and ChangeFilters show the titled message. Any other type shows the
        // dialog with an empty string.
        switch (callType)
        {
            case Initial:
            case Search:
            case ChangeFilters:
                initLoadingDialog("Fetching pick list");
                break;
            default:
                initLoadingDialog("");
                break;
        }
    }

    @Override
    protected void parseResponse(Object result)
    {
        // Non-SoapObject results, for example a failed call that produced no object, end parsing
        // silently.
        if (!(result instanceof SoapObject))
        {
            return;
        }
        PickListGetDetailsKitBasedOneResponse response = new PickListGetDetailsKitBasedOneResponse();
        response.convertFromSOAP((SoapObject) result);

        switch (callType)
        {
            case Initial:
                // With no kits on a first load, an error is shown and logged, and neither the
                // singleton nor the screen is touched.
                if (response.getListResults().isEmpty())
                {
                    ToastMaker.error(getContext(), "This pick list has nothing to pick");
                    Trace.logResponseError(getContext(), "This pick list has nothing to pick");
                    return;
                }
                // This must happen before the launch below, because the kit screen reads its data
                // from this singleton.
                PickListKitBasedPageOneInstance.getInstance().setResponse(response);
                // Without an Activity context the response is stored but no screen is started.
                if (getContext() instanceof Activity)
                {
                    ActivityLauncher.getInstance().startActivityWithSlideTransition((Activity) getContext(), PickListKitBasedActivityOne.class);
                }
                break;
            case Paging:
            case InfinitePaging:
                // Appending needs the kit page-one screen as the context; otherwise the fetched
                // page is ignored.
                if (getContext() instanceof PickListKitBasedActivityOne)
                {
                    ((PickListKitBasedActivityOne) getContext()).addItemsToList(response);
                }
                break;
            default:
                // For any other call type, the stored response is replaced first, then the screen,
                // if it is the caller, gets the new list and leaves its refreshing state.
                PickListKitBasedPageOneInstance.getInstance().setResponse(response);
                if (getContext() instanceof PickListKitBasedActivityOne)
                {
                    PickListKitBasedActivityOne activity = (PickListKitBasedActivityOne) getContext();
                    activity.setList(response); activity.onRefreshFinished();
                }
                break;
        }
    }
}
