/*
 * Runs a pick-to-light pick list, in which picked items are sorted into boxes on a sort wall.
 * onCreate loads the singleton's response, warns when the orders outnumber the wall's slots, and
 * opens a dialog for each box item this user left pending confirmation. A scan is submitted in
 * order: get an access token, submit the SKU with the chosen box number, store the returned box
 * item, then fetch its box and show the confirmation dialog. A failed submit or a cancelled sort
 * reverses the pick through unpickOnSortCanceled. Every list fetch sends the filter map from
 * getWebServiceParamsMap together with the singleton's wall, and going back deletes the user's
 * sort session.
 */
package com.mobile.skustack.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.PickListProductBasedInstance;
import com.mobile.skustack.activities.singletons.PicklistPickToLightInstance;
import com.mobile.skustack.activities.worktask.new_task.WorkTask;
import com.mobile.skustack.activities.worktask.new_task.WorkTaskManager;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.enums.PickListType;
import com.mobile.skustack.enums.PickType;
import com.mobile.skustack.helpers.PickHelper_Advanced;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.PickToLight.SortBoxItem;
import com.mobile.skustack.models.PickToLight.SortBoxWithItems;
import com.mobile.skustack.models.picklist.PickListFilters;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.picklist.PickListResponse;
import com.mobile.skustack.retrofit.api.calls.BaseTokenAPICall;
import com.mobile.skustack.retrofit.api.calls.CancelBarcodeScanAPICall;
import com.mobile.skustack.retrofit.api.calls.DeleteSessionAPICall;
import com.mobile.skustack.retrofit.api.calls.GetSortBoxesAPICall;
import com.mobile.skustack.retrofit.api.calls.SubmitBarcodeScanAPICall;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ValueParser;
import com.mobile.skustack.webservice.picklist.PickList_PickAndTransfer_Bulk_ByName;
import com.mobile.skustack.webservice.request.PickListProductBasedBulkRequestBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pick-to-light pick list that fetches pages with filters and the current wall, and drives the
 * barcode-to-sort-box flow.
 */
public class PickListPickToLightActivity extends PickListActivity {

