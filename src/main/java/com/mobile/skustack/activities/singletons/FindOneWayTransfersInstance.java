package com.mobile.skustack.activities.singletons;

import androidx.recyclerview.widget.RecyclerView;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.onewaytransfer.OneWayTransferRequest_ListItem;
import com.mobile.skustack.models.responses.onewaytransfer.OneWayTransfer_ListAll_Response;

/**
 * The one way transfers found by a search, and the list screen's adapter.
 */
public class FindOneWayTransfersInstance {

    private static FindOneWayTransfersInstance instance = null;

    private OneWayTransfer_ListAll_Response response;
    private RecyclerView.Adapter adapter;


    public static FindOneWayTransfersInstance getInstance() {
        if (instance == null) {
            instance = new FindOneWayTransfersInstance();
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

    public OneWayTransfer_ListAll_Response getResponse() {
        return response;
    }

    public void setResponse(OneWayTransfer_ListAll_Response response) {
        this.response = response;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Linear scan for the first item with this id. Returns null on no match, or when the response
     * or its list is missing.
     */
    public OneWayTransferRequest_ListItem getItem(int id) {
        try {
            for (OneWayTransferRequest_ListItem item : response.getListResults()) {
                if (item.getRequestId() == id) {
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
