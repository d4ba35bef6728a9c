package com.mobile.skustack.activities;

import android.content.DialogInterface;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.PutAwayListInstance;
import com.mobile.skustack.adapters.Product_ProgressTotalAdapter;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.ProductSearchDialogView;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.enums.PutAwayItemStatus;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.barcode2d.ProductCasePack;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.ProductITF14;
import com.mobile.skustack.models.putawaylist.PutAwayItemsStatusFilter;
import com.mobile.skustack.models.putawaylist.PutAwayList;
import com.mobile.skustack.models.putawaylist.PutAwayListProduct;
import com.mobile.skustack.models.responses.putaway.PutAwayList_GetDetailsResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.listeners.AppBarStateChangeListener;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.BadgeDrawableUtils;
import com.mobile.skustack.utils.ColorsUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.PopupHelper;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Shows the products of one put-away list with paging, status filters, a progress bar and scan
 * handling. The data comes from the shared PutAwayListInstance response.
 */
public class PutAwayListActivity extends IProgressQtyListActivity {


    protected LayerDrawable filterIconDrawable;

    private PutAwayList putAwayList;
    private PutAwayList_GetDetailsResponse response;

    @Override
    public void onBackPressed() {
        // The item status filter is stored statically, so it is reset to ALL on leaving. Otherwise
        // a filter chosen here would carry over into the next list opened.
        PutAwayItemsStatusFilter.savePutAwayItemStatusFilter(PutAwayItemStatus.ALL);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filter is reset to ALL on create so every list starts unfiltered, whatever was saved
        // before.
        PutAwayItemsStatusFilter.savePutAwayItemStatusFilter(PutAwayItemStatus.ALL);
        progressLabelView.setText(getString(R.string.away));

        // Add items via the Adapter
        PutAwayList_GetDetailsResponse response = PutAwayListInstance.getInstance().getResponse();
        setList(response);
    }

// =========================================================================
//      Main App Bar
// =========================================================================

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_putaway_details, menu);

        try {
            // If the filters item has no icon, or its icon is not a LayerDrawable, the exception
            // is logged and the menu still inflates without a badge.
            filterIconDrawable = (LayerDrawable) menu.findItem(R.id.filters).getIcon();
            setFiltersIconBadge();
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon");
        }

        return super.onCreateOptionsMenu(menu);
    }

    protected void setFiltersIconBadge() {
        try {
            // The badge shows "0" with no status filter active and "!" when one is enabled.
            String label = "0";
            if (PutAwayItemsStatusFilter.isFiltersEnabled()) label = "!";
            BadgeDrawableUtils.setBadgeCount(this, filterIconDrawable, label);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.setStatus) {
            showSetStatusPopup();
            return true;
        }

        if (id == R.id.filters) {
            DialogManager.getInstance().show(this, 147);
            return true;
        }

        // Unlike the other items, this one does not return true; after showing the dialog it falls
        // through to super.
        if (id == R.id.productIDIcon)
            DialogManager.getInstance().show(this, 120);

        return super.onOptionsItemSelected(item);
    }

// =========================================================================
//      Dialogs, click listeners, etc.
// =========================================================================

    /**
     * Opens the product search dialog when the fab is clicked
     */
    @Override
    public void onFabClicked(View view) {
        openSearchProductDialog();
    }

    /**
     * Opens the ProductSearchDialog with the action set to open the PutAwayProductDialog once a
     * Product has been found.
     */
    public void openSearchProductDialog() {
        Map<String, Object> mapForProductSearchDialog = new HashMap<>();
        mapForProductSearchDialog.put("action", ProductSearchDialogView.ProductSearchAction.OpenPutAwayProductDialog);
        DialogManager.getInstance().show(this, 1, mapForProductSearchDialog);
    }

    @Override
    public void onAppBarLayoutCollapsed() {
        // An empty title means the expanded state cleared it, so it is rebuilt, for example "#42"
        // with the put-away list subtitle.
        if (getTitleText().length() == 0) {
            setTitleText("#" + getPutAwayListID());
            setTitle(getTitleText());
            setSubTitleText(getString(R.string.putAwayList));
            setSubtitle(getSubTitleText());
        } else {
            setTitle(getTitleText());
            setSubtitle(getSubTitleText());
        }
    }

    @Override
    public void onAppBarLayoutExpanded() {
        // The toolbar title is cleared while expanded, and onAppBarLayoutCollapsed() rebuilds it.
        setTitleText("");
        setTitle(getTitleText());
        setSubTitleText("");
        setSubtitle(getSubTitleText());
    }

    @Override
    public void onListRowClicked(AdapterView<?> parent, View view, int position, long id) {
        openPutAwayProductDialog(false);
    }

    // =========================================================================
