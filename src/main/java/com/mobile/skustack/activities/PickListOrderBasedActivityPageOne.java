/*
 * Runs the first page of an order-based pick list: it shows products from the response in
 * PickListOrderBasedModule's page one instance and, for a chosen product, requests the page two
 * list of its orders. On create it also fires a silent request for the pick list's order IDs. Page
 * one requests for paging, filter changes and unmatched scans are built by getWebServiceParamsMap
 * from the static PickListFilters, the user's warehouse and an optional product filter. The swipe
 * menu offers a bins action only when warehouse bins are enabled for the current user.
 */
package com.mobile.skustack.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.mobile.skustack.APITask;
import com.mobile.skustack.activities.singletons.PickListOrderBasedModule;
import com.mobile.skustack.activities.worktask.new_task.WorkTask;
import com.mobile.skustack.activities.worktask.new_task.WorkTaskManager;
import com.mobile.skustack.enums.PickListType;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.barcode2d.ProductCasePack;
import com.mobile.skustack.models.picklist.PickListFilters;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.ProductITF14;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.picklist.PickListResponse;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.HashMap;
import java.util.Map;

public class PickListOrderBasedActivityPageOne extends PickListActivity {

    @Override
    public void onBackPressed() {

        // The fetch work task is removed before the base back handling runs.
        WorkTaskManager.getInstance().removeWorkTask(WorkTask.WorkTaskType.PickListFetch);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        this.setPickListType(PickListType.OrderBased);
        super.onCreate(savedInstanceState);
        // The stored response is shown first. The order ID fetch below is sent afterwards with the
        // Silent call type.
        setList(PickListOrderBasedModule.getInstance().getPageOneInstance().getResponse());

        Map<String, Object> webserviceArgsMap = new HashMap<String, Object>();
        int PickListID = this.getPickListID();
        webserviceArgsMap.put("PickListID", PickListID);

        WebServiceCaller.pickListFetchOrderIds(this, webserviceArgsMap, APITask.CallType.Silent);
    }

    @Override
    public void initSwipeMenuCreator() {

        SwipeMenuItemType[] types;

        // With warehouse bins enabled, the swipe menu gets MoreBins followed by ProductInfo;
        // otherwise it gets ProductInfo only.
        if (CurrentUser.getInstance().isWarehouseBinEnabled()) {

            SwipeMenuItemType[] binTypes = {SwipeMenuItemType.MoreBins, SwipeMenuItemType.ProductInfo};
            types = binTypes;

        } else {

            SwipeMenuItemType[] onlyProductInfo = {SwipeMenuItemType.ProductInfo};
            types = onlyProductInfo;
        }

        SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(this,
                this.listView, true, types);
    }

    @Override
    public void onFabClicked(View view) {

        openSearchProductDialog();
    }

    @Override
    public void refreshPageForNewFilters() {

        // A filter change always restarts at page 1 with no product filter.
        Map<String, Object> webserviceArgsMap = this.getWebServiceParamsMap(1);
        WebServiceCaller.pickListFetchOrderBasedPageOne(this, webserviceArgsMap, APITask.CallType.ChangeFilters);
    }

    @Override
    public void getNewPage(int pageNumber, APITask.CallType CallType) {

        // if CallType is InfinitePaging, and we are already on the last page, return
        if (CallType == APITask.CallType.InfinitePaging && currentPage == totalPages
                && isInfiniteScrolling()) {

            ConsoleLogger.warningConsole(getClass(), "Cannot call WebService again. we are on the last page.");
            return;
        }

        Map<String, Object> webserviceArgsMap = this.getWebServiceParamsMap(pageNumber);
        WebServiceCaller.pickListFetchOrderBasedPageOne(this, webserviceArgsMap, CallType);
    }

