/*
 * Looks up the shipment boxes that contain a given product and chooses a path by how many come
 * back. No box gives an error toast and a logged error. Exactly one box skips the list and goes
 * straight to a box content call for that box. Two or more are stored in the boxes singleton, and
 * the boxes screen opens with the ProductID as an extra. Paging and Refresh replies update the
 * current boxes screen the same way as the other box list services.
 */
package com.mobile.skustack.webservice.fba;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.FBAInboundShipmentsManageBoxesActivity;
import com.mobile.skustack.activities.singletons.FBAInboundShipmentsManageBoxesInstance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.fba.FBAInboundShipmentPackageBox;
import com.mobile.skustack.models.responses.fba.FBA_InboundShipment_GetBoxAndPalletDetails_Response;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class FBA_InboundShipment_GetBoxes_ByProductID extends WebService
{
    public FBA_InboundShipment_GetBoxes_ByProductID(Context context, Map<String, Object> params){
        this(context, params, new HashMap<String, Object>());
    }

    public FBA_InboundShipment_GetBoxes_ByProductID(Context context, String method, Map<String, Object> params, Map<String, Object> extras) {
        super(context, method, params, extras);
    }

    public FBA_InboundShipment_GetBoxes_ByProductID(Context context, Map<String, Object> params, Map<String, Object> extras) {
        super(context, "FBA_InboundShipment_GetBoxes_ByProductID", params, extras);
    }

    @Override protected void onPreExecute() {
        super.onPreExecute();

        switch(callType){
            case Initial:
                // The dialog text is the string resource with the raw ProductID param appended, so
                // a ProductID of 12345 ends the message with 12345.
                initLoadingDialog(getContext().getString(R.string.fetching_boxes_with_product) +  params.get("ProductID"));
                break;
            case Paging:
                initLoadingDialog("");
                break;
        }
    }
    @Override
    protected void parseResponse(Object response) {

        if (response instanceof SoapObject) {

            SoapObject object = (SoapObject)response;

            FBA_InboundShipment_GetBoxAndPalletDetails_Response fbaResponse = new FBA_InboundShipment_GetBoxAndPalletDetails_Response(object);

            if (getContext() instanceof Activity) {
                Activity context = (Activity) getContext();

                // Only replies with an Activity context reach this switch; Search has no case, so
                // a Search reply is dropped.
                switch (callType) {
                    case Initial:


                        // Worked case: a reply with 0 boxes shows a toast, 1 box chains to the
                        // content call, and 3 boxes open the list screen.
                        if (fbaResponse.getBoxes().size() == 0) {
                            // The message names the product only when the ProductID param is
                            // non-empty; otherwise a generic no-boxes message is shown and logged.
                            if(getStringParam("ProductID").length() > 0){
                                ToastMaker.error(getContext(), "Sorry, no Boxes found containing ProductID " + getStringParam("ProductID"));
                                Trace.logResponseError(getContext(), "Sorry, no Boxes found containing ProductID " + getStringParam("ProductID"));
                            }
                            else{
                                ToastMaker.error(getContext(), "Sorry, no Boxes found!");
                                Trace.logResponseError(getContext(), "Sorry, no Boxes found!");
                            }
                        }

                        else if (fbaResponse.getBoxes().size() == 1) {
                            // A failure while chaining to the content call is caught, its stack
                            // trace is logged and a generic error toast is shown, so the reply
                            // handling does not fail.
                            try {

                                FBAInboundShipmentPackageBox box = fbaResponse.getBoxes().get(0);
                                // The destination center is copied from the reply onto the box
                                // because only the box is handed to the content call.
                                box.setDestinationFulfillmentCenter(fbaResponse.getDestinationFulfillmentCenter());
                                WebServiceCaller.fbaInboundShipmentGetBoxContent(getContext(), box);
                            }

                            catch (Exception e) {
                                Trace.printStackTrace(this.getClass(), e);
                                ToastMaker.genericErrorCheckLogFiles();
                            }
                        }



                        else {

                            FBAInboundShipmentsManageBoxesInstance.getInstance().setResponse(fbaResponse);
                            // The ProductID extra is the Object taken directly from params.
                            startActivityWithSlideTransition_WithObjectExtra(
                                    FBAInboundShipmentsManageBoxesActivity.class,
                                    "ProductID",
                                    params.get("ProductID"));
                        }
                        break;
                    case Paging:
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
