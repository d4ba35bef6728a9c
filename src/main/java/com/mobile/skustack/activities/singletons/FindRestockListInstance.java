/*
 * Keeps one lazily created holder for the restock list search response; setResponse stores it,
 * getResponse returns it, and clear discards the holder.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.models.responses.restock.RestockList_ListAll_Response;

/**
 * The restock lists found by a restock list search.
 */
public class FindRestockListInstance {

    private static FindRestockListInstance instance = null;

    private RestockList_ListAll_Response response;


    public static FindRestockListInstance getInstance() {
        if (instance == null) {
            instance = new FindRestockListInstance();
        }
        return instance;
    }

    /**
     * Clears this instance
     */
    public static void clear() {
        instance = null;
    }

    /**
     * Unlike getInstance, this check never creates a holder, so a caller can test for one left
     * from earlier.
     */
    public static boolean isNull() {
        return instance == null;
    }

    public RestockList_ListAll_Response getResponse() {
        return response;
    }

    public void setResponse(RestockList_ListAll_Response response) {
        this.response = response;
    }
}
