/*
 * Keeps one lazily created holder for the response of a manual serial add, so the value can be
 * stored once and read back later; clear discards it.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.models.responses.po.PurchaseItem_AddForManualSerialResponse;

/**
 * The answer of the last manual serial add for the manage serials screen.
 */
public class ManageSerialActivityInstance {

    private static ManageSerialActivityInstance instance = null;

    /**
     * Only the latest response is kept; each set overwrites the previous one, and it is null until
     * the first set.
     */
    private PurchaseItem_AddForManualSerialResponse purchaseItem_addForManualSerialResponse;


    public static ManageSerialActivityInstance getInstance() {
        if (instance == null) {
            instance = new ManageSerialActivityInstance();
        }
        return instance;
    }

    /**
     * Clears this instance
     */
    public static void clear() {
        instance = null;
    }

    /**
     * Checks for a holder without creating one.
     */
    public static boolean isNull() {
        return instance == null;
    }

    public PurchaseItem_AddForManualSerialResponse getPurchaseItem_addForManualSerialResponse() {
        return purchaseItem_addForManualSerialResponse;
    }

    public void setPurchaseItem_addForManualSerialResponse(PurchaseItem_AddForManualSerialResponse purchaseItem_addForManualSerialResponse) {
        this.purchaseItem_addForManualSerialResponse = purchaseItem_addForManualSerialResponse;
    }
}
