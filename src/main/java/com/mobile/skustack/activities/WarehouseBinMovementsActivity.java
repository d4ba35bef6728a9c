/*
 * Shows a paged list of warehouse bin movements, filtered either around one bin or around one
 * product, and narrowed by a movement type. Setting up the screen, tapping search, the view-all
 * link, swipe refresh and page changes all end in callWarehouseBinMovement_Get, which passes the
 * stored or spinner-derived filters to WebServiceCaller. Screen state is rebuilt only in
 * setMovements, which is fed the response held by the WarehouseBinMovementGetInstance singleton,
 * both at start-up and after a refresh finishes. setMovements copies productID, binName, the
 * view-all flag and the page counters into fields, and later page requests reuse them.
 * addItemsToList instead appends a further page to the current list for infinite scrolling.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.WarehouseBinMovementGetInstance;
import com.mobile.skustack.adapters.BaseListAdapter;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IPageableActivity;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.responses.bin.WarehouseBinMovementGetResponse;
import com.mobile.skustack.models.warehousebin.WarehouseBinMovement;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.listeners.OnItemSelectedListenerWithCounter;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ListViewPageNumbersUtils;
import com.mobile.skustack.utils.SwipeRefreshLayoutUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements IPageableActivity and IRefreshable so the page-number and swipe-refresh helpers can
 * call back into it for page state, new pages and refresh events.
 */
