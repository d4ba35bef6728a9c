package com.mobile.skustack.activities.singletons;

import androidx.recyclerview.widget.RecyclerView;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.picklist.PickLists_GetList_Item;
import com.mobile.skustack.models.responses.picklist.PickLists_GetListResponse;

/**
 * The pick lists found by a pick list search, and the list screen's adapter.
 */
public class FindPickListInstance {

    private static FindPickListInstance instance = null;

    private PickLists_GetListResponse response;
    private RecyclerView.Adapter adapter;


    public static FindPickListInstance getInstance() {
        if (instance == null) {
            instance = new FindPickListInstance();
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

    public PickLists_GetListResponse getResponse() {
        return response;
    }

    public void setResponse(PickLists_GetListResponse response) {
        this.response = response;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Linear scan for the first item with this id. Returns null on no match, or when the response
     * or its list is missing.
     */
    public PickLists_GetList_Item getItem(int id) {
        try {
            for (PickLists_GetList_Item item : response.getListResults()) {
                if (item.getPickListID() == id) {
                    return item;
                }
            }
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
        return null;
    }

    /**
     * Tells the list adapter that every row may have changed
     */
    public void notifyAllItemsChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
