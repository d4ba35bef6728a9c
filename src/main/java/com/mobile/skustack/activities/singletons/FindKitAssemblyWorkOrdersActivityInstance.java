/*
 * Keeps one app-wide holder for the kit assembly work orders response, its RecyclerView adapter
 * and a flag for whether empty work orders should be shown. All three live until the static clear
 * drops the instance, after which getInstance starts with the flag false and nothing stored. List
 * reads, lookups and adapter refreshes all tolerate a missing response.
 */
package com.mobile.skustack.activities.singletons;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.workorder.KitAssemblyWorkOrdersGetAllResponse;
import com.mobile.skustack.models.workorder.KitAssemblyWorkOrder;

import java.util.ArrayList;
import java.util.List;

public class FindKitAssemblyWorkOrdersActivityInstance {

    private static FindKitAssemblyWorkOrdersActivityInstance instance = null;

    public static FindKitAssemblyWorkOrdersActivityInstance getInstance() {
        if (instance == null) {
            instance = new FindKitAssemblyWorkOrdersActivityInstance();
        }
        return instance;
    }

    public static void clear() {
        instance = null;
    }

    public static boolean isNull() {
        return instance == null;
    }

    private KitAssemblyWorkOrdersGetAllResponse mResponse;

    private RecyclerView.Adapter adapter;

    /**
     * Defaults to false and is only stored and returned here.
     */
    private boolean showEmptyWorkOrders = false;

    /**
     * Leaves the response null, so getListResults returns an empty list until setResponse.
     */
    public FindKitAssemblyWorkOrdersActivityInstance() {
    }

    public void setResponse(KitAssemblyWorkOrdersGetAllResponse response) {
        this.mResponse = response;
    }

    public KitAssemblyWorkOrdersGetAllResponse getResponse() {
        return mResponse;
    }

    public List<KitAssemblyWorkOrder> getListResults() {
        return mResponse != null ?
                mResponse.getListResults() :
                new ArrayList<>();
    }

    /**
     * Goes through getListResults, so a null response gives an empty scan and null without raising
     * an exception. The first work order with a matching ID wins.
     */
    public KitAssemblyWorkOrder getItem(int id) {
        try {
            for (KitAssemblyWorkOrder item : getListResults()) {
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

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Logs and returns when the adapter or the response is missing. Otherwise it marks every row
     * from 0 to size-1 changed, so an empty list notifies an empty range.
     */
    public void notifyAllItemsChanged() {
        if (adapter == null) {
            Trace.logErrorAndErrorConsoleWithMethodName(Skustack.context,
                    "Could not notify adapter using notifyAllItemsChanged." +
                            " this.adapter == null", new Object(){});
            return;
        }
        if (mResponse == null) {
            Trace.logErrorAndErrorConsoleWithMethodName(Skustack.context,
                    "Could not notify adapter using notifyAllItemsChanged." +
                            " this.response == null", new Object(){});
            return;
        }
        adapter.notifyItemRangeChanged(0, mResponse.getListResults().size());
    }

    public boolean getShowEmptyOrders() {
        return showEmptyWorkOrders;
    }

    public void setShowEmptyOrders(boolean value) {
        this.showEmptyWorkOrders = value;
    }

}
