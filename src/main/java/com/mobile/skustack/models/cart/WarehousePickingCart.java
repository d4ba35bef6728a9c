package com.mobile.skustack.models.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Warehouse Picking Cart, as the REST service sends and takes it (JSON through Gson).
 */
public class WarehousePickingCart
{
    @SerializedName("ColumnsCount")
    @Expose
    private int columnsCount;
    @SerializedName("RowsCount")
    @Expose
    private int rowsCount;

    public WarehousePickingCart()
    {
    }

    public int getColumnsCount()
    {
        return columnsCount;
    }

    public void setColumnsCount(int columnsCount)
    {
        this.columnsCount = columnsCount;
    }

    public void setRowsCount(int rowsCount)
    {
        this.rowsCount = rowsCount;
    }
}
