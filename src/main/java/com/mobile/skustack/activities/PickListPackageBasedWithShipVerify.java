/*
 * Shows the products of one package so they can be picked and ship-verified, and lets the user
 * restart that package's progress. onCreate sets the pick-list type, then builds the list from the
 * response held in PickListPackageBasedWithShipVerifyInstance. setList builds the row adapter and
 * reads the order ID, package ID and tracking number from a ship-verify response. Refreshes and
 * page requests fetch again by tracking number, and onRefreshFinished re-reads the singleton's
 * response. Row clicks and scan matches open the pick dialog, fetching valid serials first when
 * the settings ask for it.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.PickListPackageBasedWithShipVerifyInstance;
import com.mobile.skustack.adapters.Product_ProgressTotalAdapter;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.enums.PickListType;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.picklist.PickListResponse;
import com.mobile.skustack.models.responses.picklist.PickList_OrderBased_Package_GetProducts_With_ShipVerify_Response;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Package-based pick list with ship verification; paging is off, so one fetch by tracking number
 * returns the whole package.
 */
public class PickListPackageBasedWithShipVerify extends PickListActivity {

    /**
     * orderID and packageID stay -1 until setList receives a ship-verify response; packageID is
     * sent to the clear-and-reset call.
     */
    private int orderID = -1;
    private int packageID = -1;
    /**
     * Filled from the ship-verify response and used by getNewPage as the only fetch key.
     */
    private String trackingNumber = "";
    /**
     * Set to true only by lockActivity and never reset in this class; while true, the adapter
     * shows every row's overlay.
     */
    private boolean isActivityLocked;


    @Override
    public void onBackPressed() {

        // The result intent carries this screen's simple class name, which lets the receiving
        // activity tell which screen returned.
        final Intent data = new Intent();
        data.putExtra("fromClass", this.getClass().getSimpleName());
        ActivityLauncher.getInstance().onBackPressedWithTransition_ForResult(this, data);
        // The singleton is cleared after the transition starts, so the next opening of this screen
        // does not reuse this package's response.
        PickListPackageBasedWithShipVerifyInstance.getInstance().clear();
    }

    /**
     * Closes the screen only when the auto-close setting is on; otherwise the user stays on the
     * finished package.
     */
    public void onFullyPickedAndShipVerified(){
        if(AppSettings.isAutoClosePickList()) {
            onBackPressed();
        }
    }

    private void lockActivity(){
        isActivityLocked = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.picklist_package_shipverify, menu);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();
        // Undo asks for confirmation first; only the positive button dismisses the dialog and asks
        // the server to clear and reset progress for getPackageID().
        if(id == R.id.undoIcon){

            final SimpleDialogClickListener onClickListener = new SimpleDialogClickListener() {
                @Override public void listenForPositiveClick(final DialogInterface dialog) {
                    dialog.dismiss();

                    WebServiceCaller.pickListFetchPackageBased_WithShipVerify_ClearAndReset(
                            PickListPackageBasedWithShipVerify.this,
                            getPackageID());
                }
            };

            // The keys pos, neg, title and msg hold the button labels and text that
            // DialogManager.showMessage uses to build the dialog.
            final HashMap<String, Object> map = new HashMapBuilder()
                    .add("pos", getString(R.string.Yes))
                    .add("neg", "no")
                    .add("title", getString(R.string.Delete))
                    .add("msg", "Would you like to undo your current progress and restart?")
                    .build();

            DialogManager.showMessage(this, map, onClickListener);

            return true;
        }

        // Any other menu item falls through to PickListActivity.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The type is set before super.onCreate so it is already in place during the parent's
        // setup; openPickDialog refuses to open while it is null.
        setPickListType(PickListType.PackageBased_ShipVerify);
        super.onCreate(savedInstanceState);

