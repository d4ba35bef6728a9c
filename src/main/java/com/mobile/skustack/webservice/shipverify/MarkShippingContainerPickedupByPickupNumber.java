/*
 * Marks every container under a pickup number as picked up. A true reply from the pickup screen
 * calls that screen's back handler and then shows a success toast.
 */
package com.mobile.skustack.webservice.shipverify;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.PickupShippingContainers;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class MarkShippingContainerPickedupByPickupNumber extends WebService {

    public MarkShippingContainerPickedupByPickupNumber(Context context, Map<String, Object> params, Map<String, Object> extras) {
        super(context, "MarkShippingContainerPickedupByPickupNumber", params, extras);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.marking_containers_pickedup));
    }

    @Override
    protected void parseResponse(Object data) {
        // A reply that is not a SoapPrimitive gives the error toast and log; a false primitive is
        // silent.
        if (data instanceof SoapPrimitive) {
            SoapPrimitive soapPrimitive = (SoapPrimitive) data;
            boolean response = SoapUtils.convertPrimitiveToBool(soapPrimitive);

            ConsoleLogger.infoConsole(getClass(), "response = " + response);

            if (response) {

                // The back handler and toast run only from the pickup screen; a true reply from
                // any other context has no visible effect.
                if (getContext() instanceof PickupShippingContainers) {
                    PickupShippingContainers context = (PickupShippingContainers) getContext();

                    context.onBackPressedClicked();

                    ToastMaker.success("Pickup Successful!");
                }

            }


        } else {
            ToastMaker.error(getContext(), "Failed to mark Ship Verify Container as picked up!");
            Trace.logResponseError(getContext(), "Failed to mark Ship Verify Container as picked up!");
        }

    }

}
