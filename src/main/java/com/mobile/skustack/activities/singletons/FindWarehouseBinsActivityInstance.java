/*
 * Keeps one lazily created holder for a paginated bin search response and the RecyclerView adapter
 * of the list that shows it. Both fields stay null until set and are dropped together by clear.
 */
package com.mobile.skustack.activities.singletons;

import androidx.recyclerview.widget.RecyclerView;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.warehousebin.WarehouseBin;

/**
 * The bins found by a bin search, and the list screen's adapter.
 */
public class FindWarehouseBinsActivityInstance {

    private static FindWarehouseBinsActivityInstance instance = null;

    /**
     * The paged bin results; setResponse only replaces this reference and does not notify the
     * adapter below.
     */
    private PaginatedWebServiceResponse<WarehouseBin> response;
    private RecyclerView.Adapter adapter;


    public static FindWarehouseBinsActivityInstance getInstance() {
        if (instance == null) {
            instance = new FindWarehouseBinsActivityInstance();
        }
        return instance;
    }

    /**
     * Clears this instance
     */
    public static void clear() {
        // Afterwards getInstance returns a new holder with both fields null.
        instance = null;
    }

    public static boolean isNull() {
        return instance == null;
    }

    public PaginatedWebServiceResponse<WarehouseBin> getResponse() {
        return response;
    }

    public void setResponse(PaginatedWebServiceResponse<WarehouseBin> response) {
        this.response = response;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }
}
