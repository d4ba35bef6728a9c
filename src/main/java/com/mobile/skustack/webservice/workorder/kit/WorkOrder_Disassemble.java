/*
 * Handles the reply of the WorkOrder_Disassemble call: it updates the kit pick list on success,
 * and on failure falls back to a nested lot-check result that may ask the user to choose component
 * lots. parseResponse returns at once unless the context is a
 * KitAssemblyWorkOrderPickListActivity, then wraps the SOAP reply in
 * WorkOrder_Disassemble_Response. A positive DisAssembleID clears the quantity dialog singleton,
 * updates the focused product and its lot, redraws the list and reports whether the work order was
 * updated. Otherwise, when a lot number was sent, the lots response either opens a lot-selection
 * dialog, reports a disassembly done through it, or reports failure.
 */
package com.mobile.skustack.webservice.workorder.kit;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.IProgressQtyListActivity;
import com.mobile.skustack.activities.KitAssemblyWorkOrderPickListActivity;
import com.mobile.skustack.activities.singletons.FindKitAssemblyWorkOrdersActivityInstance;
import com.mobile.skustack.activities.singletons.KitAssemblyWorkOrderPickListActivityInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.kit.KitDisAssembly_CheckKitParentLotNumber_AndDisassemble_Response;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.workorder.KitAssemblyWorkOrder;
import com.mobile.skustack.models.workorder.KitAssemblyWorkOrderProduct;
import com.mobile.skustack.models.workorder.WorkOrder_Disassemble_Response;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WorkOrder_Disassemble extends WebService {

    public WorkOrder_Disassemble(
            Context context,
            Map<String, Object> properties,
            Map<String, Object> metadata)
    {
        // The method name is fixed here, so callers pass only the request properties and metadata.
        super(context, "WorkOrder_Disassemble", properties, metadata);
    }

    @Override
    protected void onPreExecute() {
        // Locks the shared loading dialog against outside taps and back presses before the base
        // class runs, so it stays up for the whole call.
        initLoadingDialog(getContext().getString(R.string.disassembling_kit));
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
        super.onPreExecute();
    }

    @Override
    protected void parseResponse(Object response) {

        int qtyToDisassemble = getIntParam("QtyToDisAssemble", 0);
        String KitParentProductID = getStringParam("KitParentProductID", "");

        // The bin names and the lot fields read here without defaults are only forwarded into the
        // lot-selection dialog map.
        String OriginalBinName = getStringParam("OriginalBinName");
        String destinationBinName = getStringParam("DestinationBinName");
        String LotNumber  = getStringParam("LotNumber");
        String ExpiryDate   =  getStringParam("ExpiryDate");

        // These copies default to empty and drive the lot matching and the length checks below.
        String expiryDate = getStringParam("ExpiryDate", "");
        String lotNumber = getStringParam("LotNumber", "");

        // Everything below, failure toasts included, needs the pick-list activity; from any other
        // context the reply is dropped silently.
        if (!(getContext() instanceof KitAssemblyWorkOrderPickListActivity)) {
            return;
        }

        KitAssemblyWorkOrderPickListActivity activity = (KitAssemblyWorkOrderPickListActivity) getContext();

        // A reply that is not a SoapObject, such as null, produces no message or change.
        if (response instanceof SoapObject) {

            SoapObject soapObjectResponse = (SoapObject) response;
            WorkOrder_Disassemble_Response response2 = new WorkOrder_Disassemble_Response(soapObjectResponse);

            // Success is judged only by a positive DisAssembleID; the work-order flag only picks
            // which message is shown at the end.
            if (response2.getDisAssembleID() > 0) {

                // The quantity dialog singleton is cleared only on success, so after a failure it
                // keeps its state.
                ProductProgressQtyDialogInstance.clear();

                //SUCCESS
                //continue execution

                ConsoleLogger.infoConsole(getClass(), "response.isSuccess()");

                // Every update and both result toasts sit inside this check, so if the focused
                // product is not a KitAssemblyWorkOrderProduct, or is null, a success leaves only
                // the console line.
                if (activity.getCurrentFocusedProduct() instanceof KitAssemblyWorkOrderProduct) {

                    KitAssemblyWorkOrderProduct tempProduct = (KitAssemblyWorkOrderProduct) activity.getCurrentFocusedProduct();

                    //reset reference to product within product array so
                    //just in case RecyclerView does not realize changes were made
                    for (Product product : activity.getProducts()) {

                        if (!(product instanceof KitAssemblyWorkOrderProduct)) {
                            continue;
                        }

                        KitAssemblyWorkOrderProduct kitAssemblyWorkOrderProduct = (KitAssemblyWorkOrderProduct) product;

                        // Matching is by id; afterwards focus points at the list element the
                        // adapter draws, or stays on the old object if no id matched.
                        if (kitAssemblyWorkOrderProduct.getId() == tempProduct.getId()) {
                            //found product in products array
                            //reset reference in activity to point to correct array
                            activity.setCurrentFocusedProduct(kitAssemblyWorkOrderProduct);
                            break;
                        }
                    }

                    //now can perform updates on currently displayed product
                    KitAssemblyWorkOrderProduct refreshedProduct = (KitAssemblyWorkOrderProduct) activity.getCurrentFocusedProduct();
                    // If this pushes assembled above required, required is raised to match. The
                    // progress bar max then grows by the overshoot.
                    refreshedProduct.setTotalQtyAssembled(refreshedProduct.getTotalQtyAssembled() + qtyToDisassemble);
                    // Example: required 10, assembled 8, quantity 5 gives assembled 13; the bar
                    // max grows by 3 (say 20 to 23) and required becomes 13.
                    if (refreshedProduct.getTotalQtyAssembled() > refreshedProduct.getQtyRequired()) {

                        activity.getProgressBar().setMax(activity.getProgressBar().getMax() + (refreshedProduct.getTotalQtyAssembled() - refreshedProduct.getQtyRequired()));
                        refreshedProduct.setQtyRequired(refreshedProduct.getTotalQtyAssembled());
                    }

                    activity.incrementTotalProgress(qtyToDisassemble);

                    //update lots
                    if (!expiryDate.equals("") && !lotNumber.equals("")) {

                        //adjust qty available
                        List<ProductWarehouseBinLotExpiry> lotExpiryList = refreshedProduct.getLotExpirys();
                        // The lot list belongs to refreshedProduct, the row found in the products
                        // array.
                        for (ProductWarehouseBinLotExpiry lotExpiry : lotExpiryList) {

                            // The expiry is compared in its toStringForVB_NET form, and both
                            // fields ignore case; only the first match is adjusted.
                            if (lotExpiry.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(expiryDate)
                                    && lotExpiry.getLotNumber().equalsIgnoreCase(lotNumber)) {
                                //found correct lot expiry
                                //decrement qty available by qty picked
                                lotExpiry.adjustQtyAvailable(qtyToDisassemble * -1);

                                //if qty available == 0, remove from lot expiry list
                                if (lotExpiry.getQtyAvailable() == 0) {
                                    // Example: available 4 and quantity 4 reaches 0 and the lot is
                                    // dropped; quantity 1 leaves 3. The break after removal ends
                                    // the for-each before its iterator moves on a changed list.
                                    lotExpiryList.remove(lotExpiry);
                                }

                                //finished decrementing item
                                break;
                            }

                        }
                        // The lot was removed in place from the list the getter returned, and the
                        // same list is stored back.
                        refreshedProduct.setLotExpirys(lotExpiryList);
                    }

                    // The search screen receives the bar max, cast to int, as the work order's
                    // required total.
                    updateFindKitAssemblyWorkOrdersActivity(qtyToDisassemble, (int) activity.getProgressBar().getMax());

                    // All rows are redrawn, then the updated product is highlighted.
                    activity.getAdapter().notifyDataSetChanged();
                    activity.highlightRow(refreshedProduct);


                    // The screen has already been updated by this point, whatever the work-order
                    // flag says. The partial case shows an error toast but is logged through the
                    // success logger.
                    if (response2.isSuccessUpdateWorkOrder()) {
                        ToastMaker.success(activity, "Work Order product disAssembled successfully!");
                        Trace.logResponseSuccess(activity, "Work Order product disassembled successfully! ProductID = " + tempProduct.getSku() + ", QtyPicked = " + qtyToDisassemble);
                    } else {
                        ToastMaker.error(activity, "Work Order product disAssembled successfully, but failed to update work order.");
                        Trace.logResponseSuccess(activity, "Work Order product disassembled successfully but failed to update work order! ProductID = " + tempProduct.getSku() + ", QtyPicked = " + qtyToDisassemble);
                    }


                }
            } else {
                // Failure path: the nested lots response is consulted only when a lot number was
                // sent; otherwise a fixed failure toast is shown.
                if (lotNumber.length() > 0) {

                    try {

                        // Any exception in this block, such as a missing lots response, is traced
                        // and shown to the user as the exception's text.
                        final KitDisAssembly_CheckKitParentLotNumber_AndDisassemble_Response lotsResponse = response2.getLotsResponse();

                        final boolean LotNumberChecked = lotsResponse.getRequiresComponentLotNumberSelection();
                        final long DisAssemblyID = lotsResponse.getDisAssemblyID();

                        // The need to pick component lots is checked before DisAssemblyID, so it
                        // wins even when an id is present.
                        if (LotNumberChecked) {

                            ConsoleLogger.infoConsole(getClass(), "requiresComponentLotNumberSelection");

                            // Carries everything the lot-selection dialog needs to retry the
                            // disassembly: expirable components, available lots, quantity, kit
                            // parent id, both bins and the parent lot and expiry.
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("expirableComponents", lotsResponse.getExpirableComponents());
                            map.put("qtyToDisassemble", qtyToDisassemble);
                            map.put("kitParentProductID", KitParentProductID);
                            map.put("lots", lotsResponse.getLots());
                            map.put("originalBinName", OriginalBinName);
                            map.put("destinationBinName", destinationBinName);
                            map.put("parentLotNumber", LotNumber);
                            map.put("parentExpiryDate", ExpiryDate);

                            // The manager's current dialog is dismissed first, so the
                            // lot-selection dialog replaces it instead of stacking on it.
                            DialogManager.getInstance().getDialog().dismiss();
                            DialogManager.getInstance().show(getContext(), 106, map);

                        } else if (DisAssemblyID > 0) {

                            ConsoleLogger.infoConsole(getClass(), "successfully disassembled");

                            updateFindKitAssemblyWorkOrdersActivity(qtyToDisassemble, (int) activity.getProgressBar().getMax());

                            StringBuilder outputMessage = new StringBuilder();

                            // Example: quantity 3 and kit id K gives 3, the units text, K and the
                            // success text; with no id or a quantity not above 0 the plain message
                            // is used.
                            if (KitParentProductID.length() > 0 && qtyToDisassemble > 0) {
                                outputMessage.append(qtyToDisassemble)
                                        .append(getContext().getString(R.string.units_of_kit))
                                        .append(KitParentProductID).append(getContext().getString(R.string.successfully_disassembled));
                            } else {
                                outputMessage.append(getContext().getString(R.string.kit_disassembled));
                            }

                            ToastMaker.success(getContext(), outputMessage.toString());
                            // The same builder is extended after the toast, so only the log
                            // carries the id.
                            Trace.logResponseSuccess(getContext(), outputMessage.append("\nKitAssembly.ID = ").append(DisAssemblyID).toString() );

                        } else {
                            // A non-positive id without lot selection is a failure; the id is
                            // appended after the failure text when one was sent.
                            StringBuilder outputMessage = new StringBuilder();
                            if (KitParentProductID.length() > 0) {
                                outputMessage.append(getContext().getString(R.string.disassembly_failed)).append(KitParentProductID);
                            } else {
                                outputMessage.append(getContext().getString(R.string.disassembly_failed2));
                            }
                            ToastMaker.error(getContext(), outputMessage.toString());
                            Trace.logError(getContext(), outputMessage.append("\nKitAssembly.ID = ").append(DisAssemblyID).toString() );
                        }
                    } catch (Exception e) {
                        Trace.printStackTrace(getClass(), e);
                        ToastMaker.error(getContext(),String.valueOf(e));
                    }
                } else {
                    ToastMaker.error(activity, "Failed to DisAssemble Work Order Product.");
                }
            }
        }
    }


    /**
     * Finds the work order by the pick-list singleton's response id. A wrong context type, a
     * missing search screen instance, an id not above 0 or an unmatched item each only log, and
     * exceptions are caught and traced.
     */
    private void updateFindKitAssemblyWorkOrdersActivity(int qtyAssembled, int totalQtyRequired) {

        ConsoleLogger.infoConsole(getClass(), "updateFindKitAssemblyWorkOrdersActivity() called!");

        try {

            if (getContext() instanceof IProgressQtyListActivity) {

                if (!FindKitAssemblyWorkOrdersActivityInstance.isNull()) {

                    ConsoleLogger.infoConsole(getClass(), "!FindKitAssemblyWorkOrdersActivityInstance.getInstance().isNull()");

                    final long id = KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getId();

                    if (id > 0) {
                        // The long id is cast to int for the lookup, so ids above
                        // Integer.MAX_VALUE would wrap.
                        KitAssemblyWorkOrder workOrder = FindKitAssemblyWorkOrdersActivityInstance.getInstance().getItem((int) id);

                        if (workOrder != null) {

                            ConsoleLogger.infoConsole(getClass(), "item != null");

                            // A zero quantity leaves the totals as they were, but the list is
                            // still redrawn.
                            if (qtyAssembled != 0) {
                                workOrder.setTotalQtyAssembled(workOrder.getTotalQtyAssembled() + qtyAssembled);
                                workOrder.setTotalQtyRequired(totalQtyRequired);
                            }

                            FindKitAssemblyWorkOrdersActivityInstance.getInstance().getAdapter().notifyDataSetChanged();
                            ConsoleLogger.infoConsole(getClass(), "updateFindKitAssemblyWorkOrdersActivity() success!");

                        } else {
                            ConsoleLogger.infoConsole(getClass(), "item == null");
                        }
                    } else {
                        ConsoleLogger.infoConsole(getClass(), "id < 0");
                    }
                } else {
                    ConsoleLogger.infoConsole(getClass(), "FindKitAssemblyWorkOrdersActivityInstance.getInstance().isNull()");
                }
            }
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }
}
