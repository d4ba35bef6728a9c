/*
 * Holds one shared vendor central shipment list response and the RecyclerView adapter that shows
 * it. clear and isNull are instance methods that act on the response only: clearing keeps the
 * instance and its adapter. The constructor starts with an empty response, so isNull stays false
 * until clear or setListResponse(null).
 */
package com.mobile.skustack.activities.singletons;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.vendorcentral.VendorCentralListResponse;
import com.mobile.skustack.models.vendorCentral.VendorCentralShipmentListItem;

import java.util.LinkedList;
import java.util.List;

public class FindVendorCentralShipmentListInstance {
    private static FindVendorCentralShipmentListInstance instance = null;

    /**
     * Replaces the whole response, and a null here makes isNull return true.
     */
    public void setListResponse(VendorCentralListResponse response) {
        this.listResponse = response;
    }
    public static FindVendorCentralShipmentListInstance getInstance() {
        if (instance == null) {
            instance = new FindVendorCentralShipmentListInstance();
        }
        return instance;
    }

    public void clear() {
        listResponse = null;
    }

    public boolean isNull() {
        return listResponse == null;
    }

    /**
     * Declared after the methods that use it, but Java fields are visible to the whole class.
     */
    private VendorCentralListResponse listResponse;
    private RecyclerView.Adapter adapter;

    public FindVendorCentralShipmentListInstance() {
        listResponse = new VendorCentralListResponse();
    }

    public List<VendorCentralShipmentListItem> getListResults() {
        return listResponse != null ?
                listResponse.getListResults() :
                new LinkedList<>();
    }

    public VendorCentralListResponse getResponse() {
        return listResponse;
    }


    /**
     * Matches on the shipment ID rather than a generic ID and returns the first hit. No match, or
     * a null response whose exception is logged, gives null.
     */
    public VendorCentralShipmentListItem getItem(int id) {
        try {
            for (VendorCentralShipmentListItem item : this.listResponse.getListResults()) {
                if (item.getShipmentId() == id) {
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
     * Logs and returns when the adapter or the response is missing. Otherwise it marks positions 0
     * to size-1 changed, so 4 shipments refresh rows 0 to 3.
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
