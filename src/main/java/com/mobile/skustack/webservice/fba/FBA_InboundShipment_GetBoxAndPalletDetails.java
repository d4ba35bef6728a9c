/*
 * Fetches the boxes and pallets of an inbound shipment, wraps the SOAP reply in a box-and-pallet
 * response and hands it to the boxes screen through the shared boxes singleton. The call type set
 * on the service picks both the loading text and what happens to the reply. Initial stores it and
 * opens the boxes screen; Paging stores it and reloads the open screen's list; Refresh stores it
 * and tells a refreshable screen it is done. A Search reply is built but not stored, because
 * parseResponse has no Search case.
 */
package com.mobile.skustack.webservice.fba;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.FBAInboundShipmentsManageBoxesActivity;
import com.mobile.skustack.activities.singletons.FBAInboundShipmentsManageBoxesInstance;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.models.responses.fba.FBA_InboundShipment_GetBoxAndPalletDetails_Response;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class FBA_InboundShipment_GetBoxAndPalletDetails extends WebService
{
    public FBA_InboundShipment_GetBoxAndPalletDetails(Context context, Map<String, Object> params){
        this(context, params, new HashMap<String, Object>());
    }

    public FBA_InboundShipment_GetBoxAndPalletDetails(Context context, Map<String, Object> params, Map<String, Object> extras) {
        super(context, "FBA_InboundShipment_GetBoxAndPalletDetails", params, extras);
    }
    /**
     * Lets a caller name another service method while reusing this class's dialogs and reply
     * handling.
     */
    public FBA_InboundShipment_GetBoxAndPalletDetails(Context context, String method, Map<String, Object> params, Map<String, Object> extras) {
        super(context, method, params, extras);
    }


    @Override protected void onPreExecute() {
        super.onPreExecute();

        // Call types with no case here, such as Refresh, show no loading dialog from this method.
        switch(callType){
            case Initial:
                initLoadingDialog(getContext().getString(R.string.fetching_shipment_boxes));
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

            FBA_InboundShipment_GetBoxAndPalletDetails_Response fbaResponse = new FBA_InboundShipment_GetBoxAndPalletDetails_Response(object);
            // The destination center is not read from the reply; it comes from the "destCenter"
            // extra and is empty when the caller gave none.
            fbaResponse.setDestinationFulfillmentCenter(getStringExtra("destCenter", ""));

            if (getContext() instanceof Activity) {
                Activity context = (Activity) getContext();

                switch (callType) {
                    case Initial:
                        FBAInboundShipmentsManageBoxesInstance.getInstance().setResponse(fbaResponse);
                        startActivityWithSlideTransition(FBAInboundShipmentsManageBoxesActivity.class);
                        break;
                    case Paging:
                        // Paging only takes effect while the boxes screen is the current context;
                        // on any other screen the page is dropped without being stored.
                        if(context instanceof FBAInboundShipmentsManageBoxesActivity){
                            FBAInboundShipmentsManageBoxesInstance.getInstance().setResponse(fbaResponse);
                            ((FBAInboundShipmentsManageBoxesActivity) context).setList(FBAInboundShipmentsManageBoxesInstance.getInstance().getResponse());
                        }
                        break;
                    case Refresh:
                        if (context instanceof IRefreshable) {
                            FBAInboundShipmentsManageBoxesInstance.getInstance().setResponse(fbaResponse);
                            ((IRefreshable) context).onRefreshFinished();
                        }
                        break;
                }
            }
        }
    }


}
