/*
 * Fetches an RMA's details and stores the response in the shared RMA receive singleton for every
 * call type, then acts by call type. An initial call opens the receive screen and marks it with
 * isComingFromSharedIntent when the caller is the share-intent activity. A refresh redraws the
 * current activity, and other call types only update the stored response. Only the initial call
 * shows a loading dialog.
 */
package com.mobile.skustack.webservice.rma;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.RMAReceiveActivity;
import com.mobile.skustack.activities.ShareIntentActivity;
import com.mobile.skustack.activities.singletons.RMAReceiveInstance;
import com.mobile.skustack.models.responses.rma.RMAGetDetailsResponse;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class RMAGetDetails extends WebService
{

    public RMAGetDetails(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public RMAGetDetails(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "RMAGetDetails", params, extras);
    }

    /**
     * Lets a caller reuse this response handling under another service method name; the two
     * shorter constructors pass "RMAGetDetails".
     */
    public RMAGetDetails(Context context, String method, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, method, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        switch(callType)
        {
            case Initial:
                initLoadingDialog(getContext().getString(R.string.getting_rma_details));
                break;
        }
    }

    @Override
    protected void parseResponse(Object obj)
    {
        if(obj instanceof SoapObject)
        {
            SoapObject object = (SoapObject)obj;

            RMAGetDetailsResponse response = new RMAGetDetailsResponse(object);

            ConsoleLogger.infoConsole(getClass(), "response.getProducts().size(): " + response.getProducts().size());

            Context context = getContext();

            // Stored before the switch, so the response is in place by the time the receive screen
            // is started or refreshed.
            RMAReceiveInstance.getInstance().setResponse(response);

            switch(callType)
            {
                case Initial:
                    // The share-intent check comes first, and any other Activity gets a plain
                    // launch; a context that is not an Activity opens nothing.
                    if(context instanceof ShareIntentActivity)
                    {
                        Map<String, Object> extras = new HashMap<String, Object>();
                        extras.put("isComingFromSharedIntent", true);
                        startActivityWithSlideTransition_WithExtras(RMAReceiveActivity.class, extras, false);
                    }
                    else if(context instanceof Activity)
                    {
                        startActivityWithSlideTransition(RMAReceiveActivity.class);
                    }
                    break;
                case Refresh:
                    refreshActivity();
                    break;
            }
        }
    }
}
