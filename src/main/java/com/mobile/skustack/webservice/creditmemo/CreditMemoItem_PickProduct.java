/*
 * Handles the server's answer to a credit memo pick and brings the purchase-order receiving screen
 * up to date. A true response clears the progress-quantity dialog singleton and reads the picked
 * quantity and the source bin from the request params. When the context is a POReceiveActivity
 * that also lists products, that quantity is added to the focused product's credit memo count and
 * to the activity's received total, and the list scrolls to and highlights that product. The same
 * quantity is then added to the matching summary held by FindPurchaseOrdersInstance. A false
 * response only shows an error toast, and exceptions go to the shared pick error handling.
 */
package com.mobile.skustack.webservice.creditmemo;

import android.content.Context;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.IProgressQtyListActivity;
import com.mobile.skustack.activities.POReceiveActivity;
import com.mobile.skustack.activities.singletons.FindPurchaseOrdersInstance;
import com.mobile.skustack.activities.singletons.POReceiveInstance;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.interfaces.ISwipeMenuListViewActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.po.PurchaseOrderInfoSummary;
import com.mobile.skustack.models.po.PurchaseOrderProduct;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ListViewUtils;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

/**
 * Each constructor passes the server method name and the caller's extras and options maps up to
 * WebService.
 */
public class CreditMemoItem_PickProduct extends WebService {

    /**
     * Delegates with a new empty options map for callers that only supply extras.
     */
    public CreditMemoItem_PickProduct(final Context context, final Map<String, Object> extras) {
        this(context, extras, new HashMap<String, Object>());
    }

    public CreditMemoItem_PickProduct(final Context context, final Map<String, Object> extras, final Map<String, Object> options) {
        super(context, "CreditMemoItem_PickProduct", extras, options);
    }

