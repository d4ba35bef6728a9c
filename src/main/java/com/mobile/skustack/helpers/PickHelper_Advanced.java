/*
 * Turns a scanned pick or unpick quantity into backend web service calls for four flows: standard
 * pick lists, pick-to-light pick lists, vendor-central shipments and kit assembly prep sessions.
 * Each flow has a public entry method that branches on the sign of the quantity. Zero or more is a
 * pick; a negative value is an unpick, which fetches the product's order or item list through
 * WebServiceCaller with a map of extras. For a pick, the entry method checks how many orders or
 * items remain on the product and sets pending quantities on them or on new items filled through
 * copy(). It then hands a selected list to an overload that looks up the replacement SKU and calls
 * WebServiceCaller. The standard flow can instead open the order confirm dialog, and the
 * activity's replacement product is shared state that every calling overload reads and several
 * error paths clear.
 */
package com.mobile.skustack.helpers;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.CommonActivity;
import com.mobile.skustack.activities.KitAssemblyPrepSessionPickByComponentActivity;
import com.mobile.skustack.activities.PickListActivity;
import com.mobile.skustack.activities.PickListPickToLightActivity;
import com.mobile.skustack.activities.singletons.KitAssemblyPrepSessionPickByComponentActivityInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.PickProductDialog;
import com.mobile.skustack.enums.OrderDataItemListFetchPurpose;
import com.mobile.skustack.enums.PickListType;
import com.mobile.skustack.enums.PickType;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.kit.KitAssemblyPrepBulkItem;
import com.mobile.skustack.models.kit.KitAssemblyPrepItem;
import com.mobile.skustack.models.kit.KitAssemblyPrepItemList;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.picklist.OrderDataItem;
import com.mobile.skustack.models.products.picklist.OrderDataItemList;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.products.picklist.PickListProductOrderDataItem;
import com.mobile.skustack.models.products.picklist.PickListProductOrderDataItemList;
import com.mobile.skustack.models.vendorCentral.ShippingAgendaShipmentItem;
import com.mobile.skustack.models.vendorCentral.VendorCentralShipmentItemInfo;
import com.mobile.skustack.models.vendorCentral.VendorCentralShippingAgendaShipmentItemList;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ResourceUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and keeps no state of its own. All state lives in the activity, the
 * product and the order or item objects passed in, and several methods change those objects in
 * place.
 */
