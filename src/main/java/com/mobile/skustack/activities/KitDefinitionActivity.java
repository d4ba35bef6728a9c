/*
 * Shows the component list of one kit product and lets the user view or edit it. onCreate wires
 * the collapsing app bar, pull-to-refresh and the row swipe menu, then passes the response held by
 * ProductBundleActivityInstance to setList. setList fills bundleItems, works out the component and
 * unit totals, and builds the row adaptor over that same list. addItemsToList, editKitQty and
 * removeItemsFromList change bundleItems in place, then redraw the adaptor and totals; a
 * pull-to-refresh fetches again and rebuilds the screen through setList. The editable flag decides
 * whether rows offer quantity edits and remove buttons, and whether the add button shows.
 */
package com.mobile.skustack.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.ProductBundleActivityInstance;
import com.mobile.skustack.adapters.dropdowns.SpinnerCustomAdapterNew;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.helpers.images.ProductImageDisplayHelper;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.interfaces.ISwipeMenuListViewActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.kit.ProductBundle;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.responses.kit.GetBundleItemsSortBySequenceResponse;
import com.mobile.skustack.models.ui.popup.SettingsPopupList;
import com.mobile.skustack.ui.LollipopProgress;
import com.mobile.skustack.ui.behavior.ScrollAwareFABBehavior;
import com.mobile.skustack.ui.listeners.AppBarStateChangeListener;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.PopupHelper;
import com.mobile.skustack.utils.SwipeMenuListViewUtils;
import com.mobile.skustack.utils.SwipeRefreshLayoutUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.mobile.skustack.webservice.product.info.ProductReplacement_ListALL;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Besides being the screen, the activity acts as the list, refresh and popup-click callback
 * target, so helpers given "this" call back into the methods below.
 */
