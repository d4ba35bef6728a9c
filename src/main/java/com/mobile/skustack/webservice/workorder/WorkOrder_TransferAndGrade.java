/*
 * Calls the "WorkOrder_TransferAndGrade" web service, which picks a kit assembly work order
 * product and sets its disposition, then mirrors the result on screen. parseResponse handles two
 * callers. From KitAssemblyWorkOrderPickListActivity, it updates that screen's focused product,
 * lots, serials and progress. If grading succeeded and the pick list singleton asks for pick,
 * grade and transfer, it then opens SkuToSkuTransferActivity with the received bin, lot and
 * serials. From SkuToSkuTransferActivity, it applies the same updates to the pick list that
 * ActivityLauncher reports as the previous activity, then leaves the transfer screen. In both
 * cases updateFindKitAssemblyWorkOrdersActivity adds the picked quantity to the matching row on
 * the find-work-orders screen.
 */
package com.mobile.skustack.webservice.workorder;

import android.content.Context;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.IProgressQtyListActivity;
import com.mobile.skustack.activities.KitAssemblyWorkOrderPickListActivity;
import com.mobile.skustack.activities.SkuToSkuTransferActivity;
import com.mobile.skustack.activities.singletons.FindKitAssemblyWorkOrdersActivityInstance;
import com.mobile.skustack.activities.singletons.KitAssemblyWorkOrderPickListActivityInstance;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.workorder.KitAssemblyWorkOrder;
import com.mobile.skustack.models.workorder.KitAssemblyWorkOrderProduct;
import com.mobile.skustack.models.workorder.WorkOrder_TransferAndGradeResult;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.mobile.skustack.webservice.WebService;

import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Handles transferring/adjusting work order product quantities received
 */
public class WorkOrder_TransferAndGrade extends WebService{