public class PickHelper_Advanced {
    /**
     * Entry point for a standard pick list scan. dialogExtras is built first because both the
     * confirm-dialog path and the unpick fetch read it; the direct bulk paths leave it unused.
     * When the quantity is zero or more and product is not a PickListProduct, nothing is sent and
     * nothing is shown. Any exception is caught and only logged through Trace, so callers get no
     * failure signal.
     */
    public static void productBasedPick(PickListActivity activity, Product product, String binName, int
            qtyToProgress, PickProductDialog previousDialogView, ProductWarehouseBinLotExpiry ln) {
        try {
            Map<String, Object> dialogExtras = new HashMap<String, Object>();
            // PickListID is read before any branch, so a null activity fails here and goes
            // straight to the catch block.
            int PickListID = activity.getPickListID();
            dialogExtras.put("PickListID", PickListID);
            dialogExtras.put("BinNameOriginal", binName);
            dialogExtras.put("QtyToPick", qtyToProgress);
            dialogExtras.put("purpose", OrderDataItemListFetchPurpose.Picking);
            dialogExtras.put("LotExpiry", ln);

            // PicklistType is added only for pick-to-light activities, so for a plain
            // PickListActivity the key is absent from the extras.
            if (activity instanceof PickListPickToLightActivity) {
                dialogExtras.put("PicklistType", PickListType.PickToLight);
            }
            // Zero counts as a pick, not an unpick; only a negative quantity takes the unpick
            // branch below.
            if (qtyToProgress >= 0) {
                dialogExtras.put("type", PickType.Pick);

                if (product instanceof PickListProduct) {
                    PickListProduct p = (PickListProduct) product;

                    OrderDataItemList list = p.getOrderDataList();

                    // The size of the product's order data list chooses between the empty-list
                    // error, the single-order path and the multi-order path.
                    int listsize = list.size();

                    // An empty order list produces a localized toast plus a more detailed English
                    // message for Trace and the console; no backend call is made.
                    if (listsize == 0) {
                        // No orders are left to pick for this product
                        String errorMessage = ResourceUtils.getString(R.string.orders_to_be_picked_not_found);

                        ToastMaker.error(activity, errorMessage);

                        errorMessage = "Sorry we could not find the orders needed to be picked for Product " + p.getSku() +
                                ". The OrderDataItemList array size = 0";

                        Trace.logError(activity, errorMessage);
                        ConsoleLogger.errorConsole(activity.getClass(), errorMessage);
                    }
                    else if (listsize == 1) {
                        // Only one order remains for this product (index 0).
                        OrderDataItem order = p.getOrderDataList().getItemByIndex(0);

                        // The order can't be picked if its shipping status doesn't allow it.
                        if (!order.isValidShippingStatusToPick()) {
                            // Clearing the replacement product means any later call that reads it
                            // sends an empty SKU rather than this replacement.
                            activity.setReplacementProduct(null);

                            String errorMessage = ResourceUtils.getString(R.string.remaining_order) + order.getOrderID
                                    () + ResourceUtils.getString(R.string.cant_pick_bc_shipped);

                            ConsoleLogger.errorConsole(activity.getClass(), errorMessage);
                            Trace.logError(activity, errorMessage);
                            ToastMaker.error(activity, errorMessage);

                        }
                        else {
                            // Store the quantity the picker wants to pick on the order.
                            order.setQtyPickedPending(qtyToProgress);

                            // The fifth argument is an OrderDataItem, so this resolves to the
                            // single-order overload, which compares the quantity with the order's
                            // remaining amount first. Example: with 3 remaining, qtyToProgress 5
                            // gives the qtyPicked error toast and qtyToProgress 2 goes on to the
                            // backend.
                            productBasedPick_Bulk(activity, product, binName, qtyToProgress, order, PickType.Pick,
                                    previousDialogView, ln);

                        }
                    }
                    else if (listsize > 1) {
                        // Several orders remain. The picked quantity must match the sum of the quantities
                        // remaining across all pickable orders, otherwise the confirm dialog is opened.

                        // Collects the orders that can't be picked because of their shipping status
                        StringBuilder inValidOrders = new StringBuilder();

                        // Copies of the pickable orders, each set to pick its whole remaining quantity
                        List<OrderDataItem> langLong = new LinkedList<OrderDataItem>();
                        // Becomes true when an order with a non-pickable shipping status is met,
                        // which forces the confirm dialog even if the totals would match.
                        boolean anyOrderDataItemsInvalid = false;
                        int qtyRemainingToPick = 0;

                        // The loop stops at the first non-pickable order, so only that order is
                        // named in the message and later orders are neither summed nor copied.
                        // Example: two pickable orders with 3 and 2 remaining give
                        // qtyRemainingToPick 5 and two copies with pending 3 and 2.
                        for (OrderDataItem componentItem : p.getOrderDataList().getList()) {
                            if(componentItem.isValidShippingStatusToPick()) {
                                qtyRemainingToPick += componentItem.getQtyRemainingToPick();
                                PickListProductOrderDataItem clipper = new PickListProductOrderDataItem();
                                clipper.copy(componentItem);
                                clipper.setQtyPickedPending(componentItem.getQtyRemainingToPick());
                                langLong.add(clipper);
                            }
                            else {
                                anyOrderDataItemsInvalid = true;
                                inValidOrders.append("\n\nOrder #").append(componentItem.getOrderID()).append(" is already shipped but is not yet fully picked!");
                                break;
                            }
                        }

                        // Only an exact match goes straight to the backend. Example: with orders
                        // remaining 3 and 2, qtyToProgress 5 matches, while 4 or 6 opens the
                        // confirm dialog so the picker can assign quantities per order.
                        if (!anyOrderDataItemsInvalid && qtyRemainingToPick == qtyToProgress) {
                            // Every order passed the status check by this point, so the product's
                            // own items also get their full remaining quantity as pending,
                            // matching the copies sent in the bulk call.
                            for (OrderDataItem cpo : p.getOrderDataList().getList()) {
                                // The whole remaining quantity of every order is being picked
                                cpo.setQtyPickedPending(cpo.getQtyRemainingToPick());
                            }

                            // The list goes straight to the OrderDataItemList overload and skips
                            // the per-order quantity check. The equality test above already makes
                            // the copies' pending quantities add up to qtyToProgress.
                            OrderDataItemList selectedOrdersToPick = new PickListProductOrderDataItemList();
                            selectedOrdersToPick.addAll(langLong);
                            productBasedPick_Bulk(activity, product, binName, qtyToProgress,
                                    selectedOrdersToPick, PickType.Pick, previousDialogView, ln);

                        }
                        else {
                            // The quantity doesn't match or an order is not pickable: let the picker
                            // choose the orders in the confirm dialog.
                            StringBuilder errorMessage = new StringBuilder();
                            errorMessage.append("The QtyPicked does not match the QtyRemainingToPick across " +
                                    "all remaining orders.");
                            // Text about the non-pickable order is added only when the loop found
                            // one, so a plain quantity mismatch logs just the mismatch sentence.
                            if(!inValidOrders.toString().isEmpty()) {
                                inValidOrders.append(" ");
                                errorMessage.append(inValidOrders);
                            }
                            errorMessage.append(" Opening the PickListOrderConfirmDialogView.");

                            Trace.logWarningAndWarningConsoleWithMethodName(activity, errorMessage.toString(),
                                    new Object() {
                                    });

                            // The dialog receives PickListID, BinNameOriginal, QtyToPick, purpose,
                            // LotExpiry and type Pick, plus PicklistType when the activity is
                            // pick-to-light.
                            openConfirmOrdersDialog(activity, dialogExtras);
                        }
                    }
                }
            }
            else {
                // Only the unpick branch puts PreviousDialogView into the extras, next to the
                // Unpick type.
                dialogExtras.put("type", PickType.Unpick);
                dialogExtras.put("PreviousDialogView", previousDialogView);
                // A negative quantity is an unpick: fetch the order data items for it
                WebServiceCaller.pickListProductGetOrderDataItemList(activity, PickListID, product.getSku(),
                        true, dialogExtras);
            }
        }
        catch (Exception e) {

            Class c;

            // A null activity means the earlier getPickListID call threw, so the stack trace is
            // logged under PickHelper.class instead.
            if (activity != null) {c = activity.getClass();} else {c = PickHelper.class;}

            Trace.printStackTrace(c, e);
        }
    }

