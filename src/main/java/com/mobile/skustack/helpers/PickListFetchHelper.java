/*
 * Starts the server fetch of one pick list page by building a parameter map and passing it to the
 * matching WebServiceCaller call. The product-based, order-based and pick-to-light fetches share
 * getFilteredParams, which reads the static PickListFilters fields at call time, so filters must
 * be set before one of these is called. The order fetch adds one more key to that shared map. The
 * kit fetch builds its own smaller map and ignores the filters and the warehouse.
 */
package com.mobile.skustack.helpers;

import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.models.PickToLight.WallWithSummary;
import com.mobile.skustack.models.picklist.PickListFilters;
import com.mobile.skustack.user.CurrentUser;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a pick list by id: fetches its first page with the pick list filters in force, and the
 * response opens the pick screen of the list's type.
 */
public class PickListFetchHelper {

    /**
     * Private so the static helpers are never instantiated.
     */
    private PickListFetchHelper() {}

    /**
     * The parameters the product, order and pick-to-light fetches share. Unset filters are sent
     * as "All" and an unset region as -1.
     */
    private static Map<String, Object> getFilteredParams(int pageNumber, int pickListID, String productIDFilter) {
        Map<String, Object> params = new HashMap<>();
        params.put("PickListID", pickListID);
        // The warehouse always comes from the signed-in user, not from the caller.
        params.put("WarehouseID", CurrentUser.getInstance().getWarehouseID());
        params.put("InventoryFilter", PickListFilters.inventoryFilter != null ? PickListFilters.inventoryFilter.toString() : "All");
        params.put("ItemsFilter", PickListFilters.itemsFilter != null ? PickListFilters.itemsFilter.toString() : "All");
        params.put("RushOrderfilter", PickListFilters.rushOrderfilter != null ? PickListFilters.rushOrderfilter.toString() : "All");
        // Kit item and known-SKU filters are always sent as "All", whatever PickListFilters holds.
        params.put("KitItemsFilter", "All");
        params.put("KnownSKUFilter", "All");
        params.put("PageNumber", pageNumber);
        params.put("PickedFilter", PickListFilters.pickedFilter != null ? PickListFilters.pickedFilter.toString() : "All");
        params.put("FlaggedFilter", PickListFilters.flaggedFilter != null ? PickListFilters.flaggedFilter.toString() : "All");
        params.put("WarehouseRegion", PickListFilters.warehouseRegion != null ? PickListFilters.warehouseRegion.getLocationRegionID() : -1);
        // The filter is trimmed before sending, so " ABC " goes as "ABC" and null goes as an empty
        // string.
        params.put("ProductIDFilter", productIDFilter != null ? productIDFilter.trim() : "");
        return params;
    }

    public static void productBased(Context context, int pageNumber, int pickListID, String productIDFilter) {
        WebServiceCaller.pickListFetchProductBased(context, getFilteredParams(pageNumber, pickListID, productIDFilter), APITask.CallType.Initial);
    }

    /**
     * pageNumber is sent as given; nothing here forces page 1.
     */
    public static void orderBasedPageOne(Context context, int pageNumber, int pickListID, String productIDFilter) {
        Map<String, Object> params = getFilteredParams(pageNumber, pickListID, productIDFilter);
        // The primary filter value is taken from isMostExpensiveFilter and added on top of the
        // shared keys.
        params.put("IsPrimaryFilter", PickListFilters.isMostExpensiveFilter != null ? PickListFilters.isMostExpensiveFilter.toString() : "All");
        WebServiceCaller.pickListFetchOrderBasedPageOne(context, params, APITask.CallType.Initial);
    }

    /**
     * Defaults to a full fetch (not lookup items only) with an Initial call type.
     */
    public static void kitBasedPageOne(Context context, int pageNumber, int pickListID, String productIDFilter) {
        kitBasedPageOne(context, pageNumber, pickListID, productIDFilter, false, APITask.CallType.Initial);
    }

    /**
     * Only these four keys are sent, so the pick list filters and the user's warehouse play no
     * part in kit-based fetches.
     */
    public static void kitBasedPageOne(Context context, int pageNumber, int pickListID, String productIDFilter, boolean isOnlyLookupItems, APITask.CallType callType) {
        Map<String, Object> params = new HashMap<>();
        params.put("PickListID", pickListID);
        params.put("PageNumber", pageNumber);
        params.put("ProductIDFilter", productIDFilter != null ? productIDFilter.trim() : "");
        params.put("IsOnlyLookupItems", isOnlyLookupItems);
        WebServiceCaller.pickListFetchKitBasedPageOne(context, params, callType);
    }

    public static void pickToLight(Context context, int pageNumber, int pickListID, String productIDFilter, WallWithSummary wall) {
        // The wall is passed alongside the map rather than inside it.
        WebServiceCaller.pickListFetchPickToLight(context, getFilteredParams(pageNumber, pickListID, productIDFilter), wall, APITask.CallType.Initial);
    }
}
