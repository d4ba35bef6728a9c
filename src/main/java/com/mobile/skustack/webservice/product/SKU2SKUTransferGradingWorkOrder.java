/*
 * Calls the WarehouseBin_SKU2SKUTransferGradingWorkOrder SOAP method. After a successful transfer
 * started from SkuToSkuTransferActivity, it may auto-print labels, resets the transfer screen and
 * patches whichever screen opened it. The request params are read back after the reply to drive
 * printing, local quantity changes and follow-up calls: QtyToMove, SerialsList, BinNameOriginal,
 * BinNameDestination, ProductIDOriginal, ProductIdDestination, LotNumber and ExpiryDate. Callers
 * must therefore use exactly these keys. The follow-up depends on the previous activity's type:
 * bin lists adjust counts in place, serial info re-fetches, FBA pick reopens its quantity dialog,
 * and a few other screens just go back. A failed transfer during a kit assembly grading pick
 * offers an unpick, which replays the grading call with a negated quantity.
 */
package com.mobile.skustack.webservice.product;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.FBAInboundShipmentsPickActivity;
import com.mobile.skustack.activities.KitAssemblyWorkOrderPickListActivity;
import com.mobile.skustack.activities.ManageBinActivity;
import com.mobile.skustack.activities.ManageRepairsForWorkOrderActivity;
import com.mobile.skustack.activities.ProductWarehouseBinsActivity;
import com.mobile.skustack.activities.RMAReceiveActivity;
import com.mobile.skustack.activities.SerialInfoActivity;
import com.mobile.skustack.activities.SkuToSkuTransferActivity;
import com.mobile.skustack.activities.singletons.KitAssemblyWorkOrderPickListActivityInstance;
import com.mobile.skustack.activities.singletons.ManageBinActivityInstance;
import com.mobile.skustack.activities.singletons.ProductWarehouseBinsActivityInstance;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.PickProductDialog;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.fba.FBAInboundShipmentProduct;
import com.mobile.skustack.models.warehousebin.WarehouseBinMovement;
import com.mobile.skustack.models.workorder.WorkOrder_TransferAndSetTransferredToSkuResult;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.mobile.skustack.webservice.WebService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Performs a SKU to SKU transfer for a grading work order and updates the calling screens.
 */
public class SKU2SKUTransferGradingWorkOrder extends WebService
{
    public SKU2SKUTransferGradingWorkOrder(Context context, Map<String, Object> params)
    {
        // Chains to the three-argument constructor with an empty extras map, so the extras lookups
        // below work on an empty map when the caller passes no extras.
        this(context, params, new HashMap<String, Object>());
    }

