/*
 * Shows the products stored in one warehouse bin and lets the user sort them, adjust or transfer
 * their quantities, print the bin label and browse its movements. The data comes from the
 * ManageBinActivityInstance singleton: onCreate and onRefreshFinished both pass its current
 * response to setList. setList stores that response, sorts its bin list by the saved sort type,
 * builds a new adapter and tap handler, and updates the header labels. Taps, scans and typed
 * searches that match a listed product open either the adjust-quantity dialog or the transfer
 * flow, depending on app settings. Scans and searches with no match start a pallet search.
 * Pull-to-refresh asks the web service for the same bin again.
 */
package com.mobile.skustack.activities;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.skustack.APITask;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.ManageBinActivityInstance;
import com.mobile.skustack.adapters.ManageBinAdapter;
import com.mobile.skustack.dialogs.BinSearchDialogView;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.ProductSearchDialogView;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.enums.ProductWarehouseBinSortType;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.helpers.BinSuggester;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.interfaces.IScanAndSearchProductList;
import com.mobile.skustack.interfaces.ISwipeMenuListViewActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.info.MetricInfo;
import com.mobile.skustack.models.responses.bin.WarehouseBin_AllInBin_Response;
import com.mobile.skustack.models.ui.popup.SettingsPopupList;
import com.mobile.skustack.models.warehousebin.WarehouseBinMovement;
import com.mobile.skustack.scanners.SimpleProductListScanner;
import com.mobile.skustack.sorts.ProductBinInfo_QtySortAsc;
import com.mobile.skustack.sorts.ProductBinInfo_QtySortDesc;
import com.mobile.skustack.sorts.ProductIDSortAsc;
import com.mobile.skustack.sorts.ProductIDSortDesc;
import com.mobile.skustack.timers.UpcFocusRequestTimer;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.listeners.AppBarStateChangeListener;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ListViewUtils;
import com.mobile.skustack.utils.MetricUtils;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.SwipeRefreshLayoutUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the swipe-menu host, product list, refresh target and scan/search target for its
 * helpers, so most interface methods just expose or forward to this activity's list, views and
 * scanner.
 */
