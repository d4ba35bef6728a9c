/*
 * Holds one lazily created object that carries the container search result and its RecyclerView
 * adapter between calls; callers set both, read them back, and use clear to start over.
 */
package com.mobile.skustack.activities.singletons;

import androidx.recyclerview.widget.RecyclerView;
import com.mobile.skustack.models.responses.po.POContainer_GetAll_Response;

/**
 * The receiving containers found by a search, and the list screen's adapter.
 */
public class FindPOContainerActivityInstance {

    private static FindPOContainerActivityInstance instance = null;

    private POContainer_GetAll_Response response;
    private RecyclerView.Adapter adapter;


    public static FindPOContainerActivityInstance getInstance() {
        if (instance == null) {
            instance = new FindPOContainerActivityInstance();
        }
        return instance;
    }

    /**
     * Clears this instance
     */
    public static void clear() {
        // The next getInstance then builds a fresh holder with a null response and adapter;
        // references taken earlier still point at the old object.
        instance = null;
    }

    public static boolean isNull() {
        return instance == null;
    }

    public POContainer_GetAll_Response getResponse() {
        return response;
    }

    public void setResponse(POContainer_GetAll_Response response) {
        this.response = response;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }
}
