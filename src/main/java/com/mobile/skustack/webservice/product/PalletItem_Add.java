/*
 * Puts a product line on a pallet through the PalletItem_Add server method and shows the returned
 * line on the pallet screen. The two constructors pass the fixed method name and, when none is
 * given, an empty extras map to WebService. onPreExecute shows a loading dialog with a localized
 * text. parseResponse builds a PalletItem from the reply and treats both a non-SoapObject reply
 * and an ID of zero or below as a failure.
 */
package com.mobile.skustack.webservice.product;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.EditPalletActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.PalletItem;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Puts a product new to the pallet on it (PalletID, ProductID, Qty, LotNumber when one is chosen).
 * The answer is the pallet item, which EditPalletActivity adds to its list.
 */
public class PalletItem_Add extends WebService
{
    public PalletItem_Add(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public PalletItem_Add(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, "PalletItem_Add", params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.updating_qty));
    }

    @Override
    protected void parseResponse(Object response)
    {
        // A reply that is not a SoapObject becomes null, so the check below sends it down the same
        // error path as a non-positive ID.
        PalletItem item = response instanceof SoapObject ? new PalletItem((SoapObject) response) : null;
        if (item == null || item.getId() <= 0)
        {
            ToastMaker.error(getContext(), getContext().getString(R.string.pallet_item_not_added));
            Trace.logResponseError(getContext(), "PalletItem_Add gave no pallet item");
            return;
        }

        // The localized success text is formatted with the item's SKU.
        ToastMaker.success(getContext(), getContext().getString(R.string.pallet_item_added, item.getSku()));
        // Outside EditPalletActivity the new item is announced only by the toast.
        if (getContext() instanceof EditPalletActivity)
        {
            EditPalletActivity activity = (EditPalletActivity) getContext();
            activity.addToList(item);
            activity.highlightRow(item);
        }
    }
}
