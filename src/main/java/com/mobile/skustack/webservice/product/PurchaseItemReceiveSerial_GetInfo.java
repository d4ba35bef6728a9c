/*
 * Looks up the receive record for a serial number through the PurchaseItemReceiveSerial_GetInfo
 * SOAP method and routes the reply by call type and calling screen. Before the call, an Initial
 * request shows a "finding serial" dialog and a Refresh request shows a loading dialog with an
 * empty message. On an Initial reply, the SKU to SKU transfer screen chains a second lookup for
 * basic product info by serial and carries this response along. Any other activity stores the
 * response in the PurchaseItemReceiveSerialActivityInstance singleton and opens
 * SerialInfoActivity. On a Refresh reply, the singleton is updated and the current activity is
 * refreshed.
 */
package com.mobile.skustack.webservice.product;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.SerialInfoActivity;
import com.mobile.skustack.activities.SkuToSkuTransferActivity;
import com.mobile.skustack.activities.singletons.PurchaseItemReceiveSerialActivityInstance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.models.responses.product.PurchaseItemReceiveSerial_GetInfoResponse;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class PurchaseItemReceiveSerial_GetInfo extends WebService
{
    public PurchaseItemReceiveSerial_GetInfo(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, "PurchaseItemReceiveSerial_GetInfo", params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        // callType is set by the WebService base class. Any type other than Initial or Refresh
        // shows no loading dialog.
        switch(this.callType)
        {
            case Initial:
                //show loading dialog
                initLoadingDialog(getContext().getString(R.string.finding_serial));
                break;
            case Refresh:
                //show loading dialog
                initLoadingDialog("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void parseResponse(Object response)
    {
        /* check to see if response is null or the wrong type */
        if(response instanceof SoapObject)
        {
            SoapObject object = (SoapObject) response;
            // The SoapObject is parsed once into a response model, which every branch below
            // shares.
            PurchaseItemReceiveSerial_GetInfoResponse purchaseItemReceiveSerialGetInfoResponse = new PurchaseItemReceiveSerial_GetInfoResponse(object);

            // Both call types need an Activity, either to chain a call or to launch a screen, so a
            // reply for a non-Activity context is dropped.
            if(getContext() instanceof Activity)
            {
                Activity activity = (Activity) getContext();
                switch(this.callType)
                {
                    case Initial:
                        //in a SKU to SKU transfer, look up the product info for the scanned serial
                        if(getContext() instanceof SkuToSkuTransferActivity)
                        {
                            // The two calls below differ only in their boolean argument, which
                            // follows the current user's warehouse-bin setting.
                            boolean warehouseBinEnabled = CurrentUser.getInstance().isWarehouseBinEnabled();
                            HashMap<String, Object> responseMap = new HashMap<>();
                            // The parsed serial response travels with the follow-up request under
                            // this key, so the follow-up's handler gets it together with the
                            // product info.
                            responseMap.put("PurchaseItemReceiveSerial_GetInfoResponse", purchaseItemReceiveSerialGetInfoResponse);

                            if(warehouseBinEnabled)
                                WebServiceCaller.getBasicProductInfoBySerial(activity, purchaseItemReceiveSerialGetInfoResponse.getSerialNumber(),
                                        true, responseMap);
                            else
                                WebServiceCaller.getBasicProductInfoBySerial(activity, purchaseItemReceiveSerialGetInfoResponse.getSerialNumber(),
                                        false, responseMap);

                            // Returning here skips the singleton update and the SerialInfoActivity
                            // launch, because the transfer screen stays open and waits for the
                            // chained reply.
                            return;
                        }

                        // The response is stored in the singleton before the activity starts, so
                        // SerialInfoActivity finds it when it opens.
                        PurchaseItemReceiveSerialActivityInstance.getInstance().setPurchaseItemReceiveSerial_getInfoResponse(purchaseItemReceiveSerialGetInfoResponse);
                        ActivityLauncher.getInstance().startActivityWithSlideTransition(activity, SerialInfoActivity.class);
                        break;
                    case Refresh:
                        // A Refresh replaces the stored response in the singleton and redraws the
                        // current screen instead of opening a new one.
                        // SKU2SKUTransferGradingWorkOrder relies on this path to update
                        // SerialInfoActivity after a transfer.
                        PurchaseItemReceiveSerialActivityInstance.getInstance().setPurchaseItemReceiveSerial_getInfoResponse(purchaseItemReceiveSerialGetInfoResponse);
                        refreshActivity();
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