    @Override
    public void onBackPressed() {
        // Removes any queued PickListFetch work task and resets the shared static wasCancelled
        // flag before leaving.
        WorkTaskManager.getInstance().removeWorkTask(WorkTask.WorkTaskType.PickListFetch);
        PickList_PickAndTransfer_Bulk_ByName.wasCancelled = false;

        /* Delete Session */
        BaseTokenAPICall.getToken(accessToken -> {
            // The session token stays empty when there is no user session, and deletion is
            // requested only for a non-empty token; the second callback does nothing.
            String sessionToken = "";
            if (PicklistPickToLightInstance.getInstance().getUserSession() != null) {
                sessionToken = PicklistPickToLightInstance.getInstance().getUserSession().getSessionToken();
            }

            if (sessionToken.length() > 0) {
                DeleteSessionAPICall.deleteSession(accessToken, sessionToken);
            }
            return null;
        }, () -> null);


        // Runs right away; the activity does not wait for the token request or the session
        // deletion to finish.
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();

        if(id == R.id.printIcon) {

            final DialogManager instance = DialogManager.getInstance();
            // The print icon opens DialogManager dialog 28.
            instance.show(this, 28);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The type is set before super.onCreate so it is already in place during the parent's
        // setup.
        setPickListType(PickListType.PickToLight);
        super.onCreate(savedInstanceState);
        final PicklistPickToLightInstance singleton = PicklistPickToLightInstance.getInstance();
        final PickListResponse initialResponse = singleton.getResponse();

        setList(initialResponse);
        // The order count is compared with the wall's sort-box count; e.g. 12 orders on a wall of
        // 10 boxes shows a warning with the pick-list ID, but the screen still opens.
        int orders = singleton.getResponse().getTotalOrders();
        int boxCount = singleton.getWall().getSortBoxes();


        if(orders > boxCount){
            ToastMaker.warning(getString(R.string.not_enough_slots_error) + getPickListID()
                    + getString(R.string.has) + orders
                    + getString(R.string.orders_wall) + boxCount
                    + getString(R.string.slots));
        }

        // The check is asynchronous and any dialogs it opens come after the list is shown.
        checkForPendingConfirmationItems();

    }

    @Override
    public void onFabClicked(final View view) {
        this.openSearchProductDialog();
    }

    @Override
    public void refreshPageForNewFilters() {
        // A filter change always restarts from page 1.
        WebServiceCaller.pickListFetchPickToLight(this, getWebServiceParamsMap(1),
                PicklistPickToLightInstance.getInstance().getWall(), APITask.CallType.ChangeFilters);
    }

    @Override
    public void getNewPage(final int newPage, final APITask.CallType callType) {

        // Only an infinite-paging request is blocked on the last page, e.g. currentPage 3 of 3;
        // refreshes and searches still reach the server.
        if (callType == APITask.CallType.InfinitePaging
                && this.currentPage == this.totalPages
                && isInfiniteScrolling()) {
            ConsoleLogger.warningConsole(getClass(),
                    "Cannot call WebService again. we are on the last page.");
            return;
        }

        WebServiceCaller.pickListFetchPickToLight(this, getWebServiceParamsMap(newPage),
                PicklistPickToLightInstance.getInstance().getWall(), callType);
    }

    /**
     * The server is asked to cancel the barcode scan for the SortBoxItem in extras, and the local
     * unpick runs only in that call's callback.
     */
    public void cancelSkubloxSort(final Map<String, Object> extras){

        final String TAG = "cancelBarcodeScan";
        ConsoleLogger.infoConsole(getClass(), TAG + " called");
        final SortBoxItem sortBoxItem = (SortBoxItem) extras.get("SortBoxItem");
        CancelBarcodeScanAPICall.cancelBarcode(sortBoxItem, () -> unpickOnSortCanceled(extras));
    }

    /**
     * Returns Void so it can serve as a callback; extras must hold the same keys that the pick
     * flow put in the map.
     */
    public Void unpickOnSortCanceled(Map<String, Object> extras){

        final PickListProductBasedBulkRequestBody request_OLD
                = (PickListProductBasedBulkRequestBody) extras.get("RequestBody");

        if (request_OLD != null) {
            ConsoleLogger.infoConsole(getClass(), "picklistProductBasedBulkRequestBody != null");

            final int qty = request_OLD.getQtyToPick();

            // A zero quantity cannot be a pick or an unpick, so it is logged and the user gets an
            // error toast.
            if (qty == 0) {
                Trace.logErrorAndErrorConsoleWithMethodName(PickHelper_Advanced.class,
                        "Something went wrong when trying to pick! QtyToPick = 0", new Object() {});
                ToastMaker.error(getString(R.string.picked_wrong_qty_error));
                return null;
            }

            // The sign picks the direction: e.g. 3 gives Pick and -2 gives Unpick.
            final PickType pickType = qty > 0 ? PickType.Pick : PickType.Unpick;
            final PickListProduct product = (PickListProduct) extras.get("PickListProduct");
            final DateTime expiryDate = (DateTime) extras.get("ExipryDate");
            final SortBoxItem item = ((SortBoxItem) extras.get("SortBoxItem"));
            // The sort box ID is sent as text, "0" when extras hold no SortBoxItem.
            WebServiceCaller.pickListPickToLight(this, request_OLD,
                    product, pickType, expiryDate,
                    String.valueOf(item != null ? item.getId() : 0));
        } else {
            ConsoleLogger.infoConsole(getClass(), "picklistProductBasedBulkRequestBody == null");
            // With no request body there is nothing to send again, so dialog 33 opens with the box
            // item, product and pick-list ID.
            int mPickListID = getPickListID();
            SortBoxItem sortBoxItem = (SortBoxItem) extras.get("SortBoxItem");
            PickListProduct pickListProduct = (PickListProduct) extras.get("PickListProduct");

            HashMap<String, Object> map = new HashMap<>();
            map.put("SortBoxItem", sortBoxItem);
            map.put("product", pickListProduct);
            map.put("PicklistID", mPickListID);

            DialogManager.getInstance().show(PickListPickToLightActivity.this, 33, map);
        }

        return null;
    }

    @Override
    public void setList(PickListResponse response) {
        super.setList(response);
        // The adapter is stored in PickListProductBasedInstance, not in the pick-to-light
        // singleton.
        PickListProductBasedInstance.getInstance().setAdapter(this.adapter);
    }

    private void checkForPendingConfirmationItems() {
        ConsoleLogger.infoConsole(getClass(), "checkForPendingConfirmationItems");
        // The boxes are fetched asynchronously, and the method reference handles the returned
        // list.
        GetSortBoxesAPICall.getSortBoxesByWallID(this::openDialogIfItemPendingConfirmation);
    }

    private Void openDialogIfItemPendingConfirmation(List<SortBoxWithItems> sortBoxWithItems) {

        ConsoleLogger.infoConsole(getClass(), "openDialogIfItemPendingConfirmation called, sortBoxWithItemsList.size() = " + sortBoxWithItems.size());

        for (SortBoxWithItems sortBox : sortBoxWithItems) {
            // Only boxes that hold items and belong to this pick list are checked.
            if (sortBox.getItems().size() > 0 && sortBox.getRelatedPicklistId() == getPickListID()) {
                ConsoleLogger.infoConsole(getClass(), "sortBox.getItems().size() > 0 && sortBox.getRelatedPicklistId() == getPickListID()) ");
                for (SortBoxItem sortBpxItem : sortBox.getItems()) {
                    // An item matches when the current user sorted it and its status is
                    // PendingConfirmation, compared ignoring case; each match opens its own dialog
                    // 103.
                    if (sortBpxItem.getSortedBy() == CurrentUser.getInstance().getUserID() && sortBpxItem.getStatus().equalsIgnoreCase("PendingConfirmation")) {
                        ConsoleLogger.infoConsole(getClass(), "sortBpxItem.getSortedBy() == CurrentUser.getInstance().getUserID() && sortBpxItem.getStatus().equalsIgnoreCase(\"PendingConfirmation\") ");
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("SortBoxItem", sortBpxItem);
                        // Looked up by the item's related product ID in the loaded response; the
                        // result can be null, which the log line shows.
                        PickListProduct product = PicklistPickToLightInstance.getInstance().getResponse().getProduct(sortBpxItem.getRelatedProductId());
                        ConsoleLogger.infoConsole(getClass(), "PicklistProduct = " + (product != null ? product.toString() : "null"));
                        map.put("PickListProduct", product);
                        map.put("sortBoxWithItems", sortBox);

                        DialogManager.getInstance().show(this, 103, map);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onRefreshFinished() {
        try {

            final Handler handler = new Handler();
            // After 200 ms the response is reloaded from the singleton, the spinner stops and
            // wasCancelled is reset.
            handler.postDelayed(()->{
                final PickListResponse response = PicklistPickToLightInstance.getInstance().getResponse();
                setList(response);
                swipeRefreshLayout.setRefreshing(false);
                PickList_PickAndTransfer_Bulk_ByName.wasCancelled = false;
            }, 200);

        } catch (final Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    @Override
    public void onListRowClicked(AdapterView<?> adapterView, View view, int i, long l) {
        // false keeps the undo button in the dialog opened from a row click.
        openPickDialog(false);
    }

    @Override
    public void highlightRow(Product product) {
        this.adapter.setProductToHighlight(product);
    }

    @Override
    public void onScanProductMatchNotFoundInList(final String barcode) {

        // A scan missing from the loaded rows becomes a server search: page 1 with the barcode as
        // ProductIDFilter and CallType.Search.
        WebServiceCaller.pickListFetchPickToLight(this, getWebServiceParamsMap(1, barcode),
                PicklistPickToLightInstance.getInstance().getWall(), APITask.CallType.Search);
    }

    /**
     * @param currentPage the current page we are on, can be a value equal to or less than
     *                    this.totalPages
     * **/
    public Map<String, Object> getWebServiceParamsMap(final int currentPage){
        // No product filter: the empty string is sent as ProductIDFilter.
        return getWebServiceParamsMap(currentPage, "");
    }

    public Map<String, Object> getWebServiceParamsMap(final int currentPage, final String productIDFilter){

        final Map<String, Object> map = new HashMap<>();

        // Each unset filter is sent as "All" and an unset region as -1; the known-SKU and kit-item
        // filters are always "All".
        final String inventoryFilter = PickListFilters.inventoryFilter != null ? PickListFilters.inventoryFilter.toString() : "All";
        final String itemsFilter = PickListFilters.itemsFilter != null ? PickListFilters.itemsFilter.toString()                : "All";
        final String rushOrderFilter = PickListFilters.rushOrderfilter != null ? PickListFilters.rushOrderfilter.toString()     : "All";
        final String pickedFilter = PickListFilters.pickedFilter != null ? PickListFilters.pickedFilter.toString()             : "All";
        final String flaggedFilter = PickListFilters.flaggedFilter != null ? PickListFilters.flaggedFilter.toString()           : "All";
        int warehouseRegionID = PickListFilters.warehouseRegion != null ? PickListFilters.warehouseRegion.getLocationRegionID() : -1;
        final String knownSKUfilter = "All";
        final String kitItemsFilter = "All";



        int warehouseId = CurrentUser.getInstance().getWarehouseID();
        map.put("PickListID", getPickListID());
        map.put("WarehouseID", warehouseId);
        map.put("InventoryFilter", inventoryFilter);
        map.put("ItemsFilter", itemsFilter);
        map.put("RushOrderfilter", rushOrderFilter);
        map.put("KitItemsFilter", kitItemsFilter);
        map.put("KnownSKUFilter", knownSKUfilter);
        map.put("PageNumber", currentPage);
        map.put("PickedFilter", pickedFilter);
        map.put("FlaggedFilter", flaggedFilter);
        map.put("WarehouseRegion", warehouseRegionID);
        // A null productIDFilter is sent as "" and any other value is trimmed.
        map.put("ProductIDFilter", productIDFilter != null ? productIDFilter.trim() : "");

        return map;
    }

    public void submitPickToLightScan(String[] list, Map<String, Object> map){
        // Only the first scanned value is used as the box number; it stays 0 when the array is
        // empty, and 0 is also passed to ValueParser.parseInt as its fallback.
        int skublox = 0;
        if(list.length > 0){
            skublox = ValueParser.parseInt(list[0], 0);
        }

        ConsoleLogger.infoConsole(getClass(), "submitPickToLightScan called");

        getAccessToken(skublox, map);
    }

    private void getAccessToken(int skublox, Map<String, Object> map){
        // The scan is submitted only inside the token callback, so every submit uses a fresh
        // token.
        BaseTokenAPICall.getToken(token -> submitScan(token, skublox, map), () -> null);
    }

    private Void submitScan(String accessToken, int skublox, Map<String, Object> map){
        // The SKU comes from the map's PickListProduct; on an error the message is shown and the
        // pick is reversed with the same map.
        SubmitBarcodeScanAPICall.submitBarcodeScan(accessToken,  ((PickListProduct) map.get("PickListProduct")).getSku(), skublox, sortBoxItem -> handleSubmitScanResponse(sortBoxItem, map), (errorMessage) -> {
            ToastMaker.error(this, errorMessage);
            unpickOnSortCanceled(map);
            return null;
        }, this);
        return null;
    }

    private Void handleSubmitScanResponse(SortBoxItem sortBoxItem, Map<String, Object> map){
        ConsoleLogger.infoConsole(getClass(), "handleSubmitScanResponse called");
        PicklistPickToLightInstance.getInstance().setSortBoxItem(sortBoxItem);
        // The SortBoxItem returned by the server replaces any earlier one, so the dialog and any
        // later cancel use it.
        map.remove("SortBoxItem");
        map.put("SortBoxItem", sortBoxItem);
        // Dialog 103 opens whether the box fetch succeeds or not; only on success does the map
        // also hold the box under sortBoxWithItems.
        GetSortBoxesAPICall.getSortBoxByID(sortBoxItem.getSortBoxId(), sortBoxWithItems -> {
            map.put("sortBoxWithItems", sortBoxWithItems);
            DialogManager.getInstance().show(this, 103, map);
            return null;
        }, () -> {
            DialogManager.getInstance().show(this, 103, map);
            return null;
        });
        return null;
    }
}
