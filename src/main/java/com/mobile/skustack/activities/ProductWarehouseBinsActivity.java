/*
 * Shows one product's stock across its warehouse bins as a sortable, swipeable list, and opens
 * adjust, transfer, add-bin and movement dialogs from it. onCreate finds the views, reads the
 * lot-expiry flag, builds the swipe menu and calls setList with the response held by
 * ProductWarehouseBinsActivityInstance. setList rebuilds the adapter, header labels, title and
 * backdrop from that response, and a pull-to-refresh reloads the response and runs setList again.
 * The activity, its adapter, the sort listener and the scanner all share one bins list that is
 * sorted in place. The singleton holds the response and sort type, and it is cleared when the user
 * goes back.
 */
package com.mobile.skustack.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.ProductWarehouseBinsActivityInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.ProductSearchDialogView;
import com.mobile.skustack.enums.ProductWarehouseBinSortType;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.helpers.images.PicassoCallback;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.interfaces.IScanAndSearchProductList;
import com.mobile.skustack.interfaces.ISwipeMenuListViewActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.products.BasicProductInfo;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.responses.bin.ProductWarehouseBin_ListAll_Response;
import com.mobile.skustack.models.ui.popup.SettingsPopupList;
import com.mobile.skustack.models.warehousebin.WarehouseBinMovement;
import com.mobile.skustack.scanners.TextFieldScannerWithEnter;
import com.mobile.skustack.sorts.ProductBinInfo_BinNameSortAsc;
import com.mobile.skustack.sorts.ProductBinInfo_QtySortAsc;
import com.mobile.skustack.sorts.ProductBinInfo_QtySortDesc;
import com.mobile.skustack.sorts.Product_BinNameSort_WithDashes_Asc;
import com.mobile.skustack.sorts.Product_BinNameSort_WithDashes_Desc;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.listeners.AppBarStateChangeListener;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.CountDownTimerUtils;
import com.mobile.skustack.utils.ProductTransferUtils;
import com.mobile.skustack.utils.ScreenManager;
import com.mobile.skustack.utils.SwipeMenuListViewUtils;
import com.mobile.skustack.utils.SwipeRefreshLayoutUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.mobile.skustack.webservice.bin.product.WarehouseBin_Transfer;
import com.nineoldandroids.animation.Animator;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ProductWarehouseBinsActivity extends CommonActivity implements ISwipeMenuListViewActivity,
    IProductsListActivity, IRefreshable, IScanAndSearchProductList
{

    /**
     * Positions of the swipe menu items, in the order initSwipeMenuCreator passes them: GoToBin,
     * TransferQty, Movements and, only when lot expiry applies, LotExpirable at index 3.
     */
    public static final int SWIPE_MENU_INDEX_BIN = 0;
    public static final int SWIPE_MENU_INDEX_TRANSFER = 1;
    public static final int SWIPE_MENU_INDEX_MOVEMENTS = 2;
    public static final int SWIPE_MENU_LOTS_EXPIRY = 3;


    private TextView subTitleView;
    private TextView titleView;
    private SwipeMenuListView listView;
    private ProductWarehouseBinsAdapter binsAdapter;
    /**
     * The bins shown. setList replaces it with response.getBins(), and the adapter keeps the same
     * reference, so in-place sorts and adds reach the rows once notifyDataSetChanged runs.
     */
    private List<ProductWarehouseBin> list = new LinkedList<>();
    private TextView binLabelView;
    private TextView totalLabelView;
    /**
     * Sum of getQtyAvailable over the list. Rebuilt in setList, updateTotalQty and addBinToList,
     * and moved by a delta in adjustTotalQty.
     */
    private int totalQty;
    private int totalBins;
    private ImageView mainBackdrop;
    public String pwb;
    private SwipeRefreshLayout swipeRefreshLayout;
    private BasicProductInfo basicProductInfo;
    /**
     * Bin row the open dialog works on. It is set by row clicks and scan matches through
     * setCurrentFocusedProduct, which also copies serial and logo data onto it.
     */
    private ProductWarehouseBin currentFocusedProduct;
    private EditText scanField;
    /**
     * Cached at creation so each row can cap the bin-name width at half the screen.
     */
    private int screenWidthPixels;


    private ProductWarehouseBinsActivityScanner scanner;
    private LinearLayout titleLayout;
    /**
     * Last response passed to setList. It gives the product info for the movements menu item and
     * the list that addBinToList appends to.
     */
    private ProductWarehouseBin_ListAll_Response response;
    private LinearLayout emptyListLayout;
    /**
     * Read once in onCreate, before initSwipeMenuCreator uses it. Decides whether the swipe menu
     * and the dialog params carry lot and expiry data.
     */
    private boolean isEnableLotExpiryWorkflowInSkustack;


    @Override
    public void onBackPressed()
    {
        // The result intent names this class under "fromClass", so the screen that gets the result
        // can tell which screen returned.
        Intent i = new Intent();
        i.putExtra("fromClass", getClass().getSimpleName());
        ActivityLauncher.getInstance().onBackPressedWithTransition_ForResult(this, i);
        // Clears the shared response and adapter so a later visit does not start from this
        // product's stale data.
        ProductWarehouseBinsActivityInstance.getInstance().clear();
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_product_bins, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        try
        {
            // Each branch that handles the item returns true. An exception from any branch, such
            // as a null response in the movements branch, is logged and falls through to the super
            // call.
            final int id = item.getItemId();

            //noinspection SimplifiableIfStatement
            if (id == R.id.settings)
            {
                SettingsPopupList.getInstance(this).show();
                return true;
            }
            else if (id == R.id.action_view_movements)
            {
                // Asks for all movement types for the whole product. The empty bin name means no
                // single bin is chosen, and the service call itself requests page 1.
                callWarehouseBinMovement_Get(response.getBasicProductInfo().getProductID(),
                    "", WarehouseBinMovement.WarehouseBinMovementType.All.name());
                return true;
            }
            else if (id == R.id.action_search)
            {
                final Map<String, Object> params = new HashMap<>();
                params.put(
                    "action",
                    ProductSearchDialogView.ProductSearchAction.FetchProductWarehouseBins
                );

                // Dialog 1 is the product search, told by the action param to fetch warehouse bins
                // for the product that is picked.
                DialogManager.getInstance().show(this, 1, params);
                return true;
            }
            else if (id == android.R.id.home)
            {
                this.onBackPressed();
                return true;
            }
        }
        catch (final Exception ex)
        {
            Trace.printStackTrace(getClass(), ex);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_warehousebins);
        ConsoleLogger.infoConsole(getClass(), "ProductWarehouseBinsActivity.onCreate(Bundle savedInstanceState)");
        // Clears the inherited toolbar title. This screen draws its title and subtitle in its own
        // titleView and subTitleView, which the setTitle and setSubtitle overrides below write to.
        super.setTitle("");
        super.setSubtitle("");

        titleLayout = (LinearLayout) findViewById(R.id.titleLayout);
        titleView = (TextView) findViewById(R.id.titleView);
        subTitleView = (TextView) findViewById(R.id.subTitleView);
        setupToolbar(R.id.toolbar);
        initToolbarShadow();

        // Tapping the header opens product details, and a long press shows a tooltip with the
        // product ID above the UPC.
        titleLayout.setOnClickListener((view) ->
        {
            openProductInfoActivity();
        });
        titleLayout.setOnLongClickListener((view) ->
        {
            ToastMaker.showToolTipHint(this, this.getProductID() + "\n" + this.getUPC(), titleLayout);
            return true;
        });

        screenWidthPixels = ScreenManager.getInstance().getScreenWidth(this);
        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);


        scanField = findViewById(R.id.scanField);
        // The scanner reads the scan field and calls back into this activity through
        // IScanAndSearchProductList, whose methods match a scanned bin name against the list.
        scanner = new ProductWarehouseBinsActivityScanner(this, scanField, this);
        // Must run before setList, because toggleEmptyListLayout does nothing while
        // emptyListLayout is still null.
        initEmptyListLayout();

        // sets up the add button
        if (fab != null)
        {
            try
            {
                fab.setImageDrawable(
                        Skustack.getTintedDrawableFromResourcesCompat(
                                R.drawable.action_add,
                                getResources().getColor(R.color.white)
                        )
                );
            }
            catch (Exception ex)
            {
                Trace.printStackTrace(
                        this.getClass(),
                        ex,
                        "Error trying to set the FloatingActionButton drawable via Skustack.getTintedDrawableFromResourcesCompat(R.drawable.action_add, Color.WHITE)"
                );
            }

            fab.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    // Waits 150 ms before acting, then goes back to the UI thread with
                    // runOnUiThread, because the dialog and toast calls need it.
                    CountDownTimerUtils.startTimer(
                            150L,
                            150L,
                            new CountDownTimerUtils.CustomCountDownTimer.CountDownTimerCallback()
                            {
                                @Override
                                public void notifyFinish()
                                {
                                    runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            // Users without add permission get a warning toast,
                                            // and the same text with the setting's value appended
                                            // is written to the log.
                                            if (!AppSettings.isAllowAddProduct())
                                            {
                                                final StringBuilder sb = new StringBuilder();
                                                sb.append(getString(R.string.not_permitted_to_add_products));
                                                ToastMaker.warning(
                                                        ProductWarehouseBinsActivity.this,
                                                        sb.toString()
                                                );

                                                sb.append("AppSettings.isAllowAddProduct() = ");
                                                sb.append(AppSettings.isAllowAddProduct());
                                                Trace.logWarningAndWarningConsoleWithMethodName(
                                                        ProductWarehouseBinsActivity.this,
                                                        sb.toString(),
                                                        new Object(){}
                                                );
                                            }
                                            else
                                            {
                                                // Builds the product for the new bin from the
                                                // current basicProductInfo, so it needs setList to
                                                // have run first.
                                                final Product product = new Product(basicProductInfo);

                                                // Products that need a serial scan cannot get a bin
                                                // from this button. They only get an error toast.
                                                if (product.isRequireSerialScan())
                                                {
                                                    final String response =
                                                            getString(R.string.product_requires_serial_scan);
                                                    ConsoleLogger.infoConsole(getClass(), response);
                                                    ToastMaker.error(ProductWarehouseBinsActivity.this, response);
                                                }
                                                else
                                                {
                                                    final Map<String, Object> params = new HashMap<>();
                                                    params.put("Product", product);
                                                    // On this path isRequireSerialScan() was already
                                                    // false, so the flag passed here is false.
                                                    params.put(
                                                            "KEY_IS_REQUIRE_SERIAL_SCAN",
                                                            product.isRequireSerialScan()
                                                    );
                                                    // The expirable flag is only added when the
                                                    // lot-expiry workflow is on, so the dialog sees no
                                                    // key at all otherwise.
                                                    if(isEnableLotExpiryWorkflowInSkustack)
                                                    {
                                                        params.put(
                                                                "KEY_IS_EXPIRABLE",
                                                                product.isExpirable()
                                                        );
                                                    }

                                                    // Dialog 18 is the add-bin dialog. It gets the
                                                    // product and the flags above.
                                                    DialogManager.getInstance().show(
                                                            ProductWarehouseBinsActivity.this,
                                                            18,
                                                            params
                                                    );
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                    );
                }
            });
        }

        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener()
        {
            @Override
            public void onStateChanged(
                    final AppBarLayout appBarLayout,
                    final State state
            )
            {
                // The toolbar shadow shows only when the app bar is collapsed, and the collapsed
                // start set just below turns it on at launch.
                if (state == State.COLLAPSED)
                {
                    showToolbarShadow(R.id.toolbarShadow);
                }
                else if (state == State.EXPANDED)
                {
                    hideToolbarShadow(R.id.toolbarShadow);
                }

            }
        });
        appBarLayout.setExpanded(false);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        SwipeRefreshLayoutUtils.setup(this, swipeRefreshLayout, this);
        listView = (SwipeMenuListView) findViewById(R.id.listView);
        // Pull-to-refresh is switched off while a row is swiped sideways, so the swipe cannot
        // start a refresh, and switched back on when the swipe ends.
        listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener()
        {
            @Override
            public void onSwipeStart(final int i)
            {
                if (ProductWarehouseBinsActivity.this.swipeRefreshLayout != null)
                {
                    ProductWarehouseBinsActivity.this.swipeRefreshLayout.setEnabled(false);
                }
            }

            @Override
            public void onSwipeEnd(final int i)
            {
                if (ProductWarehouseBinsActivity.this.swipeRefreshLayout != null)
                {
                    ProductWarehouseBinsActivity.this.swipeRefreshLayout.setEnabled(true);
                }
            }
        });
        listView.setNestedScrollingEnabled(true);
        SwipeMenuListViewUtils.setDividerHeight(this, listView);

        mainBackdrop = (ImageView) findViewById(R.id.main_backdrop);
        mainBackdrop.setImageResource(R.drawable.skustack_text);

        // Must be read before initSwipeMenuCreator, which checks it to choose between three and
        // four menu items.
        isEnableLotExpiryWorkflowInSkustack = CurrentUser
                .getInstance()
                .isEnableLotExpiryWorkflowInSkustack();
        // initSwipeMenuCreator reads the singleton's response directly, so that response must
        // already be set when this screen is created.
        initSwipeMenuCreator();
        // Runs last because setList needs listView, mainBackdrop, the title views and the empty
        // layout found above.
        setList(ProductWarehouseBinsActivityInstance.getInstance().getResponse());
    }

    private void openProductInfoActivity()
    {
        final String productId = getProductID();

        // getProductID returns "" when no product info has been loaded, so an empty ID means there
        // is nothing to look up.
        if (productId.isEmpty())
        {
            Trace.logErrorWithMethodName(
                    ProductWarehouseBinsActivity.this,
                    "Error trying to call getProductDetails in order to load ProductAttributesActivity. this.basicProductInfo.getProductID().length = 0.",
                    new Object(){}
            );

            ToastMaker.error(this, getString(R.string.error_loading_product_info));
            return;
        }

        // Checks the screen just before this one. If it is the attributes screen for the same
        // product, going back is enough and avoids stacking a second copy.
        final Activity previouslyOpenedActivity = ActivityLauncher.getInstance().getPreviouslyTrackedActivity();

        boolean isSameProduct = false;
        // Make sure we're not already looking at the ProductAttributesActivity for the SAME
        // product ID that got clicked on
        if (previouslyOpenedActivity instanceof ProductAttributesActivity)
        {
            final ProductAttributesActivity pwbActivity =
                    (ProductAttributesActivity) previouslyOpenedActivity;

            // Product IDs are compared ignoring case, so "abc-1" and "ABC-1" count as the same
            // product.
            isSameProduct = pwbActivity.getProductID().equalsIgnoreCase(productId);
        }

        // User is trying to open the ProductAttributesActivity for the same exact product again,
        // so just go back. Btw in order for isSameProduct == true, previouslyOpenedActivity MUST be an instance of
        // ProductAttributesActivity.
        if (isSameProduct)
        {
            this.onBackPressed();
        }
        else
        {
            WebServiceCaller.getProductDetails(ProductWarehouseBinsActivity.this, productId);
        }
    }

    @Override
    public void onRefreshStart()
    {
        try
        {
            final Handler handler = new Handler();
            // The reload starts 200 ms after the pull and asks for the bins with CallType.Refresh.
            // onRefreshFinished then redraws from the singleton's response.
            handler.postDelayed(() ->
                    {
                        WebServiceCaller.productWarehouseBinListAll(
                                this,
                                this.getProductID(),
                                APITask.CallType.Refresh
                        );
                    },
                    200
            );
        }
        catch (final Exception ex)
        {
            Trace.printStackTrace(getClass(), ex);
        }
    }


    @Override
    public void onRefreshFinished()
    {
        try
        {
            // Rebuilds everything from the singleton's response, so new rows appear only if that
            // holder was updated before this call.
            setList(ProductWarehouseBinsActivityInstance.getInstance().getResponse());

            final Handler handler = new Handler();
            // The spinner is stopped 200 ms after the list is rebuilt.
            handler.postDelayed(() -> {
                        swipeRefreshLayout.setRefreshing(false);
                    },
                    200
            );
        }
        catch (Exception ex)
        {
            Trace.printStackTrace(getClass(), ex);
        }
    }

    public void addProductWarehouseBinToList(final ProductWarehouseBin pwb)
    {
        // Keeps the new bin's string form in the public pwb field.
        this.pwb = String.valueOf(pwb);

        try
        {
            // getProducts is the list the adapter holds, so adding here and notifying shows the
            // new row without making a new adapter.
            getProducts().add(pwb);
            binsAdapter.notifyDataSetChanged();
            toggleEmptyListLayout(getProducts().isEmpty());

        }
        catch (Exception ex)
        {
            Trace.printStackTrace(
                    getClass(),
                    ex,
                    "Error trying to add a new ProductWarehouseBin to the list"
            );
        }
    }

    /**
     * Changes the total by a signed delta, for example 17 plus -5 gives 12, then writes the qty4
     * string resource followed by the total and ")". totalLabelView is only found in
     * setupListHeader, so this needs setList to have run.
     */
    public void adjustTotalQty(final int adjustment)
    {
        totalQty += adjustment;
        final String qty = getString(R.string.qty4);
        totalLabelView.setText(qty + totalQty + ")");
    }

    private void initEmptyListLayout()
    {
        emptyListLayout = findViewById(R.id.emptyListLayout);
        final TextView emptyListTitle = (TextView) emptyListLayout.findViewById(R.id.emptyListTitle);
        final TextView emptyListSubTitle1 = (TextView) emptyListLayout.findViewById(R.id.emptyListSubTitle1);
        final TextView emptyListSubTitle2 = (TextView) emptyListLayout.findViewById(R.id.emptyListSubTitle2);
        final ImageView emptyListSubTitleImage = (ImageView) emptyListLayout.findViewById(R.id.emptyListSubTitleImage);

        try
        {
            emptyListTitle.setText(getString(R.string.no_bins_found));
            emptyListSubTitle1.setText(getString(R.string.pull_down_header));

            // The add icon, tinted with the primary color, sits beside the add-bin hint so the
            // empty state points at the add button.
            emptyListSubTitleImage.setImageDrawable(
                    Skustack.getTintedDrawableFromResourcesCompat(
                            ProductWarehouseBinsActivity.this,
                            R.drawable.action_add,
                            getResources().getColor(R.color.colorPrimary)
                    )
            );

            final String addButtonText = getString(R.string.add_bin_btn);
            emptyListSubTitle2.setText(addButtonText);
        }
        catch (Exception ex)
        {
            Trace.printStackTrace(
                    getClass(),
                    ex,
                    "Error while initialize the emptyListLayout and setting up the TextViews and ImageView of that layout"
            );

            // If the empty layout cannot be filled in, it is hidden instead of showing blank text.
            toggleEmptyListLayout(false);
        }
    }

    /**
     * Will show the emptyListLayout if bEmptyList is set to true
     * and will hide emptyListLayout if bEmptyList == false
     * @param bEmptyList : If true, show the empty list layout. If false, hide it.
     */
    private void toggleEmptyListLayout(final boolean bEmptyList)
    {
        if (emptyListLayout != null)
        {
            // Visibility is only changed when it differs from the current state, so repeated calls
            // with the same flag do nothing.
            final int visibleGone = emptyListLayout.getVisibility();
            if (bEmptyList)
            {
                if (visibleGone != View.VISIBLE)
                {
                    emptyListLayout.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                if (visibleGone == View.VISIBLE)
                {
                    emptyListLayout.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void highlightRow(final Product ProductWarehouseBinInfoObj)
    {
        // Only sets the adapter's highlight target. The overlay changes when the rows are next
        // drawn.
        binsAdapter.setProductBinToHighlight(ProductWarehouseBinInfoObj);
    }

    public void updateTotalBins()
    {
        totalBins = list.size();
        setTotalBinsLabel(totalBins);
    }

    public void updateTotalQty()
    {
        // Starts from zero and adds each bin's available qty. For example, bins holding 5, 0 and
        // 12 give 17, shown as "Qty (17)".
        totalQty = 0;
        for (final ProductWarehouseBin pwb : list)
        {
            totalQty += pwb.getQtyAvailable();
        }

        setTotalQtyLabel(totalQty);
    }

    public void setTotalQtyLabel(final int qty)
    {
        totalLabelView.setText("Qty (" + qty + ")");
    }

    public void setTotalBinsLabel(final int bins)
    {
        binLabelView.setText("Bins (" + bins + ")");
    }

    private void callWarehouseBinMovement_Get(
            final String productId,
            final String binNameToViewMovementsFor,
            final String movement
    )
    {
        try
        {
            // Passes the bin name before the product ID, which is the reverse of this method's own
            // parameter order, and asks for page 1 as an initial call.
            WebServiceCaller.warehouseBinMovement_Get_ByBinName(
                    ProductWarehouseBinsActivity.this,
                    binNameToViewMovementsFor,
                    productId,
                    movement,
                    1,
                    APITask.CallType.Initial
            );
        }
        catch (Exception ex)
        {
            Trace.printStackTrace(getClass(), ex);
        }
    }

    public void setList(ProductWarehouseBin_ListAll_Response response)
    {
        this.response = response;

        // Replaces the shared list with the response's bins and sorts them by the saved sort type
        // before any rows are drawn.
        list = response.getBins();
        sortList();

        if(list != null)
        {
            toggleEmptyListLayout(list.isEmpty());
        }
        else
        {
            toggleEmptyListLayout(true);
        }

        basicProductInfo = this.response.getBasicProductInfo();

        String logoUrl;
        // With no logo URL the loader gets a plain string that does not name a real image, and the
        // .error drawable below is the fallback shown when a load fails.
        if (basicProductInfo.getLogoURL().isEmpty())
        {
            logoUrl = "R.drawable.material_flat_5";
        }
        else
        {
            logoUrl = basicProductInfo.getLogoURL();
        }

        Picasso.with(this)
                .load(logoUrl)
                .fit()
                .error(R.drawable.material_flat_5)
                .into(mainBackdrop, new PicassoCallback());

        setTitle(getProductID(), getResources().getColor(R.color.white));
        setSubtitle(getUPC(), getResources().getColor(R.color.white));

        totalQty = 0;
        if (list != null)
        {
            for (final ProductWarehouseBin mBin : list)
            {
                totalQty += mBin.getQtyAvailable();
            }
        }

        // Counts and totals treat a null list as empty. The adapter does the same, reporting zero
        // rows.
        totalBins = list != null ? list.size() : 0;
        // A new adapter is made on every setList, including each refresh, and it is also stored on
        // the singleton at the end of this method.
        binsAdapter = new ProductWarehouseBinsAdapter(this, list);

        listView.setAdapter(binsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(
                    final AdapterView<?> adapterView,
                    final View view,
                    final int i,
                    final long id
            )
            {
                try
                {
                    final ProductWarehouseBin pwb = (ProductWarehouseBin) adapterView.getItemAtPosition(i);
                    if (pwb == null)
                    {
                        ConsoleLogger.errorConsole(getClass(), "pwb == null!");
                        Trace.logErrorWithMethodName(
                                ProductWarehouseBinsActivity.this,
                                "pwb = null / adapterView.getItemAtPosition(i) = null",
                                new Object(){}
                        );

                        return;
                    }


                    // When bin scans are forced, tapping a row only warns. The user has to scan
                    // the bin name into the scan field, which reaches the same dialog by way of
                    // onScanProductMatchFoundInList.
                    if(AppSettings.isForceBinFieldScan())
                    {
                        final String message = "Error, AppSettings.isForceBinFieldScan() == true. Can't open the dialog even though the row was clicked!";

                        Trace.logErrorWithMethodName(
                                ProductWarehouseBinsActivity.this,
                                message,
                                new Object(){}
                        );

                        final String parsed = getString(R.string.must_scan_bin);
                        ToastMaker.warning(ProductWarehouseBinsActivity.this, parsed);
                    }
                    else
                    {
                        final Map<String, Object> params = new HashMapBuilder<String, Object>()
                                .add("pwb", pwb)
                                .build();

                        // Sets the focused bin before the dialog opens, and copies the serial
                        // settings and logo onto it. The null check below catches a failed cast in
                        // setCurrentFocusedProduct.
                        setCurrentFocusedProduct(pwb);

                        if(currentFocusedProduct == null)
                        {
                            Trace.logErrorWithMethodName(
                                    ProductWarehouseBinsActivity.this,
                                    "Error, this.currentFocusedProduct == null. Can't open dialog!",
                                    new Object() {}
                            );
                            ToastMaker.genericErrorCheckLogFiles(ProductWarehouseBinsActivity.this);
                            return;
                        }

                        // The setting picks which dialog a tap opens. When on, the adjustment
                        // dialog (3) opens if the user may adjust quantities and a warning shows
                        // if not. When off, the transfer dialog opens.
                        if (AppSettings.isDefaultIsOpenAdjustmentWindowFirst())
                        {
                            if (AppSettings.isAllowAdjustBinQty())
                            {
                                ConsoleLogger.infoConsole(
                                        getClass(),
                                        "ProductWarehouseBinsActivity > AppSettings.isDefaultIsOpenAdjustmentWindowFirst"
                                );

                                // The serial flag comes from the focused bin, which
                                // setCurrentFocusedProduct just filled in from the product info.
                                params.put(
                                        "KEY_IS_REQUIRE_SERIAL_SCAN",
                                        currentFocusedProduct.isRequireSerialScan()
                                ); //*** set Require Serial Scan flag ***

                                if(isEnableLotExpiryWorkflowInSkustack)
                                {
                                    params.put(
                                            "KEY_IS_EXPIRABLE",
                                            currentFocusedProduct.isExpirable()
                                    ); //*** set is expirable flag ***
                                }


                                ConsoleLogger.infoConsole(getClass(), "currentFocusedProduct.isExpirable: " + currentFocusedProduct.isExpirable());

                                DialogManager.getInstance().show(
                                        ProductWarehouseBinsActivity.this,
                                        3,
                                        params
                                );
                            }
                            else
                            {
                                final String parsed = getString(R.string.bin_adjust_error);
                                ToastMaker.warning(ProductWarehouseBinsActivity.this, parsed);
                            }
                        }
                        else
                        {
                            ProductTransferUtils.openTransferDialog(ProductWarehouseBinsActivity.this, pwb);

                        }
                    }
                }
                catch (final Exception ex)
                {
                    Trace.printStackTrace(getClass(), ex);
                }
            }
        });

        // Runs after the totals are worked out above, because setupListHeader writes them into the
        // header labels.
        setupListHeader();

        ProductWarehouseBinsActivityInstance.getInstance().setAdapter(binsAdapter);
    }

    private void setupListHeader()
    {
        this.binLabelView = (TextView) findViewById(R.id.binLabelView);
        this.totalLabelView = (TextView) findViewById(R.id.totalLabelView);

        try
        {
            final LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) this.totalLabelView.getLayoutParams();
            // Moves the qty header 15 dp in from the right edge. If the layout params are not
            // LinearLayout params the cast fails, the error is logged, and the labels are still
            // set.
            params.rightMargin = dp2px(15);

            totalLabelView.setLayoutParams(params);
        }
        catch (Exception ex)
        {
            Trace.printStackTrace(getClass(), ex);
        }

        setTotalQtyLabel(totalQty);
        setTotalBinsLabel(totalBins);

        // One listener serves both headers and tells them apart by each view's String tag ("bin"
        // or "qty").
        final BinSortClickListener binSortClickListener = new BinSortClickListener();
        binLabelView.setOnClickListener(binSortClickListener);
        totalLabelView.setOnClickListener(binSortClickListener);
    }

    public void addBinToList(ProductWarehouseBin pwb)
    {
        // Appends to the response's own bin list and points list at it again, so the adapter sees
        // the new bin after the notify below.
        response.getBins().add(pwb);
        list = response.getBins();

        if(list != null)
        {
            toggleEmptyListLayout(list.isEmpty());
        }
        else
        {
            toggleEmptyListLayout(true);
        }

        // Totals are counted again from scratch, and the list is re-sorted by bin name ascending
        // whatever sort type is saved.
        totalQty = 0;
        for (final ProductWarehouseBin mBin : list)
        {
            totalQty += mBin.getQtyAvailable();
        }
        totalBins = list.size();
        Collections.sort(list, new ProductBinInfo_BinNameSortAsc());
        binsAdapter.notifyDataSetChanged();
    }

    @Override
    public void initSwipeMenuCreator()
    {
        // The LotExpirable item is added only when the product is expirable and the user has the
        // lot-expiry workflow on. Otherwise the menu ends with Movements.
        if(ProductWarehouseBinsActivityInstance
                .getInstance()
                .getResponse()
                .getBasicProductInfo()
                .isExpirable() && isEnableLotExpiryWorkflowInSkustack)
        {
            SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(
                    this,
                    listView,
                    true,
                    new SwipeMenuItemType[]{SwipeMenuItemType.GoToBin, SwipeMenuItemType.TransferQty, SwipeMenuItemType.Movements, SwipeMenuItemType.LotExpirable}
            );
        }
        else
        {
            SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(
                    this,
                    listView,
                    true,
                    new SwipeMenuItemType[]{SwipeMenuItemType.GoToBin, SwipeMenuItemType.TransferQty, SwipeMenuItemType.Movements}
            );
        }


    }

    @Override
    public SwipeMenuListView getListView()
    {
        return listView;
    }

    @Override
    public BaseAdapter getAdapter()
    {
        return binsAdapter;
    }

    @Override
    public List<Product> getProducts()
    {
        // Exposes the bin list as products for the scanner and the add methods. Callers get the
        // same list object, not a copy.
        return (LinkedList) list;
    }

    @Override
    public void setCurrentFocusedProduct(Product product)
    {
        try
        {
            // The cast runs before the assignment, so an item that is not a ProductWarehouseBin
            // throws here and leaves the previous focused bin in place.
            this.currentFocusedProduct = (ProductWarehouseBin) product;

            // Serial-scan rules belong to the product, so they are copied onto the bin before the
            // dialogs read them from it.
            if (this.basicProductInfo != null)
            {
                currentFocusedProduct.setRequireSerialScan(
                        this.basicProductInfo.isRequireSerialScan()
                );
                currentFocusedProduct.setSerialNumberLength(
                        this.basicProductInfo.getSerialNumberLength()
                );
                currentFocusedProduct.setUseDefaultSerialNumberLength(
                        this.basicProductInfo.isUseDefaultSerialNumberLength()
                );
            }

            final String logoUrl = getLogoURL();
            // The product logo fills in only for a bin with no logo of its own, and a bin's own
            // logo is kept.
            if (!logoUrl.isEmpty())
            {
                if (currentFocusedProduct.getLogoURL().isEmpty())
                {
                    currentFocusedProduct.setLogoURL(logoUrl);
                }
            }
        }
        catch(final Exception ex)
        {
            Trace.printStackTrace(getClass(), ex);
        }
    }


    @Override
    public Product getCurrentFocusedProduct()
    {
        return this.currentFocusedProduct;
    }

    @Override
    public List<Product> getScannableProducts()
    {
        // Only the bins of the product on screen are matched by the scanner.
        return this.getProducts();
    }

    @Override
    public EditText getScanField()
    {
        return this.scanField;
    }

    @Override
    public void scan(String upcOrSkuOrBin)
    {
        try
        {
            this.scanner.scan(upcOrSkuOrBin);
        } catch (Exception ex)
        {
            Trace.printStackTrace(getClass(), ex);
        }
    }

    @Override
    public void onScanProductMatchFoundInList(Product productMatch)
    {
        // A scan match opens dialog 3 with only the bin in its params, without the serial and
        // expirable flags that a row tap adds.
        final Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("pwb", productMatch)
                .build();

        setCurrentFocusedProduct(productMatch);

        DialogManager.getInstance().show(
                ProductWarehouseBinsActivity.this,
                3,
                params
        );
    }

    @Override
    public void onScanProductMatchNotFoundInList(String scannedUpcOrSkuOrBin)
    {
        // Names the product and the scanned text, for example "Couldn't find product ABC-1 in bin
        // A-01-02."
        ToastMaker.makeToastTopError(
                ProductWarehouseBinsActivity.this,
                "Couldn't find product " +
                    getProductID() +
                    " in bin " +
                    scannedUpcOrSkuOrBin +
                    "."
        );
    }




    /**
     * Draws one short row per bin: name, available qty, bold-italic text for the primary bin, and
     * a fading overlay for a highlighted bin.
     */
    public class ProductWarehouseBinsAdapter extends BaseAdapter
    {
        private final Context context;
        private final List<ProductWarehouseBin> bins;
        private Product productBinToHighlight;


        public ProductWarehouseBinsAdapter(
                final Context context,
                final List<ProductWarehouseBin> bins
        )
        {
            this.context = context;
            this.bins = bins;
        }

        @Override
        public int getCount()
        {
            // A null list is shown as zero rows, so getItem is not called with it.
            return bins != null ? bins.size() : 0;
        }

        @Override
        public ProductWarehouseBin getItem(final int i)
        {
            return bins != null ? bins.get(i) : null;
        }

        @Override
        public long getItemId(final int i)
        {
            // Row IDs are just positions, so they change whenever the list is re-sorted.
            return i;
        }

        @Override
        public View getView(
                final int i,
                final View convertView,
                final ViewGroup viewGroup
        )
        {
            View view = convertView;
            ViewHolder holder;

            // Inflates a row only when there is no recycled view to reuse. New rows store their
            // ViewHolder as the view tag, and recycled rows read it back.
            if (view == null)
            {
                view = View.inflate(context, R.layout.layout_row_product_listview_short, null);
                holder = new ViewHolder(view);
            }
            else
            {
                holder = (ViewHolder) view.getTag();
            }

            final ProductWarehouseBin productBin = getItem(i);
            final String binName = productBin.getBinName();


            // A bin counts as highlighted if its name matches, ignoring case, the shared
            // transfer-target name (trimmed) or the bin set by highlightRow.
            if (WarehouseBin_Transfer.binToHighlightTransferredTo.trim().equalsIgnoreCase(binName))
            {
                holder.toggleOverlay(true);
            }
            else if (productBinToHighlight != null &&
                    productBinToHighlight.getBinName().equalsIgnoreCase(binName))
            {
                holder.toggleOverlay(true);
            }
            else
            {
                holder.toggleOverlay(false);
            }

            holder.icon.setVisibility(View.GONE);
            holder.qtyView.setText(String.valueOf(productBin.getQtyAvailable()));
            holder.productSkuView.setText(productBin.getBinName());

            // Check if this is the pwb = primary bin = true
            if (productBin.isPrimary())
            {
                holder.productSkuView.setTypeface(null, Typeface.BOLD_ITALIC);
            }
            else
            {
                holder.productSkuView.setTypeface(null, Typeface.NORMAL);
            }

            ViewUtils.setTextViewTextSizeByDimen(
                    ProductWarehouseBinsActivity.this,
                    holder.productSkuView,
                    R.dimen.textsize_med2
            );
            holder.productSkuView.setGravity(Gravity.CENTER_VERTICAL);
            // The bin name can take at most half the screen width, and the UPC line is hidden
            // because every row is the same product.
            holder.productSkuView.setMaxWidth(screenWidthPixels / 2);
            holder.productUpcView.setVisibility(View.GONE);


            final RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) holder.productSkuUpcLayout.getLayoutParams();

            // The name block is made to wrap its content and centered vertically in the row.
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.productSkuUpcLayout.setLayoutParams(params);

            return view;
        }

        public void setProductBinToHighlight(final Product productBinToHighlight)
        {
            this.productBinToHighlight = productBinToHighlight;
        }


        class ViewHolder
        {
            TextView qtyView;
            TextView productSkuView;
            TextView productUpcView;
            TextView binNameView;
            ImageView overlay;
            ImageView icon;
            LinearLayout productSkuUpcLayout;

            ViewHolder(View view)
            {
                qtyView = (TextView) view.findViewById(R.id.qtyView);
                productSkuView = (TextView) view.findViewById(R.id.productSkuView);
                productUpcView = (TextView) view.findViewById(R.id.productUpcView);
                binNameView = (TextView) view.findViewById(R.id.binNameView);
                overlay = (ImageView) view.findViewById(R.id.overlay);
                icon = (ImageView) view.findViewById(R.id.productImage);
                productSkuUpcLayout = (LinearLayout) view.findViewById(R.id.productSkuUpcLayout);

                // Storing the holder as the view tag is what the recycled-view branch of getView
                // reads back.
                view.setTag(this);
            }


            public void toggleOverlay(final boolean bTrueShowFalseHide)
            {
                if (bTrueShowFalseHide)
                {
                    // A 500 ms fade-in, with the overlay made visible at its start so the fade is
                    // seen.
                    YoYo.with(Techniques.FadeIn)
                            .duration(500)
                            .withListener(new Animator.AnimatorListener()
                            {
                                @Override
                                public void onAnimationStart(final Animator animator)
                                {
                                    overlay.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(final Animator animator)
                                {
                                }

                                @Override
                                public void onAnimationCancel(final Animator animator)
                                {
                                }

                                @Override
                                public void onAnimationRepeat(final Animator animator)
                                {
                                }
                            })
                            .playOn(overlay);

                    // Clear the highlight after a few seconds
                    CountDownTimerUtils.startTimer(
                            5000L,
                            1000L,
                            () -> {
                                setProductBinToHighlight(null);
                                WarehouseBin_Transfer.binToHighlightTransferredTo = "";
                                notifyDataSetChanged();
                            }
                    );
                }
                else
                {
                    // A 500 ms fade-out that hides the overlay when it ends. It also runs on rows
                    // that were never highlighted.
                    YoYo.with(Techniques.FadeOut)
                            .duration(500)
                            .withListener(new Animator.AnimatorListener()
                            {
                                @Override
                                public void onAnimationEnd(final Animator animator)
                                {
                                    overlay
                                            .setVisibility(View.INVISIBLE);
                                }

                                @Override
                                public void onAnimationCancel(final Animator animator)
                                {
                                }

                                @Override
                                public void onAnimationRepeat(final Animator animator)
                                {
                                }

                                @Override
                                public void onAnimationStart(final Animator animator)
                                {
                                }
                            })
                            .playOn(overlay);
                }
            }
        }
    }



    public void sortList()
    {
        // Uses the sort type saved on the singleton, so the order survives refreshes and new
        // adapters.
        final ProductWarehouseBinsActivityInstance inst = ProductWarehouseBinsActivityInstance.getInstance();
        final ProductWarehouseBinSortType sortType = inst.getCurrentSortType();

        sortList(sortType);
    }

    public void sortList(final ProductWarehouseBinSortType existingSortType)
    {
        try
        {
            // Sorts list in place with a comparator matching the type. A null type makes the
            // switch throw, which is caught below and logged, leaving the order unchanged.
            switch (existingSortType)
            {
                case BinNameAsc:
                    Collections.sort(list, new Product_BinNameSort_WithDashes_Asc());
                    break;

                case BinNameDesc:
                    Collections.sort(list, new Product_BinNameSort_WithDashes_Desc());
                    break;

                case QtyAsc:
                    Collections.sort(list, new ProductBinInfo_QtySortAsc());
                    break;

                case QtyDesc:
                    Collections.sort(list, new ProductBinInfo_QtySortDesc());
                    break;
            }


            // binsAdapter is still null during the first setList, which sorts before the adapter
            // is made, so the notify is skipped then.
            if (binsAdapter != null)
            {
                binsAdapter.notifyDataSetChanged();
            }
        }
        catch (Exception ex)
        {
            final String message = "Error sorting ProductWarehouseBinsActivity list.";
            Trace.printStackTrace(getClass(), ex, message);
        }
    }


    public void sortList_AndSaveToPrefs(final ProductWarehouseBinSortType existingSortType)
    {
        sortList(existingSortType);

        // Sorts first, then records the new type on the singleton (second argument true), so later
        // setList calls reuse it.
        ProductWarehouseBinsActivityInstance.getInstance().setCurrentSortType(existingSortType, true);
    }


    private class BinSortClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(final View view)
        {
            if (view == null
                    || view.getTag() == null
                    || !(view.getTag() instanceof String))
            {
                return;
            }

            final String binSortClicked = (String) view.getTag();
            final ProductWarehouseBinSortType currentSortType = ProductWarehouseBinsActivityInstance.getInstance().getCurrentSortType();

            // Tapping the bin header changes BinNameAsc to BinNameDesc and any other set type to
            // BinNameAsc. The qty header does the same with QtyAsc and QtyDesc, so a second tap on
            // the same header reverses the order. With no saved type, neither header does
            // anything.
            if (binSortClicked.equalsIgnoreCase("bin"))
            {
                // clicked binLabelView
                if (currentSortType == ProductWarehouseBinSortType.BinNameAsc)
                {
                    sortList_AndSaveToPrefs(ProductWarehouseBinSortType.BinNameDesc);
                }
                else if (currentSortType == ProductWarehouseBinSortType.BinNameDesc ||
                        currentSortType == ProductWarehouseBinSortType.QtyAsc ||
                        currentSortType == ProductWarehouseBinSortType.QtyDesc)
                {
                    sortList_AndSaveToPrefs(ProductWarehouseBinSortType.BinNameAsc);
                }
            }
            else if (binSortClicked.equalsIgnoreCase("qty"))
            {
                if (currentSortType == ProductWarehouseBinSortType.QtyAsc)
                {
                    sortList_AndSaveToPrefs(ProductWarehouseBinSortType.QtyDesc);
                }
                else if (currentSortType == ProductWarehouseBinSortType.QtyDesc ||
                        currentSortType == ProductWarehouseBinSortType.BinNameAsc ||
                        currentSortType == ProductWarehouseBinSortType.BinNameDesc)
                {
                    sortList_AndSaveToPrefs(ProductWarehouseBinSortType.QtyAsc);
                }
            }

        }
    }


    private class ProductWarehouseBinsActivityScanner extends TextFieldScannerWithEnter
    {
        private final IScanAndSearchProductList iScanAndSearchProductList;

        private ProductWarehouseBinsActivityScanner(
                final Context context,
                final EditText scanField,
                final IScanAndSearchProductList iScanAndSearchProductList
        )
        {
            super(context, scanField);

            this.iScanAndSearchProductList = iScanAndSearchProductList;
        }

        @Override
        public void performOnFinish()
        {
            try
            {
                // A match opens the dialog through the callback. No match reports the last scanned
                // text.
                final Product productMatch = matchFromProductList();

                if (productMatch != null)
                {
                    iScanAndSearchProductList.onScanProductMatchFoundInList(
                        productMatch
                    );
                }
                else
                {
                    iScanAndSearchProductList.onScanProductMatchNotFoundInList(
                        this.lastScannedUpc
                    );
                }
            }
            catch(final NullPointerException ex)
            {
                // Logs with this activity as the context when possible, otherwise with the
                // app-wide context, and as a last resort prints the stack trace.
                if (iScanAndSearchProductList instanceof Context)
                {
                    Trace.printStackTrace(getClass(), (Context) iScanAndSearchProductList, ex);
                }
                else if (Skustack.context != null)
                {
                    Trace.printStackTrace(getClass(), Skustack.context, ex);
                }
                else
                {
                    ex.printStackTrace();
                }
            }
        }

        protected Product matchFromProductList()
        {
            for (final Product product : iScanAndSearchProductList.getScannableProducts())
            {
                // Scanned text is compared with bin names, ignoring case, and the first bin that
                // matches in the current sort order wins.
                if (product.getBinName().equalsIgnoreCase(this.lastScannedUpc))
                {
                    return product;
                }
            }

            return null;
        }
    }


    @Override
    public void setTitle(final String title)
    {
        // Both single-argument overrides use white text to match the header drawn over the
        // backdrop.
        setTitle(title, getResources().getColor(R.color.white));
    }

    @Override
    public void setTitle(final String title, final int color)
    {
        try
        {
            titleView.setTextColor(color);
            titleView.setText(title);
        }
        catch(final Exception ex)
        {
            Trace.printStackTrace(getClass(), ex);
        }
    }

    @Override
    public void setSubtitle(final String subtitle)
    {
        setSubtitle(subtitle, getResources().getColor(R.color.white));
    }

    @Override
    public void setSubtitle(final String subtitle, final int color)
    {
        try
        {
            // A null or empty subtitle hides the view, so a missing UPC leaves no empty line under
            // the title.
            if (subtitle == null || subtitle.isEmpty())
            {
                subTitleView.setVisibility(View.GONE);
            }
            else
            {
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setTextColor(color);
                subTitleView.setText(subtitle);
            }
        }
        catch(final Exception ex)
        {
            Trace.printStackTrace(getClass(), ex);
        }
    }

    public String getProductID()
    {
        // These getters return "" until setList has loaded product info, so callers can test
        // isEmpty rather than null.
        return basicProductInfo != null ? basicProductInfo.getProductID() : "";
    }

    public String getUPC()
    {
        return basicProductInfo != null ? basicProductInfo.getUPC() : "";
    }

    public String getLogoURL()
    {
        return basicProductInfo != null ? basicProductInfo.getLogoURL() : "";
    }

    @Override
    public boolean isRefreshing()
    {
        // A missing layout is logged and then reported as not refreshing.
        if (this.swipeRefreshLayout == null)
        {
            Trace.logErrorAndErrorConsoleWithMethodName(
                    getClass(),
                    "Failed to get swipeRefreshLayout.mRefreshing values b/c swipeRefreshLayout == null",
                    new Object(){}
            );
        }

        return swipeRefreshLayout != null
            ? this.swipeRefreshLayout.isRefreshing()
            : false;
    }

    @Override
    public void setRefreshing(final boolean bRefreshing)
    {
        if (swipeRefreshLayout != null)
        {
            // The layout is only changed when the requested state differs from the current one.
            if (this.swipeRefreshLayout.isRefreshing() != bRefreshing)
            {
                this.swipeRefreshLayout.setRefreshing(bRefreshing);
            }
        }
        else
        {
            Trace.logErrorAndErrorConsoleWithMethodName(
                    getClass(),
                    "Failed to set swipeRefreshLayout.mRefreshing values b/c swipeRefreshLayout == null",
                    new Object(){}
            );
        }
    }
}
