package com.mobile.skustack.models.po;

import com.mobile.skustack.enums.filters.PickedFilter;
import com.mobile.skustack.models.region.WarehouseRegion;

/**
 * Filters the user set on the credit memo picking screen. They live for the session; null or ALL means
 * no filter.
 */
public class CreditMemoFilters
{
    public static PickedFilter pickedFilter = PickedFilter.ALL;
    public static WarehouseRegion regionFilter = new WarehouseRegion();

    public static boolean arePickingFiltersEnabled()
    {
        return (pickedFilter != null && pickedFilter != PickedFilter.ALL) || (regionFilter != null && regionFilter.getLocationRegionID() > 0);
    }
}
