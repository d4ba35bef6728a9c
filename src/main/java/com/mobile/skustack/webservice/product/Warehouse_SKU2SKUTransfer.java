/*
 * Sends a warehouse-level SKU-to-SKU transfer request and completes the transfer screen when the
 * reply reports success. Both new quantities in the reply must parse before labels are
 * auto-printed and the transfer screen is reset. Navigation is decided separately, from the
 * previous activity, for every successful reply received while the transfer screen is the context.
 * The serial info, RMA, kit and FBA pick screens each get a back navigation, plus a serial refresh
 * or a reopened pick dialog where needed. A false reply or an exception shows the not-transferred
 * message.
 */
package com.mobile.skustack.webservice.product;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.FBAInboundShipmentsPickActivity;
import com.mobile.skustack.activities.KitAssemblyWorkOrderPickListActivity;
import com.mobile.skustack.activities.RMAReceiveActivity;
import com.mobile.skustack.activities.SerialInfoActivity;
import com.mobile.skustack.activities.SkuToSkuTransferActivity;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.fba.FBAInboundShipmentProduct;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.IntegerUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class Warehouse_SKU2SKUTransfer extends WebService {

    public Warehouse_SKU2SKUTransfer(final Context context, final Map<String, Object> params) {
        this(context, params, new HashMap<String, Object>());
    }

    public Warehouse_SKU2SKUTransfer(final Context context,
                                     final Map<String, Object> params, final Map<String, Object> extras) {
        // Both constructors send this fixed SOAP method name.
        super(context, "Warehouse_SKU2SKUTransfer_2", params, extras);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.transferring_skus));
        // The progress dialog cannot be dismissed by an outside tap or by pressing back while the
        // transfer runs.
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }


    @Override
    protected void parseResponse(final Object sender) {
        final Context context = getContext();
        final String errorMessage = context.getString(R.string.skus_not_transferred);
        if (sender instanceof SoapObject) {
            final SoapObject soapObject = (SoapObject) sender;
            try {
                // Only the text "true", in any case, counts as success; anything else takes the
                // error branch.
                final boolean success = Boolean.parseBoolean(soapObject.getPropertyAsString("Success"));
                if (success) {
                    if (context instanceof SkuToSkuTransferActivity) {
                        final SkuToSkuTransferActivity skuToSkuTransferActivity = (SkuToSkuTransferActivity) context;
                        // This reply names its quantities OriginalNewQty and DestinationNewQty,
                        // unlike the bin-name transfer.
                        final String origBinQtyStr = soapObject.getPropertyAsString("OriginalNewQty");
                        final String destBinQtyStr = soapObject.getPropertyAsString("DestinationNewQty");
                        final int origBinQty = IntegerUtils.parseInt(origBinQtyStr, Integer.MIN_VALUE);
                        final int destBinQty = IntegerUtils.parseInt(destBinQtyStr, Integer.MIN_VALUE);
                        // Outcome is true only when neither quantity equals Integer.MIN_VALUE, the
                        // value passed to parseInt as its second argument. It gates printing and
                        // the reset but not the navigation further down.
                        final boolean outcome = origBinQty > Integer.MIN_VALUE && destBinQty > Integer.MIN_VALUE;
                        if (skuToSkuTransferActivity != null && outcome) {
                            if (AppSettings.isAutoPrintProductLabelsOnSkuTransfer()) {
                                ConsoleLogger.infoConsole(getClass(), "autoPrintProductLabelsOnSkuTransfer = true");
                                final int labelTypeInt = AppSettings.autoPrintProductLabelsOnSkuTransferValue();
                                String[] serials = ((String) this.getParam("SerialsList")).split(",");

                                // Serial labels need the serialized-product flag from the extras;
                                // otherwise one product label is printed for QtyToMove.
                                if (serials.length > 0 && getBooleanExtra("SerializedToProduct")) {
                                    final Product destProduct = skuToSkuTransferActivity.getToProduct();

                                    if (AppSettings.isPrintQrLabels()) {
                                        String labelTypeForQR = "";
                                        // The setting picks the QR identifier: 0 gives the SKU, 1
                                        // the UPC, 2 the ASIN, and 3 or 4 the FNSKU; any other
                                        // value leaves it empty.
                                        switch (labelTypeInt) {
                                            case 0:
                                                labelTypeForQR = destProduct.getSku();
                                                break;
                                            case 1:
                                                labelTypeForQR = destProduct.getUPC();
                                                break;
                                            case 2:
                                                labelTypeForQR = destProduct.getASIN();
                                                break;
                                            case 3:
                                            case 4:
                                                labelTypeForQR = destProduct.getFNSKU();
                                                break;
                                            default:
                                                break;
                                        }
                                        // Repeats the identifier once per serial so both printer
                                        // lists have the same length, for example two entries for
                                        // "S1,S2".
                                        final List<String> info = new ArrayList<>();
                                        for (int i = 0; i < serials.length; i++) {
                                            info.add(labelTypeForQR);
                                        }
                                        ConsoleLogger.infoConsole(getClass(), "printSerialsAndProductInfoQR" + info + Arrays.toString(serials));
                                        PrinterManager.getInstance().printSerialsAndProductInfoQR(info, Arrays.asList(serials));

                                    } else {
                                        PrinterManager.getInstance().printProductLabelAndSerials(destProduct, labelTypeInt, Arrays.asList(serials));
                                    }
                                } else {
                                    PrinterManager.getInstance().printProductLabel(
                                            skuToSkuTransferActivity.getToProduct(),
                                            labelTypeInt,
                                            true, getIntParam("QtyToMove", Integer.MIN_VALUE));
                                }
                            } else {
                                ConsoleLogger.infoConsole(getClass(), "autoPrintProductLabelsOnSkuTransfer = false");
                            }
                            // The transfer screen is reset only when QtyToMove is not the
                            // Integer.MIN_VALUE default.
                            final int qtyToMove = getIntParam("QtyToMove", Integer.MIN_VALUE);
                            if (qtyToMove != Integer.MIN_VALUE) {
                                skuToSkuTransferActivity.resetActivity(qtyToMove);
                            }
                        }
                        // Runs for every successful reply from the transfer screen, including when
                        // outcome was false.
                        Activity lastActivity = ActivityLauncher.getInstance().getPreviousActivity();
                        if (lastActivity instanceof SerialInfoActivity) {
                            ((SkuToSkuTransferActivity) context).onBackPressed();
                            // Serials come from the comma-separated request parameter; only the
                            // first one is used to reload the serial screen.
                            String[] serialsList = ((String) getParam("SerialsList")).split(",");
                            SerialInfoActivity serialInfoActivity = (SerialInfoActivity) lastActivity;
                            boolean KitAssemblyWorkOrderProductSerialPicked = false;
                            KitAssemblyWorkOrderProductSerialPicked = serialsList != null & serialsList.length > 0;
                            if (KitAssemblyWorkOrderProductSerialPicked) {
                                serialInfoActivity.setRefreshManageSerialActivity(true);
                                WebServiceCaller.purchaseItemReceiveSerial_GetInfo(serialInfoActivity, serialsList[0], APITask.CallType.Refresh);
                            }
                        } else if (lastActivity instanceof RMAReceiveActivity) {
                            ((SkuToSkuTransferActivity) context).onBackPressed();
                        } else if (lastActivity instanceof KitAssemblyWorkOrderPickListActivity) {
                            ((SkuToSkuTransferActivity) context).onBackPressed();
                        } else if (lastActivity instanceof FBAInboundShipmentsPickActivity) {
                            FBAInboundShipmentsPickActivity fbaInboundShipmentsPickActivity = (FBAInboundShipmentsPickActivity) lastActivity;
                            FBAInboundShipmentProduct fbaInboundShipmentProduct = (FBAInboundShipmentProduct) fbaInboundShipmentsPickActivity.getCurrentFocusedProduct();
                            String[] serialsList = ((String) getParam("SerialsList")).split(",");
                            // Splitting an empty SerialsList gives one empty string, so that case
                            // counts as no serials, the same as a zero-length array.
                            if (serialsList.length == 0 || (serialsList.length == 1 && serialsList[0].isEmpty())) {
                                // Fill in the moved qty, capped at what is still left to pick for this product.
                                int amountToSet = Math.min(getIntParam("QtyToMove"), fbaInboundShipmentProduct.getQtyRemainingToPick());
                                ProductProgressQtyDialogInstance.getInstance().setQtyInField(amountToSet);
                            }
                            ((SkuToSkuTransferActivity) context).onBackPressed();
                            // Pick dialog 6 is reopened on the FBA screen with the shared extras
                            // after the transfer screen has closed.
                            DialogManager.getInstance().show(
                                    fbaInboundShipmentsPickActivity,
                                    6,
                                    ProductProgressQtyDialogInstance.getInstance().getExtras());
                        }
                    }
                } else {
                    // A reply with Success false shows the not-transferred message and logs a note
                    // that the reply said false.
                    ToastMaker.error(getContext(), errorMessage);
                    Trace.logErrorWithMethodName(getContext(), errorMessage + "(The response came back as Success =  FALSE)", new Object() {
                    });
                }
            } catch (final Exception e) {
                Trace.printStackTrace(getClass(), e);
                // Unlike the bin-name transfer, an exception here shows the generic
                // not-transferred message and not the exception text.
                ToastMaker.error(getContext(), errorMessage);
            }
        }
    }


}
