/*
 * Pick-list screen for the packages of an FBA inbound shipment, fed entirely from the
 * FBAInboundShipmentDetailsInstance singleton rather than from a page request. Before the parent's
 * onCreate it sets the FBA pick type and builds a one-page response holding only the shipment's
 * internal ID and Amazon IDs. After that it loads the singleton's page-two products through
 * setList. setList installs a row adapter that adds the Amazon shipment ID and destination to each
 * row, totals picked and required quantities into the response, fills the header and hands the
 * adapter back to the singleton. Row clicks open the pick dialog and confirmed picks go to
 * WebServiceCaller.fbaPick. Refreshing and paging are switched off.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.FBAInboundShipmentDetailsInstance;
import com.mobile.skustack.adapters.Product_ProgressTotalAdapter;
import com.mobile.skustack.enums.PickListType;
import com.mobile.skustack.helpers.MethodLogger;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.fba.FBAInboundShipmentProduct;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.fba.FBAInboundShipmentDetailResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.builders.LinkedHashMapBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pick list activity for picking the packages of an FBA inbound shipment.
 */
public class FBAInboundShipmentPickPackagesActivity extends PickListActivity {

    // shipmentID field set in onCreate()
    private long shipmentID = -1;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The filter item is consumed with no action, so the parent's handling never sees it.
        if (item.getItemId() == R.id.filterIcon) {

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The type and response are set before super.onCreate so they are already in place while
        // the parent sets itself up.
        setPickListType(PickListType.FBAPicklist);

        // Only the internal shipment ID and Amazon IDs are copied from the singleton's response;
        // page 1 of 1 marks that all products arrive at once.
        FBAInboundShipmentDetailResponse response = new FBAInboundShipmentDetailResponse();
        response.setInternalShipmentID(FBAInboundShipmentDetailsInstance.getInstance().getResponse()
                .getInternalShipmentID());

        response.setAmazonIDs(FBAInboundShipmentDetailsInstance.getInstance().getResponse().getAmazonIDs());
        response.setTotalPages(1);
        response.setCurrentPage(1);


        this.response = response;

        this.shipmentID = response.getInternalShipmentID();

        super.onCreate(savedInstanceState);

        // The raw List cast lets the singleton's page-two products pass as pick-list products;
        // setList later casts each one to FBAInboundShipmentProduct.
        setList((List) FBAInboundShipmentDetailsInstance.getInstance().getPageTwoProducts());
        // Pull-to-refresh is turned off because the list comes only from the singleton.
        swipeRefreshLayout.setEnabled(false);
    }



    // The swipeRefreshLayout is disabled, so these only make sure the refresh indicator is hidden
    @Override
    public void onRefreshStart() {
        // If a refresh starts anyway, the indicator is hidden again after 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 500); // Delay in millis
    }

