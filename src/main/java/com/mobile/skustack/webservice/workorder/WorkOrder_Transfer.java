/*
 * Calls the "WorkOrder_Transfer" web service and, on success, applies the picked quantity to the
 * kit assembly pick list screen that started it. onPreExecute shows a loading dialog that cannot
 * be dismissed. parseResponse wraps the SOAP reply in a WorkOrderTransfer_Result, shows any error
 * message or failure in a toast, and otherwise reads QtyToMove, ExpiryDate and LotNumber back from
 * the request parameters. It updates the focused product's assembled and required counts, the
 * overall progress and the matching lot. It then calls updateFindKitAssemblyWorkOrdersActivity,
 * which pushes the new totals to the find-work-orders screen through that screen's singleton.
 */
package com.mobile.skustack.webservice.workorder;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.IProgressQtyListActivity;
import com.mobile.skustack.activities.KitAssemblyWorkOrderPickListActivity;
import com.mobile.skustack.activities.singletons.FindKitAssemblyWorkOrdersActivityInstance;
import com.mobile.skustack.activities.singletons.KitAssemblyWorkOrderPickListActivityInstance;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.workorder.KitAssemblyWorkOrder;
import com.mobile.skustack.models.workorder.KitAssemblyWorkOrderProduct;
import com.mobile.skustack.models.workorder.WorkOrderTransfer_Result;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Handles transferring/adjusting work order product quantities received
 */
public class WorkOrder_Transfer extends WebService{


