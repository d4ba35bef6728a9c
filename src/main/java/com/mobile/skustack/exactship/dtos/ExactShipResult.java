package com.mobile.skustack.exactship.dtos;

/**
 * The ExactShip app's answer to a request: whether it succeeded, and why not.
 */
public class ExactShipResult {

    public boolean IsSuccessful;

    public String Message;
}
