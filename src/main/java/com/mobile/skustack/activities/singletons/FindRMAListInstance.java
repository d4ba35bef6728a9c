package com.mobile.skustack.activities.singletons;

import androidx.recyclerview.widget.RecyclerView;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.requests.rma.RMAListNewRequest;
import com.mobile.skustack.models.responses.rma.RMAItemSummaryList;
import com.mobile.skustack.models.responses.rma.RMAListResponse;

/**
 * The RMAs found by an RMA search, the request that found them, and the list screen's adapter.
 */
public class FindRMAListInstance {

    private static FindRMAListInstance instance = null;

    private RMAListResponse response;
    private RecyclerView.Adapter adapter;
    private RMAListNewRequest request = new RMAListNewRequest();


    public static FindRMAListInstance getInstance() {
        if (instance == null) {
            instance = new FindRMAListInstance();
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

    public RMAListResponse getResponse() {
        return response;
    }

    public void setResponse(RMAListResponse response) {
        this.response = response;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public RMAListNewRequest getRequest() {
        return request;
    }

    public void setRequest(RMAListNewRequest request) {
        this.request = request;
    }

    /**
     * Linear scan for the first item with this id. Returns null on no match, or when the response
     * or its list is missing.
     */
    public RMAItemSummaryList getItem(int id) {
        try {
            for (RMAItemSummaryList item : response.getListResults()) {
                if (item.getRMAID() == id) {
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
