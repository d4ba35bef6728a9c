/*
 * Sends one pick or unpick request for a product on a shipment-picking screen and, when the server
 * answers true, mirrors the change in the client's in-memory models. The constructor takes the
 * product, the pick type and the session's shipment items from the extras map. onPreExecute shows
 * a loading dialog that cannot be cancelled. parseResponse, parseSoapFault and parseException then
 * branch on the outcome. On success, handleIPickActivity adjusts the focused product's picked
 * count, serials and lot/expiry bin entries, calls updateShipmentItemList to move shipment items
 * between lists, refreshes the row and pushes the new total to the shipment list singleton. On
 * every failure, the replacement product is cleared and pending quantities are reset to zero.
 */
package com.mobile.skustack.webservice.vendorCentral;

import android.content.Context;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.IProgressQtyListActivity;
import com.mobile.skustack.activities.VendorCentralPickActivity;
import com.mobile.skustack.activities.singletons.FindVendorCentralShipmentListInstance;
import com.mobile.skustack.activities.singletons.VendorCentralPickActivityInstance;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.enums.PickType;
import com.mobile.skustack.helpers.ExceptionThrowAndCatch;
import com.mobile.skustack.interfaces.IPickActivity;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.interfaces.IReplaceProductsActivity;
import com.mobile.skustack.interfaces.ISwipeMenuListViewActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.vendorCentral.ShippingAgendaShipmentItem;
import com.mobile.skustack.models.vendorCentral.VendorCentralShipmentItemInfo;
import com.mobile.skustack.models.vendorCentral.VendorCentralShipmentListItem;
import com.mobile.skustack.models.vendorCentral.VendorCentralShippingAgendaShipmentItemList;
import com.mobile.skustack.models.warehousebin.WarehouseBin;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ListViewUtils;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapPrimitive;

