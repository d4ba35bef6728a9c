package com.mobile.skustack.models;

/**
 * A line whose progress (qty picked, scanned...) is counted against a required qty, with a pending
 * qty not yet sent to the server. Used by the confirm-list dialogs.
 */
public interface ProgressDataItem
{
    void copy(ProgressDataItem item);

    long getReferenceID();

    long getItemId();

    String getProductID();

    void setProductID(String productID);

    int getQtyProgress();

    void setQtyProgress(int qty);

    int getQtyRequired();

    void setQtyRequired(int qty);

    int getQtyProgressPending();

    void setQtyProgressPending(int qty);

    int getQtyProgressRemaining();
}
