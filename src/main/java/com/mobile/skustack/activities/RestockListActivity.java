/*
 * Shows one restock list's products, read from the RestockListActivityInstance singleton, and lets
 * the user pick them into an interim bin or put them away from it, depending on the response's
 * mode. Every server reload goes through the getRestockDetails overloads. They send the current
 * list id, interim bin and the global RestockListFilters values, and on refresh the list is
 * rebuilt from the singleton again. Row taps and scans both lead to openProductActionDialog, which
 * checks the mode and interim bin before opening the pick or put-away dialog. pickProduct and
 * putAwayProduct send the actual moves.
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
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.RestockListActivityInstance;
import com.mobile.skustack.adapters.Product_ProgressTotalAdapter;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.SimpleEditTextDialogView;
import com.mobile.skustack.enums.PutAwayItemStatus;
import com.mobile.skustack.enums.RestockListMode;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.putawaylist.PutAwayItemsStatusFilter;
import com.mobile.skustack.models.responses.restock.RestockList_GetDetails_Response;
import com.mobile.skustack.models.restock.RestockListFilters;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.listeners.ListViewNumbersScrollListener;
import com.mobile.skustack.ui.listeners.ListViewPageNumbersClickListener;
import com.mobile.skustack.ui.listeners.ScrollDirectionListenerWithNumbers;
import com.mobile.skustack.utils.BadgeDrawableUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ListViewPageNumbersUtils;
import com.mobile.skustack.utils.PopupHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RestockListActivity extends IProgressQtyListActivity

        implements PopupHelper.IPopupMenuOnClick
{
    /**
     * Badge-capable icon of the filter menu item; it is only set once the options menu is created,
     * so badge updates before that cannot reach a drawable.
     */
    protected LayerDrawable filterIconDrawable;
    /**
     * Last restock-details response shown; most methods read mode, list id and interim bin from
     * here, so it must be set by setList before they run.
     */
    private RestockList_GetDetails_Response response;



    @Override
    public void onBackPressed(){
        // Resets the saved put-away status filter to ALL and drops the cached response before the
        // activity finishes, so the next restock list opened starts unfiltered and cannot reuse
        // this one's data.
        PutAwayItemsStatusFilter.savePutAwayItemStatusFilter(PutAwayItemStatus.ALL);
        RestockListActivityInstance.clear();
        super.onBackPressed();
    }

    protected void initDetails() {}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The superclass must run first because setList writes into the list view, title views and
        // progress bar it sets up.
        super.onCreate(savedInstanceState);

        setList(RestockListActivityInstance.getInstance().getResponse());

        // The interim-bin prompt is shown on every creation, because both picking and putting away
        // refuse to proceed while no interim bin is set.
        showInterimBinSelectDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_restock, menu);

        try
        {
            final MenuItem filterMenuItem =
                    menu.findItem(R.id.filterIcon);

            // The badge can only be drawn on a LayerDrawable; if the icon is another drawable
            // type, the cast fails and the exception is logged below, leaving the menu without a
            // badge.
            this.filterIconDrawable =
                    (LayerDrawable) filterMenuItem.getIcon();

            setFiltersIconBadge();
        }
        catch(Exception ex)
        {
            Trace.printStackTrace(getClass(), ex,
                    "Error setting badge on filterIcon");
        }
        return true;
    }

    public void setFiltersIconBadge()
    {
        try
        {
            boolean areFiltersEnabled;

            // Pick mode reads the picking filters and every other mode reads the put-away filters,
            // so the badge reflects only the filters that apply to the mode shown.
            if(this.response.getMode().equals(RestockListMode.Pick))
            {
                areFiltersEnabled = RestockListFilters.arePickingFiltersEnabled();
            }
            else
            {
                areFiltersEnabled = RestockListFilters.arePutAwayFiltersEnabled();
            }

            // "!" marks active filters and "0" marks none. Any exception, including one thrown
            // while the response is still unset, is only logged and leaves the badge as it was.
            if(areFiltersEnabled)
            {
                BadgeDrawableUtils.setBadgeCount(this, this.filterIconDrawable, "!");
            }
            else
            {
                BadgeDrawableUtils.setBadgeCount(this, this.filterIconDrawable, "0");
            }
        }
        catch(Exception ex)
        {
            Trace.printStackTrace(getClass(), ex,
                    "Error setting badge on filterIcon");
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // interimBin
        if (item.getItemId() == R.id.interimBin) {
            showInterimBinSelectDialog();
            return true;
        }
        // setMode
        else if (item.getItemId() == R.id.setMode) {
            showSetModePopup();
            return true;
        }

        else if(item.getItemId() == R.id.filterIcon)
        {
            DialogManager.getInstance().show(this, 139);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAppBarLayoutCollapsed()
    {
        // With no title text yet, the generic restock title is used and the subtitle is left
        // alone; otherwise the list title and subtitle set by setList are shown.
        if(getTitleText().length() == 0)
        {
            setTitle(getString(R.string.restock));
        }
        else
        {
            setTitle(getTitleText());
            setSubtitle(getSubTitleText());
        }
    }

    @Override
    public void onAppBarLayoutExpanded()
    {
        // Clearing both texts while the bar is expanded keeps them from appearing alongside the
        // expanded header views.
        setTitle("");
        setSubtitle("");
    }

    public void refreshPageForNewFilters()
    {
        ConsoleLogger.infoConsole(getClass(), "refreshPageForNewFilters() called!");

        // Reloads the same page in the current mode with the ChangeFilters call type, so new
        // filter values take effect without moving the user to page 1.
        getRestockDetails(getCurrentPage(),
                this.response.getMode(),
                APITask.CallType.ChangeFilters);
    }

    private void showInterimBinSelectDialog()
    {
        final Map<String, Object> payload = new HashMap<>();
        // The action entry tells the shared edit-text dialog that the entered text is the restock
        // interim bin.
        payload.put("action",
                SimpleEditTextDialogView.SimpleEditTextDialogAction.RestockEnterInterimBin);

        DialogManager.getInstance().show(this,
                                                    51,
                                                    payload);
    }

    // =============================================================================================
    // CLICK ROW HANDLERS
    // =============================================================================================

    public void openProductActionDialog(boolean scanToOpenDialog)
    {
        // make sure response object has not
        // gone null
        if(this.response == null)
        {
            // A fresh anonymous object is passed so the logger can read the enclosing method's
            // name from it.
            Trace.logErrorWithMethodName(this, "Error, response == null. Terminating method...", new Object(){});
            ToastMaker.genericErrorCheckLogFiles(this);
            return;
        }
        try
        {
            final RestockListMode mode =
                    this.response.getMode();

            if (mode == null) {
                Trace.logErrorWithMethodName(this, "Error, mode == null. Terminating method...", new Object() {});
                ToastMaker.error(this, getString(R.string.invalid_mode));
                return;
            }

            ConsoleLogger.infoConsole(getClass(), "this.response.getMode(): " + mode.name());

            // make sure we have a valid interimBin selected
            final String interimBin = getInterimBinName();
            ConsoleLogger.infoConsole(getClass(), "interimBin: " + interimBin);
            // getInterimBinName returns an empty string when the response or its restock list is
            // missing, so this single length check covers both a missing bin and missing data.
            if (interimBin.length() == 0)
            {
                final StringBuilder sb = new StringBuilder()
                    .append(getString(R.string.interim_bin_not_set));
                if(mode == RestockListMode.Pick)
                {
                    sb.append(getString(R.string.picking));
                }
                else
                {
                    sb.append(getString(R.string.putting_away));
                }

                // The toast shows only the mode-specific message; the diagnostic suffix is
                // appended to the same builder afterwards, so it reaches the log only.
                ToastMaker.error(this, sb.toString());

                Trace.logErrorWithMethodName(this,
                        sb.append(". interimBin.length() == 0. Terminating method...").toString(), new Object() {});
                return;
            }

            // Only Pick and PutAway open a dialog; any other mode value falls through and does
            // nothing.
            if (mode == RestockListMode.Pick) {
                openPickDialog(scanToOpenDialog);
            } else if (mode == RestockListMode.PutAway) {
                openPutAwayProductDialog(scanToOpenDialog);
            }
        }
        catch(Exception ex)
        {
            Trace.printStackTrace(getClass(), ex);
            ToastMaker.genericErrorCheckLogFiles();
        }
    }

    public void openPickDialog(boolean scanToOpenDialog){
        final Map<String, Object> payload = new HashMap<>();
        // The flag tells the dialog whether it was opened by a scan instead of a row tap.
        payload.put("ScanToOpenDialog", scanToOpenDialog);
        openPickDialog(payload);
    }


    private void openPickDialog(final Map<String, Object> payload)
    {
        // The pick dialog needs a focused product so it can read its serial-scan requirement;
        // onScanProductMatchFoundInList sets one before getting here.
        if(this.currentFocusedProduct == null)
        {
            Trace.logErrorWithMethodName(this, "Error, this.currentFocusedProduct == null. Can't open dialog!", new Object(){});
            ToastMaker.genericErrorCheckLogFiles(this);
            return;
        }
        ConsoleLogger.infoConsole(getClass(), "openPickDialog: IsExpirable: "+this.currentFocusedProduct.isExpirable());
        // Adds the focused product's serial-scan requirement to the caller's payload, so the pick
        // dialog can enforce serial scanning for that product.
        payload.put("KEY_IS_REQUIRE_SERIAL_SCAN",
                this.currentFocusedProduct.isRequireSerialScan());

        DialogManager.getInstance().show(this,
                6,
                payload);
    }

    public void openPutAwayProductDialog()
    {
        // Defaults to a non-scan opening.
        openPutAwayProductDialog(false);
    }

    public void openPutAwayProductDialog(boolean scanToOpenDialog)
    {
        final Map<String, Object> payload = new HashMap<>();
        payload.put("ScanToOpenDialog", scanToOpenDialog);
        openPutAwayProductDialog(payload);
    }

    /**
     * Unlike the pick dialog, this path does not check the focused product and passes the payload
     * through unchanged.
     */
    public void openPutAwayProductDialog(final Map<String, Object> payload)
    {
        DialogManager.getInstance().show(this,
                                                    39,
                                                    payload);
    }

    @Override
    public void onListRowClicked(AdapterView<?> parent, View view, int pos, long id) {
        ConsoleLogger.infoConsole(getClass(), "onListRowClicked");
        // A row tap is always treated as a non-scan opening.
        openProductActionDialog(false);
    }



    // =============================================================================================
    // PRIVATE METHODS
    // =============================================================================================

    @Override
    public void onFabClicked(View v) {
    }

    private void showSetModePopup() {
        ConsoleLogger.infoConsole(getClass(), "showSetModePopup()");

        // -1 means no preselected entry when the mode is unknown; otherwise the mode's numeric
        // value marks the current mode in the popup.
        int selectedItem = -1;
        final RestockListMode mode = response.getMode();
        if(mode != null){
            selectedItem = mode.getValue();
        }
        // The popup entries come from the restockModes array, and the chosen item's id is turned
        // back into a mode with RestockListMode.fromValue in onPopupMenuItemClick.
        PopupHelper.showPopupMenu(this,
                                  findViewById(R.id.setMode),
                                  Skustack.getStringArrayAsListFromResources(R.array.restockModes),
                                  selectedItem,
                                  this);
    }

    @Override
    public boolean onPopupMenuItemClick(MenuItem item) {
        final int itemId = item.getItemId();
        final RestockListMode mode1 =
                response.getMode();

        final RestockListMode mode2 =
                RestockListMode.fromValue(itemId);

        // Choosing the mode already shown does nothing; choosing another reloads from page 1 with
        // the Refresh call type, because page positions differ between modes.
        if(mode1 != mode2)
        {
            getRestockDetails(1, mode2, APITask.CallType.Refresh);
        }
        return true;
    }

    private void getRestockDetails(final int pageNumber,
                                   final APITask.CallType callType)
    {
        // Empty search value and the current response's mode are the defaults filled in by these
        // overloads; all of them end in the four-argument version.
        getRestockDetails(pageNumber, "", callType);
    }

    private void getRestockDetails(final int pageNumber,
                                   final String searchValue,
                                   final APITask.CallType callType)
    {
        getRestockDetails(pageNumber,
                          this.response.getMode(),
                          searchValue,
                          callType);
    }

    private void getRestockDetails(final int pageNumber,
                                   final RestockListMode mode,
                                   final APITask.CallType callType)
    {
        getRestockDetails(pageNumber, mode, "", callType);
    }

    private void getRestockDetails(final int pageNumber,
                                   final RestockListMode mode,
                                   final String searchValue,
                                   final APITask.CallType callType)
    {
        // Every request needs a non-null response, because it reuses that response's list id and
        // interim bin. Region, put-away status and picked filters come from the static
        // RestockListFilters, so changes made in the filter dialog apply to every later request.
        WebServiceCaller.restockListGetDetails(this,
                                               pageNumber,
                                               this.response.getRestockList().getId(),
                                               mode,
                                               searchValue,
                                               this.response.getInterimBinName(),
                                               RestockListFilters.warehouseRegion
                                                       .getLocationRegionID(),
                                               RestockListFilters.putAwayItemStatus,
                                               RestockListFilters.pickedFilter,
                                               callType);
    }

    // =============================================================================================
    // OVERRIDE METHODS
    // =============================================================================================

    @Override
    public void initSwipeMenuCreator(){
        // The true argument asks the helper for a delete-type swipe item, alongside the MoreBins
        // and ProductInfo items.
        SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(this,
                this.listView,             // needs listView to create for
                true,               // needs delete type for swipe menu item type
                SwipeMenuItemType.MoreBins,
                SwipeMenuItemType.ProductInfo
        );
    }

    @Override
    public void getNewPage(
            final int pageNumber,
            final APITask.CallType callType)
    {
        // Paging keeps the current mode and an empty search.
        getRestockDetails(pageNumber, callType);
    }

    @Override
    public void onRefreshFinished()
    {
        try
        {
            // After 200 ms on the current thread's looper, the list is rebuilt from whatever
            // response the singleton now holds, the refresh spinner is stopped, and the badge is
            // updated for the possibly changed mode.
            new Handler().postDelayed(() -> {
                setList(RestockListActivityInstance
                        .getInstance()
                        .getResponse());
                swipeRefreshLayout.setRefreshing(false);

                setFiltersIconBadge();
            }, 200);
        }
        catch(Exception ex)
        {
            Trace.printStackTrace(getClass(), ex);
        }
    }

    public void setList(final RestockList_GetDetails_Response response)
    {
        // A null response leaves the previous response and list in place and only reports the
        // error.
        if(response == null)
        {
            ToastMaker.error(this, getString(R.string.response_null_error));
            Trace.logErrorWithMethodName(this, "Error. The Response was null!" +
                    " We terminated the method and did not go any further!", new Object(){});
            return;
        }

        this.response = response;

        // The double cast through a raw List stores the product list under the adapter's element
        // type; generics are erased, so the elements are not checked at this point.
        this.list = (List<IProgressQtyProduct>) (List) this.response.getRestockList().getProducts();
        this.adapter = new Product_ProgressTotalAdapter(this, this.list);
        this.listView.setAdapter(this.adapter);

        // The title text is "#" plus the list id (for example "#42"), and onAppBarLayoutCollapsed
        // shows it when the bar collapses.
        setTitleText("#"+this.response.getRestockList().getId());
        setSubTitleText("RestockList");

        // update top title bar with Restock number
        this.titleView.setText(getString(R.string.restock_number)+
                this.response.getRestockList().getId());

        // set bottom title bar to current RestockList mode
        final RestockListMode mode = getRestockListMode();
        // With no mode, the second title line is hidden; when a mode is present, only its text is
        // set here.
        if(mode == null)
        {
            this.titleView2.setVisibility(View.GONE);
        }
        else
        {
            // Set value into title2
            this.titleView2.setText(getString(R.string.mode) +
                    mode.name());
        }

        // Set text of the progress label based on RestockListMode
        if(this.response.getMode() == RestockListMode.Pick) {
            // The progress label names the quantity counted for the mode: picked units in Pick
            // mode and units put away in PutAway mode; other modes keep the previous label.
            this.progressLabelView.setText(getString(R.string.picked));
        }
        else if(this.response.getMode() == RestockListMode.PutAway){
            this.progressLabelView.setText(getString(R.string.away));
        }
        // initProgressBar reads this.response, so it must run after the field is assigned above.
        initProgressBar();

        // The current page comes from the response so the page-number strip highlights the page
        // just loaded.
        this.currentPage = this.response != null
                ? this.response.getCurrentPage()
                : 1;

        final int totalPages = this.response != null ? this.response.getTotalPages() : 1;

        // The page-number strip and its scroll-aware listener appear only when there are at least
        // two pages; a single page hides the numbers.
        if (totalPages > 1)
        {
            ListViewPageNumbersUtils.initNumbers(
                                                this,
                                                this.pageNumbersScrollView,
                                                currentPage,
                                                totalPages,
                                                new ListViewPageNumbersClickListener(this));

            ScrollDirectionListenerWithNumbers scrollDirectionListener =
                    new ScrollDirectionListenerWithNumbers(pageNumbersScrollView);

            final ListViewNumbersScrollListener scrollListener =
                    new ListViewNumbersScrollListener(scrollDirectionListener);

            this.listView.setOnScrollListener(scrollListener);

            try {
                // Page 1 is already at the start of the strip, so scrolling is only needed for
                // later pages; any failure while scrolling is only printed.
                if (this.currentPage > 1) {
                    ListViewPageNumbersUtils.scrollNumbers(
                                                           this.pageNumbersScrollView,
                                                           currentPage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            hidePageNumbers();
        }
    }





    @Override
    public void onScanProductMatchFoundInList(final Product product){

        ConsoleLogger.infoConsole(getClass(), "Product found via scan. Sku = "+product.getSku());

        // The scanned product becomes the focused product, which openPickDialog requires.
        setCurrentFocusedProduct(product);

        openProductActionDialog(false);
    }

    @Override
    public void onScanProductMatchNotFoundInList(String scannedValue){
        // A scan that matches nothing on the loaded page becomes a server search from page 1 using
        // the scanned text.
        getRestockDetails(1, scannedValue, APITask.CallType.Search);
    }





    @Override
    public void initProgressBar()
    {
        // total progress and required qty as reported by the response
        int totalProgressInt = this.response.getTotalProgress();
        // The bar's maximum is the total quantity required and its position the total progress;
        // for example, 30 of 120 units fills a quarter of the bar.
        int maxQtyInt        = this.response.getTotalQtyRequired();

        ConsoleLogger.infoConsole(getClass(), "progress: " +totalProgressInt);
        ConsoleLogger.infoConsole(getClass(), "max: " +maxQtyInt);

        // Set up the ProgressBar
        this.progressBar.setMax(maxQtyInt);
        this.progressBar.setProgress(totalProgressInt);

        ConsoleLogger.infoConsole(getClass(), "progressBar set");

        // setProgressRatio is given only the progress; it gets no other value here.
        setProgressRatio(totalProgressInt);
    }

    // =============================================================================================
    // PUBLIC METHODS
    // =============================================================================================

    public void pickProduct(Product product,
                            int     qtyPickedInt,
                            String fromBin,
                            final   String lotNumber,
                            DateTime expirationDate)
    {
        final String interimBin = getInterimBinName();
        // Picking moves stock into the interim bin, so a pick is refused when no interim bin is
        // set or when the from bin is the interim bin, compared ignoring case (for example "a1"
        // matches "A1").
        if(interimBin.length() == 0)
        {
            ToastMaker.error(this, getString(R.string.set_interim_bin));
            return;
        }
        else if(interimBin.equalsIgnoreCase(fromBin))
        {
            ToastMaker.error(this, "The InterimBin and From bin can not be the same!");
            return;
        }
        // Argument order here is from bin, interim bin, lot number.
        WebServiceCaller.restockListPickProduct(
                this,
                getRestockListId(),
                product.getSku(),
                qtyPickedInt,
                fromBin,
                interimBin,
                lotNumber,
                expirationDate
        );
    }

    public void putAwayProduct(Product  product,
                               int      qtyPutAwayInt,
                               String   toBin,
                               String   lotNumber,
                               DateTime expirationDate)
    {
        // Put-away needs an interim bin but, unlike picking, does not compare it with the bin
        // given.
        final String interimBin = getInterimBinName();
        // An empty value means either no bin is set or the response is missing, since
        // getInterimBinName returns "" in both cases.
        if(interimBin.length() == 0)
        {
            ToastMaker.error(this, getString(R.string.set_interim_bin));
            return;
        }
        // Argument order here is interim bin (the original bin) before the bin put away into,
        // the reverse of restockListPickProduct.
        WebServiceCaller.restockListPutAwayProduct(
                this,
                getRestockListId(),
                product.getSku(),
                qtyPutAwayInt,
                interimBin,
                toBin,
                lotNumber,
                expirationDate
        );
    }

    public String getInterimBinName(){
        // Returns "" when the response or its restock list is missing; the bin name itself is read
        // from the response, not from the list.
        if(this.response == null){
            return "";
        }
        if(this.response.getRestockList() == null){
            return "";
        }
        return this.response.getInterimBinName();
    }

    public int getInterimBinId(){
        // 0 stands for no interim bin id when data is missing.
        if(this.response == null){
            return 0;
        }
        if(this.response.getRestockList() == null){
            return 0;
        }
        return this.response.getInterimBinId();
    }

    public long getRestockListId(){
        // -1 stands for no restock list when data is missing; pick and put-away requests would
        // send this value.
        if(this.response == null){
            return -1;
        }
        if(this.response.getRestockList() == null){
            return -1;
        }
        return this.response.getRestockList().getId();
    }

    public RestockListMode getRestockListMode(){
        // Returns null when data is missing, and setList then hides the mode line.
        if(this.response == null){
            return null;
        }
        if(this.response.getRestockList() == null){
            return null;
        }
        return this.response.getMode();
    }

}
