package com.mobile.skustack.exactship.dtos.batch;

import com.mobile.skustack.exactship.dtos.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the ExactShip app to ship the orders and print their labels.
 */
public class BatchShipAndPrintRequest {

    public ArrayList<Integer> orderIds = new ArrayList<>();

    public List<Header> headers = new ArrayList<>();
}