public class WarehouseBinMovementsActivity extends CommonActivity implements
        IPageableActivity,
        IRefreshable
{

    /**
     * Starts empty so toggleEmptyListLayout and contains checks work before any response.
     * setMovements replaces it with the response's list, and addItemsToList appends to it.
     */
    private List<WarehouseBinMovement> movements = new LinkedList<>();
    private LinearLayout emptyListLayout;
    /**
     * Lists bins or products depending on isViewAllBins. Index 0 always holds ALL_BINS_FILTER or
     * ALL_PRODUCTS_FILTER.
     */
    private AppCompatSpinner dropDownSpinner;
    private AppCompatSpinner movementTypeSpinner;
    private RelativeLayout viewAllBinsTextViewLayout;
    private TextView viewAllBinsTextView;
    /**
     * Last response passed to setMovements. populateSpinner reads its SKU list, so it must be
     * assigned before the spinner is built.
     */
    private WarehouseBinMovementGetResponse response;

    /**
     * Page-number views, shown only when totalPages is greater than 1.
     */
    private LinearLayout numbers;
    private HorizontalScrollView pageNumbersScrollView;
    private LinearLayout pageNumbers;

    /**
     * Column header that switches between the SKU label and the bin label, matching what each
     * row's middle column shows.
     */
    private TextView colThree;
    private ListView listView;
    private WarehouseBinMovementAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Sentinel spinner entries, compared ignoring case. A search sends an empty string in their
     * place.
     */
    public static final String ALL_BINS_FILTER = "All Bins";
    public static final String ALL_PRODUCTS_FILTER = "All Products";
    /**
     * Copied from the singleton in setMovements. True means the spinner holds bins and a search
     * replaces binName while keeping productID.
     */
    private boolean isViewAllBins;
    /**
     * Product and bin filters of the last applied response. getNewPage reuses them, so spinner
     * changes not yet searched are not sent with a page request.
     */
    private String productID = "";
    private String binName = "";
    /**
     * One-based page counters taken from each response. getNewPage compares them to stop infinite
     * paging at the last page.
     */
    private int currentPage = 1;
    private int totalPages = 1;
    /**
     * Its name() is sent as the MovementType parameter. It changes as soon as the type spinner
     * changes, so it also affects refresh and paging requests.
     */
    private WarehouseBinMovement.WarehouseBinMovementType movementTypeFilter = WarehouseBinMovement.WarehouseBinMovementType.All;

    /**
     * Set from outside through setIsLoadingItems. isOkayToPage reads it to block overlapping page
     * loads.
     */
    private boolean isLoadingItems;
    /**
     * Used when no saved preference exists, so numbered pages are the default.
     */
    static final boolean DEFAULT_IS_INFINITE_SCROLLING = false;
    private boolean isInfiniteScrolling;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehousebin_movements);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(mToolbar);

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeButtonEnabled(true);

        // load the saved movement type filter from preferences
        try {
            // Restores the last movement type. If parsing throws, the field keeps its All
            // initializer.
            final String savedMovementFilter = Skustack.getPreferenceString(
                    "WBM_PAGE_FILTER_TYPE", "All");
            movementTypeFilter = WarehouseBinMovement
                    .WarehouseBinMovementType
                    .fromValue(savedMovementFilter);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }

        emptyListLayout = findViewById(R.id.emptyListLayout);
        dropDownSpinner = findViewById(R.id.productIDSpinner);

        movementTypeSpinner = findViewById(R.id.movementTypeSpinner);
        // Choosing a type only updates movementTypeFilter; nothing is fetched until the Go button
        // or icon is tapped.
        movementTypeSpinner.setOnItemSelectedListener(new OnItemSelectedListenerWithCounter()
        {
            @Override
            public void onItemSelectedWithCounter(
                    AdapterView<?> parent,
                    View view,
                    int position,
                    long id)
            {
                try {
                    final String selectedMovementType = movementTypeSpinner.getItemAtPosition(position).toString();
                    movementTypeFilter = WarehouseBinMovement
                            .WarehouseBinMovementType
                            .fromValue(selectedMovementType, movementTypeFilter);
                } catch (Exception e) {
                    Trace.printStackTrace(getClass(), e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        // Called after the listener is attached, so the spinner has its entries before the user
        // can pick one.
        populateMovementSpinner();

        RelativeLayout goButton = findViewById(
                R.id.goButton);
        ImageView goButtonIcon = findViewById(
                R.id.goButtonIcon);

        numbers = findViewById(R.id.numbers);
        pageNumbersScrollView = findViewById(R.id.pageNumbersScrollView);
        pageNumbers = findViewById(R.id.pageNumbers);

        colThree = findViewById(R.id.colThree);
        listView = findViewById(R.id.listView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Passes this activity as the IRefreshable target that the refresh layout reports to.
        SwipeRefreshLayoutUtils.setup(this, swipeRefreshLayout, this);

        FloatingActionButton fab = findViewById(R.id.fab);
        // INVISIBLE rather than GONE, so the button keeps its place in the layout while hidden.
        fab.setVisibility(View.INVISIBLE);

        viewAllBinsTextViewLayout = findViewById(
                R.id.viewAllBinsTextViewLayout);
        viewAllBinsTextView = findViewById(
                R.id.viewAllBinsTextView);
        // Reads the view-all flag from the singleton at click time, not from the isViewAllBins
        // field.
        viewAllBinsTextViewLayout.setOnClickListener((view) ->
        {
            final WarehouseBinMovementGetInstance prevFetchedInstance =
                    WarehouseBinMovementGetInstance.getInstance();

            (this).viewAllBinsTextViewClicked(prevFetchedInstance.isViewAllBins());
        });

        // One listener for both the Go button and its icon, so a tap on either runs the same
        // search.
        View.OnClickListener goButtonListener = (v) ->
        {
            onSearchClicked();
        };

        goButton.setOnClickListener(goButtonListener);
        goButtonIcon.setOnClickListener(goButtonListener);

        // populate screen from existing data
        WarehouseBinMovementGetResponse oldResponse = WarehouseBinMovementGetInstance.getInstance().getResponse();
        // Fills the screen from whatever response the singleton already holds. If that is null,
        // setMovements only shows an error and no list adapter is set.
        setMovements(oldResponse);
    }

    /**
     * Populates the {@link #movementTypeSpinner} with {@link WarehouseBinMovement.WarehouseBinMovementType} values.
     */
    private void populateMovementSpinner() {
        /**
         * Create an ArrayAdapter using the string array and a default spinner layout
         * To populate the spinner items array adapter.
         */
        final List<String> movementTypes = new LinkedList<>();

        // entry shown at the top of the list for all movement types
        final String AllMovementsMapKey = this.getString(R.string.all_movement_types);

        // add new key to front of the list
        movementTypes.add(0, AllMovementsMapKey);

        // add the name of each movement type
        for (final WarehouseBinMovement.WarehouseBinMovementType value : WarehouseBinMovement.WarehouseBinMovementType.values()) {
            // values() includes the All constant, so "All" appears as an enum name after the
            // localized all-types entry at index 0.
            movementTypes.add(value.name());
        }

        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                this,
                R.layout.spinner_item_white_text,
                movementTypes);

        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_primary);
        movementTypeSpinner.setAdapter(spinnerArrayAdapter);
        movementTypeSpinner.setPopupBackgroundResource(R.color.white);
    }

    /**
     * Returns the trimmed text of the selected entry, or an empty string when there is no spinner
     * or no selection. An empty string leaves that filter blank in the request.
     */
    private String getStringFromSpinner()
    {
        if(dropDownSpinner == null || dropDownSpinner.getSelectedItem() == null)
        {
            return "";
        }
        else
        {
            return dropDownSpinner.getSelectedItem().toString().trim();
        }
    }

    /************************************************************************************
     *********************************** IRefreshable ********************************************
     ************************************************************************************/
    @Override
    public void onRefreshStart()
    {
        // Refresh keeps the current page and the stored filters, and only reloads them.
        final APITask.CallType CALL_TYPE = APITask.CallType.Refresh;

        Handler handler = new Handler();
        // load the page after a 200ms delay
        final int REFRESH_START_DELAY = 200;
        // Handler() with no arguments binds to this thread's looper, here the UI thread, so the
        // request starts from the main thread 200 ms later.
        handler.postDelayed(() -> getNewPage(currentPage, CALL_TYPE), REFRESH_START_DELAY);
    }

    /**
     * Appends the items of one more page for infinite scrolling instead of replacing the list the
     * way setMovements does.
     */
    public void addItemsToList(final PaginatedWebServiceResponse<?> RESPONSE)
    {
        ConsoleLogger.infoConsole(getClass(), "addItemsToList(response)");

        // Page counters are updated before the loop, so they advance even if adding the items
        // fails.
        totalPages = RESPONSE.getTotalPages();
        currentPage = RESPONSE.getCurrentPage();
        final int RESPONSE_SIZE = RESPONSE.size();

        ConsoleLogger.infoConsole(getClass(), "totalPages: " + totalPages);
        ConsoleLogger.infoConsole(getClass(), "currentPage: " + currentPage);
        ConsoleLogger.infoConsole(getClass(), "responseSize: " + RESPONSE_SIZE);

        try
        {
            ConsoleLogger.infoConsole(getClass(), "looping to add new items");
            for (int i = 0; i < RESPONSE_SIZE; i++)
            {
                // Results of any other type are skipped silently.
                if(RESPONSE.getListResults().get(i)
                        instanceof WarehouseBinMovement)
                {
                    final WarehouseBinMovement MOVEMENT =
                            (WarehouseBinMovement) RESPONSE.getListResults().get(i);

                    // contains relies on WarehouseBinMovement's equals and scans the LinkedList,
                    // so a page of m items costs about m times the current list length.
                    final boolean IS_ALREADY_IN_LIST = movements.contains(MOVEMENT);
                    ConsoleLogger.infoConsole(getClass(), "isAlreadyInList = " + IS_ALREADY_IN_LIST);

                    if (!IS_ALREADY_IN_LIST)
                    {
                        if (movements.add(MOVEMENT)) {
                            ConsoleLogger.infoConsole(getClass(), "item successfully added to list");

                        } else {
                            ConsoleLogger.errorConsole(getClass(), "failed to add item to list");
                        }
                    }
                }
            }
            // If no response has arrived yet, adapter is null; the resulting NullPointerException
            // is caught and logged below.
            adapter.notifyDataSetChanged();
        }
        catch(Exception e)
        {
            Trace.printStackTrace(getClass(), e, "Error, failed to add items to list after infinite scroll paging.");
        }

    }

    @Override
    public boolean isRefreshing()
    {
        // Null layout counts as not refreshing, so isOkayToPage still allows paging.
        if(swipeRefreshLayout == null)
        {
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(),
                    "Failed to get swipeRefreshLayout.mRefreshing values b/c " +
                            "swipeRefreshLayout == null", new Object());
        }
        return swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing();
    }

    @Override
    public void setRefreshing(boolean enable)
    {
        // The else branch runs both when the layout is null and when it already shows the
        // requested state. In either case the state is left unchanged.
        if ((swipeRefreshLayout != null) && (swipeRefreshLayout.isRefreshing() != enable)) {
            swipeRefreshLayout.setRefreshing(enable);
        }
        else {
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(),
                    "Failed to set swipeRefreshLayout.mRefreshing values b/c " +
                            "swipeRefreshLayout == null", new Object());
        }
    }

    @Override
    public void onRefreshFinished()
    {
        try {
            // Redraws the whole screen from the singleton's response rather than from a value
            // passed in, exactly as onCreate does.
            WarehouseBinMovementGetResponse oldResponse =
                    WarehouseBinMovementGetInstance.getInstance().getResponse();
            setMovements(oldResponse);
            // stop the refresh indicator after a short delay
            final int END_REFRESH_DELAY = 200;
            new Handler().postDelayed(() -> swipeRefreshLayout.setRefreshing(false), END_REFRESH_DELAY);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The spinner stands for whichever side isViewAllBins selects, and the other side keeps its
     * stored value. Example: with isViewAllBins false, stored bin "A1" and spinner "SKU9", the
     * request uses product "SKU9" and bin "A1"; with spinner "All Products", the product is "" and
     * the bin is still "A1".
     */
    private void onSearchClicked() {
        /**
         * we need to know if we are filter by warehousebin or productIDKey
         * so we check what the current value of isViewAllBins
         */
        String prodID;
        // This local shadows the field. The field changes only when setMovements handles the next
        // response.
        String binName;
        if (!this.isViewAllBins) {
            // keep the current bin
            binName = this.binName;
            // the case when dropdown is for selecting a product
            // filter by productIDKey
            String spinnerString = getStringFromSpinner();

            // set productID to the spinner/search field value.
            // unless the user has selected "All Products", in which case, the empty String is passed to the server.
            prodID = spinnerString.equalsIgnoreCase(ALL_PRODUCTS_FILTER) ? "" : spinnerString;
        } else {
            // the case when dropdown is for selecting a warehousebin
            // filter by warehousebin
            String spinnerString = getStringFromSpinner();

            // set binName to the spinner/search field value.
            // unless the user has selected "All Bins", in which case, the empty String is passed to the server.
            binName = spinnerString.equalsIgnoreCase(ALL_BINS_FILTER) ? "" : spinnerString;

            // keep the current productID
            prodID = this.productID;
        }
        // A new search always asks for page 1, unlike refresh, which reuses
        // currentPage.
        callWarehouseBinMovement_Get(prodID, binName, movementTypeFilter.name(), 1, APITask.CallType.Paging);
    }

    /**
     * Stored filters plus the current movement type are sent, with the requested page number.
     */
    @Override
    public void getNewPage(
            final int PAGE_NUMBER,
            final APITask.CallType CALL_TYPE)
    {
        try {
            if (CALL_TYPE == APITask.CallType.InfinitePaging)
            {
                // Stops infinite paging at the last page. Example: currentPage 3 and totalPages 3
                // with infinite scrolling on returns without a call. Other call types are always
                // sent.
                if (currentPage == totalPages && isInfiniteScrolling())
                {
                    ConsoleLogger.warningConsole(getClass(),
                            "Cannot call WebService again. we are on the last page.");
                    return;
                }
            }
            // Paging calls should include
            // whatever filters we have applied and
            // whatever productID or warehousebin we have loaded.

            callWarehouseBinMovement_Get(
                    productID, binName, movementTypeFilter.name(), PAGE_NUMBER, CALL_TYPE);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Single exit point for every movement request. Failures are only logged, and nothing is
     * returned.
     */
    private void callWarehouseBinMovement_Get(
            final String productIdentifier,
            final String bin,
            final String movementType,
            final int pageNumber,
            final APITask.CallType callType)
    {
        try {
            // WebServiceCaller takes the bin before the product identifier, the reverse of this
            // method's parameter order.
            WebServiceCaller.warehouseBinMovement_Get_ByBinName(
                    this, bin, productIdentifier, movementType, pageNumber, callType);
        } catch(Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Populates a HashMap<String, Object> with WebService params.
     * IsViewAllBins is true when a productIdentifier is given and bin is empty,
     * otherwise false. When both are empty, the map is cleared.
     * <p>
     */
            public HashMap<String, Object> getWebServiceParams(final int PAGE_NUMBER,
            final String productIdentifier, final String bin, final String movementType)
    {
        // If the warehouse ID is 0 or less, a toast is shown and the empty map is returned without
        // IsViewAllBins. A NullPointerException, for example from a null productIdentifier or bin,
        // returns whatever the map holds at that point.
        HashMap<String, Object> map = new HashMap<>();
        try
        {
            final int WAREHOUSE_ID = CurrentUser.getInstance().getWarehouseID();
            // prevent calling WebService without warehouseId
            if(WAREHOUSE_ID <= 0)
            {
                ToastMaker.makeToastTopWarehouseIDError(this);
                return map;
            }

            boolean isViewAllBins = false;
            // WarehouseRegion and ReferenceID are always sent as the fixed values -1 and 0.
            map = new HashMapBuilder<String, Object>()
                    .add("PageNumber", PAGE_NUMBER)
                    .add("ProductIdentifier", productIdentifier)
                    .add("BinName", bin)
                    .add("WarehouseID", WAREHOUSE_ID)
                    .add("WarehouseRegion", -1)
                    .add("MovementType", movementType)
                    .add("ReferenceID", 0)
                    .build();

            final int PRODUCT_IDENTIFIER_LENGTH = productIdentifier.length();
            final int BIN_LENGTH = bin.length();

            // When both filters are empty the map is cleared, yet IsViewAllBins=false is still put
            // afterwards, so the result holds only that entry.
            if (PRODUCT_IDENTIFIER_LENGTH == 0 && BIN_LENGTH == 0)
            {
                Trace.logError(this, "Error @ WarehouseBinMovementsActivity" +
                        ".getWebServiceParams(pageNumber, productIdentifier, bin): " +
                        "Line = " + Trace.getLineNumberAsString() +
                        ", productIdentifier.length() == 0 && bin.length() == 0. One must have a value. " +
                        "( Clearing the params map )");

                ToastMaker.error(this, getString(R.string.error_check_log));
                map.clear();
            }
            else if(PRODUCT_IDENTIFIER_LENGTH > 0 && BIN_LENGTH == 0)
            {
                // Example: product "SKU1" with bin "" gives true. Both non-empty, or only a bin,
                // gives false.
                isViewAllBins = true;
            }
            map.put("IsViewAllBins", isViewAllBins);
        }
        catch(NullPointerException e)
        {
            Trace.printStackTrace(getClass(), e);
        }
        return map;
    }

    public HashMap<String, Object> getWebServiceParams(final int PAGE_NUMBER,
        final String productIdentifier, final String bin)
    {
        // Uses the current movement-type spinner value, including a selection not yet searched.
        return getWebServiceParams(PAGE_NUMBER, productIdentifier, bin, movementTypeFilter.name());
    }

    /**
     *  Sets the
     * {@link WarehouseBinMovementGetResponse} WarehouseBinMovementGETResponse
     * object. Checks whether to show the product SKUs or warehousebins
     * in the selector spinner via
     * {@link WarehouseBinMovementGetInstance#isViewAllBins()}, then
     * sets the product/warehousebin selector spinner.
     * <p>
     */
    public void setMovements(final WarehouseBinMovementGetResponse RESPONSE)
    {
        // On null, nothing is changed and the previous list, filters and page counters stay on
        // screen.
        if(RESPONSE == null)
        {
            ToastMaker.makeToastTopGenericErrorCheckLogFiles(this);
            Trace.logErrorAndErrorConsole(this, "WarehouseBinMovementsActivity" +
                    ".setMovements(response): An error has occurred when trying to call this method. " +
                    "The @param response == null. Method terminated.");
            return;
        }

        this.response = RESPONSE;
        // The adapter is rebuilt over the new list on every call, so the ListView is re-bound
        // rather than notified.
        movements = this.response.getMovementsList();
        adapter = new WarehouseBinMovementAdapter(this, movements);
        listView.setAdapter(adapter);

        // The flag comes from the singleton, not from the response object.
        isViewAllBins = WarehouseBinMovementGetInstance.getInstance().isViewAllBins();

        productID = this.response.getProductID();
        // The bin name arrives upper-cased. populateSpinner's case-tolerant getPosition is what
        // finds it in the spinner.
        binName = this.response.getBinNameToUpperCase();

        // Must run after response is assigned, because populateSpinner reads
        // response.getSkuList().
        toggleIsViewAllBinsLayout_New(isViewAllBins, productID, binName);

        // Counters are set before setupPageNumbers, which decides visibility from totalPages.
        totalPages = this.response.getTotalPages();
        currentPage = this.response.getCurrentPage();
        
        setupPageNumbers();
        toggleEmptyListLayout();
    }

    protected void setupPageNumbers()
    {
        // Reads the saved preference. setupPageNumbers then writes the same value back through
        // setInfiniteScrolling.
        setupPageNumbers(this.isInfiniteScrollingSavedPrefValue());
    }

    protected void setupPageNumbers(final boolean isInfiniteScrolling)
    {
        ConsoleLogger.infoConsole(getClass(), "setupPageNumbers: isInfiniteScrolling = " + isInfiniteScrolling);

        setInfiniteScrolling(isInfiniteScrolling);

        // Example: totalPages 1, or 0 for an empty result, hides the numbers. 2 or more shows
        // them.
        if(totalPages > 1)
        {
            // show page indicators and buttons
            ConsoleLogger.infoConsole(getClass(), "currentPage = " + currentPage);
            ConsoleLogger.infoConsole(getClass(), "totalPages = " + totalPages);
            // Gives the helper this activity as the IPageableActivity source for page state and
            // page requests.
            ListViewPageNumbersUtils.setup(this, listView,
                    pageNumbersScrollView, this);
            showPageNumbers();
        }
        else
        {
            hidePageNumbers();
        }
    }

    protected void hidePageNumbers()
    {
        try
        {
            // INVISIBLE keeps the row's height, so the list does not shift when page numbers
            // appear or disappear. A null view is caught and logged.
            numbers.setVisibility(View.INVISIBLE);
            pageNumbersScrollView.setVisibility(View.INVISIBLE);
            pageNumbers.setVisibility(View.INVISIBLE);
        }
        catch(Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    protected void showPageNumbers()
    {
        try
        {
            numbers.setVisibility(View.VISIBLE);
            pageNumbersScrollView.setVisibility(View.VISIBLE);
            pageNumbers.setVisibility(View.VISIBLE);
        }
        catch(Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    protected void togglePageNumbers(final boolean enable)
    {
        if(enable)
        {
            showPageNumbers();
        }
        else
        {
            hidePageNumbers();
        }
    }

    private void populateSpinner(
            final boolean IS_VIEW_ALL_BINS,
            final String PRODUCT_ID,
            final String BIN_NAME)
    {
        /**
         * Create an ArrayAdapter using the string array and a default spinner layout
         * To populate the spinner items array adapter.
         */
        final List<String> spinnerList = new LinkedList<>();
        // In both modes the entries after the sentinel come from response.getSkuList().
        spinnerList.add(0, IS_VIEW_ALL_BINS ? ALL_BINS_FILTER : ALL_PRODUCTS_FILTER);
        if(!response.getSkuList().isEmpty())
        {
            spinnerList.addAll(response.getSkuList());
        }

        final ArrayAdapter<String> spinnerArrayAdapter =
                new ArrayAdapter<String>(this,
                        R.layout.spinner_item_white_text, spinnerList)
        {
            // Tries an exact match first, then the upper-cased and then the lower-cased value.
            // Example: the list holds "A1" and the value is "a1"; the exact lookup fails and "A1"
            // is found. A null or empty value returns -1.
            @Override
            public int getPosition(String value) {
                if (value != null && !value.isEmpty()) {
                    if(super.getPosition(value) >= 0) {
                        return super.getPosition(value);
                    } else {
                        // if it fails, check upper and lowercase
                        if (super.getPosition(value.toUpperCase()) >= 0)
                            return super.getPosition(value.toUpperCase());
                        else if (super.getPosition(value.toLowerCase()) >= 0)
                            return super.getPosition(value.toLowerCase());
                    }
                }
                return -1;
            }
        };
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_primary);
        dropDownSpinner.setAdapter(spinnerArrayAdapter);
        dropDownSpinner.setPopupBackgroundResource(R.color.white);

        final String DEFAULT_SPINNER_FILTER;
        final String DEFAULT_SPINNER_VALUE;
        if (IS_VIEW_ALL_BINS) {
            DEFAULT_SPINNER_FILTER = ALL_BINS_FILTER;
            DEFAULT_SPINNER_VALUE = BIN_NAME;
        } else {
            DEFAULT_SPINNER_FILTER = ALL_PRODUCTS_FILTER;
            // case where IS_VIEW_ALL_BINS == false
            DEFAULT_SPINNER_VALUE = PRODUCT_ID;
        }
        // try to set spinner value
        try {
            // Empty value or the sentinel selects index 0. A value in the SKU list selects its
            // position. Otherwise the adapter's default selection stays.
            if(DEFAULT_SPINNER_VALUE.isEmpty()) {
                //strange case where value is empty
                dropDownSpinner.setSelection(0);
            }
            // case where spinner displays defaultFilter as default
            else if(DEFAULT_SPINNER_VALUE.equalsIgnoreCase(DEFAULT_SPINNER_FILTER))
            {
                // SELECT defaultFilter. index 0
                dropDownSpinner.setSelection(0);
            }
            else if(response.getSkuList().contains(DEFAULT_SPINNER_VALUE))
            {
                int index = spinnerArrayAdapter.getPosition(DEFAULT_SPINNER_VALUE);
                if (index >= 0) {
                    dropDownSpinner.setSelection(index);
                }
            }
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Builds the spinner, header label, title and view-all link from one set of filter values.
     * Callers pass the fields just set by setMovements.
     */
    private void toggleIsViewAllBinsLayout_New(
            final boolean IS_VIEW_ALL_BINS,
            final String PRODUCT_ID,
            final String BIN_NAME)
    {
        populateSpinner(IS_VIEW_ALL_BINS, PRODUCT_ID, BIN_NAME);

        StringBuilder builder = new StringBuilder();
        // Title example: product mode with bin "A1" and product "SKU1" gives the movements prefix
        // followed by "A1 -> SKU1". Bin mode appends only the product ID.
        builder.append(getString(R.string.movements2));
        // false = movements of a single bin, listed by SKU
        if (!IS_VIEW_ALL_BINS) {
            colThree.setText(getString(R.string.sku3));
            builder.append(BIN_NAME);
            if (!PRODUCT_ID.isEmpty()) {
                builder.append(" -> ");
                builder.append(PRODUCT_ID);
            }
        } else {
            colThree.setText(getString(R.string.bin2));
            if (!PRODUCT_ID.isEmpty()) {
                builder.append(PRODUCT_ID);
            }
        }
        this.setTitle(builder.toString());
        toggleViewAllMovementsTextView_New(IS_VIEW_ALL_BINS, PRODUCT_ID, BIN_NAME);
    }

    /**
     * Chooses the view-all link's text and whether it is shown. Product mode needs a non-empty
     * product ID; bin mode needs a non-empty bin name. Each mode also hides the link when the
     * trimmed bin name equals its sentinel, ignoring case.
     */
    private void toggleViewAllMovementsTextView_New(
            final boolean IS_VIEW_ALL_BINS,
            final String PRODUCT_ID,
            final String BIN_NAME)
    {
        String viewAllText = null;
        boolean show = false;
        // when selecting a product, you can choose to view its bin movements
        if(!IS_VIEW_ALL_BINS)
        {
            if(PRODUCT_ID != null)
            {
                if (!PRODUCT_ID.isEmpty()) {
                    // do NOT show the view-all option when "All Products" is already in place
                    String value = BIN_NAME.trim();
                    // Compares BIN_NAME, not PRODUCT_ID, against ALL_PRODUCTS_FILTER.
                    show = !value.equalsIgnoreCase(ALL_PRODUCTS_FILTER);
                }
                else
                {
                    ConsoleLogger.errorConsoleSpam(getClass(), "productIDKey.length <= 0", 5);
                }
            }
            else
            {
                ConsoleLogger.errorConsoleSpam(getClass(), "productIDKey == null", 5);
            }
            viewAllText = this.getString(R.string.view_all_bin_movements);
        }
        // when selecting a bin, you can choose to view all product movements in that bin.
        else
        {
            if(BIN_NAME != null)
            {
                if (!BIN_NAME.isEmpty()) {
                    // if we are currently using this setting of
                    // view all bin movements, then it is obviously already in place.
                    // do NOT show the menu item in that case
                    String value = BIN_NAME.trim();
                    // Example: bin "A1" shows the link, while "all bins" in any case hides it.
                    show = !value.equalsIgnoreCase(ALL_BINS_FILTER);
                }
                else
                {
                    ConsoleLogger.errorConsoleSpam(getClass(), "binNameKey.length <= 0", 5);
                }
            }
            else
            {
                ConsoleLogger.errorConsoleSpam(getClass(), "binNameKey == null", 5);
            }
            viewAllText = this.getString(R.string.view_all_products_movements);
        }
        // The text is set even when the link ends up hidden.
        viewAllBinsTextView.setText(viewAllText);
        toggleViewAllMovementsTextView(show);
    }

    private void toggleViewAllMovementsTextView(boolean enable)
    {
        if(viewAllBinsTextViewLayout != null)
        {
            ConsoleLogger.infoConsole(getClass(), "toggleViewAllMovementsTextView(show) " +
                    "called. show = " + enable);
            // GONE removes the link's space from the layout entirely.
            viewAllBinsTextViewLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
            ConsoleLogger.infoConsole(getClass(), "viewAllBinsTextViewLayout.visibility = "
                    + viewAllBinsTextViewLayout.getVisibility());
        }
        else
        {
            ConsoleLogger.errorConsoleSpam(getClass(),
                    "viewAllBinsTextViewLayout == null", 5);
        }
    }

    /**
     * Reads the flag from the singleton, not the field. Viewing all bins drops the product and
     * keeps the bin; otherwise it drops the bin and keeps the product. The new listing is
     * always requested from page 1.
     */
    private void viewAllBinsTextViewClicked(final boolean IS_VIEW_ALL_BINS)
    {
        // currently viewing all bins
        if (IS_VIEW_ALL_BINS) {
            // Uses the stored binName from the last response, not the spinner's text. Example: bin
            // "A1" sends product "" with bin "A1" on page 1.
            callWarehouseBinMovement_Get(
                    "", binName, movementTypeFilter.name(), 1, APITask.CallType.Paging);
        }
        // currently viewing all products
        else {
            callWarehouseBinMovement_Get(
                    productID, "", movementTypeFilter.name(), 1, APITask.CallType.Paging);
        }
    }

    /**
     *  Enables/Disables showing the
     * view that indicates if the list is empty.
     * <p>
     */
    private void toggleEmptyListLayout(final boolean isEmpty)
    {
        // Missing view is ignored silently.
        if (emptyListLayout != null) {
            emptyListLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Enables/Disables showing the
     * view that indicates if the list is empty.
     * <p>
     */
    private void toggleEmptyListLayout()
    {
        // A null list leaves the empty-list view as it was.
        if (movements != null) {
            toggleEmptyListLayout(movements.isEmpty());
        }
    }

    /************************************************************************************
     *********************************** IPageableActivity ********************************************
     ************************************************************************************/

    @Override
    public int getCurrentPage()
    {
        return this.currentPage;
    }

    @Override
    public int getTotalPages()
    {
        return this.totalPages;
    }

    @Override
    public void setInfiniteScrolling(boolean enable)
    {
        // Every change is also persisted, so the next setupPageNumbers() call reads the same mode
        // back.
        this.isInfiniteScrolling = enable;
        saveIsInfiniteScrollingSavedPrefValue(enable);
    }

    @Override
    public boolean isInfiniteScrolling()
    {
        return this.isInfiniteScrolling;
    }

    @Override
    public void toggleInfiniteScrolling(boolean enableInfiniteScroll)
    {
        // we are already in this
        if (this.isInfiniteScrolling() == enableInfiniteScroll) {
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(),
                    "Something went wrong. isInfiniteScrolling() and enableInfiniteScroll are already" +
                            " the same value.", new Object(){});
            return;
        }

        if(enableInfiniteScroll) {
            ConsoleLogger.infoConsole(getClass(), "The infinity button was clicked. " +
                            "enableInfiniteScroll = true");
            this.setInfiniteScrolling(true);
            // Recomputes page-number visibility for the new mode without fetching.
            this.setupPageNumbers();
        } else {
            ConsoleLogger.infoConsole(getClass(), "The 1-2-3 button was clicked. " +
                            "enableInfiniteScroll = false");
            this.setInfiniteScrolling(false);
            // Shows the refresh spinner, then requests the current page again with the stored
            // filters.
            this.setRefreshing(true);
            this.getNewPage(this.currentPage, APITask.CallType.Refresh);
        }
    }

    @Override
    public void onMaxPageReached() { }

    @Override
    public boolean isLoadingItems()
    {
        return this.isLoadingItems;
    }

    @Override
    public boolean setIsLoadingItems(boolean isLoadingItems)
    {
        // The assignment expression returns the new value.
        return this.isLoadingItems = isLoadingItems;
    }

    @Override
    public boolean isOkayToPage()
    {
        // Paging is allowed only while no page load and no refresh is running.
        return !this.isLoadingItems() && !this.isRefreshing();
    }

    protected String getIsInfiniteScrollingPrefName()
    {
        // getClass() gives the runtime class, so a subclass stores its mode under its own key, for
        // example "WarehouseBinMovementsActivity-isInfiniteScrolling" here.
        final String PREF_NAME = this.getClass().getSimpleName()
                + "-isInfiniteScrolling";
        ConsoleLogger.infoConsole(getClass(), "IsInfiniteScrollingPrefName = " + PREF_NAME);
        return PREF_NAME;
    }

    protected boolean isInfiniteScrollingSavedPrefValue()
    {
        return Skustack.getPreferenceBoolean(
                this.getIsInfiniteScrollingPrefName(), DEFAULT_IS_INFINITE_SCROLLING);
    }

    protected void saveIsInfiniteScrollingSavedPrefValue(final boolean ENABLED)
    {
        Skustack.postPrefBoolean(
                this.getIsInfiniteScrollingPrefName(), ENABLED);
    }

    /**
     * Inner adapter that fills one movement row per list position.
     */
    public class WarehouseBinMovementAdapter extends BaseListAdapter<WarehouseBinMovement>
    {
        public WarehouseBinMovementAdapter(Context context, List<WarehouseBinMovement> movements) {
            super(context, movements);
        }

        public WarehouseBinMovementAdapter(Context context, List<WarehouseBinMovement> movements, int rowId) {
            super(context, movements, rowId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if(convertView == null)
            {
                // Inflated with a null parent. The ViewHolder constructor stores itself as the
                // view's tag, which getTag reads just below.
                convertView = View.inflate(context, R.layout.row_warehouse_bin_movement, null);
                // the holder tags itself onto the view
                new ViewHolder(convertView);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();

            final WarehouseBinMovement MOVEMENT =
                    (WarehouseBinMovement) getItem(position);

            holder.dateView = convertView
                    .findViewById(R.id.dateView);
            holder.movementTypeView = convertView
                    .findViewById(R.id.movementTypeView);
            holder.productIDView = convertView
                    .findViewById(R.id.productIDView);
            holder.qtyView = convertView
                    .findViewById(R.id.qtyView);
            holder.binQtyView = convertView
                    .findViewById(R.id.binQtyView);

            try
            {
                String displayedValue = "";

                // we want to display the warehousebin
                // name if the setting for viewing bins
                // is true
                if (WarehouseBinMovementGetInstance.getInstance().isViewAllBins()) {
                    displayedValue = MOVEMENT.getBinName();
                }
                // we want to display the product ID
                // if the setting for viewing bins is false
                else {
                    displayedValue = MOVEMENT.getProductID();
                }
                // split up long values after the 14th character
                if (displayedValue.length() >= 15) {
                    String name = displayedValue.substring(0, 14) + "\n"
                        + displayedValue.substring(14);
                    displayedValue = name;
                }
                // show the displayedValue
                holder.productIDView.setText(displayedValue);

                // set text views
                String date = MOVEMENT.getActivityDate().toMDYString();
                String time = MOVEMENT.getActivityDate().getTimeStringMilitary();
                holder.dateView.setText(date + "\n" + time);

                // A missing type shows the literal text "Null".
                holder.movementTypeView.setText(MOVEMENT.getType() != null ?
                        MOVEMENT.getType().toString() : "Null");

                // Both quantities are shown as plain numbers converted with String.valueOf.
                holder.qtyView.setText(String.valueOf(MOVEMENT.getQty()));
                holder.binQtyView.setText(String.valueOf(MOVEMENT.getTotalBinQty()));
                ViewUtils.listView_FormatWidth_TextViews(holder.dateView, holder.movementTypeView,
                        holder.productIDView, holder.qtyView, holder.binQtyView);
            }
            catch(OutOfMemoryError e)
            {
                e.printStackTrace();
                Trace.logError(context, e.getMessage());
            }
            catch(Exception e)
            {
                Trace.printStackTrace(getClass(), context, e);
            }

            return convertView;
        }

        /**
         * Holds the five row text views and attaches itself to the row through setTag when
         * constructed.
         */
        class ViewHolder {
            TextView dateView;
            TextView movementTypeView;
            TextView productIDView;
            TextView qtyView;
            TextView binQtyView;

            public ViewHolder(View convertView) {
                dateView = convertView.findViewById(R.id.dateView);
                movementTypeView = convertView.findViewById(R.id.movementTypeView);
                productIDView = convertView.findViewById(R.id.productIDView);
                qtyView = convertView.findViewById(R.id.qtyView);
                binQtyView = convertView.findViewById(R.id.binQtyView);
                convertView.setTag(this);
            }
        }
    }
}
