package com.mobile.skustack.models.workorder;

import com.mobile.skustack.enums.filters.PickedFilter;

/**
 * Filters the user set on the work order pick list screen. They live for the session; null or ALL means
 * no filter.
 */
public class WorkOrderFilters
{
    public static PickedFilter pickedFilter = PickedFilter.ALL;

    public static boolean isFiltersEnabled()
    {
        return (pickedFilter != null && pickedFilter != PickedFilter.ALL);
    }
}
