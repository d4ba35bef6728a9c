/*
 * Lists Vendor Central shipments page by page. The first page comes from the response held by the
 * FindVendorCentralShipmentListInstance singleton, and each adapter built in setList is stored
 * back on that singleton. Intent extras choose the query for later pages. Without a ShipmentName,
 * pages are fetched by product ID and destination warehouse; with one, they are fetched by
 * shipment name. A tap loads page 1 of the tapped shipment's info, and rows show id, name, item
 * count, destination and picked-versus-required quantities.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.FindVendorCentralShipmentListInstance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.vendorCentral.VendorCentralShipmentListItem;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.List;

public class FindVendorCentralShipmentsActivity extends FindMoreListActivity<VendorCentralShipmentListItem>
{
    private String productID = "";
    private String destinationWarehouseCode = "";
    /**
     * A null value selects the product/warehouse query in getNewPage. getStringExtra returns null
     * for a missing extra, so an absent ShipmentName keeps that mode; the other two fields also
     * become null when their extras are missing.
     */
    private String shipmentName = null;




    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // Each extra is read in its own try, so a failure on one still lets the others be read.
        try
        {
            productID = intent.getStringExtra("ProductID");
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e, "Error trying to get ProductID from Intent extras.");
        }

        try
        {
            destinationWarehouseCode = intent.getStringExtra("DestinationWarehouseCode");
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e, "Error trying to get DestinationWarehouseCode from Intent extras.");
        }

        try
        {
            shipmentName = intent.getStringExtra("ShipmentName");
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e, "Error trying to get DestinationWarehouseCode from Intent extras.");
        }

        // The list is set only after the extras are read, so paging triggered from it already sees
        // the chosen query fields.
        setList(FindVendorCentralShipmentListInstance.getInstance().getResponse());
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The menu is inflated here directly instead of through the superclass; if hiding the
        // filters icon fails, the error is logged and the menu is still shown.
        getMenuInflater().inflate(R.menu.activity_find_more_list, menu);
        try
        {
            menu.findItem(R.id.filtersIcon).setVisible(false);

        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon");
        }

        return true;
    }




    @Override
    public void setList(PaginatedWebServiceResponse<VendorCentralShipmentListItem> response)
    {
        ConsoleLogger.infoConsole(getClass(), "came into setList");
        super.setList(response);
        mAdapter = new VendorCentralShipmentListAdapter(this, list);
        mRecyclerView.setAdapter(mAdapter);
        FindVendorCentralShipmentListInstance.getInstance().setAdapter(mAdapter);
    }




    @Override
    public void onRowClick(View view, int position)
    {
        // Shipment info is always requested from page 1 with the Initial call type, using the
        // tapped row's shipment id and an empty string argument.
        WebServiceCaller.getVendorCentralShipmentInfo(this, 1, list.get(position).getShipmentId(), "", APITask.CallType.Initial);
    }




    @Override
    public void onRowLongClick(View v, int position)
    {}




    @Override
    public void getNewPage(int pageToLoad, APITask.CallType callType)
    {
        // if we are using the infinite scrolling layout manager and
        // if we are viewing the last page of results returned from the webservice.
        if(callType == APITask.CallType.InfinitePaging && this.currentPage == this.totalPages && isInfiniteScrolling())
        {
            // A warning is logged and no request is made.
            ConsoleLogger.warningConsole(getClass(), "Cannot call webservice again; we are on the last page.");
            return;
        }

        // The search mode is fixed by onCreate; pages never mix the two queries.
        if(shipmentName == null)
        {
            WebServiceCaller.getVendorCentralShipmentList(this, pageToLoad, productID, destinationWarehouseCode, callType);
        }
        else
        {
            WebServiceCaller.getVendorCentralShipmentsByName(this, pageToLoad, shipmentName, callType);
        }
    }




    @Override
    public void onRefreshFinished()
    {
        try
        {
            // Hiding the spinner waits 200 ms; any exception is logged instead of thrown.
            new Handler().postDelayed(() -> swipeRefreshLayout.setRefreshing(false), 200);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }








    protected class VendorCentralShipmentListAdapter extends FindMoreListActivity<VendorCentralShipmentListItem>.FindMoreListAdapter<VendorCentralShipmentListItem>
    {
        public VendorCentralShipmentListAdapter(Context context, List<VendorCentralShipmentListItem> values)
        {
            super(context, values);
        }




        @Override
        public void onBindViewHolder(FindMoreListActivity<VendorCentralShipmentListItem>.ViewHolder holder, int position)
        {
            VendorCentralShipmentListItem listItem = mDataSet.get(position);

            int id                  = listItem.getShipmentId();
            String qtyExpected      = String.valueOf(listItem.getTotalQtyRequired());
            String qtyReceived      = String.valueOf(listItem.getTotalQtyPicked());
            int numItems            = listItem.getNumItems();
            String name             = listItem.getShipmentName();
            String destination      = listItem.getDestinationWarehouse();

            // The id is shown with a "#" prefix, so shipment 42 shows as "#42"; item count and
            // destination follow their resource labels.
            holder.textView1.setText("#" + id);
            holder.textView2.setText(name);
            holder.textView3.setText(getString(R.string.items) + numItems);
            holder.textView4.setText(getString(R.string.destination) + destination);

            // Unlike the other lists, the quantity views stay visible: qtyView shows picked and
            // qtyView2 shows required, for example 3 and 10.
            holder.qtyView.setText(qtyReceived);
            holder.qtyView2.setText(qtyExpected);
        }
    }
}
