/*
 * Fetches the boxes of one packing group and shows them through the same boxes screen and
 * singleton as the shipment-wide box list. The reply is read as a box-and-pallet response and
 * stamped with the packing group ID and pack group name ID from the extras. On Initial, a call
 * made from the pick screen first copies that screen's box-by-pack-group flag into the singleton;
 * then the reply is stored and the boxes screen opened. Refresh and Paging update the current
 * screen only when it is refreshable or is the boxes screen.
 */
package com.mobile.skustack.webservice.fba;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.FBAInboundShipmentsManageBoxesActivity;
import com.mobile.skustack.activities.FBAInboundShipmentsPickActivity;
import com.mobile.skustack.activities.singletons.FBAInboundShipmentsManageBoxesInstance;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.models.responses.fba.FBA_InboundShipment_GetBoxAndPalletDetails_Response;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class FBA_InboundShipment_GetBoxDetails_PackingGroup extends WebService
{
    public FBA_InboundShipment_GetBoxDetails_PackingGroup(Context context, Map<String, Object> params){
        this(context, params, new HashMap<String, Object>());
    }

    public FBA_InboundShipment_GetBoxDetails_PackingGroup(Context context, Map<String, Object> params, Map<String, Object> extras) {
        super(context, "FBA_InboundShipment_GetBoxDetails_PackingGroup", params, extras);
    }
    public FBA_InboundShipment_GetBoxDetails_PackingGroup(Context context, String method, Map<String, Object> params, Map<String, Object> extras) {
        super(context, method, params, extras);
    }


    @Override protected void onPreExecute() {
        super.onPreExecute();

        // Only Initial shows a loading dialog; refresh and paging calls run without one.
        switch(callType){
            case Initial:
                initLoadingDialog(getContext().getString(R.string.fetching_pack_group_boxes));
                break;
        }
    }
    @Override
    protected void parseResponse(Object response) {

        if (response instanceof SoapObject) {

            SoapObject object = (SoapObject)response;

            FBA_InboundShipment_GetBoxAndPalletDetails_Response fbaResponse = new FBA_InboundShipment_GetBoxAndPalletDetails_Response(object);
            // Both IDs default to -1 when the caller passed no such extra; the name ID is read
            // under the key "PackGroupNameID", not "PackingGroupNameID".
            fbaResponse.setPackingGroupID(getIntExtra("PackingGroupID", -1));
            fbaResponse.setPackingGroupNameID(getIntExtra("PackGroupNameID", -1));


            if (getContext() instanceof Activity) {
                Activity context = (Activity) getContext();

                switch (callType) {
                    case Initial:

                        // From any other screen the flag is not touched and keeps whatever value
                        // the singleton already holds.
                        if(context instanceof FBAInboundShipmentsPickActivity){
                            FBAInboundShipmentsPickActivity fbaShipmentPickActivity = (FBAInboundShipmentsPickActivity)context;
                            FBAInboundShipmentsManageBoxesInstance.getInstance().setBoxByPackGroup(fbaShipmentPickActivity.isBoxByPackGroup());
                        }

                        // The flag is set before the reply is stored and the screen started, so
                        // both are in place when the boxes screen opens.
                        FBAInboundShipmentsManageBoxesInstance.getInstance().setResponse(fbaResponse);
                        startActivityWithSlideTransition(FBAInboundShipmentsManageBoxesActivity.class);
                        break;
                    case Refresh:
                        if (context instanceof IRefreshable) {
                            FBAInboundShipmentsManageBoxesInstance.getInstance().setResponse(fbaResponse);
                            ((IRefreshable) context).onRefreshFinished();
                        }
                        break;
                    case Paging:
                        if(context instanceof FBAInboundShipmentsManageBoxesActivity){
                            FBAInboundShipmentsManageBoxesInstance.getInstance().setResponse(fbaResponse);
                            ((FBAInboundShipmentsManageBoxesActivity) context).setList(FBAInboundShipmentsManageBoxesInstance.getInstance().getResponse());
                        }
                        break;
                }
            }
        }
    }
}