    /**
     * Passes "WorkOrder_Transfer" to the base class as the service method name; parameters are the
     * request values that parseResponse later reads back through params and getStringParam.
     */
    public WorkOrder_Transfer(Context context, Map<String, Object> parameters, Map<String, Object> extras) {
        super(context, "WorkOrder_Transfer", parameters, extras);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.picking_product));
        // Both flags keep the loading dialog from being closed by an outside touch or the back key
        // while the request runs.
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }

    private KitAssemblyWorkOrderProduct kawop;
    /**
     * The error message is checked before the success flag, so a non-empty message wins: it is
     * shown in a toast and no local state changes.
     */
    @Override
    protected void parseResponse(Object object) {
        if(object instanceof SoapObject){
            SoapObject soapResponse = (SoapObject)object;
            WorkOrderTransfer_Result response = new WorkOrderTransfer_Result(soapResponse);
            if (!response.getErrorMessage().isEmpty()) {
                ToastMaker.error(getContext(), response.getErrorMessage());
            } else if (response.isSuccess()) {
                ProductProgressQtyDialogInstance.clear();
                ConsoleLogger.infoConsole(getClass(), "response.isSuccess()");
                int qtyPicked = 0;
                // When QtyToMove is absent the quantity stays 0, so the counters below change by
                // nothing; when it is present, the cast expects the map to hold an Integer.
                if (params.containsKey("QtyToMove")){
                    qtyPicked = (int)params.get("QtyToMove");
                }

                // The empty defaults mean the lot deduction below runs only when both ExpiryDate
                // and LotNumber were sent with the request.
                String lotExpiry = getStringParam("ExpiryDate", "");
                String lotNumber = getStringParam("LotNumber", "");
                if (getContext() instanceof KitAssemblyWorkOrderPickListActivity) {
                    KitAssemblyWorkOrderPickListActivity activity = (KitAssemblyWorkOrderPickListActivity)getContext();
                    // Nothing is updated unless the context is the pick list and its focused
                    // product is a kit assembly product.
                    if (activity.getCurrentFocusedProduct() instanceof KitAssemblyWorkOrderProduct) {
                        KitAssemblyWorkOrderProduct copy = (KitAssemblyWorkOrderProduct) activity.getCurrentFocusedProduct();
                        // The focused product may be a different instance from the one held in the
                        // activity's list. This loop finds the list entry with the same id and
                        // makes it the focused one, so the updates below change the object the
                        // adapter shows. If no id matches, the old focused object stays focused.
                        for (Product product : activity.getProducts()) {
                            if (!(product instanceof KitAssemblyWorkOrderProduct)) {
                                continue;
                            }

                            KitAssemblyWorkOrderProduct kawop = (KitAssemblyWorkOrderProduct)product;
                            if (kawop.getId() == copy.getId()){
                                activity.setCurrentFocusedProduct(kawop);
                                break;
                            }

                        }

                        //the matching product from the activity's list is now the focused one
                        KitAssemblyWorkOrderProduct focused = (KitAssemblyWorkOrderProduct)activity.getCurrentFocusedProduct();

                        // The picked quantity is added to the list entry; `copy` still points at
                        // the previously focused object and is used only for highlighting and
                        // logging.
                        focused.setTotalQtyAssembled(focused.getTotalQtyAssembled() + qtyPicked);

                        // An over-pick raises the required qty to the new total and grows the bar
                        // max by the overshoot. Example: required 10, assembled 8, pick 5 gives
                        // assembled 13, required 13 and bar max +3.
                        if (focused.getTotalQtyAssembled() > focused.getQtyRequired()){
                            // The progress bar max must grow before the required qty is raised,
                            // because the overshoot is worked out from the old required value.
                            activity.getProgressBar().setMax(activity.getProgressBar().getMax() + (focused.getTotalQtyAssembled() - focused.getQtyRequired()));
                            focused.setQtyRequired(focused.getTotalQtyAssembled());
                        }

                        // Overall progress grows by the full picked quantity, including any
                        // over-pick part.
                        activity.incrementTotalProgress(qtyPicked);

                        //decrement remaining qty from lot expiry
                        if (!lotExpiry.isEmpty() && !lotNumber.isEmpty()) {
                            List<ProductWarehouseBinLotExpiry> lotExpirys = focused.getLotExpirys();
                            for (ProductWarehouseBinLotExpiry lot_exp : lotExpirys) {
                                if (lot_exp.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(lotExpiry) && lot_exp.getLotNumber().equalsIgnoreCase(lotNumber)) {
                                    // Example: a lot with 5 available and a pick of 3 is left with
                                    // 2; a pick of 5 leaves 0, and the entry is removed.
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

                            focused.setLotExpirys(lotExpirys);
                        }

                        //increment received qty
                        updateFindKitAssemblyWorkOrdersActivity(qtyPicked, (int)activity.getProgressBar().getMax());

                        activity.getAdapter().notifyDataSetChanged();

                        // The pre-loop reference is highlighted; its id matches the entry that is
                        // now focused.
                        activity.highlightRow(copy);

                        ToastMaker.success(activity, "Work Order product picked successfully!");
                        Trace.logResponseSuccess(activity, "Work Order product picked successfully! ProductID = " + copy.getSku() + ", QtyPicked = " + qtyPicked);
                    }
                }
            }
            else{
                ToastMaker.error(getContext(), "Work Order product pick failed!");
            }
            }
    }



    /**
     * Applies a pick to the work order's summary row on the find-work-orders screen. It runs only
     * when the context implements IProgressQtyListActivity and the find screen's singleton is
     * populated. The work order id comes from the pick list singleton's response, and only ids
     * above zero are looked up. A zero qtyPicked leaves the counts unchanged but still refreshes
     * the adapter. Any exception is logged and not rethrown, so the pick updates already made in
     * parseResponse stay in place.
     */
    private void updateFindKitAssemblyWorkOrdersActivity(int qtyPicked, int qtyTotalRequired){
        ConsoleLogger.infoConsole(getClass(), "updateFindKitAssemblyWorkOrdersActivity() called!");
        KitAssemblyWorkOrder item;
        long id;
        try {
            if (getContext() instanceof IProgressQtyListActivity) {

                if (FindKitAssemblyWorkOrdersActivityInstance.getInstance().isNull()) {
                    ConsoleLogger.infoConsole(getClass(), "FindKitAssemblyWorkOrdersActivityInstance.getInstance().isNull()");
                }
                else {
                    ConsoleLogger.infoConsole(getClass(), "!FindKitAssemblyWorkOrdersActivityInstance.getInstance().isNull()");

                    //get the WorkOrderID of the picklist activity
                    id = KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getId();
                    // Ids of zero or less skip the lookup and only log.
                    if (id > 0){
                        //must be more than zero for KitAssemblyWorkOrder IDs. Get the item using the WorkOrderID
                        item = FindKitAssemblyWorkOrdersActivityInstance.getInstance().getItem((int)id);
                        //if the item is not null
                        if (item != null){
                            ConsoleLogger.infoConsole(getClass(), "item != null");
                            // The required total is replaced rather than incremented, so the row
                            // takes the progress bar max computed by the caller.
                            if (qtyPicked != 0) {
                                item.setTotalQtyAssembled(item.getTotalQtyAssembled() + qtyPicked);
                                item.setTotalQtyRequired(qtyTotalRequired);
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
            }
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

}
