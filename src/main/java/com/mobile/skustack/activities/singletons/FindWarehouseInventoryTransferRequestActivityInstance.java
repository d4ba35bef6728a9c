package com.mobile.skustack.activities.singletons;

import androidx.recyclerview.widget.RecyclerView;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.warehouse.transfers.WarehouseInventoryTransferRequestListResult;
import com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest;

/**
 * The warehouse transfer requests found by a search, the list screen's adapter and its filter.
 */
public class FindWarehouseInventoryTransferRequestActivityInstance {

    private static FindWarehouseInventoryTransferRequestActivityInstance instance = null;

    private WarehouseInventoryTransferRequestListResult response;
    private RecyclerView.Adapter adapter;
    private boolean excludeFullyReceivedTransfers;


    public static FindWarehouseInventoryTransferRequestActivityInstance getInstance() {
        if (instance == null) {
            instance = new FindWarehouseInventoryTransferRequestActivityInstance();
        }
        return instance;
    }

    /**
     * Clears this instance
     */
    public static void clear() {
        instance = null;
    }

    public static boolean isNull() {
        return instance == null;
    }

    public WarehouseInventoryTransferRequestListResult getResponse() {
        return response;
    }

    public void setResponse(WarehouseInventoryTransferRequestListResult response) {
        this.response = response;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public boolean isExcludeFullyReceivedTransfers() {
        return excludeFullyReceivedTransfers;
    }

    public void setExcludeFullyReceivedTransfers(boolean excludeFullyReceivedTransfers) {
        this.excludeFullyReceivedTransfers = excludeFullyReceivedTransfers;
    }

    /**
     * Linear scan for the first item with this id. Returns null on no match, or when the response
     * or its list is missing.
     */
    public WarehouseInventoryTransferRequest getItem(int id) {
        try {
            for (WarehouseInventoryTransferRequest item : response.getListResults()) {
                if (item.getId() == id) {
                    return item;
                }
            }
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
        return null;
    }

    /**
     * Tells the list adapter that every row may have changed
     */
    public void notifyAllItemsChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
