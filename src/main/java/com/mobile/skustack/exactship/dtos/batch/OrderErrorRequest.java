package com.mobile.skustack.exactship.dtos.batch;

/**
 * An order that failed validation, with the reason to print on its error label.
 */
public class OrderErrorRequest {

    public int orderId;

    public String errorMessage;
}
