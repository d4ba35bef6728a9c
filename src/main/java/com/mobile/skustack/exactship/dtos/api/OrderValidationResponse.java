package com.mobile.skustack.exactship.dtos.api;

import java.util.ArrayList;
import java.util.List;

/**
 * ExactShip's verdict on each order of a validation request.
 */
public class OrderValidationResponse {

    public List<OrderResponse> orders = new ArrayList<>();

    public static class OrderResponse {

        public int orderId;

        public boolean isValidated;

        /**
         * Why the order cannot be shipped.
         */
        public String message;
    }
}