//      Setting the PutAwayList' Status
// =========================================================================

    /**
     * Displays a popup in which the user may choose what status to set the PutAwayList to.
     */
    private void showSetStatusPopup() {
        int id = R.id.setStatus;
        View anchor = findViewById(id);
        // The anchor is the action bar view of the setStatus item. Without it the popup cannot be
        // placed, so the user gets a generic error instead.
        if (anchor == null) {
            ToastMaker.genericErrorCheckLogFiles();
            Trace.logErrorAndErrorConsoleWithMethodName(this,
                    "Could not display the setStaus popup because anchor == null. " +
                            "findViewById(R.id.setStatus) returned null ", new Object() {
                    });
            return;
        }

        if (putAwayList == null) return;
        // A completed list cannot be changed from this popup.
        if (putAwayList.getStatus() == PutAwayList.PutAwayListStatus.Complete) {
            StringBuilder message = new StringBuilder();
            message.append(getString(R.string.putAwayList_completed));
            ToastMaker.warning(this, message.toString());

            // This text is appended after the toast is shown, so only the log carries the longer
            // guidance.
            message.append(" To change the status back to 'Pending', reverse the PutAway of an item in the list. " +
                    "Once the status is back to 'Pending' you should be able to set it back to 'Open' if you'd like.");

            Trace.logWarningAndWarningConsoleWithMethodName(this, message.toString(), new Object() {
            });
            return;
        }

        // The order of these options must match onStatusOptionClicked(): item 0 is Pending and
        // item 1 is Complete.
        List<String> list = new LinkedList<>();
        list.add(getString(R.string.pending));
        list.add(getString(R.string.complete));
        int selected = -1;

        PopupHelper.showPopupMenu(this, anchor, list, selected, new PopupHelper.IPopupMenuOnClick() {

            @Override
            public boolean onPopupMenuItemClick(MenuItem item) {
                int choice = item.getItemId();
                ConsoleLogger.infoConsole(getClass(), "showPopupMenu item clicked: " + choice);
                onStatusOptionClicked(choice);
                return true;
            }
        });
    }

    private void showFiltersPopup() {
        int id = R.id.filters;
        View anchor = findViewById(id);

        // Preselect the option matching the currently saved item status filter
        if (putAwayList != null) {
            List<String> list = Skustack.getStringArrayAsListFromResources(R.array.putAwayItemsStatusFilter);
            // The menu options are shifted by 1 against the PutAwayItemStatus values,
            // so add 1 to the result of getValue().
            int selected = PutAwayItemsStatusFilter.itemStatus.getValue() + 1;
            PopupHelper.showPopupMenu(this, anchor, list, selected, new PopupHelper.IPopupMenuOnClick() {

                @Override
                public boolean onPopupMenuItemClick(MenuItem item) {
                    final int choice = item.getItemId();
                    ConsoleLogger.infoConsole(getClass(), "showPopupMenu item clicked: " + choice);
                    onFilterOptionClicked(choice);
                    return true;
                }
            });
        }
    }

    private void onFilterOptionClicked(int choice) {
        // Shift the index back to the PutAwayItemStatus value
        PutAwayItemStatus itemStatusFilter = PutAwayItemStatus.fromValue(choice - 1, PutAwayItemStatus.ALL);
        // Option 0 maps to value -1. Any value that PutAwayItemStatus.fromValue cannot match falls
        // back to ALL. Paging restarts at page 1 once the new filter is stored.
        PutAwayItemsStatusFilter.savePutAwayItemStatusFilter(itemStatusFilter);
        getNewPage(1, APITask.CallType.ChangeFilters);
    }

    public void refreshPageForNewFilters() {
        // Refresh list such that the filters have been applied
        getNewPage(1, APITask.CallType.ChangeFilters);
    }

    /**
     * Executed when user selects an option from the popup status menu
     *
     * @param choice - the item ID of the option that was clicked; 0 = Pending, 1 = Complete
     */
    private void onStatusOptionClicked(int choice) {
        if (choice == 0) {
            setStatus(PutAwayList.PutAwayListStatus.Pending);
        } else if (choice == 1) {
            setStatus(PutAwayList.PutAwayListStatus.Complete);
        } else {
            Trace.logErrorAndErrorConsoleWithMethodName(this,
                    "@choice not valid. choice = " + choice, new Object() {
                    });
        }
    }

    private void setStatus(PutAwayList.PutAwayListStatus status) {
        try {
            // Get the id of the PutAwayList
            int id = getPutAwayListID();
            // getPutAwayListID() returns -1 when putAwayList is null, so this check also covers a
            // missing list.
            if (id <= 0) {
                StringBuilder message = new StringBuilder();
                message.append(getString(R.string.status_update_failed));
                ToastMaker.error(this, message.toString());
                // The log reuses the builder, so it holds the toast text followed by the detail.
                Trace.logErrorAndErrorConsoleWithMethodName(this,
                        message
                                .append("Could not find PutAwayListID.  getPutAwayListID() <= 0")
                                .toString(), new Object() {
                        });
                return;
            }

            switch (status) {
                case Pending:
                    // A list can only go back to Pending when it has an original bin id greater
                    // than 0.
                    if (putAwayList.getOriginalBinID() <= 0) {
                        // This list cannot be set to status Pending because there is no OriginalBin
                        ToastMaker.error(this, getString(R.string.putAwayList_cant_open));
                        Trace.logErrorWithMethodName(this,
                                "PutAwayList.OriginalBinID = " + putAwayList.getOriginalBinID() + ". " +
                                        "This list cannot be set to status Pending because there " +
                                        "is no OriginalBin. " +
                                        "Most likely this PutAway was created from a Restock, " +
                                        "in which case we pass in -1 for OriginalBin. If we " +
                                        "created this from a Restock, that means it is possible " +
                                        "that these products came from multiple original bins, " +
                                        "most likely, so we cannot set the status back to Pending " +
                                        "and allow Qtys to be changed.", new Object() {
                                });
                        return;
                    }

                    // Update the status of the PutAwayList via the web service
                    WebServiceCaller.putAwayList_SetStatus_AndReturnList(this, id, status);
                    break;

                case Complete:

                    // Complete is not sent to the web service here. A dialog is shown first with
                    // an empty parameter map.
                    HashMap<String, Object> mapForDialogHelper = new HashMap<>();
                    DialogManager.getInstance().show(PutAwayListActivity.this, 69, mapForDialogHelper);
                    break;
            }
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e, "Error while trying to set PutAwayList.Status = Open");
        }
    }

    /**
     * Updates this.putAwayList to have a new status locally as opposed to doing so via the API.
     */
    public void setStatusLocally(PutAwayList.PutAwayListStatus status) {
        try {
            // Only the local model changes here; no request is made. If putAwayList is null, the
            // exception is only logged.
            putAwayList.setStatus(status);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e, "Failed to update the PutAwayList status " +
                    "locally, client side.");
        }
    }

    @Override
    public void initSwipeMenuCreator() {
        SwipeMenuListView.OnMenuItemClickListener onClickListener = new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Only index 0 is handled, matching the single MoreBins entry in
                // swipeMenuItemTypes.
                try {
                    // Index 0 is the MoreBins menu item
                    if (index == 0) {
                        // Ensure that the Object at list(position) is a Product
                        if (PutAwayListActivity.this.list.get(position) instanceof PutAwayListProduct) {

                            PutAwayListProduct product = (PutAwayListProduct) PutAwayListActivity.this.list.get(position);
                            String sku = product.getSku();
                            WebServiceCaller.productWarehouseBinListAll(PutAwayListActivity.this, sku);
                        }
                    }
                } catch (NullPointerException | ClassCastException e) {
                    // A missing row or wrong type is only logged. The method still returns false,
                    // so the swipe menu closes either way.
                    Trace.printStackTrace(getClass(), e);
                }

                // False: close the menu; True: not close the current main list item
                return false;
            }
        };

        // Use the helper method to create the SwipeMenuCreator.
        boolean showImageQtyFeature = true;
        // MoreBins must stay first in this array, because the click listener above only acts on
        // index 0.
        SwipeMenuItemType[] swipeMenuItemTypes = new SwipeMenuItemType[]{
                SwipeMenuItemType.MoreBins
        };
        SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(this, listView, onClickListener, showImageQtyFeature, swipeMenuItemTypes);
    }

    public void incrementTotalPutAwayCount(int qty) {
        incrementTotalProgress(qty);
    }

