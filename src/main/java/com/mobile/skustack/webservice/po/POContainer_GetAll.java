/*
 * Searches receiving containers through "POContainer_GetAll" by default, or through another method
 * name supplied to the four-argument constructor, and routes the user by the number of matches. A
 * non-empty result is stored in FindPOContainerActivityInstance. From the main warehouse screen, a
 * single container leads straight to a receiving-container info call, and several open the
 * container list screen. From the find-more screen, the result goes through the shared
 * refresh-or-page helper. An empty result shows an error that names the searched ProductID when
 * one was given.
 */
package com.mobile.skustack.webservice.po;

import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.FindMorePOsActivity;
import com.mobile.skustack.activities.FindPOContainerActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.singletons.FindPOContainerActivityInstance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.po.POContainer_GetAll_Response;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class POContainer_GetAll extends WebService {

    public POContainer_GetAll(Context context, Map<String, Object> params) {
        this(context, params, new HashMap<String, Object>());
    }


    public POContainer_GetAll(Context context, Map<String, Object> params, Map<String, Object> extras) {
        super(context, "POContainer_GetAll", params, extras);
    }

    /**
     * Lets the same parsing and routing serve another remote method whose response has this shape.
     */
    public POContainer_GetAll(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras) {
        super(context, methodName, params, extras);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Initial and Paging share the same text and InfinitePaging gets an empty message; other
        // call types fall through the switch with no dialog.
        switch (callType) {
            case Initial:
                initLoadingDialog(getContext().getString(R.string.fetching_container));
                break;
            case Paging:
                initLoadingDialog(getContext().getString(R.string.fetching_container));
                break;
            case InfinitePaging:
                initLoadingDialog("");
                break;
        }
    }




    @Override
    protected void parseResponse(Object rawResult) {

        if (rawResult instanceof SoapObject) {

            SoapObject response  = (SoapObject) rawResult;
            POContainer_GetAll_Response _response = new POContainer_GetAll_Response(response);

            int containerSize = _response.getListResults().size();

            if (containerSize > 0) {

                FindPOContainerActivityInstance.getInstance().setResponse(_response);

                if (getContext() instanceof WarehouseManagementActivity) {

                    WarehouseManagementActivity activity = (WarehouseManagementActivity) getContext();

                    if (containerSize == 1) {

                        // With exactly one container there is no list to choose from, so its id
                        // goes straight into the next request.
                        long id = _response.getListResults().get(0).getId();

                        // This task's dialog is closed before the follow-up call starts, so the
                        // two loading dialogs do not overlap.
                        dismissLoadingDialog();

                        WebServiceCaller.getReceivingContainerInfo(getContext(), id, APITask.CallType.Initial);

                    } else {

                        // The search params become the launch extras, so the list screen gets the
                        // same query.
                        ActivityLauncher.getInstance().startActivityWithSlideTransition_WithExtras(activity, FindPOContainerActivity.class, params);

                    }

                } else if (getContext() instanceof FindMorePOsActivity) {
                    findMoreListActivity_OnRefreshOrPage(_response);
                }

            } else {

                StringBuilder builder = new StringBuilder(getContext().getString(R.string.no_containers_found));

                // The ProductID is added only when one was given, e.g. "123" turns the message
                // into the no_containers_found text followed by " containing ProductID 123".
                if(! getStringParam("ProductID").isEmpty()){
                    builder.append(" containing ProductID ");
                    builder.append(getStringParam("ProductID"));
                }

                ToastMaker.error(getContext(), builder.toString());

                // The anonymous Object subclass created here has parseResponse as its enclosing
                // method, which is what the logger receives alongside the message.
                Trace.logErrorAndErrorConsoleWithMethodName(getContext(), builder.toString(), new Object(){});
            }

        }
    }
}
