/*
 * Holds one shared AWD inbound order list response and the RecyclerView adapter that shows it.
 * Unlike some sibling holders, clear and isNull are instance methods that act on the response
 * only: clear keeps the instance and its adapter, and isNull reports a missing response, not a
 * missing instance. The constructor starts with an empty response, so isNull stays false until
 * clear or setListResult(null).
 */
package com.mobile.skustack.activities.singletons;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.awd.AWDInboundOrder_ListItem;
import com.mobile.skustack.models.responses.awd.AWDInboundOrderResponse;

import java.util.LinkedList;
import java.util.List;

public class FindAWDInboundOrdersListInstance {
    private static FindAWDInboundOrdersListInstance instance = null;

    public static FindAWDInboundOrdersListInstance getInstance() {
        if (instance == null) {
            instance = new FindAWDInboundOrdersListInstance();
        }
        return instance;
    }

    public void clear() {
        listResponse = null;
    }

    public boolean isNull() {
        return listResponse == null;
    }

    private AWDInboundOrderResponse listResponse;
    private RecyclerView.Adapter adapter;

    public FindAWDInboundOrdersListInstance() {
        listResponse = new AWDInboundOrderResponse();
    }

    /**
     * Falls back to a new empty list when the response has been cleared.
     */
    public List<AWDInboundOrder_ListItem> getListResults() {
        return listResponse != null ? listResponse.getListResults() : new LinkedList<>();
    }

    public void setListResult(AWDInboundOrderResponse response) {
        this.listResponse = response;
    }

    public AWDInboundOrderResponse getResponse() {
        return listResponse;
    }


    /**
     * Linear scan that returns the first order whose ID matches. It returns null when nothing
     * matches, and also when the response is null, because the exception is caught and logged.
     */
    public AWDInboundOrder_ListItem getItem(int id) {
        try {
            for (AWDInboundOrder_ListItem item : this.listResponse.getListResults()) {
                if (item.getId() == id) {
                    return item;
                }
            }
            return null;
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
            return null;
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Both guards log and return without notifying. Otherwise every row from 0 to size-1 is marked
     * changed: 5 results refresh positions 0 to 4, and 0 results notify an empty range.
     */
    public void notifyAllItemsChanged() {
        if (adapter == null) {
            Trace.logErrorAndErrorConsoleWithMethodName(Skustack.context, "Could not notify adapter using notifyAllItemsChanged. this.adapter == null", new Object(){});
            return;
        }
        if (listResponse == null) {
            Trace.logErrorAndErrorConsoleWithMethodName(Skustack.context, "Could not notify adapter using notifyAllItemsChanged. this.response == null", new Object(){});
            return;
        }
        adapter.notifyItemRangeChanged(0, listResponse.getListResults().size());
    }

}
