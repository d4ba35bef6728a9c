/*
 * Checks a scanned tracking number against the shipping container held in
 * ManageShipVerifyContainerActivityInstance, then chains a ShippingContainer_AddPackage call.
 * parseResponse reads the carrier name from a primitive answer. It stops on an empty or
 * "anyType{}" answer, when no container is held, or when the package's carrier differs from a
 * carrier already set on the container. Otherwise it passes the container's ID and this call's own
 * TrackingNumber param to the add-package call.
 */
package com.mobile.skustack.webservice.shipverify;

import android.content.Context;

import com.mobile.skustack.activities.singletons.ManageShipVerifyContainerActivityInstance;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.shipverify.ShipVerifyContainer;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

/**
 * Looks up the shipping carrier of a scanned tracking number and adds the package to the shipping container being verified.
 */
public class Orders_GetShippingCarrierFromTrackingNumber extends WebService
{
    public Orders_GetShippingCarrierFromTrackingNumber(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public Orders_GetShippingCarrierFromTrackingNumber(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "Orders_GetShippingCarrierFromTrackingNumber", params, extras);
    }

    public Orders_GetShippingCarrierFromTrackingNumber(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Checking tracking number");
    }

    /**
     * The answer is the carrier's name, empty for an unknown tracking number. A package whose carrier
     * is not the container's is refused; otherwise it is added to the container shown.
     */
    @Override
    protected void parseResponse(Object response)
    {
        // An answer that is not a SoapPrimitive counts as empty, so it ends in the not-found
        // message.
        String carrier = response instanceof SoapPrimitive ? response.toString().trim() : "";
        // The literal "anyType{}" is treated the same as an empty carrier name.
        if (carrier.isEmpty() || carrier.equalsIgnoreCase("anyType{}"))
        {
            ToastMaker.error(getContext(), "The tracking number was not found");
            Trace.logResponseError(getContext(), "The tracking number was not found");
            return;
        }

        ShipVerifyContainer container = ManageShipVerifyContainerActivityInstance.getInstance().getResponse();
        if (container == null)
        {
            // With no container held there is nothing to add to, so the call ends with no message.
            return;
        }
        String containerCarrier = container.getShippingCarrier() != null ? container.getShippingCarrier().trim() : "";
        // A container with no carrier yet accepts any carrier. Both names are trimmed and compared
        // ignoring case, so "UPS " matches "ups".
        if (!containerCarrier.isEmpty() && !containerCarrier.equalsIgnoreCase(carrier))
        {
            String msg = "This package ships with " + carrier + ", the container with " + containerCarrier;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("ContainerID", container.getId());
        // The tracking number is read from this call's own params, so the caller has to send it
        // under the TrackingNumber key.
        params.put("TrackingNumber", this.params.get("TrackingNumber"));
        WebServiceHelper.getInstance().makeSCServicesCall(getContext(), new ShippingContainer_AddPackage(getContext(), params));
    }
}
