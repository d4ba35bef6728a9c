/*
 * Base screen for product lists where each row tracks progress toward a total, with a collapsing
 * header, a summary progress bar, barcode scanning, pull-to-refresh and either numbered pages or
 * infinite scrolling. onCreate chooses the layout, binds the views, builds the scanner on the scan
 * field and wires refresh, the swipe menu and row clicks; subclasses supply the abstract hooks for
 * rows, the floating button, the app bar and the swipe menu. Fetched pages come in through
 * addItemsToList, which updates currentPage and totalPages and appends new rows to the shared list
 * that getProducts, the scanner and updateProgressBar all read. The paging mode is saved per
 * concrete subclass in a boolean preference, and isOkayToPage blocks paging while items load or a
 * refresh runs.
 */
package com.mobile.skustack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.akexorcist.roundcornerprogressbar.IconRoundCornerProgressBar;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.adapters.Product_ProgressTotalAdapter;
import com.mobile.skustack.interfaces.IPageableActivity;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.interfaces.IScanAndSearchProductList;
import com.mobile.skustack.interfaces.ISwipeMenuListViewActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.ui.popup.SettingsPopupList;
import com.mobile.skustack.scanners.SimpleProductListScanner;
import com.mobile.skustack.timers.UpcFocusRequestTimer;
import com.mobile.skustack.ui.TintedDrawable;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.listeners.AppBarStateChangeListener;
import com.mobile.skustack.ui.listeners.DoubleClickPreventer;
import com.mobile.skustack.ui.listeners.ListViewInfiniteScrollListener;
import com.mobile.skustack.utils.ColorsUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ListViewPageNumbersUtils;
import com.mobile.skustack.utils.ListViewUtils;
import com.mobile.skustack.utils.SwipeRefreshLayoutUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Abstract so each concrete screen must implement row clicks, the floating button, the app bar
 * states, the swipe menu and the progress bar setup before it can be used.
 */
