/*
 * Requests a receiving container's items and, when any come back, opens dialog 74 with them added
 * to a copy of this call's extras. The response is expected as a SoapObject whose SoapObject
 * children each become a POContainerItem. Any other response, or one with no such children, ends
 * in an error toast and log with no dialog.
 */
package com.mobile.skustack.webservice.po;

import android.content.Context;

import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.models.po.POContainerItem;
import com.mobile.skustack.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Fetches the items of a receiving container for one product.
 */
public class POContainer_GetItems extends WebService
{
    public POContainer_GetItems(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public POContainer_GetItems(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "POContainer_GetItems", params, extras);
    }

    public POContainer_GetItems(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        // No call type is read; this call always behaves the same way.
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Fetching container items");
    }

    /**
     * The product's PO lines in the container: dialog 74 opens with them and the extras the
     * receive dialog passed (ContainerID, BinNameDestination, QtyToProgress, title, LotExpiry).
     */
    @Override
    protected void parseResponse(Object response)
    {
        // A result that is not a SoapObject is reported with the same message as an empty list.
        if (!(response instanceof SoapObject))
        {
            ToastMaker.error(getContext(), "No container items found");
            Trace.logResponseError(getContext(), "No container items found");
            return;
        }

        SoapObject list = (SoapObject) response;
        List<POContainerItem> items = new ArrayList<>();
        // Children that are not SoapObjects are skipped. For example, three properties of which
        // one is a primitive yield two items.
        for (int i = 0; i < list.getPropertyCount(); i++)
        {
            Object item = list.getProperty(i);
            if (item instanceof SoapObject)
            {
                items.add(new POContainerItem((SoapObject) item));
            }
        }
        // This is checked after filtering, so a response with only non-object children counts as
        // empty.
        if (items.isEmpty())
        {
            ToastMaker.error(getContext(), "No container items found");
            Trace.logResponseError(getContext(), "No container items found");
            return;
        }

        // The call's extras are copied, so adding the item list does not change this call's own
        // extras map.
        Map<String, Object> dialogExtras = new HashMap<>(extras);
        dialogExtras.put("POContainerItems", items);
        DialogManager.getInstance().show(getContext(), 74, dialogExtras);
    }
}
