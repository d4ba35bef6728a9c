/*
 * Shows a paged list of restock lists, filtered by the type, status and product id passed as
 * intent extras; the first page is read from the FindRestockListInstance singleton. Later pages
 * come from WebServiceCaller.restockListListAll with those same three filters. Tapping a row
 * requests that list's details in Pick mode, and the filter icon opens the shared filter dialog,
 * whose state in RestockListFilters drives the badge. Going back clears the singleton.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.FindRestockListInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.enums.RestockListMode;
import com.mobile.skustack.enums.RestockListStatus;
import com.mobile.skustack.enums.RestockListType;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.restock.RestockList;
import com.mobile.skustack.models.restock.RestockListFilters;
import com.mobile.skustack.utils.BadgeDrawableUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ViewUtils;

import java.util.List;

/**
 * A paginated list screen with a filter badge and a recycler-view adapter that shows restock
 * lists.
 */
public class RestockListGetListsActivity extends FindMoreListActivity<RestockList>
{

    // String extras:
    private String productIDFilter = "";
    /**
     * Type and status filters parsed from the intent; they stay null if their extras cannot be
     * parsed.
     */
    private RestockListType restockListType;
    private RestockListStatus restockListStatus;
    protected LayerDrawable filterIconDrawable;


    @Override
    public void onBackPressed(){
        super.onBackPressed();

        // The singleton is cleared after the superclass has handled the back press, so a later
        // search starts without the old response.
        FindRestockListInstance.getInstance().clear();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The superclass inflates the menu; this class then looks up the filters icon in it, which
        // must exist and have a LayerDrawable icon, or the exception is logged.
        super.onCreateOptionsMenu(menu);

        try
        {
            final MenuItem filterMenuItem =
                    menu.findItem(R.id.filtersIcon);

            this.filterIconDrawable =
                    (LayerDrawable) filterMenuItem.getIcon();

            setFiltersIconBadge();
        }
        catch(Exception ex)
        {
            Trace.printStackTrace(getClass(), ex,
                    "Error setting badge on filterIcon");
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        if(item.getItemId() == R.id.filtersIcon)
        {
            DialogManager.getInstance().show(this, 139);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void setFiltersIconBadge()
    {
        try
        {
            // Unlike the detail screen, this badge reflects every restock filter, whatever the
            // mode.
            if(RestockListFilters.areFiltersEnabled())
            {
                BadgeDrawableUtils.setBadgeCount(this, this.filterIconDrawable, "!");
            }
            else
            {
                BadgeDrawableUtils.setBadgeCount(this, this.filterIconDrawable, "0");
            }
        }
        catch(Exception ex)
        {
            Trace.printStackTrace(getClass(), ex,
                    "Error setting badge on filterIcon");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        ConsoleLogger.infoConsole(getClass(), "We are here now: onCreate()");
        super.onCreate(savedInstanceState);

        // Each extra is read in its own try block, so a bad value in one leaves the other fields
        // as they are and still lets the list be shown.
        headerText2.setText("#"+getString(R.string.restocked));

        final Intent intent = getIntent();

        // grab string extras
        try{
            this.restockListType = RestockListType.fromValue(intent.getStringExtra("RestockListType"));
            ConsoleLogger.infoConsole(getClass(), "RestockListType = "+this.restockListType);
        }
        catch(Exception ex){Trace.printStackTrace(getClass(), ex, "Error trying to get restockListType from Intent extras.");}

        try{
            this.restockListStatus = RestockListStatus.fromValue(intent.getStringExtra("RestockListStatus"));
            ConsoleLogger.infoConsole(getClass(), "RestockListStatus = "+this.restockListStatus);
        }
        catch(Exception ex){Trace.printStackTrace(getClass(), ex, "Error trying to get restockListStatus from Intent extras.");}

        try{
            // getStringExtra returns null when the extra is absent, so this replaces the
            // empty-string default with null in that case.
            this.productIDFilter = intent.getStringExtra("ProductID");
            ConsoleLogger.infoConsole(getClass(), "ProductIdFilter = "+this.productIDFilter);
        }
        catch(Exception ex){Trace.printStackTrace(getClass(), ex, "Error trying to get ProductID from Intent extras.");}


        // Shows the page already fetched before the activity opened, instead of making a new
        // request.
        setList(FindRestockListInstance.getInstance().getResponse());

    }


    @Override
    public void onRowClick(final View v, final int position)
    {
        // User clicked on a Restock List row from the list view. Open more details on the selected restockList
        try
        {
            // The position indexes this.list, which setList fills. Details always open on page 1
            // in Pick mode with no search and no interim bin, while the region, status and picked
            // values come from the shared filters.
            WebServiceCaller.restockListGetDetails(this,
                                                   1,
                                                   this.list.get(position).getId(),
                                                   RestockListMode.Pick,
                                                   "",
                                                   "",
                                                   RestockListFilters.warehouseRegion.getLocationRegionID(),
                                                   RestockListFilters.putAwayItemStatus,
                                                   RestockListFilters.pickedFilter
            );
        }
        catch(Exception ex){Trace.printStackTrace(getClass(), ex);}
    }

    @Override
    public void onRowLongClick(View view, int position) {
    }

    @Override
    public void getNewPage(
            final int pageNumber,
            final APITask.CallType callType)
    {
        // Infinite scrolling stops asking for more once the last page is loaded; for example, with
        // currentPage 5 and totalPages 5, no request is sent. Other call types always request.
        if(callType == APITask.CallType.InfinitePaging
                && this.currentPage == this.totalPages
                && isInfiniteScrolling())
        {
            ConsoleLogger.warningConsole(getClass(), "Cannot call WebService again. we are on the last page.");
            return;
        }
        restockList_GetLists(pageNumber, callType);
    }


    private void restockList_GetLists(
            final int pageNumber,
            final APITask.CallType callType)
    {
        // The filters read from the intent at creation are sent with every page request.
        WebServiceCaller.restockListListAll(
                this,
                pageNumber,
                restockListType,
                restockListStatus,
                productIDFilter,
                callType
        );
    }

    @Override
    public void onRefreshFinished()
    {
        try
        {
            // After 200 ms, only the refresh spinner is stopped; the list itself is replaced
            // through setList.
            new Handler().postDelayed(() -> swipeRefreshLayout.setRefreshing(false), 200);
        }
        catch(Exception ex)
        {
            Trace.printStackTrace(getClass(), ex);
        }
    }

    @Override
    public void setList(final PaginatedWebServiceResponse<RestockList> response)
    {
        super.setList(response);

        // A new adapter is built on each call because the superclass has just replaced this.list.
        this.mAdapter = new RestockListGetListsAdapter(this, this.list);
        this.mRecyclerView.setAdapter(this.mAdapter);

        ConsoleLogger.infoConsole(getClass(), "List set. Size = "+this.list.size());
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        Log.i(getClass().getSimpleName(), "onStart method");

        // A non-null adapter means a list has already been shown, so on returning to the screen
        // the spinner is stopped immediately and again after the delayed reset.
        if(this.mAdapter != null)
        {
            onRefreshFinished();
            this.swipeRefreshLayout.setRefreshing(false);
        }
    }


    // =============================================================================================
    // PUBLIC
    // =============================================================================================

    public RestockListStatus getStatus(){
        return restockListStatus;
    }

    public String getProductIDFilter() {
        return productIDFilter;
    }

    public RestockListType getRestockListType() {
        return restockListType;
    }

    /**
     * Binds each restock list to the shared find-more row layout: number, status, item count,
     * creation time and restocked-versus-required quantities.
     */
    protected class RestockListGetListsAdapter
            extends FindMoreListActivity<RestockList>.FindMoreListAdapter<RestockList>
    {

        public RestockListGetListsAdapter(
                final Context context,
                final List<RestockList> dataSet)
        {
            super(context, dataSet);
        }

        @Override
        public void onBindViewHolder(final FindMoreListActivity<RestockList>.ViewHolder holder, final int position)
        {
            ConsoleLogger.infoConsole(getClass(), "We are here now: onBindViewHolder()");

            final RestockList restockList =
                    this.mDataSet.get(position);

            // restock number
            long restockNumber = restockList.getId();
            // Shown as "#" plus the id, for example "#42".
            holder.textView1.setText("#"+restockNumber);

            // quantity restocked
            int qtyRestocked = restockList.getRlQtyToRestock();
            int restocked = restockList.getRlQtyRestocked();
            int totalItems = restockList.getTotalItems();

            // status
            RestockListStatus restockListStatus = restockList.getStatus();
            // The local status variable hides the activity's status filter field, so this line
            // shows the row's own status.
            holder.textView2.setText(restockListStatus.name());

            // Set quantity into second line view
            holder.textView3.setText(getString(R.string.items) + totalItems);

            // Created date time
            holder.textView4.setText(restockList.getCreatedOn().toMDYStringWithTime());
            holder.textView4.setVisibility(View.VISIBLE);
            // The date line is made visible and set to the small text size for restock rows.
            ViewUtils.setTextViewTextSizeByDimen(mContext, holder.textView4,
                    R.dimen.textsize_small);

            // Progress
            String progress = String.valueOf(restocked);
            String total = String.valueOf(qtyRestocked);
            // update qty views
            holder.qtyView.setText(progress);
            holder.qtyView2.setText(total);
        }
    }


}