// =========================================================================
//      API Response Handling and Callback Methods
// =========================================================================


    protected void initDetails() {
        initTitleView();
        initTitleView2();
        initTitleView3();
    }

    /**
     * Sets the title of the activity with the id and the status of this list instance.
     */
    private void initTitleView() {
        // Return if the PutAwayList is null

        if (putAwayList == null) {
            Trace.logErrorAndErrorConsoleWithMethodName(this,
                    "Failed to set titleView via initTitleView() because this.putAwayList == null",
                    new Object() {
                    });
            return;
        }

        // This builds the label prefix, the list id and the status enum name, for example "... 42
        // (Pending)".
        StringBuilder sb = new StringBuilder()
                .append(getString(R.string.putAwayLiost_number))
                .append(putAwayList.getId());

        PutAwayList.PutAwayListStatus status = putAwayList.getStatus();

        sb.append(" (")
                .append(status.name())
                .append(")");

        // Set the titleView
        if (titleView != null) titleView.setText(sb.toString());

        // The collapsed toolbar shows only "#" and the id.
        setTitleText("#" + putAwayList.getId());
        setTitle(getTitleText());
        setSubTitleText(getString(R.string.putAwayList));
        setSubtitle(getSubTitleText());
    }

    /**
     * Title view 2. Shows the PutAwayList's title, or hides the view if there is none.
     */
    private void initTitleView2() {
        // Get the PutAwayList's title
        if (response.getPutAwayList().getTitle().length() > 0) {
            StringBuilder sb = new StringBuilder()
                    .append(getString(R.string.title2))
                    .append(response.getPutAwayList().getTitle());

            // Set the titleView
            if (titleView2 != null) titleView2.setText(sb.toString());
        } else
            titleView2.setVisibility(View.GONE);
    }

    /**
     * Title view 3. Just sets the text, from a string resource, and sets it to visible
     */
    private void initTitleView3() {
        // Set the title text to show the number of products in the list
        StringBuilder sb = new StringBuilder();
        // The count comes from the response total, not from the size of this.list.
        int totalItems = response.getTotalItems();
        sb.append(getString(R.string.products)).append(totalItems);

        // Set the text for the 3rd TextView
        if (titleView3 != null)
            titleView3.setText(sb.toString());
        titleView3.setVisibility(View.VISIBLE);
    }

