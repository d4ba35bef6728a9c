/*
 * Shows the Amazon shipment IDs passed in "AmazonShipmentIDList" in a spinner. On confirm, it asks
 * the service to pick the pallet for the chosen shipment. The FBA shipment ID, pallet ID and bin
 * name come from the extras. The spinner position indexes the same list the adapter shows.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Spinner;

import com.mobile.skustack.R;
import com.mobile.skustack.helpers.WebServiceCaller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog 143: the scanned pallet matches packages of several Amazon shipments of the FBA pick list
 * (FbaInboundShipment_GetPalletPackagesToPick, "AmazonShipmentIDList"). The user picks the one the
 * pallet goes to, and the pallet ("PalletID") is picked from "BinNameOriginal" for it.
 */
public class FBAPalletShipmentSelectDialogView extends FieldsDialogView
{
    /**
     * The list starts empty, so a missing or non-list extra gives an empty spinner rather than a
     * null list.
     */
    private List<String> amazonShipmentIDs = new ArrayList<>();
    private Spinner spinner;

    public FBAPalletShipmentSelectDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    @SuppressWarnings("unchecked")
    public FBAPalletShipmentSelectDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.pick_pallet);
        positiveButtonText = context.getString(R.string.pick_pallet);
        // The instanceof check also rejects a null value. The element types are not checked, which
        // is why the cast is unchecked.
        if (extras.get("AmazonShipmentIDList") instanceof List)
        {
            amazonShipmentIDs = (List<String>) extras.get("AmazonShipmentIDList");
        }
        init(view);
    }

    @Override
    protected void init(View view)
    {
        spinner = addSpinner(context.getString(R.string.select_amazon_shipment), amazonShipmentIDs);
    }

    @Override
    protected boolean onSubmit()
    {
        // With no IDs there is nothing to pick, so the dialog closes without a call.
        if (amazonShipmentIDs.isEmpty())
        {
            return true;
        }
        String amazonShipmentID = amazonShipmentIDs.get(spinner.getSelectedItemPosition());
        WebServiceCaller.fbaInboundShipment_PickPallet(context, getLongExtra("ShipmentID", 0), amazonShipmentID,
                getStringExtra("PalletID", ""), getStringExtra("BinNameOriginal", ""));
        return true;
    }
}
