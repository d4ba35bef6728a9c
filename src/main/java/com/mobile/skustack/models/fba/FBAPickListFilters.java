package com.mobile.skustack.models.fba;

import com.mobile.skustack.enums.filters.KitItemsFilter;
import com.mobile.skustack.enums.filters.PickedFilter;

/**
 * Filters the user set on the FBA inbound shipment pick list screen. They live for the session; null or ALL means
 * no filter.
 */
public class FBAPickListFilters
{
    public static PickedFilter pickedFilter = PickedFilter.ALL;
    public static KitItemsFilter kitFilter = KitItemsFilter.ALL;

    public static boolean isFiltersEnabled()
    {
        return (pickedFilter != null && pickedFilter != PickedFilter.ALL) || (kitFilter != null && kitFilter != KitItemsFilter.ALL);
    }

    /**
     * Clears every filter, as at the start of the app.
     */
    public static void init()
    {
        pickedFilter = PickedFilter.ALL;
        kitFilter = KitItemsFilter.ALL;
    }
}