public class ManageBinActivity extends CommonActivity
        implements
            ISwipeMenuListViewActivity,
            IProductsListActivity,
            IRefreshable,
            IScanAndSearchProductList
{
    private ImageView emptyListImageView;
    private TextView emptyListTitle;
    private TextView emptyListSubTitle;
    private TextView binNameLabel;
    private TextView totalProductsLabel;
    /**
     * The scanner reads this field, and UpcFocusRequestTimer is restarted on it after each list
     * change so that focus returns to the field for the next scan.
     */
    private EditText mScanField;
    private SimpleProductListScanner mScanner;

    /**
     * Set by setCurrentFocusedProduct just before either dialog opens, and exposed through
     * getCurrentFocusedProduct.
     */
    private ProductWarehouseBin currentFocusedProduct;

    /**
     * Read once in onCreate. It decides whether openAdjustQtyDialog adds the expirable flag to the
     * dialog arguments.
     */
    private Boolean isEnableLotExpiryWorkflowInSkustack = false;

    /**
     * Null until the first setList call. getBinName and getBinID fall back to "" and -1 while it
     * is null, but several handlers dereference it directly.
     */
    private WarehouseBin_AllInBin_Response response;
    /**
     * Replaced by response.getBins() in every setList call. Sorting and
     * addProductWarehouseBinToList change this list in place and then call notifyDataSetChanged on
     * the adapter.
     */
    private List<ProductWarehouseBin> list = new LinkedList<>();
    private SwipeMenuListView listView;
    private ManageBinAdapter manageBinAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void initSwipeMenuCreator()
    {
        // The order of this array is the order the swipe actions are handed to the helper.
        SwipeMenuItemType[] swipeMenuItemTypes = new SwipeMenuItemType[]
        {
                SwipeMenuItemType.MoreBins,
                SwipeMenuItemType.TransferQty,
                SwipeMenuItemType.Movements,
                SwipeMenuItemType.ProductInfo,
                SwipeMenuItemType.LotExpirable
        };

        // Needs listView to be assigned first, which is why initSwipeRefreshLayoutAndListView
        // looks up the list view before it calls this method.
        SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(this, this.listView, true, swipeMenuItemTypes);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.activity_manage_bin, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    private void callWarehouseBinMovement_Get(String productSkuOrUPC, String binName, String movementType)
    {
        // Exceptions from building or starting the call are only traced, so a failure leaves the
        // screen unchanged.
        try
        {
            // Asks for page 1 as an initial call, filtered by bin name, product SKU/UPC and
            // movement type.
            WebServiceCaller.warehouseBinMovement_Get_ByBinName(this, binName, productSkuOrUPC, movementType, 1, APITask.CallType.Initial);
        }
        catch(Exception e)
        {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        final int id = item.getItemId();
        // Each handled item returns true except transfer and productIDIcon. Those two fall through
        // to the superclass call at the end, whose result is returned.
        if(id == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        else if(id == R.id.buildPallet)
        {
            Map<String, Object> args = new HashMap<>();
            // getBinName returns "" when no response is loaded yet, so the dialog may receive an
            // empty bin name.
            args.put("BinName", getBinName());
            DialogManager.getInstance().show(
                    this,
                    142,
                    args
            );
            return true;
        }
        else if(id == R.id.action_view_movements)
        {
            ConsoleLogger.infoConsole(getClass(), "action_view_movements clicked");

            // An empty SKU/UPC with the All movement type requests every movement in the bin.
            // this.response is dereferenced directly, so this needs setList to have run.
            callWarehouseBinMovement_Get(
                    "",
                    this.response.getBinName(),
                    WarehouseBinMovement.WarehouseBinMovementType.All.name()
            );

            return true;
        }
        else if(id == R.id.action_search)
        {
            Map<String, Object> args = new HashMap<>();
            // Opens the bin search dialog in ManageBins mode so that the user can pick another bin
            // to manage.
            args.put("BinSearchDialogViewAction",
                    BinSearchDialogView.BinSearchDialogViewAction.ManageBins);
            DialogManager.getInstance().show(this, 0, args);
            return true;
        }
        else if(id == R.id.action_print)
        {
            // Asks for confirmation before printing. Nothing is printed unless the positive button
            // is pressed.
            DialogManager.showMessage(this, new HashMapBuilder()
                    .add("title", ManageBinActivity.this.getString(R.string.print_bin_label))
                    .add("msg", ManageBinActivity.this.getString(R.string.print_bin_label_prompt))
                    .add("icon", Skustack.getTintedDrawableFromResourcesCompat(ManageBinActivity.this, R.drawable.printer_primary, ManageBinActivity.this.getResources().getColor(R.color.colorPrimary)))
                    .add("pos", ManageBinActivity.this.getString(R.string.print))
                    .add("neg", ManageBinActivity.this.getString(R.string.Cancel))
                    .build(),
                new DialogClickListener() {

                    @Override
                    public void listenForNeutralClick(DialogInterface dialog) {

                        dialog.dismiss();
                    }

                    @Override
                    public void listenForNegativeClick(DialogInterface dialog) {

                        dialog.dismiss();
                    }

                    @Override
                    public void listenForPositiveClick(DialogInterface dialog)
                    {
                        dialog.dismiss();
                        // The bin name is read again when the user confirms, not when the dialog
                        // was opened.
                        String binName = getBinName();

                        // An empty name means no response is loaded. The user gets an error toast
                        // and the printer is never called.
                        if(binName.isEmpty())
                        {
                            Trace.logErrorAndErrorConsoleWithMethodName(
                                    "Did not try to print the bin label because getBinName().length == 0",
                                    new Object() { }
                            );
                            ToastMaker.error(ManageBinActivity.this.getString(R.string.binNames_unfound));
                            return;
                        }

                        PrinterManager.getInstance().printBinLabel(binName, 1);
                    }
                }
            );

            return true;
        }
        else if(id == R.id.transfer)
        {
            // The transfer destination dialog opens only when bin-quantity transfers are allowed
            // in settings; otherwise the user gets a warning toast.
            if(AppSettings.isAllowTransferBinQty())
            {
                Map<String, Object> args = new HashMap<>();
                args.put("Message", this.getString(R.string.select_destination_bin));
                DialogManager.getInstance().show(
                        this,
                        105,
                        args
                );
            }
            else
            {
                ToastMaker.warning(this, getString(R.string.bin_transfer_error));
            }
        }
        else if(id == R.id.settings)
        {
            ConsoleLogger.infoConsole(getClass(), "action_settings clicked");
            // The settings popup is a per-activity singleton obtained through getInstance(this).
            SettingsPopupList.getInstance(this).show();
            return true;
        }
        else if (id == R.id.productIDIcon)
        {
            DialogManager.getInstance().show(this, 120);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Assigned in onCreate and used only by displayDimensions, which hides dimensionLabelLayout
     * when the bin has no volume.
     */
    private LinearLayout dimensionLabelLayout;
    private TextView dimensionValueLabel;
    private TextView volumeValueLabel;
    private TextView volumeLabelInch;

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_manage_bins);

        this.setupToolbar(R.id.toolbar);
        this.initToolbarShadow();

        this.emptyListImageView = (ImageView) findViewById(R.id.emptyListImageView);
        this.emptyListTitle = (TextView) findViewById(R.id.emptyListTitle);
        this.emptyListSubTitle = (TextView) findViewById(R.id.emptyListSubTitle);
        this.binNameLabel = (TextView) findViewById(R.id.binNameLabel);
        this.totalProductsLabel = (TextView) findViewById(R.id.totalProductsLabel);

        //Scanner fields
        this.mScanField = (EditText) findViewById(R.id.scanField);
        // scan() forwards to this scanner, which is built around the scan field with this activity
        // passed for both of its other arguments.
        this.mScanner = new SimpleProductListScanner(this, mScanField, this);

        dimensionLabelLayout = (LinearLayout) findViewById(R.id.dimensionLabelLayout);
        dimensionValueLabel = (TextView) findViewById(R.id.dimensionValueLabel);
        volumeValueLabel = (TextView) findViewById(R.id.volumeValueLabel);
        volumeLabelInch = (TextView) findViewById(R.id.volumeLabelInch);

        TextView freeSpaceLabel = (TextView) findViewById(R.id.freeSpaceLabel);


        TextView productLabelView = (TextView) findViewById(R.id.productLabelView);
        TextView binLabelView = (TextView) findViewById(R.id.binLabelView);
        TextView progressLabelView = (TextView) findViewById(R.id.progressLabelView);
        TextView totalLabelView = (TextView) findViewById(R.id.totalLabelView);

        // Only the product and quantity headers keep text. The bin and progress headers are
        // blanked because this screen has no such columns.
        binLabelView.setText("");
        progressLabelView.setText("");
        totalLabelView.setText(this.getString(R.string.qty2));

        // The tags, not the visible text, drive sorting: SortClickListener compares them with
        // "product" and "qty", ignoring case.
        productLabelView.setTag(this.getString(R.string.product2));
        totalLabelView.setTag(this.getString(R.string.qty3));

        // Padding is converted from dp to pixels so that the header touch targets keep the same
        // physical size at any screen density.
        int dp_5 = ViewUtils.dp2px(this, 5);
        int dp_8 = ViewUtils.dp2px(this, 8);

        productLabelView.setPadding(dp_5, dp_8, dp_5, dp_8);
        totalLabelView.setPadding(dp_5, dp_8, dp_5, dp_8);

        // One listener serves both headers and tells them apart by tag.
        SortClickListener sortListener = new SortClickListener();
        productLabelView.setOnClickListener(sortListener);
        totalLabelView.setOnClickListener(sortListener);

        // Read only here, so a change to this user setting takes effect only when the activity is
        // created again.
        isEnableLotExpiryWorkflowInSkustack = CurrentUser.getInstance().isEnableLotExpiryWorkflowInSkustack();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // The layout may have no FAB, so both the click wiring and the icon tinting are skipped
        // when it is absent.
        if(null != fab)
        {
            fab.setOnClickListener((View view) ->
            {
                Map<String, Object> args = new HashMap<>();
                args.put("title", this.getString(R.string.search_product));
                // This search mode fetches basic product info without needing a warehouse.
                args.put("action", ProductSearchDialogView.ProductSearchAction.GetBasicProductInfo_NoWarehouseNeeded);
                DialogManager.getInstance().show(this, 1, args);
            });

            Drawable d = Skustack.getTintedDrawableFromResourcesCompat(R.drawable.ic_search_icon, getResources().getColor(R.color.white));
            fab.setImageDrawable(d);
        }

        AppBarLayout appbar = (AppBarLayout)findViewById(R.id.main_appbar);
        // While the app bar is expanded the header already shows the bin name and count. When it
        // collapses, the same details move into the toolbar title and subtitle, and any open swipe
        // menu is closed.
        appbar.addOnOffsetChangedListener(new AppBarStateChangeListener()
        {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state)
            {
                if(state == State.COLLAPSED)
                {
                    ManageBinActivity.this.listView.smoothCloseMenu();

                    try
                    {
                        // response may still be null here. The NullPointerException is caught
                        // below, so the toolbar simply keeps its old text.
                        String listLabel = response.getBinName();
                        String totalCountLabel = ManageBinActivity.this.getString(R.string.products);
                        int productCount = ManageBinActivity.this.list.size();

                        setTitle(listLabel);
                        // The count is appended straight to the resource text, so for 12 products
                        // the subtitle is that text followed by "12".
                        setSubtitle(totalCountLabel + productCount);
                    }
                    catch(Exception e)
                    {
                        Trace.printStackTrace(getClass(), e);
                    }

                    ManageBinActivity.this.hideToolbarShadow();
                }
                else if(state == State.EXPANDED)
                {
                    ManageBinActivity.this.setTitle("");
                    ManageBinActivity.this.setSubtitle("");
                    ManageBinActivity.this.showToolbarShadow();
                }
            }
        });

        // The app bar starts collapsed, so the toolbar title path runs as soon as the listener
        // sees that state.
        appbar.setExpanded(false);

        // This must run before setList, because setList installs the adapter and click listener on
        // listView.
        initSwipeRefreshLayoutAndListView();
        // setList dereferences the response at once, so the singleton must already hold one when
        // this activity is created.
        setList(ManageBinActivityInstance.getInstance().getResponse());

        // Starts the timer with a 500 ms delay and a 500 ms period so that the scan field regains
        // focus and hardware scans land in it.
        UpcFocusRequestTimer.start(mScanField, 500L, 500L);

        //Show the free space of the current bin once it is clicked
        freeSpaceLabel.setOnClickListener((View view) ->
        {
            // Reads the bin from the singleton when the label is tapped, not from this.response,
            // so it reflects the singleton's latest response.
            Map<String, Object> args = new HashMap<>();
            args.put("bin", ManageBinActivityInstance.getInstance().getResponse().getWarehouseBin());
            DialogManager.getInstance().show(
                    this,
                    45,
                    args
            );
        });
    }

    private void initSwipeRefreshLayoutAndListView()
    {
        this.listView = (SwipeMenuListView) this.findViewById(R.id.listView);
        // The refresh layout is assigned inside the argument list, so swipeRefreshLayout is
        // non-null from here on if the layout contains it.
        SwipeRefreshLayoutUtils.setup(this, this.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout), this.listView, this);
        // Sets the list divider height through ListViewUtils.
        ListViewUtils.setDividerHeight(this, this.listView);

        initSwipeMenuCreator();
    }

    @Override
    public void onRefreshStart()
    {
        // The Handler is bound to the calling thread's looper, so this must be called on a thread
        // that has one, such as the UI thread. The 200 ms delay lets the pull gesture settle
        // first.
        try
        {
            new Handler().postDelayed(
                    () ->
                    {
                        if(ManageBinActivity.this.response != null)
                        {
                            String binName = this.response.getBinName();
                            if(binName != null && binName.isEmpty() == false)
                            {
                                // Reloads the same bin and keeps the current response's choice
                                // about including quantity-sold data. The Refresh call type sets
                                // it apart from the first load.
                                WebServiceCaller.warehouseBinAllInBin(
                                        ManageBinActivity.this,
                                        binName,
                                        ManageBinActivity.this.response.isIncludeQtySoldData(),
                                        APITask.CallType.Refresh
                                );

                                // A successful start returns here, so the generic error toast
                                // below is reached only from the two failure branches.
                                return;
                            }
                            else
                            {
                                Trace.logErrorWithMethodName(ManageBinActivity.this, "Could not refresh, did not attempt. list.binName == null || binName.length() == 0 ", new Object() { });
                            }
                        }
                        else
                        {
                            Trace.logErrorWithMethodName(ManageBinActivity.this, "Could not refresh, did not attempt. response == null ", new Object() { });
                        }

                        ToastMaker.genericErrorCheckLogFiles();
                    },
                    200L
            );
        }
        catch(Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public void onRefreshFinished()
    {
        try
        {
            // Rebuilds everything from the singleton's response, not from this.response. The
            // refresh result must therefore be stored in the singleton before this runs.
            new Handler().postDelayed(
                    () -> {
                        setList(ManageBinActivityInstance.getInstance().getResponse());
                        // The spinner is stopped directly, not through setRefreshing, which would
                        // skip the call if the state already matched.
                        this.swipeRefreshLayout.setRefreshing(false);
                    },
                    200L
            );
        }
        catch(Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public boolean isRefreshing()
    {
        if(this.swipeRefreshLayout == null)
        {
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "Failed to get swipeRefreshLayout.mRefreshing values b/c swipeRefreshLayout == null", new Object(){});
        }

        // Reports false when the layout is missing, after logging the problem.
        return this.swipeRefreshLayout != null && this.swipeRefreshLayout.isRefreshing();
    }

    @Override
    public void setRefreshing(boolean refreshing)
    {
        // The early return covers both a missing layout and a layout already in the requested
        // state, so repeated calls change nothing except writing a log line.
        if(this.swipeRefreshLayout == null || this.swipeRefreshLayout.isRefreshing() == refreshing)
        {
            Trace.logErrorAndErrorConsoleWithMethodName(
                    getClass(),
                    "Failed to set swipeRefreshLayout.mRefreshing values b/c swipeRefreshLayout == null",
                    new Object(){}
            );

            return;
        }

        this.swipeRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void highlightRow(Product product)
    {
        //The adapter uses this product to highlight its row
        manageBinAdapter.setProductToHighlight(product);
    }

    /**
     * Adds a new {@link ProductWarehouseBin} to the current warehouse bin's product list
     * @param pinfo - The new product to add to the list of products in the bin
     */
    public void addProductWarehouseBinToList(ProductWarehouseBin pinfo)
    {
        try
        {
            // getProducts returns this.list, so the new item joins the same list that setList gave
            // the adapter.
            getProducts().add(pinfo);
            // Always sorts by ascending product ID after an add, whatever sort type is saved, so
            // the header's sort state may not match the order shown until the next sort.
            Collections.sort(getProducts(), new ProductIDSortAsc());
            manageBinAdapter.notifyDataSetChanged();
            // Refocuses the scan field so that the next scan goes there after the add.
            UpcFocusRequestTimer.start(mScanField, 500L, 500L);
            // Updates the empty-list panel and the product count from the list's new size.
            toggleEmptyListUI(getProducts().isEmpty());
            displayTotalProductsCount((List) getProducts());
        }
        catch(Exception e)
        {
            Trace.printStackTrace(getClass(), e, "Error trying to add a new ProductWarehouseBin to the list");
        }
    }

    /**
     * Toggles the empty list UI panel title & subtitle. This controls whether or not images/text
     * are displayed depending on wheather or not there are any items in the list.
     * @param empty - Should the empty message be presented (true) or hidden (false)
     */
    public void toggleEmptyListUI(boolean empty)
    {
        // True shows the image and both texts and sets their content. False hides all three with
        // GONE, so they take up no layout space.
        if(empty)
        {
            this.emptyListImageView.setVisibility(View.VISIBLE);
            this.emptyListTitle.setVisibility(View.VISIBLE);
            this.emptyListSubTitle.setVisibility(View.VISIBLE);

            // The pallet icon is tinted with the primary colour for the empty state.
            Drawable pallet = Skustack.getTintedDrawableFromResourcesCompat(R.mipmap.ic_bins_pallet, getResources().getColor(R.color.colorPrimary));
            this.emptyListImageView.setImageDrawable(pallet);

            this.emptyListTitle.setText(getString(R.string.no_products_yet));
            this.emptyListSubTitle.setText(getString(R.string.click_search_icon));
        }
        else
        {
            //hide the emptyListView because the list is populated
            this.emptyListImageView.setVisibility(View.GONE);
            this.emptyListTitle.setVisibility(View.GONE);
            this.emptyListSubTitle.setVisibility(View.GONE);
        }
    }

    public void setList(WarehouseBin_AllInBin_Response response)
    {
        // The response must not be null; it is dereferenced on the next line.
        this.response = response;
        this.list = this.response.getBins();

        // On the first call manageBinAdapter is still null, so sortList only sorts. On later calls
        // it notifies the old adapter just before that adapter is replaced below.
        sortList();//sort using the saved sort type

        // A new adapter and a new click listener are built on every call, so refreshes replace
        // them, not update them.
        this.manageBinAdapter = new ManageBinAdapter(this, this.list);
        this.listView.setAdapter(manageBinAdapter);

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(
                    AdapterView<?> adapterView,
                    View view,
                    int i,
                    long l)
            {
                try
                {
                    // The item comes from the adapter view, so it matches the row shown at that
                    // position.
                    ProductWarehouseBin pwb = ((ProductWarehouseBin) adapterView.getItemAtPosition(i));
                    if(pwb == null)
                    {
                        ConsoleLogger.errorConsole(getClass(), "pwb == null!");
                        Trace.logErrorWithMethodName(
                                ManageBinActivity.this,
                                "pwb = null / adapterView.getItemAtPosition(i) = null",
                                new Object(){}
                        );
                        return;
                    }

                    // Taps respect the force-scan and adjust-permission settings. Scans and typed
                    // searches go through onScanProductMatchFoundInList and onSearchList, which
                    // check only the adjust permission.
                    if(AppSettings.isForceProductScan())
                    {
                        ToastMaker.warning(ManageBinActivity.this, getString(R.string.must_scan));
                    }
                    else
                    {
                        // The settings chain is: adjust dialog first (if adjusting is allowed),
                        // else the transfer flow. Forbidden adjusts only produce a warning.
                        if(AppSettings.isDefaultIsOpenAdjustmentWindowFirst())
                        {
                            if(AppSettings.isAllowAdjustBinQty())
                            {
                                openAdjustQtyDialog(pwb);
                            }
                            else
                            {
                                ToastMaker.warning(ManageBinActivity.this, getString(R.string.bin_adjust_error));
                            }
                        }
                        else
                        {
                            openTransferDialog(pwb);
                        }
                    }
                }
                catch (Exception e)
                {
                    Trace.printStackTrace(getClass(), e);
                }
            }
        });

        // Fills the header with the bin name, product count, dimensions and empty state from the
        // new response.
        this.binNameLabel.setText(this.response.getBinName());

        displayTotalProductsCount(this.list);
        displayDimensions(this.response);
        toggleEmptyListUI(this.list.isEmpty());


        //Share the adapter with the singleton
        ManageBinActivityInstance.getInstance().setAdapter(manageBinAdapter);
    }

    private void displayDimensions(WarehouseBin_AllInBin_Response response)
    {
        // A volume of zero or less, including a bin with no recorded size, hides the whole
        // dimension row and skips the formatting below.
        double volumeValue = response.getWarehouseBin().getVolume();

        if(volumeValue <= 0.0)
        {
            dimensionLabelLayout.setVisibility(View.GONE);
            return;
        }

        ConsoleLogger.infoConsole(this.getClass(), "Volume INCHES: " + volumeValue);

        // Two decimals in the default locale. For example, 1728.0 becomes "1728.00"; some locales
        // use a comma as the decimal separator.
        String volumeString = String.format("%.2f", volumeValue);
        ConsoleLogger.infoConsole(this.getClass(), "Volume string INCHES: " + volumeString);

        double widthValue = response.getWarehouseBin().getWidth();
        double heightValue = response.getWarehouseBin().getHeight();
        double lengthValue = response.getWarehouseBin().getLength();

        // Values arrive in inches. In metric mode the volume is converted from cubic inches to
        // cubic centimetres and the unit label is replaced. Otherwise the label keeps whatever
        // text the layout gives it.
        if(AppSettings.getUnitOfMeasureType() == AppSettings.UnitOfMeasureType.Metric)
        {
            volumeValue = MetricUtils.convertCubicInchesToCubicCM(volumeValue).doubleValue();
            volumeString = String.format("%.2f", volumeValue);
            volumeLabelInch.setText(" cm");

            // Builds a metric conversion from a first value of 0.0 followed by length, width and
            // height. Its converted width, height and length then replace the inch values.
            MetricInfo metricInfo = MetricUtils.getNewMetricInfo(
                    AppSettings.UnitOfMeasureType.Metric,
                    0.0,
                    lengthValue,
                    widthValue,
                    heightValue
            );

            widthValue = metricInfo.getWidth_field();
            heightValue = metricInfo.getHeight_field();
            lengthValue = metricInfo.getLength_field();
        }

        try
        {
            StringBuilder sb = new StringBuilder();

            // The order is width x height x length. For example, width 12, height 8.5 and length
            // 20 show as "12.00 x 8.50 x 20.00".
            sb.append(String.format("%.2f", (widthValue)));
            sb.append(" x ");
            sb.append(String.format("%.2f", (heightValue)));
            sb.append(" x ");
            sb.append(String.format("%.2f", (lengthValue)));

            dimensionValueLabel.setText(sb.toString());

            // The builder is cleared and reused to hold only the volume text.
            StringUtils.clearStringBuilder(sb);
            sb.append(volumeString);

            volumeValueLabel.setText(sb.toString());
        }
        catch(Exception e)
        {
            Trace.printStackTrace(this.getClass(), e);
        }

    }

    private void displayTotalProductsCount(List<ProductWarehouseBin> list)
    {
        try
        {
            String listLabel = getString(R.string.products);
            int productCount = list.size();

            // The count is appended to the resource text with no separator, as in the collapsed
            // toolbar subtitle.
            this.totalProductsLabel.setText(listLabel + productCount);
        }
        catch(Exception e)
        {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    /**
     * When user types a search query or scans a product, it attempts to locate the product
     * based on the upc/sku inside the internal list. If the product can be found, the adjust qty
     * or transfer dialog is shown for that product. Otherwise, a pallet search is made for the
     * scanned/entered {@link String}.
     * @param upcOrSkuString - the {@link String} to search for
     */
    public void onSearchList(String upcOrSkuString)
    {
        // A linear search that stops at the first product whose UPC or SKU matches. With duplicate
        // codes only the earliest one in the current sort order is opened.
        for(Product p : this.getProducts())
        {
            if(p.upcOrSkuEquals(upcOrSkuString))
            {
                // Applies the same adjust-or-transfer rule as scan matches. Unlike taps, it does
                // not check the force-scan setting.
                if(AppSettings.isDefaultIsOpenAdjustmentWindowFirst())
                {
                    if(AppSettings.isAllowAdjustBinQty())
                        openAdjustQtyDialog(p);
                    else
                        ToastMaker.warning(this, getString(R.string.bin_adjust_error));
                }
                else
                    openTransferDialog(p);
                return;
            }
        }


        // Reached only when nothing in the bin matches, so the text is looked up as a pallet.
        WebServiceCaller.searchPallet(this, upcOrSkuString);

    }

    public void getBasicProductInfo(String query)
    {

        WebServiceCaller.getBasicProductInfo(this, query, -1);
    }


    /**
     * Opens the adjust qty dialog for the product
     * @param product - The {@link Product} to provide the quantity adjustment for
     */
    public void openAdjustQtyDialog(Product product)
    {
        Map<String, Object> args = new HashMap<>();
        // The product is passed under the "pwb" key, which the adjust dialog receives together
        // with the flags added by the overload.
        args.put("pwb", product);
        openAdjustQtyDialog(product, args);
    }

    /**
     * Opens the adjust qty dialog for the product with extra arguments
     * @param product - The {@link Product} to provide the quantity adjustment for
     * @param args - Any other named stuff to be passed in
     */
    public void openAdjustQtyDialog(Product product, Map<String, Object> args)
    {
        // setCurrentFocusedProduct stores the product only if it is a ProductWarehouseBin. A null
        // product leaves the field null and is caught by the check below.
        setCurrentFocusedProduct(product);
        if(currentFocusedProduct == null)
        {
            Trace.logErrorWithMethodName(this, "Error, this.currentFocusedProduct == null. Can't open dialog!", new Object() { });
            ToastMaker.genericErrorCheckLogFiles(this);
            return;
        }

        // Puts the serial-scan flag into the caller's map, which changes that map. The expirable
        // flag is added only when the lot-expiry workflow is on, so without it the dialog gets no
        // such key.
        args.put("KEY_IS_REQUIRE_SERIAL_SCAN", currentFocusedProduct.isRequireSerialScan());
        if(isEnableLotExpiryWorkflowInSkustack)
            args.put("KEY_IS_EXPIRABLE", currentFocusedProduct.isExpirable());


        DialogManager.getInstance().show(
                this,
                3,
                args
        );
    }

    private void openTransferDialog(Product product)
    {
        setCurrentFocusedProduct(product);
        if(this.currentFocusedProduct == null)
        {
            Trace.logErrorWithMethodName(this, "Error, this.currentFocusedProduct == null. Can't open dialog!", new Object() { });
            ToastMaker.genericErrorCheckLogFiles(this);
            return;
        }

        // BinSuggester receives the product argument itself. The focused-product check above only
        // guards against a null or rejected product.
        BinSuggester.suggestBinsWithFiltersOrShowTransferDialog(
                this,
                product,
                3
        );
    }


    public void sortList()
    {
        // Uses the sort type saved in the singleton, so a refreshed or reopened list keeps the
        // user's last choice.
        sortList(ManageBinActivityInstance.getInstance().getCurrentSortType());
    }

    /**
     * Sorts the list contained inside {@code this.list} based on the provided {@link ProductWarehouseBinSortType}
     * @param sortType - which way to sort the list
     */
    public void sortList(ProductWarehouseBinSortType sortType)
    {
        try
        {
            // A null sort type makes the switch throw NullPointerException. It is caught below,
            // leaving the list in its current order.
            switch(sortType)
            {
                case ProductIdAsc:
                    Collections.sort(this.list, new ProductIDSortAsc());
                    break;
                case ProductIdDesc:
                    Collections.sort(this.list, new ProductIDSortDesc());
                    break;
                case QtyAsc:
                    Collections.sort(this.list, new ProductBinInfo_QtySortAsc());
                    break;
                case QtyDesc:
                    Collections.sort(this.list, new ProductBinInfo_QtySortDesc());
                    break;
            }

            // The adapter is null during the first setList call, before it has been built.
            if(this.manageBinAdapter != null)
            {
                this.manageBinAdapter.notifyDataSetChanged();
            }
        }
        catch(Exception e)
        {
            Trace.printStackTrace(this.getClass(), e, "Error sorting ProductWarehouseBinsActivity list.");
        }
    }

    public void sortList_AndSaveToPrefs(ProductWarehouseBinSortType sortType)
    {
        // Sorts first and then stores the type in the singleton; the true flag is passed along
        // with it.
        sortList(sortType);
        ManageBinActivityInstance.getInstance().setCurrentSortType(sortType, true);
    }

    @Override
    public SwipeMenuListView getListView()
    {
        return this.listView;
    }
    @Override
    public BaseAdapter getAdapter()
    {
        return this.manageBinAdapter;
    }
    @Override
    public List<Product> getProducts()
    {
        // Returns the same list object as this.list, not a copy, so callers that add to it change
        // what the adapter shows.
        return (LinkedList)this.list;
    }

    @Override
    public void setCurrentFocusedProduct(Product currentFocusedProduct)
    {
        try
        {
            // A null argument clears the field. A Product that is not a ProductWarehouseBin throws
            // ClassCastException, which is caught and traced, and the field keeps its previous
            // value.
            this.currentFocusedProduct = (ProductWarehouseBin) currentFocusedProduct;
        }
        catch(Exception e)
        {
            Trace.printStackTrace(this.getClass(), e);
        }
    }
    @Override
    public Product getCurrentFocusedProduct()
    {
        return this.currentFocusedProduct;
    }

    @Override
    public void scan(String value)
    {
        try
        {
            // Exceptions thrown while the scanner handles the value are traced, not passed to the
            // caller.
            this.mScanner.scan(value);
        }
        catch(Exception e)
        {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    @Override
    public EditText getScanField()
    {
        return this.mScanField;
    }

    @Override
    public List<Product> getScannableProducts()
    {
        // Every product in the bin can be matched by a scan.
        return this.getProducts();
    }

    @Override
    public void onScanProductMatchNotFoundInList(final String str)
    {
        // A scan with no match in this bin is treated as a pallet lookup, as in onSearchList.
        WebServiceCaller.searchPallet(this, str);
    }

    @Override
    public void onScanProductMatchFoundInList(Product product)
    {
        // Decides the same way as onSearchList: the adjust dialog opens first when that setting is
        // on and adjusting is allowed; otherwise the transfer flow opens.
        if(AppSettings.isDefaultIsOpenAdjustmentWindowFirst())
        {
            if(AppSettings.isAllowAdjustBinQty())
                openAdjustQtyDialog(product);
            else
                ToastMaker.warning(this, getString(R.string.bin_adjust_error));
        }
        else
            openTransferDialog(product);
    }

    public String getBinName()
    {
        // "" before any response is loaded. Callers such as the print handler treat an empty name
        // as "no bin".
        return (this.response != null) ? this.response.getBinName() : "";
    }

    public int getBinID()
    {
        // -1 marks that no response is loaded yet.
        return this.response != null ? this.response.getBinID() : -1;
    }

    /**
     * Tapping the column already sorted ascending switches it to descending. Any other state for
     * that column starts it ascending. For example, from QtyAsc a tap on the product header gives
     * ProductIdAsc, and a second tap gives ProductIdDesc.
     */
    private class SortClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // The instanceof test alone would also reject a null tag. A tag that is neither
            // "product" nor "qty" does nothing.
            if(v != null && v.getTag() != null && v.getTag() instanceof String)
            {
                String tag = (String)v.getTag();
                ProductWarehouseBinSortType sortType = ManageBinActivityInstance.getInstance().getCurrentSortType();

                if(tag.equalsIgnoreCase("product"))
                {
                    if(sortType == ProductWarehouseBinSortType.ProductIdAsc)
                        sortList_AndSaveToPrefs(ProductWarehouseBinSortType.ProductIdDesc);
                    else if(sortType == ProductWarehouseBinSortType.ProductIdDesc
                            || sortType == ProductWarehouseBinSortType.QtyAsc
                            || sortType == ProductWarehouseBinSortType.QtyDesc)
                        sortList_AndSaveToPrefs(ProductWarehouseBinSortType.ProductIdAsc);
                }
                else if(tag.equalsIgnoreCase("qty"))
                {
                    if(sortType == ProductWarehouseBinSortType.QtyAsc)
                        sortList_AndSaveToPrefs(ProductWarehouseBinSortType.QtyDesc);
                    else if(sortType == ProductWarehouseBinSortType.QtyDesc
                            || sortType == ProductWarehouseBinSortType.ProductIdAsc
                            || sortType == ProductWarehouseBinSortType.ProductIdDesc)
                        sortList_AndSaveToPrefs(ProductWarehouseBinSortType.QtyAsc);
                }
            }
        }
    }
}