    /**
     * Single-order step of the standard flow. It wraps one order in a one-element list, rejects a
     * quantity above the order's remaining amount and forwards everything else to the list
     * overload. Java chooses between the two productBasedPick_Bulk overloads by the static type of
     * the fifth argument: OrderDataItem here, OrderDataItemList there. Exceptions are caught and
     * only logged.
     */
    public static void productBasedPick_Bulk(
            final PickListActivity activity,
            final Product product,
            final String binName,
            final int qtyToProgress,
            final OrderDataItem order,
            final PickType pickType,
            final PickProductDialog previousDialogView,
            final ProductWarehouseBinLotExpiry ln) {
        try {
            // Work on a copy of the order
            PickListProductOrderDataItem clipper = new PickListProductOrderDataItem();
            clipper.copy(order);

            // Wrap the copy in a list for the web service call
            OrderDataItemList selectedOrdersToPick = new PickListProductOrderDataItemList();
            selectedOrdersToPick.add(clipper);

            // Picking more than the order still needs is an error
            if (qtyToProgress > clipper.getQtyRemainingToPick()) {
                // The error path clears the replacement product so that a later pick does not send
                // it, and nothing is sent to the backend.
                activity.setReplacementProduct(null);

                // The message joins localized fragments with the order ID and both quantities.
                // Example: order remaining 2, qtyToProgress 3 produces the qtyPicked prefix, the
                // order ID, 3 and then 2.
                StringBuilder errorMessage = new StringBuilder();
                errorMessage.append(ResourceUtils.getString(R.string.qtyPicked_more));
                errorMessage.append(clipper.getOrderID());
                errorMessage.append(ResourceUtils.getString(R.string.qtyToPick));
                errorMessage.append(qtyToProgress);
                errorMessage.append(ResourceUtils.getString(R.string.qtyRemainingToPick));
                errorMessage.append(clipper.getQtyRemainingToPick());

                ToastMaker.error(activity, errorMessage.toString());
                Trace.logError(activity, errorMessage.toString());
            }
            else {
                // Set the quantity that will be progressed on the backend
                clipper.setQtyProgressPending(qtyToProgress);

                // The pending progress is set on clipper, the item inside selectedOrdersToPick.
                // The order passed in keeps whatever pending values the caller gave it.
                productBasedPick_Bulk(activity, product, binName, qtyToProgress, selectedOrdersToPick, pickType,
                        previousDialogView, ln);
            }
        }
        catch (Exception e) {
            Class c;
            if (activity != null) {c = activity.getClass();} else {c = PickHelper.class;}
            Trace.printStackTrace(c, e);
        }
    }

    /**
     * Entry point for pick-to-light scans. It validates empty and single-order lists the same way
     * as productBasedPick and has the same unpick branch. With several orders it never opens the
     * confirm dialog and instead splits the quantity over the pickable orders. PicklistType is set
     * to PickToLight whatever the activity class is.
     */
    public static void pickToLightPick(PickListActivity activity, Product product, String binName, int
            qtyToProgress, PickProductDialog previousDialogView, ProductWarehouseBinLotExpiry ln) {
        try {
            Map<String, Object> dialogExtras = new HashMap<String, Object>();
            int PickListID = activity.getPickListID();
            dialogExtras.put("PickListID", PickListID);
            dialogExtras.put("BinNameOriginal", binName);
            dialogExtras.put("QtyToPick", qtyToProgress);
            dialogExtras.put("purpose", OrderDataItemListFetchPurpose.Picking);
            dialogExtras.put("LotExpiry", ln);
            dialogExtras.put("PicklistType", PickListType.PickToLight);

            // Zero counts as a pick; only a negative quantity is an unpick.
            if (qtyToProgress >= 0) {

                dialogExtras.put("type", PickType.Pick);

                if (product instanceof PickListProduct) {
                    PickListProduct p = (PickListProduct) product;

                    OrderDataItemList list = p.getOrderDataList();

                    int listsize = list.size();

                    // An empty order list gives a localized toast and a detailed log message, with
                    // no backend call.
                    if (listsize == 0) {
                        // No orders are left to pick for this product
                        String errorMessage = ResourceUtils.getString(R.string.orders_to_be_picked_not_found);

                        ToastMaker.error(activity, errorMessage);

                        errorMessage = "Sorry we could not find the orders needed to be picked for Product " + p.getSku
                                () + ". The OrderDataItemList array size = 0";

                        Trace.logError(activity, errorMessage);
                        ConsoleLogger.errorConsole(activity.getClass(), errorMessage);
                    }

                    else if (listsize == 1) {
                        // Only one order remains for this product (index 0).
                        OrderDataItem order = p.getOrderDataList().getItemByIndex(0);

                        // The order can't be picked if its shipping status doesn't allow it.
                        if (!order.isValidShippingStatusToPick()) {
                            // Clearing the replacement product keeps a later call from sending
                            // this replacement SKU.
                            activity.setReplacementProduct(null);

                            String errorMessage = ResourceUtils.getString(R.string.remaining_order) + order.getOrderID
                                    () + ResourceUtils.getString(R.string.cant_pick_bc_shipped);

                            ConsoleLogger.errorConsole(activity.getClass(), errorMessage);
                            Trace.logError(activity, errorMessage);
                            ToastMaker.error(activity, errorMessage);
                        }
                        else {
                            // Store the quantity the picker wants to pick on the order.
                            order.setQtyPickedPending(qtyToProgress);

                            // The single-order overload for pick-to-light does not compare the
                            // quantity with the order's remaining amount before the call.
                            pickToLightPick_Bulk(activity, product, binName, qtyToProgress, order, PickType.Pick,
                                    previousDialogView, ln);
                        }
                    }
                    else if (listsize > 1) {
                        // Spread the picked quantity over the pickable orders in list order.
                        int qtyLast = qtyToProgress;
                        // qtyLast holds what is still unassigned, and qtyCurrent is the share
                        // given to the order being visited.
                        int qtyCurrent = 0;

                        List<OrderDataItem> langLong = new LinkedList<OrderDataItem>();

                        for (OrderDataItem componentItem : p.getOrderDataList().getList()) {
                            // Non-pickable orders are skipped with continue, so later orders can
                            // still take quantity; the standard flow instead stops at the first
                            // such order.
                            if(!componentItem.isValidShippingStatusToPick()) continue;

                            // Once everything is assigned the loop ends and later orders stay out
                            // of the list. With qtyToProgress 0 the first pickable order already
                            // breaks, so an empty list is sent.
                            if(qtyLast == 0) break;

                            qtyCurrent = qtyLast;

                            // Example with qtyToProgress 5 and orders remaining 3 then 4: the
                            // first order gets 3 (3 - 5 < 0) leaving 2, the second gets 2 (4 - 2
                            // >= 0) leaving 0, and a third order would not be reached.
                            if ((componentItem.getQtyRemainingToPick() - qtyLast) >= 0) {
                                // The order can take the whole remaining quantity
                                qtyLast = qtyLast - qtyLast;
                            }
                            else {
                                qtyCurrent = componentItem.getQtyRemainingToPick();
                                // The order takes its remaining quantity and the rest goes to the next orders
                                qtyLast = (qtyLast - componentItem.getQtyRemainingToPick());
                            }

                            // The product's own order item is also given its share, matching the
                            // copy placed in the list that is sent.
                            componentItem.setQtyPickedPending(qtyCurrent);

                            PickListProductOrderDataItem clipper = new PickListProductOrderDataItem();
                            clipper.copy(componentItem);
                            clipper.setQtyPickedPending(qtyCurrent);

                            langLong.add(clipper);

                        }

                        OrderDataItemList selectedOrdersToPick = new PickListProductOrderDataItemList();
                        selectedOrdersToPick.addAll(langLong);
                        // The empty skuReplacement means only the activity's replacement product
                        // can supply a substitute SKU for this call.
                        pickToLightPick_Bulk(activity, product, binName, qtyToProgress,
                                selectedOrdersToPick, PickType.Pick, previousDialogView, ln, "");

                    }
                }
            }
            else {
                // Unpick extras add the Unpick type and the previous dialog before the order data
                // items are fetched.
                dialogExtras.put("type", PickType.Unpick);
                dialogExtras.put("PreviousDialogView", previousDialogView);
                // A negative quantity is an unpick: fetch the order data items for it
                WebServiceCaller.pickListProductGetOrderDataItemList(activity, PickListID, product.getSku(),
                        true, dialogExtras);
            }
        }
        catch (Exception e) {

            Class c;

            // A null activity already failed at getPickListID, so the stack trace is logged under
            // PickHelper.class.
            if (activity != null) {c = activity.getClass();} else {c = PickHelper.class;}

            Trace.printStackTrace(c, e);
        }
    }

