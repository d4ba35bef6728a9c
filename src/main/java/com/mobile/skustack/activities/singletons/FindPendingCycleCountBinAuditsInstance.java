/*
 * Keeps one app-wide holder for the pending cycle-count bin audits response, created on first
 * getInstance and dropped whole by the static clear. Reads guard against a null response: the list
 * falls back to an empty one, and a lookup returns null.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.cyclecount.CycleCountBinAudit;
import com.mobile.skustack.models.responses.cyclecount.WarehouseBin_CycleCount_GetPending_Response;

import java.util.ArrayList;
import java.util.List;

public class FindPendingCycleCountBinAuditsInstance {

    private static FindPendingCycleCountBinAuditsInstance instance;

    public static FindPendingCycleCountBinAuditsInstance getInstance() {
        if (instance == null) {
            instance = new FindPendingCycleCountBinAuditsInstance();
        }
        return instance;
    }

    public static void clear() {
        instance = null;
    }

    public static boolean isNull() {
        return instance == null;
    }

    private WarehouseBin_CycleCount_GetPending_Response mResponse;

    /**
     * Leaves the response null until setResponse, so getListResults is empty at first.
     */
    public FindPendingCycleCountBinAuditsInstance() {

    }

    public void setResponse(WarehouseBin_CycleCount_GetPending_Response response) {
        this.mResponse = response;
    }

    public WarehouseBin_CycleCount_GetPending_Response getResponse() {
        return this.mResponse;
    }

    public List<CycleCountBinAudit> getListResults() {
        return this.mResponse != null ?
                this.mResponse.getListResults() :
                new ArrayList<>();
    }

    /**
     * Scans through getListResults, which returns an empty list for a null response, so a missing
     * response gives null without an exception. The first audit with a matching ID is returned.
     */
    public CycleCountBinAudit getItem(int id) {
        try {
            for (CycleCountBinAudit item : getListResults()) {
                if (item.getId() == id) {
                    return item;
                }
            }
            return null;
        }
        catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
            return null;
        }
    }

}
