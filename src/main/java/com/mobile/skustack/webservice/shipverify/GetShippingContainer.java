/*
 * Loads one ship-verify container and shares it with both ship-verify screens. The parsed
 * container becomes the manage screen singleton's response, and its total package count is copied
 * onto the entry with the same id in the find list singleton. The call type then decides whether
 * to open the manage screen (Initial) or to finish a refresh already running on it (Refresh).
 */
package com.mobile.skustack.webservice.shipverify;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.ManageShipVerifyContainerActivity;
import com.mobile.skustack.activities.singletons.FindShipVerifyContainersInstance;
import com.mobile.skustack.activities.singletons.ManageShipVerifyContainerActivityInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.models.shipverify.ShipVerifyContainer;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class GetShippingContainer extends WebService {

    public GetShippingContainer(Context context, Map<String, Object> params) {
        this(context, params, new HashMap<String, Object>());
    }

    public GetShippingContainer(Context context, Map<String, Object> params, Map<String, Object> extras) {
        super(context, "GetShippingContainer", params, extras);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.getting_container_info));
    }

    @Override
    protected void parseResponse(Object data) {
        if (data instanceof SoapObject) {
            SoapObject soapObject = (SoapObject) data;
            ShipVerifyContainer container = new ShipVerifyContainer(soapObject);

            /** dismiss loading dialog **/
            DialogManager.getInstance().getDialog().dismiss();

            ManageShipVerifyContainerActivityInstance.getInstance().setResponse(container);

            // When the find list has no entry with this id, nothing is copied, but all items are
            // still notified.
            ShipVerifyContainer listed = FindShipVerifyContainersInstance.getInstance().getItem(container.getId());
            if (listed != null) listed.setTotalPackages(container.getTotalPackages());
            FindShipVerifyContainersInstance.getInstance().notifyAllItemsChanged();


            // The response is stored before the switch, so both branches and any other call type
            // leave the singleton updated.
            switch (super.getCallType()) {
                case Initial:
                    ActivityLauncher.getInstance().startActivityWithSlideTransition(
                            (Activity) getContext(),
                            ManageShipVerifyContainerActivity.class);
                    break;
                case Refresh:
                    // A refresh is finished only when the context is the manage screen; from
                    // elsewhere the stored data is updated with no other effect.
                    if (getContext() instanceof ManageShipVerifyContainerActivity) {
                        ManageShipVerifyContainerActivity context = (ManageShipVerifyContainerActivity) getContext();
                        context.onRefreshFinished();
                    }
                    break;
            }

        }
    }
}
