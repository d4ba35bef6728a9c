package com.mobile.skustack.models.restock;

import com.mobile.skustack.enums.PutAwayItemStatus;
import com.mobile.skustack.enums.filters.PickedFilter;
import com.mobile.skustack.models.region.WarehouseRegion;

/**
 * Filters the user set on the restock list screen. They live for the session; null or ALL means
 * no filter.
 */
public class RestockListFilters
{
    public static PickedFilter pickedFilter = PickedFilter.ALL;
    public static PutAwayItemStatus putAwayItemStatus = PutAwayItemStatus.ALL;
    public static WarehouseRegion warehouseRegion = new WarehouseRegion(); // no region: its ID is not above 0

    public static boolean areFiltersEnabled()
    {
        return (pickedFilter != null && pickedFilter != PickedFilter.ALL) || (putAwayItemStatus != null && putAwayItemStatus != PutAwayItemStatus.ALL) || (warehouseRegion != null && warehouseRegion.getLocationRegionID() > 0);
    }

    public static boolean arePickingFiltersEnabled()
    {
        return (pickedFilter != null && pickedFilter != PickedFilter.ALL) || (warehouseRegion != null && warehouseRegion.getLocationRegionID() > 0);
    }

    public static boolean arePutAwayFiltersEnabled()
    {
        return (putAwayItemStatus != null && putAwayItemStatus != PutAwayItemStatus.ALL) || (warehouseRegion != null && warehouseRegion.getLocationRegionID() > 0);
    }
}
