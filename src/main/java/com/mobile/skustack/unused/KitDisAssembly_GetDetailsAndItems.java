/*
 * Calls the KitDisAssembly_GetDetailsAndItems web service for kit disassembly details. Every
 * SoapObject response is parsed and stored in the KitDisAssemblyInstance singleton before any
 * branching, so both the initial launch and a refresh read the new data from there. onPreExecute
 * chooses the loading message by call type. The constructor turns off automatic dismissal of the
 * loading dialog before execution starts.
 */
package com.mobile.skustack.unused;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.KitDisAssemblyActivity;
import com.mobile.skustack.activities.singletons.KitDisAssemblyInstance;
import com.mobile.skustack.models.responses.kit.KitDisAssembly_GetDetailsAndItems_Response;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class KitDisAssembly_GetDetailsAndItems extends WebService {

    public KitDisAssembly_GetDetailsAndItems(final Context context, final Map<String, Object> parameters) {
        this(context, parameters, new HashMap<String,Object>());
    }

    public KitDisAssembly_GetDetailsAndItems(final Context context, final Map<String, Object> parameters, final Map<String, Object> extraParams) {
        super(context, "KitDisAssembly_GetDetailsAndItems", parameters, extraParams);
        setAutoDismissLoadingDialog(false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Refresh has no case here, so a refresh shows no message from this switch.
        switch(callType) {
            case Initial:
                initLoadingDialog(getContext().getString(R.string.getting_disassembly_details));
                break;
            case Paging:
                initLoadingDialog("");
                break;
            case Search:
                initLoadingDialog(getContext().getString(R.string.searching_for_product));
                break;
        }
    }

    @Override
    protected void parseResponse(Object response) {
        if (response instanceof SoapObject) {
            final SoapObject result = (SoapObject) response;
            final KitDisAssembly_GetDetailsAndItems_Response r = new KitDisAssembly_GetDetailsAndItems_Response(result);
            // Storing before the switch means every call type, including those without a case
            // below, updates the shared instance.
            KitDisAssemblyInstance.getInstance().setResponse(r);

            switch(callType){
                case Initial:
                    // The screen opens only when the context is an Activity. Otherwise the
                    // response is stored but nothing is launched.
                    if (getContext() instanceof Activity)
                        ActivityLauncher.getInstance().startActivityWithSlideTransition((Activity) getContext(), KitDisAssemblyActivity.class);
                    break;
                case Refresh:
                    // Refresh relies on the response already stored above, so refreshActivity sees
                    // the new data.
                    refreshActivity();
                    break;
            }
        }
    }

}
