package com.mobile.skustack.models.awd;

import com.mobile.skustack.enums.filters.PickedFilter;

/**
 * Filters the user set on the AWD inbound order list screen. They live for the session; null or ALL means
 * no filter.
 */
public class AWDPickListFilters
{
    public static PickedFilter pickedFilter = PickedFilter.ALL;

    public static boolean isFiltersEnabled()
    {
        return (pickedFilter != null && pickedFilter != PickedFilter.ALL);
    }
}
