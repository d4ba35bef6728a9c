/*
 * Looks up the containers tied to a pickup number and opens the pickup screen unless all of them
 * are already picked up. The parsed response and the PickupNumber param are stored in
 * PickupShippingContainersInstance before the launch.
 */
package com.mobile.skustack.webservice.shipverify;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.PickupShippingContainers;
import com.mobile.skustack.activities.singletons.PickupShippingContainersInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.models.responses.shipverify.GetShippingContainers_PickupNumberResponse;
import com.mobile.skustack.models.shipverify.PickupStatus;
import com.mobile.skustack.models.shipverify.ShipVerifyContainer;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class GetShippingContainers_PickupNumber extends WebService {

    public GetShippingContainers_PickupNumber(Context context, Map<String, Object> params) {
        this(context, params, new HashMap<String, Object>());
    }

    public GetShippingContainers_PickupNumber(Context context, Map<String, Object> params, Map<String, Object> extras) {
        super(context, "GetShippingContainers_PickupNumber", params, extras);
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
            GetShippingContainers_PickupNumberResponse response = new GetShippingContainers_PickupNumberResponse(soapObject);

            /** checking if they are all picked up already - if they are, stop here **/
            boolean allPickedUp = !response.getContainers().isEmpty();
            // allPickedUp starts false for an empty list, so zero containers still opens the
            // pickup screen. Otherwise one container whose status is not PickupStatus.Yes is
            // enough to clear it. Example: statuses Yes, No, Yes stop the loop at the second
            // container and open the screen.
            for (ShipVerifyContainer container : response.getContainers()) {
                if (!container.getPickupStatus().equals(PickupStatus.Yes)) {
                    allPickedUp = false;
                    break;
                }
            }

            // When every container is picked up, only a success toast is shown; nothing is stored
            // or opened.
            if (allPickedUp) {
                ToastMaker.success("All containers are picked up already!");
            } else {

                /** dismiss loading dialog **/
                DialogManager.getInstance().getDialog().dismiss();

                PickupShippingContainersInstance.getInstance().setResponse(response);
                // PickupNumber is read back from params and cast to Integer, so callers must
                // supply it with that type.
                PickupShippingContainersInstance.getInstance().setPickupNumber((Integer) params.get("PickupNumber"));

                // The context is cast to Activity for the slide-transition launch.
                ActivityLauncher.getInstance().startActivityWithSlideTransition(
                        (Activity) getContext(),
                        PickupShippingContainers.class);

            }


        }
    }
}