    /**
     * Single-order step for pick-to-light. It wraps the order in a one-element list, sets its
     * progress to the whole bin quantity and forwards to the list overload with an empty
     * skuReplacement. It does not compare the quantity with the order's remaining amount.
     * Exceptions are caught and only logged.
     */
    public static void pickToLightPick_Bulk(
            final PickListActivity activity,
            final Product product,
            final String binName,
            final int qtyFromBin,
            final OrderDataItem recalculatedOrder,
            final PickType pickType,
            final PickProductDialog previousDialogView,
            final ProductWarehouseBinLotExpiry ln) {
        try {
            // Work on a copy of the order
            PickListProductOrderDataItem clipper = new PickListProductOrderDataItem();
            clipper.copy(recalculatedOrder);

            // Wrap the copy in a list for the web service call
            OrderDataItemList selectedOrdersToPick = new PickListProductOrderDataItemList();
            selectedOrdersToPick.add(clipper);

            // Progress the whole quantity from the bin on this order
            clipper.setQtyProgressPending(qtyFromBin);

            // The trailing empty string makes this resolve to the nine-parameter overload that
            // takes the list and calls the web service.
            pickToLightPick_Bulk(activity, product, binName, qtyFromBin, selectedOrdersToPick, pickType,
                    previousDialogView, ln, "");
        }
        catch (Exception e) {
            Class c;
            // Logs under the activity's class when one exists and otherwise under
            // PickHelper.class.
            if (activity != null) {
                c = activity.getClass();
            }
            else {
                c = PickHelper.class;
            }
            Trace.printStackTrace(c, e);
        }
    }

    /**
     * Final step of the standard flow. It looks up the replacement SKU and calls the bulk
     * pick-and-transfer web service with the selected orders and the quantity. sku stays empty
     * unless the activity has a replacement product, so the error paths that clear it change what
     * is sent here. Nothing in this method catches exceptions, and every caller in this class
     * calls it inside a try block.
     */
    public static void productBasedPick_Bulk(final PickListActivity activity, final Product product, final String
            binName, final int qtyProgressPending, final OrderDataItemList recalculatedSelectedOrdersToPickArray,
                                       final PickType pickType, final PickProductDialog previousDialogView, final ProductWarehouseBinLotExpiry ln) {

        String sku = "";

        if (activity.getReplacementProduct() != null) {
            sku = activity.getReplacementProduct().getSku();
        }

        WebServiceCaller.pickListPickAndTransferBulk_ByName(activity, activity.getPickListID(), sku, product, binName, qtyProgressPending,
                recalculatedSelectedOrdersToPickArray, pickType, ln);
    }

    /**
     * Final step for pick-to-light. It uses the same replacement SKU lookup as the standard flow
     * and then calls the pick-to-light web service, which receives both that SKU and
     * skuReplacement. Every caller in this class passes an empty skuReplacement.
     */
    public static void pickToLightPick_Bulk(final PickListActivity activity, final Product product, final String binName,
                                      final int qtyProgressPending, final OrderDataItemList recalculatedSelectedOrdersToPickArray,
                                      final PickType pickType, final PickProductDialog previousDialogView, final ProductWarehouseBinLotExpiry
                                              ln, final String skuReplacement) {

        String sku = "";

        if (activity.getReplacementProduct() != null) {
            sku = activity.getReplacementProduct().getSku();
        }

        WebServiceCaller.pickListPickToLight(activity, activity.getPickListID(), sku, product, binName, qtyProgressPending,
                recalculatedSelectedOrdersToPickArray, pickType, ln, skuReplacement);
    }

