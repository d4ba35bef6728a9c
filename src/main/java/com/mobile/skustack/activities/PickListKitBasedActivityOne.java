/*
 * Runs the first page of a kit-based pick list: it shows kit parent products from the response
 * stored in PickListKitBasedPageOneInstance and sends the user to page two for one kit parent. A
 * row tap, a scan match, or a lookup by main item product ID all set the focused product, which
 * also copies its SKU into the static currentFocusedKitParentId, and then request page two with
 * that SKU as KitParentID. Paging, filter changes and unmatched searches re-request page one
 * instead. PickListKitBasedActivityTwo reads the static ID to refresh its own list, and going back
 * from this screen clears it.
 */
package com.mobile.skustack.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.mobile.skustack.APITask;
import com.mobile.skustack.activities.singletons.PickListKitBasedPageOneInstance;
import com.mobile.skustack.activities.worktask.new_task.WorkTask;
import com.mobile.skustack.activities.worktask.new_task.WorkTaskManager;
import com.mobile.skustack.enums.PickListType;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.barcode2d.ProductCasePack;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.ProductITF14;
import com.mobile.skustack.models.products.picklist.PickListKitParentProduct;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.picklist.PickListResponse;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.HashMap;
import java.util.Map;

public class PickListKitBasedActivityOne extends PickListActivity {
    /**
     * Shared with PickListKitBasedActivityTwo, whose getNewPage and searchProductOrdersToPrint
     * read it. An empty value makes page two stop its refresh with an error. It is set in
     * setCurrentFocusedProduct and reset in onBackPressed.
     */
    public static String currentFocusedKitParentId = "";

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        WorkTaskManager.getInstance().removeWorkTask(WorkTask.WorkTaskType.PickListFetch);
        // Clearing the ID means a later page two refresh without a new selection goes down its
        // empty-ID error path rather than reusing this kit.
        PickListKitBasedActivityOne.currentFocusedKitParentId = "";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The pick list type is set before super.onCreate, so it is already in place while the
        // base class sets up.
        this.setPickListType(PickListType.KitBased);
        super.onCreate(savedInstanceState);
        // The list is filled from the response already held by the singleton; nothing is fetched
        // here.
        setList(PickListKitBasedPageOneInstance.getInstance().getResponse());
    }

    @Override
    public void onFabClicked(View view) {

        openSearchProductDialog();
    }

    @Override
    public void setCurrentFocusedProduct(Product product) {

        super.setCurrentFocusedProduct(product);
        // The focused product's SKU doubles as the kit parent ID that page two requests and
        // refreshes with.
        PickListKitBasedActivityOne.currentFocusedKitParentId = product.getSku();
    }

    public void goToPageTwo(PickListKitParentProduct product) {

        ConsoleLogger.infoConsole(getClass(), "goToPageTwo(product): product = " + product.getSku());
        setCurrentFocusedProduct(product);
        goToPageTwo();
    }

    /**
     * The position indexes getProducts(). A row that is not a PickListKitParentProduct throws
     * ClassCastException, and a null list throws NullPointerException; both are logged and nothing
     * is requested.
     */
    public void goToPageTwo(int position) {

        try {

            ConsoleLogger.infoConsole(this.getClass(), "goToPageTwo(position): position = " + String.valueOf(position));
            goToPageTwo((PickListKitParentProduct) this.getProducts().get(position));
        } catch (NullPointerException e) {
            Trace.printStackTrace(this.getClass(), this, e);
        } catch (ClassCastException e) {
            Trace.printStackTrace(this.getClass(), this, e);
        }
    }

    /**
     * This always requests page 1 of page two with WarehouseRegion -1, the same region value
     * PickListKitBasedActivityTwo.getNewPage sends. A missing warehouse or focused product throws
     * NullPointerException, which is logged, and no request is sent.
     */
    public void goToPageTwo() {

        try {

            ConsoleLogger.infoConsole(getClass(), "goToPageTwo()");
            int pickListID = this.getPickListID();
            int WarehouseID = CurrentUser.getInstance().getWarehouse().getId();
            String sku = this.getCurrentFocusedProduct().getSku();

            Map<String, Object> webserviceArgsMap =
                    new HashMapBuilder<String,Object>()
                            .add("PickListID", pickListID)
                            .add("PageNumber", 1)
                            .add("WarehouseID", WarehouseID)
                            .add("WarehouseRegion", -1)
                            .add("KitParentID", sku)
                            .build();

            WebServiceCaller.pickListFetchKitBasedPageTwo(this, webserviceArgsMap, APITask.CallType.Initial);
        } catch (NullPointerException e) {
            Trace.printStackTrace(this.getClass(), this, e);
        } catch (ClassCastException e) {
            Trace.printStackTrace(this.getClass(), this, e);
        }
    }

    @Override
    public void refreshPageForNewFilters() {

        getNewPage(1, APITask.CallType.ChangeFilters);
    }

    @Override
    public void getNewPage(int pageNumber, APITask.CallType CallType) {

        // if CallType is InfinitePaging, and we are already on the last page, return
        if (CallType == APITask.CallType.InfinitePaging && currentPage == totalPages
                && isInfiniteScrolling()) {

            ConsoleLogger.warningConsole(getClass(), "Cannot call WebService again. we are on the last page.");
            return;
        }

        // Paging and filter changes send an empty product filter; only
        // onScanProductMatchNotFoundInList passes search text.
        Map<String, Object> webserviceArgsMap =
                getKitBasedPageOneParams(pageNumber);

        WebServiceCaller.pickListFetchKitBasedPageOne(this, webserviceArgsMap, CallType);
    }

    @Override
    public void onRefreshFinished() {

        // After 200 ms, the list is rebuilt from whatever response the singleton then holds, and
        // the pull-to-refresh spinner stops.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setList(PickListKitBasedPageOneInstance.getInstance().getResponse());
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 200);
    }

    @Override
    public void setList(PickListResponse response) {

        super.setList(response);

        // After each setList, the singleton receives this screen's current adapter and progress
        // bar.
        PickListKitBasedPageOneInstance.getInstance().setAdapter(adapter);
        PickListKitBasedPageOneInstance.getInstance().setProgressBar(progressBar);
    }

    private Map<String, Object> getKitBasedPageOneParams(int pageNumber) {

        return getKitBasedPageOneParams(pageNumber, "");
    }

    /**
     * Builds the page one request. IsOnlyLookupItems is always false, and an empty searchText
     * means no product filter.
     */
    private Map<String, Object> getKitBasedPageOneParams(int pageNumber, String searchText) {

        int pickListID = getPickListID();

        Map<String, Object> mapForWebService = new HashMap<String, Object>();
        mapForWebService.put("PickListID", pickListID);
        mapForWebService.put("PageNumber", pageNumber);
        mapForWebService.put("ProductIDFilter", searchText);
        mapForWebService.put("IsOnlyLookupItems", false);
        return mapForWebService;
    }

    /**
     * Page one never highlights a row; a matched scan goes to page two instead.
     */
    @Override
    public void highlightRow(Product matchedProduct) {

    }

    @Override
    public void onListRowClicked(AdapterView<?> adapterView, View view, int position, long id) {

        goToPageTwo(position);
    }

    @Override
    public void onScanProductMatchFoundInList(Product product) {

        this.setCurrentFocusedProduct(product);
        try {

            // Any exception while building or sending the page two request is logged here, and the
            // user stays on page one.
            this.goToPageTwo();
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

            this.goToPageTwo();
        } catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    @Override
    public void onScanProductMatchNotFoundInList(String searchText) {

        // Scans every loaded product and compares each kit parent's main item product ID to the
        // scanned text, ignoring case, so "abc" matches "ABC". A later match overwrites an earlier
        // one, so the last match wins.
        PickListKitParentProduct productToGoTo = null;
        for (PickListProduct product : this.response.getProducts()) {
            if (product instanceof PickListKitParentProduct) {
                PickListKitParentProduct kitProduct = (PickListKitParentProduct) product;
                if (kitProduct.getMainItemProductId().equalsIgnoreCase(searchText)) {
                    productToGoTo = kitProduct;
                }
            }
        }

        // If no loaded kit matches, page 1 is requested from the server filtered by the scanned
        // text, using the Search call type.
        if (productToGoTo == null) {

            Map<String, Object> webserviceArgsMap = getKitBasedPageOneParams(1, searchText);
            WebServiceCaller.pickListFetchKitBasedPageOne(this, webserviceArgsMap,
                    APITask.CallType.Search);

        } else this.goToPageTwo(productToGoTo);
    }

}