    @Override
    public void onRefreshFinished() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 200); // Delay in millis
    }

    @Override
    public void pickProduct(Map<String, Object> params, PickListProduct currentProduct) {
        // The pick parameters and current product go straight to the FBA pick web call.
        WebServiceCaller.fbaPick(this, params, currentProduct);
    }


    /**
     * When you click on a row ... open the pick dialog and wait for 'match'
     */
    @Override
    public void onListRowClicked(AdapterView<?> adapterView, View view, int position, long id) {
       // The clicked position is ignored and the dialog opens with empty parameters, leaving the
       // match to the scan in the dialog.
       openPickDialog(new HashMap<>());
    }


    @Override
    public void highlightRow(Product p) {
        adapter.setProductToHighlight(p);
    }


    /**
     * Set the list for this activity and set the adapter
     */
    public void setList(List<PickListProduct> values) {
        MethodLogger.log(this,
                new Object() {
                }, // Get the private inner class representing this method
                new LinkedHashMapBuilder<String, Object>()
                        .add("products", values)
                        .build());

        list = (List) values;
        adapter = new FBAPickPackagesAdapter(this, list);

        listView.setAdapter(adapter);
        ConsoleLogger.infoConsole(getClass(), "ADAPTER SET");

        // Every list element must be an FBAInboundShipmentProduct because of the cast. For
        // example, rows picked 2 of 5 and 1 of 3 give totals of 3 picked and 8 required, which
        // initProgressBar then reads from the response.
        int totalPicked = 0;
        int totalRequired = 0;

        for (int i = 0; i < list.size(); i++) {
            FBAInboundShipmentProduct s = (FBAInboundShipmentProduct) list.get(i);

            totalPicked += s.getQtyPicked();
            totalRequired += s.getQtyRequired();
        }

        response.setTotalQtyPicked(totalPicked);
        response.setTotalQtyRequired(totalRequired);

        // The header shows the pick list ID prefixed with "#", and the enum name of the pick type,
        // for example "FBAPicklist".
        this.titleView.setText("#" + response.getPickListID());
        this.titleView2.setText(pickListType.name());

        initProgressBar();

        // Page numbers are hidden because the response always has a single page.
        hidePageNumbers();

        // The new adapter is stored back on the singleton so code holding the singleton updates
        // the same rows.
        FBAInboundShipmentDetailsInstance.getInstance().setPageTwoAdapter(adapter);
    }


    /**
     * The FAB has no action on this screen.
     */
    @Override
    public void onFabClicked(View v) {

    }

    /**
     * No paging is done because the response always has a single page.
     */
    @Override
    public void getNewPage(int pageNumber, APITask.CallType callType) {

    }


    public long getShipmentID() {
        return this.shipmentID;
    }


    /**
     * A scan that matches no row only shows an error toast.
     */
    @Override
    public void onScanProductMatchNotFoundInList(String productSearched) {
        ToastMaker.error(this, getString(R.string.productNotFound_ErrorMsg));
    }


    //region Adapter
    private class FBAPickPackagesAdapter extends Product_ProgressTotalAdapter {

        public FBAPickPackagesAdapter(Context c, List<IProgressQtyProduct> list) {
            super(c, list);
        }



        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The parent builds the row first; this override then rewrites the UPC text view with
            // shipment details.
            View v = super.getView(position, convertView, parent);
            ViewHolder vHolder = (ViewHolder) v.getTag();
            IProgressQtyProduct product = getItem(position);
            FBAInboundShipmentProduct fbap = null;

            // A product passing the Product check is cast to FBAInboundShipmentProduct; otherwise
            // fbap stays null and the parent's row is returned unchanged.
            if (product instanceof Product) {
                fbap = (FBAInboundShipmentProduct) product;
            }

            if (fbap == null) {
                ConsoleLogger.errorConsole(getClass(), "fbap == null");
                return v;
            }


            String amazonShipmentID = fbap.getAmazonShipmentID();
            ConsoleLogger.infoConsole(getClass(), "amazonShipmentID = " + amazonShipmentID);

            // The existing UPC text is kept and the new lines are appended after it. For example,
            // existing "ABC", shipment "FBA1" and destination "XYZ" give "ABC", newline, "FBA1",
            // newline, then the shipTo label followed by "XYZ".
            String existingName = StringUtils.getStringFromTextView(vHolder.productUpcView);

            StringBuilder amazonShipmentIDBuilder = new StringBuilder(existingName);
            if (amazonShipmentIDBuilder.length() > 0) {
                amazonShipmentIDBuilder.append("\n");
            }
            // Both the shipment ID and the destination must be non-null because length() is called
            // on them; an empty value simply skips that line.
            if (amazonShipmentID.length() > 0) {
                amazonShipmentIDBuilder.append(amazonShipmentID);
                amazonShipmentIDBuilder.append("\n");
            }

            String shipTo = fbap.getDestinationFulfillmentCenter();
            if (shipTo.length() > 0) {
                amazonShipmentIDBuilder.append(getString(R.string.shipTo));
                amazonShipmentIDBuilder.append(shipTo);
            }

            vHolder.productUpcView.setText(amazonShipmentIDBuilder.toString());
            ConsoleLogger.infoConsole(getClass(), "amazonShipmentIDBuilder = " + amazonShipmentIDBuilder.toString());

            return v;
        }

    }
    //endregion Adapter


}
