/*
 * Fetches ship-verify containers and routes the result by count, call type and calling screen.
 * Non-paging calls store the parsed list as the FindShipVerifyContainersInstance response. Then no
 * containers gives an error toast, exactly one triggers a details fetch through
 * WebServiceCaller.getShippingContainer, and more opens or updates the find screen. Refresh and
 * paging calls from the find screen skip the count rules and update its list directly.
 */
package com.mobile.skustack.webservice.shipverify;

import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.activities.singletons.FindShipVerifyContainersInstance;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.FindShipVerifyContainersActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.shipverify.ShipVerifyContainer_GetAllResponse;
import com.mobile.skustack.models.shipverify.ShipVerifyContainer;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class GetAllShippingContainers extends WebService {

    public GetAllShippingContainers(Context context, Map<String, Object> params) {
        this(context, params, new HashMap<String, Object>());
    }

    public GetAllShippingContainers(Context context, Map<String, Object> params, Map<String, Object> extras) {
        super(context, "GetAllShippingContainers", params, extras);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.getting_containers));
    }

    @Override
    protected void parseResponse(Object data) {
        if (data instanceof SoapObject) {
            SoapObject soapObject = (SoapObject) data;
            ShipVerifyContainer_GetAllResponse response = new ShipVerifyContainer_GetAllResponse(soapObject);
            // Paging results leave the stored response in place and are appended by addItemsToList
            // below; every other call type replaces the stored response.
            if (super.getCallType() != APITask.CallType.InfinitePaging) FindShipVerifyContainersInstance.getInstance().setResponse(response);

            /** dismiss loading dialog **/
            DialogManager.getInstance().getDialog().dismiss();

            int numContainers = response.getContainers().size();
            Trace.logResponse(getContext(), "Fetched Ship Verify Containers. response.getContainers().size() = " + numContainers);
            // isListCall marks a refresh or page load from the find screen. Example: a refresh
            // that returns 0 containers skips the error toast and reaches setList with the empty
            // response instead.
            boolean isListCall = getContext() instanceof FindShipVerifyContainersActivity
                    && (super.getCallType() == APITask.CallType.Refresh || super.getCallType() == APITask.CallType.InfinitePaging);

            if (numContainers == 0 && !isListCall) {
                ToastMaker.error(getContext(), "Sorry, no Containers found!");
                Trace.logResponseError(getContext(), "Sorry, no Containers found!");
            } else if (numContainers == 1 && !isListCall) {
                // A single match skips the list and requests that container's details by id with
                // call type Initial.
                ShipVerifyContainer container = response.getContainer(0);
                WebServiceCaller.getShippingContainer(getContext(), container.getId(), APITask.CallType.Initial);
            } else {
                // With two or more containers, or a refresh or page load on the find screen, the action depends on the screen that made the
                // call. Any other context gets no navigation and no message.
                if (getContext() instanceof WarehouseManagementActivity) {
                    // The find screen is opened without passing any data; the list it needs was
                    // stored in the singleton above.
                    ConsoleLogger.infoConsole(getClass(), "context instanceof WarehouseManagementActivity");
                    WarehouseManagementActivity context = (WarehouseManagementActivity) getContext();
                    /** Navigate the user to the FindShipVerifyContainersActivity **/
                    ActivityLauncher.getInstance().startActivityWithSlideTransition(
                            context,
                            FindShipVerifyContainersActivity.class);


                } else if (getContext() instanceof FindShipVerifyContainersActivity) {
                    ConsoleLogger.infoConsole(getClass(), "context instanceof FindShipVerifyContainersActivity");
                    FindShipVerifyContainersActivity context = (FindShipVerifyContainersActivity) getContext();
                    // Call types other than Refresh and InfinitePaging fall through the switch, so
                    // an Initial call from the find screen with several results does nothing more.
                    switch (super.getCallType()) {
                        case Refresh:
                            context.setList(response);
                            // onRefreshFinished follows setList, so the refresh ends only after
                            // the new list is in place.
                            context.onRefreshFinished();
                            break;
                        case InfinitePaging:
                            ConsoleLogger.infoConsole(getClass(), "(context instanceof FindShipVerifyContainersActivity) ...InfinitePaging...");
                            context.addItemsToList(response);
                            break;
                    }
                }
            }


        }
    }
}
