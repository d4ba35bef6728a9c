package com.mobile.skustack.models.cyclecount;

import com.mobile.skustack.enums.filters.DeltaFilter;

/**
 * Filters the user set on the cycle count audit report screen. They live for the session; null or ALL means
 * no filter.
 */
public class CycleBinCountAuditReportFilters
{
    public static DeltaFilter deltaFilter = DeltaFilter.ALL;

    public static boolean isFiltersEnabled()
    {
        return (deltaFilter != null && deltaFilter != DeltaFilter.ALL);
    }
}
