/*
 * Shows a product-based pick list and keeps its rows in sync with the PickListProductBasedInstance
 * singleton. onCreate first marks the type as ProductBased and then fills the list from the
 * response the singleton already holds; each later setList passes the resulting adapter back to
 * that singleton. Filter changes, paging and scan misses all fetch through
 * WebServiceCaller.pickListFetchProductBased, with parameters built by getWebServiceParamsMap from
 * the static PickListFilters, the user's warehouse and the pick list ID. shipWithRTS sends ship
 * requests through the RTS hub connection, which onCreate points at this activity when
 * pick-and-ship is enabled.
 */
package com.mobile.skustack.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.mobile.skustack.APITask;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.RTSSignalRReceiverHubConnection;
import com.mobile.skustack.activities.singletons.PickListProductBasedInstance;
import com.mobile.skustack.activities.worktask.new_task.WorkTask;
import com.mobile.skustack.activities.worktask.new_task.WorkTaskManager;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.enums.PickListType;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.picklist.PickListFilters;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.picklist.OrderDataItemList;
import com.mobile.skustack.models.responses.picklist.PickListResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.picklist.PickList_PickAndTransfer_Bulk_ByName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PickListProductBasedActivity extends PickListActivity {

    @Override
    public void onBackPressed(){
        // Leaving the screen drops any queued PickListFetch work task and resets the static cancel
        // flag, so the next bulk pick starts unflagged.
        WorkTaskManager.getInstance().removeWorkTask(WorkTask.WorkTaskType.PickListFetch);
        PickList_PickAndTransfer_Bulk_ByName.wasCancelled = false;
        super.onBackPressed();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.printIcon:
                DialogManager.getInstance()
                    .show(this, 28);
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The hub gets this activity as its context only when pick-and-ship is on; shipWithRTS
        // relies on that connection.
        if(AppSettings.enablePickAndShip()){
            RTSSignalRReceiverHubConnection.getInstance().setContext(this);
        }

        // The type must be set before super.onCreate so the parent's setup already sees
        // ProductBased.
        setPickListType(PickListType.ProductBased);
        super.onCreate(savedInstanceState);
        // Rows come from the response held by the singleton, not from intent extras.
        setList(PickListProductBasedInstance.getInstance().getResponse());
    }

    @Override
    public void onFabClicked(View view){
        openSearchProductDialog();
    }

    @Override
    public void refreshPageForNewFilters() {
        // A filter change always restarts from page 1.
        WebServiceCaller.pickListFetchProductBased(this,
            getWebServiceParamsMap(1),
            APITask.CallType.ChangeFilters
        );
    }

    @Override
    public void getNewPage(int pageNo, APITask.CallType callType){

        // Infinite scrolling stops at the last page, for example page 5 of 5; other call types,
        // such as a filter change, still fetch.
        if(callType == APITask.CallType.InfinitePaging && currentPage == totalPages && isInfiniteScrolling()){
            ConsoleLogger.warningConsole(getClass(), "Cannot call WebService again. we are on the last page.");
            return;
        }

        WebServiceCaller.pickListFetchProductBased(this,
            getWebServiceParamsMap(pageNo),
            callType
        );
    }

    @SuppressWarnings("unused")
    private Map<String,Object> getWebServiceParams(final int pageNumber){
        final int pickListID = this.getPickListID();
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("PickListID",        pickListID          );
        params.put("PageNumber",        pageNumber          );
        params.put("ProductIDFilter", "");
        return params;
    }

    @Override
    public void setList(final PickListResponse response){
        super.setList(response);
        // After the parent applies the response, the current adapter is shared through the
        // singleton so other code reaches the same instance.
        PickListProductBasedInstance.getInstance().setAdapter(adapter);
    }

    @Override
    public void onRefreshFinished() {
        try {
            // After 200 ms the list is rebuilt from the singleton's latest response, the spinner
            // stops and the cancel flag is cleared. The catch covers only posting the task, not
            // its body.
            new Handler().postDelayed(() -> {

                setList(PickListProductBasedInstance.getInstance().getResponse());
                swipeRefreshLayout.setRefreshing(false);
                PickList_PickAndTransfer_Bulk_ByName.wasCancelled = false;
            }, 200);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public void onListRowClicked(final AdapterView<?> parent,
        final View rowView, final int position, long id) {
        // The clicked position is not used; the pick dialog opens with false.
        openPickDialog(false);
    }

    @Override
    public void highlightRow(final Product product) {
        adapter.setProductToHighlight(product);
    }

    public void shipWithRTS(OrderDataItemList list) {
        ArrayList<Integer> orderIds = new ArrayList<>();
        list.getList()
                .forEach(orderDataItem -> {
                    // Only orders needing exactly one unit qualify: orders requiring 1, 2 and 1
                    // give two ship requests.
                    if(orderDataItem.getTotalOrderQtyReq() == 1){
                        orderIds.add(orderDataItem.getOrderID());
                    }
                });

        if(orderIds.isEmpty()){
            // The toast is posted to the UI thread, so this method can be called from a background
            // thread.
            this.runOnUiThread(() -> {
                ToastMaker.error(this, getString(R.string.no_orders_to_process));
            });
        }
        else if(RTSSignalRReceiverHubConnection.getInstance().isSelectedInstallationActive()){
            for(int orderID: orderIds){
                RTSSignalRReceiverHubConnection.getInstance().requestShipOrderByID(orderID);
            }
        }
    }

    @Override
    public void onScanProductMatchNotFoundInList(String data) {
        // A scanned value with no matching loaded row becomes a server search from page 1, with
        // the value as ProductIDFilter.
        WebServiceCaller.pickListFetchProductBased(this,
            getWebServiceParamsMap(1,data),
            APITask.CallType.Search
        );
    }

    public Map<String,Object> getWebServiceParamsMap(final int pageNumber){
        // Paging and filter calls send an empty product filter.
        return getWebServiceParamsMap(pageNumber, "");
    }

    public Map<String,Object> getWebServiceParamsMap(final int pageNumber, String productID) {

        Map<String,Object> params = new HashMap<>();

        // Each filter that is null is sent as "All", and a missing warehouse region is sent as -1.
        final String inventoryFilter         = (PickListFilters.inventoryFilter != null)?PickListFilters.inventoryFilter.toString():"All";
        final String itemsFilter             = (PickListFilters.itemsFilter != null)?PickListFilters.itemsFilter.toString():"All";
        final String rushOrderFilter         = (PickListFilters.rushOrderfilter != null)?PickListFilters.rushOrderfilter.toString():"All";
        final String pickedFilter            = (PickListFilters.pickedFilter != null)?PickListFilters.pickedFilter.toString():"All";
        final String flaggedFilter           = (PickListFilters.flaggedFilter != null)?PickListFilters.flaggedFilter.toString():"All";
        final int warehouseRegionFilter      = (PickListFilters.warehouseRegion != null)?PickListFilters.warehouseRegion.getLocationRegionID():-1;
        final int warehouseID                = CurrentUser.getInstance().getWarehouseID();


        params.put("PickListID",        getPickListID()         );
        params.put("WarehouseID",       warehouseID             );
        params.put("InventoryFilter",   inventoryFilter         );
        params.put("ItemsFilter",       itemsFilter             );
        params.put("RushOrderfilter",   rushOrderFilter         );
        // Kit and known-SKU filters are always sent as "All".
        params.put("KitItemsFilter",    "All"                   );
        params.put("KnownSKUFilter",    "All"                   );
        params.put("PageNumber",        pageNumber              );
        params.put("PickedFilter",      pickedFilter            );
        params.put("FlaggedFilter",     flaggedFilter           );
        params.put("WarehouseRegion",   warehouseRegionFilter   );
        // The product ID is trimmed, and null becomes an empty string.
        params.put("ProductIDFilter",   (productID != null) ? productID.trim() : ""   );

        return params;
    }

}