    @Override protected void onPreExecute() {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.picking_product));
        // With both cancel flags off, the progress dialog cannot be dismissed by an outside touch
        // or the back key while the pick call runs.
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }

    @Override
    protected void parseResponse(final Object response) {
        if (response instanceof SoapPrimitive) {
            final SoapPrimitive object = (SoapPrimitive) response;
            // The whole response is one primitive, and this boolean alone chooses between the
            // update path and the failure toast.
            final boolean success = SoapUtils.convertPrimitiveToBool(object);
            if (success) {
                ProductProgressQtyDialogInstance.clear();
                /**
                 * get the quantity
                 * which was just picked on the server
                 */
                final int qtyPicked = getIntParam("QtyToPick");
                // An absent BinNameOriginal param becomes an empty string, so the "from bin" part
                // of the message is left out later instead of appending null.
                final String fromBin = getStringParam("BinNameOriginal", "");
                /**
                 * update UI state if the context is a POReceiveActivity
                 */
                if (getContext() instanceof POReceiveActivity) {
                    // All UI updates below need this activity; any other context gets no UI update
                    // after a successful pick.
                    final POReceiveActivity context = (POReceiveActivity) getContext();
                    try {
                        /**
                         * check if context is an IProductListActivity
                         */
                        if (context instanceof IProductsListActivity) {
                            // This is the same object as context, cast to the product-list
                            // interface to reach the focused product and the product list.
                            final IProductsListActivity productsListActivity = (IProductsListActivity) getContext();
                            final Product updatedProduct = productsListActivity.getCurrentFocusedProduct();

                            /**
                             * Update the credit memo QtyPicked property of the
                             * currently focused product
                             */
                            if (updatedProduct != null && updatedProduct instanceof PurchaseOrderProduct) {
                                /**
                                 * Update QtyPicked property value
                                 */
                                final PurchaseOrderProduct purchaseOrderProduct = (PurchaseOrderProduct) updatedProduct;
                                // Only a focused PurchaseOrderProduct gets the count; any other
                                // Product type or a null one is left unchanged here.
                                purchaseOrderProduct.incrementCreditMemoQtyPicked(qtyPicked);
                            }

                            /**
                             * Refresh the ListView
                             * to the matching sku
                             */
                            if (getContext() instanceof ISwipeMenuListViewActivity) {
                                final ISwipeMenuListViewActivity listActivity = (ISwipeMenuListViewActivity) getContext();
                                final SwipeMenuListView listView = listActivity.getListView();
                                // The null check in the loop condition skips the search when no
                                // product is focused. SKUs compare without case, and the first
                                // match wins, so focused SKU "abc-1" matching row "ABC-1" at index
                                // 4 calls setSelection with 4.
                                for (int ii = 0; updatedProduct != null && ii < productsListActivity.getProducts().size(); ii++) {
                                    if (productsListActivity.getProducts().get(ii).getSku().equalsIgnoreCase(updatedProduct.getSku())) {
                                        ListViewUtils.setSelection(listView, ii);
                                        break;
                                    }
                                }
                                /**
                                 * Highlight the row
                                 */
                                if (updatedProduct != null) {
                                    // Highlighting is skipped when no product is focused, but the
                                    // adapter refresh and counter update below still run.
                                    productsListActivity.highlightRow(updatedProduct);
                                }
                                /**
                                 * Notify adapter of changes not reflected in UI
                                 */
                                listActivity.getAdapter().notifyDataSetChanged();
                                ConsoleLogger.infoConsole(getClass(), "adapter notified");

                                /**
                                 * Increment the TotalReceivedCount property of
                                 * the {@link POReceiveActivity}
                                 */
                                context.incrementTotalReceivedCount(qtyPicked);

                                // The message is built from string resources around the numbers.
                                // For 3 units of SKU X from bin A1 it reads: successfully_Picked,
                                // 3, units_of, X, from_bin, A1. With no focused product the SKU
                                // part is empty.
                                final StringBuilder logBuilder = new StringBuilder();
                                logBuilder.append(getContext().getString(R.string.successfully_Picked));
                                logBuilder.append(qtyPicked);
                                logBuilder.append(getContext().getString(R.string.units_of));
                                logBuilder.append(updatedProduct != null ? updatedProduct.getSku() : "");
                                if (fromBin.length() > 0) {
                                    logBuilder.append(getContext().getString(R.string.from_bin));
                                    logBuilder.append(fromBin);
                                }
                                // The same text goes to the success toast and to the trace log.
                                ToastMaker.success(getContext(), logBuilder.toString() );
                                Trace.logResponseSuccess(getContext(), logBuilder.toString() );

                                /**
                                 * If the PO is fully received and the
                                 * AppSetting 'AutoClosePickList' is true,
                                 * leave the activity
                                 */
                                final boolean autoClose = AppSettings.isAutoClosePickList();
                                // Leaving the activity needs both a fully received PO and the
                                // AutoClosePickList setting; either alone keeps the user on the
                                // screen.
                                if (context.isPOFullyReceived() && autoClose) {
                                    context.onBackPressed();
                                }
                            }

                            // This runs for any product-list context, even one that is not a
                            // swipe-list activity. In that case the summary count is updated
                            // although the list and the received total were not.
                            updateFindMorePosActivity(qtyPicked);
                        }

                    } catch (Exception e) {
                        // Any exception in the UI updates is logged and shown as a warning toast
                        // instead of escaping parseResponse. Updates already applied before the
                        // failure stay in place.
                        Trace.logErrorWithMethodName(getContext(), "An error occurred client side while parsing data from the response. StackTrace below", new Object() {});
                        Trace.printStackTrace(getClass(), e);
                        toastWarning(getContext().getString(R.string.error_check_log));
                    }
                }

            } else { // end if (success)
                // Only a false result reaches here; a response that is not a SoapPrimitive is
                // ignored without any message.
                ToastMaker.error(getContext(), getContext().getString(R.string.pick_failed));
            }

        } // end if (response instanceof SoapPrimitive)
    }



    /**
     * Adds the received quantity to the PO summary in FindPurchaseOrdersInstance, looked up by the
     * purchase ID held in POReceiveInstance. For example, a summary showing 10 units with
     * qtyReceived 3 becomes 13. Each failed check only logs and changes nothing.
     */
    private void updateFindMorePosActivity(final int qtyReceived) {
        ConsoleLogger.infoConsole(getClass(), "updateFindMorePosActivity() called!");
        try {
            if (getContext() instanceof IProgressQtyListActivity) {
                final IProgressQtyListActivity activity = (IProgressQtyListActivity) getContext();
                // Without a search result held in the singleton there is no summary to update.
                if (!FindPurchaseOrdersInstance.getInstance().isNull()) {
                    ConsoleLogger.infoConsole(getClass(), "!FindPurchaseOrdersInstance.getInstance().isNull()");

                    final int pickListID = POReceiveInstance.getInstance().getPurchaseID();
                    // An ID that is not positive is treated as missing, and the lookup is skipped.
                    if (pickListID > 0) {

                        final PurchaseOrderInfoSummary obj = FindPurchaseOrdersInstance.getInstance().getItem(pickListID);
                        if (obj != null) {

                            ConsoleLogger.infoConsole(getClass(), "item != null");

                            final int totalReceived = obj.getNumberOfUnitsReceived() + qtyReceived;
                            obj.setNumberOfUnitsReceived(totalReceived);

                            // The find-POs list adapter is notified so its row shows the new unit
                            // count.
                            FindPurchaseOrdersInstance.getInstance().getAdapter().notifyDataSetChanged();

                            ConsoleLogger.infoConsole(getClass(), "updateFindMorePosActivity() success!");

                        } else {
                            ConsoleLogger.infoConsole(getClass(), "item == null");
                        }
                    } else {
                        ConsoleLogger.infoConsole(getClass(), "pickListID < 0");
                    }
                } else {
                    ConsoleLogger.infoConsole(getClass(), "FindPurchaseOrdersInstance.getInstance().isNull()");
                }

            }
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }




    @Override
    protected void parseException(final Exception e) {
        // Call exceptions go to the base class's pick-specific handler rather than the generic
        // one.
        parseExceptionForPick(e);
    }

}
