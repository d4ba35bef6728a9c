/*
 * Shares one serial info response between callers through a lazily made object; getInstance
 * creates it, clear drops it, and isNull checks for it without creating one, so a caller can tell
 * whether anything has called getInstance since the last clear.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.models.responses.product.PurchaseItemReceiveSerial_GetInfoResponse;

/**
 * The serial number info the serial info screen shows.
 */
public class PurchaseItemReceiveSerialActivityInstance {

    private static PurchaseItemReceiveSerialActivityInstance instance = null;

    /**
     * Null on a fresh instance; it is set and read only through the accessors below.
     */
    private PurchaseItemReceiveSerial_GetInfoResponse purchaseItemReceiveSerial_getInfoResponse;


    public static PurchaseItemReceiveSerialActivityInstance getInstance() {
        if (instance == null) {
            instance = new PurchaseItemReceiveSerialActivityInstance();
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

    public PurchaseItemReceiveSerial_GetInfoResponse getPurchaseItemReceiveSerial_getInfoResponse() {
        return purchaseItemReceiveSerial_getInfoResponse;
    }

    public void setPurchaseItemReceiveSerial_getInfoResponse(PurchaseItemReceiveSerial_GetInfoResponse purchaseItemReceiveSerial_getInfoResponse) {
        this.purchaseItemReceiveSerial_getInfoResponse = purchaseItemReceiveSerial_getInfoResponse;
    }
}
