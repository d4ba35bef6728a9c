/*
 * Shows the pickable products of one AWD inbound order as a paged pick list and lets the user
 * filter it, switch between unit and case quantities, search and pick. The loaded response lives
 * in the AWDInboundOrdersPickActivityInstance singleton, which this activity reads in onCreate,
 * after each refresh and when toggling case mode, and writes back when the mode changes. Each list
 * load goes through WebServiceCaller.awdInboundOrderGetPickList with the pick list ID; later pages
 * are appended by addItemsToList. Picks are sent through WebServiceCaller.pickAWDInboundOrderItem.
 * Leaving the screen clears the singleton.
 */
package com.mobile.skustack.activities;

import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.AWDInboundOrdersPickActivityInstance;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.enums.PickListType;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.awd.AWDPickListFilters;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.responses.awd.AWDInboundOrderDetailResponse;
import com.mobile.skustack.models.responses.picklist.PickListResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.BadgeDrawableUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.PopupHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Activity for displaying pickable Products from an AWDInboundOrder.
 *
 */
public class AWDInboundOrdersPickActivity extends PickListActivity implements Serializable
{
    //----------------------PROPERTIES-------------------------
    private AWDInboundOrderDetailResponse awdResponse;
    /**
     * Kept from onCreateOptionsMenu so toggleCaseQty can swap the caseQty icon, which means the
     * menu must be created before a mode toggle runs.
     */
    private Menu mMenu;
    
    //--------------------OVERRIDDEN METHODS---------------------------

    
    @Override
    public void onBackPressed(){
        // Clears the shared singleton and the replacement product so the next pick screen does not
        // start with this order's response or selection.
        AWDInboundOrdersPickActivityInstance.clear();
        invalidateOptionsMenu();
        setReplacementProduct(null);
        // Returning to a kit assembly prep session uses the no-delay transition; any other
        // previous screen gets the slide transition.
        if (ActivityLauncher.getInstance().getPreviousActivity()
        		instanceof KitAssemblyPrepSessionActivity){
			ConsoleLogger.infoConsole(getClass(), "PreviousActivity = kapsa");
			ActivityLauncher.getInstance().onBackPressedWithTransitionNoDelay(this);
        }else{
        	 ActivityLauncher.getInstance().onBackPressedWithSlideTransition(this);
        }
    }
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu reference is kept before the badge work so it is stored even if setting the
        // badge throws.
        getMenuInflater().inflate(R.menu.picklist_awd, menu);
        mMenu = menu;
        
        /// set badges
        try{
            filterIconDrawable = (LayerDrawable) menu.findItem(R.id.filterIcon).getIcon();
            setFiltersIconBadge();
        }catch(Exception e){
            Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon");
        }
        
        // The case-quantity item appears only when a response is loaded and it enables case
        // quantities; otherwise it is hidden.
        if (AWDInboundOrdersPickActivityInstance
                .getInstance().getResponse() != null 
                && AWDInboundOrdersPickActivityInstance
                .getInstance().getResponse().getEnableCaseQty()) {

            menu.findItem(R.id.caseQty).setVisible(true);
            // Case mode is shown only if the response allows it and the stored "Pick case mode"
            // preference is 1 (the default); toggleCaseQty writes 1 for case and 0 for unit.
            if (AWDInboundOrdersPickActivityInstance
                    .getInstance().shouldEnableCaseMode() 
                    && Skustack.getPreferenceInt("Pick case mode", 1) == 1){
                menu.findItem(R.id.caseQty).setIcon(R.drawable.po_by_case);
            } else {
                menu.findItem(R.id.caseQty).setIcon(R.drawable.po_by_unit);
                // When case mode is not allowed or not chosen, the shared response is forced into
                // unit display so the list and the icon agree.
                AWDInboundOrdersPickActivityInstance.getInstance().getResponse()
                        .setShowQtyPerCase(false);
                AWDInboundOrdersPickActivityInstance.getInstance().getResponse()
                        .setShowQtyByUnit(true);
            }
        } else {
            menu.findItem(R.id.caseQty).setVisible(false);
        }