    /**
     * Passes "WorkOrder_TransferAndGrade" to the base class as the service method name; parameters
     * are later read back by parseResponse as the request values, and extras carry the captured
     * serials and the lot record under "serials" and "pwble".
     */
    public WorkOrder_TransferAndGrade(Context context, Map<String, Object> parameters, Map<String, Object> extras) {
        super(context, "WorkOrder_TransferAndGrade", parameters, extras);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.picking_and_grading_product));
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        // Both flags keep the loading dialog from being closed by an outside touch or the back key
        // while the request runs.
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }


    /**
     * Only isSuccess decides whether local state changes. A success with a failed grade still
     * applies the quantity, disposition, lot and serial updates; in that case only the toast
     * differs and no transfer is started.
     */
    @Override
    protected void parseResponse(Object object) {
        if(object instanceof SoapObject){
            SoapObject soapResponse = (SoapObject) object;
            WorkOrder_TransferAndGradeResult response = new WorkOrder_TransferAndGradeResult(soapResponse);

            if (response.isSuccess()) {
                ProductProgressQtyDialogInstance.clear();
                ConsoleLogger.infoConsole(getClass(), "response.isSuccess()");
                int qtyPicked = 0;
                // When QtyToMove is absent the quantity stays 0; when it is present, the cast
                // expects the map to hold an Integer.
                if (params.containsKey("QtyToMove")){
                    qtyPicked = (int)params.get("QtyToMove");
                }

                // Empty defaults mean the lot deduction runs only when both ExpiryDate and
                // LotNumber were sent; the same values are reused for the transfer's lot record.
                String lotExpiry = getStringParam("ExpiryDate", "");
                String lotNumber = getStringParam("LotNumber", "");
                if (getContext() instanceof KitAssemblyWorkOrderPickListActivity) {
                    KitAssemblyWorkOrderPickListActivity tca_activity = (KitAssemblyWorkOrderPickListActivity)getContext();
                    if (tca_activity.getCurrentFocusedProduct() instanceof KitAssemblyWorkOrderProduct) {
                        // Updates go straight to the focused product object; there is no lookup of
                        // the matching list entry by id before changing it.
                        KitAssemblyWorkOrderProduct copy = (KitAssemblyWorkOrderProduct) tca_activity.getCurrentFocusedProduct();
                        //update the product.dispostion
                        String disposition = getStringParam("Disposition");
                        copy.setDisposition(disposition);
                        copy.setTotalQtyAssembled(copy.getTotalQtyAssembled() + qtyPicked);
                        // Overall progress grows by the same picked quantity that was added to the
                        // product.
                        tca_activity.incrementTotalProgress(qtyPicked);

                        //decrement remaining qty from lot expiry
                        if (!lotExpiry.equals("") && !lotNumber.equals("")) {
                            List<ProductWarehouseBinLotExpiry> lotExpirys = copy.getLotExpirys();
                            for (ProductWarehouseBinLotExpiry lot_exp : lotExpirys) {
                                if (lot_exp.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(lotExpiry) && lot_exp.getLotNumber().equalsIgnoreCase(lotNumber)) {
                                    lot_exp.adjustQtyAvailable(qtyPicked * -1);
                                    if (lot_exp.getQtyAvailable() == 0) {
                                        lotExpirys.remove(lot_exp);
                                    }
                                    // The break straight after remove means the for-each iterator
                                    // is never advanced once the list has changed, which would
                                    // otherwise throw ConcurrentModificationException.
                                    break;
                                }
                            }

                            copy.setLotExpirys(lotExpirys);
                        }

                        //add the capture serials
                        if (extras.containsKey("serials")){
                            String[] serials_ = (String[])getExtra("serials");
                            for (String serial : serials_){
                                copy.getValidSerials().remove(serial);
                                copy.getSerials().add(serial);
                            }
                        }

                        //increment received qty
                        updateFindKitAssemblyWorkOrdersActivity(qtyPicked);

                        tca_activity.highlightRow(copy);
                        tca_activity.getAdapter().notifyDataSetChanged();
                        if (response.isGradeSuccess()) {
                            ToastMaker.success(tca_activity, "Work Order product picked and graded successfully!");
                            Trace.logResponseSuccess(tca_activity, "Work Order product picked and graded successfully! ProductID = " + copy.getSku() + ", QtyPicked = " + qtyPicked);
                            // The transfer screen opens only when grading succeeded and the pick
                            // list singleton's pick-grade-and-transfer flag is set; otherwise the
                            // user stays on the pick list.
                            if (KitAssemblyWorkOrderPickListActivityInstance.getInstance().isShouldPickGradeAndTransfer()) {
                                //transfer product
                                ProductWarehouseBin ReceivedSKU = new ProductWarehouseBin(copy);
                                ReceivedSKU.setQtyAvailable(qtyPicked);
                                ReceivedSKU.setBinName(getStringParam("BinNameDestination", ""));
                                // From here to the end of this block, `params` is this local map
                                // of extras for the next screen and hides the request parameters
                                // field, but getStringParam, getLongParam and getParam still read
                                // the request values.
                                Map<String, Object> params = new HashMapBuilder<String, Object>()
                                        .add("FromProduct", ReceivedSKU)
                                        .build();
                                params.put("ReceivedIntoPWB", ReceivedSKU);
                                params.put("serials", getStringParam("SerialsList"));
                                // The WorkOrderID request value is read as a long and narrowed to
                                // int for the transfer screen.
                                params.put("workOrderID", (int)getLongParam("WorkOrderID"));
                                params.put("pwble", getExtra("pwble"));
                                params.put("movementType", getParam("MovementType"));
                                params.put("pickedFromBin", getStringParam("BinNameOriginal"));
                                // The lot record for the destination bin combines the product's
                                // sku and UPC, the received bin's id and name, the current user's
                                // warehouse, ExpiryDate turned into a DateTime, the lot number and
                                // the picked quantity.
                                ProductWarehouseBinLotExpiry lotExpiry_ = new ProductWarehouseBinLotExpiry(copy.getSku(), copy.getUPC(), ReceivedSKU.getBinID(), ReceivedSKU.getBinName(), CurrentUser.getInstance().getWarehouseID(), new DateTime(lotExpiry), lotNumber, qtyPicked);
                                params.put("ReceivedLotExpiry", lotExpiry_);
                                // Captured serials are passed on as the String[] extra, next to
                                // the "serials" entry, which holds the SerialsList request string.
                                if (getExtra("serials") != null) {
                                    ConsoleLogger.infoConsole(getClass(), "serials were received - need to pass them to skutoskutransfer activity");
                                    params.put("ReceivedSerials", getExtra("serials"));
                                }
                                ActivityLauncher.getInstance().startActivityWithSlideTransition_WithExtras(tca_activity, SkuToSkuTransferActivity.class, params); }
                        }
                        else{
                            ToastMaker.success(tca_activity, "Work Order product picked successfully, but grading failed.");
                            Trace.logResponseSuccess(tca_activity, "Work Order product picked successfully! ProductID = " + copy.getSku() + ", QtyPicked = " + qtyPicked);
                        }
                    }
                }
                else if (getContext() instanceof SkuToSkuTransferActivity){
                    SkuToSkuTransferActivity skutransfer_activity = (SkuToSkuTransferActivity)getContext();
                    //get previous activity
                    KitAssemblyWorkOrderPickListActivity activity = null;
                    if (ActivityLauncher.getInstance().getPreviousActivity() instanceof KitAssemblyWorkOrderPickListActivity){
                        activity = (KitAssemblyWorkOrderPickListActivity)ActivityLauncher.getInstance().getPreviousActivity();
                    }

                    if (activity != null) {
                        if (activity.getCurrentFocusedProduct() instanceof KitAssemblyWorkOrderProduct) {
                            // As in the first branch, the focused product itself is updated, with
                            // no lookup of the list entry by id.
                            KitAssemblyWorkOrderProduct copy = (KitAssemblyWorkOrderProduct) activity.getCurrentFocusedProduct();
                            //update the product.dispostion
                            String disposition = getStringParam("Disposition");
                            copy.setDisposition(disposition);
                            copy.setTotalQtyAssembled(copy.getTotalQtyAssembled() + qtyPicked);
                            activity.incrementTotalProgress(qtyPicked);

                            //decrement remaining qty from lot expiry
                            if (!lotExpiry.equals("") && !lotNumber.equals("")) {
                                List<ProductWarehouseBinLotExpiry> lotExpirys = copy.getLotExpirys();
                                for (ProductWarehouseBinLotExpiry lot_exp : lotExpirys) {
                                    if (lot_exp.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(lotExpiry) && lot_exp.getLotNumber().equalsIgnoreCase(lotNumber)) {
                                        lot_exp.adjustQtyAvailable(qtyPicked * -1);
                                        if (lot_exp.getQtyAvailable() == 0) {
                                            lotExpirys.remove(lot_exp);
                                        }
                                        break;
                                    }
                                }
                                copy.setLotExpirys(lotExpirys);
                            }

                            //add the capture serials
                            if (extras.containsKey("serials")){
                                String[] serials_ = (String[])getExtra("serials");
                                for (String serial : serials_){
                                    copy.getValidSerials().remove(serial);
                                    copy.getSerials().add(serial);
                                }
                            }

                            //increment received qty
                            updateFindKitAssemblyWorkOrdersActivity(qtyPicked);

                            activity.highlightRow(copy);
                            activity.getAdapter().notifyDataSetChanged();
                            if (response.isGradeSuccess()) {
                                ToastMaker.success(activity, "Work Order product unpicked successfully!");
                                Trace.logResponseSuccess(activity, "Work Order product picked and graded successfully! ProductID = " + copy.getSku() + ", QtyPicked = " + qtyPicked);
                                if (KitAssemblyWorkOrderPickListActivityInstance.getInstance().isShouldPickGradeAndTransfer()) {
                                    //transfer product
                                    ProductWarehouseBin ReceivedSKU = new ProductWarehouseBin(copy);
                                    ReceivedSKU.setQtyAvailable(qtyPicked);
                                    ReceivedSKU.setBinName(getStringParam("BinNameDestination", ""));
                                    Map<String, Object> params = new HashMapBuilder<String, Object>()
                                            .add("FromProduct", ReceivedSKU)
                                            .build();
                                    params.put("ReceivedIntoPWB", ReceivedSKU);
                                    params.put("serials", getStringParam("SerialsList"));
                                    params.put("workOrderID", (int)getLongParam("WorkOrderID"));
                                    params.put("pwble", getExtra("pwble"));
                                    params.put("movementType", getParam("MovementType"));
                                    params.put("pickedFromBin", getStringParam("BinNameOriginal"));
                                    ProductWarehouseBinLotExpiry lotExpiry_ = new ProductWarehouseBinLotExpiry(copy.getSku(), copy.getUPC(), ReceivedSKU.getBinID(), ReceivedSKU.getBinName(), CurrentUser.getInstance().getWarehouseID(), new DateTime(lotExpiry), lotNumber, qtyPicked);
                                    params.put("ReceivedLotExpiry", lotExpiry_);
                                    if (getExtra("serials") != null) {
                                        ConsoleLogger.infoConsole(getClass(), "serials were received - need to pass them to skutoskutransfer activity");
                                        params.put("ReceivedSerials", getExtra("serials"));
                                    }
                                }
                            }
                            else{
                                ToastMaker.success(activity, "Work Order product unpicked successfully, but grading failed.");
                                Trace.logResponseSuccess(activity, "Work Order product picked successfully! ProductID = " + copy.getSku() + ", QtyPicked = " + qtyPicked);
                            }
                        }
                    }
                    // Runs whether or not a pick list was found, so the transfer screen always
                    // closes after a successful response.
                    skutransfer_activity.onBackPressed();
                }
            }
            else{
                // Any response without the success flag only shows a toast; no counts, lots or
                // serials change.
                ToastMaker.error(getContext(), "Work Order product pick failed!");
            }
            }
    }



    /**
     * Adds a pick to the work order's summary row on the find-work-orders screen. It runs only
     * when the context implements IProgressQtyListActivity and the find screen's singleton is
     * populated. The id comes from the pick list singleton's response; only ids above zero are
     * looked up, and a missing row is only logged. Any exception is logged and not rethrown, so
     * the updates parseResponse already made stay in place.
     */
    private void updateFindKitAssemblyWorkOrdersActivity(int qtyPicked){
        ConsoleLogger.infoConsole(getClass(), "updateFindKitAssemblyWorkOrdersActivity() called!");
        KitAssemblyWorkOrder item;
        long id;
        try {
            if (getContext() instanceof IProgressQtyListActivity) {

                if (!FindKitAssemblyWorkOrdersActivityInstance.getInstance().isNull()) {
                    ConsoleLogger.infoConsole(getClass(), "!FindKitAssemblyWorkOrdersActivityInstance.getInstance().isNull()");

                    //get the WorkOrderID of the picklist activity
                    id = KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getId();
                    if (id > 0){
                        //must be more than zero for KitAssemblyWorkOrder IDs. Get the item using the WorkOrderID
                        item = FindKitAssemblyWorkOrdersActivityInstance.getInstance().getItem((int)id);
                        //if the item is not null
                        if (item != null){
                            ConsoleLogger.infoConsole(getClass(), "item != null");
                            // A zero quantity leaves the assembled count unchanged, but the
                            // adapter is still refreshed.
                            if (qtyPicked != 0) {
                                item.setTotalQtyAssembled(item.getTotalQtyAssembled() + qtyPicked);
                            }
                            FindKitAssemblyWorkOrdersActivityInstance.getInstance().getAdapter().notifyDataSetChanged();
                            ConsoleLogger.infoConsole(getClass(), "updateFindKitAssemblyWorkOrdersActivity() success!");
                        } else{
                            ConsoleLogger.infoConsole(getClass(), "item == null");
                        }
                    }
                    else {
                        ConsoleLogger.infoConsole(getClass(), "id < 0");
                    }
                }
                else {
                    ConsoleLogger.infoConsole(getClass(), "FindKitAssemblyWorkOrdersActivityInstance.getInstance().isNull()");
                }
            }
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

}
