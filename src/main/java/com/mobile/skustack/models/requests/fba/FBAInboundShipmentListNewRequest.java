package com.mobile.skustack.models.requests.fba;

/**
 * FBA Inbound Shipment List New Request, as the REST service sends and takes it (JSON through Gson).
 */
public class FBAInboundShipmentListNewRequest
{
    public FBAInboundShipmentListNewRequest()
    {
    }
}
