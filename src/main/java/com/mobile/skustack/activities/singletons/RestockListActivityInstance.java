/*
 * Holds one shared restock-list details response and exposes its restock list and interim bin name
 * and ID through accessors that tolerate a missing response. getInstance creates the shared object
 * on first use, clear drops it so the next getInstance starts empty, and isNull checks for that
 * without creating one. The interim bin setters only take effect once setResponse has stored a
 * response; until then they are ignored and the getters fall back to defaults.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.restock.RestockList_GetDetails_Response;
import com.mobile.skustack.models.restock.RestockList;
import com.mobile.skustack.utils.GetterUtils;

public class RestockListActivityInstance {

    private static RestockListActivityInstance instance = null;

    // response data
    private RestockList_GetDetails_Response response;

    public static RestockListActivityInstance getInstance() {
        if (instance == null)
            instance = new RestockListActivityInstance();
        return instance;
    }

    public static void clear() {
        instance = null;
    }

    public static boolean isNull() {
        return instance == null;
    }

    public RestockList_GetDetails_Response getResponse() {
        return response;
    }

    public void setResponse(RestockList_GetDetails_Response response) {
        this.response = response;
    }

    public void setInterimBinName(String binName) {
        if (response != null)
            response.setInterimBinName(binName);
    }

    /**
     * Returns "" rather than null when there is no response or the response has no bin name,
     * logging an error in either case; a present name is passed through GetterUtils.getString.
     */
    public String getInterimBinName() {
        String binName = null;
        if (response != null)
            binName = response.getInterimBinName();

        if (binName == null) {
            Trace.logErrorWithMethodName("binName == null. RestockListPickActivityInstance response is NULL", new Object() {
            });
            return "";
        }

        return GetterUtils.getString(binName);
    }

    public void setInterimBinId(int binId) {
        if (response != null)
            response.setInterimBinId(binId);
    }

    /**
     * Zero doubles as "no bin": the result is 0 both when no response is set and when the stored
     * ID is 0, and both cases are logged, so a real bin ID of 0 cannot be told apart from absence.
     */
    public int getInterimBinId() {
        int binId = 0;
        if (response != null)
            binId = response.getInterimBinId();

        if (binId == 0) {
            Trace.logErrorWithMethodName("binId == null. RestockListPickActivityInstance response is NULL", new Object() {
            });
            return 0;
        }

        return binId;
    }

    /**
     * Null when no response has been set.
     */
    public RestockList getRestockList() {
        RestockList restockList = null;
        if (response != null)
            restockList = response.getRestockList();
        return restockList;
    }
}
