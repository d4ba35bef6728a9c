/*
 * Holds one shared list of WFS inbound shipments and the RecyclerView adapter that shows it, so
 * several screens can use the same list. getInstance creates the holder the first time it is asked
 * for one. The constructor starts it with an empty response, so the list methods see an empty list
 * rather than null until clear is called. After clear, getListResults returns a new empty list,
 * getItem returns null and notifyAllItemsChanged logs an error instead of redrawing. Callers store
 * the response with setListResult and the adapter with setAdapter before they ask for a redraw.
 */
package com.mobile.skustack.activities.singletons;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.wfs.WFSInboundShipmentListResponse;
import com.mobile.skustack.models.wfs.WFSInboundShipmentListItem;

import java.util.LinkedList;
import java.util.List;

public class FindWFSInboundShipmentsListInstance
{
    private static FindWFSInboundShipmentsListInstance instance;
    public static FindWFSInboundShipmentsListInstance getInstance()
    {
        if(instance == null)
        {
            instance = new FindWFSInboundShipmentsListInstance();
        }
        return instance;
    }

    private WFSInboundShipmentListResponse listResponse;

    public FindWFSInboundShipmentsListInstance()
    {
        listResponse = new WFSInboundShipmentListResponse();
    }

    public void clear()
    {
        // Drops only the response and keeps the adapter; isNull then reports true until
        // setListResult stores a new response.
        listResponse = null;
    }

    public boolean isNull()
    {
        return listResponse == null;
    }

    public List<WFSInboundShipmentListItem> getListResults()
    {
        if(listResponse != null)
            return listResponse.getListResults();
        else
            return new LinkedList<WFSInboundShipmentListItem>();
    }

    public void setListResult(WFSInboundShipmentListResponse listResponse)
    {
        this.listResponse = listResponse;
    }
    public  WFSInboundShipmentListResponse getResponse()
    {
        return listResponse;
    }

    public WFSInboundShipmentListItem getItem(final int itemId)
    {
        try
        {
            // With no stored response this loop throws, and the catch below logs the error before
            // null is returned; if two items share an id, the first one wins.
            for (WFSInboundShipmentListItem item : this.listResponse.getListResults())
            {
                if(item.getId() == itemId)
                    return item;
            }
        }
        catch(Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }

        return null;
    }

    private RecyclerView.Adapter adapter;
    public RecyclerView.Adapter getAdapter()
    {
        return adapter;
    }
    public void setAdapter(RecyclerView.Adapter adapter)
    {
        this.adapter = adapter;
    }

    public void notifyAllItemsChanged()
    {
        if(this.adapter == null)
        {
            Trace.logErrorAndErrorConsoleWithMethodName(
                    Skustack.context,
                    "Could not notify adapter using notifyAllItemsChanged. this.adapter == null",
                    new Object(){});
            return;
        }

        if(this.listResponse == null)
        {
            Trace.logErrorAndErrorConsoleWithMethodName(
                    Skustack.context,
                    "Could not notify adapter using notifyAllItemsChanged. this.response == null",
                    new Object(){});
            return;
        }

        // Marks positions 0 through size−1 as changed, e.g. positions 0–4 for five results; it
        // reports changes only, not insertions or removals.
        this.adapter.notifyItemRangeChanged(0, this.listResponse.getListResults().size());
    }
}
