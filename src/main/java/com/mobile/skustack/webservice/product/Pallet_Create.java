package com.mobile.skustack.webservice.product;

import android.content.Context;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.EditPalletActivity;
import com.mobile.skustack.activities.WarehouseInventoryTransferRequestProgressActivity;
import com.mobile.skustack.activities.singletons.EditPalletActivityInstance;
import com.mobile.skustack.activities.singletons.WarehouseInventoryTransferRequestInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Pallet;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Starts a new, empty pallet in the user's warehouse. On the transfer pick screen the pallet becomes
 * the request's pallet (WarehouseInventoryTransferRequestInstance), so the units picked next are put
 * on it, and the screen shows its stop icon (onPalletSet). Built in a bin (dialog 142), it opens on
 * the pallet screen (EditPalletActivityInstance), where products are put on it.
 */
public class Pallet_Create extends WebService
{
    public Pallet_Create(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public Pallet_Create(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, "Pallet_Create", params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.starting_pallet));
    }

    @Override
    protected void parseResponse(Object response)
    {
        Pallet pallet = response instanceof SoapObject ? new Pallet((SoapObject) response) : null;
        if (pallet == null || pallet.getId() <= 0)
        {
            ToastMaker.error(getContext(), getContext().getString(R.string.pallet_not_started));
            Trace.logResponseError(getContext(), "Pallet_Create gave no pallet");
            return;
        }

        ToastMaker.success(getContext(), getContext().getString(R.string.pallet_started, pallet.getReferenceNumber()));
        Trace.logResponseSuccess(getContext(), "Pallet started: " + pallet.getReferenceNumber());
        if (getContext() instanceof WarehouseInventoryTransferRequestProgressActivity)
        {
            WarehouseInventoryTransferRequestInstance.getInstance().setPallet(pallet);
            ((WarehouseInventoryTransferRequestProgressActivity) getContext()).onPalletSet();
        }
        else
        {
            EditPalletActivityInstance.clear();
            EditPalletActivityInstance.getInstance().setPallet(pallet);
            ActivityLauncher.getInstance().startActivityWithSlideTransition(getContext(), EditPalletActivity.class);
        }
    }
}
