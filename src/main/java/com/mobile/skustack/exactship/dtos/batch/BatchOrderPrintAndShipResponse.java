/*
 * Holds one order's outcome from a batch ship-and-print reply. Gson maps each field from several
 * key spellings, and the success flag also accepts "isValidated", so an entry from a validation
 * reply parses into the same type.
 */
package com.mobile.skustack.exactship.dtos.batch;

import com.google.gson.annotations.SerializedName;

/**
 * The outcome for one order of a batch: shipped and printed, or the reason it was not.
 */
public class BatchOrderPrintAndShipResponse {

    @SerializedName(value = "isSuccessful", alternate = {"IsSuccessful", "isValidated"})
    public boolean isSuccessful;

    @SerializedName(value = "message", alternate = {"Message"})
    public String message;

    @SerializedName(value = "orderId", alternate = {"OrderId"})
    public int orderId;

    /**
     * Builds a result in code. Gson needs no no-arg constructor to parse these fields.
     */
    public BatchOrderPrintAndShipResponse(boolean isSuccessful, String message, int orderId) {
        this.isSuccessful = isSuccessful;
        this.message = message;
        this.orderId = orderId;
    }

    public boolean isSuccessful() {
        return isSuccessful;
    }

    public String getMessage() {
        return message;
    }

    public int getOrderId() {
        return orderId;
    }
}
