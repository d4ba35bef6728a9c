package com.mobile.skustack.exactship.dtos.batch;

import com.mobile.skustack.exactship.dtos.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the ExactShip app to print an error label for each order that failed validation.
 */
public class ErrorLabelPrintingRequest {

    public ArrayList<OrderErrorRequest> orderErrors = new ArrayList<>();

    public List<Header> headers = new ArrayList<>();
}
