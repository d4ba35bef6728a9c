/*
 * Fetches shipment items with the "GetVendorCentralShipmentItems" web call for the product focused
 * on the Vendor Central pick screen. For unpick requests it works out how much to take back from
 * each shipment item, then passes the result to PickHelper_Advanced.vendorCentralPick with
 * PickType.Unpick. Inputs come from the extras "type", "BinNameOriginal", "QtyToPick", "serials"
 * and "LotExpiry". When one of these is absent, the code falls back to null, "", 0, an empty array
 * or null. The returned items are stored on the focused VendorCentralShipmentItemInfo, and the
 * list size picks one of three paths: none, exactly one, or several. Nothing happens when the type
 * is not Unpick, when another screen made the call, or when the focused product is of another
 * class.
 */
package com.mobile.skustack.webservice.vendorCentral;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.VendorCentralPickActivity;
import com.mobile.skustack.enums.PickType;
import com.mobile.skustack.helpers.PickHelper_Advanced;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.responses.vendorcentral.GetVendorCentralShipmentItemsResponse;
import com.mobile.skustack.models.vendorCentral.ShippingAgendaShipmentItem;
import com.mobile.skustack.models.vendorCentral.VendorCentralShipmentItemInfo;
import com.mobile.skustack.models.vendorCentral.VendorCentralShippingAgendaShipmentItemList;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.Arrays;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class GetVendorCentralShipmentItems extends WebService
{
    public GetVendorCentralShipmentItems(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, "GetVendorCentralShipmentItems", params, extras);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        String message = getContext().getString(R.string.fetching_shipment_items);
        initLoadingDialog(message);
    }

    protected void parseResponse(Object response)
    {
        if(response instanceof SoapObject)
        {
            SoapObject soapObject = (SoapObject) response;
            PickType type = null;

            try {
                // The cast is inside try, so a missing or mistyped extra leaves type as null, and
                // the unpick branch is then skipped.
                type = (PickType) getExtra("type");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(getContext() instanceof VendorCentralPickActivity)
            {
                VendorCentralPickActivity activity = (VendorCentralPickActivity) getContext();

                if(type == PickType.Unpick)
                {
                    GetVendorCentralShipmentItemsResponse unPickItemsResponse =
                            new GetVendorCentralShipmentItemsResponse(soapObject);

                    Product focusedProduct = activity.getCurrentFocusedProduct();
                    if(focusedProduct instanceof VendorCentralShipmentItemInfo) {
                        VendorCentralShipmentItemInfo vcsii = (VendorCentralShipmentItemInfo) focusedProduct;

                        // The fetched items replace the product's unpick list, and every later
                        // read goes through getItemsToUnPick.
                        vcsii.setItemsToUnPick(unPickItemsResponse.getItems());

                        int unPickItemsListSize = vcsii.getItemsToUnPick().size();

                        String BinName = "";
                        if(this.extras.containsKey("BinNameOriginal")){
                            BinName = (String) this.extras.get("BinNameOriginal");
                        }

                        int qtyToPick = 0;
                        if(this.extras.containsKey("QtyToPick")){
                            // QtyToPick is expected as an Integer and is unboxed here. The paths
                            // below treat a negative value as an amount to take back.
                            qtyToPick = ((Integer) this.extras.get("QtyToPick")).intValue();
                        }

                        String[] serials = new String[0];
                        if(this.extras.containsKey("serials")){
                            serials = (String[]) this.extras.get("serials");
                        }

                        // A failed cast of LotExpiry is only logged, and lotExpiry stays null for
                        // the helper call.
                        ProductWarehouseBinLotExpiry lotExpiry = null;
                        try {
                            if (this.extras.containsKey("LotExpiry")) {
                                ConsoleLogger.infoConsole(getClass(), "this.extras.containsKey(\"LotExpiry\") == true");
                                lotExpiry = (ProductWarehouseBinLotExpiry) this.extras.get("LotExpiry");
                            } else {
                                ConsoleLogger.errorConsole(getClass(), "this.extras.containsKey(\"LotExpiry\") == false");
                            }
                        }
                        catch(Exception e)
                        {
                            Trace.printStackTrace(getClass(), e);
                        }

                        // No items means there is nothing to unpick, so the code shows an error
                        // and makes no helper call.
                        if (unPickItemsListSize == 0){
                            ToastMaker.error(activity, this.getContext().getString(R.string.unpick_items_not_found));

                            String errorMessage = "Sorry we could not find items needed to be unPicked for Product " + vcsii.getSku() + ". The PackageDetails array size = 0";

                            Trace.logError(activity, errorMessage);
                            ConsoleLogger.errorConsole(activity.getClass(), errorMessage);
                        }
                        else if(unPickItemsListSize == 1){
                            ConsoleLogger.infoConsole(this.getClass(), "unpicking... listsize == 1");
                            ShippingAgendaShipmentItem sasi = vcsii.getItemsToUnPick().get(0);

                            // With a single item, its pending progress is first set to its
                            // remaining-to-pick quantity.
                            sasi.setQtyProgressPending(sasi.getQtyRemainingToPick());

                            // The quantity to take back is capped at what the item has picked.
                            // With QtyToPick -5 and 3 picked, 5 - 3 >= 0 gives 3. With QtyToPick
                            // -2 and 3 picked, -1 < 0 keeps 2. A positive QtyToPick such as 3
                            // gives -3.
                            int qtyPickedPending = -1 * qtyToPick;
                            if((qtyToPick * -1) - sasi.getQtyPicked() >= 0){
                                qtyPickedPending = sasi.getQtyPicked();
                            }

                            if(serials.length > 0){
                                // When serials are given, their count must equal the quantity
                                // being taken back, for example 2 serials for a pending value of
                                // 2. Otherwise the whole request stops here without a helper call.
                                if(serials.length != qtyPickedPending){

                                    String errorMessage = this.getContext().getString(R.string.not_enough_serials) + Arrays.toString(serials);
                                    ToastMaker.error(errorMessage);

                                    Trace.logError(activity, errorMessage);
                                    ConsoleLogger.errorConsole(activity.getClass(), errorMessage);
                                    return;
                                }
                                else{
                                    // Every serial must already be among the item's picked
                                    // serials. The first one that is not picked stops the request.
                                    for (String serial : serials) {
                                        if (!sasi.getPickedSerials().contains(serial)) {
                                            String errorMessage = this.getContext().getString(R.string.serial) + serial + this.getContext().getString(R.string.not_yet_picked);

                                            ToastMaker.error(errorMessage);
                                            Trace.logError(activity, errorMessage);
                                            ConsoleLogger.errorConsole(activity.getClass(), errorMessage);
                                            return;
                                        }
                                    }
                                }
                            }
                            // The sign is flipped so that pending holds a negative change. For
                            // example, a capped value of 3 is stored as -3.
                            sasi.setQtyPickedPending(-qtyPickedPending);

                            ConsoleLogger.infoConsole(PickHelper_Advanced.class, "sasi.getQtyProgressPending() = " + sasi.getQtyPickedPending());

                            VendorCentralShippingAgendaShipmentItemList unPickItems = new VendorCentralShippingAgendaShipmentItemList();
                            unPickItems.add(sasi);

                            // The helper receives the original QtyToPick, not the capped value,
                            // together with a one-item list.
                            PickHelper_Advanced.vendorCentralPick(activity, vcsii, BinName, qtyToPick, unPickItems, PickType.Unpick, lotExpiry, serials);
                        }
                        else if(unPickItemsListSize > 1){
                            ConsoleLogger.infoConsole(this.getClass(), "unpicking... listsize > 1");

                            // In this branch type is always Unpick, so qtyPickedPending becomes
                            // -QtyToPick. For example, -5 becomes 5.
                            int qtyPickedPending = 0;
                            if(type == PickType.Pick)
                                qtyPickedPending = qtyToPick;
                            else
                                qtyPickedPending = -1 * qtyToPick;

                            VendorCentralShippingAgendaShipmentItemList updatedShipmentItems = new VendorCentralShippingAgendaShipmentItemList();

                            // With serials, each serial is matched to the first item whose picked
                            // serials contain it. Each match lowers that item's pending and picked
                            // counts by 1.
                            if(serials.length > 0)
                            {
                                for (String serialJustPicked : serials)
                                {
                                    boolean exists = false;
                                    for (ShippingAgendaShipmentItem shipmentItem : vcsii.getItemsToUnPick())
                                    {
                                        if(shipmentItem.getPickedSerials().contains(serialJustPicked))
                                        {
                                            // copy to shipmentitemtobeunpicked
                                            exists = true;
                                            ConsoleLogger.infoConsole(this.getClass(), "serialJustPicked " + serialJustPicked + " exists in shipment item " + shipmentItem.getId() + " (Order ID " + shipmentItem.getOrderID() + ")");
                                            ShippingAgendaShipmentItem shipmentItemToUnpick = new ShippingAgendaShipmentItem();
                                            // If this item already has an entry in the list from
                                            // an earlier serial, that entry is changed again. For
                                            // example, two serials on an item with 4 picked give
                                            // pending -2 and picked 2.
                                            if(updatedShipmentItems.contains(shipmentItem))
                                            {
                                                // get the index of shipmentItem in updatedShipmentItems, and then modify that object instead
                                                shipmentItemToUnpick = updatedShipmentItems.get(updatedShipmentItems.indexOf(shipmentItem));
                                                ConsoleLogger.infoConsole(this.getClass(), "shipmentItemToUnpick exists: " + shipmentItemToUnpick.getId() + ", getQtyPicked: " + shipmentItem.getQtyPicked());
                                                shipmentItemToUnpick.setQtyPickedPending(shipmentItemToUnpick.getQtyPickedPending() - 1);
                                                shipmentItemToUnpick.setQtyPicked(shipmentItemToUnpick.getQtyPicked() - 1);
                                                ConsoleLogger.infoConsole(this.getClass(), "shipmentItemToUnPick.getQtyPickedPending(): " + shipmentItemToUnpick.getQtyPickedPending());
                                            }
                                            else{
                                                // The first serial for an item creates a new entry
                                                // filled by copy, starting at pending -1 and with
                                                // picked lowered by one.
                                                shipmentItemToUnpick.copy(shipmentItem);
                                                ConsoleLogger.infoConsole(this.getClass(), "shipmentItemToUnpick: " + shipmentItemToUnpick.getId() + ", getQtyPicked: " + shipmentItem.getQtyPicked());
                                                shipmentItemToUnpick.setQtyPickedPending(-1);
                                                shipmentItemToUnpick.setQtyPicked(shipmentItemToUnpick.getQtyPicked() - 1);
                                                updatedShipmentItems.add(shipmentItemToUnpick);
                                                ConsoleLogger.infoConsole(this.getClass(), "shipmentItemToUnPick.getQtyPickedPending(): " +shipmentItemToUnpick.getQtyPickedPending());
                                            }
                                            // break stops the search at the first matching item,
                                            // so each serial counts once.
                                            break;
                                        }

                                    }

                                    // A serial found on no item stops the whole request, and no
                                    // helper call is made.
                                    if(!exists){
                                        String errorMessage = this.getContext().getString(R.string.serial) + serialJustPicked + this.getContext().getString(R.string.not_yet_picked);

                                        ToastMaker.error(errorMessage);
                                        Trace.logError(activity, errorMessage);
                                        ConsoleLogger.errorConsole(activity.getClass(), errorMessage);
                                        return;
                                    }
                                }
                            }
                            else {
                                // Without serials, the quantity is spread over the items in list
                                // order. For example, with 5 to take back and items that have
                                // picked 3 and 4, the first item ends at pending -3 and picked 0.
                                // The second then takes the remaining 2 and ends at pending -2 and
                                // picked 2.
                                for (ShippingAgendaShipmentItem sasi : vcsii.getItemsToUnPick())
                                {
                                    ShippingAgendaShipmentItem shipmentItemToUnPick = new ShippingAgendaShipmentItem();

                                    if (qtyPickedPending > 0) {
                                        ConsoleLogger.infoConsole(PickHelper_Advanced.class, "qtyRemainingToPick  >  0");
                                        // An item whose whole picked quantity fits in the amount
                                        // left is fully emptied, and that amount is lowered by
                                        // what the item had picked.
                                        if (qtyPickedPending >= sasi.getQtyPicked()) {

                                            int sasiQtyPicked = sasi.getQtyPicked();
                                            ConsoleLogger.infoConsole(PickHelper_Advanced.class, "qtyRemainingToPick >= shipmentItem.getQtyPicked(). qtyRemainingToPick = " + qtyPickedPending + ", shipmentItem.getQtyPicked() = " + sasiQtyPicked);

                                            shipmentItemToUnPick.copy(sasi);
                                            int pickedQty = sasi.getQtyPicked();
                                            shipmentItemToUnPick.setQtyPickedPending(-pickedQty);
                                            shipmentItemToUnPick.setQtyPicked(0);
                                            updatedShipmentItems.add(shipmentItemToUnPick);

                                            qtyPickedPending = qtyPickedPending - pickedQty;
                                            ConsoleLogger.infoConsole(PickHelper_Advanced.class, "qtyRemainingToPick = " + qtyPickedPending);
                                        } else {
                                            int sasiQtyRemaining = sasi.getQtyRemainingToPick();
                                            ConsoleLogger.infoConsole(PickHelper_Advanced.class, "qtyRemainingToPick < shipmentItem.getQtyRemainingToPick(). qtyRemainingToPick = " + qtyPickedPending + ", shipmentItem.getQtyRemainingToPick() = " + sasiQtyRemaining);
                                            shipmentItemToUnPick.copy(sasi);
                                            // The last item needed takes only what is left, and
                                            // its picked count drops by that amount because
                                            // pending is negative.
                                            shipmentItemToUnPick.setQtyPickedPending(-qtyPickedPending);
                                            shipmentItemToUnPick.setQtyPicked(shipmentItemToUnPick.getQtyPicked() + shipmentItemToUnPick.getQtyPickedPending());
                                            updatedShipmentItems.add(shipmentItemToUnPick);
                                            qtyPickedPending = 0;
                                        }
                                    } else {
                                        ConsoleLogger.infoConsole(PickHelper_Advanced.class, "qtyRemainingToPick  <  0");
                                        // Once the quantity is used up, each further item is left
                                        // out of the list, and its own pending count is reset to
                                        // 0.
                                        sasi.setQtyPickedPending(0);
                                    }
                                }
                            }
                            // If QtyToPick was zero or positive, no entry is added and the helper
                            // receives an empty list.
                            PickHelper_Advanced.vendorCentralPick(activity, vcsii, BinName, qtyToPick, updatedShipmentItems, PickType.Unpick, lotExpiry, serials);
                        }
                    }

                }
            }
        }
    }
}