    /**
     * Entry point for vendor-central shipment picks, with optional serials passed on to the
     * backend call or to the unpick fetch. It works on the product's shipment items rather than
     * orders and has no shipping-status check or confirm dialog. One item is capped at its
     * remaining quantity; several items get the quantity spread over them in list order. A product
     * that is not a VendorCentralShipmentItemInfo is ignored for picks, and exceptions are caught
     * and logged.
     */
    public static void vendorCentralPick(
            PickListActivity activity,
            Product product,
            String binName,
            int qtyToPick,
            ProductWarehouseBinLotExpiry ln,
            String ... serials){

        try {
            Map<String, Object> dialogExtras = new HashMap<String, Object>();
            int PickListID = activity.getPickListID();
            dialogExtras.put("PickListID", PickListID);
            dialogExtras.put("BinNameOriginal", binName);
            dialogExtras.put("purpose", OrderDataItemListFetchPurpose.Picking);
            dialogExtras.put("LotExpiry", ln);
            dialogExtras.put("QtyToPick", qtyToPick);

            // Zero counts as a pick; only a negative quantity takes the unpick branch.
            if (qtyToPick >= 0) {
                dialogExtras.put("type", PickType.Pick);

                if (product instanceof VendorCentralShipmentItemInfo) {
                    VendorCentralShipmentItemInfo p = (VendorCentralShipmentItemInfo) product;

                    int listsize = p.getItemsToPick().size();

                    // An empty shipment item list gives a localized toast and a detailed log
                    // message, with no backend call.
                    if (listsize == 0) {
                        // No shipment items are left to pick for this product
                        String errorMessage = ResourceUtils.getString(R.string.orders_to_be_picked_not_found);
                        ToastMaker.error(activity, errorMessage);
                        errorMessage = "Sorry we could not find the orders needed to be picked for Product " +
                                p.getSku
                                () + ". The OrderDataItemList array size = 0";
                        Trace.logError(activity, errorMessage);
                        ConsoleLogger.errorConsole(activity.getClass(), errorMessage);
                    }
                    else if (listsize == 1) {
                        ConsoleLogger.infoConsole(PickHelper_Advanced.class, "listsize = 1");

                        ShippingAgendaShipmentItem shipmentItem = p.getItemsToPick().get(0);
                        // Progress at most the quantity remaining on the shipment item

                        if (qtyToPick >= shipmentItem.getQtyRemainingToPick()) {
                            // The product's own shipment item is changed here. Example: remaining
                            // 4, picked 1 and qtyToPick 6 give progress 4, and picked becomes 5.
                            shipmentItem.setQtyProgressPending(shipmentItem.getQtyRemainingToPick());
                            shipmentItem.setQtyPicked(shipmentItem.getQtyPicked() + shipmentItem
                                    .getQtyProgressPending());
                        }
                        else {
                            // Example: remaining 4, picked 1 and qtyToPick 3 give progress 3, and
                            // picked becomes 4.
                            shipmentItem.setQtyProgressPending(qtyToPick);
                            shipmentItem.setQtyPicked(shipmentItem.getQtyPicked() + shipmentItem
                                    .getQtyProgressPending());
                        }

                        // This value is read only for the console log line that follows.
                        int qtyPickedPending = shipmentItem.getQtyPickedPending();
                        ConsoleLogger.infoConsole(PickHelper_Advanced.class, "sasi.getQtyProgressPending() = " + qtyPickedPending);

                        VendorCentralShippingAgendaShipmentItemList selectedShipmentItemsToPick = new
                                VendorCentralShippingAgendaShipmentItemList();
                        selectedShipmentItemsToPick.add(shipmentItem);
                        // The one-item list goes to the overload that builds the request data from
                        // the list through getInfoMap().
                        vendorCentralPick(activity, p, binName, qtyToPick, selectedShipmentItemsToPick, PickType.Pick,
                                ln, serials);
                    }
                    else {
                        ConsoleLogger.infoConsole(PickHelper_Advanced.class, "listsize > 1");

                        VendorCentralShippingAgendaShipmentItemList selectedShipmentItemsToPick = new
                                VendorCentralShippingAgendaShipmentItemList();

                        // Example with qtyToPick 5 and items remaining 3, 4 and 2: the first item
                        // is taken in full (pending 3, with 2 left), the second gets the last 2,
                        // and the third finds nothing left, so its own pending is set to 0 and it
                        // is not added.
                        int qtyRemainingToPick = qtyToPick;

                        // Spread the picked quantity over the shipment items in list order
                        for(ShippingAgendaShipmentItem shipmentItem : p.getItemsToPick()) {
                            ShippingAgendaShipmentItem shipmentItemToPick = new ShippingAgendaShipmentItem();
                            // Items join the selected list only while some quantity is left to
                            // spread.
                            if(qtyRemainingToPick > 0){
                                ConsoleLogger.infoConsole(PickHelper_Advanced.class, "qtyRemainingToPick  >  0");
                                if(qtyRemainingToPick >= shipmentItem.getQtyRemainingToPick()){
                                    int itemQtyRemaining = shipmentItem.getQtyRemainingToPick();
                                    ConsoleLogger.infoConsole(PickHelper_Advanced.class, "qtyRemainingToPick >= " +
                                            "shipmentItem.getQtyRemainingToPick(). qtyRemainingToPick = " +
                                            qtyRemainingToPick + ", shipmentItem.getQtyRemainingToPick() = " + itemQtyRemaining);
                                    // Full branch: the new item is filled from the shipment item
                                    // through copy(), takes the item's whole remaining quantity as
                                    // pending, and its picked count grows by that amount. The
                                    // product's own item is not changed in this branch.
                                    shipmentItemToPick.copy(shipmentItem);
                                    shipmentItemToPick.setQtyPickedPending(shipmentItem.getQtyRemainingToPick());

                                    int pendingId = shipmentItemToPick.getId();
                                    int qtyPickedPending = shipmentItemToPick.getQtyPickedPending();
                                    ConsoleLogger.infoConsole(PickHelper_Advanced.class, "shipmentItemToPick = " +
                                            pendingId + ", shipmentItemToPick.getQtyPickedPending() = " + qtyPickedPending);

                                    shipmentItemToPick.setQtyPicked(shipmentItemToPick.getQtyPicked() +
                                            shipmentItemToPick.getQtyPickedPending());

                                    int pickedId = shipmentItemToPick.getId();
                                    int qtyPicked = shipmentItemToPick.getQtyPicked();
                                    ConsoleLogger.infoConsole(PickHelper_Advanced.class, "shipmentItemToPick = " +
                                            pickedId + ", shipmentItemToPick.getQtyPicked() = " + qtyPicked);

                                    selectedShipmentItemsToPick.add(shipmentItemToPick);

                                    // The subtraction cannot take the counter below zero, because
                                    // this branch runs only when the counter is at least the
                                    // amount subtracted.
                                    qtyRemainingToPick -= shipmentItem.getQtyRemainingToPick();

                                    ConsoleLogger.infoConsole(PickHelper_Advanced.class, "qtyRemainingToPick = " +
                                            qtyRemainingToPick);
                                }
                                else{
                                    int itemQtyRemaining = shipmentItem.getQtyRemainingToPick();
                                    ConsoleLogger.infoConsole(PickHelper_Advanced.class, "qtyRemainingToPick < " +
                                            "shipmentItem.getQtyRemainingToPick(). qtyRemainingToPick = " +
                                            qtyRemainingToPick + ", shipmentItem.getQtyRemainingToPick() = " + itemQtyRemaining);

                                    // Partial branch: the new item takes everything that is left,
                                    // after which the counter is set to 0, so every later item
                                    // falls into the else branch.
                                    shipmentItemToPick.copy(shipmentItem);
                                    shipmentItemToPick.setQtyPickedPending(qtyRemainingToPick);

                                    int pendingId = shipmentItemToPick.getId();
                                    int qtyPickedPending = shipmentItemToPick.getQtyPickedPending();
                                    ConsoleLogger.infoConsole(PickHelper_Advanced.class, "shipmentItemToPick = " +
                                            pendingId + ", shipmentItemToPick.getQtyPickedPending() = " + qtyPickedPending);

                                    shipmentItemToPick.setQtyPicked(shipmentItemToPick.getQtyPicked() +
                                            shipmentItemToPick.getQtyPickedPending());

                                    int pickedId = shipmentItemToPick.getId();
                                    int qtyPicked = shipmentItemToPick.getQtyPicked();
                                    ConsoleLogger.infoConsole(PickHelper_Advanced.class, "shipmentItemToPick = " +
                                            pickedId + ", shipmentItemToPick.getQtyPicked() = " + qtyPicked);

                                    selectedShipmentItemsToPick.add(shipmentItemToPick);
                                    qtyRemainingToPick = 0;
                                }
                            }
                            else{
                                ConsoleLogger.infoConsole(PickHelper_Advanced.class, "qtyRemainingToPick  <  0");
                                // Items reached after the quantity has run out get pending 0 on
                                // the product's own item and are left out of the list. With
                                // qtyToPick 0 this happens to every item, and an empty list is
                                // sent.
                                shipmentItem.setQtyPickedPending(0);
                            }

                        }
                        // The selected items, which are new objects filled through copy(), are
                        // sent together with the scanned qtyToPick.
                        vendorCentralPick(activity, p, binName, qtyToPick, selectedShipmentItemsToPick, PickType
                                .Pick, ln, serials);
                    }
                }
            }
            else {
                // Unpick extras add the type and the serials. Unlike the pick-list flows, the
                // fetch here gets false where they pass true, and no PreviousDialogView or
                // PicklistType is added.
                dialogExtras.put("type", PickType.Unpick);
                dialogExtras.put("serials", serials);
                // A negative quantity is an unpick: fetch the shipment items for it
                WebServiceCaller.GetVendorCentralShipmentItems(activity, PickListID, product.getSku(), false,
                        dialogExtras);
            }
        }
        catch (Exception e) {
            Class c;
            // A null activity already failed at getPickListID, so the trace is logged under
            // PickHelper.class.
            if (activity != null) {c = activity.getClass();} else {c = PickHelper.class;}
            Trace.printStackTrace(c, e);
        }
    }

