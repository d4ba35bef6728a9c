/*
 * Lists the packages of one order with a packed-quantity progress bar, built on the
 * CoordlayoutCollapseFabListViewProgressActivity base class, which supplies the list, adapter,
 * fab, header, titles and progress bar. setList takes the packages from the
 * ManageOrderPackagesInstance singleton. It re-reads the order ID from the "orderId" intent extra,
 * builds a PackagesAdapter over the same list object, registers that adapter with the singleton
 * and resets the progress bar. The fab, row taps, swipe menu actions and the delete-all menu item
 * each start a WebServiceCaller request for this order or a package. Confirmation dialogs come
 * before any delete. Pull-to-refresh reloads the packages and then rebuilds the list through
 * setList, and backing out clears the singleton.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.ManageOrderPackagesInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.order.OrderPackageBasic;
import com.mobile.skustack.ui.TintedDrawable;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.LayoutParamsUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageOrderPackagesActivity extends CoordlayoutCollapseFabListViewProgressActivity {
    // order id
    private int orderID;

    @Override
    public void onBackPressed() {
        // The singleton holds this screen's packages and adapter (setList stores the adapter
        // there), so it is cleared when the user leaves the screen.
        super.onBackPressed();
        // be sure to clear the manage order packages instance
        ManageOrderPackagesInstance.clear();
    }

    // lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class must run first, because it creates the fab, header, list and title views
        // used below.
        super.onCreate(savedInstanceState);

        // setup header
        this.setupListHeader();

        // fab
        final TintedDrawable fabDrawable = Skustack.getTintedDrawableFromResourcesCompat(
                R.drawable.action_add,
                this.getResources().getColor(R.color.white));
        // The add icon is tinted white before it is set on the fab.
        this.fab.setImageDrawable(fabDrawable);

        // set the list
        this.setList(ManageOrderPackagesInstance.getInstance().getPackages());

        // set toolbar title
        final String titleText = this.getTitleText();
        // setList has already run at this point; it loads orderID from the intent and sets the
        // title and subtitle texts read here and by the center title below.
        setTitle(titleText);

        // set toolbar sub-title
        final String subTitleText = this.getSubTitleText();
        setSubtitle(subTitleText);

        // set center title
        this.titleView.setText(this.getString(R.string.order_number) + this.orderID);

        // hide second title view
        this.titleView2.setVisibility(View.GONE);


    }

    @Override
    public void initProgressBar() {
        // Progress is the packaged quantity and max is the total quantity of the order's packages,
        // both read from the singleton.
        final int progress = ManageOrderPackagesInstance.getInstance().getQtyPackaged();
        final int max = ManageOrderPackagesInstance.getInstance().getTotalQty();
        ConsoleLogger.infoConsole(getClass(), "progress: " + String.valueOf(progress));
        ConsoleLogger.infoConsole(getClass(), "max: " + String.valueOf(max));
        // Max is set before progress because ProgressBar clamps progress to the current max; with
        // the default max of 100, setting progress 150 first would store 100 even though the new
        // max is 200.
        this.progressBar.setMax(max);
        this.progressBar.setProgress(progress);
        ConsoleLogger.infoConsole(getClass(), "progressBar set!");

        // update progress ratio
        setProgressRatio(progress);

    }

    // =====================================================================
    // menu
    // =====================================================================
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // init menu
        MenuInflater mInflater = this.getMenuInflater();
        // The menu items come from the activity_manage_order_packages resource, which holds the
        // delete item handled in onOptionsItemSelected.
        mInflater.inflate(R.menu.activity_manage_order_packages, menu);



        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only asks for confirmation here; the delete request itself is sent from the dialog's
        // positive button.
        if (item.getItemId() == R.id.delete) // delete all packages
        {
            deletePackages();
        }


        // Returns the base result in every case, so the base class still sees the item, including
        // the delete item.
        return super.onOptionsItemSelected(item);
    }

    // =====================================================================
    // header for listview
    // =====================================================================
    private void setupListHeader() {
        // Removing old views first means calling this again leaves one header, not a stacked copy.
        try {
            // clear views
            this.headerView.removeAllViews();

            // inflate header
            LinearLayout headerLayout = (LinearLayout) LayoutInflater.from(this)
                    .inflate(R.layout.layout_listview_header_order_manage_packages, null);

            // set layout params
            headerLayout.setLayoutParams(LayoutParamsUtils.getLinearLayoutParamsMatchAndWrap());

            // add the header layout to the header view
            RelativeLayout.LayoutParams params = LayoutParamsUtils.getRelativeLayoutParamsMatchAndWrap();
            // Any error while inflating or adding the header is logged and the screen carries on
            // without a header.
            this.headerView.addView(headerLayout, params);


        }
        catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e,
                    "Error setting up the header");
        }

    }

    // =====================================================================
    // settings
    // =====================================================================
    public void addPackageToList(OrderPackageBasic aPackage) {

        // A null package is logged and ignored, so nothing is inserted and the adapter is not
        // touched.
        if (aPackage == null) {
            Trace.logErrorWithMethodName(this, "Failed to add aPackage to the " +
                    "ListView. The @aPackage parameter to this java method was " +
                    "NULL", new Object() {
            });
            return;
        }

        // list and the adapter's packages are the same object (see setList), so inserting at index
        // 0 and notifying shows the new package at the top; e.g. [A, B] plus C gives [C, A, B]. A
        // package that list.contains already finds, which depends on OrderPackageBasic's equals,
        // is only logged.
        try {
            // make sure that the packages list doesn't already contain this aPackage
            // if it does, log the error
            if (!this.list.contains(aPackage)) {
                // add package to the top of the list at [0] position
                this.list.add(0, aPackage);
                // update the list with the new package
                this.mAdapter.notifyDataSetChanged();
            }

            else
                Trace.logErrorWithMethodName(this, "Failed to add package "
                        + aPackage.getPackageID()
                        + " to the ListView. Somehow, the packages array already " +
                        "contains this package. This must be a bug. We just created this " +
                        "package (we call this method after the web-service returns " +
                        "success on the creation), so it's should exist in the packages " +
                        "array yet, this.packages.contains(package) = TRUE. " +
                        "[ package.getId() = " + aPackage.getPackageID() + " ]", new Object() {
                });

        }
        catch (Exception e) {
            // On failure the error is logged with the package ID and the user gets a generic error
            // toast.
            Trace.printStackTrace(this.getClass(), e, "Failed to add package "
                    + aPackage.getPackageID()
                    + " to the ListView");

            // notify user
            ToastMaker.genericErrorCheckLogFiles(getString(R.string.updating_UI_error));

        }
    }


    // =====================================================================
    // buttons / views
    // =====================================================================
    // add
    @Override
    public void onFabClicked() {
        // The fab sends an add-package request for this order's ID.
        WebServiceCaller.OrderPackage_Add(this, orderID);
    }

    // row clicked
    @Override
    public void setOnRowClickedListener() {
        // set on item click listener
        ConsoleLogger.infoConsole(this.getClass(), "setOnRowClickedListener");
        // The listener replaces the default item click handling for the base list view.
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // getItemAtPosition goes through PackagesAdapter.getItem, which returns null
                    // instead of throwing for a bad position, so the null check below covers that
                    // case.
                    ConsoleLogger.infoConsole(this.getClass(), "setOnItemClickListener");
                    // grab the package at this position
                    OrderPackageBasic basicPackage = (OrderPackageBasic) adapterView.getItemAtPosition(i);

                    // check to make sure we got a package returned
                    if (basicPackage == null) {
                        ConsoleLogger.errorConsole(this.getClass(), "basicPackage == null!");
                        Trace.logErrorWithMethodName(ManageOrderPackagesActivity.this,
                                "basicPackage = null / adapterView.getItemAtPosition(i) = null", new Object() {
                                });
                        return;
                    }


                    // doubleClickPreventer.onClick() gates rapid repeated taps; onListRowClicked
                    // runs only when it returns true.
                    if (doubleClickPreventer.onClick()) {
                        // call default onRowClick
                        ManageOrderPackagesActivity.this.onListRowClicked(adapterView, view, i, l);
                    }
                }
                catch (Exception e) {
                    Trace.printStackTrace(this.getClass(), e);
                }
            }
        });

    }


    // =====================================================================
    // row clicked
    // =====================================================================
    @Override
    public void onListRowClicked(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The position indexes list directly; the web request asks for the items of that
            // package, passing the order ID too.
            OrderPackageBasic basicPackage = (OrderPackageBasic) this.list.get(position);

            // send off web service to list all items for this packageID
            WebServiceCaller.listAllForPackageID(this, basicPackage.getPackageID(), orderID);

        }
        catch (Exception e) {
            // log the error
            Trace.printStackTrace(this.getClass(), e);

            // notify user
            ToastMaker.genericErrorCheckLogFiles();
        }
    }

    // =====================================================================
    // SwipeMenuCreator
    // =====================================================================
    @Override
    public void initSwipeMenuCreator() {
        //  define swipe types to include
        final SwipeMenuItemType[] swipeMenuItemTypes = {
                SwipeMenuItemType.Dimensions,
                SwipeMenuItemType.Delete,
                SwipeMenuItemType.PrintPackageID
        };


        // Each menu item's id picks the action in the switch below, and position indexes the
        // shared list. Only null-pointer and class-cast failures are caught here.
        SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(this, this.listView, new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                try {
                    // get id of swipemenuitem that was clicked
                    final int id = menu.getMenuItem(index).getId();

                    // get the package
                    final OrderPackageBasic basicPackage = (OrderPackageBasic) list.get(position);

                    // do action
                    switch (id) {
                        // 23 prints the package ID label, 11 opens the delete confirmation, 2
                        // opens the dimensions dialog, and any other id does nothing.
                        case 23:
                            printPackageID(basicPackage);
                            break;
                        case 11:
                            showDeletePackageDialog(basicPackage);
                            break;
                        case 2:
                            showPackageDimensDialog(basicPackage);
                            break;
                        default:
                            break;
                    }

                }
                catch (NullPointerException npe) {
                    Trace.printStackTrace(this.getClass(), npe);
                }
                catch (ClassCastException cce) {
                    Trace.printStackTrace(this.getClass(), cce);
                }

                // Returning false lets the swipe menu library close the open menu after the click.
                return false;
            }
        }, true, swipeMenuItemTypes);

    }

    // =====================================================================
    // SwipeMenuCreator dialog creation
    // =====================================================================
    private void showPackageDimensDialog(OrderPackageBasic basicPackage) {
        // initialize hashmap
        final Map<String, Object> dialogExtras = new HashMap<String, Object>();

        // add the package we want to edit
        dialogExtras.put("package", basicPackage);

        // call open dialog
        DialogManager.getInstance().show(this,
                61, dialogExtras);
    }

    // =====================================================================

    private void printPackageID(OrderPackageBasic basicPackage) {
        // Prints one barcode label whose text is the package ID as a decimal string, e.g. package
        // 42 prints "42".
        PrinterManager
                .getInstance()
                .printBarcodeLabel(String
                        .valueOf(basicPackage.getPackageID()), 1);
    }

    // =====================================================================
    // delete
    // =====================================================================
    private void showDeletePackageDialog(final OrderPackageBasic aPackage) {
        // The dialog title is the delete_package string with the package ID appended; nothing is
        // deleted unless the positive button is pressed.
        DialogManager.showMessage(this, new HashMapBuilder()
                        .add("pos", this.getString(R.string.Yes))
                        .add("neg", this.getString(R.string.No))
                        .add("title", this.getString(R.string.delete_package)
                                + aPackage.getPackageID())
                        .add("msg", this.getString(R.string.delete_package_warning))
                        .add("iconTintedPrimary", Integer.valueOf(R.drawable.action_trash))
                        .build(),
                new SimpleDialogClickListener() {

                    // The dialog is dismissed before the delete request, which deleteOrderPackage
                    // sends using the package's ID.
                    @Override
                    public void listenForPositiveClick(DialogInterface dialog) {
                        // clear the dialog
                        dialog.dismiss();
                        // finally, call delete package
                        ManageOrderPackagesActivity.this.deleteOrderPackage(aPackage.getPackageID());
                    }

                    // Cancelling only dismisses the dialog; no request is sent.
                    @Override
                    public void listenForNegativeClick(DialogInterface dialog) {
                        // clear the dialog
                        dialog.dismiss();
                    }
                });
    }

    // =====================================================================
    // delete
    // =====================================================================

    // delete order package
    public void deleteOrderPackage(int packageID) {
        // send off web-service
        WebServiceCaller.orderPackage_Delete(this, packageID);
    }

    // =====================================================================
    // delete all packages for order
    // =====================================================================
    public void deletePackages() {
        // Same confirmation pattern as the single-package delete, but the title carries the order
        // ID and a yes deletes every package of the order.
        DialogManager.showMessage(this, new HashMapBuilder()
                        .add("pos", this.getString(R.string.Yes))
                        .add("neg", this.getString(R.string.No))
                        .add("title", this.getString(R.string.delete_order_packages) + this.orderID)
                        .add("msg", this.getString(R.string.delete_packages_warning))
                        .add("iconTintedPrimary", Integer.valueOf(R.drawable.action_trash))
                        .build(),
                new SimpleDialogClickListener() {
                    @Override
                    public void listenForPositiveClick(DialogInterface dialog) {
                        dialog.dismiss();
                        ManageOrderPackagesActivity.this.deleteOrderPackages();
                    }

                    @Override
                    public void listenForNegativeClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Sends one request for the whole order, using orderID as last loaded by setList.
     */
    public void deleteOrderPackages() {
        WebServiceCaller.deleteOrderPackages(this, this.orderID);
    }

    // =====================================================================
    // IRefreshable interface methods
    // =====================================================================
    @Override
    public void onRefreshStart() {
        // Two nested 200 ms posts mean the refresh request goes out about 400 ms after the pull,
        // with CallType.Refresh.
        new Handler().postDelayed(() -> new Handler().postDelayed(() -> WebServiceCaller.GetPackagesForOrder(this, this.orderID, APITask.CallType.Refresh), 200L), 200L);
    }

    @Override
    public void onRefreshFinished() {
        try {
            // After 200 ms this rebuilds the list from the singleton through setList, which also
            // makes a new adapter and resets the progress bar, and then stops the spinner.
            new Handler().postDelayed(() -> {
                setList(ManageOrderPackagesInstance.getInstance().getPackages());
                swipeRefreshLayout.setRefreshing(false);
            }, 200L);
        }
        catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }

    }

    // =====================================================================
    // adapter
    // =====================================================================
    private class PackagesAdapter extends BaseAdapter {
        protected List<OrderPackageBasic> packages;
        protected Context context;

        // constructor
        public PackagesAdapter(Context aContext, List<OrderPackageBasic> aPackages) {
            context = aContext;
            packages = aPackages;
        }

        @Override
        public int getCount() {
            return (this.packages != null) ? this.packages.size() : 0;
        }

        @Override
        public OrderPackageBasic getItem(int position) {
            // Returns null rather than throwing when the list is null or the position is out of
            // range; the out-of-range case logs both the size and the position.
            OrderPackageBasic re = null;

            try {
                re = (this.packages != null)
                        ? this.packages.get(position) : null;
            }
            catch (IndexOutOfBoundsException e) {
                int packagesArrCount = this.packages.size();

                Trace.printStackTrace(this.getClass(), e, "The size of the " +
                        "packages array is too small for the position we " +
                        "are trying to grab! " +
                        "packages.size() = " + packagesArrCount + ", " +
                        "position = " + position);
            }
            catch (Exception e) {
                // log error
                Trace.printStackTrace(this.getClass(), e);
            }

            return re;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        // #getView : this is the function that builds each row
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row's ViewHolder constructor stores itself as the tag, so reading the tag
            // below works for both new and recycled rows.
            ViewHolder vh = null;

            // check to see if a recycled view was passed
            if (convertView == null) {
                // if not, inflate a new view
                convertView = View.inflate(this.context, R.layout.row_manage_fba_box, null);

                // create viewholder; its constructor sets
                // itself as the tag of convertView
                new ViewHolder(convertView);
            }

            // grab the viewholder from recycled view.
            // (this is how we go without calling findViewById each time)
            vh = (ViewHolder) convertView.getTag();

            OrderPackageBasic basicPackage = this.getItem(position);

            // check to make sure we got a package returned
            if (basicPackage == null) {
                // When no package is found, the row is returned without setting its texts, so a
                // recycled row keeps the values it showed before.
                Trace.logErrorWithMethodName(this.context, "basicPackage == null. " +
                        "position = " + position, new Object() {
                });
                return convertView;
            }


            // set values
            vh.boxNumberView.setText("#" + String.valueOf(basicPackage.getPackageID()));
            // The count is converted with String.valueOf, since setText with a bare int would be
            // read as a resource id; e.g. package 42 with 3 items shows "#42" and "3".
            vh.boxItemsCountView.setText(String.valueOf(basicPackage.getNumberOfItems()));

            return convertView;
        }

        // =====================================================================
        // viewholder class
        // =====================================================================
        public class ViewHolder {

            public TextView boxNumberView;
            public TextView boxTitleView;
            public TextView boxItemsCountView;

            // constructor
            public ViewHolder(View root) {
                // The holder finds each view once; getView reuses them for every row bound later.
                this.boxNumberView = (TextView) root.findViewById(R.id.boxNumberView);
                this.boxTitleView = (TextView) root.findViewById(R.id.boxTitleView);
                this.boxItemsCountView = (TextView) root.findViewById(R.id.boxItemsCountView);

                // the title view is not used for packages, so hide it
                this.boxTitleView.setVisibility(View.GONE);

                // set tag
                root.setTag(this);
            }

        }
    }


    /**
     * Every call re-reads orderID from the "orderId" intent extra, which defaults to 0, so a value
     * set through setOrderID is replaced the next time this runs.
     */
    public void setList(List<OrderPackageBasic> qualifiedProducts) {
        // grab the orderID from the intent
        this.orderID = this.getIntent().getIntExtra("orderId", 0);

        // set labels
        this.setTitleText(this.getString(R.string.order_number));
        this.setSubTitleText(String.valueOf(orderID));

        // Casting through the raw List only changes the generic type and copies nothing, so the
        // list passed in, super.list and the adapter's packages are one object; this is what lets
        // addPackageToList's insert show up.
        super.list = (List<IProgressQtyProduct>) (List) qualifiedProducts;

        // A new adapter is made on each call, and the singleton is given this newest adapter just
        // below.
        super.mAdapter = new PackagesAdapter(this, (List) super.list);
        super.listView.setAdapter(mAdapter);

        // set mAdapter to the instance
        ManageOrderPackagesInstance.getInstance().setAdapter(mAdapter);

        // hide page numbers text view
        this.hidePageNumbers();

        // initialize the progress bar
        this.initProgressBar();
    }


    // order property
    public int getOrderID() {
        // Holds the value setList last read from the intent, or whatever setOrderID stored since
        // then.
        return orderID;
    }

    public void setOrderID(int orderID) {
        // Stored only until setList next runs, which reloads orderID from the intent.
        this.orderID = orderID;
    }


}
