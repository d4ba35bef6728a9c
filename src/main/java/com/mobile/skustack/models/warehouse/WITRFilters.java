package com.mobile.skustack.models.warehouse;

import com.mobile.skustack.enums.filters.PickedFilter;
import com.mobile.skustack.enums.filters.ReceivedFilter;

/**
 * Filters the user set on the warehouse transfer request screen. They live for the session; null or ALL means
 * no filter.
 */
public class WITRFilters
{
    public static PickedFilter pickedFilter = PickedFilter.ALL;
    public static ReceivedFilter receivedFilter = ReceivedFilter.ALL;

    public static boolean arePickingFiltersEnabled()
    {
        return (pickedFilter != null && pickedFilter != PickedFilter.ALL);
    }

    public static boolean isReceiveFilterEnabled()
    {
        return (receivedFilter != null && receivedFilter != ReceivedFilter.ALL);
    }
}
