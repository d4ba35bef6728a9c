/*
 * Lists the boxes of an FBA inbound shipment, package or packing group, and lets the user create,
 * duplicate, resize, delete and open them. The data comes from a response object held by the
 * FBAInboundShipmentsManageBoxesInstance singleton. onCreate and onRefreshFinished pass it to
 * setList, which stores it in mResponse, fills the header and progress bar, and binds its box list
 * to a BoxesAdapter. Row taps, swipe-menu actions and the floating button open dialogs or call
 * WebServiceCaller, while the public addBoxToList and removeBoxFromList edit that same list and
 * re-sort it through onBoxItemsChanged. A ProductID intent extra switches the screen to boxes that
 * contain one product, which hides the add button and locks the app bar.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.material.appbar.AppBarLayout;
import com.mobile.skustack.APITask;
import com.mobile.skustack.CustomLinkedList;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.FBAInboundShipmentsManageBoxesInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.enums.BasicSortType;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.fba.FBAInboundShipmentPackageBox;
import com.mobile.skustack.models.fba.FBAInboundShipmentPackagePallet;
import com.mobile.skustack.models.responses.fba.FBA_InboundShipment_GetBoxAndPalletDetails_Response;
import com.mobile.skustack.sorts.FBAInboundShipmentPackageBox_BoxNumberSort;
import com.mobile.skustack.sorts.FBAInboundShipmentPackageBox_ShipmentPackageSort;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.behavior.LockableAppBarLayoutBehavior;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.LayoutParamsUtils;
import com.mobile.skustack.utils.NumberUtils;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *
 * This activity shows a list of FBA Boxes/Pallets that are in the current FBA Inbound Shipment or FBA Package.
 *
 *
 *
 * </pre>
 */
public class FBAInboundShipmentsManageBoxesActivity extends CoordlayoutCollapseFabListViewProgressActivity {

    /**
     * Tells which mode this activity is in, because it can display FBA Boxes or pallets
     */
    public enum FBAInboundShipmentsManageBoxesMode {
        /**
         * Each mode carries a fixed int code, 0 for boxes and 1 for pallets, and fromValue(int)
         * maps these codes back to the constants.
         */
        ManageBoxes(0),
        ManagePallets(1);
        private int value;

        FBAInboundShipmentsManageBoxesMode(int value) {
            this.value = value;
        }

        /**
         * Instance overload that maps an int code with no fallback, so any code other than 0 or 1
         * yields null.
         */
        public FBAInboundShipmentsManageBoxesMode fromValue(int fromValue) {
            return fromValue(fromValue, null);
        }

        /**
         * Maps 0 to ManageBoxes and 1 to ManagePallets. Any other code falls through the switch
         * and returns defaultValue, so fromValue(7, ManageBoxes) gives ManageBoxes.
         */
        public static FBAInboundShipmentsManageBoxesMode fromValue(int fromValue, FBAInboundShipmentsManageBoxesMode defaultValue) {
            try {
                switch (fromValue) {
                    case 0:
                        return ManageBoxes;
                    case 1:
                        return ManagePallets;
                }
            } catch (Exception e) {
                Trace.printStackTrace(FBAInboundShipmentsManageBoxesMode.class, e);
            }
            return defaultValue;
        }

        /**
         * Maps a constant name with no fallback, so an unknown or null name yields null.
         */
        public static FBAInboundShipmentsManageBoxesMode fromValue(String fromValue) {
            return fromValue(fromValue, null);
        }

        /**
         * Enum.valueOf needs the exact constant name, so "ManagePallets" matches but
         * "managepallets" or null throws. That exception is logged and defaultValue is returned
         * instead.
         */
        public static FBAInboundShipmentsManageBoxesMode fromValue(String fromValue, FBAInboundShipmentsManageBoxesMode defaultValue) {
            try {
                return valueOf(fromValue);
            } catch (Exception e) {
                Trace.printStackTrace(FBAInboundShipmentsManageBoxesMode.class, e);
            }
            return defaultValue;
        }
    }

    /**
     * The response currently on screen, replaced by setList and re-read from the singleton at the
     * start of each refresh. The header text, progress bar, quantity guards and id getters all
     * read from it.
     */
    private FBA_InboundShipment_GetBoxAndPalletDetails_Response mResponse;
    private AppBarLayout appBarLayout;
    /**
     * Recorded at the end of setList. The one-argument setList always passes ManageBoxes.
     */
    private FBAInboundShipmentsManageBoxesMode mMode =
            FBAInboundShipmentsManageBoxesMode.ManageBoxes;

