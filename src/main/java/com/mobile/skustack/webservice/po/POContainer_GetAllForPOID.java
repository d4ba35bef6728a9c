/*
 * Loads the receiving containers that belong to one purchase order through
 * "POContainer_GetAllForPOID" and routes the user by the number of containers returned. Any
 * non-empty result is stored in FindPOContainerActivityInstance. From the main warehouse screen,
 * one container leads straight to a receiving-container info call, and several open the container
 * list screen with the same params. From the find-more screen, the result goes through the shared
 * refresh-or-page helper. An empty result only shows and logs an error.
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

public class POContainer_GetAllForPOID extends WebService {


    public POContainer_GetAllForPOID(Context context, Map<String, Object> params) {
        this(context, params, new HashMap<String, Object>());
    }


    public POContainer_GetAllForPOID(Context context, Map<String, Object> params, Map<String, Object> extras) {

        // The method name is fixed; there is no constructor that takes another name.
        super(context, "POContainer_GetAllForPOID", params, extras);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Initial and Paging show the same text; InfinitePaging and every other call type show no
        // dialog here.
        switch (callType) {
            case Initial:

                initLoadingDialog(getContext().getString(R.string.fetching_container));

                break;
            case Paging:

                initLoadingDialog(getContext().getString(R.string.fetching_container));

                break;
            default:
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

                        // A purchase order with a single container skips the list and requests
                        // that container's details directly.
                        long id = _response.getListResults().get(0).getId();

                        // Dismissed first so this task's dialog is closed before the next request
                        // starts.
                        dismissLoadingDialog();

                        WebServiceCaller.getReceivingContainerInfo(getContext(), id, APITask.CallType.Initial);

                    } else {

                        // The list screen is launched with this task's params as extras, so it has
                        // the same purchase-order query.
                        ActivityLauncher.getInstance().startActivityWithSlideTransition_WithExtras(activity, FindPOContainerActivity.class, params);

                    }

                } else if (getContext() instanceof FindMorePOsActivity) {

                    // Refresh and paging inside the find-more screen reuse the base-class helper
                    // with this parsed response.
                    findMoreListActivity_OnRefreshOrPage(_response);

                }

            } else {

                // Unlike POContainer_GetAll, the message never adds a ProductID, because the query
                // here is by purchase order.
                StringBuilder builder = new StringBuilder(getContext().getString(R.string.no_containers_found));

                ToastMaker.error(getContext(), builder.toString());

                Trace.logErrorAndErrorConsoleWithMethodName(getContext(), builder.toString(), new Object(){});

            }

        }

    }


}
