/*
 * Fetches the items in one box of an inbound shipment and passes them to the box content screen
 * through the shared box content singleton. The call type picks the loading text and how the reply
 * is handled. Initial stores the reply and opens the content screen. Paging and Refresh store it
 * only when that screen is the current context, then update its list or end its refresh. Only
 * SoapObject replies with an Activity context are used, and a Search reply is built but not
 * stored.
 */
package com.mobile.skustack.webservice.fba;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.FBAInboundShipmentsManageBoxContentActivity;
import com.mobile.skustack.activities.singletons.FBAInboundShipmentsManageBoxContentInstance;
import com.mobile.skustack.models.responses.fba.FBA_InboundShipment_GetBoxContent_Response;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class FBA_InboundShipment_GetBoxContent extends WebService
{
    /**
     * Lets a caller run another service method with the same dialogs and reply handling.
     */
    public FBA_InboundShipment_GetBoxContent(Context context, String method, Map<String, Object> params, Map<String, Object> extras) {
        super(context, method, params, extras);
    }

    public FBA_InboundShipment_GetBoxContent(Context context, Map<String, Object> params){
        this(context, params, new HashMap<String, Object>());
    }

    public FBA_InboundShipment_GetBoxContent(Context context, Map<String, Object> params, Map<String, Object> extras) {
        super(context, "FBA_InboundShipment_GetBoxContent", params, extras);
    }

    @Override protected void onPreExecute() {
        super.onPreExecute();

        // Refresh has no case here, so a refresh shows no loading dialog.
        switch(callType){
            case Initial:
                initLoadingDialog(getContext().getString(R.string.fetching_box_items));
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

            SoapObject object = (SoapObject)response;

            // Unlike the shipment box list service, no extras are copied onto this response.
            FBA_InboundShipment_GetBoxContent_Response fbaResponse = new FBA_InboundShipment_GetBoxContent_Response(object);

            if (getContext() instanceof Activity) {
                Activity context = (Activity) getContext();
                switch (callType) {
                    case Initial:
                        // Stored before the screen opens, since the reply reaches the screen
                        // through the singleton rather than an intent extra.
                        FBAInboundShipmentsManageBoxContentInstance.getInstance().setResponse(fbaResponse);
                        startActivityWithSlideTransition(FBAInboundShipmentsManageBoxContentActivity.class);
                        break;
                    // Paging stores the new page and, like the box list services, shows it in the
                    // screen's list.
                    case Paging:
                        if (context instanceof FBAInboundShipmentsManageBoxContentActivity) {
                            FBAInboundShipmentsManageBoxContentInstance.getInstance().setResponse(fbaResponse);
                            ((FBAInboundShipmentsManageBoxContentActivity) context).setList(FBAInboundShipmentsManageBoxContentInstance.getInstance().getResponse());
                        }
                        break;
                    case Refresh:
                        // Refresh checks for the content screen class itself rather than
                        // IRefreshable, so another refreshable screen gets no reply and its
                        // refresh is not ended here.
                        if (context instanceof FBAInboundShipmentsManageBoxContentActivity) {
                            FBAInboundShipmentsManageBoxContentInstance.getInstance().setResponse(fbaResponse);
                            ((FBAInboundShipmentsManageBoxContentActivity)context).onRefreshFinished();
                        }
                        break;
                }
            }
        }
    }
}