    /**
     * Ascending box-number order. setList uses it when no product filter is active, and
     * onBoxItemsChanged uses it for every re-sort.
     */
    private FBAInboundShipmentPackageBox_BoxNumberSort sorter = new
            FBAInboundShipmentPackageBox_BoxNumberSort(BasicSortType.Asc);

    /**
     * Empty means no product filter. A non-empty value comes from the ProductID extra and changes
     * the title, sort order, FAB visibility and the kind of refresh request.
     */
    private String productID = "";


    /**
     * Clears the shared FBAInboundShipmentsManageBoxesInstance only after the normal back handling
     * has run.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FBAInboundShipmentsManageBoxesInstance.clear();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        appBarLayout = (AppBarLayout) this.findViewById(R.id.main_appbar);

        // The ProductID extra must be read before setList runs below, because setList and
        // initHeader branch on productID.
        if (getIntent() != null) {
            Intent itnt = getIntent();
            if (itnt.hasExtra("ProductID")) {
                productID = itnt.getStringExtra("ProductID");
            }
        }

        setupListHeader();
        setFabDrawable(R.drawable.action_add);

        // A LockableAppBarLayoutBehavior, built from the attributes in the
        // coordlayout_collapse_header_fab_listview XML, replaces the app bar's behavior so that
        // its collapsing scroll can be switched on or off.
        final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)
                appBarLayout.getLayoutParams();

        AttributeSet behaviorAttrs = Xml.asAttributeSet(getResources().getXml
                (R.xml.coordlayout_collapse_header_fab_listview));

        CoordinatorLayout.Behavior behavior = new LockableAppBarLayoutBehavior(this, behaviorAttrs);
        params.setBehavior(behavior);

        // In product mode the add button is hidden and the app bar scroll is locked. Otherwise
        // scrolling stays enabled.
        if (productID.length() > 0) {
            fab.hide();
            ((LockableAppBarLayoutBehavior) params.getBehavior()).setScrollBehavior(false);
        } else {
            ((LockableAppBarLayoutBehavior) params.getBehavior()).setScrollBehavior(true);
        }

        // The list is filled from the response the singleton already holds. setList also registers
        // this activity and the new adapter on the singleton.
        FBAInboundShipmentsManageBoxesInstance instance =
                FBAInboundShipmentsManageBoxesInstance.getInstance();

        setList(instance.getResponse());
        // setList runs first, so the title and subtitle texts chosen by its initHeader call are in
        // place before they are read here.
        setTitle(getTitleText());
        setSubtitle(getSubTitleText());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Appends a newly created box and re-sorts the list. A null box, or one already present
     * according to List.contains (so by equals), only logs an error and leaves the list unchanged.
     */
    public void addBoxToList(FBAInboundShipmentPackageBox box) {
        if (box == null) {
            Trace.logErrorWithMethodName(this, "Failed to add box to the ListView." +
                    " The @box parameter to this java method was NULL", new Object() {
            });
            return;
        }
        try {
            if (!list.contains(box)) {
                list.add(box);
                onBoxItemsChanged();
            } else {
                Trace.logErrorWithMethodName(this, "Failed to add box " + box.getBoxName() +
                        " to the ListView. Somehow, the boxes array already contains " +
                        "this box. This must be a bug. We just created this box " +
                        "(we call this method after the web-service returns success on the " +
                        "creation), so it's should exist in the boxes array yet, " +
                        "this.boxes.contains(box) = TRUE. [ box.getId() = " + box.getId() + " ]", new Object() {
                });
            }
        } catch (Exception e) {
            // The failure is logged with the box name, and the user sees a generic toast built
            // from the updating_UI_error text.
            String boxName = box.getBoxName();
            Trace.printStackTrace(getClass(), e, "Failed to add box " +
                    boxName + " to the ListView");
            ToastMaker.genericErrorCheckLogFiles(getString(R.string.updating_UI_error));
        }
    }