    /**
     * Final step for vendor-central picks. The request data comes from the selected list's
     * getInfoMap(), and the list object itself is handed to the web call in callbackExtras under
     * ShipmentItemList. The replacement SKU is looked up the same way as in the pick-list
     * overloads, and qtyProgressPending is passed as given.
     */
    public static void vendorCentralPick(final PickListActivity activity, final VendorCentralShipmentItemInfo product,
                                  final String binName, final int qtyProgressPending,
                                  final VendorCentralShippingAgendaShipmentItemList selectedShipmentItemList,
                                  final PickType pickType, final ProductWarehouseBinLotExpiry ln,
                                         String... serials) {
        String sku = "";
        if (activity.getReplacementProduct() != null) {sku = activity.getReplacementProduct().getSku();}

        Map<String, Object> callbackExtras = new HashMap<String, Object>();
        Map<String, Object> data = selectedShipmentItemList.getInfoMap();
        callbackExtras.put("ShipmentItemList", selectedShipmentItemList);
        WebServiceCaller.vendorCentralPickProduct(activity, activity.getPickListID(), sku, product, binName,
                qtyProgressPending, data, pickType, ln, callbackExtras, serials);
    }

    /**
     * Entry point for picking a component in a kit assembly prep session. It follows
     * vendorCentralPick with KitAssemblyPrepItem entries instead of shipment items: capped
     * progress for one item, a spread in list order for several, and an unpick fetch for negative
     * quantities. binNameSKU and kit_qty are passed on to the backend call or placed in the unpick
     * extras. dialogExtras gets no PickListID or purpose, and its type key is set only for an
     * unpick.
     */
    public static void kitAssemblyPrepBulkItem_Pick(
            KitAssemblyPrepSessionPickByComponentActivity activity,
            Product product,
            String binName,
            String binNameSKU,
            int kit_qty,
            int qtyToPick,
            ProductWarehouseBinLotExpiry ln,
            String ... serials){

        try {
            Map<String, Object> dialogExtras = new HashMap<String, Object>();
            dialogExtras.put("BinNameOriginal", binName);
            dialogExtras.put("LotExpiry", ln);
            dialogExtras.put("QtyToPick", qtyToPick);

            // Zero counts as a pick; only a negative quantity reaches the unpick fetch.
            if (qtyToPick >= 0) {

                if (product instanceof KitAssemblyPrepBulkItem) {
                    KitAssemblyPrepBulkItem p = (KitAssemblyPrepBulkItem) product;

                    int listsize = p.getItemsToPick().size();

                    // An empty prep item list gives a localized toast and a detailed log message,
                    // with no backend call.
                    if (listsize == 0) {
                        // No prep items are left to pick for this product
                        String errorMessage = ResourceUtils.getString(R.string.prepItems_to_be_picked_not_found);
                        ToastMaker.error(activity, errorMessage);
                        errorMessage = "Sorry we could not find the sessions needed to be picked for KitAssemblyPrepBulkItem " +
                                p.getSku
                                () + ". The KitAssemblyPrepItemList array size = 0";
                        Trace.logError(activity, errorMessage);
                        ConsoleLogger.errorConsole(activity.getClass(), errorMessage);
                    }
                    else if (listsize == 1) {
                        ConsoleLogger.infoConsole(PickHelper_Advanced.class, "listsize = 1");

                        KitAssemblyPrepItem kai = p.getItemsToPick().get(0);
                        // Progress at most the quantity remaining on the prep item

                        if (qtyToPick >= kai.getQtyRemainingToPick()) {
                            // The product's own prep item is changed here. Example: remaining 2,
                            // picked 0 and qtyToPick 5 give progress 2, and picked becomes 2.
                            kai.setQtyProgressPending(kai.getQtyRemainingToPick());
                            kai.setQtyPicked(kai.getQtyPicked() + kai
                                    .getQtyProgressPending());
                        }
                        else {
                            kai.setQtyProgressPending(qtyToPick);
                            kai.setQtyPicked(kai.getQtyPicked() + kai
                                    .getQtyProgressPending());
                        }

                        // This value is read only for the console log line that follows.
                        int qtyPickedPending = kai.getQtyPickedPending();
                        ConsoleLogger.infoConsole(PickHelper_Advanced.class, "kapi.getQtyProgressPending() = " + qtyPickedPending);

                        KitAssemblyPrepItemList selectedItemsToPick = new KitAssemblyPrepItemList();
                        selectedItemsToPick.add(kai);
                        // The one-item list goes to the overload that sends getInfoMap() data
                        // together with binNameSKU and kit_qty.
                        kitAssemblyPrepBulkItem_Pick(
                                activity,
                                p,
                                binName,
                                binNameSKU,
                                kit_qty,
                                qtyToPick,
                                selectedItemsToPick,
                                PickType.Pick,
                                ln,
                                serials);
                    }
                    else {
                        ConsoleLogger.infoConsole(PickHelper_Advanced.class, "listsize > 1");

                        KitAssemblyPrepItemList selectedItemsToPick = new KitAssemblyPrepItemList();

                        // Example with qtyToPick 4 and items remaining 1 and 5: the first item is
                        // taken in full (pending 1, with 3 left), and the second gets pending 3,
                        // which sets the counter to 0.
                        int qtyRemainingToPick = qtyToPick;

                        // Spread the picked quantity over the prep items in list order
                        for(KitAssemblyPrepItem kai : p.getItemsToPick()) {
                            KitAssemblyPrepItem itemToPick = new KitAssemblyPrepItem();
                            // Items join the selected list only while some quantity is still left
                            // to spread.
                            if(qtyRemainingToPick > 0){
                                ConsoleLogger.infoConsole(PickHelper_Advanced.class, "qtyRemainingToPick  >  0");
                                if(qtyRemainingToPick >= kai.getQtyRemainingToPick()){
                                    int itemQtyRemaining = kai.getQtyRemainingToPick();
                                    ConsoleLogger.infoConsole(PickHelper_Advanced.class, "qtyRemainingToPick >= " +
                                            "shipmentItem.getQtyRemainingToPick(). qtyRemainingToPick = " +
                                            qtyRemainingToPick + ", shipmentItem.getQtyRemainingToPick() = " + itemQtyRemaining);
                                    // Full branch: the new item is filled from the prep item
                                    // through copy() and takes its whole remaining quantity as
                                    // pending, and its picked count grows by that amount.
                                    itemToPick.copy(kai);
                                    itemToPick.setQtyPickedPending(kai.getQtyRemainingToPick());

                                    long pendingId = itemToPick.getId();
                                    int qtyPickedPending = itemToPick.getQtyPickedPending();
                                    ConsoleLogger.infoConsole(PickHelper_Advanced.class, "prepItemToPick = " +
                                            pendingId + ", prepItemToPick.getQtyPickedPending() = " + qtyPickedPending);

                                    itemToPick.setQtyPicked(itemToPick.getQtyPicked() +
                                            itemToPick.getQtyPickedPending());

                                    long pickedId = itemToPick.getId();
                                    int qtyPicked = itemToPick.getQtyPicked();
                                    ConsoleLogger.infoConsole(PickHelper_Advanced.class, "prepItemToPick = " +
                                            pickedId + ", prepItemToPick.getQtyPicked() = " + qtyPicked);

                                    selectedItemsToPick.add(itemToPick);

                                    // The counter stays at zero or above because this branch runs
                                    // only when it is at least the item's remaining quantity.
                                    qtyRemainingToPick -= kai.getQtyRemainingToPick();

                                    ConsoleLogger.infoConsole(PickHelper_Advanced.class, "qtyRemainingToPick = " +
                                            qtyRemainingToPick);
                                }
                                else{
                                    int itemQtyRemaining = kai.getQtyRemainingToPick();
                                    ConsoleLogger.infoConsole(PickHelper_Advanced.class, "qtyRemainingToPick < " +
                                            "shipmentItem.getQtyRemainingToPick(). qtyRemainingToPick = " +
                                            qtyRemainingToPick + ", shipmentItem.getQtyRemainingToPick() = " + itemQtyRemaining);

                                    itemToPick.copy(kai);
                                    // Partial branch: the new item takes everything that is left,
                                    // after which the counter is set to 0, so every later item
                                    // falls into the else branch.
                                    itemToPick.setQtyPickedPending(qtyRemainingToPick);

                                    long pendingId = itemToPick.getId();
                                    int qtyPickedPending = itemToPick.getQtyPickedPending();
                                    ConsoleLogger.infoConsole(PickHelper_Advanced.class, "prepItemToPick = " +
                                            pendingId + ", prepItemToPick.getQtyPickedPending() = " + qtyPickedPending);

                                    itemToPick.setQtyPicked(itemToPick.getQtyPicked() +
                                            itemToPick.getQtyPickedPending());

                                    long pickedId = itemToPick.getId();
                                    int qtyPicked = itemToPick.getQtyPicked();
                                    ConsoleLogger.infoConsole(PickHelper_Advanced.class, "prepItemToPick = " +
                                            pickedId + ", prepItemToPick.getQtyPicked() = " + qtyPicked);

                                    selectedItemsToPick.add(itemToPick);
                                    qtyRemainingToPick = 0;
                                }
                            }
                            else{
                                ConsoleLogger.infoConsole(PickHelper_Advanced.class, "qtyRemainingToPick  <  0");
                                // Prep items reached after the quantity has run out get pending 0
                                // on the product's own item and are not sent.
                                kai.setQtyPickedPending(0);
                            }
                        }
                        kitAssemblyPrepBulkItem_Pick(
                                activity,
                                p,
                                binName,
                                binNameSKU,
                                kit_qty,
                                qtyToPick,
                                selectedItemsToPick,
                                PickType.Pick,
                                ln,
                                serials);
                    }
                }
            }
            else {
                // Unpick extras add the type, serials, BinNameSKU and KitQty. The work order ID
                // comes from the session singleton's response, while the pick overload reads it
                // from the activity.
                dialogExtras.put("type", PickType.Unpick);
                dialogExtras.put("serials", serials);
                dialogExtras.put("BinNameSKU", binNameSKU);
                dialogExtras.put("KitQty", kit_qty);
                // A negative quantity is an unpick: fetch the prep items for it
                WebServiceCaller.GetKitAssemblyPrepItems(activity,
                        KitAssemblyPrepSessionPickByComponentActivityInstance.getInstance().getResponse()
                                .getWorkOrderID(),
                        product.getSku(),
                        false,
                        dialogExtras);
            }
        }
        catch (Exception e) {
            Class c;
            // Logs under the activity's class when one exists and otherwise under
            // PickHelper.class.
            if (activity != null) {c = activity.getClass();} else {c = PickHelper.class;}
            Trace.printStackTrace(c, e);
        }
    }

