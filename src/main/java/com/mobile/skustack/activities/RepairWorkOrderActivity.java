/*
 * Shows the units of a repair work order, taken from the RepairWorkOrderInstance singleton, as a
 * list, and requests a unit's repair info when its row is tapped or its serial number is scanned.
 * Scanned text goes through an inner scanner that searches the activity's scannable products and
 * calls back into the activity with either the matching unit or the unmatched text.
 * Pull-to-refresh asks the web service for the work order again. onRefreshFinished then rebuilds
 * the list from the singleton's response, so that singleton is the state shared between loading
 * and display. setList also stores each new adapter in the singleton and fills the header with the
 * work order ID, title and a repair-count label.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.RepairWorkOrderInstance;
import com.mobile.skustack.adapters.Product_ProgressTotalAdapter;
import com.mobile.skustack.enums.PickListType;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.helpers.MethodLogger;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.interfaces.IScanAndSearchProductList;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.responses.picklist.PickListResponse;
import com.mobile.skustack.models.workorder.RepairWorkOrderItemUnit;
import com.mobile.skustack.scanners.TextFieldScannerWithEnter;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.builders.LinkedHashMapBuilder;

import java.util.HashMap;
import java.util.List;

public class RepairWorkOrderActivity extends PickListActivity {

    @Override
    public void getNewPage(int page, APITask.CallType callType) {

    }

    /**
     * Scanner bound to the scan field; when input finishes it reports the outcome to the listener
     * passed in, which onCreate sets to this activity.
     */
    private class RepairWorkOrderActivityScanner extends TextFieldScannerWithEnter {

        private final IScanAndSearchProductList iScanAndSearchProductList;

        public RepairWorkOrderActivityScanner(
                final Context context,
                final EditText editText,
                final IScanAndSearchProductList iScanAndSearchProductList
        ) {
            super(context, editText);
            this.iScanAndSearchProductList = iScanAndSearchProductList;
        }

        @Override
        public void performOnFinish() {
            // Only NullPointerException is caught here, for example from a null last scan or a
            // null product list; other exceptions still propagate.
            try {

                Product foundUnit = matchFromProductList();

                if(foundUnit != null) {
                    iScanAndSearchProductList.onScanProductMatchFoundInList(foundUnit);
                } else {
                    iScanAndSearchProductList.onScanProductMatchNotFoundInList(lastScannedUpc);
                }

            } catch(NullPointerException ex) {
                // Logs with the best context available: the listener when it is a Context,
                // otherwise the app-wide Skustack.context, otherwise standard error.
                if(iScanAndSearchProductList instanceof Context) {
                    Trace.printStackTrace(getClass(), (Context)iScanAndSearchProductList, ex);
                } else if(Skustack.context != null) {
                    Trace.printStackTrace(getClass(), Skustack.context, ex);
                } else {
                    ex.printStackTrace();
                }
            }
        }

        // Matches the last scan against the serial numbers of the repair units
        protected Product matchFromProductList() {
            // Matching ignores case, and the first unit with a matching ID wins. Products that are
            // not repair units are skipped. A unit with a null unique ID does not match.
            for(Product p : iScanAndSearchProductList.getScannableProducts()) {
                if(p instanceof RepairWorkOrderItemUnit &&
                        lastScannedUpc.equalsIgnoreCase(((RepairWorkOrderItemUnit)p).getUniqueID())) {
                    return p;
                }
            }
            return null;
        }
    }

    /**
     * Created in onCreate; scan() depends on it, and any failure there is caught and logged by
     * scan's catch-all.
     */
    private RepairWorkOrderActivityScanner scanner;

    @Override
    public void onFabClicked(View view) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the work-order pick-list menu but hides four of its items, so only the remaining
        // ones show; returning true lets the menu appear.
        getMenuInflater().inflate(R.menu.work_order_picklist, menu);
        menu.findItem(R.id.filterIcon).setVisible(false);
        menu.findItem(R.id.mode).setVisible(false);
        menu.findItem(R.id.toggleLockWorkOrder).setVisible(false);
        menu.findItem(R.id.productIDIcon).setVisible(false);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pick-list type must be set before setList, because setList writes
        // pickListType.name() into titleView2.
        setPickListType(PickListType.RepairWorkOrder);
        setList(RepairWorkOrderInstance.getInstance().getResponse());

        // Keeps the inherited response field on the same response object the list was just built
        // from.
        response = RepairWorkOrderInstance.getInstance().getResponse();

        // The activity is both context and callback target, so scan results arrive in
        // onScanProductMatchFoundInList or onScanProductMatchNotFoundInList.
        scanner = new RepairWorkOrderActivityScanner(this,
                scanField, this);
    }

    @Override
    public void scan(String data) {
        try {
            scanner.scan(data);
        } catch (Exception e) {

            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public void onListRowClicked(
            AdapterView<?> parent,
            View view,
            int position,
            long rowId) {

        // The unit comes from getCurrentFocusedProduct rather than from position; taps on anything
        // that is not a repair unit do nothing.
        Product p = getCurrentFocusedProduct();
        if(p instanceof RepairWorkOrderItemUnit) {
            RepairWorkOrderItemUnit unit = (RepairWorkOrderItemUnit) p;
            WebServiceCaller.getRepairInfo(
                    this,
                    unit,
                    APITask.CallType.Initial);
        }
    }

    @Override
    public void onRefreshStart() {

        // After a 200 ms delay, requests page 1 of the same work order again, with an empty
        // parameter map and the Refresh call type; the singleton must already hold a response to
        // supply the ID.
        new Handler().postDelayed(() -> {
            WebServiceCaller.getRepairWorkOrder(
                    RepairWorkOrderActivity.this,
                    1,
                    RepairWorkOrderInstance.getInstance().getResponse().getWorkOrder().getId(),
                    new HashMap<>(),
                    APITask.CallType.Refresh
            );
        }, 200);
    }

    @Override
    public void onRefreshFinished() {
        try {
            // The try only covers posting the runnable; an exception thrown when it runs 200 ms
            // later is not caught here. The runnable rebuilds the adapter from the singleton and
            // stops the refresh spinner.
            new Handler().postDelayed(() -> {
                setList(RepairWorkOrderInstance.getInstance().getResponse());
                swipeRefreshLayout.setRefreshing(false);
            }, 200);
        } catch(Exception e) {

            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public void setList(PickListResponse response) {
        MethodLogger.log(this, new Object(){}, new LinkedHashMapBuilder<>()
                .add("products", response.getProducts()
                ).build());
        // Raw cast so the response's product list can back the progress adapter; the list and the
        // singleton's response share the same data.
        list = (List)response.getProducts();
        adapter = new RepairWorkOrderAdapter(this, list);
        // Replaces the adapter held by the singleton on every call, so it always matches the list
        // now on screen.
        RepairWorkOrderInstance.getInstance().setAdapter(adapter);
        listView.setAdapter(adapter);

        // For example, work order ID 42 gives "#42"; a non-empty title then makes it "#42", a line
        // break, the title2 string and the title.
        titleView.setText("#" + RepairWorkOrderInstance.getInstance().getResponse().getWorkOrder().getId());
        //show workorder info in title
        String title = RepairWorkOrderInstance.getInstance().getResponse().getWorkOrder().getTitle();
        if(!title.isEmpty()) {
            String oldTitle = titleView.getText() + "\n";
            String newTitle = oldTitle + getString(R.string.title2) + title;
            titleView.setText(newTitle);
        }

        // Repair rows show a single count instead of progress out of a total, so the progress bar
        // and total label are hidden.
        progressBar.setVisibility(View.GONE);
        progressLabelView.setText(getString(R.string.number_of_repairs));
        totalLabelView.setVisibility(View.GONE);
        titleView2.setText(pickListType.name());
    }

    @Override
    public void onScanProductMatchFoundInList(Product product) {

        // Scans that match anything other than a repair unit are ignored.
        if(product instanceof RepairWorkOrderItemUnit) {
            WebServiceCaller.getRepairInfo(this,
                    (RepairWorkOrderItemUnit) product,
                    APITask.CallType.Initial
            );
        }
    }

    @Override
    public void onScanProductMatchNotFoundInList(String productIdentifier) {
        ToastMaker.makeToastTopError(
                this,
                "Couldn't find  work order item unit with serial #" + productIdentifier + "."
        );
    }

    /**
     * Reuses the parent's row layout and ViewHolder, then rewrites the fields for a repair unit.
     */
    private class RepairWorkOrderAdapter extends Product_ProgressTotalAdapter {

        public RepairWorkOrderAdapter(Context c, List<IProgressQtyProduct> products) {
            super(c, products);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = super.getView(position, convertView, parent);
            // The cast assumes the parent stored its ViewHolder as the row's tag.
            Product_ProgressTotalAdapter.ViewHolder holder =
                    (Product_ProgressTotalAdapter.ViewHolder) v.getTag();

            IProgressQtyProduct item = getItem(position);
            RepairWorkOrderItemUnit unit = (item instanceof Product) ? (RepairWorkOrderItemUnit) item : null;
            // Items that are not Products come back null here; their row is left as the parent
            // built it and an error is logged.
            if(unit == null) {

                ConsoleLogger.errorConsole(getClass(), "unit == null");
                return v;
            }

            holder.productImageLayout.setVisibility(View.GONE);
            holder.logo.setVisibility(View.GONE);
            holder.productUpcView.setText(RepairWorkOrderActivity.this.getString(R.string.serial_number_title) + unit.getUniqueID());
            holder.productAliasView.setText(RepairWorkOrderActivity.this.getString(R.string.disposition_title) + unit.getDisposition());
            holder.binNameView.setVisibility(View.VISIBLE);
            // Changes the existing layout params in place: margins of 50 px left, 10 px top, 10 px
            // right and 0 px bottom.
            LinearLayout.LayoutParams myParams = (LinearLayout.LayoutParams)holder.binNameView.getLayoutParams();
            myParams.setMargins(50, 10, 10, 0);
            holder.binNameView.setText(unit.getBinName());

            // Shows only the repair count; the slash and total are made INVISIBLE rather than
            // GONE, so they keep their space in the row.
            holder.qtyProgressView.setText(String.valueOf(unit.getRepairCount()));
            holder.qtyProgressView.setTextColor(RepairWorkOrderActivity.this.getResources().getColor(R.color.colorPrimary));
            holder.qtySlashView.setVisibility(View.INVISIBLE);
            holder.qtyTotalView.setVisibility(View.INVISIBLE);
            return v;
        }
    }

    @Override
    public void initSwipeMenuCreator() {

        SwipeMenuItemType[] types;
        // With warehouse bins enabled the swipe menu offers MoreBins and ProductInfo; otherwise it
        // offers ProductInfo only.
        if (CurrentUser.getInstance().isWarehouseBinEnabled())
            types = new SwipeMenuItemType[]{SwipeMenuItemType.MoreBins, SwipeMenuItemType.ProductInfo};
        else
            types = new SwipeMenuItemType[]{SwipeMenuItemType.ProductInfo};

        SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(
                RepairWorkOrderActivity.this,
                listView,
                true,
                types
        );
    }
}
