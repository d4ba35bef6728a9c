/*
 * Holds the warehouse regions in one shared instance that getInstance creates on first call and
 * then reuses; setList replaces the whole list.
 */
package com.mobile.skustack.models.region;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Warehouse Region List.
 */
public class WarehouseRegionList implements Serializable
{
    private ArrayList<WarehouseRegion> list = new ArrayList<>();

    public WarehouseRegionList()
    {
    }

    /**
     * Stores the given reference itself and accepts null, so later changes made by the caller show
     * here.
     */
    public void setList(ArrayList<WarehouseRegion> list)
    {
        this.list = list;
    }

    private static WarehouseRegionList instance;

    /**
     * The one instance, kept for the session.
     */
    public static WarehouseRegionList getInstance()
    {
        if (instance == null)
        {
            instance = new WarehouseRegionList();
        }
        return instance;
    }
}
