/*
 * Sends a bin-to-bin SKU transfer request by bin name and, when the reply succeeds, finishes the
 * work on the SKU-to-SKU transfer screen that launched it. The reply's Success flag gates
 * everything, and both new bin quantities must parse before any printing or screen update. After
 * an optional auto-print of labels for the destination product, the transfer screen is reset with
 * the moved quantity. Then the screen behind it is adjusted: quantities are edited in place on bin
 * lists, the screen is simply closed, serial info is refreshed, or the FBA pick dialog is reopened
 * with quantity, bin and lot filled in. A false flag or any exception ends in an error toast.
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
import com.mobile.skustack.activities.ManageBinActivity;
import com.mobile.skustack.activities.ProductWarehouseBinsActivity;
import com.mobile.skustack.activities.RMAReceiveActivity;
import com.mobile.skustack.activities.SerialInfoActivity;
import com.mobile.skustack.activities.SkuToSkuTransferActivity;
import com.mobile.skustack.activities.singletons.ManageBinActivityInstance;
import com.mobile.skustack.activities.singletons.ProductWarehouseBinsActivityInstance;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.PickProductDialog;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.fba.FBAInboundShipmentProduct;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.IntegerUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WarehouseBin_SKU2SKUTransferByName extends WebService {

    public WarehouseBin_SKU2SKUTransferByName(final Context context, final Map<String, Object> params) {
        this(context, params, new HashMap<String, Object>());
    }

    /**
     * Both constructors send the same SOAP method; the two-argument one passes an empty extras
     * map.
     */
    public WarehouseBin_SKU2SKUTransferByName(final Context context,
                                              final Map<String, Object> params, final Map<String, Object> extras) {
        super(context, "WarehouseBin_SKU2SKUTransferByName_2", params, extras);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.transferring_skus));
        // Makes the progress dialog impossible to dismiss by tapping outside it or pressing back
        // while the transfer runs.
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }


    @Override
    protected void parseResponse(final Object sender) {
        final Context context = getContext();
        // Resolved once so the Success=false branch below can show and log the same text.
        final String errorMessage = context.getString(R.string.skus_not_transferred);
        if (sender instanceof SoapObject) {
            final SoapObject soapObject = (SoapObject) sender;
            try {
                // Boolean.parseBoolean returns true only for the text "true", in any case, so any
                // other value takes the failure branch.
                final boolean success = Boolean.parseBoolean(
                        soapObject.getPropertyAsString("Success"));
                if (success) {
                    if (context instanceof SkuToSkuTransferActivity) {
                        final SkuToSkuTransferActivity skuToSkuTransferActivity = (SkuToSkuTransferActivity) context;
                        final String origBinQtyStr = soapObject.getPropertyAsString("OriginalBinNewQty");
                        final String destBinQtyStr = soapObject.getPropertyAsString("DestinationBinNewQty");
                        // Integer.MIN_VALUE is passed to parseInt as the second argument, and the
                        // outcome check treats that value as "no quantity"; outcome is true only
                        // when both quantities differ from it.
                        final int origBinQty = IntegerUtils.parseInt(origBinQtyStr, Integer.MIN_VALUE);
                        final int destBinQty = IntegerUtils.parseInt(destBinQtyStr, Integer.MIN_VALUE);
                        final boolean outcome = origBinQty > Integer.MIN_VALUE && destBinQty > Integer.MIN_VALUE;

                        // Starts as an empty array so an empty SerialsList means no serials;
                        // splitting "" would give one empty entry.
                        String[] serials = new String[0];
                        if (!getStringParam("SerialsList").isEmpty()) {
                            // Serials arrive as one comma-separated string, so "A1,A2" becomes two
                            // serials.
                            serials = ((String) getParam("SerialsList")).split(",");
                        }

                        if (skuToSkuTransferActivity != null && outcome) {
                            ConsoleLogger.infoConsole(getClass(), "skuToSkuTransferActivity != null");
                            if (AppSettings.isAutoPrintProductLabelsOnSkuTransfer()) {
                                ConsoleLogger.infoConsole(getClass(), "autoPrintProductLabelsOnSkuTransfer = true");
                                final int labelTypeInt = AppSettings.autoPrintProductLabelsOnSkuTransferValue();
                                // Serial labels print only when there are serials and the extras
                                // flag the destination as serialized; otherwise one product label
                                // is printed for QtyToMove.
                                if (serials.length > 0 && getBooleanExtra("SerializedToProduct")) {
                                    final Product destProduct = skuToSkuTransferActivity.getToProduct();

                                    if (AppSettings.isPrintQrLabels()) {
                                        String labelTypeForQR = "";
                                        // The setting picks which identifier of the destination
                                        // product goes into the QR code: 0 gives the SKU, 1 the
                                        // UPC, 2 the ASIN, and 3 or 4 the FNSKU; any other value
                                        // leaves it empty.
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
                                        // Adds one identifier entry per serial so the two lists
                                        // passed to the printer line up by index; with three
                                        // serials, the identifier appears three times.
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
                                    // The quantity argument uses Integer.MIN_VALUE as the default
                                    // passed to getIntParam.
                                    PrinterManager.getInstance().printProductLabel(
                                            skuToSkuTransferActivity.getToProduct(),
                                            labelTypeInt,
                                            true, getIntParam("QtyToMove", Integer.MIN_VALUE));
                                }
                            } else {
                                ConsoleLogger.infoConsole(getClass(), "autoPrintProductLabelsOnSkuTransfer = false");
                            }
                            // The reset and the follow-up below run only when QtyToMove is not the
                            // Integer.MIN_VALUE default, whether or not anything was printed.
                            final int qtyToMove = getIntParam("QtyToMove", Integer.MIN_VALUE);
                            if (qtyToMove != Integer.MIN_VALUE) {
                                skuToSkuTransferActivity.resetActivity(qtyToMove);

                                // Empty defaults combined with the isEmpty checks below stop a
                                // missing key from matching any row.
                                String sBinNameFrom = getStringParam("BinNameOriginal", "");
                                String sProductIdFrom = getStringParam("ProductIDOriginal", "");
                                String sBinNameTo = getStringParam("BinNameDestination", "");
                                String sProductIdTo = getStringParam("ProductIdDestination", "");
                                // The screen beneath the transfer screen decides what follows; a
                                // type not listed here gets no further action.
                                Activity previousActivity = ActivityLauncher.getInstance().getPreviousActivity();

                                if (previousActivity instanceof ManageBinActivity) {
                                    ManageBinActivity manageBinActivity = (ManageBinActivity) previousActivity;
                                    Boolean decrementQtyFrom = false;
                                    // Finds the first row whose SKU and bin name both match the
                                    // source, ignoring case, and lowers its available quantity;
                                    // for example, 12 available minus a move of 5 leaves 7.
                                    // Notifying the adapter makes the list redraw.
                                    for (Product product : manageBinActivity.getProducts()) {
                                        decrementQtyFrom = product.getSku().equalsIgnoreCase(sProductIdFrom) &&
                                                !sProductIdFrom.isEmpty() && product.getBinName().equalsIgnoreCase(sBinNameFrom) &&
                                                !sBinNameFrom.isEmpty();
                                        if (decrementQtyFrom) {
                                            int manageBinSelectedProductQuantity = product.getQtyAvailable();
                                            manageBinSelectedProductQuantity -= qtyToMove;
                                            product.setQtyAvailable(manageBinSelectedProductQuantity);
                                            ManageBinActivityInstance.getInstance().getAdapter().notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                    // The second pass adds the moved quantity to the first row
                                    // that matches the destination SKU and bin, for example
                                    // raising 3 to 8; if the destination is not in the list,
                                    // nothing is added.
                                    for (Product product : manageBinActivity.getProducts()) {
                                        Boolean incrementQtyTo = product.getSku().equalsIgnoreCase(sProductIdTo) &&
                                                !sProductIdTo.isEmpty() && product.getBinName().equalsIgnoreCase(sBinNameTo) &&
                                                !sBinNameTo.isEmpty();
                                        if (incrementQtyTo) {
                                            int manageBinSelectedProductQuantity = product.getQtyAvailable();
                                            manageBinSelectedProductQuantity += qtyToMove;
                                            product.setQtyAvailable(manageBinSelectedProductQuantity);
                                            ManageBinActivityInstance.getInstance().getAdapter().notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                } else if (previousActivity instanceof ProductWarehouseBinsActivity) {
                                    // Applies the same source decrement and destination increment
                                    // as the bin management branch, using this screen's product
                                    // list and adapter.
                                    ProductWarehouseBinsActivity productWarehouseBinsActivity = (ProductWarehouseBinsActivity) previousActivity;
                                    Boolean decrementQtyFrom = false;
                                    for (Product product : productWarehouseBinsActivity.getProducts()) {
                                        decrementQtyFrom = product.getSku().equalsIgnoreCase(sProductIdFrom) &&
                                                !sProductIdFrom.isEmpty() && product.getBinName().equalsIgnoreCase(sBinNameFrom) &&
                                                !sBinNameFrom.isEmpty();
                                        if (decrementQtyFrom) {
                                            int productWarehouseBinsSelectedProductQuantity = product.getQtyAvailable();
                                            productWarehouseBinsSelectedProductQuantity -= qtyToMove;
                                            product.setQtyAvailable(productWarehouseBinsSelectedProductQuantity);
                                            ProductWarehouseBinsActivityInstance.getInstance().getAdapter().notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                    for (Product product : productWarehouseBinsActivity.getProducts()) {
                                        Boolean incrementQtyTo = product.getSku().equalsIgnoreCase(sProductIdTo) &&
                                                !sProductIdTo.isEmpty() && product.getBinName().equalsIgnoreCase(sBinNameTo) &&
                                                !sBinNameTo.isEmpty();
                                        if (incrementQtyTo) {
                                            int productWarehouseBinsSelectedProductQuantity = product.getQtyAvailable();
                                            productWarehouseBinsSelectedProductQuantity += qtyToMove;
                                            product.setQtyAvailable(productWarehouseBinsSelectedProductQuantity);
                                            ProductWarehouseBinsActivityInstance.getInstance().getAdapter().notifyDataSetChanged();
                                            break;
                                        }
                                    }

                                } else if (previousActivity instanceof RMAReceiveActivity) {
                                    // For RMA receive and kit pick list screens, closing the
                                    // transfer screen is the only follow-up.
                                    skuToSkuTransferActivity.onBackPressed();
                                } else if(previousActivity instanceof KitAssemblyWorkOrderPickListActivity) {
                                    skuToSkuTransferActivity.onBackPressed();
                                } else if (previousActivity instanceof SerialInfoActivity) {
                                    // Closes the transfer screen. If serials were moved, it then
                                    // marks the serial screen for refresh and reloads info for the
                                    // first serial.
                                    skuToSkuTransferActivity.onBackPressed();
                                    SerialInfoActivity serialInfoActivity = (SerialInfoActivity) previousActivity;
                                    boolean KitAssemblyWorkOrderProductSerialPicked = false;
                                    KitAssemblyWorkOrderProductSerialPicked = serials != null & serials.length > 0;
                                    if (KitAssemblyWorkOrderProductSerialPicked) {
                                        serialInfoActivity.setRefreshManageSerialActivity(true);
                                        WebServiceCaller.purchaseItemReceiveSerial_GetInfo(serialInfoActivity, serials[0], APITask.CallType.Refresh);
                                    }
                                } else if (previousActivity instanceof FBAInboundShipmentsPickActivity) {
                                    FBAInboundShipmentsPickActivity fbaInboundShipmentsPickActivity = (FBAInboundShipmentsPickActivity) previousActivity;
                                    FBAInboundShipmentProduct fbaInboundShipmentProduct = (FBAInboundShipmentProduct) fbaInboundShipmentsPickActivity.getCurrentFocusedProduct();
                                    PickProductDialog pickProductDialog = (PickProductDialog) ProductProgressQtyDialogInstance.getInstance().getDialog();
                                    // Only moves without serials prefill the quantity field; for
                                    // example, QtyToMove 10 with 4 left to pick enters 4.
                                    if (serials.length == 0) {
                                        // Fill in the moved qty, capped at what is still left to pick for this product.
                                        int amountToSet = Math.min(getIntParam("QtyToMove"), fbaInboundShipmentProduct.getQtyRemainingToPick());
                                        ProductProgressQtyDialogInstance.getInstance().setQtyInField(amountToSet);
                                    }
                                    // The destination bin becomes the bin shown in the pick
                                    // dialog's bin field.
                                    ProductProgressQtyDialogInstance.getInstance().setBinNameInField(sBinNameTo);
                                    // For an expirable product whose request includes a lot,
                                    // builds a lot/expiry record for the destination bin from the
                                    // request's lot number, expiry date and moved quantity. It
                                    // adds the record to the product's lots and stores it as
                                    // SelectedLot in the dialog's extras.
                                    if (fbaInboundShipmentProduct.isExpirable() && this.params.containsKey("LotNumber")) {
                                        ProductWarehouseBinLotExpiry productWarehouseBinLotExpiry = new ProductWarehouseBinLotExpiry(
                                                fbaInboundShipmentProduct.getSku(),
                                                fbaInboundShipmentProduct.getUPC(),
                                                0,
                                                sBinNameTo,
                                                CurrentUser.getInstance().getWarehouseID(),
                                                new DateTime(getStringParam("ExpiryDate")),
                                                getStringParam("LotNumber"),
                                                getIntParam("QtyToMove")
                                        );
                                        fbaInboundShipmentProduct.getLotExpirys().add(productWarehouseBinLotExpiry);
                                        ProductProgressQtyDialogInstance.getInstance().getExtras().put("SelectedLot", productWarehouseBinLotExpiry);
                                    }
                                    // Closes the transfer screen before reopening pick dialog 6 on
                                    // the FBA screen with the extras prepared above.
                                    skuToSkuTransferActivity.onBackPressed();
                                    DialogManager.getInstance().show(
                                            fbaInboundShipmentsPickActivity,
                                            6,
                                            ProductProgressQtyDialogInstance.getInstance().getExtras());

                                }
                            }
                        }
                    }
                } else {
                    // A reply with Success false shows the not-transferred message and logs it
                    // with a note that the reply said false.
                    ToastMaker.error(getContext(), errorMessage);
                    Trace.logErrorWithMethodName(getContext(), errorMessage + "(The response came back as Success =  FALSE)", new Object() {
                    });
                }
            } catch (final Exception e) {
                // Any exception from reading the reply or from the screen updates lands here, and
                // the toast shows the exception's own text, not the generic message.
                Trace.printStackTrace(getClass(), e);
                ToastMaker.error(getContext(), String.valueOf(e));
            }
        }
    }

}
