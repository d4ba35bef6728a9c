/*
 * Extends the purchase-order receive screen so received items are sorted into a light wall tied to
 * a cross-dock picklist. onCreate reads the selected wall from the intent and opens the
 * picklist-entry dialog; connectToLightWall fetches the wall's sessions and then looks through
 * sort boxes for items this user left pending confirmation. A receive scan goes from
 * submitPickToLightScan through getting a token, submitting the barcode scan and loading its sort
 * box, and ends in dialog 103; a failed submit or a cancelled sort leads to unpickOnSortCanceled.
 * The cross-dock picklist id in POReceiveInstance is read by most of these steps, and one hash map
 * carries the product, sort box item and request body from step to step.
 */
package com.mobile.skustack.activities;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.POReceiveInstance;
import com.mobile.skustack.activities.singletons.PicklistPickToLightInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.helpers.PickHelper_Advanced;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.PickToLight.SortBoxItem;
import com.mobile.skustack.models.PickToLight.SortBoxWithItems;
import com.mobile.skustack.models.PickToLight.WallWithSummary;
import com.mobile.skustack.models.po.PurchaseOrderProduct;
import com.mobile.skustack.models.po.ReceiveFilters;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.retrofit.api.calls.BaseTokenAPICall;
import com.mobile.skustack.retrofit.api.calls.CancelBarcodeScanAPICall;
import com.mobile.skustack.retrofit.api.calls.GetLightWallSessionsAPICall;
import com.mobile.skustack.retrofit.api.calls.GetSortBoxesAPICall;
import com.mobile.skustack.retrofit.api.calls.SubmitBarcodeScanAPICall;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ValueParser;
import com.mobile.skustack.webservice.request.PickListProductBasedBulkRequestBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoReceiveToLightActivity extends POReceiveActivity{


    /**
     * Stays null when the intent has no WallSelected extra, and is passed as is to the session
     * lookup.
     */
    private WallWithSummary wall;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if( getIntent() != null ){

            Intent intent = getIntent();

            if( intent.hasExtra( "WallSelected" ) ){

                wall = (WallWithSummary)intent.getSerializableExtra( "WallSelected" );
            }
        }

        // Opens the picklist dialog each time the activity is created, after the superclass setup.
        showEnterPicklistDialog();
    }

    @Override
    public void onBackPressed() {

        // The pallet filter is reset before the superclass handles back.
        ReceiveFilters.setPalletFilter( "" );

        super.onBackPressed();
    }



    @Override
    protected void showEnterPicklistDialog(){

        // Once a positive id is set, the picklist cannot be changed here; the dialog opens only
        // while the id is zero or below.
        if( POReceiveInstance.getInstance().getPickListIDForCrossDock() > 0 ){
            ToastMaker.warning( this, "You cannot change the cross-dock PickList ID while Receiving to Light!" );
            return;
        }

        DialogManager dialogManager = DialogManager.getInstance();
        dialogManager.show( this, 123 );
    }

    public void connectToLightWall(){


        // checkForPendingConfirmationItems is passed as the callback, so it runs only when
        // getSessions calls it back.
        GetLightWallSessionsAPICall.getSessions(
                POReceiveInstance.getInstance().getPickListIDForCrossDock(),
                wall,
                () -> {
                    checkForPendingConfirmationItems();

                    return null;
                } );

    }


    private void checkForPendingConfirmationItems() {

        ConsoleLogger.infoConsole( getClass(), "checkForPendingConfirmationItems" );

        // The sort boxes found are handed to openDialogIfItemPendingConfirmation by method
        // reference.
        GetSortBoxesAPICall.getSortBoxesByWallID( this::openDialogIfItemPendingConfirmation );
    }


    private Void openDialogIfItemPendingConfirmation( List<SortBoxWithItems> sortBoxWithItemsList ){

        ConsoleLogger.infoConsole( getClass(), "openDialogIfItemPendingConfirmation called, sortBoxWithItemsList.size() = " + sortBoxWithItemsList.size() );

        for( SortBoxWithItems sortBox : sortBoxWithItemsList) {

            // Skips boxes with no items and boxes tied to any picklist other than the current
            // cross-dock one.
            if( sortBox.getItems().isEmpty() ||
                    sortBox.getRelatedPicklistId() != POReceiveInstance.getInstance().getPickListIDForCrossDock() ){
                continue;
            }

            ConsoleLogger.infoConsole( getClass(), "sortBox.getItems().size() > 0 && sortBox.getRelatedPicklistId() == getPickListID()) " );

            for( SortBoxItem sortBpxItem : sortBox.getItems()){

                // Matches items sorted by the current user whose status is PendingConfirmation,
                // ignoring case; each match opens its own dialog 103, so several matches open
                // several dialogs.
                if(sortBpxItem.getSortedBy() == CurrentUser.getInstance().getUserID() &&
                        sortBpxItem.getStatus().equalsIgnoreCase( "PendingConfirmation" )){

                    ConsoleLogger.infoConsole( getClass(), "sortBpxItem.getSortedBy() == CurrentUser.getInstance().getUserID() && sortBpxItem.getStatus().equalsIgnoreCase(\"PendingConfirmation\") " );


                    final HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put( "SortBoxItem", sortBpxItem );
                    // getProduct returns null when no sku matches, and that null is put in the map
                    // as is.
                    hashMap.put( "PickListProduct", getProduct( sortBpxItem.getRelatedProductId() ) );

                    DialogManager.getInstance().show( this, 103, hashMap );
                }

            }

        }

        return null;
    }




    /**
     * Returns the first product whose sku matches, or null when none does.
     */
    private Product getProduct( String sku ){

        for( Product product : getProducts() ){

            if( product.skuEquals( sku ) ){

                return product;
            }
        }

        return null;
    }


    /**
     * Returns the first purchase-order product with a matching sku whose received quantity is at
     * least Qty; for Qty 3 a product with 5 received matches and one with 2 does not.
     */
    public PurchaseOrderProduct getPurchaseProduct( String Sku, int Qty ){
        for( Product product : getProducts() ) {
            if (product instanceof PurchaseOrderProduct) {
                PurchaseOrderProduct productReceive = (PurchaseOrderProduct) product;
                if (productReceive.skuEquals( Sku ) && (productReceive.getQtyReceived() >= Qty)) {
                    return productReceive;
                }
            }
        }

        return null;
    }


    @Override
    public void openReceiveDialog(Map<String,Object> hashMap){

        // Receiving is blocked while the cross-dock id is 0; any other value lets the superclass
        // dialog open.
        if (POReceiveInstance.getInstance().getPickListIDForCrossDock() == 0)
        {
            ToastMaker.warning( this, "You cannot Receive to Light before setting the cross-dock PicklistID!" );
            return;
        }

        super.openReceiveDialog(hashMap);
    }




    /**
     * With a request body in the map, the item is unpicked through the web service using the sort
     * box item's id, or "0" when there is none; without one, dialog 33 opens with the sort box
     * item, product and picklist id. Returns Void so it can serve as a callback.
     */
    public Void unpickOnSortCanceled( Map<String,Object> hashMap ) {

        PickListProductBasedBulkRequestBody picklistProductBasedBulkRequestBody = (PickListProductBasedBulkRequestBody) hashMap.get("RequestBody");
        if(picklistProductBasedBulkRequestBody!=null) {

            ConsoleLogger.infoConsole( getClass(), "picklistProductBasedBulkRequestBody != null");

            // A quantity of zero to pick is logged and shown as an error before any call is made.
            if (picklistProductBasedBulkRequestBody.getQtyToPick()== 0){
                Trace.logErrorAndErrorConsoleWithMethodName(PickHelper_Advanced.class, "Something went wrong when trying to pick! QtyToPick = 0", new Object(){});
                ToastMaker.error(getString(R.string.picked_wrong_qty_error));
                return null;
            }
            Product product = (Product)hashMap.get("PickListProduct");

            SortBoxItem sortBoxItem = (SortBoxItem)hashMap.get("SortBoxItem");

            String sortBoxIDForUnsorting;
            if (sortBoxItem != null){
                sortBoxIDForUnsorting = String.valueOf(sortBoxItem.getId());
            } else {
                sortBoxIDForUnsorting = String.valueOf(0);
            }

            String[] skuBloxSerials = (String[])hashMap.get("Serials");

            WebServiceCaller.unPickForCrossDock(this, picklistProductBasedBulkRequestBody, product, sortBoxIDForUnsorting, skuBloxSerials);


        } else {

            ConsoleLogger.infoConsole( getClass(), "picklistProductBasedBulkRequestBody == null");

            int pickListID = POReceiveInstance.getInstance().getPickListIDForCrossDock();
            SortBoxItem sortBoxItem = (SortBoxItem)hashMap.get("SortBoxItem");
            PickListProduct product = (PickListProduct)hashMap.get("PickListProduct");
            HashMap<String, Object> hashMapLocal = new HashMap<>();
            hashMapLocal.put("SortBoxItem",sortBoxItem);
            hashMapLocal.put("product", product);
            hashMapLocal.put("PicklistID", pickListID);
            DialogManager.getInstance().show(this, 33, hashMapLocal);
        }
        return null;
    }








    public void submitPickToLightScan( String[] someArguments, Map<String,Object> hashMap ){

        // qty is 0 when no arguments are given; otherwise the first argument is parsed with 0
        // passed as the default.
        int qty = (someArguments.length > 0) ? ValueParser.parseInt(someArguments[0], 0) : 0;


        ConsoleLogger.infoConsole(getClass(), "submitPickToLightScan called");
        getAccessToken(qty, hashMap);
    }

    private void getAccessToken( int qty, Map<String,Object> hashMap ){
        // The scan is submitted only after a token arrives; the failure callback does nothing.
        BaseTokenAPICall.getToken( token -> {

            submitScan( token, qty, hashMap );

            return null;
        }, () -> {

            return null;
        } );

    }


    private Void submitScan( String token, int qty, Map<String,Object> hashMap ){
        // Uses the sku of the product stored under PickListProduct; success goes to
        // handleSubmitScanResponse, while an error shows a toast and undoes the pick through
        // unpickOnSortCanceled.
        SubmitBarcodeScanAPICall.submitBarcodeScan(
                token,
                ( (Product)hashMap.get("PickListProduct") ).getSku(),
                qty,
                sortBoxItem -> handleSubmitScanResponse( sortBoxItem, hashMap ),
                message -> {
                    ToastMaker.error(this, message);
                    unpickOnSortCanceled(hashMap);
                    return null;
                },
                this );
        return null;
    }

    private Void handleSubmitScanResponse( SortBoxItem sortBoxItem, Map<String,Object> hashMap ){

        ConsoleLogger.infoConsole( getClass(), "handleSubmitScanResponse called" );


        PicklistPickToLightInstance.getInstance().setSortBoxItem(sortBoxItem);

        // The sort box item from the server replaces the old one, so a later cancel or unpick uses
        // the new one.
        hashMap.remove("SortBoxItem");
        hashMap.put("SortBoxItem", sortBoxItem);

        // Dialog 103 opens either way; only when the box loads does the map also carry
        // sortBoxWithItems.
        GetSortBoxesAPICall.getSortBoxByID( sortBoxItem.getSortBoxId(), sortBoxWithItems -> {

            hashMap.put( "sortBoxWithItems", sortBoxWithItems );
            DialogManager.getInstance().show( this, 103, hashMap );
            return null;

        },
                () -> {

            DialogManager.getInstance().show( this, 103, hashMap );

            return null;
        } );

        return null;
    }


    /**
     * Cancels the scan for the sort box item in the map, then runs unpickOnSortCanceled with the
     * same map once the cancel call completes.
     */
    public void cancelSkubloxSort(Map<String,Object> hashMap) {

        ConsoleLogger.infoConsole( getClass(), "cancelBarcodeScan called" );
        CancelBarcodeScanAPICall.cancelBarcode(
                (SortBoxItem)hashMap.get("SortBoxItem"),
                () -> unpickOnSortCanceled(hashMap) );
    }

}
