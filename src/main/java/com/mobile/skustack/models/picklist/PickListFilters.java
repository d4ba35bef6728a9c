package com.mobile.skustack.models.picklist;

import android.content.Context;

import com.mobile.skustack.enums.filters.FlaggedFilter;
import com.mobile.skustack.enums.filters.InventoryFilter;
import com.mobile.skustack.enums.filters.IsPrimaryFilter;
import com.mobile.skustack.enums.filters.ItemsFilter;
import com.mobile.skustack.enums.filters.PickedFilter;
import com.mobile.skustack.enums.filters.RushOrderfilter;
import com.mobile.skustack.models.region.WarehouseRegion;

/**
 * Filters the user set for pick lists. They live for the session; null or ALL means no filter,
 * and a null region means every region.
 */
public class PickListFilters
{
    public static InventoryFilter inventoryFilter = InventoryFilter.ALL;
    public static ItemsFilter itemsFilter = ItemsFilter.ALL;
    public static RushOrderfilter rushOrderfilter = RushOrderfilter.ALL;
    public static PickedFilter pickedFilter = PickedFilter.ALL;
    public static FlaggedFilter flaggedFilter = FlaggedFilter.ALL;
    public static IsPrimaryFilter isMostExpensiveFilter = IsPrimaryFilter.ALL;
    public static WarehouseRegion warehouseRegion;

    /**
     * The preset last applied with savePickListFilterPresetFilter, or null.
     */
    public static PickListFilterPreset currentPreset;

    /**
     * Clears every filter, as at the start of the app.
     */
    public static void init()
    {
        inventoryFilter = InventoryFilter.ALL;
        itemsFilter = ItemsFilter.ALL;
        rushOrderfilter = RushOrderfilter.ALL;
        pickedFilter = PickedFilter.ALL;
        flaggedFilter = FlaggedFilter.ALL;
        isMostExpensiveFilter = IsPrimaryFilter.ALL;
        warehouseRegion = null;
        currentPreset = null;
    }

    /**
     * True when any filter narrows the list.
     */
    public static boolean isFiltersEnabled(Context context)
    {
        return (inventoryFilter != null && inventoryFilter != InventoryFilter.ALL)
                || (itemsFilter != null && itemsFilter != ItemsFilter.ALL)
                || (rushOrderfilter != null && rushOrderfilter != RushOrderfilter.ALL)
                || (pickedFilter != null && pickedFilter != PickedFilter.ALL)
                || (flaggedFilter != null && flaggedFilter != FlaggedFilter.ALL)
                || (isMostExpensiveFilter != null && isMostExpensiveFilter != IsPrimaryFilter.ALL)
                || (warehouseRegion != null && warehouseRegion.getLocationRegionID() > 0);
    }

    /**
     * Makes the preset's filters the current ones. A region ID of -1 or less clears the region.
     */
    public static void savePickListFilterPresetFilter(PickListFilterPreset preset)
    {
        if (preset == null)
        {
            return;
        }
        currentPreset = preset;
        inventoryFilter = preset.getInventoryFilter();
        itemsFilter = preset.getItemsFilter();
        rushOrderfilter = preset.getRushOrderfilter();
        pickedFilter = preset.getPickedFilter();
        flaggedFilter = preset.getFlaggedFilter();
        isMostExpensiveFilter = preset.getIsPrimaryFilter();
        if (preset.getWarehouseRegionId() > 0)
        {
            WarehouseRegion region = new WarehouseRegion();
            region.setLocationRegionID(preset.getWarehouseRegionId());
            warehouseRegion = region;
        }
        else
        {
            warehouseRegion = null;
        }
    }
}
