package com.mobile.skustack.models.po;

import com.mobile.skustack.enums.filters.ReceivedFilter;

/**
 * Filters the user set on the receiving screens. They live for the session; ALL and an empty
 * pallet filter mean no filter.
 */
public class ReceiveFilters
{
    public static ReceivedFilter receivedFilter = ReceivedFilter.ALL;
    public static String palletFilter = "";

    public static void setPalletFilter(String value)
    {
        palletFilter = value != null ? value : "";
    }

    public static boolean isFiltersEnabled()
    {
        return (receivedFilter != null && receivedFilter != ReceivedFilter.ALL)
                || (palletFilter != null && palletFilter.trim().length() > 0);
    }
}
