/*
 * Extends Product with kit quantities, the assembly user, a work order, an FBA shipment and a
 * replacement SKU, all set through setters. getTotal and getProgress expose qtyRequired and
 * qtyPrepared to IProgressQtyProduct.
 */
package com.mobile.skustack.models.kit;

import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.models.products.Product;

/**
 * Kit Product.
 */
public class KitProduct extends Product implements IProgressQtyProduct
{
    /**
     * Each quantity is stored exactly as given: nothing here computes qtyRequired from qtyPerKit
     * and qtyOfKits. A caller that changes one must update the others itself. For example, 3 per
     * kit for 4 kits reads as 12 required only if 12 is set.
     */
    private int qtyRequired;
    private int qtyPerKit;
    private int qtyOfKits;
    private int assemblyUserID;
    private long workOrderID;
    private long fbaShipmentID;
    private int qtyPrepared;
    private String replacementSKU = "";
    private String kitParentID = "";

    public KitProduct()
    {
    }

    public int getQtyRequired()
    {
        return qtyRequired;
    }

    public void setQtyRequired(int qtyRequired)
    {
        this.qtyRequired = qtyRequired;
    }

    public int getQtyPerKit()
    {
        return qtyPerKit;
    }

    public void setQtyPerKit(int qtyPerKit)
    {
        this.qtyPerKit = qtyPerKit;
    }

    public int getQtyOfKits()
    {
        return qtyOfKits;
    }

    public void setQtyOfKits(int qtyOfKits)
    {
        this.qtyOfKits = qtyOfKits;
    }

    public int getAssemblyUserID()
    {
        return assemblyUserID;
    }

    public void setAssemblyUserID(int assemblyUserID)
    {
        this.assemblyUserID = assemblyUserID;
    }

    public long getWorkOrderID()
    {
        return workOrderID;
    }

    public void setWorkOrderID(long workOrderID)
    {
        this.workOrderID = workOrderID;
    }

    public long getFbaShipmentID()
    {
        return fbaShipmentID;
    }

    public void setFbaShipmentID(long fbaShipmentID)
    {
        this.fbaShipmentID = fbaShipmentID;
    }

    public int getQtyPrepared()
    {
        return qtyPrepared;
    }

    /**
     * Changes what getProgress returns at once. With qtyRequired 12 and qtyPrepared 5, progress
     * reads 5 of 12.
     */
    public void setQtyPrepared(int qtyPrepared)
    {
        this.qtyPrepared = qtyPrepared;
    }

    public String getReplacementSKU()
    {
        return replacementSKU;
    }

    public void setReplacementSKU(String replacementSKU)
    {
        this.replacementSKU = replacementSKU;
    }

    public void setKitParentID(String kitParentID)
    {
        this.kitParentID = kitParentID;
    }

    /**
     * The qty to reach, for the progress bar.
     */
    public int getTotal()
    {
        return qtyRequired;
    }

    /**
     * The qty done so far, for the progress bar.
     */
    public int getProgress()
    {
        return qtyPrepared;
    }
}
