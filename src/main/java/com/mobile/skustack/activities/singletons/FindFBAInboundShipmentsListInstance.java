/*
 * Holds one shared FBA inbound shipment list response, the request that produced or will produce
 * it, and the RecyclerView adapter that shows it. The request and adapter are stored only for
 * callers to read back. clear and isNull are instance methods that act on the response only, so
 * clearing keeps the request and adapter. The constructor starts with an empty response and no
 * request, so isNull stays false until clear or setListResult(null).
 */
package com.mobile.skustack.activities.singletons;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.fba.FBAInboundShipmentListItem;
import com.mobile.skustack.models.requests.fba.FBAInboundShipmentListNewRequest;
import com.mobile.skustack.models.responses.fba.FBAInboundShipmentListResponse;

import java.util.LinkedList;
import java.util.List;

public class FindFBAInboundShipmentsListInstance {
    private static FindFBAInboundShipmentsListInstance instance = null;

    public static FindFBAInboundShipmentsListInstance getInstance() {
        if (instance == null) {
            instance = new FindFBAInboundShipmentsListInstance();
        }
        return instance;
    }

    public void clear() {
        listResponse = null;
    }

    public boolean isNull() {
        return listResponse == null;
    }

    private FBAInboundShipmentListResponse listResponse;
    private FBAInboundShipmentListNewRequest request;
    private RecyclerView.Adapter adapter;

    public FindFBAInboundShipmentsListInstance() {
        listResponse = new FBAInboundShipmentListResponse();
        // The request stays null until setRequest, and callers of getRequest must expect that.
        request = null;
    }

    /**
     * Falls back to a new empty list after clear.
     */
    public List<FBAInboundShipmentListItem> getListResults() {
        return listResponse != null ? listResponse.getListResults() : new LinkedList<>();
    }

    public void setListResult(FBAInboundShipmentListResponse response) {
        this.listResponse = response;
    }

    public FBAInboundShipmentListResponse getResponse() {
        return listResponse;
    }

    public FBAInboundShipmentListNewRequest getRequest() {
        return this.request;
    }

    public void setRequest(FBAInboundShipmentListNewRequest request) {
        this.request = request;
    }


    /**
     * Linear scan that returns the first shipment whose ID matches. A missing match or a null
     * response gives null, and the exception from a null response is logged.
     */
    public FBAInboundShipmentListItem getItem(int id) {
        try {
            for (FBAInboundShipmentListItem item : this.listResponse.getListResults()) {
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
     * Logs and returns when the adapter or the response is missing. Otherwise it marks rows 0 to
     * size-1 changed, so 3 shipments refresh positions 0, 1 and 2.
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
