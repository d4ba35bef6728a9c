/*
 * Each warehouse is shown by its name instead of toString, using the object adapter's layouts and
 * text sizes.
 */
package com.mobile.skustack.adapters.dropdowns;

import android.content.Context;

import com.mobile.skustack.models.warehouse.Warehouse;

import java.util.List;

/**
 * Spinner adapter listing warehouses by name.
 */
public class WarehouseListArrayAdapter extends SpinnerCustomObjectAdapter<Warehouse>
{
    public WarehouseListArrayAdapter(Context context, int resource, List<Warehouse> warehouses)
    {
        // With no dimens given, both sizes stay 0 and the layout's own text size is kept.
        super(context, resource, warehouses);
    }

    public WarehouseListArrayAdapter(Context context, int resource, List<Warehouse> warehouses, int textDimen, int dropDownTextDimen)
    {
        super(context, resource, warehouses, textDimen, dropDownTextDimen);
    }

    @Override
    protected String getText(Warehouse item)
    {
        // A null warehouse shows an empty string.
        return item == null ? "" : item.getName();
    }
}
