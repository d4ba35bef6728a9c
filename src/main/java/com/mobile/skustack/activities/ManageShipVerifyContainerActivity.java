/*
 * Screen for one ship-verify container: it shows the container's header details and a swipeable
 * list of package ID to order ID pairs, and offers printing, status, pickup, scan and delete
 * actions. onCreate reads the container from the ManageShipVerifyContainerActivityInstance
 * singleton, fills the header through setup and builds a ShippingContainerAdapter over the
 * container's own package map, so later edits to that map appear in the list. Scans, menu actions
 * and dialogs go to WebServiceCaller or DialogManager. The public methods addPackagesToList,
 * removePackageFromList, updateHeaderDetails and the IRefreshable callbacks update the list and
 * header afterwards. A swipe-to-refresh runs onRefreshStart and later onRefreshFinished, which
 * reloads the header and list from the singleton.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.FindShipVerifyContainersInstance;
import com.mobile.skustack.activities.singletons.ManageShipVerifyContainerActivityInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.shipverify.PickupStatus;
import com.mobile.skustack.models.shipverify.ShipVerifyContainer;
import com.mobile.skustack.scanners.TrackingNumberCompatibleScanner;
import com.mobile.skustack.ui.TintedDrawable;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.item_decoration.SpacesItemDecoration;
import com.mobile.skustack.ui.listeners.AppBarStateChangeListener;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.PopupHelper;
import com.mobile.skustack.utils.SwipeRefreshLayoutUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.mobile.skustack.utils.objects.TrackingNumberParser;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageShipVerifyContainerActivity extends CommonActivity implements IRefreshable {


    /**
     * Copied from the container in setup and sent with the status, delete and refresh server
     * calls.
     */
    private int containerID;

    /**
     * The container on screen. onCreate and setup set it from the singleton, and
     * updateHeaderDetails replaces it. Its package map is the same object the adapter reads.
     */
    private ShipVerifyContainer mResponse;

    private EditText scanField;
    /**
     * Replaced each time addPackagesToList builds a new adapter, so the swipe handler and
     * getAdapter always see the adapter currently on the list.
     */
    private BaseAdapter mAdapter;
    private ShipVerifyOrderScanner scanner;
    private SwipeRefreshLayout swipeRefreshLayout;
    protected SwipeMenuListView listView;

    protected AppBarLayout appBarLayout;

    protected TextView titleView;
    protected TextView titleView2;
    protected TextView titleView3;
    protected TextView titleView4;
    protected TextView titleView5;
    protected TextView titleView6;
    protected TextView titleView7;
    /**
     * Empty until setup runs; onAppBarLayoutCollapsed only sets the toolbar title when this is
     * non-empty.
     */
    private String mainTitleText = "";

    protected FloatingActionButton fab;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ship_verify_container_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();

        // The QR action opens a popup rather than printing at once. Both options are added in
        // order, and the click handler reads item id 0 as the container QR and 1 as the details
        // QR.
        if (id == R.id.printQRCode) {

            List<String> popupItems = new LinkedList<>();
            popupItems.add(getString(R.string.print_container_qr_code));
            popupItems.add(getString(R.string.print_container_details_qr_code));

            PopupHelper.showPopupMenu(this, findViewById(id), popupItems, 0,
                    new PopupHelper.IPopupMenuOnClick() {
                        @Override
                        public boolean onPopupMenuItemClick(MenuItem menuItem) {
                            int itemID = menuItem.getItemId();

                            ConsoleLogger.infoConsole(getClass(), "showPopupMenu item clicked: " + itemID);

                            if (itemID == 0) {
                                printQRCode();
                            } else if (itemID == 1) {
                                printDetailsQRCode();
                            }

                            return true;
                        }
                    });

            return true;
        }else if (id == R.id.closeContainer) {
            openCloseContainer();
        }else if (id == R.id.markPickedUp) {
            markContainerPickedUp();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a JSON payload from the container's ID, carrier and services and prints it as a QR
     * label captioned with the container name. For container 12 the payload starts {"ID":12,... If
     * a put fails, the stack trace is logged and whatever fields were already added are still
     * printed.
     */
    private void printQRCode() {
        JSONObject object = new JSONObject();
        try {
            object.put("ID", mResponse.getId());
            object.put("ShippingCarrier", mResponse.getShippingCarrier());
            object.put("ShippingServices", mResponse.getServices());
        } catch (JSONException e) {
            Trace.printStackTrace(getClass(), e);
        }
        String qrData = object.toString();
        PrinterManager.getInstance().printShipVerifyContainerQRLabel(qrData, mResponse.getName());
    }

    private void printDetailsQRCode() {
        PrinterManager.getInstance().printShipVerifyContainerDetailsQRLabel(mResponse);
    }

    /**
     * Sends the current container status value to the server. Any exception, such as a null
     * status, is reported to the user as a required server update rather than crashing the screen.
     */
    private void openCloseContainer() {
        try {
            WebServiceCaller.updateShippingContainerStatus(this, containerID, mResponse.getContainerStatus().getValue());
        } catch (Exception e) {
            ToastMaker.error("A server update is required.");
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Refuses with a toast when the pickup status is already Yes; otherwise it opens the
     * DialogManager dialog with id 135 and no arguments.
     */
    private void markContainerPickedUp() {
        try {

            if (mResponse.getPickupStatus().equals(PickupStatus.Yes)) {
                ToastMaker.error(this, "Container was already picked up.");
                return;
            }

            DialogManager.getInstance().show(this, 135, new HashMap<>());
        } catch (Exception e) {
            ToastMaker.error("A server update is required.");
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_shipping_container);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        listView = (SwipeMenuListView) findViewById(R.id.recyclerView);

        // Registers this activity as the IRefreshable, so a pull on the layout calls
        // onRefreshStart.
        SwipeRefreshLayoutUtils.setup(this, swipeRefreshLayout, this, 75);

        // The seven header views must be found before setup runs, because setup writes into all of
        // them through initHeaderDetails.
        titleView = (TextView) findViewById(R.id.titleView);
        titleView2 = (TextView) findViewById(R.id.titleView2);
        titleView3 = (TextView) findViewById(R.id.titleView3);
        titleView4 = (TextView) findViewById(R.id.titleView4);
        titleView5 = (TextView) findViewById(R.id.titleView5);
        titleView6 = (TextView) findViewById(R.id.titleView6);
        titleView7 = (TextView) findViewById(R.id.titleView7);

        scanField = (EditText) findViewById(R.id.scanField);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(15,1);

        // The container comes from the singleton, not from the Intent, so the caller must store it
        // there before starting this activity.
        mResponse = ManageShipVerifyContainerActivityInstance.getInstance().getResponse();
        setup(mResponse);

        // setup has filled mainTitleText by this point, so the toolbar starts with the container
        // number.
        setTitle(mainTitleText);

        appBarLayout = findViewById(R.id.main_appbar);
        // While collapsed, the toolbar shows the title and shadow. While expanded, the header
        // views carry the details, so the title is cleared. In the in-between idle state only the
        // shadow is hidden.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if(state == State.COLLAPSED) {
                    showToolbarShadow();
                    onAppBarLayoutCollapsed();
                }
                else if(state == State.EXPANDED) {
                    hideToolbarShadow();
                    onAppBarLayoutExpanded();
                }
                else if(state == State.IDLE) {
                    hideToolbarShadow();
                }
            }
        });
        appBarLayout.setExpanded(false);




        // Scans typed or read into scanField end in ShipVerifyOrderScanner.performOnFinish.
        scanner = new ShipVerifyOrderScanner(this, scanField);
        scanner.enableScanner();

        fab = (FloatingActionButton) findViewById(R.id.fab);
        TintedDrawable tintedFab = Skustack.getTintedDrawableFromResourcesCompat(this,
                R.drawable.action_add, getResources().getColor(R.color.white));
        fab.setImageDrawable(tintedFab);
        fab.setOnClickListener(this::onFabClicked);

        // The adapter holds a reference to mResponse's package map, which lets
        // removePackageFromList change the map and then just call notifyDataSetChanged.
        ShippingContainerAdapter adapter = new ShippingContainerAdapter(this, mResponse.getPackages());
        mAdapter = adapter;

        listView.setAdapter(adapter);
        // Publishes the adapter on the singleton too, so code outside this activity can reach the
        // list it shows.
        ManageShipVerifyContainerActivityInstance.getInstance().setAdapter(adapter);
        initSwipeMenu();
    }

    private void initSwipeMenu() {
        SwipeMenuItemType[] types = new SwipeMenuItemType[]{
                SwipeMenuItemType.Delete
        };

        // Adds a single Delete swipe action to each row. The click handler returns false for every
        // item.
        SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(this,
                listView,
                new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                        try {
                            switch (menu.getMenuItem(index).getId()) {
                                // Id 11 is the branch that opens the delete dialog. getItemId
                                // turns the row position into its package ID, and getItem looks
                                // that ID up as a map key to get the order ID. A missing key makes
                                // the int cast throw a NullPointerException, which is only logged.
                                case 11:
                                    int packageID = (int) mAdapter.getItemId(position);
                                    showDeletePackageDialog(packageID, (int) mAdapter.getItem(packageID));
                                    break;
                                default:
                                    break;
                            }
                        } catch (NullPointerException e) {
                            Trace.printStackTrace(getClass(), e);
                        }catch (ClassCastException e) {
                            Trace.printStackTrace(getClass(), e);
                        }
                        return false;
                    }
                },
                true,
                types
        );
    }

    /**
     * Asks for confirmation with the package ID appended to the title. Only the Yes button calls
     * the server to delete the package from this container; No just closes the dialog.
     */
    private void showDeletePackageDialog(final int packageID, final int orderID) {
        DialogManager.showMessage(this, new HashMapBuilder()
                        .add("pos", getString(R.string.Yes))
                        .add("neg", getString(R.string.No))
                        .add("title", getString(R.string.delete_package)
                                + packageID)
                        .add("msg", getString(R.string.delete_package_warning))
                        .add("iconTintedPrimary", R.drawable.action_trash)
                .build()
                , new SimpleDialogClickListener() {
                    @Override
                    public void listenForPositiveClick(DialogInterface dialog) {
                        dialog.dismiss();
                        WebServiceCaller.shipVerifyContainerDeletePackage(ManageShipVerifyContainerActivity.this,
                                packageID,
                                orderID,
                                containerID);
                    }

                    @Override
                    public void listenForNegativeClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }


    /**
     * Merges new package entries into the container's map without overwriting any existing package
     * ID, then builds a new adapter and sets it on both the list and the singleton. When given the
     * container's own map, as onRefreshFinished does, nothing is added and the effect is a fresh
     * adapter over the current data.
     */
    public void addPackagesToList(final LinkedHashMap<Integer, Integer> packages) {
        for (Map.Entry<Integer, Integer> pkg : packages.entrySet()) {
            if (!mResponse.getPackages().containsKey(pkg.getKey())) {
                mResponse.getPackages().put(pkg.getKey(), pkg.getValue());
            }
        }
        ShippingContainerAdapter adapter = new ShippingContainerAdapter(this, mResponse.getPackages());
        mAdapter = adapter;
        listView.setAdapter(adapter);
        ManageShipVerifyContainerActivityInstance.getInstance().setAdapter(adapter);
    }

    /**
     * Makes the given container current and writes all seven header lines. Each line is a label
     * string joined with the value, so container 7 gives the container-number label followed by 7.
     */
    public void setup(ShipVerifyContainer shipVerifyContainer) {
        this.mResponse = shipVerifyContainer;
        containerID = shipVerifyContainer.getId();
        mainTitleText = getString(R.string.container_number) + containerID;
        initHeaderDetails(
                getString(R.string.container_number) + containerID,
                getString(R.string.container_name) + mResponse.getName(),
                getString(R.string.shipping_carrier2) + mResponse.getShippingCarrier(),
                getString(R.string.status) + mResponse.getContainerStatus(),
                getString(R.string.picked_up) + mResponse.getPickupStatus(),
                getString(R.string.total_packages) + mResponse.getTotalPackages(),
                getString(R.string.shipping_service) + mResponse.getServices()
        );
    }

    public void onAppBarLayoutCollapsed(){
        if(!mainTitleText.isEmpty()){
            setTitle(mainTitleText);
        }
    }

    /**
     * Clears both title and subtitle because the expanded header already shows the container
     * number.
     */
    public void onAppBarLayoutExpanded(){
        setTitle("");
        setSubtitle("");
    }


    /**
     * Opens the DialogManager dialog with id 113 and no arguments.
     */
    protected void onFabClicked(View view){
        DialogManager.getInstance().show(this, 113, new HashMap<>());
    }

    /**
     * Needs at least seven strings, written in order to titleView through titleView7; fewer throws
     * ArrayIndexOutOfBoundsException. All seven views are then made visible.
     */
    public void initHeaderDetails(String ... strings) {
        titleView.setText(strings[0]);
        titleView2.setText(strings[1]);
        titleView3.setText(strings[2]);
        titleView4.setText(strings[3]);
        titleView5.setText(strings[4]);
        titleView6.setText(strings[5]);
        titleView7.setText(strings[6]);

        titleView.setVisibility(View.VISIBLE);
        titleView2.setVisibility(View.VISIBLE);
        titleView3.setVisibility(View.VISIBLE);
        titleView4.setVisibility(View.VISIBLE);
        titleView5.setVisibility(View.VISIBLE);
        titleView6.setVisibility(View.VISIBLE);
        titleView7.setVisibility(View.VISIBLE);
    }





    /**
     * Lists the package map in its insertion order. The row position is the index into the key
     * order, and each key is a package ID whose value is the order ID.
     */
    public class ShippingContainerAdapter extends BaseAdapter {
        /**
         * Shared with the activity's container, not copied.
         */
        private LinkedHashMap<Integer, Integer> packages;
        protected Context mContext;

        public ShippingContainerAdapter(Context context, LinkedHashMap<Integer, Integer> packages) {
            this.packages = packages;
            this.mContext = context;
        }
        /**
         * How many items are in the data set represented by this Adapter.
         *
         * @return Count of items.
         */
        @Override
        public int getCount() {
            return packages.size();
        }

        /**
         * Looks up the order ID mapped to the given package ID key.
         *
         * @param position The package ID used as the map key.
         * @return The order ID, or null if the key is absent.
         */
        @Override
        public Object getItem(int position) {
            return packages.get(position);
        }

        /**
         * Get the row id associated with the specified position in the list.
         *
         * @param position The position of the item within the adapter's data set whose row id we want.
         * @return The id of the item at the specified position.
         */
        @Override
        public long getItemId(int position) {
            // Converts the position to a package ID by indexing a fresh array of the keys. With
            // packages {501→77, 502→78}, position 1 gives 502. This copies the whole key set on
            // each call.
            return (int) packages.keySet().toArray()[position];
        }

        /**
         * Get a View that displays the data at the specified position in the data set. You can either
         * create a View manually or inflate it from an XML layout file. When the View is inflated, the
         * parent View (GridView, ListView...) will apply layout parameters defined in the XML file.
         * You can also specify the position of the item you are going to display by reading it from
         * the given parameter.
         *
         * @param position    The position of the item within the adapter's data set.
         * @param convertView The old view to reuse, if possible.
         * @param parent      The parent that this view will eventually be attached to.
         * @return A View corresponding to the data at the specified position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;

            ViewHolder holder;
            // A new row builds its ViewHolder, which tags itself onto the row; a reused row gets
            // that holder back from the tag, so the lookups by view ID happen once per row.
            if (convertView == null) {
                row = View.inflate(mContext, R.layout.row_manage_shipping_container, null);
                holder = new ViewHolder(row);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            // Uses the same position-to-key mapping as getItemId, so the displayed package ID
            // matches the one the swipe delete uses.
            int key = (int) packages.keySet().toArray()[position];

            holder.packageID.setText(String.valueOf(key));
            holder.orderID.setText(String.valueOf(packages.get(key)));

            return row;
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            public TextView packageID;
            public TextView orderID;

            public ViewHolder(View view) {
                super(view);
                packageID = (TextView) view.findViewById(R.id.packageIDView);
                orderID = (TextView) view.findViewById(R.id.orderIDView);
                view.setTag(this);
            }
        }
    }





    private class ShipVerifyOrderScanner extends TrackingNumberCompatibleScanner {

        private ShipVerifyOrderScanner(Context context, EditText scanField) {
            super(context, scanField);
        }

        @Override
        public void performOnFinish() {
            // lastScannedUpc is inherited from the scanner base class and holds the last value
            // read from scanField.
            String upc = lastScannedUpc;

            // An empty scan shows the forgot-tracking-number error and makes no server call.
            if (upc.isEmpty()) {
                ToastMaker.error(ManageShipVerifyContainerActivity.this.getString(R.string.forgot_tracking_number));
                return;
            }
            // The raw scan is parsed first so that only the extracted tracking number is sent when
            // asking the server for the shipping carrier.
            String trackingNumber = new TrackingNumberParser(upc).getTrackingNumber();

            WebServiceCaller.containerShipVerifyGetShippingCarrierFromTrackingNumber(getContext(), trackingNumber);
        }
    }


    public String getMainTitleText() {
        return mainTitleText;
    }

    public void setMainTitleText(String mainTitleText) {
        this.mainTitleText = mainTitleText;
    }

    /**
     * Reloads status, pickup and total from the singleton, rebuilds the list, then stops the
     * spinner 200 ms later. Any exception is logged and the spinner is left running.
     */
    @Override
    public void onRefreshFinished() {
        try {
            updateHeaderDetails();
            addPackagesToList(mResponse.getPackages());

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 200);
        }catch (Exception ex) {
            Trace.printStackTrace(getClass(), ex);
        }
    }

    @Override
    public boolean isRefreshing() {
        if (swipeRefreshLayout == null) {
            Trace.logErrorAndErrorConsoleWithMethodName(this.getClass(),
                    "Failed to get swipeRefreshLayout.mRefreshing values b/c swipeRefreshLayout == null", new Object(){});
        }
            // Returns false when the layout is missing, after logging the error.
            return swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Only changes the layout when the requested state differs from the current one; a null
        // layout or an unchanged state is logged instead.
        if (swipeRefreshLayout == null || swipeRefreshLayout.isRefreshing() == refreshing) {
            Trace.logErrorAndErrorConsoleWithMethodName(this.getClass(),
                    "Failed to set swipeRefreshLayout.mRefreshing values b/c swipeRefreshLayout == null", new Object(){});
        }else {
            swipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    @Override
    public void onRefreshStart() {
        // Waits 200 ms and then asks the server for this container with the Refresh call type.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WebServiceCaller.getShippingContainer(ManageShipVerifyContainerActivity.this, containerID, APITask.CallType.Refresh);
            }
        }, 200);
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    public int getContainerID() {
        return containerID;
    }

    /**
     * Replaces mResponse with the singleton's container, but only rewrites the status, pickup and
     * total lines. The number, name, carrier and service lines keep what setup wrote.
     */
    public void updateHeaderDetails() {
        mResponse = ManageShipVerifyContainerActivityInstance.getInstance().getResponse();
        titleView4.setText(getString(R.string.status) + mResponse.getContainerStatus());
        titleView5.setText(getString(R.string.picked_up) + mResponse.getPickupStatus());
        titleView6.setText(getString(R.string.total_packages) + mResponse.getTotalPackages());
    }

    public void removePackageFromList(int packageID) {
        ConsoleLogger.infoConsole(getClass(), "removePackageFromList called. packageId = " + String.valueOf(packageID));
        // The int is boxed and used as a map key, not an index. The total drops by one on every
        // call, and the shared map lets the adapter redraw without being rebuilt.
        mResponse.getPackages().remove(packageID);
        mResponse.setTotalPackages(mResponse.getTotalPackages() - 1);
        mAdapter.notifyDataSetChanged();
        // Keeps the container list screen's count for this container in step with this one.
        // A container opened without the list screen (the only one found, or searched by its ID) has no row shown there.
        ShipVerifyContainer listed = FindShipVerifyContainersInstance.getInstance().getItem(containerID);
        if (listed != null) listed.setTotalPackages(mResponse.getTotalPackages());
        FindShipVerifyContainersInstance.getInstance().notifyAllItemsChanged();

        // Only the total line changes here, keeping the header in step with the decremented count.
        titleView6.setText(getString(R.string.total_packages) + mResponse.getTotalPackages());
    }
}
