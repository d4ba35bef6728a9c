/*
 * Keeps the parameters of a purchase order summary request in a map, inside one lazily created
 * instance returned by getInstance. Callers change that map in place or replace it with
 * setParameters.
 */
package com.mobile.skustack.models.po;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Get Purchase Order Infos Summary Request.
 */
public class GetPurchaseOrderInfosSummaryRequest implements Serializable
{
    private Map<String,Object> parameters = new HashMap<>();

    public GetPurchaseOrderInfosSummaryRequest()
    {
    }

    public Map<String,Object> getParameters()
    {
        return parameters;
    }

    public void setParameters(Map<String,Object> parameters)
    {
        this.parameters = parameters;
    }

    private static GetPurchaseOrderInfosSummaryRequest instance;

    /**
     * The one instance, kept for the session.
     */
    public static GetPurchaseOrderInfosSummaryRequest getInstance()
    {
        if (instance == null)
        {
            instance = new GetPurchaseOrderInfosSummaryRequest();
        }
        return instance;
    }
}
