/*
 * Shares one pickup number and the shipping container response for it through a lazily made object
 * reached by getInstance. clear discards both; after it, getInstance returns a fresh object with
 * number 0 and a null response, and isNull tells whether one exists without making it.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.models.responses.shipverify.GetShippingContainers_PickupNumberResponse;

/**
 * The shipping containers of a pickup number.
 */
public class PickupShippingContainersInstance {

    private static PickupShippingContainersInstance instance = null;

    /**
     * The setters are independent: setting the number leaves the response as it was, and the
     * reverse.
     */
    private int pickupNumber;
    private GetShippingContainers_PickupNumberResponse response;


    public static PickupShippingContainersInstance getInstance() {
        if (instance == null) {
            instance = new PickupShippingContainersInstance();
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

    public int getPickupNumber() {
        return pickupNumber;
    }

    public void setPickupNumber(int pickupNumber) {
        this.pickupNumber = pickupNumber;
    }

    public GetShippingContainers_PickupNumberResponse getResponse() {
        return response;
    }

    public void setResponse(GetShippingContainers_PickupNumberResponse response) {
        this.response = response;
    }
}