    @Override
    public void onRefreshFinished() {

        // After 200 ms, the list is rebuilt from the page one instance's current response, and the
        // spinner stops.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setList(PickListOrderBasedModule.getInstance().getPageOneInstance().getResponse());
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 200);
    }

    /**
     * Builds a minimal map with only the pick list ID, the page number and an empty product
     * filter, without the filters or warehouse that getWebServiceParamsMap adds.
     */
    private Map<String, Object> getWebServiceParams(int pageNumber) {

        int pickListID = getPickListID();

        Map<String, Object> mapForWebService = new HashMap<String, Object>();
        mapForWebService.put("PickListID", pickListID);
        mapForWebService.put("PageNumber", pageNumber);
        mapForWebService.put("ProductIDFilter", "");
        return mapForWebService;
    }

    public void viewOrders(PickListProduct product) {

        this.setCurrentFocusedProduct(product);
        this.viewOrders();

    }

    /**
     * The pick list ID is taken from the loaded response, not from getPickListID. Both response
     * and currentFocusedProduct must be non-null here, since nothing in this method catches a
     * NullPointerException.
     */
    public void viewOrders() {

        int PickListID = this.response.getPickListID();
        String ProductID = this.currentFocusedProduct.getSku();

        Map<String, Object> webserviceArgsMap = new HashMap<String, Object>();
        webserviceArgsMap.put("PickListID", PickListID);
        webserviceArgsMap.put("PageNumber", 1);
        webserviceArgsMap.put("ProductID", ProductID);

        WebServiceCaller.pickListFetchOrderBasedPageTwo(this, webserviceArgsMap, APITask.CallType.Initial);
    }

    @Override
    public void setList(PickListResponse response) {

        super.setList(response);
        PickListOrderBasedModule.getInstance().getPageOneInstance().setAdapter(adapter);
    }

    @Override
    public void onListRowClicked(AdapterView<?> adapterView, View view, int position, long id) {

        // The tapped position is not used: orders are requested for the product already held as
        // currentFocusedProduct.
        this.viewOrders();
    }

    @Override
    public void highlightRow(Product matchedProduct) {

        adapter.setProductToHighlight(matchedProduct);
    }

    @Override
    public void onScanProductMatchFoundInList(Product product) {

        this.setCurrentFocusedProduct(product);

        // The cast to PickListProduct sits inside the try block, so a product of another type
        // throws ClassCastException, which is logged, and no orders are requested.
        try {

            this.viewOrders((PickListProduct) this.getCurrentFocusedProduct());
        } catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    @Override
    public void onScanProductMatchFoundInList(Product product, ProductCasePack casePack,
                                              ProductITF14 productITF14) {

        ConsoleLogger.infoConsole(getClass(), "onScanProductMatchFoundInList(Product product, ProductCasePack\n" +
                "            casePack, ProductITF14 productITF14): " + product.getSku());

        this.setCurrentFocusedProduct(product);

        try {

            this.viewOrders((PickListProduct) this.getCurrentFocusedProduct());
        } catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    @Override
    public void onScanProductMatchNotFoundInList(String searchText) {

        // An unmatched scan asks the server for page 1 filtered by the scanned text, using the
        // Search call type.
        Map<String, Object> webserviceArgsMap = this.getWebServiceParamsMap(1, searchText);
        WebServiceCaller.pickListFetchOrderBasedPageOne(this, webserviceArgsMap, APITask.CallType.Search);
    }

    /**
     * Builds the page one web service parameters with the current filters and no product filter.
     */
    public Map<String, Object> getWebServiceParamsMap(int pageNumber) {

        return this.getWebServiceParamsMap(pageNumber, "");
    }

    /**
     * Builds the page one web service parameters with the current filters and the given product filter.
     */
    public Map<String, Object> getWebServiceParamsMap(int pageNumber, String searchByTextOverride) {

        HashMap<String, Object> mapForWebService = new HashMap<String, Object>();

        // Each unset static filter falls back to "All", and each set one is sent in its toString
        // form; for example, a null pickedFilter sends "All".
        String inventoryFilterValue = PickListFilters.inventoryFilter != null ? PickListFilters.inventoryFilter.toString() : "All";
        String itemsFilterValue = PickListFilters.itemsFilter != null ? PickListFilters.itemsFilter.toString() : "All";
        String rushOrderFilterValue = PickListFilters.rushOrderfilter != null ? PickListFilters.rushOrderfilter.toString() : "All";
        String pickedFilterValue = PickListFilters.pickedFilter != null ? PickListFilters.pickedFilter.toString() : "All";
        String flaggedFilterValue = PickListFilters.flaggedFilter != null ? PickListFilters.flaggedFilter.toString() : "All";
        String isPrimaryFilterValue = PickListFilters.isMostExpensiveFilter != null ? PickListFilters.isMostExpensiveFilter.toString() : "All";

        // With no region selected, -1 is sent; otherwise the selected region's LocationRegionID is
        // sent.
        int ActiveStorageRegionID = PickListFilters.warehouseRegion != null ? PickListFilters.warehouseRegion.getLocationRegionID() : -1;
        int WarehouseID = CurrentUser.getInstance().getWarehouseID();

        mapForWebService.put("PickListID", this.getPickListID());
        mapForWebService.put("WarehouseID", WarehouseID);
        mapForWebService.put("InventoryFilter", inventoryFilterValue);
        mapForWebService.put("ItemsFilter", itemsFilterValue);
        mapForWebService.put("RushOrderfilter", rushOrderFilterValue);
        // KitItemsFilter and KnownSKUFilter are always sent as "All" and are not taken from
        // PickListFilters.
        mapForWebService.put("KitItemsFilter", "All");
        mapForWebService.put("KnownSKUFilter", "All");
        mapForWebService.put("PageNumber", pageNumber);
        mapForWebService.put("PickedFilter", pickedFilterValue);
        mapForWebService.put("FlaggedFilter", flaggedFilterValue);
        mapForWebService.put("WarehouseRegion", ActiveStorageRegionID);
        // The search text is trimmed, and null becomes empty, so " ABC " is sent as "ABC".
        mapForWebService.put("ProductIDFilter", searchByTextOverride != null ? searchByTextOverride.trim() : "");
        // The isMostExpensiveFilter value is sent under the IsPrimaryFilter key.
        mapForWebService.put("IsPrimaryFilter", isPrimaryFilterValue);

        return mapForWebService;
    }
}