public class VendorCentral_PickProduct
       extends WebService
{
    /**
     * Callers must put their values into the extras map under exactly these keys. The field
     * initializers below look them up by these strings.
     */
    public static final String KEY_PickListProduct = "PickListProduct";
    public static final String KEY_PickType = "PickType";
    public static final String KEY_ShipmentItemList = "ShipmentItemList";

    /**
     * The product being picked; it is updated on response so the list can
     * give feedback to the user.
     */
    private PickListProduct pickListProduct = extras.containsKey(KEY_PickListProduct)
            ? (PickListProduct) extras.get(KEY_PickListProduct)
            : null;

    /**
     * When no type is passed, this defaults to PickType.Pick. updateShipmentItemList treats Pick
     * as a pick and every other value as an unpick, whatever the sign of the quantity.
     */
    private final PickType type = extras.containsKey(KEY_PickType)
            ? (PickType) extras.get(KEY_PickType)
            : PickType.Pick;

    /**
     * Holds the shipment items touched by this pick session, which updateShipmentItemList walks
     * after a successful response. It stays null when the key is absent; the constructor only logs
     * that case and does not replace it.
     */
    private final VendorCentralShippingAgendaShipmentItemList
            shipmentItemsForThisPickSession = extras.containsKey(KEY_ShipmentItemList)
            ? (VendorCentralShippingAgendaShipmentItemList) extras.get(KEY_ShipmentItemList)
            : null;


    public VendorCentral_PickProduct(Context context, String soapAction, Map<String, Object> params, Map<String, Object> extras)
    {
        // Instance field initializers run right after this call returns and before the checks
        // below. So the three fields are already filled from extras by the time they are tested
        // here.
        super(context, soapAction, params, extras);


        // This only logs whether the shipment item list arrived. A null list is left as it is.
        if(shipmentItemsForThisPickSession == null)
        {
            ConsoleLogger.infoConsole(getClass(), "shipmentItemsForThisPickSession is null");
        }
        else
        {
            ConsoleLogger.infoConsole(getClass(), "shipmentItemsForThisPickSession is not null");
        }
        /**
         * A missing product is replaced with a blank one and reported,
         * so the mistake in the caller shows up right away.
         */
        if(pickListProduct == null)
        {
            ConsoleLogger.errorConsole(getClass(), "Error @ PickList_PickAndTransfer_Bulk_ByName Constructor: pickListProduct property was NOT set correctly. It is currently set to a blank product with no value. Check which product you passed into the extras map. This is the product we need! extras map key = " + KEY_PickListProduct);
            pickListProduct = new PickListProduct();
            ExceptionThrowAndCatch.throwExceptionWithMethodName("Error @ PickList_PickAndTransfer_Bulk_ByName Constructor: pickListProduct property was NOT set correctly. It is currently set to a blank product with no value. Check which product you passed into the extras map. This is the product we need! extras map key = " + KEY_PickListProduct, new Object(){});
        }
    }


    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // The loading text comes from the picking_product string resource.
        initLoadingDialog(getContext().getString(R.string.picking_product));
        // Both flags are set on the static dialog held by MaterialDialogManager. Neither a tap
        // outside it nor the back key can close it while the request runs.
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }


    /**
     * Only a SoapPrimitive response is handled, and any other response type is ignored here. The
     * primitive is converted to a boolean, where true means the server accepted the pick or
     * unpick.
     */
    @Override
    protected void parseResponse(Object response) {
        if (response instanceof SoapPrimitive) {
            boolean wasSuccessful = SoapUtils.convertPrimitiveToBool((SoapPrimitive) response);
            if (wasSuccessful) {
                // The shared product progress-qty dialog state is cleared before the lists are
                // updated.
                ProductProgressQtyDialogInstance.clear();
                // The model update runs only when the context is a VendorCentralPickActivity. In
                // any other context, a true response changes nothing here.
                if (getContext() instanceof VendorCentralPickActivity) {
                    // The quantities and names are read back from the request params, because the
                    // response is only a boolean. The quantity is signed: buildSuccessMessage
                    // treats a value above zero as a pick and anything else as an unpick.
                    int qtyPicked = getIntParam("QtyToPick", 0);
                    String binName = getStringParam("BinNameOriginal", "");
                    getStringParam("ShipmentItemIDList", "");
                    String lotNumber = getStringParam("LotNumber", "");
                    String expiry = getStringParam("ExpiryDate", "");
                    String serialJustPickedAsString = getStringParam("SerialsList", "");
                    // Splitting an empty SerialsList gives a one-element array holding an empty
                    // string. handleIPickActivity detects this by checking the length of the first
                    // element.
                    String[] serialsArray = serialJustPickedAsString.split(",");

                    IPickActivity iPickActivity = null;
                    // handleIPickActivity runs only when the context also implements
                    // IPickActivity. The replacement product below is cleared either way.
                    if (getContext() instanceof IPickActivity) {
                        iPickActivity = (IPickActivity) getContext();
                        handleIPickActivity(iPickActivity, qtyPicked, binName, lotNumber, expiry, serialsArray);
                    }
                    if (getContext() instanceof IReplaceProductsActivity) {
                        IReplaceProductsActivity replaceProductsActivity = (IReplaceProductsActivity) getContext();
                        // The replacement product chosen for this request is cleared on every
                        // outcome, both here and in each failure path below.
                        replaceProductsActivity.setReplacementProduct(null);
                    }
                }
            }
            else {
                if (getContext() instanceof IReplaceProductsActivity) {
                    IReplaceProductsActivity replaceProductsActivity = (IReplaceProductsActivity) getContext();
                    replaceProductsActivity.setReplacementProduct(null);
                }
                // Only a VendorCentralShipmentItemInfo carries items to pick. Their pending
                // quantities are reset to zero, so a rejected pick leaves nothing marked as in
                // progress.
                if (pickListProduct instanceof VendorCentralShipmentItemInfo)
                {
                    VendorCentralShipmentItemInfo plpBulk = (VendorCentralShipmentItemInfo) pickListProduct;
                    Iterator<ShippingAgendaShipmentItem> itemsToPickIter = plpBulk.getItemsToPick().iterator();
                    while (itemsToPickIter.hasNext()) {
                        ShippingAgendaShipmentItem item = itemsToPickIter.next();
                        item.setQtyPickedPending(0);
                    }
                }
                // Only a false answer from the server shows the pick_failed toast and writes to
                // the response trace. The fault and exception paths leave that reporting to their
                // own handlers.
                ToastMaker.error(getContext(), getContext().getString(R.string.pick_failed));
                Trace.logResponseError(getContext(), "Pick failed. Warning-service response = FALSE");
            }
        }
    }

    /**
     * The superclass handles the SOAP fault first. The same clean-up as for a false response then
     * runs: clear the replacement and zero the pending quantities.
     */
    @Override
    protected void parseSoapFault(SoapFault soapfault) {
        super.parseSoapFault(soapfault);
        if (getContext() instanceof IReplaceProductsActivity) {
            IReplaceProductsActivity replaceProductsActivity = (IReplaceProductsActivity) getContext();
            replaceProductsActivity.setReplacementProduct(null);
        }
        if (pickListProduct instanceof VendorCentralShipmentItemInfo)
        {
            VendorCentralShipmentItemInfo plpBulk = (VendorCentralShipmentItemInfo) pickListProduct;
            Iterator<ShippingAgendaShipmentItem> itemsToPickIter = plpBulk.getItemsToPick().iterator();
            while (itemsToPickIter.hasNext()) {
                ShippingAgendaShipmentItem item = itemsToPickIter.next();
                item.setQtyPickedPending(0);
            }
        }
    }


    /**
     * parseExceptionForPick handles reporting the exception. Then the same replacement and
     * pending-quantity clean-up as the other failure paths runs.
     */
    @Override
    protected void parseException(Exception e) {
        parseExceptionForPick(e);
        if (getContext() instanceof IReplaceProductsActivity) {
            IReplaceProductsActivity replaceProductsActivity = (IReplaceProductsActivity) getContext();
            replaceProductsActivity.setReplacementProduct(null);
        }
        if (pickListProduct instanceof VendorCentralShipmentItemInfo)
        {
            VendorCentralShipmentItemInfo plpBulk = (VendorCentralShipmentItemInfo) pickListProduct;
            Iterator<ShippingAgendaShipmentItem> itemsToPickIter = plpBulk.getItemsToPick().iterator();
            while (itemsToPickIter.hasNext()) {
                ShippingAgendaShipmentItem item = itemsToPickIter.next();
                item.setQtyPickedPending(0);
            }
        }
    }


    /**
     * qtyToMove is signed: positive for a pick and negative for an unpick. The counts, serials and
     * lots are updated on the product returned by getCurrentFocusedProduct. The pickListProduct
     * field is only checked for null, not changed.
     */
    private void handleIPickActivity(
            IPickActivity iPickActivity,
            int qtyToMove,
            String binName,
            String lotNumber,
            String expiry,
            String[] serialsArray)
    {
        ConsoleLogger.infoConsole(getClass(), "handleIPickActivity()");

        if(pickListProduct == null)
        {
            Trace.logError(getContext(), "Error @ Line " + Trace.getLineNumberAsString() + ", VendorCentral_PickProduct(iPickActivity,qtyToMove,shipmentItemIdsToRemove,pickListProduct):  pickListProduct == null. We should be passing the pickListProduct into the WebService's extras map. Then on response we need to update this pickListProduct and notify the adapter to update to ListView.");
            return;
        }

        // Any exception while updating the models is caught, logged, shown as a warning toast and
        // turned into a FAIL completion status. The response outcome is therefore still reported
        // when the client-side bookkeeping breaks.
        try
        {
            Context context = getContext();
            if (context instanceof IProductsListActivity)
            {
                IProductsListActivity productsListActivity = (IProductsListActivity) context;

                // The row updated is the one currently focused in the activity. If it is not a
                // VendorCentralShipmentItemInfo, the counts, serials and lots stay untouched, but
                // the list refresh below still runs.
                Product returnedProductAndPlp = productsListActivity.getCurrentFocusedProduct();
                if (returnedProductAndPlp != null && returnedProductAndPlp instanceof VendorCentralShipmentItemInfo)
                {
                    VendorCentralShipmentItemInfo vcsii = (VendorCentralShipmentItemInfo) returnedProductAndPlp;
                    // The signed quantity is added. Picking 3 on a product showing 5 gives 8;
                    // unpicking 3 gives 2.
                    vcsii.setQtyPicked(vcsii.getQtyPicked() + qtyToMove);

                    // Shipment items are synced before serials and lots. updateShipmentItemList
                    // chooses its branch from type, not from the sign of qtyToMove.
                    updateShipmentItemList(qtyToMove, vcsii);

                    // Checking the first element skips the single empty string that results when
                    // no serials were sent.
                    if(serialsArray.length > 0 && serialsArray[0].length() > 0)
                    {
                        if(qtyToMove > 0)
                        {
                            vcsii.getSerials().addAll(Arrays.asList(serialsArray));
                        }
                        else /** serials should be removed */
                        {
                            ConsoleLogger.infoConsole(getClass(), "serials have been unpicked, need to remove them from plp.getSerials()");
                            // Each serial sent with an unpick is removed if present. Serials the
                            // product does not hold are skipped without error.
                            for(String serialJustUnpicked : serialsArray)
                            {
                                if(vcsii.getSerials().contains(serialJustUnpicked))
                                {
                                    ConsoleLogger.infoConsole(getClass(), "plp.getSerials().size() " + vcsii.getSerials().size()
                                            + ", contains serialJustUnpicked: " + serialJustUnpicked );
                                    vcsii.getSerials().remove(serialJustUnpicked);
                                    ConsoleLogger.infoConsole(getClass(), "serialJustUnpicked " + serialJustUnpicked
                                            + " removed from plp.getSerials(). New size: " + vcsii.getSerials().size());
                                }
                            }
                        }
                    }


                    // This block moves the quantity from the source-bin lot entry to the
                    // picking-bin lot entry. The flag records whether the current loop found a
                    // match, and it is reset before the second loop.
                    boolean didModifyExistingWarehouseBinLotExpiry = false;
                    // The picking bin of the current user is where picked units go. Its name is
                    // used to match the destination entry, and its ID and warehouse are used to
                    // create one.
                    WarehouseBin pickingBin = CurrentUser.getInstance().getPickingBin();

                    // This runs only when an expiry string is present and either the expiry or the
                    // lot number is non-empty. A pick with neither leaves the lot list unchanged.
                    if (expiry != null && (expiry.length() > 0 || lotNumber.length() > 0))
                    {
                        // The loop looks for an entry whose lot, expiry text and bin name all
                        // equal the sent values, ignoring case. The break after the first match
                        // keeps the removal inside the loop from disturbing the index.
                        for(int i = 0; i < vcsii.getLotExpirys().size(); i++)
                        {
                            ProductWarehouseBinLotExpiry productWarehouseBinLotExpiry = vcsii.getLotExpirys().get(i);

                            /**
                             * Update the lot / expiry entry in the source bin
                             */
                            if (productWarehouseBinLotExpiry.getLotNumber().equalsIgnoreCase(lotNumber)
                                    && productWarehouseBinLotExpiry.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(expiry)
                                    && productWarehouseBinLotExpiry.getBinName().equalsIgnoreCase(binName)
                            ) {
                                // Picking 4 from an entry holding 10 leaves 6. An unpick passes a
                                // negative quantity, so the same line adds units back to the
                                // source bin.
                                productWarehouseBinLotExpiry.setQtyAvailable(productWarehouseBinLotExpiry.getQtyAvailable() - qtyToMove);

                                /**
                                 * Drop the entry once nothing is left in the bin
                                 */
                                if (productWarehouseBinLotExpiry.getQtyAvailable() == 0)
                                {
                                    vcsii.getLotExpirys().remove(productWarehouseBinLotExpiry);
                                }
                                didModifyExistingWarehouseBinLotExpiry = true;
                                break;
                            } else
                            {
                                didModifyExistingWarehouseBinLotExpiry = false;
                            }
                        }
                        if (!didModifyExistingWarehouseBinLotExpiry)
                        {
                            /**
                             * No matching entry in the source bin, so add one
                             */
                            DateTime expiryAsDateTime = (DateTime) getExtra("expiry", new DateTime());
                            // New source-bin entry with bin ID 0 holding the decrease. A
                            // qtyToMove of 4 gives -4.
                            ProductWarehouseBinLotExpiry productWarehouseBinLotExpiry = new ProductWarehouseBinLotExpiry(
                                    vcsii.getSku(),
                                    vcsii.getUPC(),
                                    0,
                                    binName,
                                    CurrentUser.getInstance().getWarehouseID(),
                                    expiryAsDateTime,
                                    lotNumber,
                                    -qtyToMove);
                            // The new entry is appended before the picking-bin pass, so that pass
                            // scans it too. If binName equals the picking bin's name, the second
                            // loop adds qtyToMove back, brings the entry to 0 and removes it.
                            vcsii.getLotExpirys().add(productWarehouseBinLotExpiry);
                        }

                        /*
                         * Update qtyAvailable in picking bin
                         */

                        /**
                         * Reset boolean didModifyExistingWarehouseBinLotExpiry to false for picking bin
                         */
                        didModifyExistingWarehouseBinLotExpiry = false;
                        // The second pass finds the picking-bin entry by lot, expiry text and the
                        // picking bin's name. It then adds the signed quantity, and again breaks
                        // at the first match.
                        for(int j = 0; j < vcsii.getLotExpirys().size(); j++)
                        {
                            ProductWarehouseBinLotExpiry productWarehouseBinLotExpiry = vcsii.getLotExpirys().get(j);

                            /**
                             * Update the lot / expiry entry in the picking bin
                             */
                            if (productWarehouseBinLotExpiry.getLotNumber().equalsIgnoreCase(lotNumber)
                                    && productWarehouseBinLotExpiry.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(expiry)
                                    && productWarehouseBinLotExpiry.getBinName().equalsIgnoreCase(pickingBin.getBinName())
                            ) {
                                /**
                                 * Increment or Decrement qty, depending on if this is being added or removed from picking bin
                                 */
                                productWarehouseBinLotExpiry.setQtyAvailable(productWarehouseBinLotExpiry.getQtyAvailable() + qtyToMove);

                                /**
                                 * If its 0 in the picking bin, remove it completely
                                 */
                                if (productWarehouseBinLotExpiry.getQtyAvailable() == 0)
                                {
                                    // For example, a picking-bin entry holding 4 that is unpicked
                                    // by 4 reaches 0 and is dropped from the product's lot list.
                                    vcsii.getLotExpirys().remove(productWarehouseBinLotExpiry);
                                }
                                didModifyExistingWarehouseBinLotExpiry = true;
                                break;
                            } else
                            {
                                didModifyExistingWarehouseBinLotExpiry = false;
                            }
                        }
                        if (!didModifyExistingWarehouseBinLotExpiry)
                        {
                            /**
                             * No matching entry in the picking bin, so add one
                             */
                            DateTime expiryAsDateTime = (DateTime) getExtra("expiry", new DateTime());
                            // Unlike the source-bin entry, this one carries the picking bin's ID
                            // and warehouse and the signed qtyToMove as given. An unpick of 2 with
                            // no existing entry creates one holding -2.
                            ProductWarehouseBinLotExpiry productWarehouseBinLotExpiry = new ProductWarehouseBinLotExpiry(
                                    vcsii.getSku(),
                                    vcsii.getUPC(),
                                    pickingBin.getBinID(),
                                    pickingBin.getBinName(),
                                    pickingBin.getWarehouseID(),
                                    expiryAsDateTime,
                                    lotNumber,
                                    qtyToMove);
                            vcsii.getLotExpirys().add(productWarehouseBinLotExpiry);
                        }

                    }
                }

                // The list refresh runs whenever the context offers a swipe menu list, even if the
                // focused product was not a VendorCentralShipmentItemInfo.
                if (context instanceof ISwipeMenuListViewActivity)
                {
                    ISwipeMenuListViewActivity iSwipeMenuListViewActivity = (ISwipeMenuListViewActivity) context;
                    SwipeMenuListView swipeMenuListView = iSwipeMenuListViewActivity.getListView();
                    // This scrolls to the first product whose SKU matches the focused one,
                    // ignoring case, then highlights that product and redraws the adapter.
                    for (int d = 0; d < productsListActivity.getProducts().size(); d++)
                    {
                        if (productsListActivity.getProducts().get(d).getSku().equalsIgnoreCase(returnedProductAndPlp.getSku()))
                        {
                            ListViewUtils.setSelection(swipeMenuListView, d);
                            break;
                        }
                    }
                    productsListActivity.highlightRow(returnedProductAndPlp);
                    iSwipeMenuListViewActivity.getAdapter().notifyDataSetChanged();

                    // When the ReplacementProductID param is present, its value names the product
                    // in the toast instead of the SKU.
                    String replacementName = params.containsKey("ReplacementProductID") ? (String) params.get("ReplacementProductID") : "";
                    String message = buildSuccessMessage(binName, qtyToMove, returnedProductAndPlp.getSku(), replacementName);
                    ToastMaker.success(getContext(), message);
                    Trace.logResponse(getContext(), message);
                    // The running total and the SUCCESS status are set only inside this branch.
                    // Without a swipe menu list, the completion status is not set here.
                    iPickActivity.incrementTotalPickedCount(qtyToMove);
                    setCompletionStatus(APITask.SUCCESS);
                }
                // The shipment list total is pushed for any IProductsListActivity context, after
                // the row refresh.
                updateFindVendorCentralShipmentsActivity(qtyToMove);
            }

        }catch(Exception e){
            Trace.logErrorWithMethodName(getContext(), "An error occurred client side while parsing data from the response. StackTrace below", new Object(){});
            Trace.printStackTrace(getClass(), e);
            toastWarning(getContext().getString(R.string.error_check_log));
            setCompletionStatus(APITask.FAIL);
        }
    }



    /**
     * In the Pick branch, each session item below its required quantity is updated inside the
     * product's itemsToPick and its pending quantity is reset. An item exactly at its required
     * quantity is removed, and an item over it is removed and logged. In the unpick branch, items
     * below their required quantity go back into itemsToPick, and itemsToUnPick is then cleared.
     * Each decision uses the item's current getQtyPicked and getQtyRequired.
     */
    private void updateShipmentItemList(int qtyToMove, Product product)
    {
        ConsoleLogger.infoConsole(getClass(), "looping thru shipmentItemIdsToRemove");
        if (product != null && product instanceof VendorCentralShipmentItemInfo)
        {
            VendorCentralShipmentItemInfo vcsii = (VendorCentralShipmentItemInfo) product;
            if(type == PickType.Pick)
            {
                ConsoleLogger.infoConsole(getClass(), "qtyToPick > 0");
                for (ShippingAgendaShipmentItem shipmentItem : shipmentItemsForThisPickSession)
                {
                    // Null entries in the session list are skipped in the pick branch.
                    if(shipmentItem == null)
                    {
                        continue;
                    }
                    else
                    {
                        ConsoleLogger.infoConsole(getClass(), "shipmentItem.getShipmentItemID() = " + shipmentItem.getId() + ", shipmentItem.getProductID() = " + shipmentItem.getProductID());
                    }

                    ConsoleLogger.infoConsole(getClass(), "shipmentItem.getShipmentItemID() = " + shipmentItem.getId() + ", shipmentItem.getQtyPicked() = " + shipmentItem.getQtyPicked());
                    ConsoleLogger.infoConsole(getClass(), "shipmentItem.getShipmentItemID() = " + shipmentItem.getId() + ", shipmentItem.getQtyProgressPending() = " + shipmentItem.getQtyProgressPending());

                    int qtyPrep = shipmentItem.getQtyPicked();
                    int qtyReq = shipmentItem.getQtyRequired();

                    ConsoleLogger.infoConsole(getClass(), "shipmentItem.getShipmentItemID() = " + shipmentItem.getId() + ", qtyPrep = " + qtyPrep + ", qtyReq = " + qtyReq);
                    // With 5 required, an item with 3 picked stays in itemsToPick with its
                    // quantity updated. With 5 picked, it is removed as complete.
                    if(qtyPrep < qtyReq)
                    {
                        vcsii.getItemsToPick().updateQtyPicked(shipmentItem);
                        ConsoleLogger.infoConsole(getClass(), "itemsToPick.updateQtyPicked(shipmentItem); was called");
                        // The pending quantity is reset only after updateQtyPicked has run on the
                        // item.
                        shipmentItem.setQtyPickedPending(0);
                    }
                    else if(qtyPrep == qtyReq)
                    {
                        ConsoleLogger.infoConsole(getClass(), "BEFORE REMOVED SHIPMENT ORDER ITEM: vcsii.getItemsToPick().size(): " + vcsii.getItemsToPick().size());
                        ConsoleLogger.infoConsole(getClass(), "shipmentItem.Id = " + shipmentItem.getId());
                        // This loop only logs the IDs currently in itemsToPick before the removal.
                        for(ShippingAgendaShipmentItem item : vcsii.getItemsToPick())
                        {
                            ConsoleLogger.infoConsole(getClass(), "getItemsToPick().item.getId: " + item.getId());
                        }
                        vcsii.getItemsToPick().remove(shipmentItem);
                        ConsoleLogger.infoConsole(getClass(), "vcsii.getItemsToPick().remove(shipmentItem); was called");
                        ConsoleLogger.infoConsole(getClass(), "AFTER REMOVED SHIPMENT ORDER ITEM: vcsii.getItemsToPick().size(): " + vcsii.getItemsToPick().size());
                    }
                    else if(qtyPrep > qtyReq)
                    {
                        /**
                         * Should not happen: more was picked than required.
                         */
                        vcsii.getItemsToPick().remove(shipmentItem);
                        // An over-picked item is removed just like a complete one. An error trace
                        // records its SKU, ID and both quantities.
                        String sku = shipmentItem.getProductID();
                        int shipmentItemID = shipmentItem.getId();
                        String message = "Somehow we made a mistake calculating the QtyPicked " +
                                         "on this package item with Sku " + sku + ", ShipmentItemID = " + shipmentItemID +
                                         "The qtyPicked > qtyReq and we should have prevented this before hand, " +
                                         "before the WebService call was submitted! This will likely cause behavior " +
                                         "issues in the way the picking / unpicking performs from here on out while " +
                                         "still inside the module, this session. " +
                                         "QtyPicked = " + qtyPrep + ", TotalQty = " + qtyReq;
                        Trace.logErrorWithMethodName(getContext(), message, new Object(){});
                    }

                }
            }
            else // else its an unPick operation!
            {
                ConsoleLogger.infoConsole(getClass(), "UNPICKING");
                // An item that drops below its required quantity is handled here. If it is gone
                // from itemsToPick, it is re-added with pending 0; otherwise it is updated in
                // place. For example, 5 required with 5 picked had been removed, and an unpick of
                // 2 leaves 3, so it is re-added.
                for (ShippingAgendaShipmentItem shipmentItem : shipmentItemsForThisPickSession)
                {
                    ConsoleLogger.infoConsole(getClass(), "shipmentItem.getShipmentItemID() = " + shipmentItem.getId() + ", shipmentItem.getQtyPicked() = " + shipmentItem.getQtyPicked());

                    int qtyPrep = shipmentItem.getQtyPicked();
                    int qtyReq = shipmentItem.getQtyRequired();
                    ConsoleLogger.infoConsole(getClass(), "shipmentItem.getShipmentItemID() = " + shipmentItem.getId() + ", qtyPrep = " + qtyPrep + ", qtyReq = " + qtyReq);
                    if(qtyPrep < qtyReq)
                    {
                        if(!vcsii.getItemsToPick().contains(shipmentItem))
                        {
                            ConsoleLogger.infoConsole(getClass(), "NOT vcsii.getItemsToPick().contains(shipmentItem)");
                            shipmentItem.setQtyPickedPending(0);
                            vcsii.getItemsToPick().add(shipmentItem);
                        }
                        else
                        {
                            ConsoleLogger.infoConsole(getClass(), "YES vcsii.getItemsToPick().contains(shipmentItem)");
                            vcsii.getItemsToPick().updateQtyPicked(shipmentItem);
                        }
                    }
                    else
                    {
                        /**
                         * Should not happen: after an unpick the item is still
                         * fully picked.
                         */
                        String sku = shipmentItem.getProductID();
                        long shipmentItemID = shipmentItem.getItemId();
                        String message = "Somehow we made a mistake calculating the QtyPicked " +
                                "on this package item with Sku " + sku + ", ShipmentItemID = " + shipmentItemID +
                                "The qtyPrep >= qtyReq and we should have prevented this before hand, " +
                                "before the WebService call was submitted! This will likely cause behavior " +
                                "issues in the way the picking / unpicking performs from here on out while " +
                                "still inside the module, this session. " +
                                "qtyPicked = " + qtyPrep + ", TotalQty = " + qtyReq;
                        Trace.logErrorWithMethodName(getContext(), message, new Object(){});
                    }

                }
                // itemsToUnPick is emptied once every session item has been processed.
                vcsii.getItemsToUnPick().clear();
            }
        }
    }


    /**
     * The resource strings and values are appended with no separators added here. If an exception
     * occurs, the text built so far is returned, which may be empty. A bin suffix is added only
     * when a bin name was sent and warehouse bins are enabled for the current user.
     */
    protected String buildSuccessMessage(String binName, int qtyToMove, String sku, String v_NETReplacement)
    {
        StringBuilder successMessageBuilder = new StringBuilder();
        try{
            boolean isBinModuleActivated = CurrentUser.getInstance().isWarehouseBinEnabled();
            boolean didPickFromABin = binName != null && binName.length() > 0;
            if (qtyToMove > 0) // then this was successful pick operation!
            {
                // When the replacement name is non-empty, it is shown in place of the SKU.
                successMessageBuilder.append(getContext().getString(R.string.successfully_Picked))
                        .append(qtyToMove)
                        .append(getContext().getString(R.string.units_of))
                        .append(v_NETReplacement.length() != 0
                                ? v_NETReplacement
                                : sku);
                if (didPickFromABin && isBinModuleActivated)
                {
                    successMessageBuilder.append(getContext().getString(R.string.from_bin))
                            .append(binName);
                }
            }
            else // then this was successful unpick operation!
            {
                // The negative unpick quantity is flipped for display, so -3 shows as 3. A
                // qtyToMove of 0 also lands in this branch and shows 0.
                int absQtyToMove = qtyToMove * -1;
                successMessageBuilder.append(getContext().getString(R.string.successfully_unpicked))
                        .append(absQtyToMove)
                        .append(getContext().getString(R.string.units_of))
                        .append(v_NETReplacement.length() != 0
                                ? v_NETReplacement
                                : sku);
                if (didPickFromABin && isBinModuleActivated)
                {
                    // The unpick wording names the picking bin as the source and binName as the
                    // bin the units go back into.
                    successMessageBuilder.append(getContext().getString(R.string.from_picking_bin))
                            .append(getContext().getString(R.string.back_into_bin))
                            .append(binName);
                }
            }

        }catch(Exception e){ Trace.printStackTrace(getClass(), e); }
        return successMessageBuilder.toString();
    }


    /**
     * Update FindVendorCentralShipmentActivity progressQtys from within here
     */
    private void updateFindVendorCentralShipmentsActivity(int qtyToPick)
    {
        // The pick list ID is read from the VendorCentralPickActivityInstance response. If the
        // shipment list singleton holds an item for that ID, the activity's getTotalProgress is
        // written into it as text.
        ConsoleLogger.infoConsole(getClass(), "updateFindVendorCentralShipmentsActivity() called!");
        try
        {
            Context findVendorCentralShipmentActivityContext = getContext();
            if(findVendorCentralShipmentActivityContext instanceof IProgressQtyListActivity)
            {
                IProgressQtyListActivity iProgressQtyListActivity = (IProgressQtyListActivity) findVendorCentralShipmentActivityContext;
                if (!FindVendorCentralShipmentListInstance.getInstance().isNull())
                {
                    ConsoleLogger.infoConsole(getClass(), "!FindVendorCentralShipmentListInstance.getInstance().isNull()");
                    int pickListID = VendorCentralPickActivityInstance.getInstance().getResponse().getPickListID();
                    // Only positive IDs are looked up. Zero or a negative ID skips the update and
                    // just logs.
                    if (pickListID > 0)
                    {
                        VendorCentralShipmentListItem item = FindVendorCentralShipmentListInstance.getInstance().getItem(pickListID);
                        if (item != null)
                        {
                            ConsoleLogger.infoConsole(getClass(), "item != null");
                            int totalPickedByAllProducts = iProgressQtyListActivity.getTotalProgress();
                            // A negative total leaves the stored value unchanged, but the adapter
                            // is still notified.
                            if(totalPickedByAllProducts >= 0)
                            {
                                item.setTotalQtyPicked(String.valueOf(totalPickedByAllProducts));
                            }
                            FindVendorCentralShipmentListInstance.getInstance().getAdapter().notifyDataSetChanged();
                            ConsoleLogger.infoConsole(getClass(), "updateFindVendorCentralShipmentsActivity() success!");
                        }
                        else
                        {
                            ConsoleLogger.infoConsole(getClass(), "item == null");
                        }
                    } else {
                        ConsoleLogger.infoConsole(getClass(), "pickListID < 0");
                    }
                }
                else
                {
                    ConsoleLogger.infoConsole(getClass(), "FindVendorCentralShipmentListInstance.getInstance().isNull()");
                }
            }

        }
        catch(Exception e)
        {
            // Failures here are only printed. They do not change the completion status set
            // earlier.
            Trace.printStackTrace(getClass(), e);
        }
    }
}
