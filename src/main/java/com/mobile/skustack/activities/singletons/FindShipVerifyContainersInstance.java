package com.mobile.skustack.activities.singletons;

import androidx.recyclerview.widget.RecyclerView;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.shipverify.ShipVerifyContainer;

/**
 * The ship verify containers found by a search, and the list screen's adapter.
 */
public class FindShipVerifyContainersInstance {

    private static FindShipVerifyContainersInstance instance = null;

    private PaginatedWebServiceResponse<ShipVerifyContainer> response;
    private RecyclerView.Adapter adapter;


    public static FindShipVerifyContainersInstance getInstance() {
        if (instance == null) {
            instance = new FindShipVerifyContainersInstance();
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

    public PaginatedWebServiceResponse<ShipVerifyContainer> getResponse() {
        return response;
    }

    public void setResponse(PaginatedWebServiceResponse<ShipVerifyContainer> response) {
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
    public ShipVerifyContainer getItem(int id) {
        try {
            for (ShipVerifyContainer item : response.getListResults()) {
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
