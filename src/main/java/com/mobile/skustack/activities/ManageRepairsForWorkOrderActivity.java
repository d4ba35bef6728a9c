/*
 * Shows the repair entries for the work-order item held in ManageRepairsForWorkOrderInstance and
 * opens DialogManager dialogs to work on them. onCreate fills the header from that singleton's
 * current item and RepairWorkOrderInstance, then builds the list from the singleton's stored
 * response, so both singletons must already hold data before the activity starts. A
 * pull-to-refresh calls onRefreshStart, which asks WebServiceCaller.getRepairInfo for fresh data.
 * onRefreshFinished rebuilds the list from the singleton's response. Each adapter that setList
 * builds is also stored in the singleton, so code outside the activity can reach the current list.
 */
package com.mobile.skustack.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.ManageRepairsForWorkOrderInstance;
import com.mobile.skustack.activities.singletons.RepairWorkOrderInstance;
import com.mobile.skustack.adapters.ManageRepairInfoAdapter;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.responses.workorder.GetRepairInfoResponse;
import com.mobile.skustack.models.ui.popup.SettingsPopupList;
import com.mobile.skustack.models.workorder.WorkOrderRepairInfo;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ListViewUtils;
import com.mobile.skustack.utils.SwipeRefreshLayoutUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ManageRepairsForWorkOrderActivity extends CommonActivity implements IProductsListActivity, IRefreshable {

    private ManageRepairInfoAdapter repairInfoAdapter;
    /**
     * Starts as an empty list so getList has something to return before data arrives;
     * setList(GetRepairInfoResponse) replaces it with the response's own list object.
     */
    private List<WorkOrderRepairInfo> list = new LinkedList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeMenuListView listView;
    /**
     * Holds the last row the user tapped, and is exposed through IProductsListActivity as a
     * Product.
     */
    private WorkOrderRepairInfo currentFocusedProduct;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.repair_work_order, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The SKU transfer icon opens the transfer screen for the current item; the settings item
        // shows the shared settings popup.
        if(id == R.id.skuTransferIcon){

            onSkuTransferPressed();

            return true;

        } else if (id == R.id.settings) {

            final SettingsPopupList list = SettingsPopupList.getInstance(this);
            list.show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout's header has bin-oriented fields, so the lines below hide the dimension,
        // volume and free-space values and reuse the remaining labels for work-order details.
        setContentView(R.layout.activity_manage_bins);

        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) ((CollapsingToolbarLayout) findViewById(R.id.main_collapsing)).getLayoutParams();
        // Clearing the scroll flags keeps the collapsing toolbar fixed instead of collapsing as
        // the list scrolls.
        params.setScrollFlags(0);

        setupToolbar(R.id.toolbar);
        initToolbarShadow();

        TextView binLabelView     = (TextView) findViewById(R.id.binNameLabel) ;
        TextView progressLabelView = (TextView) findViewById(R.id.totalProductsLabel);
        TextView dimensionLabelView     = (TextView) findViewById(R.id.dimensionLabel) ;
        View dimensionValueLabelView     = findViewById(R.id.dimensionValueLabel) ;
        View volumeInchesPowerNumberView     = findViewById(R.id.volumeInchesPowerNumber) ;
        View volumeLabelInchView     = findViewById(R.id.volumeLabelInch) ;
        TextView volumeLabelView     = (TextView) findViewById(R.id.volumeLabel) ;
        View volumeValueLabelView     = findViewById(R.id.volumeValueLabel) ;
        View freeSpaceLabelView     = findViewById(R.id.freeSpaceLabel) ;

        dimensionValueLabelView.setVisibility(View.GONE);
        volumeValueLabelView.setVisibility(View.GONE);
        volumeLabelInchView.setVisibility(View.GONE);
        volumeInchesPowerNumberView.setVisibility(View.GONE);
        freeSpaceLabelView.setVisibility(View.GONE);

        // The work order id comes from RepairWorkOrderInstance, while product, serial and
        // disposition come from the current item in ManageRepairsForWorkOrderInstance.
        binLabelView.setText(getString(R.string.work_order_number) + RepairWorkOrderInstance.getInstance().getResponse().getWorkOrder().getId());
        binLabelView.setTextSize(23);
        progressLabelView.setText(getString(R.string.product_title) + ManageRepairsForWorkOrderInstance.getInstance().getCurrentItem().getProductID());
        dimensionLabelView.setText(getString(R.string.serial_number_title) + ManageRepairsForWorkOrderInstance.getInstance().getCurrentItem().getUniqueID());
        volumeLabelView.setText(getString(R.string.disposition_title) + ManageRepairsForWorkOrderInstance.getInstance().getCurrentItem().getDisposition());

        TextView productLabelView = (TextView) findViewById(R.id.productLabelView) ;
        TextView binsLabelView    = (TextView) findViewById(R.id.binLabelView) ;
        TextView costValueLabelView = (TextView) findViewById(R.id.progressLabelView);
        costValueLabelView.setTextSize(15);
        TextView totalLabelView   = (TextView) findViewById(R.id.totalLabelView) ;


        productLabelView.setText(getString(R.string.repair_instruction));
        binsLabelView.setText("");
        costValueLabelView.setText(getString(R.string.cost));
        totalLabelView.setText("");
        // Column headers carry text tags as well as display text.
        productLabelView.setTag(getString(R.string.product2));
        totalLabelView.setTag(getString(R.string.qty3));

        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // The fab is optional in the layout. Its click shows dialog 144 with only the unit and
        // product ids, whereas a row tap shows the same dialog with the tapped WorkOrderRepairInfo
        // as well.
        if (fab != null) {
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final Map<String, Object> args = new HashMap<>();
                    args.put("WorkOrderItemUnitID", ManageRepairsForWorkOrderInstance.getInstance().getCurrentItem().getWorkOrderItemUnitID());
                    args.put("ProductID", ManageRepairsForWorkOrderInstance.getInstance().getCurrentItem().getProductID());

                    DialogManager.getInstance().show(
                            ManageRepairsForWorkOrderActivity.this,
                            144,
                            args
                    );
                }
            });

            // The add icon is tinted white before it is shown on the button.
            fab.setImageDrawable(Skustack.getTintedDrawableFromResourcesCompat(R.drawable.action_add, getResources().getColor(R.color.white)));

        }


        // Must run before setList, because setList calls listView.setAdapter and listView is
        // assigned only here.
        initSwipeRefreshLayoutAndListView();

        setList(ManageRepairsForWorkOrderInstance.getInstance().getResponse());
    }


    /**
     * Shows dialog 33 with the given product plus the current item's unit id and its product id
     * under the key "OriginalProductID".
     */
    public void openSelectBinDialog(Product product) {

        final Map<String, Object> args = new HashMap<>();
        args.put("product", product);
        args.put("WorkOrderItemUnitID", ManageRepairsForWorkOrderInstance.getInstance().getCurrentItem().getWorkOrderItemUnitID());
        args.put("OriginalProductID", ManageRepairsForWorkOrderInstance.getInstance().getCurrentItem().getProductID());

        DialogManager.getInstance().show(
                ManageRepairsForWorkOrderActivity.this,
                33,
                args
        );
    }


    public void setList(GetRepairInfoResponse response) {

        // A new adapter is built on every call, so a refresh replaces the old adapter instead of
        // updating it.
        list = response.getListResults();

        repairInfoAdapter = new ManageRepairInfoAdapter(ManageRepairsForWorkOrderActivity.this, list);
        repairInfoAdapter.notifyDataSetChanged();

        listView.setAdapter(repairInfoAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                try {

                    final WorkOrderRepairInfo wori = (WorkOrderRepairInfo) adapterView.getItemAtPosition(i);
                    // The focus is set before the null check, so a null row clears the focused
                    // product and then the handler returns without showing a dialog.
                    setCurrentFocusedProduct(wori);

                    if (wori == null) {
                        ConsoleLogger.errorConsole(getClass(), "wori == null!");
                        Trace.logErrorWithMethodName(ManageRepairsForWorkOrderActivity.this, "wori = null / adapterView.getItemAtPosition(i) = null", new Object() {
                        });
                        return;
                    }

                    // The tapped entry travels under "WorkOrderRepairInfo" together with the
                    // current item's product id.
                    final HashMap<String, Object> args = new HashMapBuilder<String, Object>()
                            .add("ProductID", ManageRepairsForWorkOrderInstance.getInstance().getCurrentItem().getProductID())
                            .add("WorkOrderRepairInfo", wori)
                            .build();
                    DialogManager.getInstance().show(ManageRepairsForWorkOrderActivity.this, 144, args);

                } catch (Exception e) {
                    // Any failure while handling a tap is only logged, so the list stays usable.
                    Trace.printStackTrace(getClass(), e);
                }

            }
        });

        // Stores the new adapter in the singleton, so each rebuild also replaces the reference
        // held there.
        ManageRepairsForWorkOrderInstance.getInstance().setAdapter(repairInfoAdapter);
    }


    @Override
    public List<Product> getProducts() {

        return null;
    }

    @Override
    public Product getCurrentFocusedProduct() {

        return currentFocusedProduct;
    }

    @Override
    public void highlightRow(Product product) {

    }

    @Override
    public void onRefreshStart() {

        // The request is posted 200 ms later on the looper of the thread that created the Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The Refresh call type marks this request as a pull-to-refresh rather than a
                // first load.
                WebServiceCaller.getRepairInfo(
                        ManageRepairsForWorkOrderActivity.this,
                        ManageRepairsForWorkOrderInstance.getInstance().getCurrentItem(),
                        APITask.CallType.Refresh
                );

            }
        }, 200);

    }



    @Override
    public void onRefreshFinished() {

        try {

            // After the 200 ms delay, setList rebuilds the adapter from whatever response the
            // singleton holds, and only then is the spinner turned off.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    setList(ManageRepairsForWorkOrderInstance.getInstance().getResponse());

                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 200);

        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }

    }


    private void initSwipeRefreshLayoutAndListView() {

        listView = (SwipeMenuListView) findViewById(R.id.listView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        // Passes this activity as the IRefreshable, which ties the swipe gesture to
        // onRefreshStart.
        SwipeRefreshLayoutUtils.setup(ManageRepairsForWorkOrderActivity.this, swipeRefreshLayout, listView, this);
        ListViewUtils.setDividerHeight(ManageRepairsForWorkOrderActivity.this, listView);
    }


    @Override
    public boolean isRefreshing() {

        // A missing layout is logged, and the method then reports false rather than throwing.
        if (swipeRefreshLayout == null) {
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "Failed to get swipeRefreshLayout.mRefreshing values b/c swipeRefreshLayout == null", new Object() {
            });
        }

        return swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing();
    }


    @Override
    public void setRefreshing(boolean on) {

        // The layout is changed only when its current state differs from the requested one.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing() != on) {
            swipeRefreshLayout.setRefreshing(on);
        } else {
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "Failed to set swipeRefreshLayout.mRefreshing values b/c swipeRefreshLayout == null", new Object() {
            });
        }
    }


    public List<WorkOrderRepairInfo> getList() {

        return list;
    }


    /**
     * This overload only swaps the field. The adapter and the list view keep the list they were
     * built with.
     */
    public void setList(List<WorkOrderRepairInfo> list) {

        this.list = list;
    }


    public ManageRepairInfoAdapter getAdapter() {

        return repairInfoAdapter;
    }


    public void setAdapter(ManageRepairInfoAdapter repairInfoAdapter) {

        this.repairInfoAdapter = repairInfoAdapter;
    }


    @Override
    public void setCurrentFocusedProduct(Product product) {

        try {
            // If a Product that is not a WorkOrderRepairInfo is passed, the cast exception is
            // logged and the previous focus is kept.
            currentFocusedProduct = (WorkOrderRepairInfo)product;
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }


    public void onSkuTransferPressed() {

        // Wraps the current work-order item as a bin product with 1 available unit, which is
        // passed as the transfer source.
        ProductWarehouseBin product = new ProductWarehouseBin(ManageRepairsForWorkOrderInstance.getInstance().getCurrentItem());
        product.setQtyAvailable(1);
        final Map<String, Object> args = new HashMap<>();
        args.put("FromProduct", product);

        // Opens SkuToSkuTransferActivity with a slide transition, handing the source over under
        // the "FromProduct" key.
        ActivityLauncher.getInstance().startActivityWithSlideTransition_WithExtras(this, SkuToSkuTransferActivity.class, args);
    }

}
