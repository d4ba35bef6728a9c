/*
 * Fetches prep items for the focused KitAssemblyPrepBulkItem and unpicks from them. parseResponse
 * acts only when the answer is a SoapObject, the context is
 * KitAssemblyPrepSessionPickByComponentActivity and the focused product is a bulk item. It stores
 * the parsed items on that item, spreads the negative QtyToPick across them, then passes the
 * result, with the bin, kit quantity, lot and serial extras, to PickHelper_Advanced as an Unpick.
 */
package com.mobile.skustack.webservice.kit;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.KitAssemblyPrepSessionPickByComponentActivity;
import com.mobile.skustack.enums.PickType;
import com.mobile.skustack.helpers.PickHelper_Advanced;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.kit.KitAssemblyPrepBulkItem;
import com.mobile.skustack.models.kit.KitAssemblyPrepItem;
import com.mobile.skustack.models.kit.KitAssemblyPrepItemList;
import com.mobile.skustack.models.responses.kit.GetKitAssemblyPrepItemsResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Fetches the prep items of a work order component for an unpick by component, and unpicks the
 * quantity from them (as GetVendorCentralShipmentItems does for Vendor Central).
 */
public class KitAssemblyPrep_GetItems extends WebService
{
    public KitAssemblyPrep_GetItems(Context context, Map<String, Object> params)
    {
        // parseResponse reads QtyToPick, BinNameOriginal, BinNameSKU, KitQty, LotExpiry and
        // serials from the extras; this form supplies none of them.
        this(context, params, new HashMap<String, Object>());
    }

    public KitAssemblyPrep_GetItems(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "KitAssemblyPrep_GetItems", params, extras);
    }

    public KitAssemblyPrep_GetItems(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Fetching items");
    }

    @Override
    protected void parseResponse(Object response)
    {
        if (response instanceof SoapObject && getContext() instanceof KitAssemblyPrepSessionPickByComponentActivity)
        {
            KitAssemblyPrepSessionPickByComponentActivity activity = (KitAssemblyPrepSessionPickByComponentActivity) getContext();
            if (activity.getCurrentFocusedProduct() instanceof KitAssemblyPrepBulkItem)
            {
                KitAssemblyPrepBulkItem bulkItem = (KitAssemblyPrepBulkItem) activity.getCurrentFocusedProduct();
                bulkItem.setItemsToUnPick(new GetKitAssemblyPrepItemsResponse((SoapObject) response).getItems());

                // With no items the call stops after an error toast and log, before any quantity
                // changes or the pick helper runs.
                if (bulkItem.getItemsToUnPick().isEmpty())
                {
                    ToastMaker.error(activity, getContext().getString(R.string.unpick_items_not_found));
                    Trace.logError(activity, "No prep items to unpick were found for " + bulkItem.getSku());
                    return;
                }

                // QtyToPick is negative. It is taken off the prep items in list order, each down to
                // none picked: -4 over items with 3 and 2 picked unpicks 3 and 1.
                int qtyToPick = getIntExtra("QtyToPick");
                // Negating gives the amount still to take off; a zero or positive QtyToPick makes
                // it zero or less, so no item qualifies and unPickItems stays empty.
                int qtyRemainingToUnPick = -qtyToPick;
                KitAssemblyPrepItemList unPickItems = new KitAssemblyPrepItemList();
                for (KitAssemblyPrepItem prepItem : bulkItem.getItemsToUnPick())
                {
                    // Each item gives at most what it has picked, so no picked count goes below
                    // zero; once the remainder reaches zero, min gives zero and later items are
                    // skipped.
                    int qty = Math.min(qtyRemainingToUnPick, prepItem.getQtyPicked());
                    if (qty > 0)
                    {
                        // Pending holds the amount taken off as a negative number, and QtyPicked
                        // drops by the same amount.
                        prepItem.setQtyPickedPending(-qty);
                        prepItem.setQtyPicked(prepItem.getQtyPicked() - qty);
                        unPickItems.add(prepItem);
                        qtyRemainingToUnPick -= qty;
                    }
                }

                // The helper gets the full QtyToPick, not the sum moved in the loop; if the items
                // held fewer picked units, the two differ.
                PickHelper_Advanced.kitAssemblyPrepBulkItem_Pick(activity, bulkItem, getStringExtra("BinNameOriginal"),
                        getStringExtra("BinNameSKU"), getIntExtra("KitQty"), qtyToPick, unPickItems, PickType.Unpick,
                        (ProductWarehouseBinLotExpiry) getExtra("LotExpiry"), (String[]) getExtra("serials"));
            }
        }
    }
}