    /**
     * Final step for kit prep picks. Like the vendor-central overload, it sends getInfoMap() data
     * and hands the list to the web call in callbackExtras, here under KEY_PrepItemList. It also
     * passes the activity's work order ID, binNameSKU, kit_qty and the looked-up replacement SKU.
     */
    public static void kitAssemblyPrepBulkItem_Pick(final KitAssemblyPrepSessionPickByComponentActivity activity,
                                  final KitAssemblyPrepBulkItem kitAssemblyPrepBulkItem,
                                  final String binName,
                                  final String binNameSKU,
                                  final int kit_qty,
                                  final int qtyProgressPending,
                                  final KitAssemblyPrepItemList selectedShipmentItemList,
                                  final PickType pickType,
                                  final ProductWarehouseBinLotExpiry ln,
                                  String... serials) {
        String sku = "";
        if (activity.getReplacementProduct() != null) {sku = activity.getReplacementProduct().getSku();}

        Map<String, Object> callbackExtras = new HashMap<String, Object>();
        Map<String, Object> data = selectedShipmentItemList.getInfoMap();
        callbackExtras.put("KEY_PrepItemList", selectedShipmentItemList);
        WebServiceCaller.kitAssemblyPrepBulkItemPickProduct(
                activity,
                activity.getWorkOrderID(),
                sku,
                kitAssemblyPrepBulkItem,
                binName,
                binNameSKU,
                kit_qty,
                qtyProgressPending,
                data,
                pickType,
                ln,
                callbackExtras,
                serials);
    }

    /**
     * Shows the order confirm dialog through the DialogManager singleton with the extras the
     * caller built. It accepts any CommonActivity; in this class only productBasedPick calls it,
     * when a multi-order scan can't be matched to orders automatically.
     */
    public static void openConfirmOrdersDialog(CommonActivity activity, Map<String, Object> dialogExtras) {
        ConsoleLogger.infoConsole(PickHelper.class, "openConfirmOrdersDialog(activity,dialogExtras) called");
        // 9 is the dialog id of the order confirm dialog
        DialogManager.getInstance().show(activity, 9, dialogExtras);
    }
}
