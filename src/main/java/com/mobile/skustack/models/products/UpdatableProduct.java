/*
 * Mutable holder for a product's SKU, alias list and bin assignment, together with whether the bin
 * add succeeded. It is filled only through setters, and because it is Serializable its fields
 * travel with the object when it is serialized.
 */
package com.mobile.skustack.models.products;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Updatable Product.
 */
public class UpdatableProduct implements Serializable
{
    private String sku = "";
    private ArrayList<String> aliases = new ArrayList<>();
    /**
     * False until setSuccessfullyAddedToBin is called.
     */
    private boolean successfullyAddedToBin;
    private int binID;
    private String binName = "";

    public UpdatableProduct()
    {
    }

    public void setSku(String sku)
    {
        this.sku = sku;
    }

    public void setAliases(ArrayList<String> aliases)
    {
        // Stores the caller's list itself, so later changes the caller makes to it show here too.
        this.aliases = aliases;
    }

    public void setSuccessfullyAddedToBin(boolean successfullyAddedToBin)
    {
        this.successfullyAddedToBin = successfullyAddedToBin;
    }

    public void setBinID(int binID)
    {
        this.binID = binID;
    }

    public void setBinName(String binName)
    {
        this.binName = binName;
    }
}
