/*
 * Keeps one app-wide holder for the response that lists all put-away lists and the RecyclerView
 * adapter that shows it. getInstance creates the holder on first use and the static clear discards
 * it whole, adapter included. The list accessors guard against a null response, so callers get an
 * empty list or a null item instead of an exception.
 */
package com.mobile.skustack.activities.singletons;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.putawaylist.PutAwayList_GetAllLists_Item;
import com.mobile.skustack.models.responses.putaway.PutAwayList_GetAllLists_Response;

import java.util.ArrayList;
import java.util.List;

public class FindAllPutAwayListInstance {
    private static FindAllPutAwayListInstance instance = null;

    public static FindAllPutAwayListInstance getInstance() {
        if (instance == null) {
            instance = new FindAllPutAwayListInstance();
        }
        return instance;
    }

    public static void clear() {
        instance = null;
    }

    public static boolean isNull() {
        return instance == null;
    }

    private PutAwayList_GetAllLists_Response response;

    private RecyclerView.Adapter adapter;

    /**
     * Starts with an empty response, so reads are valid before the first setResponse.
     */
    public FindAllPutAwayListInstance() {
        response = new PutAwayList_GetAllLists_Response();
    }

    public void setResponse(PutAwayList_GetAllLists_Response response) {
        this.response = response;
    }

    public PutAwayList_GetAllLists_Response getResponse() {
        return response;
    }

    /**
     * Returns the first list whose put-away list ID matches. Null means no match, or a failure
     * such as a null response, which is logged.
     */
    public PutAwayList_GetAllLists_Item getItem(int putAwayListID) {
        try {
            for (PutAwayList_GetAllLists_Item item : this.response.getListResults()) {
                if (item.getPutAwayListID() == putAwayListID) {
                    return item;
                }
            }
            return null;
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
            return null;
        }
    }

    /**
     * Falls back to a new empty ArrayList only when setResponse(null) was called.
     */
    public List<PutAwayList_GetAllLists_Item> getItems() {
        return response != null ?
                response.getListResults() :
                new ArrayList<>();
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

}
