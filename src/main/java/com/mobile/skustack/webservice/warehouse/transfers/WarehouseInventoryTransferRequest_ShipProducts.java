/*
 * Sends a request to mark a warehouse inventory transfer request as shipped, or to undo that, and
 * reports the reply. The isShip flag is read once when the object is built. It chooses the loading
 * text in onPreExecute and the wording and resulting status in parseResponse. On success, when the
 * progress screen is the context, that screen is either locked or has its status set to Shipped or
 * back to FullyPicked. On failure a summary toast is shown and each failed product is written to
 * the log.
 */
package com.mobile.skustack.webservice.warehouse.transfers;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.WarehouseInventoryTransferRequestProgressActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.warehouse.transfers.WarehouseInventoryTransferRequestSetShippedResponse;
import com.mobile.skustack.models.responses.warehouse.transfers.WarehouseInventoryTransferRequestSetShippedResponseItem;
import com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WarehouseInventoryTransferRequest_ShipProducts
        extends WebService {

    // sending a boolean
    public final static String KEY_IS_SHIP = "isShip";    // either ship or unship current transfer request

    public WarehouseInventoryTransferRequest_ShipProducts(Context context,
            Map<String, Object> writeableParamList) {
        this(context, writeableParamList, new HashMap<String, Object>());
    }

    public WarehouseInventoryTransferRequest_ShipProducts(Context context,
            Map<String, Object> writeableParamList,
            Map<String, Object> copyParamList) {
        // The operation name is fixed here as WarehouseInventoryTransferRequest_ShipProducts2, so
        // both constructors call that operation.
        super(context, "WarehouseInventoryTransferRequest_ShipProducts2", writeableParamList, copyParamList);
    }

    /**
     * Field initializers run after the WebService constructor returns, so this reads the
     * "SetShipped" parameter once per instance; true means ship, false means unship, and nothing
     * here changes it afterwards.
     */
    private boolean isShip = getBooleanParam("SetShipped");

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (isShip)
            initLoadingDialog(getContext().getString(R.string.Shipping));
        else
            initLoadingDialog(getContext().getString(R.string.unshipping));

        // Back presses and touches outside cannot close the shared progress dialog while the call
        // runs; parseResponse closes it first thing.
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }

    @Override
    protected void parseResponse(Object response) {
        // The dialog is closed before any branch, so it goes away even when the reply is not a
        // SoapObject and nothing else happens.
        dismissLoadingDialog();
        if (response instanceof SoapObject) {
            SoapObject soapObject = (SoapObject) response;
            WarehouseInventoryTransferRequestSetShippedResponse setShippedResponse = new WarehouseInventoryTransferRequestSetShippedResponse(soapObject);
            if (setShippedResponse.isSuccess()) {
                final String responseMsg=setShippedResponse.getSuccessMsg();
                // A success message containing "Job" takes its own path: the server's message is
                // shown as is and the screen's status is not changed, only possibly locked.
                if(responseMsg.contains("Job"))
                {
                    ToastMaker.success(getContext(), setShippedResponse.getSuccessMsg());

                    if (getContext() instanceof WarehouseInventoryTransferRequestProgressActivity) {
                        WarehouseInventoryTransferRequestProgressActivity activity =
                                (WarehouseInventoryTransferRequestProgressActivity) getContext();
                        // The screen is locked only while its status is FullyPicked; any other
                        // status leaves the lock as it was.
                        if(activity.getTransferRequestStatus()
                                .equals(WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.FullyPicked))
                        {
                            activity.setLocked(true);
                        }
                    }
                }
                else
                {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Outside the progress screen nothing is appended, so the log and toast below
                    // receive an empty string.
                    if (getContext() instanceof WarehouseInventoryTransferRequestProgressActivity) {
                        WarehouseInventoryTransferRequestProgressActivity activity =
                                (WarehouseInventoryTransferRequestProgressActivity) getContext();

                        stringBuilder.append(Skustack.getContext().
                                getString(R.string.transfer_request_success));
                        WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType statusType;
                        // Shipping sets the screen's status to Shipped; unshipping sets it back to
                        // FullyPicked.
                        if (isShip) {
                            stringBuilder.append(Skustack.getContext().getString(R.string.shipped3));
                            statusType = WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.Shipped;
                        } else {
                            stringBuilder.append(Skustack.getContext().getString(R.string.unshipped2));
                            statusType = WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.FullyPicked;
                        }

                        activity.setRequestStatus(statusType);
                    }

                    Trace.logResponse(getContext(), stringBuilder.toString());
                    ToastMaker.success(getContext(), stringBuilder.toString());
                }
            } else {
                // The summary toast is built from resource strings: an error prefix, then the ship
                // or unship action, then a pointer to the log.
                StringBuilder errorMessageBuilder = new StringBuilder(Skustack.getContext().getString(R.string.an_error_occurred));

                StringBuilder sbFailedProducts = new StringBuilder(Skustack.getContext().getString(R.string.items_failed));
                if (isShip) {
                    errorMessageBuilder.append(Skustack.getContext().getString(R.string.ship_transfer_request));
                    sbFailedProducts.append(Skustack.getContext().getString(R.string.ship2));
                } else {
                    errorMessageBuilder.append(Skustack.getContext().getString(R.string.unship_transfer_request));
                    sbFailedProducts.append(Skustack.getContext().getString(R.string.unship2));
                }
                errorMessageBuilder.append(Skustack.getContext().getString(R.string.check_log));
                ToastMaker.error(getContext(), errorMessageBuilder.toString());

                // Each failed item below adds a "ProductID:" line and a "ResponseMsg:" line, so
                // two failed products give four lines after this header; items that did not fail
                // are skipped.
                sbFailedProducts.append("for this transfer request: \n");

                for (WarehouseInventoryTransferRequestSetShippedResponseItem item : setShippedResponse.getResponseItems()) {
                    if (item.isFailure()) {

                        sbFailedProducts.append("\nProductID: ");
                        sbFailedProducts.append(item.getProductID());

                        sbFailedProducts.append("\nResponseMsg: ");
                        sbFailedProducts.append(item.getResponseMsg());

                    }
                }
                // The anonymous Object is created inside parseResponse, so its enclosing method is
                // this one.
                Trace.logErrorWithMethodName(getContext(), sbFailedProducts.toString(), new Object() {});
            }
        }
    }

}
