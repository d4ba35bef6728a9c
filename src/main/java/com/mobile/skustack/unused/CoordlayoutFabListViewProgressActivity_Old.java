/*
 * Abstract base activity for a screen with a collapsible header holding a progress bar, a
 * swipe-menu product list with pull-to-refresh, a scan field and a floating action button.
 * onCreate inflates either the default layout or the one set through setLayoutRes, looks up the
 * views, and wires the app bar state listener, fab, scanner, refresh layout and row clicks. It
 * then starts a timer to focus the scan field. Subclasses supply the fab listener, swipe menu
 * creator, row-click handling and reactions to collapse and expand, and they set the adapter and
 * fill list. updateProgressBar sums list into the bar, and setProgressRatio relabels and recolors
 * it.
 */
package com.mobile.skustack.unused;

import android.content.Context;
import android.os.Bundle;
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
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.CommonActivity;
import com.mobile.skustack.adapters.BaseListAdapter;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.interfaces.IScanAndSearchProductList;
import com.mobile.skustack.interfaces.ISwipeMenuListViewActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.ui.popup.SettingsPopupList;
import com.mobile.skustack.scanners.SimpleProductListScanner;
import com.mobile.skustack.timers.UpcFocusRequestTimer;
import com.mobile.skustack.ui.TintedDrawable;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.listeners.AppBarStateChangeListener;
import com.mobile.skustack.utils.ColorsUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SwipeRefreshLayoutUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class CoordlayoutFabListViewProgressActivity_Old extends CommonActivity implements
                                                                                        ISwipeMenuListViewActivity,
                                                                                        IProductsListActivity,
                                                                                        IScanAndSearchProductList,
                                                                                        IRefreshable {
    /**
     * Called from the app bar listener each time the header reaches the fully collapsed state,
     * right after the toolbar shadow is shown.
     */
    public abstract void onAppBarLayoutCollapsed();

    /**
     * Called each time the header reaches the fully expanded state, right after the toolbar shadow
     * is hidden.
     */
    public abstract void onAppBarLayoutExpanded();

    /**
     * Invoked by the row click listener only when a non-null Product was found at the tapped
     * position and forced product scanning is off; setCurrentFocusedProduct has already run by
     * then.
     */
    public abstract void onListRowClicked(AdapterView<?> adapterView, View view, int i, long l);

    /**
     * Adapter base whose subclasses can read productToHighlight to mark a row; the activity's
     * highlightRow routes its product here.
     */
    public abstract class DetailsAdapter<T> extends BaseListAdapter<T>
    {
        /**
         * Holds whatever Product was last passed to setProductToHighlight; the setter only stores
         * it and does not itself refresh the list.
         */
        protected Product productToHighlight;

        public void setProductToHighlight(Product p){

            this.productToHighlight = p;
        }

        public DetailsAdapter(Context pContext, List<T> pData, int pResource) {
            super(pContext, pData, pResource);
        }
        /**
         * Delegates with -1 as the resource id.
         */
        public DetailsAdapter(Context pContext, List<T> pData) {
            this(pContext, pData, -1);
        }
    }


    /**
     * Called once from onCreate after the fab has been found and given its search icon, so an
     * implementation can use fab directly.
     */
    public abstract void setFabClickListener();

    /**
     * Only takes effect if called before onCreate reaches setContentView, for example in a
     * subclass before super.onCreate; later calls do not change the inflated layout.
     */
    public void setLayoutRes(int layoutRes){ this.layoutRes = layoutRes;}

    /**
     * Called in onCreate after the list view and refresh layout are set up, so listView is
     * available to the implementation.
     */
    public abstract void initSwipeMenuCreator();
    public abstract void initProgressBar();

    /**
     * -1 means no custom layout was chosen; onCreate then falls back to the default
     * collapsing-header layout.
     */
    protected int layoutRes = -1;

    protected SwipeRefreshLayout swipeRefreshLayout;

    protected SwipeMenuListView listView;

    /**
     * Left for subclasses to assign; highlightRow and getAdapter read it, and highlightRow catches
     * and logs the exception if it is still null.
     */
    protected DetailsAdapter adapter;

    protected RelativeLayout headerView;

    private AppBarLayout appBarLayout;

    /**
     * Each element adds its getProgress and getTotal to the bar in updateProgressBar; getProducts
     * and getScannableProducts hand out this same object.
     */
    protected List<IProgressQtyProduct> list = new LinkedList<>();

    protected FloatingActionButton fab;

    protected TextView
            productLabelView,
            binLabelView,
            progressLabelView,
            totalLabelView;

    protected IconRoundCornerProgressBar progressBar;

    /**
     * Stays null until a row tap passes a product through setCurrentFocusedProduct.
     */
    protected Product currentFocusedProduct = null;

    protected String titleText = "", subTitleText = "";

    protected TextView titleView, titleView2, titleView3;

    protected EditText scanField;

    protected SimpleProductListScanner scanner;

    protected TextView qtyRatio;

    protected LinearLayout numbers;
    protected HorizontalScrollView pageNumbersScrollView;
    protected LinearLayout pageNumbers;

    @Override
    public void onBackPressed() {

        ActivityLauncher.getInstance().onBackPressedWithSlideTransition(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        this.getMenuInflater().inflate(R.menu.activity_with_settings_button, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();

        // The toolbar's up arrow is handled like a hardware back press, so both leave with the
        // slide transition.
        if(id == android.R.id.home)
        {
            this.onBackPressed();

            return true;
        }

        // This item and the print item below only log the click and consume it.
        if(id == R.id.action_view_movements)
        {
            ConsoleLogger.infoConsole(getClass(), "action_view_movements clicked");

            return true;
        }

        if(id == R.id.action_print)
        {
            ConsoleLogger.infoConsole(getClass(), "action_print clicked");


            return true;
        }

        if(id == R.id.settings)
        {
            // Shows the shared settings popup; returning true stops any further menu handling.
            SettingsPopupList
                    .getInstance(this)
                    .show();

            return true;
        }

        // Ids not matched above fall through to the parent activity.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        ConsoleLogger.infoConsole(getClass(), "onCreate IProgressQtyListActivity");

        super.onCreate(savedInstanceState);

        // With layoutRes left at -1 the default layout is used; any other value is inflated as
        // given.
        int contentView = layoutRes == -1 ? R.layout.coordlayout_collapse_header_fab_listview_progress : layoutRes;

        setContentView(contentView);

        // Toolbar setup must follow setContentView because the toolbar view is looked up in the
        // layout just inflated.
        setupToolbar(R.id.toolbar);

        initToolbarShadow();

        this.headerView = (RelativeLayout) this.findViewById(R.id.headerView);

        // The product name.
        this.productLabelView = (TextView) this.findViewById(R.id.productLabelView);

        // The label "Bin".
        this.binLabelView = (TextView) this.findViewById(R.id.binLabelView);

        this.progressLabelView = (TextView) this.findViewById(R.id.progressLabelView);
        this.totalLabelView = (TextView) this.findViewById(R.id.totalLabelView);

        this.appBarLayout = (AppBarLayout) this.findViewById(R.id.main_appbar);
        // The listener reduces offset changes to COLLAPSED, EXPANDED or IDLE; the shadow shows
        // only when collapsed, and only the first two states notify subclasses.
        this.appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

                if(state == State.COLLAPSED)
                {
                    showToolbarShadow();
                    onAppBarLayoutCollapsed();
                }

                else if (state == State.EXPANDED)
                {
                    hideToolbarShadow();
                    onAppBarLayoutExpanded();
                }

                else if(state == State.IDLE)
                {
                    // The in-between state just hides the shadow without calling either abstract
                    // hook.
                    hideToolbarShadow();
                }
            }
        });
        // The screen opens with the header collapsed.
        this.appBarLayout.setExpanded(false);

        this.fab = (FloatingActionButton) this.findViewById(R.id.fab);
        // The fab gets the search drawable tinted white.
        TintedDrawable d =
                Skustack.getTintedDrawableFromResourcesCompat(
                        this,
                        R.drawable.action_search,
                        getResources().getColor(R.color.white));

        this.fab.setImageDrawable(d);

        setFabClickListener();

        this.titleView = (TextView) this.findViewById(R.id.titleView);
        this.titleView2 = (TextView) this.findViewById(R.id.titleView2);
        this.titleView3 = (TextView) this.findViewById(R.id.titleView3);

        this.qtyRatio = (TextView) this.findViewById(R.id.qtyRatio);

        this.listView = (SwipeMenuListView) this.findViewById(R.id.listView);

        this.progressBar = (IconRoundCornerProgressBar) this.findViewById(R.id.progressBar);

        this.scanField = (EditText) this.findViewById(R.id.scanField);

        // The activity passes itself as the product source, so scanned codes are matched against
        // getScannableProducts.
        this.scanner = new SimpleProductListScanner(this, this.scanField, this);

        this.numbers = (LinearLayout) this.findViewById(R.id.numbers);
        this.pageNumbersScrollView = (HorizontalScrollView) this.findViewById(R.id.pageNumbersScrollView);
        this.pageNumbers = (LinearLayout) this.findViewById(R.id.pageNumbers);

        // This helper looks up listView again on its own before hooking up pull-to-refresh.
        initSwipeRefreshLayoutAndListView();

        initSwipeMenuCreator();

        // Needs listView, which has been found by this point.
        setOnRowClickedListener_New();

        // Focus failures are only logged, so the screen still opens without auto focus.
        try
        {
            UpcFocusRequestTimer
                    .start(this.scanField, 500);

            ConsoleLogger.infoConsole(getClass(), "UpcFocusRequestTimer.start(this.scanField, 500)");
        }

        catch (Exception e)
        {
            Trace.printStackTrace(
                    getClass(),
                    e,
                    "Failed to auto focus to scanField on Activity open");
        }
    }

    private void initSwipeRefreshLayoutAndListView()
    {
        this.listView = (SwipeMenuListView) this.findViewById(R.id.listView);

        this.swipeRefreshLayout =
                ((SwipeRefreshLayout)
                        this.findViewById(R.id.swipeRefreshLayout));

        // This activity is passed in as the IRefreshable, so the refresh layout drives
        // isRefreshing and setRefreshing below.
        SwipeRefreshLayoutUtils.
                setup(this,
                        this.swipeRefreshLayout,
                        this.listView,
                        this);
    }



    /**
     * INVISIBLE keeps the three views' space in the layout. An exception, for example a null view
     * when a custom layout lacks one of these ids, is only logged.
     */
    protected void hidePageNumbers(){

        try
        {
            numbers.setVisibility(View.INVISIBLE);
            pageNumbersScrollView.setVisibility(View.INVISIBLE);
            pageNumbers.setVisibility(View.INVISIBLE);
        }

        catch (Exception e)
        {

            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Hands the product to the adapter, which decides how to show it.
     */
    @Override
    public void highlightRow(Product p) {

        try
        {

            this.adapter.setProductToHighlight(p);
        }

        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e, "Failed to highlight the product row!");
        }
    }

    public void setOnRowClickedListener_New()
    {
        ConsoleLogger.infoConsole(getClass(), "setOnRowClickedListener_New");

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(
                    AdapterView<?> adapterView,
                    View selectedItemView,
                    int position,
                    long id)
            {
                try{

                    ConsoleLogger.infoConsole(getClass(), "setOnItemClickListener");

                    // The cast assumes the adapter's items are Products; a ClassCastException
                    // lands in the catch below and is only logged.
                    Product p = (Product) adapterView.getItemAtPosition(position);

                    // A null item is logged with the method name and the tap is otherwise ignored.
                    if(p == null)
                    {
                        String msg = "p = null / adapterView.getItemAtPosition(i) = null";

                        ConsoleLogger.errorConsole(getClass(), "p == null!");

                        Trace.logErrorWithMethodName(CoordlayoutFabListViewProgressActivity_Old.this,
                                msg, new Object(){});

                        return;
                    }

                    // If the AppSetting: ForceScanToOpenDetailsActivity == true
                    // Don't allow user to go to the Details Activity
                    // By tapping on the row
                    if(!AppSettings.isForceProductScan())
                    {

                        // The focused product is stored before the subclass hook runs, so
                        // onListRowClicked can read it through getCurrentFocusedProduct.
                        setCurrentFocusedProduct(p);
                        onListRowClicked(adapterView, selectedItemView, position, id);
                    }

                    else
                    {
                        // With forced scanning on, a tap only shows a warning, and the product has
                        // to be scanned instead.
                        ToastMaker.warning(
                                CoordlayoutFabListViewProgressActivity_Old.this,
                                getString(R.string.Scan_Product_to_Open_PutAway));

                        return;

                    }

                }

                catch (Exception e)
                {
                    Trace.printStackTrace(getClass(), e);
                }
            }
        });
    }

    @Override
    public SwipeMenuListView getListView() {
        return listView;
    }

    @Override
    public BaseAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Each branch returns the list field itself through a raw cast to List<Product>, so callers
     * get the live list and not a copy.
     */
    @Override
    public List<Product> getProducts() {
        if(list instanceof LinkedList){
            return (LinkedList) list;
        }
        else if (list instanceof ArrayList)
        {
            return (ArrayList) list;
        }

        else
        {
            return (List) list;
        }

    }

    @Override
    public void setCurrentFocusedProduct(Product p) {
        try{
            this.currentFocusedProduct = p;
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public Product getCurrentFocusedProduct() {
        return this.currentFocusedProduct;
    }

    /**
     * While progress is below the bar's max the label reads progress / max, otherwise it shows the
     * complete string. Example: max 10 and progress 4 gives "4 / 10" in the primary color, and
     * progress 10 gives the complete text in green. An empty list gives max 0 and progress 0, so 0
     * >= 0 also shows complete in green.
     */
    protected void setProgressRatio(int progress)
    {
        // The bar's max is cast to int, so any fraction is dropped.
        int total = (int) progressBar.getMax();

        int cprimary = getResources().getColor(R.color.colorPrimary);
        int cgreen = getResources().getColor(R.color.greenMedium);

        StringBuilder s = new StringBuilder();
        if(progress < total){

            s.append(progress);
            s.append(" / ");
            s.append(total);
        }

        else{

            s.append(getString(R.string.complete));
        }

        progressBar.setProgressText(s.toString());

        changeProgressBarColor( progress >= total ? cgreen : cprimary);
    }

    /**
     * Sets the bar's value first so the label and color below match it.
     */
    public void setProgressBarProgress(int progress){

        this.progressBar.setProgress(progress);
        this.setProgressRatio(progress);
    }

    /**
     * The header part gets the color darkened with factor 0.5, and the progress part uses the
     * color unchanged.
     */
    public void changeProgressBarColor(int color)
    {
        int darker = ColorsUtils.darker(color, 0.5f);

        this.progressBar.setHeaderColor(darker);
        this.progressBar.setProgressColor(color);
    }

    /**
     * The label is rebuilt from the progress read back from the bar, not from a separately kept
     * sum.
     */
    public void incrementTotalProgress(int inc)
    {
        this.progressBar.incrementProgressBy(inc);
        setProgressRatio((int) this.progressBar.getProgress());
    }

    /**
     * Recomputes everything from list. Example: two items at 3 of 5 and 2 of 4 give max 9 and
     * progress 5, labeled "5 / 9".
     */
    public void updateProgressBar()
    {
        ConsoleLogger.infoConsole(
                getClass(),
                "updateProgressBar() called");

        int totalProgress = 0;
        int totalQty = 0;

        for(IProgressQtyProduct p : this.list)
        {
            totalProgress += p.getProgress();
            totalQty += p.getTotal();
        }

        // Only the setMax call is guarded against a missing bar.
        if(this.progressBar != null)
            this.progressBar.setMax(totalQty);

        setProgressBarProgress(totalProgress);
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

    /**
     * Scanning searches the same live list that getProducts returns.
     */
    @Override
    public List<Product> getScannableProducts() {
        return this.getProducts();
    }

    /**
     * Scanning is delegated to the scanner built in onCreate; any exception is logged and not
     * rethrown.
     */
    @Override
    public void scan(String s) {

        try
        {

            this.scanner.scan(s);
        }

        catch (Exception e)
        {

            Trace.printStackTrace(
                    getClass(),
                    e);
        }
    }

    public IconRoundCornerProgressBar getProgressBar()
    {
        return progressBar;
    }

    /**
     * Returns -1 when reading the bar fails, for example if progressBar is null.
     */
    public int getTotalProgress(){
        try{
            return (int) progressBar.getProgress();
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
            return -1;
        }
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /**
     * Reports false when the refresh layout is missing, after logging the error.
     */
    @Override
    public boolean isRefreshing()
    {
        if(swipeRefreshLayout == null)
        {
            Trace.logErrorAndErrorConsoleWithMethodName(
                    getClass(),
                    "Failed to get swipeRefreshLayout.mRefreshing values b/c " +
                            "swipeRefreshLayout == null",
                    new Object(){});
        }

        return swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing();
    }

    /**
     * setRefreshing is called only when the requested state differs from the current one. The else
     * branch logs the same message whether the layout is null or already in that state.
     */
    @Override
    public void setRefreshing(boolean refreshing)
    {
        if(swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing() != refreshing)
        {
            this.swipeRefreshLayout.setRefreshing(refreshing);
        }

        else
        {
            Trace.logErrorAndErrorConsoleWithMethodName(
                    getClass(),
                    "Failed to set swipeRefreshLayout.mRefreshing values b/c " +
                            "swipeRefreshLayout == null",
                    new Object(){});
        }
    }
}
