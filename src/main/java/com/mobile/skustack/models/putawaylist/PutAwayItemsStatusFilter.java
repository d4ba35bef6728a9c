package com.mobile.skustack.models.putawaylist;

import com.mobile.skustack.enums.PutAwayItemStatus;

/**
 * Filters the user set on the put-away list item status screen. They live for the session; null or ALL means
 * no filter.
 */
public class PutAwayItemsStatusFilter
{
    public static PutAwayItemStatus itemStatus = PutAwayItemStatus.ALL;

    public static boolean isFiltersEnabled()
    {
        return (itemStatus != null && itemStatus != PutAwayItemStatus.ALL);
    }

    public static void savePutAwayItemStatusFilter(PutAwayItemStatus value)
    {
        itemStatus = value;
    }
}