        return true;
    }
    
    @Override
    public void setFiltersIconBadge(){
        try{
            // The badge shows "!" while any AWD filter is enabled and "0" otherwise.
            if (AWDPickListFilters.isFiltersEnabled()){
                BadgeDrawableUtils.setBadgeCount(this, filterIconDrawable, "!");
            }else{
                BadgeDrawableUtils.setBadgeCount(this, filterIconDrawable, "0");
            }
        }catch(Exception e){
            Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon");
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The filter dialog opens through DialogManager with a fixed dialog ID.
        if (id == R.id.filterIcon) {
            // Open the filter dialog
            DialogManager.getInstance().show(this, 153);
            return true;
        }else if (id == R.id.caseQty){           
            // Unit is added first and case second, so position 0 means unit and 1 means case, the
            // same values toggleCaseQty and the preference use.
            List<String> items = new LinkedList<>();
            String caseItem = getString(R.string.veiw_pl_by_unit);
            items.add(caseItem);
            caseItem = getString(R.string.view_pl_by_case);
            items.add(caseItem);
            // The popup opens with the current mode checked, taken from the cached awdResponse.
            int checked = 0;
            if (awdResponse
                    .isShowQtyPerCase()){
                checked = 1;
            }
            PopupHelper.showPopupMenu(this, findViewById(R.id.caseQty), items, checked, new PopupHelper.IPopupMenuOnClick() {
                @Override
                public boolean onPopupMenuItemClick(MenuItem item) {
                    int checkedPos = item.getItemId();
                    ConsoleLogger.infoConsole(getClass(), "showPopupMenu item clicked: " + checkedPos);
                    // The clicked item's ID is used as the mode position; toggleCaseQty treats 1
                    // as case and any other value as unit.
                    toggleCaseQty(checkedPos);
                    return true;
                }
            });
            return true;
        }
                
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Saves the chosen mode, then applies it to the shared response, the menu icon and the list.
     * Case mode is refused when any product has a zero case size or a picked quantity that is not
     * a whole number of cases. For example, with 12 per case, 24 picked passes (24 % 12 = 0) but
     * 30 picked fails (remainder 6), so the list falls back to units and an error toast is shown.
     */
    private void toggleCaseQty(int checkedPos){
        // The requested position is stored even when case mode is refused below, so the next menu
        // build checks shouldEnableCaseMode again.
        Skustack.postPrefInt("Pick case mode", checkedPos);
        awdResponse = AWDInboundOrdersPickActivityInstance.getInstance().getResponse();
        boolean caseMode = false;
        if (checkedPos == 1){
            caseMode = true;
            // Case mode is only allowed when no product has a partial case picked
            maxPartialCaseLoop:
                for (PickListProduct product : this.awdResponse
                        .getProducts()){
                    // The zero check comes first and, because of the short-circuit OR, the modulo
                    // never runs with a divisor of 0.
                    if (product.getQtyPerCase() == 0 || product.getQtyPicked() % product
                            .getQtyPerCase() != 0){
                        caseMode = false;
                        break maxPartialCaseLoop;
                    }
                }
            if (caseMode == false){
                ToastMaker.errorAndTrace(this, getString(R.string.cant_switch_case_mode_partial_cases_picked));
            }
        }
        // The two flags are always set as opposites, so exactly one display mode is active.
        awdResponse.setShowQtyByUnit(!caseMode);
        awdResponse.setShowQtyPerCase(caseMode);
        
        AWDInboundOrdersPickActivityInstance.getInstance().setResponse(awdResponse);
        
        // Change icon accordingly...
        if (awdResponse.isShowQtyByUnit()){
            mMenu.findItem(R.id.caseQty).setIcon(R.drawable.po_by_unit);
        }else{
            mMenu.findItem(R.id.caseQty).setIcon(R.drawable.po_by_case);
        }
        // Redraws the rows so the quantities show in the new mode.
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {  
        // The pick list type is set before super.onCreate so the base class already has it during
        // its own setup.
        setPickListType(PickListType.AWDPicklist);
        super.onCreate(savedInstanceState);
        ConsoleLogger.infoConsole(getClass(), " super.onCreate(savedInstanceState) called");
        // Caches the shared response, which was loaded before this screen opened, and fills the
        // list without appending.
        awdResponse = AWDInboundOrdersPickActivityInstance.getInstance().getResponse();
        setList(awdResponse, false);
    }
    
    @Override
    public void onFabClicked(View view) {
        openSearchProductDialog();
    }
        

    @Override
    public void refreshPageForNewFilters(){
        // Reloads from page 1 with no search text after filters change; the order ID is the pick
        // list ID from getOrderID, cast to int.
        WebServiceCaller.awdInboundOrderGetPickList(this, 1, (int)getOrderID(), 
                "", false, APITask.CallType.ChangeFilters);      
    }
    
    /**
     * Call is made when more content needs to be loaded.
     */
    @Override
    public void getNewPage(int loadPageNumber, APITask.CallType callType){
        // Same request as a filter refresh but for the requested page, with the boolean set to
        // true and the caller's call type.
        WebServiceCaller.awdInboundOrderGetPickList(this, loadPageNumber, (int)getOrderID(), 
                "", true, callType);      
    }


    @Override
    public void onRefreshFinished() {
        
        try {
            // Waits 200 ms on this thread's looper, then rebuilds the list from the singleton's
            // latest response in append mode and stops the refresh indicator.
            new Handler().postDelayed(() -> {
                    setList(AWDInboundOrdersPickActivityInstance.getInstance().getResponse(), true);
                    setRefreshing(false);
            }, 200);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }
    

    @Override
    public void initSwipeMenuCreator() {
        final boolean multipleBinsEnabled = CurrentUser.getInstance().isWarehouseBinEnabled();
        final SwipeMenuItemType[] configItems;
        // Both user roles get the same swipe items; MoreBins is added at the front only when
        // warehouse bins are enabled.
        if (CurrentUser.getInstance().isClientAdmin()){
            if (multipleBinsEnabled){
                configItems = new SwipeMenuItemType[] { SwipeMenuItemType.MoreBins,
                        SwipeMenuItemType.ProductInfo, 
                        SwipeMenuItemType.Assemble, 
                        SwipeMenuItemType.ProductBarcode};
            }else{
                configItems = new SwipeMenuItemType[] { 
                        SwipeMenuItemType.ProductInfo,
                        SwipeMenuItemType.Assemble, 
                        SwipeMenuItemType.ProductBarcode };
            }
        }else{
            if (multipleBinsEnabled){
                configItems = new SwipeMenuItemType[] { SwipeMenuItemType.MoreBins,
                        SwipeMenuItemType.ProductInfo, 
                        SwipeMenuItemType.Assemble, 
                        SwipeMenuItemType.ProductBarcode};
            }else{
                configItems = new SwipeMenuItemType[] { 
                        SwipeMenuItemType.ProductInfo,
                        SwipeMenuItemType.Assemble, 
                        SwipeMenuItemType.ProductBarcode };
            }
        }
        SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(this, listView, true, configItems);       
    }
    
    @Override
    public void onListRowClicked(AdapterView<?> parent, View view, int position, long id) {
        // A row tap opens the pick dialog without the scan flag and with an empty serial.
        openPickDialog(false);
    }

    @Override
    public void openPickDialog(boolean scanToOpenDialog) {
        openPickDialog(scanToOpenDialog, "");
    }
    
    /**
     * Builds the parameter map for the base openPickDialog. KEY_IS_REQUIRE_SERIAL_SCAN is false
     * when no product has focus.
     */
    public void openPickDialog(boolean scanToOpenDialog, String serialNumber){       

        final Map<String, Object> params = new HashMap<>();
        params.put("ScanToOpenDialog", scanToOpenDialog);

        params.put("KEY_IS_REQUIRE_SERIAL_SCAN", 
                this.currentFocusedProduct != null && this.currentFocusedProduct.isRequireSerialScan());

     // You may need SerialNumber from scan, when KEY_IS_REQUIRE_SERIAL_SCAN is true
        if ((this.currentFocusedProduct instanceof PickListProduct) 
        		&& ((PickListProduct)this.currentFocusedProduct).isRequireSerialScan()
        		&& CurrentUser.getInstance().isValidateSerialGlobally()){
         
         ConsoleLogger.infoConsole(getClass(), "Serial Numbers size = " +
                 ((PickListProduct)this.currentFocusedProduct).getSerialNumbers().size());
     
         // SerialNumber is added only for a focused PickListProduct that needs a serial scan, when
         // global serial validation is on and a serial was given. The one-argument overload passes
         // "", so it never adds one.
         if ( !serialNumber.isEmpty() ){            
             params.put("SerialNumber", serialNumber);
         }
     }
     openPickDialog(params);
    
    }

 
    
    @Override
    public void highlightRow(Product product) {
        adapter.setProductToHighlight(product);
    }
    
    @Override
    public void setList(PickListResponse response, boolean isAddMoreItems){
        super.setList(response, isAddMoreItems);
        // Publishes the adapter the base class just built to the singleton, then refreshes the
        // filter badge because the filters may have changed with the load.
        AWDInboundOrdersPickActivityInstance.getInstance().setAdapter(adapter);              
        setFiltersIconBadge();
    }
    
    @Override
    public void onScanProductMatchNotFoundInList(String scannedValue) {        
        if (response instanceof AWDInboundOrderDetailResponse){
            // A scan that matches no loaded row triggers a server search from page 1 with the
            // scanned value, but only when the current response is an AWD inbound order response.
            WebServiceCaller.awdInboundOrderGetPickList(this, 1, 
                    response.getPickListID(), scannedValue, 
                    true, APITask.CallType.Search);          
        }    
    }
    
    
    @Override
    public void pickPallet(String palletNumber, String productCode) {
        
    }
    

    /**
     * Sends one pick for this pick list with the bin, quantity, expiry date, lot number and
     * extras.
     */
    public void pickProduct(String productCode, long orderItemID,
            String binName, int qty, DateTime expiryDate,
            String lotNumber, Map<String, Object> extras,          
            String... serials) {
        // The serial number varargs are forwarded as one array.
        WebServiceCaller.pickAWDInboundOrderItem(this, 
                getPickListID(), productCode, orderItemID, binName, 
                qty, expiryDate, lotNumber, 
                extras, serials);
    }
    
    @Override
    public void addItemsToList(PaginatedWebServiceResponse<?> response) {
        // Normal paging appends to the current page count and does not reset it.
        addItemsToList(response, false);
    }

    public void addItemsToList(PaginatedWebServiceResponse<?> response, boolean resetCurrentList) {
        ConsoleLogger.infoConsole(getClass(), "addItemsToList(response)");
        
        // Update max pages and currentPage if needed
        if (!resetCurrentList){
            // With resetCurrentList true, the total page count stays as it was and only the
            // current page is updated.
            totalPages = response.getTotalPages();
        }        
        currentPage = response.getCurrentPage();
        final int responseSize = response.size();
        //*************************DEBUG****************************
        ConsoleLogger.infoConsole(getClass(), "totalPages: " + totalPages);
        ConsoleLogger.infoConsole(getClass(), "currentPage: " + currentPage);
        ConsoleLogger.infoConsole(getClass(), "responseSize: " + responseSize);
        //**********************************************************
        
        // Add new Products to list
        try{
            ConsoleLogger.infoConsole(getClass(), "looping to add new items");
            for (int i = 0; i < responseSize; i++){
                if ( response.getListResults().get(i) instanceof IProgressQtyProduct){
                    final IProgressQtyProduct product = (IProgressQtyProduct)response.getListResults().get(i);
                    // Rows are compared with list.contains, so a product that equals one already
                    // shown is skipped; results that are not IProgressQtyProduct are ignored.
                    final boolean isAlreadyInList = list.contains(product);
                    ConsoleLogger.infoConsole(getClass(), "isAlreadyInList = " + isAlreadyInList);
                    if (!isAlreadyInList){
                        if (list.add(product)){
                            ConsoleLogger.infoConsole(getClass(), "item successfully added to list");
                        }else{
                            ConsoleLogger.errorConsole(getClass(), "failed to add item to list");
                        }
                    }           
                }
            }
            adapter.notifyDataSetChanged();
        }catch (Exception e){
            // If a row fails partway through, the rows added before it stay in the list and the
            // exception is only logged.
            Trace.printStackTrace(getClass(), e, "Error, failed to add items to list after infinite scroll paging.");
        }   
    }

    public boolean isShowQtyPerCase() {
        try{
            // Returns false instead of throwing when the cached response is missing or fails.
            return awdResponse.isShowQtyPerCase();
        }catch(Exception e) {
            Trace.printStackTrace(getClass(), e, "Error parsing [this.purchaseOrder.isShowQtyPerCase()]"); 
            return false;
        }
    }
    
    public long getOrderID() {
        // The order ID is taken from the response's pick list ID.
        long orderID = awdResponse.getPickListID();
        return orderID;
    }
    
}   // End of AWDInboundOrdersPickActivity.java
