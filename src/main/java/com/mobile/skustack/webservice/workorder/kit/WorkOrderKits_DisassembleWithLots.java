/*
 * Turns the reply of a lot-aware kit disassembly call into a toast, a log entry and in-place
 * updates of the open pick list. parseResponse reads the request parameters back and judges the
 * SOAP reply by its DisAssemblyID and SuccessUpdateWorkOrder fields. When both succeed and the
 * context is a KitAssemblyWorkOrderPickListActivity, it points the focused product at its entry in
 * the activity's product list, raises its assembled quantity, shrinks the matching lot and redraws
 * the list. updateFindKitAssemblyWorkOrdersActivity then copies the quantity and the progress bar
 * max to the work-order search screen held in a singleton.
 */
package com.mobile.skustack.webservice.workorder.kit;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.IProgressQtyListActivity;
import com.mobile.skustack.activities.KitAssemblyWorkOrderPickListActivity;
import com.mobile.skustack.activities.singletons.FindKitAssemblyWorkOrdersActivityInstance;
import com.mobile.skustack.activities.singletons.KitAssemblyWorkOrderPickListActivityInstance;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.workorder.KitAssemblyWorkOrder;
import com.mobile.skustack.models.workorder.KitAssemblyWorkOrderProduct;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WorkOrderKits_DisassembleWithLots extends WebService {

    /**
     * The caller supplies the method name, so this class calls whichever method it is given.
     */
    public WorkOrderKits_DisassembleWithLots(Context context, String methodName, Map<String, Object> properties, Map<String, Object> metadata) {
        super(context, methodName, properties, metadata);
    }

    @Override
    protected void onPreExecute() {
        // Sets up the loading message and blocks both outside taps and back presses on the shared
        // dialog before the base class runs, so the user cannot dismiss it while the request is in
        // flight.
        initLoadingDialog(getContext().getString(R.string.disassembling_kit));
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
        super.onPreExecute();
    }

    @Override
    protected void parseResponse(Object response) {


        // Defaults matter: a missing quantity counts as 0, and missing ids or lot fields become
        // empty, so they fall into the no-lot and generic-failure branches instead of failing on
        // null.
        int qtyToDisassemble = getIntParam("QtyToDisAssemble", 0);
        String kitParentProductId = getStringParam("KitParentProductID", "");
        String lotNumber = getStringParam("LotNumber", "");
        String expiryDate = getStringParam("ExpiryDate", "");
        StringBuilder outputMessage;

        // A reply that is not a SoapObject, such as null, is dropped with no toast and no screen
        // change.
        if (response instanceof SoapObject) {

            SoapObject soapObjectResponse = (SoapObject) response;
            int disAssemblyID = SoapUtils.getPropertyAsInteger(soapObjectResponse, "DisAssemblyID");
            // Only a positive DisAssemblyID counts as disassembled; 0 or below goes to the failure
            // branch whatever SuccessUpdateWorkOrder says.
            boolean disassembledSuccessfully = disAssemblyID > 0;
            boolean success = SoapUtils.getPropertyAsBoolean(soapObjectResponse, "SuccessUpdateWorkOrder");
            ConsoleLogger.showInPage(getClass(), "response: " + soapObjectResponse);
            ConsoleLogger.infoConsole(getClass(), "response: " + soapObjectResponse);
            System.out.println("response: " + soapObjectResponse);

            outputMessage = new StringBuilder();

            // Only when both flags are true is the pick list changed; a disassembly whose
            // work-order update failed shows a message but leaves the on-screen quantities as they
            // were.
            if (disassembledSuccessfully) {

                if (success) {
                    outputMessage.append(getContext().getString(R.string.kit_disassembled));
                    ToastMaker.success(getContext(), outputMessage.toString());
                    Trace.logResponseSuccess(getContext(), outputMessage.toString() );

                    // Screen updates need the pick-list activity as context; from any other
                    // context the success toast and log are all that happen.
                    if (getContext() instanceof KitAssemblyWorkOrderPickListActivity) {

                        KitAssemblyWorkOrderPickListActivity activity = (KitAssemblyWorkOrderPickListActivity) getContext();

                        if (activity.getCurrentFocusedProduct() instanceof KitAssemblyWorkOrderProduct) {

                            KitAssemblyWorkOrderProduct tempProduct = (KitAssemblyWorkOrderProduct) activity.getCurrentFocusedProduct();

                            //reset reference to product within product array so
                            //just in case RecyclerView does not realize changes were made
                            for (Product product : activity.getProducts()) {

                                if (!(product instanceof KitAssemblyWorkOrderProduct)) {
                                    continue;
                                }

                                KitAssemblyWorkOrderProduct kitAssemblyWorkOrderProduct = (KitAssemblyWorkOrderProduct) product;

                                // Matching is by id, so the focused object may be a different
                                // instance from the one in the list; after the loop focus points
                                // at the list element that the adapter draws, and if no id matches
                                // it stays on the old object.
                                if (kitAssemblyWorkOrderProduct.getId() == tempProduct.getId()) {
                                    //found product in products array
                                    //reset reference in activity to point to correct array
                                    activity.setCurrentFocusedProduct(kitAssemblyWorkOrderProduct);
                                    break;
                                }
                            }

                            //now can perform updates on currently displayed product
                            KitAssemblyWorkOrderProduct refreshedProduct = (KitAssemblyWorkOrderProduct) activity.getCurrentFocusedProduct();
                            // If this pushes assembled above required, required is raised to
                            // match. The progress bar max then grows by the overshoot.
                            refreshedProduct.setTotalQtyAssembled(refreshedProduct.getTotalQtyAssembled() + qtyToDisassemble);
                            // Example: required 10, assembled 8, quantity 5 gives assembled 13;
                            // the bar max grows by 3 (say 20 to 23) and required becomes 13.
                            if (refreshedProduct.getTotalQtyAssembled() > refreshedProduct.getQtyRequired()) {

                                activity.getProgressBar().setMax(activity.getProgressBar().getMax() + (refreshedProduct.getTotalQtyAssembled() - refreshedProduct.getQtyRequired()));
                                refreshedProduct.setQtyRequired(refreshedProduct.getTotalQtyAssembled());
                            }

                            activity.incrementTotalProgress(qtyToDisassemble);

                            //update lots
                            if (!expiryDate.equals("") && !lotNumber.equals("")) {

                                //adjust qty available
                                List<ProductWarehouseBinLotExpiry> lotExpiryList = refreshedProduct.getLotExpirys();
                                // Lots are read from refreshedProduct, the entry in the product
                                // list.
                                for (ProductWarehouseBinLotExpiry lotExpiry : lotExpiryList) {

                                    // The expiry is compared in its toStringForVB_NET form, and
                                    // both fields ignore case; only the first matching lot is
                                    // changed.
                                    if (lotExpiry.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(expiryDate)
                                            && lotExpiry.getLotNumber().equalsIgnoreCase(lotNumber)) {
                                        //found correct lot expiry
                                        //decrement qty available by qty picked
                                        lotExpiry.adjustQtyAvailable(qtyToDisassemble * -1);

                                        //if qty available == 0, remove from lot expiry list
                                        if (lotExpiry.getQtyAvailable() == 0) {
                                            // Example: available 5 and quantity 5 reaches 0 and
                                            // the lot is removed; quantity 3 leaves 2 and it
                                            // stays. The break right after removal ends the
                                            // for-each before its iterator moves on a changed
                                            // list.
                                            lotExpiryList.remove(lotExpiry);
                                        }

                                        //finished decrementing item
                                        break;
                                    }

                                }
                                // The removal was made in place on the list the getter returned,
                                // and the same list is set back here.
                                refreshedProduct.setLotExpirys(lotExpiryList);
                            }

                            // The progress bar max, cast to int, becomes the work order's required
                            // total on the search screen.
                            updateFindKitAssemblyWorkOrdersActivity(qtyToDisassemble, (int) activity.getProgressBar().getMax());

                            // Every row is redrawn before the updated product is highlighted.
                            activity.getAdapter().notifyDataSetChanged();
                            activity.highlightRow(refreshedProduct);
                        }
                    }

                } else {
                    // This partial result still uses the success toast and is logged as a success.
                    outputMessage.append("Work Order product disAssembled successfully, but failed to update work order.");
                    ToastMaker.success(getContext(), outputMessage.toString());
                    Trace.logResponseSuccess(getContext(), outputMessage.toString() );
                }

            } else {
                //else failed to disassemble
                if (kitParentProductId.length() > 0) {
                    // The product id is appended straight after the failure text; with no id, a
                    // message that does not need one is used.
                    outputMessage.append(getContext().getString(R.string.disassembly_failed)).append(kitParentProductId);
                } else {
                    outputMessage.append(getContext().getString(R.string.disassembly_failed2));
                }
                ToastMaker.error(getContext(), outputMessage.toString());
            }
        }
    }


    /**
     * Finds the work order through the pick-list singleton's response id, not through this
     * activity instance. Each missing piece (wrong context type, no search screen instance, id not
     * above 0, no matching item) only logs, and any exception is caught and traced, so a failed
     * update never reaches the caller.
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
