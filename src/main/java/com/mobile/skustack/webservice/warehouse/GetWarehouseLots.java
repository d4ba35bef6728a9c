/*
 * parseResponse turns each child of the response SoapObject into a WarehouseLot. It stores the
 * resulting list in the singleton that belongs to the calling activity, and only then asks that
 * activity to open its dialog, so the dialog can read the lots when it opens. The product sent in
 * the "Product" extra is passed along to the dialog. A context that is neither
 * OneWayTransferActivity nor EditPalletActivity gets no visible result.
 */
package com.mobile.skustack.webservice.warehouse;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.EditPalletActivity;
import com.mobile.skustack.activities.OneWayTransferActivity;
import com.mobile.skustack.activities.singletons.EditPalletActivityInstance;
import com.mobile.skustack.activities.singletons.OneWayTransferRequestInstance;
import com.mobile.skustack.models.po.WarehouseLot;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Fetches the warehouse lots for the product passed in the "Product" extra and
 * opens the matching add-product dialog of the calling activity.
 */
public class GetWarehouseLots extends WebService
{
    public GetWarehouseLots(Context context, Map<String, Object> params)
    {
        // The two-argument form passes an empty data map, so both constructors call the same SOAP
        // method.
        this(context, params, new HashMap<String, Object>());
    }

    public GetWarehouseLots(Context context, Map<String, Object> params, Map<String, Object> data)
    {
        super(context, "GetWarehouseLots", params, data);
    }

    @Override
    protected void onPreExecute()
    {
        initLoadingDialog(getContext().getString(R.string.fetching_product_lot));
        super.onPreExecute();
    }

    @Override
    protected void parseResponse(Object response)
    {
        if(response instanceof SoapObject)
        {
            SoapObject list = (SoapObject) response;
            // An empty response gives a count of 0 and an empty lot list. That empty list is still
            // stored and the dialog is still opened.
            int count = list.getPropertyCount();
            Product p = (Product) getExtra("Product", null);
            ArrayList<WarehouseLot> lots = new ArrayList<>();

            // Children are read by index, so the lots keep the server's order. For example, three
            // properties give lots built from children 0, 1 and 2.
            for(int i = 0; i < count; i++)
            {
                SoapObject lot = SoapUtils.getPropertyAsSoapObject(list, i);
                lots.add(new WarehouseLot(lot));
            }

            if (getContext() instanceof OneWayTransferActivity)
            {
                OneWayTransferActivity a = (OneWayTransferActivity) getContext();
                ConsoleLogger.infoConsole(getClass(), "[context instanceof OneWayTransferActivity]\n" + p.toString());
                OneWayTransferRequestInstance.getInstance().setLots(lots);
                a.openAddProductDialog(p);
            }
            else if(getContext() instanceof EditPalletActivity)
            {
                EditPalletActivity a = (EditPalletActivity) getContext();
                ConsoleLogger.infoConsole(getClass(), "[context instanceof EditPalletActivity]\n" + p.toString());
                EditPalletActivityInstance.getInstance().setLots(lots);
                // Unlike the transfer branch, the pallet dialog receives the whole extras map
                // instead of just the product.
                a.openAddProductToListDialog(extras);
            }
        }
    }
}
