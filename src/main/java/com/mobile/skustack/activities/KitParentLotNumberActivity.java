/*
 * Shows a swipeable list of lot-expiry records in one of two modes, both read from the
 * KitParentLotNumberActivityInstance singleton: the lots of one kit parent, or the kit parents
 * that use one lot number. onCreate reads the mode and data, sets the toolbar title and column
 * header, and wires listeners that keep pull-to-refresh off while a row is swiped or its menu is
 * open. It then hands the rows to setList, which shows either an empty-state layout or a
 * ListViewRowAdaptor. The mode field is read again by the options menu, the empty-state text, the
 * swipe menu and every row render, so it must be set first. Row swipe actions and toolbar actions
 * open a label-print dialog or request the lot's expirable components from the web service.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.KitParentLotNumberActivityInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.ISwipeMenuListViewActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.ui.popup.SettingsPopupList;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SwipeMenuListViewUtils;
import com.mobile.skustack.utils.SwipeRefreshLayoutUtils;
import com.mobile.skustack.webservice.kit.GetKitParentsForLotNumber_Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class KitParentLotNumberActivity extends CommonActivity implements ISwipeMenuListViewActivity {

    /**
     * Chooses what the list holds: LotNumbersList shows lot number and expiry per row for one kit
     * parent, while KitParentsList shows parent SKUs for a single lot whose number and expiry go
     * in the toolbar.
     */
    public enum KitParentLotNumberModeType {
        LotNumbersList,
        KitParentsList
    }

    /**
     * Positions of the actions in a row's swipe menu, matched against the index given to
     * onMenuItemClick; they must follow the order of the SwipeMenuItemType values passed to
     * initSwipeMenuCreatorByTypes.
     */
    public static final int SWIPE_MENU_INDEX_PRINT_LABEL = 0;
    public static final int SWIPE_MENU_INDEX_VIEW_COMPONENTS = 1;

    private Toolbar toolbar;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True while a row's swipe menu is open; onSwipeEnd checks it so that a swipe which leaves a
     * menu open does not turn pull-to-refresh back on.
     */
    private boolean isSwipeMenuOpen = false;
    /**
     * Rows for LotNumbersList mode, replaced from the singleton in onCreate; the swipe-menu click
     * handler looks rows up here by position.
     */
    private ArrayList<ProductWarehouseBinLotExpiry> lotExpiries = new ArrayList<>();
    private SwipeMenuListView itemsListView;
    private ListViewRowAdaptor listViewRowAdaptor;
    private boolean isLotNumberListForKitParent = true;
    /**
     * Server result for KitParentsList mode, holding the lot number, expiry date and kit-parent
     * rows; it stays null in the other mode, where the toolbar actions that read it are hidden.
     */
    private GetKitParentsForLotNumber_Response kitParentsForLotNumberResponse = null;
    /**
     * Copied from the singleton at the start of onCreate; while it is null, none of the mode
     * branches in this class run.
     */
    public KitParentLotNumberModeType mode = null;
    private LinearLayout emptyListLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.kit_parent_lot_number, menu);

        // Set the visibility of the action items based on mode
        try {
            // If either id is missing from the inflated menu, findItem returns null and the
            // resulting exception is logged by the catch below.
            MenuItem viewComponentsItem = menu.findItem(R.id.viewComponents);
            MenuItem printLabelsItem = menu.findItem(R.id.printLabels);

            // The print and view-components toolbar actions act on a single lot, so they are shown
            // only in KitParentsList mode; with no mode set, both keep the visibility given in the
            // menu resource.
            if (mode == KitParentLotNumberModeType.LotNumbersList) {
                viewComponentsItem.setVisible(false);
                printLabelsItem.setVisible(false);
            } else if (mode == KitParentLotNumberModeType.KitParentsList) {
                viewComponentsItem.setVisible(true);
                printLabelsItem.setVisible(true);
            }
        } catch  (Exception ex) {
            Trace.printStackTrace(this.getClass(), ex, "Error setting icon visibility");
        }

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (id == R.id.settings) {
            SettingsPopupList.getInstance(this).show();
            return true;
        }

        if (id == R.id.printLabels) {
            onPrintLabelsOptionIconClicked();
            return true;
        }

        if (id == R.id.viewComponents) {
            onViewComponentsOptionIconClicked();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the print labels option icon click event.
     */
    private void onPrintLabelsOptionIconClicked() {
        // If there are kit parents, show the label print dialog for the first one
        if (kitParentsForLotNumberResponse.getKitParents() != null &&
                kitParentsForLotNumberResponse.getKitParents().size() > 0) {
            // Only the first kit parent is passed, under the LotExpiry key, to the dialog
            // DialogManager opens for id 55; a null or empty parent list opens nothing.
            ProductWarehouseBinLotExpiry pwble = kitParentsForLotNumberResponse.getKitParents().get(0);
            Map<String, Object> properties = new HashMap<>();
            properties.put("LotExpiry", pwble);
            DialogManager.getInstance().show(this, 55, properties);
        }
    }

    /**
     * Handles the view components option icon click event.
     */
    private void onViewComponentsOptionIconClicked() {
        // Get the components for the lot number
        WebServiceCaller.getExpirableComponents(this, kitParentsForLotNumberResponse.getLotNumber());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kit_lots);

        ConsoleLogger.infoConsole(this.getClass(), "KitParentLotNumberActivity.onCreate(Bundle savedInstanceState)");

        // Set up the toolbar from the layout
        setupToolbar(R.id.toolbar);

        // Initialize the toolbar shadow
        initToolbarShadow();

        // Get the singleton holding this activity's data
        KitParentLotNumberActivityInstance instance = KitParentLotNumberActivityInstance.getInstance();

        // Both start empty, so the toolbar title stays blank when the singleton's mode matches
        // neither value.
        String toolbarTitle = "";
        String toolbarSubtitle = "";
        // If the mode is LotNumbersList, set the list of lot expiries and the kit parent product ID
        if ((mode = instance.getMode()) == KitParentLotNumberModeType.LotNumbersList) {
            lotExpiries = instance.getLotExpiries();
            toolbarTitle = instance.getKitParentProductID();
            toolbarSubtitle = "";
        }
        // If the mode is KitParentsList, set the list of kit parents and the lot number
        else if (mode == KitParentLotNumberModeType.KitParentsList) {
            // In this mode the toolbar shows the lot and its expiry, and the first column header
            // switches to parent SKU to match getView, which puts SKUs in that column.
            kitParentsForLotNumberResponse = instance.getKitParentsForLotNumberResponse();
            toolbarTitle = kitParentsForLotNumberResponse.getLotNumber();
            toolbarSubtitle = kitParentsForLotNumberResponse.getExpiryDate().toString();
            // Show the parent SKU header instead of the lot number header
            TextView lotExpHeaderView = (TextView)findViewById(R.id.lotExpHeaderView);
            lotExpHeaderView.setText(getString(R.string.parent_sku));
        }

        // Get the list view from the layout
        itemsListView = findViewById(R.id.componentListView);

        // Setup the SwipeRefreshLayout and ListView
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        SwipeRefreshLayoutUtils.setup(this, swipeRefreshLayout, itemsListView);

        // Disable the swipe refresh layout while a row is being swiped
        itemsListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                // Pull-to-refresh is turned off for the whole horizontal swipe so the gesture is
                // not taken as a refresh.
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onSwipeEnd(int position) {
                // Turned back on only if no menu stayed open; an open menu keeps refresh off until
                // onMenuClose runs.
                if (swipeRefreshLayout != null && !isSwipeMenuOpen)
                    swipeRefreshLayout.setEnabled(true);
            }
        });

        // Disable the swipe refresh layout while a row's swipe menu is open
        itemsListView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
                isSwipeMenuOpen = true;
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onMenuClose(int position) {
                isSwipeMenuOpen = false;
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setEnabled(true);
            }
        });

        // Initialize the swipe menu creator
        initSwipeMenuCreator();

        // Set the size of the divider for the list view rows
        SwipeMenuListViewUtils.setDividerHeight(this, itemsListView);

        // Setup the Toolbar and its title and subtitle
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(toolbarTitle);
        if (toolbarSubtitle != "")
            toolbar.setSubtitle(toolbarSubtitle);

        // Set the list of lot expiries in the list view
        if (mode == KitParentLotNumberModeType.LotNumbersList) {
            ConsoleLogger.infoConsole(this.getClass(), "instance.getLotExpiries: " + instance.getLotExpiries());
            // The list is set last because the empty-state text and the way rows render both
            // depend on mode, which is already set above.
            setList(instance.getLotExpiries());
        }
        // Set the list of kit parents in the list view
        else if (mode == KitParentLotNumberModeType.KitParentsList) {
            ConsoleLogger.infoConsole(this.getClass(), "kitParentsForLotNumberResponse.getKitParents(): " + kitParentsForLotNumberResponse.getKitParents());
            setList(kitParentsForLotNumberResponse.getKitParents());
        }
    }

    /**
     * Prepares the empty-state layout and shows it when the list is null or empty, hiding it
     * otherwise, then binds a new adapter over the given list. A null list leaves any earlier
     * adapter in place. The adapter keeps a reference to this same list, so later changes to it
     * show once the adapter is notified.
     */
    public void setList(ArrayList<ProductWarehouseBinLotExpiry> lotExpiries) {
        initEmptyListLayout();

        ConsoleLogger.infoConsole(this.getClass(), "lotExpiries == null: " + (lotExpiries == null));

        if (lotExpiries != null) {
            ConsoleLogger.infoConsole(this.getClass(), "lotExpiries.size(): " + lotExpiries.size());

            toggleEmptyListLayout(lotExpiries.size() == 0);
        } else {
            toggleEmptyListLayout(true);
        }

        if (lotExpiries != null) {
            listViewRowAdaptor = new ListViewRowAdaptor(this, lotExpiries);
            itemsListView.setAdapter(listViewRowAdaptor);
        }
    }

    /**
     * Finds the empty-state views, hides the two subtitle lines and the image, and sets the title
     * for the current mode. If any view is missing, the error is logged and the layout is hidden,
     * as long as it was found.
     */
    private void initEmptyListLayout() {
        try
        {
            emptyListLayout = findViewById(R.id.emptyListLayout);

            TextView emptyListTitle = emptyListLayout.findViewById(R.id.emptyListTitle);
            TextView emptyListSubTitle1 = emptyListLayout.findViewById(R.id.emptyListSubTitle1);
            ImageView emptyListSubTitleImage = emptyListLayout.findViewById(R.id.emptyListSubTitleImage);
            TextView emptyListSubTitle2 = emptyListLayout.findViewById(R.id.emptyListSubTitle2);

            // Hide all views other than the title
            emptyListSubTitle1.setVisibility(View.GONE);
            emptyListSubTitleImage.setVisibility(View.GONE);
            emptyListSubTitle2.setVisibility(View.GONE);

            if (mode == KitParentLotNumberModeType.LotNumbersList) {
                emptyListTitle.setText(getString(R.string.no_lot_numbers_found));
            } else if (mode == KitParentLotNumberModeType.KitParentsList) {
                emptyListTitle.setText(getString(R.string.no_kit_parents_found));
            }

        }
        catch (Exception ex) {
            Trace.printStackTrace(this.getClass(), ex, "Error while initialize the emptyListLayout and setting up the TextViews and ImageView of that layout");
            toggleEmptyListLayout(false);
        }
    }

    /**
     * Changes visibility only when it differs from the wanted state, and does nothing if
     * initEmptyListLayout found no layout; hiding uses GONE, so the layout takes no space.
     */
    private void toggleEmptyListLayout(boolean active) {
        if (emptyListLayout != null) {
            int isVisible = emptyListLayout.getVisibility();
            if (active) {
                if (isVisible != View.VISIBLE)
                    emptyListLayout.setVisibility(View.VISIBLE);
            } else {
                if (isVisible == View.VISIBLE)
                    emptyListLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public SwipeMenuListView getListView() {
        return this.itemsListView;
    }

    @Override
    public BaseAdapter getAdapter() {
        return this.listViewRowAdaptor;
    }


    /**
     * LotNumbersList rows get two actions, print labels and view expirable components, in the
     * order of the SWIPE_MENU_INDEX constants; KitParentsList rows are passed no item types.
     */
    @Override
    public void initSwipeMenuCreator() {
        if (mode == KitParentLotNumberModeType.LotNumbersList) {
            SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(this, itemsListView, true, SwipeMenuItemType.PrintLotNumberLabels, SwipeMenuItemType.ViewExpirableComponents);
        } else if (mode == KitParentLotNumberModeType.KitParentsList) {
            SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(this, itemsListView, true);
        }

        itemsListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                try {
                    // The row is taken from lotExpiries by the swiped position, so positions must
                    // line up with the adapter's list; any exception, such as an out-of-range
                    // position, is logged and swallowed.
                    ProductWarehouseBinLotExpiry pwble = lotExpiries.get(position);
                    Map<String, Object> properties = new HashMap<>();

                    switch (index) {
                        case SWIPE_MENU_INDEX_PRINT_LABEL:
                            properties.put("LotExpiry", pwble);
                            DialogManager.getInstance().show(KitParentLotNumberActivity.this, 55, properties);
                            break;
                        case SWIPE_MENU_INDEX_VIEW_COMPONENTS:
                            WebServiceCaller.getExpirableComponents(KitParentLotNumberActivity.this, pwble.getLotNumber());
                            break;
                    }
                }
                catch (Exception ex) {
                    Trace.printStackTrace(this.getClass(), ex);
                }
                // Returning false lets the swipe list close the menu after the click.
                return false;
            }
        });
    }

    /**
     * Adapter over the list passed to setList; getView reads the outer activity's mode for every
     * row, and each item's id is its position.
     */
    public class ListViewRowAdaptor extends BaseAdapter {

        private ArrayList<ProductWarehouseBinLotExpiry> lots;
        private Context context;

        public ListViewRowAdaptor(Context context, ArrayList<ProductWarehouseBinLotExpiry> lots) {
            this.lots = lots;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView draws no rows instead of failing.
            return lots != null ? lots.size() : 0;
        }

        @Override
        public ProductWarehouseBinLotExpiry getItem(int position) {
            return lots != null ? lots.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when one is offered; a newly inflated row gets a ViewHolder whose
         * constructor stores itself as the view's tag, so the holder is always read back from the
         * tag on the next line.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;

            if (view == null)
            {
                view = View.inflate(context, R.layout.row_kit_parent_lot_number, null);
                holder = new ViewHolder(view);
            }
            holder = (ViewHolder) view.getTag();

            ConsoleLogger.infoConsole(getClass(), "Do console loggers show up here?");
            ProductWarehouseBinLotExpiry pwble = lots.get(position);

            ConsoleLogger.infoConsole(this.getClass(), "pwble: getSku: " + pwble.getSku() + ", getLotNumber: " + pwble.getLotNumber() + ", getBinName: " + pwble.getBinName());

            // Lot rows show the lot number and expiry date; kit-parent rows put the SKU in the
            // first column and hide the expiry view.
            if (mode == KitParentLotNumberModeType.LotNumbersList) {
                holder.lotNumberView.setText(pwble.getLotNumber());
                holder.expiryDateView.setText(pwble.getExpiryDate().toString());
            } else if (mode == KitParentLotNumberModeType.KitParentsList) {
                holder.lotNumberView.setText(pwble.getSku());
                holder.expiryDateView.setText("");
                holder.expiryDateView.setVisibility(View.GONE);
            }
            holder.binNameView.setText(pwble.getBinName());
            // The quantity goes through String.valueOf because setText with an int would treat it
            // as a string resource id.
            holder.binQtyView.setText(String.valueOf(pwble.getQtyAvailable()));

            return view;
        }

        /**
         * Caches the row's four text views so recycled rows skip findViewById; the constructor
         * registers itself as the view's tag, which getView relies on.
         */
        class ViewHolder {
            TextView lotNumberView;
            TextView expiryDateView;
            TextView binNameView;
            TextView binQtyView;

            public ViewHolder(View view) {
                lotNumberView = view.findViewById(R.id.lotNumberView);
                expiryDateView = view.findViewById(R.id.expiryDateView);
                binNameView = view.findViewById(R.id.binNameView);
                binQtyView = view.findViewById(R.id.binQtyView);
                view.setTag(this);
            }
        }
    }
}
