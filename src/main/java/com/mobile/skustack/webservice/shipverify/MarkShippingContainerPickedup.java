/*
 * Marks one ship-verify container as picked up and mirrors the result locally. A true reply sets
 * the stored container's status to Closed and its pickup status to Yes in
 * ManageShipVerifyContainerActivityInstance. It also redraws the manage screen's header when that
 * screen is the context.
 */
package com.mobile.skustack.webservice.shipverify;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ManageShipVerifyContainerActivity;
import com.mobile.skustack.activities.singletons.ManageShipVerifyContainerActivityInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class MarkShippingContainerPickedup extends WebService {

    public MarkShippingContainerPickedup(Context context, Map<String, Object> params, Map<String, Object> extras) {
        super(context, "MarkShippingContainerPickedup", params, extras);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.marking_container_pickedup));
    }

    @Override
    protected void parseResponse(Object data) {
        // A reply that is not a SoapPrimitive gives the error toast and log; a false primitive
        // changes nothing and shows no message.
        if (data instanceof SoapPrimitive) {
            SoapPrimitive soapPrimitive = (SoapPrimitive) data;
            boolean response = SoapUtils.convertPrimitiveToBool(soapPrimitive);

            ConsoleLogger.infoConsole(getClass(), "response = " + response);

            if (response) {
                // Both fields are changed on the container held by the singleton, so the local
                // copy matches the server without fetching it again.
                ManageShipVerifyContainerActivityInstance.getInstance().getResponse().setContainerStatus("Closed");
                ManageShipVerifyContainerActivityInstance.getInstance().getResponse().setPickupStatus("Yes");

                if (getContext() instanceof ManageShipVerifyContainerActivity) {
                    ((ManageShipVerifyContainerActivity) getContext()).updateHeaderDetails();
                }
            }


        } else {
            ToastMaker.error(getContext(), "Failed to mark Ship Verify Container as picked up!");
            Trace.logResponseError(getContext(), "Failed to mark Ship Verify Container as picked up!");
        }

    }
}
