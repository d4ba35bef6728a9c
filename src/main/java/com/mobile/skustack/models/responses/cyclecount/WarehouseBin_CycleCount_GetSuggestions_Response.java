/*
 * Holds a page of suggested warehouse bins for cycle counting and gives access to them by index.
 */
package com.mobile.skustack.models.responses.cyclecount;

import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.warehousebin.WarehouseBin;

import java.util.List;

/**
 * Warehouse Bin Cycle Count Get Suggestions Response.
 */
public class WarehouseBin_CycleCount_GetSuggestions_Response extends PaginatedWebServiceResponse<WarehouseBin>
{
    public WarehouseBin_CycleCount_GetSuggestions_Response()
    {
    }

    public WarehouseBin getItem(int value)
    {
        List<WarehouseBin> list = getListResults();
        // Out-of-range indexes give null instead of throwing. With 3 bins, indexes 0 to 2 return a
        // bin, while 3 and -1 return null.
        return value >= 0 && value < list.size() ? list.get(value) : null;
    }
}
