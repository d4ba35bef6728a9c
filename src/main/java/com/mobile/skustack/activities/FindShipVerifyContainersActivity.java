/*
 * Lists ship-verify shipping containers page by page. The first page comes from the response held
 * by the FindShipVerifyContainersInstance singleton, and each adapter built in setList is stored
 * back on that singleton. Paging fetches all containers for the requested page with no search
 * term, a tap requests one container by its id, and pressing back clears the singleton. Rows show
 * id, name, carrier and package count, and the quantity views are hidden.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.FindShipVerifyContainersInstance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.shipverify.ShipVerifyContainer;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.List;

public class FindShipVerifyContainersActivity extends FindMoreListActivity<ShipVerifyContainer>
{
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // The clear runs after super.onBackPressed has started leaving the screen.
        FindShipVerifyContainersInstance.clear();
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        menu.findItem(R.id.filtersIcon).setVisible(false);

        return true;
    }




    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.ship_verify_container));
        setList(FindShipVerifyContainersInstance.getInstance().getResponse());

        // Only the first header line is used on this screen.
        headerText2.setVisibility(View.GONE);
        headerText3.setVisibility(View.GONE);
    }




    @Override
    public void setList(PaginatedWebServiceResponse response)
    {
        super.setList(response);
        mAdapter = new ShipVerifyContainerAdapter(this, list);
        mRecyclerView.setAdapter(mAdapter);
        // The singleton is updated with each new adapter, so the adapter it holds is the one
        // currently shown.
        FindShipVerifyContainersInstance.getInstance().setAdapter(mAdapter);
    }




    @Override
    public void onRowClick(View v, int position)
    {
        // A tap requests the container by the numeric id of the tapped row.
        WebServiceCaller.getShippingContainer(this, list.get(position).getId());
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
            ConsoleLogger.warningConsole(getClass(), "Cannot call WebService again. we are on the last page. No more WarehouseBins.");
            return;
        }
        findContainers(pageToLoad, callType);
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








    private void findContainers(int pageToLoad, APITask.CallType callType)
    {
        WebServiceCaller.getAllShippingContainers(this, pageToLoad, callType);
    }










    protected class ShipVerifyContainerAdapter extends FindMoreListActivity<ShipVerifyContainer>.FindMoreListAdapter<ShipVerifyContainer>
    {
        public ShipVerifyContainerAdapter(Context context, List<ShipVerifyContainer> values)
        {
            super(context, values);
        }




        @Override
        public void onBindViewHolder(FindMoreListActivity<ShipVerifyContainer>.ViewHolder holder, int position)
        {
            ShipVerifyContainer container = mDataSet.get(position);

            String id = String.valueOf(container.getId());

            // The container, carrier and package labels are fixed English text, while the name
            // label comes from a string resource; for example, id 42 shows as "Container: 42".
            holder.textView1.setText("Container: "+id);

            String name = container.getName();
            holder.textView2.setText(getString(R.string.name)+name);

            String carrier = container.getShippingCarrier();
            holder.textView3.setText("Carrier: "+carrier);

            String packages = String.valueOf(container.getTotalPackages());
            holder.textView4.setText("Total Packages : "+packages);


            // hiding views not used by this activity.
            holder.qtyView.setVisibility(View.GONE);
            holder.qtyView2.setVisibility(View.GONE);
            holder.slashView.setVisibility(View.GONE);
        }
    }
}
