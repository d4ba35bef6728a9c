/*
 * Loads a pick-to-light pick list through a SOAP call and routes the parsed
 * PickListGetDetailsProductBasedResponse by call type to PicklistPickToLightInstance and its
 * screen. A first load needs a wall, stored as a WallWithSummary under the "WallSelected" extra.
 * It hands the pick list ID and that wall to GetLightWallSessionsAPICall, and the screen is
 * launched only inside the callback passed there. Paging appends to the open screen. A Search with
 * no hits reports an error; otherwise Search falls through to the replace-and-refresh branch
 * shared by the other call types.
 */
package com.mobile.skustack.webservice.picklist;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.PickListPickToLightActivity;
import com.mobile.skustack.activities.singletons.PicklistPickToLightInstance;
import com.mobile.skustack.models.responses.picklist.PickListGetDetailsProductBasedResponse;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.PickToLight.WallWithSummary;
import com.mobile.skustack.retrofit.api.calls.GetLightWallSessionsAPICall;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Fetches a pick-to-light pick list for the selected wall.
 * Initial opens PickListPickToLightActivity; Refresh, ChangeFilters and Search reload it; Paging and InfinitePaging
 * add the next page to it.
 */
public class PickList_GetDetails_PickToLight extends WebService
{
    /**
     * With an empty extras map the call type is Initial, and no wall is present, so this form
     * cannot complete a first load.
     */
    public PickList_GetDetails_PickToLight(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    /**
     * Uses the server method named after this class. The four-argument form accepts another name.
     */
    public PickList_GetDetails_PickToLight(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "PickList_GetDetails_PickToLight", params, extras);
    }

    public PickList_GetDetails_PickToLight(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
        // The KEY_CallType extra picks the branch in both callbacks, defaulting to Initial.
        this.callType = (APITask.CallType) getExtra(KEY_CallType, APITask.CallType.Initial);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // The titled message is used for Initial, Search and ChangeFilters. Any other type shows
        // an empty one.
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
        // Results that are not a SoapObject end parsing with no feedback.
        if (!(result instanceof SoapObject))
        {
            return;
        }
        PickListGetDetailsProductBasedResponse response = new PickListGetDetailsProductBasedResponse();
        response.convertFromSOAP((SoapObject) result);

        switch (callType)
        {
            case Initial:
                // An empty first load is reported and logged before any state is stored.
                if (response.getListResults().isEmpty())
                {
                    ToastMaker.error(getContext(), "This pick list has nothing to pick");
                    Trace.logResponseError(getContext(), "This pick list has nothing to pick");
                    return;
                }
                // This happens before the wall check, so the singleton holds this list even when
                // the launch stops because no wall was given.
                PicklistPickToLightInstance.getInstance().setResponse(response);
                // The cast means the "WallSelected" extra must hold a WallWithSummary or be
                // absent; any other type throws ClassCastException.
                WallWithSummary wall = (WallWithSummary) getExtra("WallSelected");
                if (wall == null)
                {
                    ToastMaker.error(getContext(), "Select a light wall first");
                    Trace.logResponseError(getContext(), "Pick to light: no wall was selected");
                    return;
                }
                // The screen opens once the user is connected to the wall for this pick list.
                final Context context = getContext();
                // The context is copied into a final local above so the callback, which may run
                // later, uses the same context this task was given. The callback returns null as
                // its value.
                GetLightWallSessionsAPICall.getSessions(response.getPickListID(), wall, () -> {
                    if (context instanceof Activity)
                    {
                        ActivityLauncher.getInstance().startActivityWithSlideTransition((Activity) context, PickListPickToLightActivity.class);
                    }
                    return null;
                });
                break;
            case Paging:
            case InfinitePaging:
                // Appending needs the pick-to-light screen as the context; otherwise the page is
                // ignored.
                if (getContext() instanceof PickListPickToLightActivity)
                {
                    ((PickListPickToLightActivity) getContext()).addItemsToList(response);
                }
                break;
            case Search:
                // A search with no results shows the product-not-found string and keeps the
                // previous list and screen contents.
                if (response.getListResults().isEmpty())
                {
                    ToastMaker.error(getContext(), getContext().getString(R.string.product_not_found_on_pickList));
                    Trace.logResponseError(getContext(), getContext().getString(R.string.product_not_found_on_pickList));
                    return;
                }
            // A Search with results falls through here, with no break, joining the other remaining
            // call types. Each of them replaces the stored response and refreshes the screen when
            // it is the caller.
            default:
                PicklistPickToLightInstance.getInstance().setResponse(response);
                if (getContext() instanceof PickListPickToLightActivity)
                {
                    PickListPickToLightActivity activity = (PickListPickToLightActivity) getContext();
                    activity.setList(response); activity.onRefreshFinished();
                }
                break;
        }
    }
}
