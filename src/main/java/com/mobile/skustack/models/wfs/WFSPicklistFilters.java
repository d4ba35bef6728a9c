package com.mobile.skustack.models.wfs;

import com.mobile.skustack.enums.filters.KitItemsFilter;
import com.mobile.skustack.enums.filters.PickedFilter;

/**
 * Filters the user set on the WFS inbound shipment pick list screen. They live for the session; null or ALL means
 * no filter.
 */
public class WFSPicklistFilters
{
    public static PickedFilter pickedFilter = PickedFilter.ALL;
    public static KitItemsFilter kitItemsFilter = KitItemsFilter.ALL;

    public static boolean isFiltersEnabled()
    {
        return (pickedFilter != null && pickedFilter != PickedFilter.ALL) || (kitItemsFilter != null && kitItemsFilter != KitItemsFilter.ALL);
    }
}