// =========================================================================
//      Parent Overrides
// =========================================================================

    private void putAwayList_GetDetails(int page, APITask.CallType callType) {
        // An empty search value requests the unfiltered page.
        putAwayList_GetDetails(page, "", callType);
    }

    /**
     * This performs the call that will get the items in this PutAwayList.
     * The searchValue here is typically not passed in, it is left "", but a value may be
     * passed to search through the List.
     *
     * @param page        - 1-indexed page number
     * @param searchValue - "" by default, but optional
     * @param callType    - the enum value indicating how the "list" should be processed
     */
    private void putAwayList_GetDetails(int page, String searchValue, APITask.CallType callType) {
        try {
            // -1 is passed through when no list is loaded.
            int putAwayListID = getPutAwayListID();
            WebServiceCaller.putAwayList_GetDetails(this, page, putAwayListID, searchValue, callType);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e, "Error trying to get new page via getNewPage(page). page = " + page);
        }
    }

    /**
     * For this Activity the new page WebService call requires the PutAwayListID, so it goes
     * through putAwayList_GetDetails. Infinite paging stops once the last page has been reached.
     *
     * @param page     - the id number of the page to query
     * @param callType - {@link APITask.CallType}
     */
    @Override
    public void getNewPage(int page, APITask.CallType callType) {
        // Only infinite paging is blocked on the last page. For example, with currentPage 3 and
        // totalPages 3, scrolling makes no call. Refreshes, filter changes and searches always
        // call the web service.
        if (callType == APITask.CallType.InfinitePaging &&
                currentPage == totalPages && isInfiniteScrolling()) {
            ConsoleLogger.warningConsole(getClass(), "Cannot call WebService again. we are on the last page.");
            return;
        }

        putAwayList_GetDetails(page, callType);
    }

    @Override
    public void onRefreshFinished() {
        // post
        try {
            // The shared response is re-read after 200 ms, and only then is the refresh spinner
            // stopped. The spinner therefore stays visible until the list has been rebuilt. The
            // Handler posts to the Looper of the calling thread.
            new Handler().postDelayed(() -> {
                // populate data
                PutAwayList_GetDetailsResponse response = PutAwayListInstance.getInstance().getResponse();
                setList(response);

                swipeRefreshLayout.setRefreshing(false);
            }, 200);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Called with a pallet reference number. If bin enforcement is enabled, we first
     * ask the user to scan a Bin location. Otherwise we simply display a confirmation prompt
     * and let the user continue.
     *
     * @param palletReferenceNumber
     */
    public void showPalletBinDialog(String palletReferenceNumber) {
        // With bin enforcement off there is no bin scan. The prompt gets an empty bin name, which
        // leaves out the "into bin" part.
        final boolean binEnforcement = CurrentUser.getInstance().getWarehouse().isEnforceBins();
        if (!binEnforcement) {
            String binName = "";
            showPalletConfirmPrompt(palletReferenceNumber, binName);
            return;
        }

        // Ask the user to scan a bin to put the Pallet into
        Map<String, Object> mapForDialogHelper = new HashMap<>();
        mapForDialogHelper.put("ReferenceNumber", palletReferenceNumber);
        mapForDialogHelper.put("Message", getString(R.string.putaway_pallet_bin));
        DialogManager.getInstance().show(this, 105, mapForDialogHelper);
    }

    /**
     * Displays an AlertDialog prompting the user with the information as to what the results will
     * be if they proceed to PutAway the scanned Pallet. Upon clicking "Continue" we call
     * putawayPallet().
     *
     * @param palletReferenceNumber - the scanned ReferenceNumber for a Pallet
     * @param binName               - scanned Bin name; "" (empty String) if bin enforcement is FALSE
     */
    public void showPalletConfirmPrompt(String palletReferenceNumber, String binName) {
        StringBuilder message = new StringBuilder(getString(R.string.abt_to));
        message.append(getString(R.string.putAway));
        message.append(" Pallet ");
        message.append(palletReferenceNumber);

        // The bin name is upper-cased only in the message. putawayPallet() receives it exactly as
        // scanned.
        if (!binName.isEmpty()) {
            message.append(getString(R.string.into_bin));
            message.append(binName.toUpperCase());
        }

        message.append(getString(R.string.continue_prompt));

        DialogClickListener dialogListener = new DialogClickListener() {

            @Override
            public void listenForPositiveClick(DialogInterface dialog) {
                dialog.dismiss();
                // The reference number and bin name captured when the prompt was built are the
                // ones sent.
                putawayPallet(palletReferenceNumber, binName);
            }

            @Override
            public void listenForNeutralClick(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void listenForNegativeClick(DialogInterface dialog) {
                dialog.dismiss();
            }
        };

        DialogManager.showMessage(this, new HashMapBuilder()
                .add("title", getString(R.string.putaway_pallet))
                .add("msg", message.toString())
                .add("pos", getString(R.string.Continue))
                .add("neg", getString(R.string.Cancel))
                .build(), dialogListener);
    }

    /**
     * Calls putAwayList_PutAwayPallet() in {@link com.mobile.skustack.helpers.WebServiceCaller}
     *
     * @param palletReferenceNumber
     * @param onBinFromName
     */
    public void putawayPallet(String palletReferenceNumber, String onBinFromName) {
        int putAwayListID = getPutAwayListID();
        String interimBinName = getInterimBinName();
        // The interim bin name is "" when no list is loaded.
        WebServiceCaller.putAwayList_PutAwayPallet(this, putAwayListID, palletReferenceNumber, onBinFromName, interimBinName);
    }

    /**
     * Populates the list, page numbers, details and progress bar from the response.
     * @param response
     */
    public void setList(PutAwayList_GetDetailsResponse response) {
        // Order matters here: response and putAwayList must be assigned before initDetails() and
        // initProgressBar(), which read both fields. The adapter is rebuilt on every call,
        // including refreshes, filter changes and searches.
        this.response = response;
        putAwayList = this.response.getPutAwayList();
        // The double cast through List<?> only reinterprets the product list as
        // IProgressQtyProduct, so the adapter and this.list share the same list object.
        this.list = (List<IProgressQtyProduct>) (List<?>) putAwayList.getProducts();
        adapter = new Product_ProgressTotalAdapter(this, this.list);
        listView.setAdapter(adapter);

        // Falls back to page 1 of 1 without a response. getNewPage() compares these two values to
        // stop infinite paging.
        currentPage = (this.response != null) ? this.response.getCurrentPage() : 1 ;
        ConsoleLogger.infoConsole(getClass(), "Current page = " + currentPage);
        totalPages = (this.response != null) ? this.response.getTotalPages() : 1 ;
        setupPageNumbers();

        // initProgressBar() sets the bar's max before setProgressBarProgress() runs, because
        // setProgressRatio() compares progress against progressBar.getMax().
        initDetails();
        initProgressBar();
        setProgressBarProgress(response.getTotalQtyPutAway());
    }



    public void putAwayProduct(int qty, String location, DateTime expirationDate, String lot, String... serialNumbers) {

        // Make sure we have a Product
        if (!(getCurrentFocusedProduct() instanceof PutAwayListProduct))
            return;

        // Get the current Product
        PutAwayListProduct product = (PutAwayListProduct) getCurrentFocusedProduct();
        // The product's own id is sent together with the list id and SKU.
        int id = product.getId();
        int putAwayListID = getPutAwayListID();

        // Calls putAwayList_PutAway_AndTransfer() in {@link com.mobile.skustack.helpers.WebServiceCaller}
        WebServiceCaller.putAwayList_PutAway_AndTransfer(
                this, putAwayListID, id, product.getSku(), qty, getInterimBinName(), lot, expirationDate, location, serialNumbers);
    }

    /**
     * Opens the PutAwayProductDialog for the currently focused Product.
     *
     * @param scanToOpen
     */
    public void openPutAwayProductDialog(boolean scanToOpen) {
        Map<String, Object> map = new HashMap<>();
        map.put("ScanToOpenDialog", scanToOpen);
        openPutAwayProductDialog(map);
    }

    public void openPutAwayProductDialog(Map<String, Object> map) {
        // Get the Product
        Product product = getCurrentFocusedProduct();

        // Define the parameters' Map
        map.put("KEY_IS_REQUIRE_SERIAL_SCAN", (product != null && product.isRequireSerialScan()));
        map.put("KEY_IS_EXPIRABLE", (product != null && product.isExpirable()));

        // Open the PutAwayProductDialog
        ConsoleLogger.infoConsole(getClass(), "About to open put away product dialog");
        // Both flags are false when no product is focused.
        DialogManager.getInstance().show(this, 39, map);
    }

    public void openPutAwayProductDialog(boolean scanToOpen, String serialNumber) {
        Map<String, Object> map = new HashMap<>();
        map.put("ScanToOpenDialog", scanToOpen);

        // The serial number is optional. We only pass it in if validate global serials is enabled
        if ((currentFocusedProduct instanceof PutAwayListProduct) &&
                ((PutAwayListProduct) currentFocusedProduct).isRequireSerialScan()
                && CurrentUser.getInstance().isValidateSerialGlobally()) {

            // The serial is passed only when it is non-empty, the focused product requires serial
            // scans, and global serial validation is on. Otherwise the dialog opens without it.
            if (serialNumber.length() > 0)
                map.put("SerialNumber", serialNumber);
        }

        openPutAwayProductDialog(map);
    }

// =========================================================================
//      ACTION_SCAN_SKU
// =========================================================================

    @Override
    public void onScanProductMatchFoundInList(Product product) {
        // Set the this.currentProduct so that openPutAwayProductDialog() can grab it
        ConsoleLogger.infoConsole(getClass(), "Product found via scan. Sku = " + product.getSku());
        // The focused product must be set first, because openPutAwayProductDialog() reads it to
        // fill the serial and expiry flags.
        setCurrentFocusedProduct(product);

        // This scan was used to open the dialog
        openPutAwayProductDialog(true);
    }

    /**
     * A casePack is accepted here for times when a casePack is scanned instead of an ITF-14.
     * If we see an ITF-14 we won't bother to assess the casePack for its QTY.
     *
     * @param product
     * @param casePack - only used if productITF14 is null
     */
    public void onScanProductMatchFoundInList(Product product, ProductCasePack casePack, ProductITF14 productITF14) {
        ConsoleLogger.infoConsole(getClass(), "onScanProductMatchFoundInList(Product product, ProductCasePack\n" +
                "            casePack, ProductITF14 productITF14): " + product.getSku());

        // Set the currentProduct, for this scanned Product match
        setCurrentFocusedProduct(product);

        // Open a PutAwayProductDialog automatically
        Map<String, Object> map = new HashMap<>();
        map.put("ScanToOpenDialog", true);
        // The ITF-14 quantity wins. The case pack quantity is read only when productITF14 is null.
        map.put("ITF14Scan", productITF14 != null ? productITF14.getQty() : casePack.getQty());

        openPutAwayProductDialog(map);
    }

    @Override
    public void onScanProductMatchNotFoundInList(String value) {
        APITask.CallType callType = APITask.CallType.Search;
        // When a scan matches nothing in the loaded rows, the list is searched server-side from
        // page 1 with the scanned value.
        putAwayList_GetDetails(1, value, callType);
    }

    /**
     * Initialize the progress bar by setting the total to the Total Qty Required.
     * Then the user can increment the progress bar until they have met the required totals.
     */
    @Override
    public void initProgressBar() {
        int progress = response.getTotalQtyPutAway();
        int max = response.getTotalQtyRequired();

        ConsoleLogger.infoConsole(getClass(), "progress: " + progress);
        ConsoleLogger.infoConsole(getClass(), "max: " + max);

        progressBar.setMax(max);
        progressBar.setProgress(progress);
        ConsoleLogger.infoConsole(getClass(), "progressBar set");
    }

// =========================================================================
//      Callbacks and Interface Methods
// =========================================================================

    private void toggleTitleByState(AppBarStateChangeListener.State state) {
        if (state == AppBarStateChangeListener.State.COLLAPSED) {
            setTitle(getTitleText());
        } else if (state == AppBarStateChangeListener.State.EXPANDED) {
            setTitle("");
            setSubtitle("");
        }
    }

// =========================================================================
//      Getters, Setters, and other simplified tasks
// =========================================================================

    public Product_ProgressTotalAdapter getPickListAdapter() {
        return adapter;
    }

    // =====================================================================
//      ProgessQtyListActivity Overrides
// =====================================================================

    /**
     * Update the progress label like so: "progress / max" or "complete"
     *
     * @param progress
     */
    @Override
    protected void setProgressRatio(int progress) {
        int max = (int) progressBar.getMax();

        StringBuilder sb = new StringBuilder();
        // At or above max the label reads "complete" and the bar turns green. For example, 5 of 12
        // shows "5 / 12" in the primary color, while 12 or 13 shows "complete" in green. A max of
        // 0 always shows "complete".
        if (progress < max) {
            sb.append(progress)
                    .append(" / ")
                    .append(max);
        } else {
            sb.append(getString(R.string.complete));
        }

        progressBar.setProgressText(sb.toString());
        int primaryColor = getResources().getColor(R.color.colorPrimary);
        int greenColor = getResources().getColor(R.color.greenMedium);
        int colorOnProgress = (progress >= max) ? greenColor : primaryColor;
        changeProgressBarColor(colorOnProgress);
    }

    @Override
    public void setProgressBarProgress(int progress) {
        // Set the FillingProgressBar to have the new progress
        progressBar.setProgress(progress);

        // use this progress to populate the "*** / ***" string
        setProgressRatio(progress);

    }


    @Override
    public void changeProgressBarColor(int colorResID) {
        // The parameter receives a resolved color value, not a resource id, because
        // setProgressRatio() passes colors from getColor(). The header uses a darker shade with
        // factor 0.5.
        progressBar.setHeaderColor(ColorsUtils.darker(colorResID, 0.5f));
        progressBar.setProgressColor(colorResID);
    }

    public PutAwayList getPutAwayList() {
        return putAwayList;
    }

    public int getPutAwayListID() {
        // -1 and "" are the defaults when no list is loaded. setStatus() treats an id of 0 or less
        // as missing.
        return (putAwayList != null) ? putAwayList.getId() : -1;
    }

    public int getInterimBinID() {
        return (putAwayList != null) ? putAwayList.getInterimBinID() : -1 ;
    }

    public String getInterimBinName() {
        return (putAwayList != null) ? putAwayList.getInterimBinName() : "";
    }

    public PutAwayList_GetDetailsResponse getResponse() {
        return response;
    }
}
