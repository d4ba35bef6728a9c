/*
 * Keeps one lazily created holder for the manage repairs screen: the repair info response, the
 * work order item unit currently selected, and the BaseAdapter for the list. The three fields are
 * independent; setting one does not change or notify the others, and clear drops them all.
 */
package com.mobile.skustack.activities.singletons;

import android.widget.BaseAdapter;

import com.mobile.skustack.models.responses.workorder.GetRepairInfoResponse;
import com.mobile.skustack.models.workorder.RepairWorkOrderItemUnit;

/**
 * The repairs of a work order item unit that the manage repairs screen shows.
 */
public class ManageRepairsForWorkOrderInstance {

    private static ManageRepairsForWorkOrderInstance instance = null;

    private GetRepairInfoResponse response;
    /**
     * Null until setCurrentItem; nothing here checks that it belongs to the stored response.
     */
    private RepairWorkOrderItemUnit currentItem;
    private BaseAdapter adapter;


    public static ManageRepairsForWorkOrderInstance getInstance() {
        if (instance == null) {
            instance = new ManageRepairsForWorkOrderInstance();
        }
        return instance;
    }

    /**
     * Clears this instance
     */
    public static void clear() {
        // The next getInstance starts over with all three fields null.
        instance = null;
    }

    public static boolean isNull() {
        return instance == null;
    }

    public GetRepairInfoResponse getResponse() {
        return response;
    }

    public void setResponse(GetRepairInfoResponse response) {
        this.response = response;
    }

    public RepairWorkOrderItemUnit getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(RepairWorkOrderItemUnit currentItem) {
        this.currentItem = currentItem;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }
}