    public SKU2SKUTransferGradingWorkOrder(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, "WarehouseBin_SKU2SKUTransferGradingWorkOrder", params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.transferring_skus));
        // Making the progress dialog non-cancelable stops the user from dismissing it by tapping
        // outside or pressing back while the transfer runs.
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }

    @Override
    protected void parseResponse(Object response)
    {
        /* check to see if response is null or the wrong type */
        if(response instanceof SoapObject)
        {
            SoapObject object = (SoapObject) response;
            // The result holds two outcomes. getTransferResult reports the bin transfer itself,
            // and isSetTransferredToSku reports whether the transferred-to SKU was recorded.
            final WorkOrder_TransferAndSetTransferredToSkuResult result = new WorkOrder_TransferAndSetTransferredToSkuResult(object);

            try
            {
                // Screens are updated only after a successful transfer. On failure, the else
                // branch acts only in the kit assembly grading case and otherwise does nothing.
                if(result.getTransferResult().isSuccess())
                {
                    if(getContext() instanceof SkuToSkuTransferActivity)
                    {
                        final SkuToSkuTransferActivity skuToSkuTransferActivity = (SkuToSkuTransferActivity) getContext();

                        int originalBinQty = result.getTransferResult().getOriginalBinNewQty();
                        int destinationBinQty = result.getTransferResult().getDestinationBinNewQty();

                        boolean setQtys;
                        // Integer.MIN_VALUE serves as the "no value" marker. Printing, the screen
                        // reset and previous-screen updates run only when both new bin quantities
                        // are above it.
                        setQtys = originalBinQty > Integer.MIN_VALUE && destinationBinQty > Integer.MIN_VALUE;

                        String serialsListString = "";
                        String[] serialsList = {};

                        // SerialsList is a comma-separated string, so "S1,S2,S3" splits into three
                        // serials. When the param is empty the array stays empty, and every
                        // serial-only branch below is skipped.
                        if (!getStringParam("SerialsList").isEmpty()) {
                            serialsListString = (String) getParam("SerialsList");
                            serialsList = serialsListString.split(",");
                        }

                        // auto print if enabled in settings
                        if (skuToSkuTransferActivity != null && setQtys)
                        {
                            ConsoleLogger.infoConsole(getClass(), "skuToSkuTransferActivity != null");
                            if (AppSettings.isAutoPrintProductLabelsOnSkuTransfer())
                            {
                                ConsoleLogger.infoConsole(getClass(), "autoPrintProductLabelsOnSkuTransfer = true");

                                String toProductValue = "";
                                // labelTypeInt picks the identifier printed in the QR path: 0 is
                                // SKU, 1 is UPC, 2 is ASIN, and 3 or 4 is FNSKU. Any other value
                                // leaves toProductValue empty.
                                int labelTypeInt = AppSettings.autoPrintProductLabelsOnSkuTransferValue();

                                // if serials were sent, and serializing is enabled
                                if (serialsList.length > 0 && getBooleanExtra("SerializedToProduct"))
                                {
                                    // Labels are printed for the destination product, since that
                                    // is the SKU the stock now belongs to.
                                    Product toProduct = skuToSkuTransferActivity.getToProduct();

                                    // check this setting to determine printing qr to true or false and call the corresponding method
                                    if (AppSettings.isPrintQrLabels())
                                    {
                                        List<String> labels = new ArrayList<>();

                                        switch (labelTypeInt)
                                        {
                                            case 0:
                                                toProductValue = toProduct.getSku();
                                                break;
                                            case 1:
                                                toProductValue = toProduct.getUPC();
                                                break;
                                            case 2:
                                                toProductValue = toProduct.getASIN();
                                                break;
                                            case 3:
                                            case 4:
                                                toProductValue = toProduct.getFNSKU();
                                                break;
                                        }

                                        // add the label value once per serial to the labels list
                                        for (int i = 0; i < serialsList.length; i++)
                                        {
                                            labels.add(toProductValue);
                                        }

                                        ConsoleLogger.infoConsole(getClass(), "printSerialsAndProductInfoQR" + labels.toString() + Arrays.toString(serialsList) );
                                        // call the print qr method for serials
                                        PrinterManager.getInstance().printSerialsAndProductInfoQR(labels, Arrays.asList(serialsList));

                                    }
                                    else
                                    {
                                        // print all the labels to print
                                        // print the product label together with the serials
                                        PrinterManager.getInstance().printProductLabelAndSerials(toProduct, labelTypeInt, Arrays.asList(serialsList));
                                    }
                                }

                                else
                                    // print product labels for the moved qty
                                    PrinterManager.getInstance().printProductLabel(skuToSkuTransferActivity.getToProduct(), labelTypeInt, true, getIntParam("QtyToMove", Integer.MIN_VALUE));

                            }
                            else ConsoleLogger.infoConsole(getClass(), "autoPrintProductLabelsOnSkuTransfer = false");


                            // When QtyToMove is missing, the fallback Integer.MIN_VALUE skips both
                            // the transfer screen reset and every previous-screen update.
                            int quantityToTransfer = getIntParam("QtyToMove", Integer.MIN_VALUE);
                            if (quantityToTransfer != Integer.MIN_VALUE)
                            {
                                // The transfer screen is reset with the moved quantity before any
                                // navigation below, which may close it with onBackPressed.
                                skuToSkuTransferActivity.resetActivity(quantityToTransfer);

                                // Empty-string defaults make every matching loop below reject all
                                // rows, because each match also needs a non-empty ID and bin name.
                                String binOriginal = getStringParam("BinNameOriginal", "");
                                String fromProductId = getStringParam("ProductIDOriginal", "");
                                String destinationBin = getStringParam("BinNameDestination", "");
                                String toProductId = getStringParam("ProductIdDestination", "");

                                // The screen beneath the transfer screen decides which follow-up
                                // runs. Any type not listed here gets no follow-up.
                                Activity previousActivity = ActivityLauncher.getInstance().getPreviousActivity();

                                // Pop up last activity to refresh stock qty or close it.
                                if (previousActivity instanceof ManageBinActivity)
                                {
                                    final ManageBinActivity lastActivity = (ManageBinActivity) previousActivity;

                                    boolean refreshSourceBinProductQty = false;

                                    //find product that has a matching sku and bin name that user sent us on page load, refresh that products qty
                                    for (Product product : lastActivity.getProducts())
                                    {

                                        // Refresh Qty on screen
                                        refreshSourceBinProductQty =
                                                product.getSku().equalsIgnoreCase(fromProductId)    // match sku
                                                        && fromProductId.length() > 0               // product id must not be empty
                                                        && product.getBinName().equalsIgnoreCase(binOriginal)            // match bin name
                                                        && binOriginal.length() > 0;

                                        // Source pass: the loop stops at the first row whose SKU
                                        // and bin match case-insensitively. For example, sku ABC
                                        // in bin A1 with 10 available and QtyToMove 3 becomes 7.
                                        if (refreshSourceBinProductQty)
                                        {
                                            //save original qty
                                            int originalProductQty = product.getQtyAvailable();

                                            //compute new qty
                                            int newQty = originalProductQty - quantityToTransfer;

                                            //set the entered qty
                                            product.setQtyAvailable(newQty);

                                            // Rows are edited in place, so the list is redrawn to
                                            // show the new count without reloading from the
                                            // server.
                                            ManageBinActivityInstance.getInstance().getAdapter().notifyDataSetChanged();
                                            break;
                                        }
                                    }

                                    // Destination pass: it uses the same matching but adds
                                    // QtyToMove, so 5 in bin B2 becomes 8. If source and
                                    // destination are the same row, that row is decremented and
                                    // then incremented, ending unchanged.
                                    boolean refreshDestinationBinProductQty = false;

                                    //find product that has a matching sku and bin name that user sent us on page load, refresh that products qty
                                    for (Product product : lastActivity.getProducts())
                                    {

                                        // Refresh Qty on screen
                                        refreshDestinationBinProductQty =
                                                product.getSku().equalsIgnoreCase(toProductId)    // match sku
                                                        && toProductId.length() > 0               // product id must not be empty
                                                        && product.getBinName().equalsIgnoreCase(destinationBin)            // match bin name
                                                        && destinationBin.length() > 0;

                                        if (refreshDestinationBinProductQty)
                                        {
                                            //save original qty
                                            int originalProductQty = product.getQtyAvailable();

                                            //compute new qty
                                            int newQty = originalProductQty + quantityToTransfer;

                                            //set the entered qty
                                            product.setQtyAvailable(newQty);

                                            ManageBinActivityInstance.getInstance().getAdapter().notifyDataSetChanged();

                                            break;
                                        }
                                    }
                                } else if (previousActivity instanceof ProductWarehouseBinsActivity)
                                {
                                    // Uses the same two-pass source and destination adjustment as
                                    // for ManageBinActivity, redrawn through the adapter held by
                                    // ProductWarehouseBinsActivityInstance.
                                    final ProductWarehouseBinsActivity lastActivity = (ProductWarehouseBinsActivity) previousActivity;

                                    boolean refreshProductQty = false;

                                    //find product that has a matching sku and bin name that user sent us on page load, refresh that products qty
                                    for (Product product : lastActivity.getProducts())
                                    {
                                        //see if sku and bin name match the original product and bin, then set qty available
                                        refreshProductQty =
                                                product.getSku().equalsIgnoreCase(fromProductId)
                                                        && fromProductId.length() > 0
                                                        && product.getBinName().equalsIgnoreCase(binOriginal)
                                                        && binOriginal.length() > 0;

                                        // Matches on the original product and bin only, stopping
                                        // at the first hit. With 10 available and 3 moved, the row
                                        // shows 7.
                                        if (refreshProductQty)
                                        {
                                            //save original qty
                                            int originalProductQty = product.getQtyAvailable();

                                            //compute new qty
                                            int newQty = originalProductQty - quantityToTransfer;

                                            //set the entered qty
                                            product.setQtyAvailable(newQty);

                                            ProductWarehouseBinsActivityInstance.getInstance().getAdapter().notifyDataSetChanged();
                                            break;
                                        }
                                    }

                                    boolean refreshToProductQty = false;

                                    //find product that has a matching sku and bin name that user sent us on page load, refresh that products qty
                                    for (Product product : lastActivity.getProducts())
                                    {
                                        //see if sku and bin name match the destination product and bin, then set qty available
                                        refreshToProductQty =
                                                product.getSku().equalsIgnoreCase(toProductId)
                                                        && toProductId.length() > 0
                                                        && product.getBinName().equalsIgnoreCase(destinationBin)
                                                        && destinationBin.length() > 0;

                                        // Matches on the destination product and bin, stopping at
                                        // the first hit. With 5 available and 3 moved, the row
                                        // shows 8.
                                        if (refreshToProductQty)
                                        {
                                            //save original qty
                                            int originalProductQty = product.getQtyAvailable();

                                            //compute new qty
                                            int newQty = originalProductQty + quantityToTransfer;

                                            //set the entered qty
                                            product.setQtyAvailable(newQty);

                                            ProductWarehouseBinsActivityInstance.getInstance().getAdapter().notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                } else if (previousActivity instanceof RMAReceiveActivity || previousActivity instanceof KitAssemblyWorkOrderPickListActivity || previousActivity instanceof ManageRepairsForWorkOrderActivity)
                                {
                                    // Just go back
                                    skuToSkuTransferActivity.onBackPressed();
                                }
                                // go back and refresh the serial info screen
                                else if (previousActivity instanceof SerialInfoActivity)
                                {
                                    // Closing first returns to the serial info screen. If serials
                                    // were sent, that screen is flagged to refresh its parent and
                                    // re-fetched for the first serial only.
                                    skuToSkuTransferActivity.onBackPressed();

                                    SerialInfoActivity serialInfoActivity = (SerialInfoActivity) previousActivity;

                                    // if serials were sent
                                    if (serialsList != null & serialsList.length > 0)
                                    {
                                        serialInfoActivity.setRefreshManageSerialActivity(true);  // tells previous activity to refresh
                                        // The Refresh call type makes
                                        // PurchaseItemReceiveSerial_GetInfo update its singleton
                                        // and refresh the screen in place instead of launching
                                        // another SerialInfoActivity.
                                        WebServiceCaller.purchaseItemReceiveSerial_GetInfo(serialInfoActivity, serialsList[0], APITask.CallType.Refresh); // updates info on this activity
                                    }
                                } else if (previousActivity instanceof FBAInboundShipmentsPickActivity)
                                {
                                    FBAInboundShipmentsPickActivity pickActivity = (FBAInboundShipmentsPickActivity) previousActivity;
                                    // These casts assume the pick screen's focused product is an
                                    // FBAInboundShipmentProduct and that the shared progress
                                    // dialog is a PickProductDialog. A mismatch throws and is
                                    // caught below.
                                    FBAInboundShipmentProduct product = (FBAInboundShipmentProduct) pickActivity.getCurrentFocusedProduct();
                                    PickProductDialog productDialog = (PickProductDialog) ProductProgressQtyDialogInstance.getInstance().getDialog();

                                    // Without serials, the quantity field is pre-filled with the
                                    // moved quantity capped at what is left to pick. QtyToMove 10
                                    // with 4 remaining fills 4. With serials, the field is left as
                                    // it was.
                                    if(serialsList.length == 0)
                                    {
                                        int newQtyToMove = Math.min(getIntParam("QtyToMove"), product.getQtyRemainingToPick());
                                        ProductProgressQtyDialogInstance.getInstance().setQtyInField(newQtyToMove);
                                    }

                                    // The bin field gets the destination bin, where the
                                    // transferred stock now sits.
                                    ProductProgressQtyDialogInstance.getInstance().setBinNameInField(destinationBin);

                                    // For an expirable product with a LotNumber param, a
                                    // lot-expiry record is built for the destination bin, the
                                    // current warehouse, the expiry date, the lot and the moved
                                    // quantity.
                                    if(product.isExpirable() && params.containsKey("LotNumber"))
                                    {
                                        ProductWarehouseBinLotExpiry pwble = new ProductWarehouseBinLotExpiry(product.getSku(), product.getUPC(), 0, destinationBin, CurrentUser.getInstance().getWarehouseID(), new DateTime(getStringParam("ExpiryDate")), getStringParam("LotNumber"), getIntParam("QtyToMove"));

                                        // The new lot is added to the product's own lot list and
                                        // preselected through the dialog's SelectedLot extra, so
                                        // the reopened dialog offers it.
                                        product.getLotExpirys().add(pwble);
                                        ProductProgressQtyDialogInstance.getInstance().getExtras().put("SelectedLot", pwble);
                                    }

                                    // The transfer screen must close before the dialog is shown on
                                    // the pick activity, which is then in front.
                                    skuToSkuTransferActivity.onBackPressed();

                                    DialogManager.getInstance().show(pickActivity, 6, ProductProgressQtyDialogInstance.getInstance().getExtras());
                                }
                            }
                        }

                        // This is checked only after a successful transfer from the SKU transfer
                        // screen. The transfer still stands, but the user sees an error toast and
                        // the message is logged.
                        if(!result.isSetTransferredToSku())
                        {
                            String message = getContext().getString(R.string.trasnferredToSku_not_set);
                            ToastMaker.error(getContext(), message);
                            Trace.logErrorWithMethodName(getContext(), message + "(The setTransferredToSkuResponse came back as Success =  FALSE)", new Object()
                            {
                            });
                        }
                    }
                }
                else
                {
                    // offer to unpick the item when the transfer failed during a kit assembly pick
                    if(ActivityLauncher.getInstance().getPreviousActivity() instanceof KitAssemblyWorkOrderPickListActivity &&
                            KitAssemblyWorkOrderPickListActivityInstance.getInstance().isShouldPickGradeAndTransfer())
                    {
                        // The dialog content is passed as a map with title, msg, pos and neg keys.
                        // Only the positive button starts the unpick.
                        HashMap dialogMap = new HashMapBuilder<>()
                                .add("title", "")
                                .add("msg", "Error. Your SKUs were NOT transferred successfully! Would you like to unpick the item?")
                                .add("pos", getContext().getString(R.string.Yes))
                                .add("neg", getContext().getString(R.string.No))
                                .build();

                        DialogManager.showMessage(getContext(), dialogMap, new DialogClickListener()
                        {
                            @Override
                            public void listenForPositiveClick(DialogInterface dialog)
                            {
                                ConsoleLogger.infoConsole(getClass(), "about to dismiss dialog");

                                // Each value falls back to 0 or an empty string when its key is
                                // missing. workOrderID and pickedFromBin come from extras, and the
                                // rest from the original request params.
                                int workOrderID = extras.containsKey("workOrderID") ? getIntExtra("workOrderID") : 0;
                                int warehouseID = params.containsKey("WarehouseID") ? (int) params.get("WarehouseID") : 0;
                                String productId = params.containsKey("ProductIDOriginal") ? (String) params.get("ProductIDOriginal") : "";
                                int qty = params.containsKey("QtyToMove") ? (int) params.get("QtyToMove") : 0;
                                String binName = params.containsKey("BinNameOriginal") ? (String) params.get("BinNameOriginal") : "";
                                String pickedFromBin = extras.containsKey("pickedFromBin") ? (String) extras.get("pickedFromBin") : "";
                                String condition = params.containsKey("Condition") ? (String) params.get("Condition") : "";

                                // pwble stays null when the caller sent no lot record in extras.
                                ProductWarehouseBinLotExpiry pwble =  extras.containsKey("pwble") ? (ProductWarehouseBinLotExpiry) extras.get("pwble") : null;

                                //if the product is serialized, parse out list of serials from params and pass it
                                //else send "" for the serialsList param since it is unneeded
                                String serialsList = params.containsKey("SerialsList") ? (String) params.get("SerialsList") : "";

                                //send the qty as negative so the item is unpicked
                                WebServiceCaller.workOrder_TransferAndGrade(SKU2SKUTransferGradingWorkOrder.this.getContext(), workOrderID, productId, warehouseID, (-qty), pickedFromBin, binName, condition, WarehouseBinMovement.WarehouseBinMovementType.GradingWorkOrder, pwble, serialsList);

                                // The dialog is closed once the unpick request has been handed to
                                // WebServiceCaller.
                                dialog.dismiss();
                            }

                            @Override
                            public void listenForNeutralClick(DialogInterface dialog)
                            {
                                // Neutral and negative clicks only close the dialog, and nothing
                                // is unpicked.
                                dialog.dismiss();
                            }

                            @Override
                            public void listenForNegativeClick(DialogInterface dialog)
                            {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }
            catch(Exception e)
            {
                // Any exception in the handling above, including the casts and print calls, is
                // logged and shown as an error toast, and the remaining steps in the try block are
                // skipped.
                Trace.printStackTrace(this.getClass(), e);
                ToastMaker.error(getContext(), String.valueOf(e));
            }
        }
    }

}
