/*
 * Calls the GetWarehouseEventsHistory SOAP method and routes the result according to the call type
 * taken from the "CallType" extra. The constructor reads that extra once. parseResponse wraps the
 * SoapObject in a GetWarehouseEventsHistoryResponse and stores it, together with the requested
 * event id, in the WarehouseEventsHistoryInstance singleton. It then opens
 * WarehouseEventsHistoryActivity, redraws the current screen, or appends rows to it. The store
 * comes before every branch so that the screen being opened or redrawn finds the new data already
 * in place.
 */
package com.mobile.skustack.webservice.warehouse;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.WarehouseEventsHistoryActivity;
import com.mobile.skustack.activities.singletons.WarehouseEventsHistoryInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.warehouse.GetWarehouseEventsHistoryResponse;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class GetWarehouseEventsHistory extends WebService
{
    public GetWarehouseEventsHistory(Context context, Map<String, Object> params, Map<String, Object> data)
    {
        super(context, "GetWarehouseEventsHistory", params, data);

        try
        {
            // A failed cast is logged rather than thrown, so construction still succeeds and
            // callType keeps whatever value the base class gave it.
            callType = (APITask.CallType) getExtra("CallType");
        }
        catch (ClassCastException ex)
        {
            Trace.printStackTrace(getClass(), ex, "Error casting callType from extras.");
        }
        catch (Exception ex)
        {
            Trace.printStackTrace(getClass(), ex, "Error parsing callType from extras.");
        }
    }

    @Override
    protected void onPreExecute()
    {
        initLoadingDialog(getContext().getString(R.string.get_warehouse_events));
        super.onPreExecute();
    }

    @Override
    protected void parseResponse(Object response)
    {
        if(response instanceof SoapObject)
        {
            SoapObject o = (SoapObject) response;
            GetWarehouseEventsHistoryResponse r = new GetWarehouseEventsHistoryResponse(o);
            // The response and event id are set before the switch so every branch below, including
            // the activity launch, reads the new values from the singleton.
            WarehouseEventsHistoryInstance.getInstance().setResponse(r);
            WarehouseEventsHistoryInstance.getInstance()
              .setEventID((Integer) getParam("WarehouseEventID"));

            switch(callType)
            {
                case Initial:

                    // Launching needs an Activity. With any other kind of context the data is
                    // still stored, but no screen opens.
                    if(getContext() instanceof Activity)
                    {
                        Activity a = (Activity) getContext();

                        ActivityLauncher
                          .getInstance()
                          .startActivityWithSlideTransition(a, WarehouseEventsHistoryActivity.class);
                    }

                    break;

                case Search:
                case Paging:
                // These three call types share one path: the stored response has just been
                // replaced, and the visible activity is redrawn from it.
                case Refresh: refreshActivity(); break;

                case InfinitePaging:

                    // Infinite paging keeps the rows already shown and adds the new page through
                    // addItemsToList. This only happens when the caller is the history activity
                    // itself.
                    if(getContext() instanceof WarehouseEventsHistoryActivity)
                    {
                        WarehouseEventsHistoryActivity a = (WarehouseEventsHistoryActivity) getContext();
                        a.addItemsToList(r);
                    }

                    break;

                default: break;
            }
        }
    }
}
