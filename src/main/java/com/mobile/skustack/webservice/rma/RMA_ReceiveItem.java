/*
 * Sends one RMA line receipt to the server and applies a successful result to the screens that
 * show it. parseResponse reads the IsSuccess flag and the optional received-into bin and lot
 * expiry objects. On success it clears the quantity dialog state and updates the RMAItem passed in
 * extras and the receive screen's running total. It then refreshes the matching row of the RMA
 * list singleton through updateFindRMAListInstance. When the receive singleton asks for
 * receive-and-transfer, it also opens the transfer screen with the received quantity, the bin and
 * any serials.
 */
package com.mobile.skustack.webservice.rma;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.IProgressQtyListActivity;
import com.mobile.skustack.activities.RMAReceiveActivity;
import com.mobile.skustack.activities.SkuToSkuTransferActivity;
import com.mobile.skustack.activities.singletons.FindRMAListInstance;
import com.mobile.skustack.activities.singletons.RMAReceiveInstance;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.responses.rma.RMAItemSummaryList;
import com.mobile.skustack.models.rma.RMAItem;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ISerializedProductUtils;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class RMA_ReceiveItem extends WebService {

    /**
     * Uses an empty extras map, so parseResponse finds no RMAItem in extras and skips the line
     * item update.
     */
    public RMA_ReceiveItem(Context context, Map<String, Object> params) {
        this(context, params, new HashMap<String, Object>(0));
    }

    public RMA_ReceiveItem(Context context, Map<String, Object> params, Map<String, Object> extras) {
        super(context, "RMA_ReceiveItem_New2", params, extras);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initLoadingDialog(super.getContext().getString(R.string.receiving_rma_item));
        // The dialog cannot be closed by touching outside it or by pressing back, so the user
        // waits for the receipt to finish.
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }

    @Override
    protected void parseResponse(Object data) {

        if (data instanceof SoapObject) {
            SoapObject response = (SoapObject) data;
            // IsSuccess is read as text and parsed later with Boolean.parseBoolean, so only "true"
            // in any letter case counts as success; any other value takes the error branch.
            final String success = response.getPropertyAsString("IsSuccess");
            ConsoleLogger.infoConsole(getClass(), "success: " + success);

            SoapObject _pwbReceivedInto;
            ProductWarehouseBin pwbReceivedInto = null;
            // The received-into bin is optional. It stays null when the property is missing or
            // yields null, and it is used only for logging and for the transfer screen.
            if (response.hasProperty("ReceivedIntoPWB")) {
                _pwbReceivedInto = SoapUtils.getPropertyAsSoapObject(response, "ReceivedIntoPWB");
                if (_pwbReceivedInto != null) {
                    pwbReceivedInto = new ProductWarehouseBin(_pwbReceivedInto);
                }
            }

            if (pwbReceivedInto != null) {
                ConsoleLogger.infoConsole(getClass(), "pwbReceivedInto is not null. binName: " + pwbReceivedInto.getBinName() + ", qty: " + pwbReceivedInto.getQtyAvailable());
            } else {
                ConsoleLogger.infoConsole(getClass(), "pwbReceivedInto is NULL");
            }

            SoapObject _pwbLotExpiry;
            ProductWarehouseBinLotExpiry pwbLotExpiry;

            // Any exception from here on is logged by Trace and swallowed, so steps already done,
            // such as the success toast or the incremented counts, are not undone.
            try {

                if (response.hasProperty("ReceivedLotExpiry")) {
                    _pwbLotExpiry = SoapUtils.getPropertyAsSoapObject(response, "ReceivedLotExpiry");
                    if (_pwbLotExpiry != null) {
                        pwbLotExpiry = new ProductWarehouseBinLotExpiry(_pwbLotExpiry);
                    } else {
                        pwbLotExpiry = null;
                    }
                } else {
                    pwbLotExpiry = null;
                }

                boolean isSuccess = Boolean.parseBoolean(success);
                if (isSuccess) {

                    // Success resets the shared quantity-dialog state and the receive screen's
                    // focused lot first, so neither carries over to the next receipt.
                    ProductProgressQtyDialogInstance.clear();

                    if (!RMAReceiveInstance.isNull()) {
                        RMAReceiveInstance.getInstance().setCurrentFocusedLot(null);
                    }

                    ToastMaker.success(getContext(), getContext().getString(R.string.rma_item_received));

                    RMAItem lineItem = null;
                    if (getContext() instanceof RMAReceiveActivity) {
                        RMAReceiveActivity context = (RMAReceiveActivity) getContext();
                        // Both quantities default to 0 when the param is absent. Example:
                        // QtyToReceive 3 and QtyReturnedDoNotCount 0 add 3 to the screen total and
                        // to the item's received count, and leave its do-not-count quantity alone,
                        // because only values above 0 are added.
                        int qtyToReceive = (int) getParam("QtyToReceive", 0);
                        int qtyDoNoCountReturned = (int) getParam("QtyReturnedDoNotCount", 0);
                        context.incrementTotalReceivedCount(qtyToReceive);
                        RMAItem rmaItem = null;
                        // The RMAItem from extras is changed in place, then highlighted and the
                        // adapter redrawn, so the change shows only if the list holds this same
                        // object.
                        if (extras.containsKey("RMAItem")) {
                            rmaItem = (RMAItem) extras.get("RMAItem");
                        }
                        if (rmaItem != null) {
                            rmaItem.incrementQtyReceived(qtyToReceive);
                            if (qtyDoNoCountReturned > 0) {
                                rmaItem.incrementQtyReturnedDoNotCount(qtyDoNoCountReturned);
                            }
                            // lineItem stays null unless this branch runs with an RMAItem in
                            // extras; it is the source of the transfer bin built below.
                            lineItem = rmaItem;
                            context.highlightRow(rmaItem);
                            context.getAdapter().notifyDataSetChanged();
                            // Hands the received quantity and the extras to the serial helper
                            // after the counts have been updated.
                            ISerializedProductUtils.updateProductSerialsArray(rmaItem, qtyToReceive, extras);
                        }
                    }

                    // Runs after the counts above have been raised, so the list row can pick up
                    // the new total.
                    updateFindRMAListInstance();

                    // Receive-and-transfer builds the source bin from the line item. It uses the
                    // quantity just received and takes its bin name from the DestinationBinName
                    // param, or empty if absent. SkuToSkuTransferActivity is opened with this bin
                    // under FromProduct.
                    if (RMAReceiveInstance.getInstance().getShouldReceiveAndTransfer()) {
                        ProductWarehouseBin pwb = new ProductWarehouseBin(lineItem);
                        pwb.setQtyAvailable((int) getParam("QtyToReceive", 0));
                        pwb.setBinName(getStringParam("DestinationBinName", ""));

                        Map<String, Object> params = new HashMapBuilder<String, Object>()
                                .add("FromProduct", pwb)
                                .build();

                        // The received-into bin, lot expiry and serials are added only when
                        // present, so each of these keys may be absent on the transfer screen.
                        if (pwbReceivedInto != null) {
                            params.put("ReceivedIntoPWB", pwbReceivedInto);
                        }
                        if (pwbLotExpiry != null) {
                            params.put("ReceivedLotExpiry", pwbLotExpiry);
                        }
                        if (this.getExtra("serials") != null) {
                            ConsoleLogger.infoConsole(getClass(), "serials were received - need to pass them to skutoskutransfer activity");
                            params.put("ReceivedSerials", this.getExtra("serials"));
                        }

                        // Navigation needs an Activity context; with any other context the
                        // transfer screen is not opened.
                        if (getContext() instanceof Activity) {
                            Activity context = (Activity) getContext();

                            ActivityLauncher.getInstance()
                                    .startActivityWithSlideTransition_WithExtras(
                                            context,
                                            SkuToSkuTransferActivity.class,
                                            params);
                        }

                    }

                } else {
                    // An unsuccessful result only shows an error toast; no counts or lists change.
                    ToastMaker.error(getContext(), getContext().getString(R.string.rma_item_not_reserved));
                }

            } catch (Exception e) {
                Trace.printStackTrace(getClass(), e);
            }

        }


    }

    /**
     * Make sure to have the qty received updated in FindRMAListActivity
     */
    private void updateFindRMAListInstance() {
        // Sets the matching RMA list row's units-received to the context's total progress,
        // replacing the value rather than adding to it. The row is found by the RMA id from the
        // receive singleton's response. Nothing changes unless the context is an
        // IProgressQtyListActivity, both singletons exist, the id is above 0 and the list holds
        // that id; each skip is only logged.
        ConsoleLogger.infoConsole(getClass(), "updateFindRMAListInstance() called!");
        try {

            if (getContext() instanceof IProgressQtyListActivity) {
                IProgressQtyListActivity context = (IProgressQtyListActivity) getContext();
                if (!FindRMAListInstance.isNull()) {
                    ConsoleLogger.infoConsole(getClass(), "!FindRMAListInstance.isNull()");
                    if (!RMAReceiveInstance.isNull()) {
                        ConsoleLogger.infoConsole(getClass(), "!RMAReceiveInstance.isNull()");
                        int rmaID = RMAReceiveInstance.getInstance().getResponse().getRMAID();
                        if (rmaID > 0) {
                            ConsoleLogger.infoConsole(getClass(), "RMAID > 0 ");

                            RMAItemSummaryList item = FindRMAListInstance.getInstance().getItem(rmaID);

                            if (item != null) {
                                ConsoleLogger.infoConsole(getClass(), "item != null");
                                item.setNumUnitsReceived(context.getTotalProgress());
                                FindRMAListInstance.getInstance().getAdapter().notifyDataSetChanged();
                            } else {
                                ConsoleLogger.infoConsole(getClass(), "item == null");
                            }

                        } else {
                            ConsoleLogger.infoConsole(getClass(), "RMAID <= 0 ");
                        }

                    } else {
                        ConsoleLogger.infoConsole(getClass(), "RMAReceiveInstance.isNull()");
                    }
                } else {
                    ConsoleLogger.infoConsole(getClass(), "FindRMAListInstance.isNull()");
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so a failed list update leaves the receipt
            // result already shown untouched.
            Trace.printStackTrace(getClass(), e);
        }
    }

}