    /**
     * Only a box with no items is sent to the delete web service. Otherwise the user sees the
     * cant_delete_box_error toast, and the same StringBuilder is extended with the counts, so the
     * log line is the toast text plus, say, ", box.getTotalBoxItems() = 3, box.getTotalBoxQty() =
     * 12".
     */
    private void deleteBox(FBAInboundShipmentPackageBox box) {

        if (box.getTotalBoxItems() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.cant_delete_box_error));
            ToastMaker.error(this, sb.toString());
            Trace.logErrorWithMethodName(this, sb.append(", box.getTotalBoxItems() = ")
                    .append(box.getTotalBoxItems())
                    .append(", box.getTotalBoxQty() = ")
                    .append(box.getTotalBoxQty())
                    .toString(), new Object() {
            });
        } else {
            WebServiceCaller.fbaInboundShipmentDeletePackageBox(this, box);
        }
        // we should only be deleting empty boxes
    }


    /**
     * Finds the first box whose id equals boxId by a linear scan, removes it, and then re-sorts
     * and redraws. If no id matches, the error goes to both logs and the list, adapter and header
     * stay as they were.
     */
    public void removeBoxFromList(long boxId) {

        ConsoleLogger.infoConsole(getClass(), "removeBoxFromList called. boxId = " + String.valueOf(boxId));

        // loop array
        int indexToRemove = -1;
        for (int index = 0; index < list.size(); index++) {
            FBAInboundShipmentPackageBox box = (FBAInboundShipmentPackageBox) list.get(index);
            if (box.getId() == boxId) {
                indexToRemove = index;
                break;
            }
        }

        if (indexToRemove == -1) {
            StringBuilder sb = new StringBuilder();
            sb.append("Failed to remove box for ListView. indexToRemove = -1.");
            sb.append(" We did not find the right index to remove from the List.");
            sb.append(" boxId = " + boxId + ".");
            sb.append(" We were not able to find a matching box with the same ID");
            sb.append(" in the current list, so we couldn't remove it.");
            Trace.logErrorWithMethodName(this, sb.toString(), new Object() {
            });
            ConsoleLogger.errorConsole(getClass(), sb.toString());
            return;
        }

        // Removing by an int index selects List.remove(int), not remove(Object), so the exact row
        // found above is dropped.
        list.remove(indexToRemove);
        onBoxItemsChanged();
    }


    /**
     * Re-sorts by ascending box number even when setList used the product-package order. It then
     * tells the adapter, which holds this same list object, to redraw, and rebuilds the header
     * lines.
     */
    private void onBoxItemsChanged() {
        Collections.sort((List) list, sorter);
        mAdapter.notifyDataSetChanged();
        initHeader();
    }


    @Override
    public void onFabClicked() {

        // Both getters return -1 when the response cannot be read.
        int totalBoxQty = getTotalBoxQty();
        int totalQtyPicked = getTotalQtyPicked();

        // Box creation is refused when the quantity in boxes already equals the quantity picked,
        // for example 40 boxed of 40 picked. If both getters failed, both values are -1 and equal,
        // but the inner check lets the dialog open anyway.
        if (totalBoxQty == totalQtyPicked) {
            if (totalBoxQty > -1 && totalQtyPicked > -1) {
                StringBuilder sb = new StringBuilder();
                sb.append(getString(R.string.cant_create_box_error));
                ToastMaker.warning(this, sb.toString());
                Trace.logWarningWithMethodName(this, sb.append(" totalBoxQty = ")
                                .append(totalBoxQty)
                                .append(", totalQtyPicked = ")
                                .append(totalQtyPicked).toString(),
                        new Object() {
                        });
                return;
            }
        }

        // The suggested name is the pack_group text and packing-group name id, or else the
        // package's Amazon id, followed by " - ", the box_number text and the next number. With
        // package id "P100", no pack-group boxing and 5 boxes listed, it is "P100 - " plus the
        // box_number text plus 6.
        Map<String, Object> options = new HashMap<String, Object>();
        String defaultBoxName = "";
        StringBuilder name = new StringBuilder();

        boolean boxByPackGroup =
                FBAInboundShipmentsManageBoxesInstance.getInstance().isBoxByPackGroup();

        // Both getters return "" when there is no response. getPackingGroupNameId turns the
        // numeric id into its decimal text.
        String packingGroup = getPackingGroupNameId();
        String pkgNumber = getPackageAmazonId();
        if (boxByPackGroup) {
            name.append(getString(R.string.pack_group)).append(" ").append(packingGroup);
        } else {
            name.append(pkgNumber);
        }
        name.append(" - ");
        name.append(getString(R.string.box_number));
        name.append(getNextAvailableBoxNumber());
        defaultBoxName = name.toString();
        options.put("DefaultBoxName", defaultBoxName);
        // dialog type: create box
        DialogManager.getInstance().show(this, 59, options);
    }


    @Override
    public void setOnRowClickedListener() {
        ConsoleLogger.infoConsole(getClass(), "setOnRowClickedListener");
        // A row click reaches onListRowClicked only after the adapter item passes a null check and
        // doubleClickPreventer.onClick() returns true.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    ConsoleLogger.infoConsole(getClass(), "setOnItemClickListener");
                    FBAInboundShipmentPackageBox box =
                            (FBAInboundShipmentPackageBox) adapterView.getItemAtPosition(i);
                    // BoxesAdapter.getItem returns null for an out-of-range position, and this
                    // branch turns that into a logged error instead of a cast or a request.
                    if (box == null) {
                        ConsoleLogger.errorConsole(getClass(), "box == null!");
                        Trace.logErrorWithMethodName(FBAInboundShipmentsManageBoxesActivity.this,
                                "box = null / adapterView.getItemAtPosition(i) = null",
                                new Object() {
                                });
                        return;
                    }
                    if (doubleClickPreventer.onClick()) {
                        onListRowClicked(adapterView, view, i, l);
                    }
                } catch (Exception e) {
                    Trace.printStackTrace(getClass(), e);
                }
            }
        });
    }


    /**
     * Copies the destination fulfillment center of the current response onto the tapped box before
     * passing the box to the box-content web service call. Any failure is logged and shown as a
     * generic error toast.
     */
    @Override
    public void onListRowClicked(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            FBAInboundShipmentPackageBox box = (FBAInboundShipmentPackageBox) list.get(i);
            box.setDestinationFulfillmentCenter(mResponse.getDestinationFulfillmentCenter());
            WebServiceCaller.fbaInboundShipmentGetBoxContent(this, box);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
            ToastMaker.genericErrorCheckLogFiles();
        }
    }


    @Override
    public void initSwipeMenuCreator() {

        // The swipe menu offers three actions. onMenuItemClick dispatches on the item id, not on
        // the index, and every path returns false.
        SwipeMenuItemType[] types = {SwipeMenuItemType.Dimensions, SwipeMenuItemType.Delete, SwipeMenuItemType.DuplicateBox};

        SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(this, listView, new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                try {
                    int itemId = menu.getMenuItem(index).getId();
                    FBAInboundShipmentPackageBox box = (FBAInboundShipmentPackageBox) list.get(position);
                    // menu item ids: 2 = dimensions, 11 = delete, 21 = duplicate box
                    switch (itemId) {
                        case 11: {
                            FBAInboundShipmentsManageBoxesActivity.this.showDeleteBoxDialog(box);
                            return false;
                        }
                        case 2: {
                            FBAInboundShipmentsManageBoxesActivity.this.showBoxDimensDialog(box);
                            return false;
                        }
                        case 21: {
                            FBAInboundShipmentsManageBoxesActivity.this.showDuplicateBoxDialog(box);
                            return false;
                        }
                    }
                } catch (NullPointerException e) {
                    Trace.printStackTrace(getClass(), e);
                } catch (ClassCastException e) {
                    Trace.printStackTrace(getClass(), e);
                }
                return false; // false: close the menu
            }
        }, true, types);
    }


    /**
     * Opens the dimensions dialog, passing the swiped box under the key "box".
     */
    private void showBoxDimensDialog(FBAInboundShipmentPackageBox box) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("box", box);
        // dialog type: edit box dimensions
        DialogManager.getInstance().show(this, 61, params);
    }


    /**
     * Duplicating adds a box, so this applies the same guard as onFabClicked. It warns and stops
     * when the boxed quantity equals the picked quantity and both are known.
     */
    private void showDuplicateBoxDialog(FBAInboundShipmentPackageBox box) {

        int totalBoxQty = getTotalBoxQty();
        int totalQtyPicked = getTotalQtyPicked();

        if (totalBoxQty == totalQtyPicked) {
            if (totalBoxQty > -1 && totalQtyPicked > -1) {
                StringBuilder sb = new StringBuilder();
                sb.append(getString(R.string.cant_create_box_error));
                ToastMaker.warning(this, sb.toString());
                Trace.logWarningWithMethodName(this, sb.append(" totalBoxQty = ")
                                .append(totalBoxQty)
                                .append(", totalQtyPicked = ")
                                .append(totalQtyPicked).toString(),
                        new Object() {
                        });
                return;
            }
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("box", box);
        // dialog type: duplicate box
        DialogManager.getInstance().show(this, 122, params);
    }


    /**
     * Asks for confirmation, with the box name in the title. Only Yes calls deleteBox, which still
     * refuses a box that holds items, and No just closes the dialog.
     */
    private void showDeleteBoxDialog(final FBAInboundShipmentPackageBox box) {

        DialogManager.showMessage(this,
                new HashMapBuilder()
                        .add("pos", getString(R.string.Yes))
                        .add("neg", getString(R.string.No))
                        .add("title", getString(R.string.delete_box) + box.getBoxName())
                        .add("msg", getString(R.string.delete_box_warning))
                        .add("iconTintedPrimary", R.drawable.action_trash)
                        .build(),
                new SimpleDialogClickListener() {
                    @Override
                    public void listenForPositiveClick(DialogInterface dialog) {
                        dialog.dismiss();
                        FBAInboundShipmentsManageBoxesActivity.this.deleteBox(box);
                    }

                    @Override
                    public void listenForNegativeClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }


    /**
     * Two nested 200 ms delays start the request about 400 ms after the pull. The response is
     * re-read from the singleton first, because its shipment, package and packing-group ids feed
     * the request.
     */
    @Override
    public void onRefreshStart() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        mResponse = FBAInboundShipmentsManageBoxesInstance.getInstance().getResponse();

                        // A saved preference value of 2 selects the by-product lookup using
                        // productID. Any other value chooses between the packing-group request and
                        // the package request by the singleton's isBoxByPackGroup flag.
                        int searchMode =
                                Skustack.getPreferenceInt("FBA_BOX_CONTENT_SEARCH_MODE");

                        // search mode 2: boxes by product ID
                        if (searchMode == 2) {


                            // The product lookup pairs productID with the shipment id of the
                            // current response.
                            WebServiceCaller.fbaInboundShipmentGetBoxesByProductID
                                    (FBAInboundShipmentsManageBoxesActivity.this, productID,
                                            mResponse.getShipmentId(),
                                            APITask.CallType.Refresh);

                        } else {

                            boolean boxByPackGroup =
                                    FBAInboundShipmentsManageBoxesInstance.getInstance()
                                            .isBoxByPackGroup();

                            if (boxByPackGroup) {
                                // The long shipment id is narrowed to int for this call, and the
                                // packing-group id comes from the same response.
                                WebServiceCaller.fbaInboundShipmentGetBoxDetails_PackingGroup
                                        (FBAInboundShipmentsManageBoxesActivity.this,
                                                (int) mResponse.getShipmentId(),
                                                mResponse.getPackingGroupID(),
                                                APITask.CallType.Refresh);
                            } else {
                                // The package request uses the package id and destination
                                // fulfillment center of the current response.
                                WebServiceCaller.fbaInboundShipmentGetBoxAndPalletDetails
                                        (FBAInboundShipmentsManageBoxesActivity.this,
                                                mResponse.getPackageId(),
                                                mResponse.getDestinationFulfillmentCenter(),
                                                APITask.CallType.Refresh);
                            }
                        }
                    }
                }, 200);
            }
        }, 200);
    }


    /**
     * After 200 ms, reloads the list from whatever response the singleton now holds and stops the
     * pull-to-refresh spinner. The try only covers scheduling the runnable, so an exception inside
     * run() is not caught here.
     */
    @Override
    public void onRefreshFinished() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FBAInboundShipmentsManageBoxesInstance instance = FBAInboundShipmentsManageBoxesInstance.getInstance();
                    FBAInboundShipmentsManageBoxesActivity.this.setList(instance.getResponse());
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 200);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }


    /**
     * Replaces any existing header content with the inflated manage-boxes header, which is
     * match-parent wide and wrap-content high. Any failure is only logged.
     */
    private void setupListHeader() {
        try {

            headerView.removeAllViews();
            LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate
                    (R.layout.layout_listview_header_fba_manage_boxes, null);
            root.setLayoutParams(LayoutParamsUtils.getLinearLayoutParamsMatchAndWrap());
            RelativeLayout.LayoutParams mLayoutParams =
                    LayoutParamsUtils.getRelativeLayoutParamsMatchAndWrap();
            headerView.addView(root, mLayoutParams);

        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e, "Error setting up the header");
        }
    }


    /**
     * Shorthand that always shows boxes.
     */
    public void setList(FBA_InboundShipment_GetBoxAndPalletDetails_Response response) {
        setList(response, FBAInboundShipmentsManageBoxesActivity.FBAInboundShipmentsManageBoxesMode.ManageBoxes);
    }


    /**
     * Stores the response and rebuilds the header text. In box mode it points list at the
     * response's boxes, sorts them, and binds a fresh BoxesAdapter that is also handed to the
     * singleton. In pallet mode the list and adapter are left as they were, while the progress bar
     * and mode still update.
     */
    public void setList(FBA_InboundShipment_GetBoxAndPalletDetails_Response response,
                        FBAInboundShipmentsManageBoxesMode mode) {

        FBAInboundShipmentsManageBoxesInstance instance = FBAInboundShipmentsManageBoxesInstance.getInstance();
        instance.setActivity(this);
        mResponse = response;
        initHeader();
        if (mode == FBAInboundShipmentsManageBoxesMode.ManageBoxes) {

            // The raw cast lets the box list serve as the superclass's list. The adapter below
            // receives this same object, so later add and remove calls on list change what it
            // displays.
            list = (List<IProgressQtyProduct>) (List) mResponse.getBoxes();

            // With a product filter the rows are ordered by
            // FBAInboundShipmentPackageBox_ShipmentPackageSort, otherwise by ascending box number.
            if (productID.length() > 0) {
                Collections.sort((List) list, new FBAInboundShipmentPackageBox_ShipmentPackageSort());
            } else {
                Collections.sort((List) list, sorter);
            }

            // A new adapter is created on every setList call, and both the list view and the
            // singleton switch to it.
            mAdapter = new BoxesAdapter(FBAInboundShipmentsManageBoxesActivity.this, (List) list);
            listView.setAdapter(mAdapter);
            instance.setAdapter(mAdapter);

        }
        hidePageNumbers();
        initProgressBar();
        mMode = mode;
    }


    /**
     * Progress is the quantity already in boxes and the maximum is the quantity picked, so 30
     * boxed of 50 picked draws the bar at 30/50. setProgressRatio receives only the boxed
     * quantity.
     */
    @Override
    public void initProgressBar() {
        int progress = mResponse.getTotalBoxQty();
        int max = mResponse.getTotalQtyPicked();
        ConsoleLogger.infoConsole(getClass(), "progress: " + String.valueOf(progress));
        ConsoleLogger.infoConsole(getClass(), "max: " + String.valueOf(max));
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        ConsoleLogger.infoConsole(getClass(), "progressBar set!");
        setProgressRatio(progress);
    }


    /**
     * The title and subtitle follow a priority: the package Amazon id if it is non-empty, else the
     * product filter, else a positive shipment id. If none of these applies, they are not changed
     * here.
     */
    private void initHeader() {

        String packageAmazonId = mResponse.getPackageAmazonId();

        if (packageAmazonId.length() > 0) {
            setTitleText(getString(R.string.pkg));
            setSubTitleText("#" + packageAmazonId);

        } else if (productID.length() > 0) {
            setTitleText(getString(R.string.boxes_containing));
            setSubTitleText(productID);

        } else {

            if (mResponse.getShipmentId() > 0) {
                setTitleText(getString(R.string.shipment_number));
                setSubTitleText(String.valueOf(mResponse.getShipmentId()));
            }
        }

        StringBuilder sb = new StringBuilder();
        if (mResponse.getShipmentId() > 0) {
            sb.append(getString(R.string.shipment_number));
            sb.append(mResponse.getShipmentId());
            setTitleView1Text(sb.toString());
            StringUtils.clearStringBuilder(sb);
        } else {
            setTitleView1Text("");
        }

        if (packageAmazonId.length() > 0) {
            sb.append(getString(R.string.pkg_number));
            sb.append(packageAmazonId);
            setTitleView2Text(sb.toString());
            StringUtils.clearStringBuilder(sb);
        } else {
            setTitleView2Text("");
        }

        // The picked-quantity line is always written, even when the shipment and package lines are
        // blank.
        sb.append(getString(R.string.qtyPicked));
        sb.append(mResponse.getTotalQtyPicked());
        setTitleView3Text(sb.toString());
        StringUtils.clearStringBuilder(sb);
    }


    public void updateHeaderQtyInBoxes() {
        String prefix = getString(R.string.qtyInBoxes);
        int qtyInBoxes = mResponse.getTotalBoxQty();
    }


    /**
     * Returns the next available box number, based on the number of boxes in the boxes array.
     * <p>
     * Boxes are named numerically.
     * <p>
     * Example:
     * <p>
     * The box numbers are numbered 1 through the size of the boxes array, so if there are
     * 5 boxes in the response from the server, then the next available box number is 6.
     *
     * @return the next available box number, or 1 if the list size can't be read
     */
    public int getNextAvailableBoxNumber() {
        int size = 1;
        try {
            // Only the count matters, so 4 boxes in the list give 5 whatever numbers those boxes
            // carry. If list is not a CustomLinkedList or is null, the stack trace is printed and
            // the initial 1 is kept.
            size = ((CustomLinkedList) list).size() + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    /**
     * Returns -1 when the response is missing or cannot be read, and the quantity guards treat -1
     * as unknown.
     */
    public int getTotalBoxQty() {
        int totalBoxQty = -1;
        try {
            totalBoxQty = mResponse.getTotalBoxQty();
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
        return totalBoxQty;
    }


    /**
     * Follows the same -1 convention for the picked quantity. initHeader and initProgressBar read
     * the response directly and do not go through this getter.
     */
    public int getTotalQtyPicked() {
        int totalQtyPicked = -1;
        try {
            totalQtyPicked = mResponse.getTotalQtyPicked();
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
        return totalQtyPicked;
    }


    /**
     * Follows the same -1 convention for the quantity to ship.
     */
    public int getTotalQtyToShip() {
        int totalQtyToShip = -1;
        try {
            totalQtyToShip = mResponse.getTotalQtyToShip();
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
        return totalQtyToShip;
    }


    /**
     * Adapter over the list object set by setList. Each row shows the box id prefixed with "#",
     * the box name and the item count.
     */
    private class BoxesAdapter extends BaseAdapter {

        protected Context context;
        protected List<FBAInboundShipmentPackageBox> boxes;


        public BoxesAdapter(Context context, List<FBAInboundShipmentPackageBox> boxes) {
            this.context = context;
            this.boxes = boxes;
        }


        /**
         * A null list counts as empty.
         */
        @Override
        public int getCount() {
            return boxes != null ? boxes.size() : 0;
        }


        /**
         * An out-of-range position is logged with the list size and returns null, which getView
         * and the row-click listener both check for.
         */
        @Override
        public FBAInboundShipmentPackageBox getItem(int i) {
            try {
                return boxes != null ? boxes.get(i) : null;

            } catch (IndexOutOfBoundsException e) {
                int size = boxes.size();
                Trace.printStackTrace(getClass(), e, "The size of the boxes array is too small for the position we are trying to grab! boxes.size() = " + size + ", position = " + i);

            } catch (Exception e) {
                Trace.printStackTrace(getClass(), e);
            }
            return null;
        }


        /**
         * The row id is just the position.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row view is inflated only when there is nothing to recycle. The ViewHolder
            // constructor stores itself as the view's tag, and the next line reads that tag back
            // for both new and recycled views.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.row_manage_fba_box, null);
                new ViewHolder(convertView);
            }

            ViewHolder views = (ViewHolder) convertView.getTag();
            FBAInboundShipmentPackageBox box = getItem(position);

            if (box == null) {
                Trace.logErrorWithMethodName(context, "box == null. position = " + position, new Object() {
                });
                return convertView;
            }

            // The label uses the server id, not the row position, so id 5012 shows "#5012".
            StringBuilder sb = new StringBuilder();
            sb.append("#");
            sb.append(String.valueOf(box.getId()));
            String boxNumber = sb.toString();
            views.boxNumberView.setText(boxNumber);

            views.boxTitleView.setText(box.getBoxName());
            views.boxItemsCountView.setText(String.valueOf(box.getTotalBoxItems()));

            return convertView;
        }


        /**
         * Holds the three row TextViews so that a recycled row does not search its layout again.
         */
        public class ViewHolder {
            public TextView boxNumberView;
            public TextView boxTitleView;
            public TextView boxItemsCountView;


            public ViewHolder(View view) {
                boxNumberView = (TextView) view.findViewById(R.id.boxNumberView);
                boxTitleView = (TextView) view.findViewById(R.id.boxTitleView);
                boxItemsCountView = (TextView) view.findViewById(R.id.boxItemsCountView);
                view.setTag(this);
            }
        } // END ViewHolder
    } // END BoxesAdapter


    /**
     * Pallet counterpart of BoxesAdapter, meant to show the id, dimensions and weight on each row.
     */
    private class PalletsAdapter extends BaseAdapter {

        protected Context context;
        protected List<FBAInboundShipmentPackagePallet> pallets;


        public PalletsAdapter(Context context, List<FBAInboundShipmentPackagePallet> pallets) {
            this.context = context;
            this.pallets = pallets;
        }


        @Override
        public int getCount() {
            return pallets != null ? pallets.size() : 0;
        }


        @Override
        public FBAInboundShipmentPackagePallet getItem(int i) {
            try {
                return pallets != null ? pallets.get(i) : null;

            } catch (IndexOutOfBoundsException e) {
                int size = pallets.size();
                Trace.printStackTrace(getClass(), e, "The size of the pallets array is too small for the position we are trying to grab! pallets.size() = " + size + ", position = " + i);

            } catch (Exception e) {
                Trace.printStackTrace(getClass(), e);
            }
            return null;
        }


        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.layout_row_product_listview, null);
                new PalletsAdapter.ViewHolder(convertView);
            }

            Object tag = convertView.getTag();
            PalletsAdapter.ViewHolder views = (PalletsAdapter.ViewHolder) tag;
            FBAInboundShipmentPackagePallet pallet = getItem(position);

            if (pallet == null) {
                Trace.logErrorWithMethodName(context, "pallet == null. position = " + position, new Object() {
                });
                return convertView;
            }

            StringBuilder sb = new StringBuilder();
            sb.append("#");
            sb.append(String.valueOf(pallet.getId()));
            String palletNumber = sb.toString();
            views.palletNumberView.setText(palletNumber);

            float height = pallet.getPalletHeight();
            float width = pallet.getPalletWidth();
            float length = pallet.getPalletLength();
            // Dimensions are passed in width, height, length order, so a pallet 48 wide, 40 high
            // and 60.5 long reads "48 x 40 x 60.5".
            String palletDimensions = formatDimensionsString(width, height, length);
            views.dimensionsView.setText(palletDimensions);

            String weight = formatWeightString(pallet.getPalletWeight());
            views.weightView.setText(weight);

            return convertView;
        }


        /**
         * Appends the raw float, so whole weights keep one decimal: 12f gives "12.0 lbs" and 12.5f
         * gives "12.5 lbs", unlike the dimension format.
         */
        private String formatWeightString(float weight) {
            StringBuilder builder = new StringBuilder();
            builder.append(weight);
            builder.append(" lbs");
            return builder.toString();
        }


        /**
         * Formats the dimensional values into a stringified format.
         * <p>
         * Whole values are shown without decimals, other values keep their decimals.
         * <p>
         * Example: 13 x 4 x 2.5
         *
         * @param width  box width
         * @param height box height
         * @param length box length
         * @return a string in the format "Width x Height x Length"
         */
        private String formatDimensionsString(float width, float height, float length) {
            StringBuilder builder = new StringBuilder();
            // NumberUtils.isWholeNumber decides for each value whether the int cast loses nothing,
            // so 2.0 prints as 2 while 2.5 stays 2.5.
            if (NumberUtils.isWholeNumber(width)) {
                builder.append((int) width);
            } else {
                builder.append(width);
            }
            builder.append(" x ");
            if (NumberUtils.isWholeNumber(height)) {
                builder.append((int) height);
            } else {
                builder.append(height);
            }
            builder.append(" x ");
            if (NumberUtils.isWholeNumber(length)) {
                builder.append((int) length);
            } else {
                builder.append(length);
            }
            return builder.toString();
        }


        public class ViewHolder {
            public TextView palletNumberView;
            public TextView dimensionsView;
            public TextView weightView;


            public ViewHolder(View view) {
            }
        }
    } // END PalletsAdapter


    /**
     * Set by setList or setMode. The setter changes only the field and does not rebuild the list.
     */
    public FBAInboundShipmentsManageBoxesMode getMode() {
        return mMode;
    }


    public void setMode(FBAInboundShipmentsManageBoxesMode m) {
        mMode = m;
    }


    /**
     * These getters fall back to "", or to 0 for numeric ids, when no response has been set yet.
     */
    public String getPackageAmazonId() {
        return (mResponse != null) ? mResponse.getPackageAmazonId() : "";
    }


    /**
     * String form of the numeric packing-group id, so an id of 0 gives "0" rather than "".
     */
    public String getPackingGroupId() {
        return (mResponse != null) ? String.valueOf(mResponse.getPackingGroupID()) : "";
    }


    /**
     * String form of the packing-group name id, used by onFabClicked to build the default box
     * name.
     */
    public String getPackingGroupNameId() {
        return (mResponse != null) ? String.valueOf(mResponse.getPackingGroupNameID()) : "";
    }


    public long getShipmentId() {
        return (mResponse != null) ? mResponse.getShipmentId()
                : 0L;
    }


    public long getPackageId() {
        return (mResponse != null) ? mResponse.getPackageId()
                : 0L;
    }


    public int getPackingGroupID() {
        return (mResponse != null) ? mResponse.getPackingGroupID()
                : 0;
    }
}
