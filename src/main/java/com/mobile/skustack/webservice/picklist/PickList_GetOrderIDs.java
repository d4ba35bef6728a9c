/*
 * Calls the server for the order IDs of a pick list and passes the positive ones, as a list of
 * Integer, to the PickListActivity that started the task. Nothing is stored elsewhere and no
 * message is shown.
 */
package com.mobile.skustack.webservice.picklist;

import android.content.Context;

import com.mobile.skustack.activities.PickListActivity;
import com.mobile.skustack.utils.ValueParser;
import com.mobile.skustack.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Fetches the IDs of the orders on a pick list (a list of ints) and hands them to the pick list
 * screen. It runs silently.
 */
public class PickList_GetOrderIDs extends WebService
{
    /**
     * Delegates with an empty extras map.
     */
    public PickList_GetOrderIDs(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public PickList_GetOrderIDs(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, "PickList_GetOrderIDs", params, extras);
    }

    @Override
    protected void parseResponse(Object response)
    {
        // A result that is not a SoapObject leaves the screen's order IDs untouched.
        if (!(response instanceof SoapObject))
        {
            return;
        }
        SoapObject list = (SoapObject) response;
        ArrayList<Integer> orderIds = new ArrayList<>();
        for (int i = 0; i < list.getPropertyCount(); i++)
        {
            // Each property is trimmed and parsed with -1 as the fallback. For example, " 42 "
            // adds 42, while "0" or text that does not parse is skipped by the positive check
            // below.
            int id = ValueParser.parseInt(list.getProperty(i).toString().trim(), -1);
            if (id > 0)
            {
                orderIds.add(id);
            }
        }
        // Any other context means the parsed IDs are dropped.
        if (getContext() instanceof PickListActivity)
        {
            ((PickListActivity) getContext()).setOrderIds(orderIds);
        }
    }
}
