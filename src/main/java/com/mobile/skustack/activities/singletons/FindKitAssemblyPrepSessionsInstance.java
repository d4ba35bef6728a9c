/*
 * Keeps one app-wide holder for the active kit assembly prep sessions response, created on first
 * getInstance and dropped whole by the static clear. The list accessor and the ID lookup both
 * guard against a null response, giving an empty list or null instead of an exception.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.kit.KitAssemblyPrepSession;
import com.mobile.skustack.models.responses.kit.KitAssemblyPrepSession_GetActive_Response;

import java.util.LinkedList;
import java.util.List;

public class FindKitAssemblyPrepSessionsInstance {
    private static FindKitAssemblyPrepSessionsInstance instance = null;

    public static FindKitAssemblyPrepSessionsInstance getInstance() {
        if (instance == null) {
            instance = new FindKitAssemblyPrepSessionsInstance();
        }
        return instance;
    }

    public static void clear() {
        instance = null;
    }

    public static boolean isNull() {
        return instance == null;
    }

    private KitAssemblyPrepSession_GetActive_Response response;

    /**
     * Starts with an empty response, so the list is readable before setResponse.
     */
    public FindKitAssemblyPrepSessionsInstance() {
        response = new KitAssemblyPrepSession_GetActive_Response();
    }

    public List<KitAssemblyPrepSession> getListResults() {
        return response != null ?
                response.getListResults() :
                new LinkedList<>();
    }

    public void setResponse(KitAssemblyPrepSession_GetActive_Response response) {
        this.response = response;
    }

    public KitAssemblyPrepSession_GetActive_Response getResponse() {
        return response;
    }

    /**
     * Returns the first session whose ID matches, or null when none does. A failure such as a null
     * response is logged and also gives null.
     */
    public KitAssemblyPrepSession getItem(int id) {
        try {
            for (KitAssemblyPrepSession item : this.response.getListResults()) {
                if (item.getId() == id) {
                    return item;
                }
            }
            return null;
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
            return null;
        }
    }

}
