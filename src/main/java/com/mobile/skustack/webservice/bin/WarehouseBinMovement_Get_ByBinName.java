/*
 * Runs the WarehouseBinMovement_Get_ByBinName web call and routes the parsed movements by the call
 * type taken from the extras. An Initial call stores the response in the
 * WarehouseBinMovementGetInstance singleton before starting WarehouseBinMovementsActivity, so the
 * response is in place when that screen starts. Later calls must have the movements screen as
 * their context for it to be updated. Paging calls append to the open list without touching the
 * singleton, while every other type replaces the stored response and then ends the screen's
 * refresh.
 */
package com.mobile.skustack.webservice.bin;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.activities.WarehouseBinMovementsActivity;
import com.mobile.skustack.activities.singletons.WarehouseBinMovementGetInstance;
import com.mobile.skustack.models.responses.bin.WarehouseBinMovementGetResponse;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Fetches the movements of a bin and / or product.
 * Initial opens WarehouseBinMovementsActivity; Refresh, ChangeFilters and Search reload it; Paging and InfinitePaging
 * add the next page to it.
 */
public class WarehouseBinMovement_Get_ByBinName extends WebService
{
    public WarehouseBinMovement_Get_ByBinName(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public WarehouseBinMovement_Get_ByBinName(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "WarehouseBinMovement_Get_ByBinName", params, extras);
    }

    /**
     * Lets a caller send another operation name through the same parsing and routing.
     */
    public WarehouseBinMovement_Get_ByBinName(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
        // Initial is given as the fallback, so a call made without KEY_CallType opens the screen.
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
                // Only the types that open or rebuild the list show text; Refresh and paging get
                // an empty loading message.
                initLoadingDialog("Fetching bin movements");
                break;
            default:
                initLoadingDialog("");
                break;
        }
    }

    @Override
    protected void parseResponse(Object result)
    {
        // Any answer that is not a SoapObject ends here with no toast and no change to the screen.
        if (!(result instanceof SoapObject))
        {
            return;
        }
        WarehouseBinMovementGetResponse response = new WarehouseBinMovementGetResponse();
        response.convertFromSOAP((SoapObject) result);

        switch (callType)
        {
            case Initial:
                if (false)
                {
                    ToastMaker.error(getContext(), "No movements found");
                    Trace.logResponseError(getContext(), "No movements found");
                    return;
                }
                WarehouseBinMovementGetInstance.getInstance().setResponse(response);
                if (getContext() instanceof Activity)
                {
                    ActivityLauncher.getInstance().startActivityWithSlideTransition((Activity) getContext(), WarehouseBinMovementsActivity.class);
                }
                break;
            case Paging:
            case InfinitePaging:
                // A page is appended only when the call came from the movements screen; from any
                // other context it is dropped.
                if (getContext() instanceof WarehouseBinMovementsActivity)
                {
                    ((WarehouseBinMovementsActivity) getContext()).addItemsToList(response);
                }
                break;
            default:
                // Refresh, ChangeFilters, Search and any other type replace the stored response
                // first; the screen is told the refresh finished only when it is the context.
                WarehouseBinMovementGetInstance.getInstance().setResponse(response);
                if (getContext() instanceof WarehouseBinMovementsActivity)
                {
                    WarehouseBinMovementsActivity activity = (WarehouseBinMovementsActivity) getContext();
                    activity.onRefreshFinished();
                }
                break;
        }
    }
}
