/*
 * Calls the box-details SOAP method and routes the parsed result according to `callType`.
 * `onPreExecute` picks the loading message. `parseResponse` wraps the `SoapObject`, stamps the
 * destination center from the "destCenter" extra and stores the response in the
 * `WFSInboundShipmentsManageBoxesInstance` singleton. It then opens the manage-boxes screen, hands
 * the list to that screen, or signals a finished refresh. The singleton is the state shared with
 * the activity, so every branch writes it before the activity is started or told to update.
 */
package com.mobile.skustack.webservice.wfs;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.WFSInboundShipmentsManageBoxesActivity;
import com.mobile.skustack.activities.singletons.WFSInboundShipmentsManageBoxesInstance;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.models.responses.wfs.WFS_InboundShipment_GetBoxDetails_Response;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WFS_InboundShipment_GetBoxDetails extends WebService {


    /**
     * Delegates with an empty map of response extras, so the parse step's extra lookups fall back
     * to their defaults.
     */
    public WFS_InboundShipment_GetBoxDetails(final Context context,
                                             final Map<String, Object> extraRequestParams) {
        this(context, extraRequestParams, new HashMap<String, Object>());
    }


    public WFS_InboundShipment_GetBoxDetails(final Context context,
                                             final Map<String, Object> extraRequestParams,
                                             final Map<String, Object> extraResponseParams) {
        // The SOAP method name is fixed here; the four-argument constructor below keeps the same
        // parsing but lets the caller name another method.
        super(context, "WFS_InboundShipment_GetBoxDetails",
                extraRequestParams, extraResponseParams);
    }


    public WFS_InboundShipment_GetBoxDetails(final Context context,
                                             final String methodName,
                                             final Map<String, Object> extraRequestParams,
                                             final Map<String, Object> extraResponseParams) {
        super(context, methodName, extraRequestParams, extraResponseParams);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Call types with no case here, such as Refresh, open no loading dialog in this method.
        switch (this.callType) {
            case Initial:
                this.initLoadingDialog(getContext().getString(R.string.fetching_shipment_boxes));
                break;
            case Paging:
                // Paging still gets a dialog, but with an empty message.
                this.initLoadingDialog("");
                break;
            case Search:
                this.initLoadingDialog(getContext().getString(R.string.searching_for_product));
                break;
        }
    }


    @Override
    protected void parseResponse(final Object result) {
        // A result that is not a `SoapObject` is dropped without any message.
        if (result instanceof SoapObject) {
            final SoapObject soapResponse = (SoapObject) result;

            final WFS_InboundShipment_GetBoxDetails_Response response =
                    new WFS_InboundShipment_GetBoxDetails_Response(soapResponse);

            // The destination center does not come from the SOAP reply; it is copied from the
            // caller's extras and is "" when absent.
            response.setDestinationFulfillmentCenter
                    (getStringExtra("destCenter", ""));

            // Every branch needs an `Activity` context; with any other context the response is
            // parsed and then discarded.
            if (this.getContext() instanceof Activity) {
                final Activity context = (Activity) this.getContext();
                switch (this.callType) {
                    case Initial:
                        // Stored before the activity starts so the new screen can read it from the
                        // singleton.
                        WFSInboundShipmentsManageBoxesInstance.getInstance()
                                .setResponse(response);
                        this.startActivityWithSlideTransition(
                                WFSInboundShipmentsManageBoxesActivity.class);
                        break;


                    case Paging:
                        // The response is stored and read back through the singleton, so the
                        // activity is given the singleton's current state.
                        if (context instanceof WFSInboundShipmentsManageBoxesActivity) {
                            WFSInboundShipmentsManageBoxesInstance.getInstance()
                                    .setResponse(response);
                            ((WFSInboundShipmentsManageBoxesActivity) context)
                                    .setList(WFSInboundShipmentsManageBoxesInstance.getInstance()
                                            .getResponse());
                        }
                        break;


                    case Refresh:
                        // Search has no branch in this switch, so a search result is parsed but
                        // not stored here.
                        if (context instanceof IRefreshable) {
                            WFSInboundShipmentsManageBoxesInstance.getInstance()
                                    .setResponse(response);
                            ((IRefreshable) context).onRefreshFinished();
                        }
                        break;
                }
            }
        }
    }
}
