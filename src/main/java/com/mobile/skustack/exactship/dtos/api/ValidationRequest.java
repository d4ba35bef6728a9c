package com.mobile.skustack.exactship.dtos.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The orders ExactShip should check before shipping.
 */
public class ValidationRequest {

    public List<OrderRequest> validationRequests = new ArrayList<>();
}
