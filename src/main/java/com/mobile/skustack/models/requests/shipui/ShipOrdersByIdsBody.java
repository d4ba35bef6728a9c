package com.mobile.skustack.models.requests.shipui;

/**
 * Ship Orders By Ids Body, as the REST service sends and takes it (JSON through Gson).
 */
public class ShipOrdersByIdsBody
{
    public ShipOrdersByIdsBody()
    {
    }
}
