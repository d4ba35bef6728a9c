/*
 * Shows the boxes of one WFS inbound shipment package in a swipeable list, with a header, a
 * progress bar comparing boxed quantity to picked quantity, and a button that opens a dialog to
 * create a new box. Box data comes from the WFS_InboundShipment_GetBoxDetails_Response held by
 * WFSInboundShipmentsManageBoxesInstance. onCreate and onRefreshFinished read that response and
 * pass it to setList, which stores it in mResponse, rebuilds the header, binds BoxesAdapter and
 * registers this activity and the adapter in the singleton. Row taps, swipe actions and the add
 * button open dialogs or send WebServiceCaller requests. addBoxToList and removeBoxFromList are
 * public entry points that edit the shared list and then refresh the adapter and header.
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
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.material.appbar.AppBarLayout;
import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.WFSInboundShipmentsManageBoxesInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.wfs.WFS_InboundShipment_GetBoxDetails_Response;
import com.mobile.skustack.models.wfs.WFSInboundShipmentPackageBox;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.behavior.LockableAppBarLayoutBehavior;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.LayoutParamsUtils;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WFSInboundShipmentsManageBoxesActivity extends CoordlayoutCollapseFabListViewProgressActivity
{
    /**
     * Looked up in onCreate so that a LockableAppBarLayoutBehavior can be attached to its
     * CoordinatorLayout params.
     */
    private AppBarLayout appBarLayout;

    /**
     * The box details currently on screen. setList and onRefreshStart assign it, and most getters
     * and header methods read it, so they need setList to have run first.
     */
    private WFS_InboundShipment_GetBoxDetails_Response mResponse;

    /**
     * Stays empty unless the launching intent carries a ProductID extra. A non-empty value hides
     * the add button and locks the app bar's scrolling.
     */
    private String productID = "";

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        // Runs after the superclass handles the back press, clearing the shared instance that
        // setList registered this activity and its adapter with.
        WFSInboundShipmentsManageBoxesInstance.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        appBarLayout = findViewById(R.id.main_appbar);

        if(getIntent() != null)
        {
            Intent intent = getIntent();
            if(intent.hasExtra("ProductID"))
                this.productID = intent.getStringExtra("ProductID");
        }

        // The header layout is inflated here, before setList runs, so the later header updates
        // have their views in place.
        this.setupListHeader();

        this.setFabDrawable(R.drawable.ic_add);

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)  appBarLayout.getLayoutParams();
        // The behavior is built from the attributes of an XML resource, because a
        // CoordinatorLayout behavior's constructor takes a Context and an AttributeSet. The
        // behavior has to be set before the getBehavior casts below.
        AttributeSet attributeSet = Xml.asAttributeSet(this.getResources().getXml(R.xml.coordlayout_collapse_header_fab_listview));
        params.setBehavior(new LockableAppBarLayoutBehavior(this, attributeSet));

        // With a product ID present, for example "123", the add button is hidden and app bar
        // scrolling is turned off. An empty ID leaves both available.
        if(productID.length() > 0)
        {
            this.fab.hide();
            ((LockableAppBarLayoutBehavior) params.getBehavior()).setScrollBehavior(false);
        }
        else ((LockableAppBarLayoutBehavior) params.getBehavior()).setScrollBehavior(true);

        WFS_InboundShipment_GetBoxDetails_Response response = WFSInboundShipmentsManageBoxesInstance.getInstance().getResponse();
        // setList has to come before the title calls below, because its initHeader call is what
        // sets the title and subtitle text they read.
        this.setList(response);

        this.setTitle(this.getTitleText());
        this.setSubtitle(this.getSubTitleText());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Appends a newly created box and refreshes the adapter and header. A null box is logged and
     * ignored. A box the list already contains, going by List.contains and so by equals, is logged
     * and not added a second time. Any exception is logged and reported with a generic error
     * toast.
     */
    public void addBoxToList(WFSInboundShipmentPackageBox box)
    {
        if(box == null)
        {
            Trace.logErrorWithMethodName(this, "Failed to add box " +
                    "to the ListView. The @box parameter to this java " +
                    "method was NULL", new Object(){});
            return;
        }

        try
        {
            if(!this.list.contains(box))
            {
                this.list.add(box);
                onBoxItemsChanged();
            }
            else
            {
                String msg = "Failed to add box " + box.getBoxName() + " to the ListView. Somehow, the boxes array already contains this box. This must be a bug. We just created this box (we call this method after the web-service returns success on the creation), so it's should exist in the boxes array yet, this.boxes.contains(box) = TRUE. [ box.getId() = " + box.getId() + " ]";
                Trace.logErrorWithMethodName(this, msg, new Object(){});
            }
        }
        catch(Exception e)
        {
            String msg = "Failed to add box " + box.getBoxName() + " to the ListView";
            Trace.printStackTrace(this.getClass(), e, msg);

            ToastMaker.genericErrorCheckLogFiles(getString(R.string.updating_UI_error));
        }
    }

    /**
     * Refuses to delete a box that still holds items. It shows an error toast and logs the box's
     * item count and quantity. Only an empty box is sent to the delete-package-box web request.
     */
    private void deleteBox(WFSInboundShipmentPackageBox box)
    {
        if(box.getTotalBoxItems() > 0)
        {
            StringBuilder msg = new StringBuilder();
            msg.append(getString(R.string.cant_delete_box_error));
            ToastMaker.error(this, msg.toString());

            msg.append(", box.getTotalBoxItems() = ")
                .append(box.getTotalBoxItems())
                .append(", box.getTotalBoxQty() = ")
                .append(box.getTotalBoxQty());

            Trace.logErrorWithMethodName(this, msg.toString(), new Object(){});
            return;
        }

        WebServiceCaller.wfsInboundShipmentDeletePackageBox(this, box);
    }

    /**
     * Searches the list for the first box whose id equals boxId and removes it by index. For
     * example, with ids [7, 9, 12] and boxId 9, index 1 is removed. When no id matches, the
     * failure is logged to both the trace and the console, and the list is left as it is.
     */
    public void removeBoxFromList(long boxId)
    {
        ConsoleLogger.infoConsole(getClass(), "removeBoxFromList called. boxId = " + boxId);

        int indexToRemove = -1;

        for(int i=0; i<this.list.size(); i++)
        {
            WFSInboundShipmentPackageBox box = (WFSInboundShipmentPackageBox) this.list.get(i);

            if(box.getId() == boxId)
            {
                indexToRemove = i;
                break;
            }
        }

        if(indexToRemove == -1)
        {
            String msg = "Failed to remove box for ListView. indexToRemove = -1. " +
                    "We did not find the right index to remove from the List. " +
                    "boxId = " + boxId + ". We were not able to find a matching box " +
                    "with the same ID in the current list, so we couldn't remove it.";

            Trace.logErrorWithMethodName(this, msg, new Object(){});
            ConsoleLogger.errorConsole(this.getClass(), msg);

            return;
        }
        else
        {
            this.list.remove(indexToRemove);

            onBoxItemsChanged();
        }
    }

    /**
     * Both list edits end here, so the rows and the header text change together after an add or a
     * remove.
     */
    private void onBoxItemsChanged()
    {
        this.mAdapter.notifyDataSetChanged();

        this.initHeader();
    }

    @Override
    public void onFabClicked()
    {
        // If there's anything left to add
        int boxQty = this.getTotalBoxQty();
        int qtyPicked = this.getTotalQtyPicked();

        // A new box is allowed while boxed and picked totals differ, or when either getter
        // returned -1 after a failure. For example, 10 boxed of 12 picked opens the dialog, and so
        // do -1 and -1. Twelve of 12 shows the warning instead.
        if(boxQty != qtyPicked || boxQty <= -1 || qtyPicked <= -1)
        {
            // Builds the default name from the shipment id, the box-number label and the next
            // number. Given shipment 1200 and three boxes, that is "1200 - " followed by the label
            // and 4.
            String boxName = this.mResponse.getShipmentId() +  " - " + getString(R.string.box_number) + this.getNextAvailableBoxNumber();

            Map<String, Object> arguments = new HashMap<>();
            arguments.put("DefaultBoxName", boxName);

            DialogManager.getInstance().show(this,
                    59, arguments);

        }
        else
        {
            StringBuilder msg = new StringBuilder();
            msg.append(getString(R.string.cant_create_box_error));
            ToastMaker.warning(this, msg.toString());

            msg.append(" totalBoxQty = ")
               .append(boxQty)
               .append(", totalQtyPicked = ")
               .append(qtyPicked);

            Trace.logWarningWithMethodName(this, msg.toString(), new Object(){});
        }
    }

    @Override
    public void setOnRowClickedListener()
    {
        ConsoleLogger.infoConsole(this.getClass(), "setOnRowClickedListener");
        // Inside this anonymous listener, this.getClass() names the listener class, so outer
        // members are reached through WFSInboundShipmentsManageBoxesActivity.this.
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                try
                {
                    ConsoleLogger.infoConsole(this.getClass(), "setOnItemClickListener");

                    WFSInboundShipmentPackageBox box = (WFSInboundShipmentPackageBox) adapterView.getItemAtPosition(i);

                    // getItemAtPosition can yield null, for instance when BoxesAdapter.getItem
                    // catches an out-of-range position. Such a tap is logged and dropped.
                    if(box == null)
                    {
                        ConsoleLogger.errorConsole(this.getClass(), "box == null!");

                        Trace.logErrorWithMethodName(WFSInboundShipmentsManageBoxesActivity.this, "box = null / adapterView.getItemAtPosition(i) = null", new Object(){});

                        return;
                    }

                    // The tap goes through only when the double-click preventer accepts it, so
                    // rapid repeated taps don't start more than one content request.
                    if(WFSInboundShipmentsManageBoxesActivity.this.doubleClickPreventer.onClick())
                    {
                        onListRowClicked(adapterView, view, i, l);
                    }
                }
                catch(Exception e)
                {
                    Trace.printStackTrace(this.getClass(), e);
                }
            }
        });
    }

    @Override
    public void onListRowClicked(AdapterView<?> parent, View view, int position, long l)
    {
        try
        {
            WFSInboundShipmentPackageBox box = (WFSInboundShipmentPackageBox) this.list.get(position);
            // The box is given the response's destination fulfillment center before its content is
            // requested, so the request carries the box together with that value.
            box.setDestinationFulfillmentCenter(this.mResponse.getDestinationFulfillmentCenter());

            WebServiceCaller.wfsInboundShipmentGetBoxContent(this, box );
        }
        catch(Exception e)
        {
            Trace.printStackTrace(this.getClass(), e);
            ToastMaker.genericErrorCheckLogFiles();
        }
    }


    /**
     * Sets up the swipe menu of each box row: dimensions, delete and duplicate.
     **/
    @Override
    public void initSwipeMenuCreator()
    {
        // The order of this array is the order passed to SwipeMenuCreatorHelper for building each
        // row's swipe menu.
        SwipeMenuItemType[] types = new SwipeMenuItemType[]{

                SwipeMenuItemType.Dimensions,
                SwipeMenuItemType.Delete,
                SwipeMenuItemType.DuplicateBox,
        };
        SwipeMenuListView.OnMenuItemClickListener listener = new SwipeMenuListView.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
            {
                try
                {
                    SwipeMenuItem menuItem = menu.getMenuItem(index);
                    int menuId = menuItem.getId();
                    // Resolves the row through the activity's list field, not through the adapter.
                    // If the cast fails or a null is met, the exception is caught and logged
                    // below.
                    WFSInboundShipmentPackageBox box = (WFSInboundShipmentPackageBox) list.get(position);

                    // Menu item ids route to the actions: 11 opens the delete confirmation, 21 the
                    // duplicate dialog and 2 the dimensions dialog. Any other id does nothing.
                    switch(menuId)
                    {
                        case 11:
                        {
                            showDeleteBoxDialog(box);
                        }
                        break;

                        case 21:
                        {
                            showDuplicateBoxDialog(box);
                        }
                        break;

                        case 2:
                        {
                            showBoxDimensDialog(box);
                        }
                        break;
                    }
                }
                catch(NullPointerException | ClassCastException e)
                {
                    Trace.printStackTrace(this.getClass(), e);
                }

                return false;
            }
        };

        SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(this, listView, listener, true, types);
    }

    /**
     * Hands the box to the dialog under the key "box".
     */
    private void showBoxDimensDialog(WFSInboundShipmentPackageBox box)
    {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("box", box);
        DialogManager.getInstance().show(this,
                61, arguments);
    }

    /**
     * Uses the same quantity test as onFabClicked, so duplicating is refused with a warning once
     * the boxed total equals the picked total. Getter failures that return -1 still let the dialog
     * open.
     */
    private void showDuplicateBoxDialog(WFSInboundShipmentPackageBox box)
    {
        // If there's anything left to add
        int boxQty = this.getTotalBoxQty();
        int qtyPicked = this.getTotalQtyPicked();

        if(boxQty != qtyPicked || boxQty <= -1 || qtyPicked <= -1)
        {
            Map<String, Object> arguments = new HashMap<>();
            arguments.put("box", box);
            DialogManager.getInstance().show(this,
                    122, arguments);
        }
        else
        {
            StringBuilder msg = new StringBuilder();
            msg.append(getString(R.string.cant_create_box_error));
            ToastMaker.warning(this, msg.toString());

            msg.append(" totalBoxQty = ")
               .append(boxQty)
               .append(", totalQtyPicked = ")
               .append(qtyPicked);

            Trace.logWarningWithMethodName(this, msg.toString(), new Object(){});
        }
    }

    private void showDeleteBoxDialog(WFSInboundShipmentPackageBox box)
    {
        // The final copy is what lets the anonymous dialog listener capture the box.
        final WFSInboundShipmentPackageBox boxToDelete = box;

        HashMapBuilder builder = new HashMapBuilder();
        builder.add("pos", getString(R.string.Yes));
        builder.add("neg", getString(R.string.No));
        builder.add("title", getString(R.string.delete_box) + box.getBoxName());
        builder.add("msg", getString(R.string.delete_box_warning));
        builder.add("iconTintedPrimary", R.drawable.ic_trash);

        DialogManager.showMessage(WFSInboundShipmentsManageBoxesActivity.this,
                builder.build(), new SimpleDialogClickListener()
        {
            @Override
            public void listenForPositiveClick(DialogInterface dialog)
            {
                dialog.dismiss();
                // Deletion is attempted only after the user confirms, and deleteBox can still
                // refuse a box that is not empty.
                deleteBox(boxToDelete);
            }

            @Override
            public void listenForNegativeClick(DialogInterface dialog)
            {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onRefreshStart()
    {
        // Two nested 200 ms delays mean the box-details request goes out about 400 ms after the
        // refresh starts.
        new Handler().postDelayed(() ->
        {
            // Get the new list of boxes again, this will also update the content of
            // instance of this singleton so on the callback, we can call getInstance().getResponse()
            // to get the list of new boxes.
            new android.os.Handler().postDelayed(() ->
            {
                // Inside these lambdas, this is still the activity, since lambdas do not rebind
                // it. The package id and fulfillment center come from the singleton's current
                // response.
                mResponse = WFSInboundShipmentsManageBoxesInstance.getInstance().getResponse();
                WebServiceCaller.wfsInboundShipmentGetBoxDetails(this, mResponse.getPackageId(), mResponse.getDestinationFulfillmentCenter(), APITask.CallType.Refresh);

            }, 200);
        }, 200);
    }

    @Override
    public void onRefreshFinished()
    {
        try
        {
            new android.os.Handler().postDelayed(() ->
            {
                // After a 200 ms delay, the list is rebuilt from whatever response the singleton
                // holds at that moment, and only then is the refresh spinner stopped.
                WFS_InboundShipment_GetBoxDetails_Response response = WFSInboundShipmentsManageBoxesInstance.getInstance().getResponse();
                setList(response);

                swipeRefreshLayout.setRefreshing(false);

            }, 200);
        }
        catch(Exception e)
        {
            Trace.printStackTrace(this.getClass(), e);
        }
    }


    private void setupListHeader()
    {
        try
        {
            // Remove all views from the layout so
            // we don't have multiple views stacking on
            // eachother
            this.headerView.removeAllViews();

            // Inflated with no parent, so layout params are set explicitly. The container gets
            // match-width and wrap-height relative params.
            LinearLayout headerContent = ((LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_listview_header_fba_manage_boxes, null));
            LinearLayout.LayoutParams params = LayoutParamsUtils.getLinearLayoutParamsMatchAndWrap();
            headerContent.setLayoutParams(params);

            RelativeLayout.LayoutParams relParams = LayoutParamsUtils.getRelativeLayoutParamsMatchAndWrap();
            this.headerView.addView(headerContent, relParams);
        }
        catch(Exception e)
        {
            String msg = "Error setting up the header";
             Trace.printStackTrace(this.getClass(), e, msg);
        }
    }


    /**
     * Rebinds the whole screen to a response. It needs a non-null response whose box list is
     * non-null, because initHeader and the casts below read them directly.
     */
    public void setList(WFS_InboundShipment_GetBoxDetails_Response response)
    {
        // Register this activity with the singleton whenever the data is set
        WFSInboundShipmentsManageBoxesInstance.getInstance().setActivity(this);

        this.mResponse = response;

        this.initHeader();

        // The casts through List<?> reuse the response's box list as the base class's list. The
        // same reference is then handed to BoxesAdapter, so adds and removes on this.list show up
        // in the adapter.
        this.list = (List<IProgressQtyProduct>) (List<?>) this.mResponse.getBoxes();

        this.mAdapter = new BoxesAdapter(this, (List<WFSInboundShipmentPackageBox>) (List<?>) this.list);

        this.listView.setAdapter(this.mAdapter);

        // Keep the adapter in the singleton that holds this activity's data
        WFSInboundShipmentsManageBoxesInstance.getInstance().setAdapter(mAdapter);

        this.hidePageNumbers();
        this.initProgressBar();
    }

    @Override
    public void initProgressBar()
    {
        // Progress is the quantity already in boxes, and the maximum is the quantity picked. For
        // example, 6 boxed of 10 picked fills the bar to 6/10.
        int progress = this.mResponse.getTotalBoxQty();
        int max = this.mResponse.getTotalQtyPicked();

        ConsoleLogger.infoConsole(this.getClass(), "progress: " + progress);
        ConsoleLogger.infoConsole(this.getClass(), "max: " + max);

        this.progressBar.setProgress(progress);
        this.progressBar.setMax(max);

        ConsoleLogger.infoConsole(this.getClass(), "progressBar set!");

        // The second pair runs after the new maximum is in place. ProgressBar clamps progress to
        // its current maximum, so an earlier, lower maximum would otherwise cut the value.
        this.progressBar.setProgress(progress);
        this.progressBar.setMax(max);

        this.setProgressRatio(progress);
    }

    /**
     * The title prefers the package WFS id. For example, "P-77" gives the package title and
     * subtitle "#P-77". It falls back to the shipment id when that id is positive, and leaves the
     * title unchanged when neither is set. The three title views then show the shipment, the
     * package and the picked quantity, with an empty string where an id is absent.
     */
    private void initHeader()
    {
        String pkgWFSId = this.mResponse.getPackageWFSId();

        if(pkgWFSId.length() > 0)
        {
            this.setTitleText(this.getString(R.string.pkg));
            this.setSubTitleText("#" + pkgWFSId);
        }
        else if(mResponse.getShipmentId() > 0)
        {
            this.setTitleText(this.getString(R.string.shipment_number));
            this.setSubTitleText(String.valueOf(mResponse.getShipmentId()));
        }


        StringBuilder builder = new StringBuilder();
        if(this.mResponse.getShipmentId() > 0)
        {
            builder.append(this.getString(R.string.shipment_number))
                    .append(mResponse.getShipmentId());
            this.setTitleView1Text(builder.toString());

            // The builder is cleared after each use so the next title view's text does not carry
            // the previous text.
            StringUtils.clearStringBuilder(builder);
        }
        else setTitleView1Text("");

        if(pkgWFSId.length() > 0)
        {
            builder.append(getString(R.string.pkg_number))
                    .append(pkgWFSId);
            setTitleView2Text(builder.toString());

            StringUtils.clearStringBuilder(builder);
        }
        else setTitleView2Text("");

        builder.append(this.getString(R.string.qtyPicked))
                .append(this.mResponse.getTotalQtyPicked());
        setTitleView3Text(builder.toString());

        StringUtils.clearStringBuilder(builder);
    }

    public void updateHeaderQtyInBoxes()
    {
        String qtyInBoxes = this.getString(R.string.qtyInBoxes);
        int boxQty = this.mResponse.getTotalBoxQty();
    }

    /**
     * Counts the boxes in the response and adds one. For example, three boxes give 4.
     */
    public int getNextAvailableBoxNumber()
    {
        int size = this.mResponse.getBoxes().size();
        return size + 1;
    }

    /**
     * Returns -1 when reading the response throws, for instance while mResponse is null. The
     * quantity checks treat -1 as a reason to allow adding.
     */
    public int getTotalBoxQty()
    {
        try
        {
            return mResponse.getTotalBoxQty();
        }
        catch(Exception e)
        {
            Trace.printStackTrace(this.getClass(), e);
            return -1;
        }
    }

    public int getTotalQtyPicked()
    {
        try
        {
           return mResponse.getTotalQtyPicked();
        }
        catch(Exception e)
        {
            Trace.printStackTrace(this.getClass(), e);
            return -1;
        }
    }

    /**
     * Follows the same -1-on-failure rule as the other totals.
     */
    public int getTotalQtyToShip()
    {
        try
        {
            return mResponse.getTotalQtyToShip();
        }
        catch(Exception e)
        {
            Trace.printStackTrace(this.getClass(), e);
            return -1;
        }
    }

    /**
     * Defaults to an empty string when no response has been set yet. The two id getters below fall
     * back to 0 in the same case.
     */
    public String getPackageWFSId()
    {
        if(this.mResponse != null)
            return this.mResponse.getPackageWFSId();

        return "";
    }

    public long getShipmentId()
    {
        if(this.mResponse != null)
            return this.mResponse.getShipmentId();

        return 0L;
    }

    public long getPackageId()
    {
        if(this.mResponse != null)
            return this.mResponse.getPackageId();

        return 0L;
    }





    /**
     * Adapter for holding the package boxes.
     *
     */
    private class BoxesAdapter extends BaseAdapter
    {
        protected Context context;
        protected List<WFSInboundShipmentPackageBox> boxes;

        /**
         * Keeps the list reference it is given, so the activity's later changes to that list
         * appear after notifyDataSetChanged.
         */
        public BoxesAdapter(Context context, List<WFSInboundShipmentPackageBox> boxes)
        {
            super();
            this.context = context;
            this.boxes = boxes;
        }

        @Override
        public int getCount()
        {
            if(this.boxes != null)
                return this.boxes.size();

            return 0;
        }

        /**
         * Returns null, rather than throwing, when the list is null or the position is out of
         * range. Both cases are logged.
         */
        @Override
        public WFSInboundShipmentPackageBox getItem(int position)
        {
            WFSInboundShipmentPackageBox box = null;
            try
            {
                // IF THIS ADAPTER HAS BEEN CREATED
                if(this.boxes != null)
                {
                    box = this.boxes.get(position);
                }
            }
            // IF THE ARRAY SIZE IS TOO SMALL FOR THE ITEM WE'RE GRABBING
            catch(IndexOutOfBoundsException e)
            {
                String msg = "The size of the boxes array is too small for the position we are trying to grab! boxes.size() = " + this.boxes.size() + ", position = " + position;
                Trace.printStackTrace(this.getClass(), e, msg);
            }
            // IF WE'RE ABLE TO CALL getItem() AND AN UNKNOWN ERROR OCCURS
            catch(Exception e)
            {
                Trace.printStackTrace(this.getClass(), e);
            }

            return box;
        }

        /**
         * Uses the row position itself as the item id.
         */
        @Override
        public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View view, ViewGroup lParent)
        {
            ViewHolder holder;
            if(view == null)
            {
                // A freshly inflated row gets its ViewHolder here. The holder's constructor stores
                // itself as the row's tag, so the getTag call below works for both new and
                // recycled rows.
                view = View.inflate(this.context, R.layout.row_manage_fba_box, null);
                holder = new ViewHolder(view);
            }
            holder = (ViewHolder) view.getTag();

            final WFSInboundShipmentPackageBox box = this.getItem(position);


            // A null item leaves the row as it was inflated or recycled, possibly still showing
            // another box's text.
            if(box == null)
            {
                String msg = "box == null. position = " + position;
                Trace.logErrorWithMethodName(this.context, msg, new Object(){});
                return view;
            }

            // Each row shows the box id prefixed with "#", the box name and the number of items in
            // the box.
            holder.boxNumberView.setText("#" + box.getId());
            holder.boxTitleView.setText(box.getBoxName());
            holder.boxItemsCountView.setText(String.valueOf(box.getTotalBoxItems()));


            return view; // return the view that's constructed
        }

        /**
         * Caches the three row text views so a recycled row does not look them up again. Creating
         * one also tags the view with it.
         */
        public class ViewHolder
        {
            public TextView boxNumberView;
            public TextView boxTitleView;
            public TextView boxItemsCountView;

            public ViewHolder(View view)
            {
                this.boxNumberView = view.findViewById(R.id.boxNumberView);
                this.boxTitleView = view.findViewById(R.id.boxTitleView);
                this.boxItemsCountView = view.findViewById(R.id.boxItemsCountView);

                view.setTag(this);
            }

        }
    }
}
