/*
 * Serializable type with no fields, so its instances carry no data.
 */
package com.mobile.skustack.models.rma;

import java.io.Serializable;

/**
 * Return Reason.
 */
public class ReturnReason implements Serializable
{
    public ReturnReason()
    {
    }
}
