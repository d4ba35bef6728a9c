/*
 * Adapts PickListActivity to vendor-central picking. onCreate sets the pick-list type before the
 * base setup runs, then loads the list from the VendorCentralPickActivityInstance singleton.
 * setList(PickListResponse) hands the resulting adapter back to that singleton. Row taps and the
 * floating button lead to dialogs; openPickDialog turns flags on currentFocusedProduct into an
 * extras map for the base class's map-taking overload. Paging and scans that don't match call
 * WebServiceCaller.getVendorCentralShipmentInfo, and a refresh reloads from the singleton after
 * 200 ms.
 */
package com.mobile.skustack.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.VendorCentralPickActivityInstance;
import com.mobile.skustack.enums.PickListType;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.picklist.PickListResponse;
import com.mobile.skustack.models.responses.vendorcentral.GetVendorCentralShipmentInfoResponse;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.HashMap;
import java.util.Map;

public class VendorCentralPickActivity extends PickListActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_vendor_central, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the type is already in place while the base class runs its
        // own setup.
        setPickListType(PickListType.VendorCentralPicklist);
        super.onCreate(savedInstanceState);
        // The first list comes from the response the singleton already holds; nothing is requested
        // here.
        setList(VendorCentralPickActivityInstance.getInstance().getResponse());
    }

    @Override
    public void setList(PickListResponse response) {
        super.setList(response);
        // Runs after super.setList, which leaves the adapter field in place for the singleton to
        // hold.
        VendorCentralPickActivityInstance.getInstance().setAdapter(adapter);
    }

    @Override
    public void onFabClicked(View view) {
        openSearchProductDialog();
    }

    @Override
    public void onListRowClicked(AdapterView<?> listView, View cellView, int position, long itemID) {
        // The tapped position is not used; the dialog opens for whatever currentFocusedProduct is,
        // with scan-to-open false.
        boolean scanToOpenDialog = false;
        openPickDialog(scanToOpenDialog);
    }

    @Override
    public void openPickDialog(boolean scanToOpenDialog) {
        // An empty serial number means the map below gets no "SerialNumber" key, because its
        // length check fails at 0.
        String serialNumber = "";
        openPickDialog(scanToOpenDialog, serialNumber);
    }

    public void openPickDialog(boolean scanToOpenDialog, String serialNumber) {
        Map<String, Object> map = new HashMap<>();
        map.put("ScanToOpenDialog", scanToOpenDialog);
        // Defaults to false when no product has focus, so the key is present in every map.
        map.put("KEY_IS_REQUIRE_SERIAL_SCAN", currentFocusedProduct != null ? currentFocusedProduct.isRequireSerialScan() : false);

        // "KEY_IS_EXPIRABLE" is added only when the product is expirable and the user's lot-expiry
        // setting is on; otherwise the key is left out, not set to false.
        if (currentFocusedProduct != null && currentFocusedProduct.isExpirable() &&
                CurrentUser.getInstance().getCWAUserSettings().isEnableLotExpiryWorkflowInSkustack() ) {
            ConsoleLogger.infoConsole(getClass(), "VendorCentralPickActivity > IS expirable AND client setting IS enabled.");
            map.put("KEY_IS_EXPIRABLE", currentFocusedProduct.isExpirable());
        } else {
            ConsoleLogger.infoConsole(getClass(), "VendorCentralPickActivity > not expirable or client setting not enabled.");
        }

        // Applies only to PickListProduct instances needing a serial scan. It logs how many
        // serials they hold, puts the same serial flag again, and adds "SerialNumber" only when
        // one was passed; for example, "" is left out.
        if (currentFocusedProduct instanceof PickListProduct) {
            PickListProduct product = (PickListProduct) currentFocusedProduct;
            if (product.isRequireSerialScan()) {
                ConsoleLogger.infoConsole(getClass(), "Serial Numbers size = " +  product.getSerialNumbers().size());
                map.put("KEY_IS_REQUIRE_SERIAL_SCAN",
                        currentFocusedProduct.isRequireSerialScan());
                if (serialNumber.length() > 0) {
                    map.put("SerialNumber", serialNumber);
                }
            }
        }

        openPickDialog(map);
    }

    @Override
    public void highlightRow(Product product) {
        adapter.setProductToHighlight(product);
    }

    @Override
    public void getNewPage(int page, APITask.CallType callType) {
        // Plain paging sends an empty scan value, unlike the search in
        // onScanProductMatchNotFoundInList.
        String scanValue = "";
        WebServiceCaller.getVendorCentralShipmentInfo(this, page, getPickListID(), scanValue, callType);
    }

    @Override
    public void onRefreshFinished() {
        try {
            // After 200 ms, reloads the list from the singleton's response with the extra true
            // argument, then stops the refresh indicator. Since this Handler is made on the UI
            // thread, the runnable runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setList(VendorCentralPickActivityInstance.getInstance().getResponse(), true);
                    setRefreshing(false);
                }
            }, 200);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public void initSwipeMenuCreator() {
        SwipeMenuItemType[] swipeMenuItemTypes;
        // With warehouse bins enabled, rows get both More Bins and Product Info swipe actions;
        // otherwise only Product Info.
        if (CurrentUser.getInstance().isWarehouseBinEnabled()) {
            swipeMenuItemTypes = new SwipeMenuItemType[]{
                    SwipeMenuItemType.MoreBins,
                    SwipeMenuItemType.ProductInfo
            };
        } else {
            swipeMenuItemTypes = new SwipeMenuItemType[]{
                    SwipeMenuItemType.ProductInfo
            };
        }
        SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(this, listView, true, swipeMenuItemTypes);
    }

    @Override
    public void onScanProductMatchNotFoundInList(String scanValue) {
        // Search the shipment for the scanned value when it isn't in the loaded list
        if (response instanceof GetVendorCentralShipmentInfoResponse) {
            // The search always asks for page 1 with CallType.Search. If the loaded response isn't
            // a vendor-central shipment response, an unmatched scan does nothing.
            WebServiceCaller.getVendorCentralShipmentInfo(this, 1, response.getPickListID(), scanValue, APITask.CallType.Search);
        }
    }

}
