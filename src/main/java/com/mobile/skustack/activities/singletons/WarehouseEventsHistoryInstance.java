/*
 * Shares an event id and the warehouse events history response through one lazily made object;
 * clear drops both and the next getInstance starts with both null.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.models.responses.warehouse.GetWarehouseEventsHistoryResponse;

/**
 * The warehouse event history the warehouse events screen shows.
 */
public class WarehouseEventsHistoryInstance {

    private static WarehouseEventsHistoryInstance instance = null;

    /**
     * An Integer, so null means no event id has been set; callers that unbox it must check for
     * null first.
     */
    private Integer eventID;
    private GetWarehouseEventsHistoryResponse response;


    public static WarehouseEventsHistoryInstance getInstance() {
        if (instance == null) {
            instance = new WarehouseEventsHistoryInstance();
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

    public Integer getEventID() {
        return eventID;
    }

    public void setEventID(Integer eventID) {
        this.eventID = eventID;
    }

    public GetWarehouseEventsHistoryResponse getResponse() {
        return response;
    }

    public void setResponse(GetWarehouseEventsHistoryResponse response) {
        this.response = response;
    }
}
