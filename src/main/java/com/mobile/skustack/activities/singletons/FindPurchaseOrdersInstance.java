package com.mobile.skustack.activities.singletons;

import androidx.recyclerview.widget.RecyclerView;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.po.PurchaseOrderInfoSummary;
import com.mobile.skustack.models.responses.po.GetPurchaseOrderInfosSummaryResult;

/**
 * The purchase orders (or credit memos) found by a PO search, and the list screen's adapter.
 */
public class FindPurchaseOrdersInstance {

    private static FindPurchaseOrdersInstance instance = null;

    private GetPurchaseOrderInfosSummaryResult response;
    private RecyclerView.Adapter adapter;


    public static FindPurchaseOrdersInstance getInstance() {
        if (instance == null) {
            instance = new FindPurchaseOrdersInstance();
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

    public GetPurchaseOrderInfosSummaryResult getResponse() {
        return response;
    }

    public void setResponse(GetPurchaseOrderInfosSummaryResult response) {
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
    public PurchaseOrderInfoSummary getItem(int id) {
        try {
            for (PurchaseOrderInfoSummary item : response.getListResults()) {
                if (item.getId() == id) {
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
