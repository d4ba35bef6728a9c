/*
 * Holds one shared put-away list details response and derives the list, its id and its status from
 * it. isNull checks the response, not the shared object. The derived getters return null or -1
 * when either the response or its list is missing.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.models.putawaylist.PutAwayList;
import com.mobile.skustack.models.responses.putaway.PutAwayList_GetDetailsResponse;

public class PutAwayListInstance
{
    private static PutAwayListInstance instance = null;
    private PutAwayList_GetDetailsResponse response;

    public static PutAwayListInstance getInstance()
    {
        if(instance == null)
            instance = new PutAwayListInstance();
        return instance;
    }

    public boolean isNull()
    {
        return this.response == null;
    }

    public PutAwayList_GetDetailsResponse getResponse()
    {
        return response;
    }

    public void setResponse(PutAwayList_GetDetailsResponse response)
    {
        this.response = response;
    }

    public PutAwayList getPutAwayList()
    {
        return this.response != null ? this.response.getPutAwayList() : null;
    }

    public int getPutAwayListID()
    {
        // Returns -1 when no list is loaded, so callers can test the id without a null check.
        return this.getPutAwayList() != null ? this.getPutAwayList().getId() : -1;
    }

    public PutAwayList.PutAwayListStatus getPutAwayListStatus()
    {
        return this.getPutAwayList() != null ? this.getPutAwayList().getStatus() : null;
    }
}