        final PickListPackageBasedWithShipVerifyInstance singleton
                = PickListPackageBasedWithShipVerifyInstance.getInstance();
        // The first list comes from the response stored in the singleton, not from intent extras.
        setList(singleton.getResponse());

    }

    @Override
    protected boolean getIsInfiniteScrollingSavedPrefValue() {
        // Infinite scrolling is always off here, whatever the saved preference says.
        return false;
    }

    @Override
    public void onFabClicked(final View view) {

    }

    @Override
    public void getNewPage(final int newPage, final APITask.CallType callType) {
        // newPage is ignored; every refresh re-fetches the whole package by trackingNumber and
        // passes callType through.
        WebServiceCaller.pickListFetchPackageBased_WithShipVerify(this, trackingNumber, callType);
    }

    @Override
    public void setList(PickListResponse response) {
        // The adapter below reads this.list and the cast further down reads this.response, so
        // super.setList must run first.
        super.setList(response);
        this.adapter = new PickList_PackageBased_ShipVerify_Adapter(
                this,
                this.list);
        listView.setAdapter(this.adapter);

        // Only a ship-verify response carries order and package IDs; for any other response the
        // previous values, -1 at first, remain.
        if(response instanceof PickList_OrderBased_Package_GetProducts_With_ShipVerify_Response){
            final PickList_OrderBased_Package_GetProducts_With_ShipVerify_Response
                    pickListResponse = (PickList_OrderBased_Package_GetProducts_With_ShipVerify_Response) this.response;
            this.orderID = pickListResponse.getOrderID();
            this.packageID = pickListResponse.getPackageID();
            // The title is the order_number string followed by the ID, e.g. that text plus 512
            // gives the text ending in "512" on the title view, the activity title and the title
            // text.
            final String titleString = getString(R.string.order_number) + this.orderID;
            this.titleView.setText(titleString);
            this.setTitle(titleString);
            this.setTitleText(titleString);

            // Stored so later getNewPage calls fetch the same package.
            trackingNumber = pickListResponse.getTrackingNumber();
        }

        final PickListPackageBasedWithShipVerifyInstance instance = PickListPackageBasedWithShipVerifyInstance.getInstance();
        // The singleton keeps the newest adapter, so it is replaced on every setList.
        instance.setAdapter(this.adapter);
    }

    @Override
    public void onRefreshFinished() {
        try {

            // Waits 200 ms before re-reading the singleton's response, then rebuilds the list and
            // stops the refresh spinner.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final PickListResponse response = PickListPackageBasedWithShipVerifyInstance.getInstance().getResponse();
                    PickListPackageBasedWithShipVerify.this.setList(response);
                    PickListPackageBasedWithShipVerify.this.swipeRefreshLayout.setRefreshing(false);
                }
            }, 200);

        } catch (final Exception e) {
            // An exception while scheduling is logged and not rethrown, so the spinner may keep
            // running.
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    @Override
    public void onListRowClicked(AdapterView<?> adapterView, View view, int i, long l) {
        // Relies on currentFocusedProduct being set for the clicked row; false keeps the undo
        // button in the dialog.
        openPickDialog(false);
    }

    @Override
    public void highlightRow(final Product product) {
        this.adapter.setProductToHighlight(product);
    }

    @Override
    protected void openPickDialog(final boolean doNotDisplayUndoButton) {

        // Without a pick-list type the dialog cannot be configured, so the user gets a generic
        // error toast and the call stops.
        if (this.pickListType == null) {
            ToastMaker.genericErrorCheckLogFiles();
            Trace.logErrorWithMethodName(this, "this.pickListType == null, cannot open the PickDialog from this module without specifying the pickListType", new Object(){});
            return;
        }

        if(currentFocusedProduct == null) {
            Trace.logErrorWithMethodName(this, "Error, this.currentFocusedProduct == null. Can't open dialog!", new Object() {});
            ToastMaker.genericErrorCheckLogFiles(this);
            return;
        }

        final Map<String, Object> extras = new HashMap<>();
        extras.put("PickListType", pickListType);
        // ScanToOpenDialog carries the doNotDisplayUndoButton flag: true when a scan opened the
        // dialog, false for a row click.
        extras.put("ScanToOpenDialog", (doNotDisplayUndoButton));

        //check the settings to see if we should request the selectedSerial from the server
        if (AppSettings.isRequireSerialScanWhenPicking() && currentFocusedProduct.isRequireSerialScan()) {

            // Reached only when both the app setting and the product require a serial scan; the
            // flag tells the dialog to ask for one.
            extras.put("KEY_IS_REQUIRE_SERIAL_SCAN", currentFocusedProduct.isRequireSerialScan());

            /**
             * Only get valid serials if user requested it....
             * **/
            if ( ! CurrentUser.getInstance().isEnableSerialNumberValidation()) {
                // With serial validation off for the user, no serial list is fetched and the
                // dialog opens at once.
                openPickDialog(extras);

            } else {
                if (currentFocusedProduct instanceof PickListProduct) {

                    final PickListProduct pickListProduct = (PickListProduct) currentFocusedProduct;

                    /**
                     * Check if we already fetched the valid serials before.....
                     * if we didn't fetch already, call the API to get valid serials,
                     * only if we have no valid serials
                     * **/
                    if (pickListProduct.getValidSerials().isEmpty()) {

                        // The serial list is fetched at most once per product: an empty list that
                        // was already fetched opens the dialog directly instead of calling the
                        // server again.
                        if (!pickListProduct.isFetchedValidSerials()) {
                            final String SKU = pickListProduct.getSku();
                            WebServiceCaller.pickListGetValidSerials(this, SKU, extras);
                        } else {
                            openPickDialog(extras);
                        }
                    } else {
                        openPickDialog(extras);
                    }
                }
                /**
                 * This case shouldn't happen.. just a failsafe.....
                 * **/
                else {
                    // A product that is not a PickListProduct gets no dialog, only an error toast
                    // and a log entry.
                    ToastMaker.genericErrorCheckLogFiles(this);
                    Trace.logErrorWithMethodName(this, "Error, did not call " +
                            "WebServiceCaller.pickListGetValidSerials(this, sku, extras). PickListOrderBasedWithShipVerify" +
                            ".currentFocusedProduct instanceof PickListProduct == false", new Object(){});
                }
            }
        }
        /**
         * Don't request valid serials from server, just openPickDialog
         * **/
        else {
            // Serials are not required here, so the dialog opens without a server call.
            openPickDialog(extras);
        }
    }

    @Override
    public void onScanProductMatchFoundInList(final Product product) {
        // The scanned product becomes the focus before the dialog opens, and true hides the undo
        // button.
        setCurrentFocusedProduct(product);
        openPickDialog(true);
    }

    @Override
    public void onScanProductMatchNotFoundInList(final String barcode) {
        // A scan with no match only shows an error; unlike a search screen, nothing is fetched
        // from the server.
        ToastMaker.error(this, "Sorry, did not find this product in this package!");
    }

    public int getOrderID(){
        return orderID;
    }

    public int getPackageID(){
        return this.packageID;
    }


    ///////////////////////////////////////////////////////////////////////////
    //                      PickList_PackageBased_ShipVerify_Adapter
    ///////////////////////////////////////////////////////////////////////////
    public class PickList_PackageBased_ShipVerify_Adapter extends PickListAdapter {

        /**
         * Inner, non-static class, so getView can read the activity's isActivityLocked field.
         */
        public PickList_PackageBased_ShipVerify_Adapter(final Context context,
                final List<IProgressQtyProduct> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = super.getView(position, convertView, parent);
            // The ViewHolder comes from the tag that the parent adapter's getView set on the row
            // view.
            final Product_ProgressTotalAdapter.ViewHolder holder = (Product_ProgressTotalAdapter.ViewHolder) v.getTag();

            PickListProduct plp = null;
            final IProgressQtyProduct pickable = getItem(position);

            // Any item that is not a Product is returned exactly as the parent adapter drew it.
            if(pickable instanceof Product){
                plp = (PickListProduct) pickable;
            }
            else {
                ConsoleLogger.errorConsole(getClass(), "plp == null");
                return v;
            }

            // Location notes take the bin-name slot; INVISIBLE, unlike GONE, keeps that space so
            // rows with and without notes line up.
            final String locationNotes = plp.getLocationNotes();
            if (locationNotes.length() > 0) {
                holder.binNameView.setVisibility(View.VISIBLE);
                holder.binNameView.setText(locationNotes);
            }
            else {
                holder.binNameView.setVisibility(View.INVISIBLE);
            }

            // The bin icon is hidden on every row.
            holder.binIconLayout.setVisibility(View.GONE);

            // The overlay is only ever made visible here; when the screen is unlocked, whatever
            // visibility super.getView set is kept.
            if(isActivityLocked){
                holder.overlay.setVisibility(View.VISIBLE);
            }

            return v;
        }
    }

}
