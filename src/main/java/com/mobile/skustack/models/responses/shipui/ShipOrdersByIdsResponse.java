package com.mobile.skustack.models.responses.shipui;

/**
 * Ship Orders By Ids Response, as the REST service sends and takes it (JSON through Gson).
 */
public class ShipOrdersByIdsResponse
{
    public ShipOrdersByIdsResponse()
    {
    }
}
