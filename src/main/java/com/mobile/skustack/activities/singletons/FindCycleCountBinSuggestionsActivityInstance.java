/*
 * Keeps one app-wide holder for the cycle-count bin suggestions response, created on first
 * getInstance and dropped whole by the static clear. Lookups go through the stored response, and
 * the list accessor returns an empty list until a response is set.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.cyclecount.WarehouseBin_CycleCount_GetSuggestions_Response;
import com.mobile.skustack.models.warehousebin.WarehouseBin;

import java.util.ArrayList;
import java.util.List;

public class FindCycleCountBinSuggestionsActivityInstance {

    private static FindCycleCountBinSuggestionsActivityInstance instance;

    public static FindCycleCountBinSuggestionsActivityInstance getInstance() {
        if (instance == null) {
            instance = new FindCycleCountBinSuggestionsActivityInstance();
        }
        return instance;
    }

    public static void clear() {
        instance = null;
    }

    public static boolean isNull() {
        return instance == null;
    }

    private WarehouseBin_CycleCount_GetSuggestions_Response mResponse;

    /**
     * Leaves the response null, so getListResults returns an empty list until setResponse is
     * called.
     */
    public FindCycleCountBinSuggestionsActivityInstance() {

    }

    public void setResponse(WarehouseBin_CycleCount_GetSuggestions_Response response) {
        this.mResponse = response;
    }

    public WarehouseBin_CycleCount_GetSuggestions_Response getResponse() {
        return this.mResponse;
    }

    public List<WarehouseBin> getListResults() {
        return this.mResponse != null ?
                this.mResponse.getListResults() :
                new ArrayList<>();
    }

    /**
     * The lookup is done by the response itself. Any exception, including a null response, is
     * logged and returned as null.
     */
    public WarehouseBin getItem(int id) {
        try {
            return this.mResponse.getItem(id);
        }
        catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
            return null;
        }
    }

}