public class KitDefinitionActivity extends CommonActivity implements
        ISwipeMenuListViewActivity, IProductsListActivity, IRefreshable,
        PopupHelper.IPopupWindowListOnClick {

    /**
     * These three indices follow the order of the item types passed in initSwipeMenuCreator
     * (MoreBins, Replacements, ProductInfo); reordering one side without the other sends a tap to
     * the wrong action.
     */
    public static final int SWIPE_MENU_INDEX_BIN = 0;
    public static final int SWIPE_MENU_INDEX_REPLACEMENTS = 1;
    public static final int SWIPE_MENU_INDEX_PRODUCT_INFO = 2;
    public static final int Edit = 1;
    /**
     * componentCount is the number of component rows and unitCount the sum of their qty values;
     * setList and refreshComponentAndUnitCount both recompute them from bundleItems.
     */
    int componentCount, unitCount;
    /**
     * Taken from the response in setList: 0 shows the max-qty views, 1 shows the main-item label
     * and row checkboxes, and the value is also used as the spinner position.
     */
    private int dependencyCode;
    /**
     * Set only through setNumOfKitsAssembled and handed to a preceding ProductAttributesActivity
     * on back press; it stays 0 if never set.
     */
    private int numOfKitsAssembled;
    /**
     * Starts false, is forced to true by setList when the list is empty, and is flipped by
     * onItemClick; getView reads it each time a row is bound.
     */
    private boolean editable;
    /**
     * Empty until setList reads the "ProductID" intent extra; add, the menu actions and refresh
     * all send this value.
     */
    private String productID = "";
    /**
     * Reassigned in setList to the response's list, and the adaptor is built on this same object,
     * so in-place changes here show up in the rows after notifyDataSetChanged.
     */
    private LinkedList<ProductBundle> bundleItems = new LinkedList<>();
    /**
     * Filled when the Replacements swipe action is chosen, before the replacement request goes
     * out.
     */
    private ProductBundle currentFocusedProduct;
    /**
     * Kept so removeItemsFromList can search the response's component list by child product ID.
     */
    private GetBundleItemsSortBySequenceResponse bundleItemsResponse;
    private KitComponentViewRowAdaptor kitComponentViewRowAdaptor;
    private SwipeMenuListView componentListView;
    private LinearLayout emptyListLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Kept in step by the menu state listener so onSwipeEnd does not turn refresh back on while a
     * swipe menu is still open.
     */
    private boolean isSwipeMenuOpen = false;
    private AppCompatSpinner spinner;

    private TextView isMainItemLabelView;
    private TextView placeHolderLabelView;
    private TextView kitDefinitionMainProductID;
    private TextView kitDefinitionMaxQty;
    private TextView kitDefinitionMaxQtyLabel;
    private TextView kitDefinitionComponentCount;
    private TextView kitDefinitionUnitCount;
    private TextView kitDefinitionDependency;
    private FloatingActionButton addFAButton;


    /**
     * Before finishing, passes the assembled kit count to the previous activity when it is a
     * ProductAttributesActivity; with no previous activity, or another type, nothing is passed.
     */
    @Override
    public void onBackPressed() {
        final Activity previousActivity = ActivityLauncher
                .getInstance()
                .getPreviousActivity();
        if (previousActivity != null)
            if (previousActivity instanceof ProductAttributesActivity) {
                ((ProductAttributesActivity) previousActivity)
                        .adjustQtyOnHandValue(this.numOfKitsAssembled);
            }
        super.onBackPressed();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_manage_kits, menu);
        return true;
    }

    /**
     * Home behaves like back; assemble and search open dialogs locked to this kit's product ID;
     * edit opens a popup whose choices depend on editable; settings opens the shared settings
     * popup.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_assemble) {
            ConsoleLogger
                    .infoConsole(getClass(), "action_assemble clicked");
            startKitAssembleDialog(this.productID);
            return true;
        } else if (id == R.id.action_search_assemblies) {
            searchKitAssemblies(this.productID);
            return true;
        } else if (id == R.id.action_edit) {
            showEditOptions(this.editable);
            return true;
        } else if (id == R.id.settings) {
            ConsoleLogger
                    .infoConsole(getClass(), "action_settings clicked");
            SettingsPopupList
                    .getInstance(this)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every view must be looked up before setUpSpinnerLocked and setList run, because both
     * dereference the spinner, labels and list view; setList also needs a non-null response
     * already held by ProductBundleActivityInstance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kit_definition);

        ConsoleLogger
                .infoConsole(getClass(),
                        "KitDefinitionActivity.onCreate(Bundle savedInstanceState)");

        setupToolbar(R.id.toolbar);

        initToolbarShadow();

        this.addFAButton = (FloatingActionButton) findViewById(R.id.fab);
        // The null check guards only requestFocus; the listener on the next line still
        // dereferences the button.
        if (addFAButton != null) {
            addFAButton.requestFocus();
        }
        this.addFAButton.setOnClickListener((v) -> add());

        final AppBarLayout appbar = (AppBarLayout) findViewById(R.id.main_appbar);
        // When collapsed, any open swipe menu is closed and the product ID and component count
        // move into the toolbar; when expanded, the toolbar text is cleared and the shadow comes
        // back.
        appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    componentListView.smoothCloseMenu();

                    Intent intent = getIntent();
                    try {
                        final String productID = intent
                                .getStringExtra("ProductID");
                        // The count is read at collapse time, so it reflects rows added or removed
                        // since load; with 3 rows, "3" is appended straight after the
                        // kit_components string with no separator added here.
                        final String strNoItems = getString(
                                R.string.kit_components);
                        final int numOfItems = bundleItems.size();

                        setTitle(productID);
                        setSubtitle(strNoItems + numOfItems);

                    } catch (Exception e) {
                        Trace.printStackTrace(getClass(), e);
                    }

                    hideToolbarShadow();

                } else if (state == State.EXPANDED) {
                    setTitle("");
                    setSubtitle("");

                    showToolbarShadow();
                }
            }
        });
        appbar.setExpanded(false);

        this.componentListView = (SwipeMenuListView)
                findViewById(R.id.componentListView);
        this.swipeRefreshLayout = (SwipeRefreshLayout)
                findViewById(R.id.swipeRefreshLayout);
        SwipeRefreshLayoutUtils.setup
                (this, this.swipeRefreshLayout, componentListView);

        // Pull-to-refresh is turned off while a row is being swiped so the horizontal gesture
        // cannot start a refresh.
        this.componentListView.setOnSwipeListener(
                new SwipeMenuListView.OnSwipeListener() {
                    @Override
                    public void onSwipeStart(int position) {
                        // Pull-to-refresh is turned off while a row is being swiped, so the
                        // horizontal gesture cannot start a refresh. It is turned back on when
                        // the menu closes, or when a swipe ends without leaving a menu open.
                        if (swipeRefreshLayout != null) {
                            // disable the swipeRefreshLayout
                            swipeRefreshLayout.setEnabled(false);
                        }
                    }

                    @Override
                    public void onSwipeEnd(int position) {
                        // An open menu keeps refresh off; it is turned back on by onMenuClose
                        // instead.
                        if (swipeRefreshLayout != null && !isSwipeMenuOpen) {
                            swipeRefreshLayout.setEnabled(true);
                        }
                    }
                }
        );

        // These callbacks keep isSwipeMenuOpen accurate, and the swipe listener above depends on
        // it.
        componentListView.setOnMenuStateChangeListener(
                new SwipeMenuListView.OnMenuStateChangeListener() {
                    @Override
                    public void onMenuOpen(int position) {
                        isSwipeMenuOpen = true;
                        if (swipeRefreshLayout != null) {
                            // disable the swipeRefreshLayout
                            swipeRefreshLayout.setEnabled(false);
                        }
                    }

                    @Override
                    public void onMenuClose(int position) {
                        isSwipeMenuOpen = false;
                        if (swipeRefreshLayout != null) {
                            // enable the swipeRefreshLayout
                            swipeRefreshLayout.setEnabled(true);
                        }
                    }
                }
        );

        // Installs the three swipe items and their click handler; both need componentListView,
        // found just above.
        initSwipeMenuCreator();

        SwipeMenuListViewUtils
                .setDividerHeight(this, componentListView);

        this.isMainItemLabelView = findViewById(R.id.isMainItemLabelView);
        this.placeHolderLabelView = findViewById(R.id.placeHolderLabelView);
        this.kitDefinitionMainProductID = findViewById(
                R.id.kitDefinitionMainProductID);
        this.spinner = findViewById(R.id.spinner);
        this.kitDefinitionMaxQty = findViewById(
                R.id.kitDefinitionMaxQty);
        this.kitDefinitionMaxQtyLabel = findViewById(
                R.id.kitDefinitionMaxQtyLabel);
        this.kitDefinitionDependency = findViewById(
                R.id.kitDefinitionDependency);
        this.kitDefinitionDependency.setOnClickListener((view)-> {
        });
        this.kitDefinitionComponentCount = findViewById(
                R.id.kitDefinitionComponentCount);
        this.kitDefinitionUnitCount = findViewById(
                R.id.kitDefinitionUnitCount);

        // Starts in read-only mode: the dependency is shown as plain text and the spinner stays
        // hidden until unlockSpinner runs.
        setUpSpinnerLocked();

        GetBundleItemsSortBySequenceResponse response =
                ProductBundleActivityInstance
                        .getInstance()
                        .getBundleItemResponse();

        setList(response);
    }

    /**
     * The refresh path calls this with CallType.Refresh; the result is read back from
     * ProductBundleActivityInstance in onRefreshFinished.
     */
    public void fetchBundleItems(String mainItemID, APITask.CallType callType) {
        WebServiceCaller.fetchBundleItems(this, mainItemID, callType);
    }

    /**
     * Rebuilds the whole screen from one response, both on first load and after each refresh.
     * suppliedResponse must not be null. When its component list is null, only the empty-list
     * layout is shown and the counts, adaptor and labels keep whatever they held before.
     */
    public void setList(GetBundleItemsSortBySequenceResponse suppliedResponse) {
        // Runs on every call, so the empty-list texts and icon are set again each time.
        initEmptyListLayout();

        this.bundleItemsResponse = suppliedResponse;

        // use the supplied response's list directly
        bundleItems = suppliedResponse.getBundleItems();

        if (bundleItems != null) {
            // show/hide emptyListLayout
            toggleEmptyListLayout(bundleItems.isEmpty());
        } else {
            // show/hide emptyListLayout
            toggleEmptyListLayout(true);
        }

        // productID is read from the launching intent on every call, not from the response.
        Intent intent = getIntent();
        this.productID = intent
                .getStringExtra("ProductID");

        if (bundleItems != null) {
            ConsoleLogger
                    .infoConsole(getClass(), "bundleItems != null");

            // With two rows of qty 2 and 3, componentCount becomes 2 and unitCount becomes 5.
            componentCount = bundleItems.size();
            unitCount = 0;
            for (int i = 0; i < componentCount; i++) {
                int productQty = bundleItems.get(i).getQty();
                unitCount += productQty;
            }

            this.dependencyCode = suppliedResponse
                    .getDependencyCode();
            String dependency = suppliedResponse
                    .getDependency();

            // Only code 1 shows the main-item label, matching the rule that row checkboxes are
            // shown only for code 1.
            if (dependencyCode != 1) {
                isMainItemLabelView.setVisibility(View.GONE);
            } else {
                isMainItemLabelView.setVisibility(View.VISIBLE);
            }

            // A new adaptor is created on every call and also stored in
            // ProductBundleActivityInstance, so code holding the singleton reaches the current
            // one.
            kitComponentViewRowAdaptor =
                    new KitComponentViewRowAdaptor(
                            this, bundleItems);
            componentListView.setAdapter(
                    kitComponentViewRowAdaptor);
            ProductBundleActivityInstance.getInstance()
                    .setAdaptor(kitComponentViewRowAdaptor);


            // An empty kit is opened straight into edit mode so the add button shows; otherwise
            // editable keeps its previous value, which is false on first load.
            if (bundleItems.isEmpty()) {
                editable = true;
            }

            // Has to come after the adaptor is created, because toggleEditing calls
            // notifyDataSetChanged on it.
            toggleEditing(editable);


            // howManyPotentialKitsCanYouAssemble reads element 0, so it is skipped for an empty
            // list, and the max-qty views keep their earlier visibility.
            if (!bundleItems.isEmpty()) {
                showMaxQtyIfIndependent(
                        this.dependencyCode,
                        howManyPotentialKitsCanYouAssemble()
                );
            }

            setMainProductID(productID);
            setInventoryDependency(dependency);
            setComponentCount(componentCount);
            // The dependency code is used directly as the spinner position, so codes must line up
            // with the order of inventoryDependencyChoices.
            setInventoryDependencyCode(this.dependencyCode);
            setUnitCount(unitCount);

        } else {
            ConsoleLogger.infoConsole(
                    getClass(), "bundleItems != null");
        }
    }

    /**
     * This and the setters below catch the NullPointerException thrown when their view was not
     * found, and log it instead of crashing.
     */
    public void setMainProductID(String mainProductID) {
        try {
            this.kitDefinitionMainProductID.setText(mainProductID);

        } catch (NullPointerException e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public void setMaxQty(int maxQty) {
        try {
            this.kitDefinitionMaxQty.setText(
                    String.valueOf(maxQty));

        } catch (NullPointerException e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public void setComponentCount(int componentCount) {
        try {
            this.kitDefinitionComponentCount.setText(
                    String.valueOf(componentCount));

        } catch (NullPointerException e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public void setInventoryDependency(String dependency) {
        try {
            this.kitDefinitionDependency.setText(dependency);

        } catch (NullPointerException e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public void setInventoryDependencyCode(int dependencyCode) {
        try {
            this.spinner.setSelection(dependencyCode);

        } catch (NullPointerException e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public void setUnitCount(int unitCount) {
        try {
            this.kitDefinitionUnitCount.setText(
                    String.valueOf(unitCount));

        } catch (NullPointerException e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * This method WILL show/hide maxQtyLabel & maxQtyView based on:
     * <p>dependencyCode == 0(independent), will show maxQtyLabel & maxQtyView</p>
     * <p>dependencyCode != 0, will hide maxQtyLabel & maxQtyView</p>
     * <p>potentialKits, if showing maxQtyView, sets the view to show potentialKits val
     * and stores it as the max qty to assemble</p>
     *
     * @param dependencyCode the dependency code flag
     * @param potentialKits the number of kits that can be assembled
     */
    public void showMaxQtyIfIndependent
    (int dependencyCode, int potentialKits) {
        if (dependencyCode != 0) {
            this.kitDefinitionMaxQtyLabel.setVisibility(View.GONE);
            this.kitDefinitionMaxQty.setVisibility(View.GONE);

        } else {
            // note: dependencyCode == 0(independent)
            this.kitDefinitionMaxQtyLabel.setVisibility(View.VISIBLE);
            this.kitDefinitionMaxQty.setVisibility(View.VISIBLE);
            setMaxQty(potentialKits);

            // The stored maximum stays in ProductBundleActivityInstance; a dependent kit leaves
            // whatever value was stored earlier untouched.
            ProductBundleActivityInstance
                    .getInstance()
                    .setMaxQtyToAssemble(potentialKits);
        }
    }

    /**
     * Opens dialog 62 with the kit's product ID and the bundleItems list object this screen uses.
     */
    public void add() {
        HashMap<String, Object> hmap = new HashMapBuilder<String, Object>()
                .add("MainProductId", productID)
                .add("BundleItems", bundleItems)
                .build();
        DialogManager.getInstance()
                .show(this, 62, hmap);
    }

    /**
     * Opens dialog 127 with an empty parameter map.
     */
    public void changeDependencyOption() {
        final Map<String, Object> builder =
                new HashMapBuilder<String,Object>().build();
        DialogManager.getInstance()
                .show(this, 127, builder);
    }

    /**
     * Only asks ProductBundleActivityInstance to remove the child from this kit; it changes no
     * local state, since removeItemsFromList is what trims bundleItems.
     */
    public void remove(final String childProductID) {
        final String mainProductID = this.productID;
        ProductBundleActivityInstance
                .getInstance()
                .removeProductKit(
                        this,
                        mainProductID,
                        childProductID
                );
    }

    /**
     * Asks for confirmation first; only Yes calls remove, while No and the neutral button do
     * nothing.
     */
    public void showRemoveKitProductDialog(final String childProductID) {

        DialogManager.showMessage(KitDefinitionActivity.this,
                new HashMapBuilder<String, Object>()
                        .add("neg", getString(R.string.No))
                        .add("pos", getString(R.string.Yes))
                        .add("title", getString(R.string.Delete))
                        .add("msg", getString(R.string.delete_warning))
                        .build(), new DialogClickListener() {

                    @Override
                    public void listenForPositiveClick(DialogInterface dialog) {
                        remove(childProductID);
                    }

                    @Override
                    public void listenForNegativeClick(DialogInterface dialog) {

                    }

                    @Override
                    public void listenForNeutralClick(DialogInterface dialog) {

                    }
                });
    }

    /**
     * The button's layout params must be CoordinatorLayout params or the cast fails; this attaches
     * the scroll-aware behavior, sets 10dp margins converted to pixels, and pins the button
     * bottom-end.
     */
    protected void enableFloatingActionButtonBehavior() {
        final CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams)
                        this.addFAButton.getLayoutParams();
        layoutParams.setBehavior(new ScrollAwareFABBehavior());

        final int margin10dp = dp2px(10);
        layoutParams.setMargins(margin10dp, margin10dp, margin10dp, margin10dp);

        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;

        addFAButton.setLayoutParams(layoutParams);
    }

    /**
     * Fills the empty-list layout's texts and tinted add icon; if any lookup or load fails, the
     * layout is hidden rather than left partly filled.
     */
    private void initEmptyListLayout() {
        // initialize the fullscreen LinearLayout
        this.emptyListLayout = (LinearLayout)
                findViewById(R.id.emptyListLayout);

        TextView emptyListTitle = (TextView)
                emptyListLayout.findViewById(R.id.emptyListTitle);
        TextView emptyListSubTitle1 = (TextView)
                emptyListLayout.findViewById(R.id.emptyListSubTitle1);
        TextView emptyListSubTitle2 = (TextView)
                emptyListLayout.findViewById(R.id.emptyListSubTitle2);
        ImageView emptyListSubTitleImage = (ImageView)
                emptyListLayout.findViewById(R.id.emptyListSubTitleImage);

        try {
            emptyListTitle.setText(
                    getString(R.string.no_kit_components));
            emptyListSubTitle1.setText(
                    getString(R.string.click_the));
            emptyListSubTitleImage.setImageDrawable(
                    Skustack.getTintedDrawableFromResourcesCompat(
                            this,
                            R.drawable.action_add,
                            getResources().
                                    getColor(R.color.colorPrimary)
                    ));
            emptyListSubTitle2.setText(
                    getString(R.string.to_add_components));

        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e,
                    "Error while initialize the emptyListLayout and " +
                            "setting up the TextViews and ImageView of that layout");
            // hide emptyListLayout
            toggleEmptyListLayout(false);
        }
    }

    /**
     * true shows the layout and false sets it GONE, and it writes only when the visibility
     * actually changes; it does nothing until initEmptyListLayout has found the layout.
     */
    private void toggleEmptyListLayout(final boolean bool) {
        if (emptyListLayout != null) {
            int visibility = emptyListLayout.getVisibility();
            if (bool) {
                if (visibility != View.VISIBLE)
                    emptyListLayout.setVisibility(View.VISIBLE);
            } else {
                if (visibility == View.VISIBLE)
                    emptyListLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Swaps the read-only dependency text for a spinner filled from inventoryDependencyChoices,
     * with white default text and light-gray selected text.
     */
    private void unlockSpinner() {
        this.emptyListLayout.setVisibility(View.GONE);
        this.spinner.setVisibility(View.VISIBLE);
        this.kitDefinitionDependency.setVisibility(View.GONE);
        ViewUtils.setSpinnerFromStringArray(this, this.spinner,
                R.array.inventoryDependencyChoices,
                R.dimen.textsize_standard,
                R.dimen.textsize_standard
        );
        SpinnerCustomAdapterNew adapter =
                (SpinnerCustomAdapterNew) this.spinner.getAdapter();
        adapter.setDefaultTextColor(getResources().getColor(R.color.white));
        adapter.setSelectedTextColor(getResources().getColor(R.color.grayLight));
        this.spinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                        ((TextView) adapter.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
                        ((TextView) adapter.getChildAt(0)).setTypeface(Typeface.DEFAULT_BOLD);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapter) {

                    }
                }
        );
    }

    /**
     * Read-only dependency display, used when the screen opens.
     */
    private void setUpSpinnerLocked() {
        this.spinner.setVisibility(View.GONE);
        this.kitDefinitionDependency.setVisibility(View.VISIBLE);
    }

    public SwipeMenuListView getListView() {
        return this.componentListView;
    }

    public BaseAdapter getAdapter() {
        return this.kitComponentViewRowAdaptor;
    }

    public void initSwipeMenuCreator() {

        // The order of this array sets the menu index passed to onMenuItemClick, which the
        // SWIPE_MENU_INDEX constants must match.
        SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(
                this,
                this.componentListView,
                true,
                new SwipeMenuItemType[]{
                        SwipeMenuItemType.MoreBins,
                        SwipeMenuItemType.Replacements,
                        SwipeMenuItemType.ProductInfo
                }
        );

        this.componentListView.setOnMenuItemClickListener(
                new SwipeMenuListView.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(
                            int position, SwipeMenu menu, int index) {

                        try {
                            // The position indexes bundleItems, the same list the adaptor shows,
                            // so a row and its component stay aligned.
                            ProductBundle productBundle =
                                    bundleItems.get(position);
                            final String productID =
                                    productBundle.getChildProductID();

                            switch (index) {
                                case SWIPE_MENU_INDEX_BIN:

                                    WebServiceCaller.productWarehouseBinListAll(
                                            KitDefinitionActivity.this, productID);
                                    break;

                                case SWIPE_MENU_INDEX_REPLACEMENTS:

                                    // Stored before the request is sent, so
                                    // getCurrentFocusedProduct already returns this component when
                                    // the replacement list comes back.
                                    setCurrentFocusedProduct(
                                            productBundle);

                                    HashMap<String, Object> properties =
                                            new HashMapBuilder<String, Object>()
                                                    .add("ProductID", productID)
                                                    .build();

                                    ProductReplacement_ListALL replacementsCall =
                                            new ProductReplacement_ListALL(
                                                    KitDefinitionActivity.this, properties);
                                    WebServiceHelper.getInstance()
                                            .makeSCServicesCall(
                                                    KitDefinitionActivity.this,
                                                    replacementsCall
                                            );
                                    break;

                                case SWIPE_MENU_INDEX_PRODUCT_INFO:
                                    WebServiceCaller.getProductDetails(
                                            KitDefinitionActivity.this, productID);
                                    break;

                                default:
                                    break;
                            }

                        } catch (Exception e) {
                            Trace.printStackTrace(getClass(), e);
                        }

                        // return to dismiss the menu
                        // false will close the menu so
                        // true will stall it(be careful now)
                        return false;
                    }
                });

    }

    /**
     * For each component it takes available qty divided by required qty (integer division) and
     * returns the smallest result, clamped at 0. Example: A has 10 available and needs 3, giving
     * 3; B has 7 and needs 2, giving 3; C has 5 and needs 1, giving 5; the answer is 3.
     * bundleItems must not be empty.
     */
    public int howManyPotentialKitsCanYouAssemble() {

        /** getting the minimum value of quantity */
        int firstAppVal = 0;
        int secondAppVal = 0;
        int lowestPossibleKitsAssembly = 0;

        // Element 0 seeds the minimum and is checked again when i = 0; if the seed is negative,
        // that pass resets it to 0, so the result is never negative.
        ProductBundle bundleHolder = bundleItems.get(0);
        firstAppVal = bundleHolder.getInventoryAvailableQty()
                / bundleHolder.getQty();
        lowestPossibleKitsAssembly = firstAppVal;

        for (int i = 0; i < bundleItems.size(); i++) {
            bundleHolder = bundleItems.get(i);

            secondAppVal = bundleHolder.getInventoryAvailableQty()
                    / bundleHolder.getQty();

            if (secondAppVal <= lowestPossibleKitsAssembly) {
                if (secondAppVal < 0) {
                    lowestPossibleKitsAssembly = 0;
                } else {
                    lowestPossibleKitsAssembly = secondAppVal;
                }
            }
        }

        return lowestPossibleKitsAssembly;
    }

    /**
     * Opens dialog 35 keyed by the kit parent product ID.
     */
    public void assembleKit(String productID) {
        Map<String, Object> param = new HashMap<>();
        param.put("KitParentProductId", productID);

        DialogManager.getInstance().show(this, 35, param);
    }


    /**
     * Opens dialog 12 with the SKU field locked to this kit's product ID.
     */
    public void startKitAssembleDialog(String productID) {
        Map<String, Object> param = new HashMap<>();
        param.put("LockSkuField", true);
        param.put("ProductID", productID);

        DialogManager.getInstance().show(this, 12,
                param);
    }

    /**
     * Opens dialog 80 with the same locked-SKU parameters as the assemble dialog.
     */
    public void searchKitAssemblies(String productID) {
        Map<String, Object> param = new HashMap<>();
        param.put("ProductID", productID);
        param.put("LockSkuField", true);

        DialogManager.getInstance().show(this,
                80, param);
    }

    /**
     * Opens dialog 64 with no parameters once the replacement list has been received.
     */
    public void onListAllReplacementsResponse() {
        ConsoleLogger.infoConsole(getClass(),
                "onListAllReplacementsResponse() called");

        DialogManager.getInstance().show(this, 64);
    }

    /**
     * The popup's option list depends on editable, and because this activity is passed as the
     * listener, any tap comes back to onItemClick.
     */
    private void showEditOptions(boolean editable) {
        View anchorView = findViewById(R.id.action_edit);

        if (editable) {
            PopupHelper.showPopupWindowAsList(
                    this,
                    R.array.kitDefinitionEditOptions,
                    R.layout.simple_listview_text_single_item,
                    R.dimen.textsize_med,
                    anchorView,
                    this
            );

        } else {
            PopupHelper.showPopupWindowAsList(
                    this,
                    R.array.kitDefinitionReadOnlyOptions,
                    R.layout.simple_listview_text_single_item,
                    R.dimen.textsize_med,
                    anchorView,
                    this
            );
        }
    }

    /**
     * Waits 200 ms on a Handler tied to the calling thread's looper, then fetches this kit again
     * with the Refresh call type.
     */
    @Override
    public void onRefreshStart() {
        try {
            new Handler().postDelayed(() -> {
                // API call for all data on this activity should be here
                fetchBundleItems(productID, APITask.CallType.Refresh);
            }, 200);

        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Re-reads the response from ProductBundleActivityInstance, so the fetch must have stored its
     * result there first; setList then rebuilds the screen with a new adaptor before the refresh
     * spinner stops.
     */
    @Override
    public void onRefreshFinished() {
        try {
            new Handler().postDelayed(() -> {
                ProductBundleActivityInstance bundleActivityInstance =
                        ProductBundleActivityInstance.getInstance();
                GetBundleItemsSortBySequenceResponse response =
                        bundleActivityInstance.getBundleItemResponse();
                setList(response);

                swipeRefreshLayout.setRefreshing(false);
            }, 200);

        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Duplicates are found through ProductBundle.equals and skipped, but the totals are recomputed
     * either way; the adaptor must already exist.
     */
    public void addItemsToList(ProductBundle bundle) {
        if (!this.bundleItems.contains(bundle)) {
            this.bundleItems.add(bundle);

            // this will initiate toggleEmptyListLayout(false)
            toggleEmptyListLayout(this.bundleItems.isEmpty());
            kitComponentViewRowAdaptor.notifyDataSetChanged();
        }
        // update productCount and unitCount
        refreshComponentAndUnitCount();
    }

    /**
     * pos must be a valid index into bundleItems; with rows of qty 2 and 3, setting row 0 to 4
     * makes unitCount 7.
     */
    public void editKitQty(int pos, int newQty) {
        this.bundleItems.get(pos).setQty(newQty);
        kitComponentViewRowAdaptor.notifyDataSetChanged();

        // update productCount and unitCount
        refreshComponentAndUnitCount();
    }

    /**
     * Looks through the response's component list for the first child ID that matches without
     * regard to case, then removes that object from bundleItems; at most one component is removed
     * per call.
     */
    public void removeItemsFromList(String childProductID) {
        final int bundleSize = this.bundleItemsResponse.size();
        for (int i = 0; i < bundleSize; i++) {
            final ProductBundle bundle =
                    this.bundleItemsResponse.getBundleItems().get(i);
            if (bundle.getChildProductID()
                    .equalsIgnoreCase(childProductID)) {
                this.bundleItems.remove(bundle);
                // show/hide emptyListLayout
                toggleEmptyListLayout(bundleItems.isEmpty());
                break;
            }
        }
        kitComponentViewRowAdaptor.notifyDataSetChanged();

        // update productCount and unitCount
        refreshComponentAndUnitCount();
    }

    /**
     * Recomputes both totals from the current bundleItems and writes them to their labels.
     */
    private void refreshComponentAndUnitCount() {
        this.componentCount = this.bundleItems.size();
        setComponentCount(componentCount);

        this.unitCount = 0;
        for (int i = 0; i < this.bundleItems.size(); i++) {
            int productQty = this.bundleItems.get(i).getQty();
            this.unitCount += productQty;
        }
        setUnitCount(unitCount);
    }

    @Override
    public Product getCurrentFocusedProduct() {
        return currentFocusedProduct;
    }

    /**
     * Only a ProductBundle can be stored; any other Product fails the cast, which is logged, and
     * the field keeps its old value.
     */
    @Override
    public void setCurrentFocusedProduct(Product currentFocusedProduct) {
        try {
            this.currentFocusedProduct =
                    (ProductBundle) currentFocusedProduct;

        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * The cast through List<?> returns the same list object seen as List<Product>; no copy is
     * made.
     */
    @Override
    public List<Product> getProducts() {
        return (List<Product>) (List<?>) this.bundleItems;
    }

    @Override
    public void highlightRow(Product currentProductFocus) {

    }

    /**
     * Which popup option was tapped is ignored: every selection flips editable and redraws the
     * rows.
     */
    @Override
    public void onItemClick(
            AdapterView<?> adapterView, View view, int i, long l) {
        if (editable) {
            editable = false;
            toggleEditing(false);

        } else {
            editable = true;
            toggleEditing(true);
        }
    }

    /**
     * Besides the add button and placeholder, rows must be redrawn because getView reads editable
     * to attach or clear the quantity and remove handlers.
     */
    private void toggleEditing(boolean editable) {
        if (!editable) {
            // disable editing
            this.addFAButton.setVisibility(View.GONE);
            this.placeHolderLabelView.setVisibility(View.GONE);
            kitComponentViewRowAdaptor.notifyDataSetChanged();

        } else {
            // enable editing
            this.addFAButton.setVisibility(View.VISIBLE);
            this.placeHolderLabelView.setVisibility(View.VISIBLE);
            kitComponentViewRowAdaptor.notifyDataSetChanged();
        }
    }
    /**
     * Returns false when the layout is missing, after logging it.
     */
    @Override
    public boolean isRefreshing() {
        if (swipeRefreshLayout == null) {
            // this should never be a problem, idk how much love this
            // error checking will get, but lets put it in
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(),
                    "Failed to get swipeRefreshLayout.mRefreshing values" +
                            " b/c swipeRefreshLayout == null",
                    new Object(){});
        }
        return (swipeRefreshLayout != null
                && swipeRefreshLayout.isRefreshing());

    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Writes only when the requested state differs from the current one.
        if (swipeRefreshLayout != null
                && swipeRefreshLayout.isRefreshing() != refreshing) {
            swipeRefreshLayout.setRefreshing(refreshing);
        } else {
            // this should never be a problem, idk how much love this
            // error checking will get, but lets put it in
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(),
                    "Failed to set swipeRefreshLayout.mRefreshing values" +
                            " b/c swipeRefreshLayout == null",
                    new Object(){});
        }
    }

    /**
     * Read on back press, through the field, to adjust the previous screen's quantity.
     */
    public int getNumOfKitsAssembled() {
        return numOfKitsAssembled;
    }

    public void setNumOfKitsAssembled(int numOfKitsAssembled) {
        this.numOfKitsAssembled = numOfKitsAssembled;
    }

    /**
     * Holds the list it was given, not a copy, and reads the outer dependencyCode and editable
     * each time a row is bound, so changing either needs notifyDataSetChanged to show.
     */
    public class KitComponentViewRowAdaptor extends BaseAdapter {
        private final Context context;
        private final List<ProductBundle> bundles;
        /**
         * Set from the tapped row's product ID just before the quantity dialog opens.
         */
        private String mainProductID = "";

        public KitComponentViewRowAdaptor(final Context context,
                                          final List<ProductBundle> bundles) {
            this.bundles = bundles;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows instead of failing.
            return bundles != null ? bundles.size() : 0;
        }

        @Override
        public ProductBundle getItem(int i) {
            return bundles != null ? bundles.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            // The id is just the position, so it changes whenever rows are added or removed.
            return i;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            KitComponentViewRowAdaptor.ViewHolder holder;

            // New rows are inflated and get a ViewHolder, whose constructor stores itself as the
            // row tag; recycled rows get that holder back from the tag.
            if (convertView == null) {
                convertView = View.inflate(
                        this.context, R.layout.row_kit_definition, null);
                holder = new KitComponentViewRowAdaptor.ViewHolder(convertView);
            } else {
                holder = (KitComponentViewRowAdaptor.ViewHolder)
                        convertView.getTag();
            }

            ProductBundle item = this.bundles.get(position);

            // Loads the component image into the row and uses the row's progress wheel while it
            // loads.
            ProductImageDisplayHelper
                    .getInstance()
                    .displayListView(
                            this.context,
                            item,
                            holder.productImage,
                            holder.lollipopProgress
                    );

            holder.childProductIDView.setText(
                    item.getChildProductID());
            holder.childProductQtyView.setText(
                    String.valueOf(item.getQty()));

            holder.childProductAvailableQty.setText(
                    String.valueOf(item.getInventoryAvailableQty()));

            // the checkbox is only shown when dependencyCode == 1
            if (dependencyCode == 1) {
                holder.checkBox.setChecked(
                        item.getIsMainItem());
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }

            // The remove button's tag is the text just shown, which equals the child product ID;
            // RemoveKitProductsClickListener reads it back.
            final String childPID = holder.childProductIDView
                    .getText()
                    .toString();
            // tag the remove button with the child product ID
            holder.removeButton.setTag(childPID);

            if (editable) {

                // The handler keeps the position and looks the component up only when tapped, then
                // opens dialog 63; ItemPosition is the index into bundleItems, the same kind of
                // index editKitQty takes.
                holder.childProductQtyView
                        .setOnClickListener((view) -> {
                            ProductBundle bundle =
                                    this.bundles.get(position);
                            this.mainProductID =
                                    bundle.getProductID();
                            final String childProductID =
                                    bundle.getChildProductID();
                            final boolean isMainItem =
                                    bundle.getIsMainItem();

                            Map<String, Object> params =
                                    new HashMapBuilder<String, Object>()
                                            .add("KitProductId", childProductID)
                                            .add("MainProductId", this.mainProductID)
                                            .add("IsMainItem", isMainItem)
                                            .add("ItemPosition", position)
                                            .add("Qty", bundle.getQty())
                                            .build();

                            DialogManager
                                    .getInstance()
                                    .show(KitDefinitionActivity.this,
                                            63,
                                            params
                                    );
                        });

                // One shared listener serves every row and tells rows apart by the button tag.
                holder.removeButton.setVisibility(View.VISIBLE);
                holder.removeButton
                        .setOnClickListener(removeKitProductsClickListener);

            } else {
                // disable
                holder.childProductQtyView.setOnClickListener(null);
                holder.removeButton.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Created once per adaptor and shared by all rows.
         */
        RemoveKitProductsClickListener removeKitProductsClickListener =
                new RemoveKitProductsClickListener();

        /**
         * Caches each row's child views so recycled rows skip the findViewById lookups.
         */
        class ViewHolder {
            ImageView productImage;
            TextView childProductIDView;
            TextView childProductQtyView;
            TextView childProductAvailableQty;
            CheckBox checkBox;
            ImageView removeButton;
            LollipopProgress lollipopProgress;

            public ViewHolder(View rowView) {
                this.productImage =
                        (ImageView) rowView.findViewById(R.id.productImage);

                this.childProductIDView =
                        (TextView) rowView.findViewById(R.id.childProductIDView);

                this.childProductQtyView =
                        (TextView) rowView.findViewById(R.id.childProductQtyView);

                this.childProductAvailableQty =
                        (TextView) rowView.findViewById(R.id.childProductAvailableQtyView);

                // Storing the holder as the row tag is what lets getView reuse it for recycled
                // rows.
                rowView.setTag(this);

                this.checkBox =
                        (CheckBox) rowView.findViewById(R.id.reprintPrompt);

                this.removeButton =
                        (ImageView) rowView.findViewById(R.id.removeButton);

                this.lollipopProgress =
                        (LollipopProgress) rowView.findViewById(R.id.productImageProgressWheel);
            }
        }
    }

    /**
     * Reads the child product ID from the clicked view's String tag, ignores clicks with a missing
     * or non-String tag, and otherwise shows the delete confirmation.
     */
    public class RemoveKitProductsClickListener
            implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v != null && v.getTag() != null &&
                    (v.getTag() instanceof String)) {
                final String childProdID = (String) v.getTag();
                showRemoveKitProductDialog(childProdID);
            }
        }
    }
}