public abstract class IProgressQtyListActivity
        extends CommonBluetoothConnectActivity
        implements ISwipeMenuListViewActivity,
                    IProductsListActivity,
                    IScanAndSearchProductList,
                    IRefreshable,
                    IPageableActivity
{
    public static final boolean DEFAULT_IS_INFINITE_SCROLLING = false;
    /**
     * Page size used when setupPageNumbers or enableListViewInfiniteScrollListener is called
     * without one.
     */
    public static final int DEFAULT_MAX_PAGE_SIZE = 20;
    protected Product_ProgressTotalAdapter adapter;
    /**
     * Rows of the screen; getProducts returns this same object under another element type, so
     * anything added here is immediately visible to scanning and SKU selection.
     */
    protected List<IProgressQtyProduct> list = new LinkedList<>();
    protected IconRoundCornerProgressBar progressBar;
    protected RelativeLayout headerView;
    protected TextView titleView;
    protected TextView titleView2;
    protected TextView titleView3;
    protected TextView titleView4;
    protected TextView qtyRatio;
    protected TextView productLabelView;
    protected TextView binLabelView;
    protected TextView progressLabelView;
    protected TextView totalLabelView;
    protected SwipeMenuListView listView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected FloatingActionButton fab;
    /**
     * Set only through setIsLoadingItems; isOkayToPage reads it together with the refresh state to
     * avoid requesting pages twice.
     */
    private boolean isLoadingItems;
    protected boolean isInfiniteScrolling;
    /**
     * Page counters start at 1 and are overwritten from each response in addItemsToList;
     * totalPages above 1 is what makes the page number strip visible.
     */
    protected int currentPage = 1;
    protected int totalPages = 1;
    protected EditText scanField;
    protected SimpleProductListScanner scanner;
    protected String titleText = "";
    protected String subTitleText = "";
    /**
     * Assigned just before onListRowClicked runs, so subclasses can read the tapped row through
     * getCurrentFocusedProduct.
     */
    protected Product currentFocusedProduct;
    protected Product currentFocusedReplacementProduct;
    protected LinearLayout numbers;
    protected LinearLayout pageNumbers;
    protected HorizontalScrollView pageNumbersScrollView;
    /**
     * Shared across all row clicks, so a second tap it rejects never reaches onListRowClicked.
     */
    private DoubleClickPreventer doubleClickPreventer = new DoubleClickPreventer();
    /**
     * -1 means use the default collapsing-header layout; a subclass must call setLayoutRes before
     * this class's onCreate runs, because setContentView reads it there.
     */
    protected int layoutRes = -1;

    public abstract void initProgressBar();
    public abstract void initSwipeMenuCreator();
    /**
     * Reached only after the row's item is non-null, the forced-scan rule allows taps, the
     * double-click check passes and the product has been stored as focused.
     */
    public abstract void onListRowClicked(AdapterView<?> adapterView, View view, int i, long l);
    public abstract void onFabClicked(View view);
    /**
     * Called from the app bar listener when the header fully expands; the idle state does not call
     * either app bar hook.
     */
    public abstract void onAppBarLayoutExpanded();
    public abstract void onAppBarLayoutCollapsed();

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    public void onBackPressed() {
        ConsoleLogger.infoConsole(getClass(), "onBackPressed()");
        // The transfer-request progress screen returns through a result intent that carries this
        // class's simple name under "fromClass"; every other subclass just closes with a slide
        // transition.
        if (this instanceof WarehouseInventoryTransferRequestProgressActivity) {
            Intent intent = new Intent();
            intent.putExtra("fromClass", this.getClass().getSimpleName());

            ActivityLauncher.getInstance().onBackPressedWithTransition_ForResult(
                    this,
                    intent);
        } else {
            ActivityLauncher.getInstance().onBackPressedWithSlideTransition(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present
        this.getMenuInflater().inflate(R.menu.activity_with_settings_button, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        //Find out which menu item was pressed
        int selectedId = item.getItemId();
        // The toolbar home arrow behaves like the back button, so both paths share the same
        // transition logic.
        if (selectedId == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (selectedId == R.id.action_view_movements) {
            ConsoleLogger.infoConsole(getClass(), "action_view_movements clicked");
            return true;
        } else if (selectedId == R.id.action_print) {
            ConsoleLogger.infoConsole(getClass(), "action_print clicked");
            return true;
        } else if (selectedId == R.id.settings) {
            // Create the popup list view
            SettingsPopupList settingsList = SettingsPopupList.getInstance(this);

            //Show the popup view
            settingsList.show();

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        ConsoleLogger.infoConsole(getClass(), "onCreate IProgressQtyListActivity");
        super.onCreate(savedInstanceState);
        // A custom layout must still contain every id looked up below, or the later casts and
        // listener calls meet null views.
        setContentView(this.layoutRes == -1 ? R.layout.coordlayout_collapse_header_fab_listview_progress : this.layoutRes);

        this.setupToolbar(R.id.toolbar);

        this.initToolbarShadow();

        this.headerView = (RelativeLayout) findViewById(R.id.headerView);
        this.productLabelView = (TextView) findViewById(R.id.productLabelView);
        this.binLabelView = (TextView) findViewById(R.id.binLabelView);
        this.progressLabelView = (TextView) findViewById(R.id.progressLabelView);
        this.totalLabelView = (TextView) findViewById(R.id.totalLabelView);


        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);
        // Collapsing shows the toolbar shadow and notifies the subclass; expanding hides it and
        // notifies; the idle in-between state only hides the shadow.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state)
            {
                if(state == State.COLLAPSED)
                {
                    showToolbarShadow();
                    onAppBarLayoutCollapsed();
                }
                else if(state == State.EXPANDED)
                {
                    hideToolbarShadow();
                    onAppBarLayoutExpanded();
                }
                else if(state == State.IDLE)
                {
                    hideToolbarShadow();
                }
            }
        });
        // The header starts collapsed, so the list gets the space when the screen opens.
        appBarLayout.setExpanded(false);

        //Init the floating action button
        this.fab = (FloatingActionButton) findViewById(R.id.fab);

        // The floating button shows the search icon tinted white; its click is forwarded to the
        // subclass through onFabClicked.
        final TintedDrawable fab_im = Skustack.getTintedDrawableFromResourcesCompat(
                this,
                R.drawable.action_search,
                getResources().getColor(R.color.white));

        this.fab.setImageDrawable(fab_im);
        this.fab.setOnClickListener(this::onFabClicked);

        this.titleView = (TextView) findViewById(R.id.titleView);
        this.titleView2 = (TextView) findViewById(R.id.titleView2);
        this.titleView3 = (TextView) findViewById(R.id.titleView3);
        this.titleView4 = (TextView) findViewById(R.id.titleView4);
        this.qtyRatio = (TextView) findViewById(R.id.qtyRatio);

        this.listView = (SwipeMenuListView) findViewById(R.id.listView);

        this.progressBar = (IconRoundCornerProgressBar) findViewById(R.id.progressBar);

        this.scanField = (EditText) findViewById(R.id.scanField);
        // Built after scanField is found, because the scanner reads input from that field and
        // reports matches back to this activity.
        this.scanner = new SimpleProductListScanner(this, scanField, this);

        this.numbers = (LinearLayout) findViewById(R.id.numbers);
        this.pageNumbersScrollView = (HorizontalScrollView) findViewById(R.id.pageNumbersScrollView);
        this.pageNumbers = (LinearLayout) findViewById(R.id.pageNumbers);

        //Init the pull to refresh views
        this.initSwipeRefreshLayoutAndListView();

        //initializeWithResponse the swipe menu creator
        this.initSwipeMenuCreator();

        //Set the onItemClick listener for this ListView
        this.setOnRowClickedListener_New();

        //Automatically bring up the virtual keyboard
        try {
            // Focus is requested 500 ms after opening; if starting the timer throws, the failure
            // is only logged and the screen still opens.
            UpcFocusRequestTimer.start(this.scanField, 500L);
            ConsoleLogger.infoConsole(getClass(), "UpcFocusRequestTimer.start(this.scanField, 500)");
        } catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e, "Failed to auto focus to scanField on Activity open");
        }
    }


    @Override
    public void onRefreshStart()
    {
        // Delayed 200 ms before fetching. In infinite mode the list holds several pages, so the
        // reload restarts at page 1; in paged mode it reloads the page on screen, e.g. page 3 of 5
        // reloads page 3.
        new Handler().postDelayed(() ->
        {
            int pageToLoad = this.isInfiniteScrolling ? 1 : this.currentPage;
            this.getNewPage(pageToLoad, APITask.CallType.Refresh);
        }, 200);
    }

    @Override
    public boolean isRefreshing() {
        // A missing layout is logged and then reported as not refreshing, so isOkayToPage can
        // still allow paging.
        if (this.swipeRefreshLayout == null) {
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(),
                    "Failed to get swipeRefreshLayout.mRefreshing values b/c swipeRefreshLayout == null",
                    new Object(){});
        }

        return swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing();
    }

    @Override
    public void setRefreshing(boolean refresh)
    {
        // Does nothing when the layout is missing or already in the requested state; both cases go
        // to the same error log.
        if (this.swipeRefreshLayout == null || this.swipeRefreshLayout.isRefreshing() == refresh) {
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(),
                    "Failed to set swipeRefreshLayout.mRefreshing values b/c swipeRefreshLayout == null",
                    new Object(){});
        } else {
            swipeRefreshLayout.setRefreshing(refresh);
        }
    }

    @Override
    public void toggleInfiniteScrolling(boolean enableInfiniteScroll) {
        // Asking for the mode already active is logged and ignored, so the preference is not
        // rewritten and nothing reloads.
        if (this.isInfiniteScrolling == enableInfiniteScroll) {
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(),
                    "Something went wrong. isInfiniteScrolling() and enableInfiniteScroll are already the same value.",
                    new Object(){});
            return;
        }
        if (enableInfiniteScroll) {
            ConsoleLogger.infoConsole(getClass(), "The infinity button was clicked. enableInfiniteScroll = true");

            //Set the boolean value to true
            this.setInfiniteScrolling(true);

            // Switching to infinite mode saves true, then setupPageNumbers re-reads that saved
            // value and shows or hides the page strip depending on totalPages.
            this.setupPageNumbers();
        } else {
            ConsoleLogger.infoConsole(getClass(), "The 1-2-3 button was clicked. enableInfiniteScroll = false");

            //Set the boolean value to false
            this.setInfiniteScrolling(false);

            // Switching back to pages shows the refresh spinner and reloads only the current page
            // as a Refresh call, replacing the accumulated infinite-scroll rows.
            this.setRefreshing(true);
            this.getNewPage(this.currentPage, APITask.CallType.Refresh);
        }
    }

    private void initSwipeRefreshLayoutAndListView()
    {
        //Get the reference to the list view
        this.listView = (SwipeMenuListView) findViewById(R.id.listView);

        //Init the swipe refresh layout
        this.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        SwipeRefreshLayoutUtils.setup(this, this.swipeRefreshLayout, this.listView, this);
    }

    protected void setupPageNumbers() {
        // The saved preference, not the current field, decides the mode here; it defaults to false
        // (paged) when never saved.
        boolean isInfiniteScrollingSavedValue = getIsInfiniteScrollingSavedPrefValue();
        ConsoleLogger.infoConsole(getClass(), "isInfiniteScrollingSavedValue = " + isInfiniteScrollingSavedValue);
        setupPageNumbers(isInfiniteScrollingSavedValue);
    }

    protected void setupPageNumbers(boolean isInfiniteScrolling) {
        setupPageNumbers(isInfiniteScrolling, DEFAULT_MAX_PAGE_SIZE);
    }

    /**
     * Applies and saves the mode, then shows the page strip only when there is more than one page,
     * e.g. totalPages 1 hides it and totalPages 4 shows it. pageSize is only logged here.
     */
    protected void setupPageNumbers(boolean isInfiniteScrolling, int pageSize) {
        ConsoleLogger.infoConsole(getClass(), "setupPageNumbers: isInfiniteScrolling = " + isInfiniteScrolling + ", maxPageSize = " + pageSize);
        setInfiniteScrolling(isInfiniteScrolling);
        ConsoleLogger.infoConsole(getClass(), "totalPages = " + totalPages);
        if (totalPages > 1) {
            ConsoleLogger.infoConsole(getClass(), "this.currentPage = " + currentPage);
            ConsoleLogger.infoConsole(getClass(), "this.totalPages = " + totalPages);
            ConsoleLogger.infoConsole(getClass(), "maxPageSize = " + pageSize);
            ListViewPageNumbersUtils.setup(this, listView, pageNumbersScrollView, this);
            this.showPageNumbers();
        } else {
            this.hidePageNumbers();
        }
    }

    protected void enableListViewInfiniteScrollListener() {
        enableListViewInfiniteScrollListener(DEFAULT_MAX_PAGE_SIZE);
    }

    protected void enableListViewInfiniteScrollListener(int pageSize) {
        // currentPage and totalPages are copied into the listener when it is created, so it must
        // be recreated after those counters change. Each loadMore requests the given page as an
        // InfinitePaging call.
        this.listView.setOnScrollListener(new ListViewInfiniteScrollListener(this.currentPage, this.totalPages, pageSize) {
            @Override
            public void loadMore(int page, int pageSize)
            {
                getNewPage(page, APITask.CallType.InfinitePaging);
            }

            @Override
            public void onMaxPageReached()
            {
                ConsoleLogger.warningConsole(getClass(), "Cannot page any further. currentPage == totalPages");
            }
        });
    }

    protected void disableListViewInfiniteScrollListener() {
        // Removing the scroll listener stops all loadMore calls, so no further pages are fetched
        // by scrolling.
        this.listView.setOnScrollListener(null);
    }

    /**
     * Hide the page number string
     */
    protected void hidePageNumbers() {
        // INVISIBLE keeps the strip's space in the layout; an exception such as a view missing
        // from a custom layout is logged instead of thrown.
        try {
            this.numbers.setVisibility(View.INVISIBLE);
            this.pageNumbersScrollView.setVisibility(View.INVISIBLE);
            this.pageNumbers.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Show the page number string
     */
    protected void showPageNumbers() {
        try {
            //Show the page number string
            this.numbers.setVisibility(View.VISIBLE);
            this.pageNumbersScrollView.setVisibility(View.VISIBLE);
            this.pageNumbers.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public void scrollNumbers(int currentPage)
    {
        // Page numbers below 1 are ignored, and a failure while scrolling the strip is only
        // printed.
        if (currentPage >= 1) {
            try {
                ListViewPageNumbersUtils.scrollNumbers(this.pageNumbersScrollView, currentPage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //If the user scans a product from this list, this method will be called
    //which should highlight the row view that corresponds to the matching Product p
    @Override
    public void highlightRow(Product product)
    {
        try {
            // Any exception, for example when a subclass has not yet assigned the adapter, is
            // logged and leaves no row highlighted.
            this.adapter.setProductToHighlight(product);
        } catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e, "Failed to highlight the product row!");
        }
    }


    //Sets the onItemClick listener for the ListView of this Activity
    public void setOnRowClickedListener_New()
    {
        ConsoleLogger.infoConsole(getClass(), "setOnRowClickedListener_New");
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View from, int i, long rowID)
            {
                try {
                    ConsoleLogger.infoConsole(getClass(), "setOnItemClickListener");

                    // get the product associated with this row
                    Product p = (Product) adapterView.getItemAtPosition(i);

                    //Ensure that the above ^^^ wasn't null
                    if (p == null) {
                        ConsoleLogger.errorConsole(getClass(), "p == null!");
                        Trace.logErrorWithMethodName(IProgressQtyListActivity.this,
                                "p = null / adapterView.getItemAtPosition(i) = null",
                                new Object() {});
                        return;
                    }

                    //Prevent the user from clicking on the row w/o scanning a product
                    if (AppSettings.isForceProductScan())
                    {
                        if(!(IProgressQtyListActivity.this instanceof KitAssemblyWorkOrderPickListActivity)) {
                            ToastMaker.warning(IProgressQtyListActivity.this,
                                    IProgressQtyListActivity.this.getString(R.string.must_scan));
                            return;
                        }
                    }

                    //Prevent the user from double-clicking on the row
                    if (doubleClickPreventer.onClick()) {
                        setCurrentFocusedProduct(p);
                        //Call the method that was overridden in this, the sub calling class
                        onListRowClicked(adapterView, from, i, rowID);
                    }
                } catch (Exception e) {
                    Trace.printStackTrace(getClass(), e);
                }
            }
        });
    }

    @Override
    public SwipeMenuListView getListView() {
        return this.listView;
    }

    @Override
    public BaseAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public List<Product> getProducts() {
        List<Product> products;

        // Every branch returns the same list object with no copy; elements are exposed as Product,
        // so reading an element that is not a Product throws ClassCastException at the caller.
        if (list instanceof LinkedList) {
            products = (LinkedList) list;
        } else if (list instanceof ArrayList) {
            products = (ArrayList) list;
        } else {
            products = (List<Product>) (List) list;
        }

        return products;
    }

    @Override
    public void setCurrentFocusedProduct(Product product)
    {
        //Store the given product as the currently selected row product
        try {
            this.currentFocusedProduct = product;
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public Product getCurrentFocusedProduct() {
        return this.currentFocusedProduct;
    }


    //Sets the selection of the list view to highlight the given product
    public void setListViewSelection(Product product) {
        // Find the position of this product in our List and then select it manually
        if(product != null)
            setListViewSelection(product.getSku());
    }

    //Sets the selection of the list view to highlight the given product
    public void setListViewSelection(String sku)
    {
        // Find the position of this product in our List and then select it manually
        for(int i=0; i<getProducts().size(); i++)
        {
            Product otherProduct = getProducts().get(i);

            if (otherProduct.getSku().equalsIgnoreCase(sku))
            {
                ListViewUtils.setSelection(listView, i);
                break;
            }
        }
    }

    /**
     * Sets the progress ratio displayed in this Activity.
     * @param total The current progress ratio.
     */
    protected void setProgressRatio(int total)
    {
        ConsoleLogger.infoConsole(getClass(), "setProgressRatio(" + total + ") called");
        // The bar's max is truncated to an int before comparing, so text and colour are decided on
        // whole numbers.
        int max = (int) this.progressBar.getMax();

        StringBuilder str = new StringBuilder();
        // Below max the text reads "total / max" in the primary colour; at or above max it shows
        // the complete string in green. Example: 7 with max 10 gives "7 / 10"; 10 gives complete.
        // With max 0 even 0 counts as complete.
        if (total < max) {
            str.append(total).append(" / ").append(max);
        } else {
            str.append(getString(R.string.complete));
        }

        // Determine color and set progress percentage.
        int primaryColor = getResources().getColor(R.color.colorPrimary);
        this.progressBar.setProgressText(str.toString());
        final int progressColor = (total >= max) ? getResources().getColor(R.color.greenMedium) : primaryColor;
        ConsoleLogger.infoConsole(getClass(), "progressBar ratio set");
        this.changeProgressBarColor(progressColor);
    }

    /**
     * Sets the progress ratio displayed in this Activity.
     *
     * @param total The current progress ratio.
     */
    public void setProgressBarProgress(int total) {
        this.progressBar.setProgress(total);
        setProgressRatio(total);
    }

    /**
     * Changes the color of the progress bar.
     * @param color The color to set the progress bar.
     */
    public void changeProgressBarColor(int color)
    {
        // The header part of the bar is the same colour darkened by a factor of 0.5, so both parts
        // change together.
        int headerColor = ColorsUtils.darker(color, 0.5f);
        this.progressBar.setHeaderColor(headerColor);
        this.progressBar.setProgressColor(color);
        ConsoleLogger.infoConsole(getClass(), "progressBar color set");
    }

    /**
     * Increments the total progress by the given amount.
     * @param increment The amount to add to the current progress of the progress bar.
     */
    public void incrementTotalProgress(int increment)
    {
        ConsoleLogger.infoConsole(getClass(), "incrementTotalProgress(" + increment + ") called. Progress before incrementing is " + progressBar.getProgress());
        // After incrementing, the text and colour are recomputed from the bar's stored progress
        // rather than from the increment.
        this.progressBar.incrementProgressBy(increment);
        ConsoleLogger.infoConsole(getClass(), "Progress = " + (int) progressBar.getProgress());
        setProgressRatio((int) this.progressBar.getProgress());
    }

    /**
     * Sets the progress and max values for the progressBar view.
     */
    public void updateProgressBar()
    {
        ConsoleLogger.infoConsole(getClass(), "updateProgressBar() called");
        int progress = 0;
        int total = 0;
        // Sums every row's progress and total; rows at 2 of 5 and 3 of 3 give max 8 and progress
        // 5, shown as "5 / 8". An empty list gives max 0 and progress 0, shown as complete.
        for(IProgressQtyProduct product : list)
        {
            progress += product.getProgress();
            total += product.getTotal();
        }
        if (this.progressBar != null) {
            // The max is set before the progress so that setProgressRatio compares against the new
            // total.
            this.progressBar.setMax(total);
        }
        setProgressBarProgress(progress);
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getSubTitleText() {
        return subTitleText;
    }

    public void setSubTitleText(String subTitleText) {
        this.subTitleText = subTitleText;
    }

    @Override
    public EditText getScanField() {
        return this.scanField;
    }

    @Override
    public List<Product> getScannableProducts() {
        return this.getProducts();
    }

    @Override
    public void scan(String upc)
    {
        try {
            scanner.scan(upc);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public IconRoundCornerProgressBar getProgressBar() {
        return progressBar;
    }

    public int getTotalProgress() {
        try {
            // -1 is returned when reading the bar fails, so callers can tell a failure apart from
            // real progress.
            return (int) this.progressBar.getProgress();
        } catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
        return -1;
    }

    public int getMaxProgress() {
        try {
            return (int) this.progressBar.getMax();
        } catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
        return -1;
    }

    public boolean isProgressEmpty() {
        try {
            // A read failure returns -1, which also counts as empty here.
            return getTotalProgress() <= 0;
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
        return false;
    }

    public boolean isProgressFull() {
        try {
            final int totalProgress = getTotalProgress();
            final int maxProgress = getMaxProgress();

            // Only when both reads fail is the answer false; otherwise equal values count as full,
            // including 0 of 0.
            if (totalProgress == -1 && maxProgress == -1) {
                return false;
            }
            return totalProgress == maxProgress;
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
        return false;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }


    @Override
    public void setInfiniteScrolling(boolean isInfiniteScrolling) {
        this.isInfiniteScrolling = isInfiniteScrolling;
        // Every change of mode is saved at once, so the next visit to the same screen starts in
        // that mode.
        saveIsInfiniteScrollingSavedPrefValue(isInfiniteScrolling);
    }

    @Override
    public boolean isInfiniteScrolling() {
        return isInfiniteScrolling;
    }

    @Override
    public int getCurrentPage() { return this.currentPage; }

    @Override
    public int getTotalPages() { return this.totalPages; }

    protected String getIsInfiniteScrollingPrefName() {
        // The key depends on the concrete subclass, so each screen keeps its own mode; a class
        // named X uses "X-isInfiniteScrolling".
        String prefName = this.getClass().getSimpleName() + "-isInfiniteScrolling";
        ConsoleLogger.infoConsole(getClass(), "IsInfiniteScrollingPrefName = " + prefName);
        return prefName;
    }

    protected boolean getIsInfiniteScrollingSavedPrefValue() {
        return Skustack.getPreferenceBoolean(getIsInfiniteScrollingPrefName(), false);
    }

    protected void saveIsInfiniteScrollingSavedPrefValue(boolean isInfiniteScrolling) {
        Skustack.postPrefBoolean(getIsInfiniteScrollingPrefName(), isInfiniteScrolling);
    }

    @Override
    public void onMaxPageReached() {
        final int currentPage = this.currentPage;
        final int totalPages = this.totalPages;
        ConsoleLogger.warningConsole(getClass(), "Max page reached. There are no more pages for us to load. [ " +
                "currentPage = " + currentPage + ", totalPages = " + totalPages + " ]");
    }

    public void addItemsToList(PaginatedWebServiceResponse<?> response)
    {
        ConsoleLogger.infoConsole(getClass(), "addItemsToList(response)");
        // The page counters are taken from the response before any rows are added, so they change
        // even if the loop below throws.
        this.totalPages = response.getTotalPages();
        this.currentPage = response.getCurrentPage();
        int responseSize = response.size();
        ConsoleLogger.infoConsole(getClass(), "totalPages: " + totalPages);
        ConsoleLogger.infoConsole(getClass(), "currentPage: " + currentPage);
        ConsoleLogger.infoConsole(getClass(), "responseSize: " + responseSize);
        try {
            ConsoleLogger.infoConsole(getClass(), "looping to add new items");
            for (int i = 0; i < responseSize; i++) {
                // Results that are not IProgressQtyProduct are skipped, and an item already
                // present by equals is not added again; 20 results with 3 duplicates append 17
                // rows.
                if (!(response.getListResults().get(i) instanceof IProgressQtyProduct)) {
                    continue;
                }
                IProgressQtyProduct item = (IProgressQtyProduct) response.getListResults().get(i);
                final boolean isAlreadyInList = list.contains(item);
                ConsoleLogger.infoConsole(getClass(), "isAlreadyInList = " + isAlreadyInList);
                if(!isAlreadyInList) {
                    if(list.add(item)) {
                        ConsoleLogger.infoConsole(getClass(), "item successfully added to list");
                    } else {
                        ConsoleLogger.errorConsole(getClass(), "failed to add item to list");
                    }
                }
            }
            // The adapter is notified once after the whole loop rather than per row; an exception
            // here or in the loop is only logged.
            this.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e, "Error, failed to add items to list after infinite scroll paging.");
        }
    }

    @Override
    public boolean isLoadingItems() {
        return this.isLoadingItems;
    }

    @Override
    public boolean setIsLoadingItems(boolean isLoadingItems) {
        // Returns the value just assigned, so callers can set and test the flag in one expression.
        return this.isLoadingItems = isLoadingItems;
    }

    @Override
    public boolean isOkayToPage() {
        // Paging is allowed only when no page is loading and the refresh spinner is not active.
        return !this.isLoadingItems && !this.isRefreshing();
    }

}
