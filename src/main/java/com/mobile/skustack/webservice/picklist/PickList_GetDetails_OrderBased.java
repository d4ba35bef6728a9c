/*
 * Loads page one of an order based pick list through a SOAP call and routes the parsed
 * PickListGetDetailsOrderBasedResponse through PickListOrderBasedModule's page-one instance. The
 * call type comes from the extras and steers both the loading message and the parsing branch. A
 * first load stores the response and then opens the page-one screen, which reads it from the
 * module. Paging appends to the open screen. A Search with no hits reports an error and keeps the
 * current list; otherwise Search falls through to the replace-and-refresh branch used by the
 * remaining types.
 */
package com.mobile.skustack.webservice.picklist;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.PickListOrderBasedActivityPageOne;
import com.mobile.skustack.activities.singletons.PickListOrderBasedModule;
import com.mobile.skustack.models.responses.picklist.PickListGetDetailsOrderBasedResponse;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Fetches the products of an order based pick list (page one).
 * Initial opens PickListOrderBasedActivityPageOne; Refresh, ChangeFilters and Search reload it; Paging and InfinitePaging
 * add the next page to it.
 */
public class PickList_GetDetails_OrderBased extends WebService
{
    /**
     * Passes an empty extras map, which leaves the call type at Initial.
     */
    public PickList_GetDetails_OrderBased(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    /**
     * Targets the server method named after this class. The four-argument form can substitute
     * another method name.
     */
    public PickList_GetDetails_OrderBased(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "PickList_GetDetails_OrderBased", params, extras);
    }

    public PickList_GetDetails_OrderBased(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
        // Taken from the extras with Initial as the fallback. Both lifecycle callbacks below
        // depend on it.
        this.callType = (APITask.CallType) getExtra(KEY_CallType, APITask.CallType.Initial);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Initial, Search and ChangeFilters show a titled dialog. Other types show an empty
        // message.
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
        // A result that is not a SoapObject is ignored without any message.
        if (!(result instanceof SoapObject))
        {
            return;
        }
        PickListGetDetailsOrderBasedResponse response = new PickListGetDetailsOrderBasedResponse();
        response.convertFromSOAP((SoapObject) result);

        switch (callType)
        {
            case Initial:
                // An empty first load shows and logs an error and skips both storing and
                // launching.
                if (response.getListResults().isEmpty())
                {
                    ToastMaker.error(getContext(), "This pick list has nothing to pick");
                    Trace.logResponseError(getContext(), "This pick list has nothing to pick");
                    return;
                }
                // The page-one state lives inside the order based module. It is set before the
                // launch so the new screen can read it.
                PickListOrderBasedModule.getInstance().getPageOneInstance().setResponse(response);
                // The screen is only started from an Activity context.
                if (getContext() instanceof Activity)
                {
                    ActivityLauncher.getInstance().startActivityWithSlideTransition((Activity) getContext(), PickListOrderBasedActivityPageOne.class);
                }
                break;
            case Paging:
            case InfinitePaging:
                // Only the page-one screen can take an appended page; in any other context the
                // page is ignored.
                if (getContext() instanceof PickListOrderBasedActivityPageOne)
                {
                    ((PickListOrderBasedActivityPageOne) getContext()).addItemsToList(response);
                }
                break;
            case Search:
                // A search with no matches shows the product-not-found string and returns, so the
                // stored list and the screen keep their previous contents.
                if (response.getListResults().isEmpty())
                {
                    ToastMaker.error(getContext(), getContext().getString(R.string.product_not_found_on_pickList));
                    Trace.logResponseError(getContext(), getContext().getString(R.string.product_not_found_on_pickList));
                    return;
                }
            // A Search with matches reaches this branch by falling through, with no break, as do
            // the other remaining call types. All of them replace the module's page-one response
            // and refresh the screen if it is the caller.
            default:
                PickListOrderBasedModule.getInstance().getPageOneInstance().setResponse(response);
                if (getContext() instanceof PickListOrderBasedActivityPageOne)
                {
                    PickListOrderBasedActivityPageOne activity = (PickListOrderBasedActivityPageOne) getContext();
                    activity.setList(response); activity.onRefreshFinished();
                }
                break;
        }
    }
}
