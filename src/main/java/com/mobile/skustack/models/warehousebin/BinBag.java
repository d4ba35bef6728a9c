/*
 * Serializable holder with no fields and a single no-argument constructor.
 */
package com.mobile.skustack.models.warehousebin;

import java.io.Serializable;

/**
 * Bin Bag.
 */
public class BinBag implements Serializable
{
    public BinBag()
    {
    }
}
