/*
 * Loads the components of one kit through a SOAP call and routes the parsed
 * PickListGetDetailsKitBasedPageTwoResponse by call type to the page-two singleton and screen. The
 * constructors take the call type from the extras, and both onPreExecute and parseResponse switch
 * on it. A first load with results stores the response and then opens the component screen, which
 * relies on that stored state. Paging appends to the open screen. Every other type replaces the
 * stored list and refreshes the screen.
 */
package com.mobile.skustack.webservice.picklist;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.activities.PickListKitBasedActivityTwo;
import com.mobile.skustack.activities.singletons.PickListKitBasedPageTwoInstance;
import com.mobile.skustack.models.responses.picklist.PickListGetDetailsKitBasedPageTwoResponse;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Fetches the components of one kit of a kit based pick list.
 * Initial opens PickListKitBasedActivityTwo; Refresh, ChangeFilters and Search reload it; Paging and InfinitePaging
 * add the next page to it.
 */
public class PickList_GetDetails_KitBased_PageTwo extends WebService
{
    /**
     * Supplies an empty extras map, so this form always starts with the Initial call type.
     */
    public PickList_GetDetails_KitBased_PageTwo(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    /**
     * Calls the server method named after this class. The wider constructor exists for callers
     * that need a different method name.
     */
    public PickList_GetDetails_KitBased_PageTwo(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "PickList_GetDetails_KitBased_PageTwo", params, extras);
    }

    public PickList_GetDetails_KitBased_PageTwo(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
        // The KEY_CallType extra decides the call type, with Initial used when it is missing.
        this.callType = (APITask.CallType) getExtra(KEY_CallType, APITask.CallType.Initial);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // The titled message here names kit components. Call types outside these three show an
        // empty message.
        switch (callType)
        {
            case Initial:
            case Search:
            case ChangeFilters:
                initLoadingDialog("Fetching kit components");
                break;
            default:
                initLoadingDialog("");
                break;
        }
    }

    @Override
    protected void parseResponse(Object result)
    {
        // If the call produced anything other than a SoapObject, the method returns without
        // feedback or state changes.
        if (!(result instanceof SoapObject))
        {
            return;
        }
        PickListGetDetailsKitBasedPageTwoResponse response = new PickListGetDetailsKitBasedPageTwoResponse();
        response.convertFromSOAP((SoapObject) result);

        switch (callType)
        {
            case Initial:
                // A kit with no components on a first load yields an error toast and a log entry,
                // and the method stops before storing or launching.
                if (response.getListResults().isEmpty())
                {
                    ToastMaker.error(getContext(), "This kit has nothing to pick");
                    Trace.logResponseError(getContext(), "This kit has nothing to pick");
                    return;
                }
                // Stored ahead of the launch so the component screen can load it from the
                // singleton when it starts.
                PickListKitBasedPageTwoInstance.getInstance().setResponse(response);
                // The launcher requires an Activity; from a non-Activity context only the
                // singleton is updated.
                if (getContext() instanceof Activity)
                {
                    ActivityLauncher.getInstance().startActivityWithSlideTransition((Activity) getContext(), PickListKitBasedActivityTwo.class);
                }
                break;
            case Paging:
            case InfinitePaging:
                // Only the component screen can receive an appended page; from another context the
                // page is discarded.
                if (getContext() instanceof PickListKitBasedActivityTwo)
                {
                    ((PickListKitBasedActivityTwo) getContext()).addItemsToList(response);
                }
                break;
            default:
                // The remaining call types overwrite the stored response, then the component
                // screen, if it is the caller, replaces its list and stops refreshing.
                PickListKitBasedPageTwoInstance.getInstance().setResponse(response);
                if (getContext() instanceof PickListKitBasedActivityTwo)
                {
                    PickListKitBasedActivityTwo activity = (PickListKitBasedActivityTwo) getContext();
                    activity.setList(response); activity.onRefreshFinished();
                }
                break;
        }
    }
}
