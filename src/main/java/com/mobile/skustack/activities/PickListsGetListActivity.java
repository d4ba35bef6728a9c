/*
 * Lists pick lists page by page; tapping a row fetches that pick list through PickListFetchHelper,
 * using the branch for its type. onCreate reads the pick list type, a product ID filter and a
 * selected wall from intent extras, then shows the first page from the response held in the
 * FindPickListInstance singleton, which is cleared on back. Further pages and filter changes call
 * WebServiceCaller.pickLists_GetList with the product filter, the type and the picked filter. Each
 * setList builds a new adapter and shares it through the singleton. The filter icon badge shows
 * "!" when PickListFilters reports active filters and "0" when it does not.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.FindPickListInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.enums.PickListPickedStatus;
import com.mobile.skustack.enums.PickListType;
import com.mobile.skustack.enums.filters.PickedFilter;
import com.mobile.skustack.helpers.PickListFetchHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.PickToLight.WallWithSummary;
import com.mobile.skustack.models.picklist.PickListFilters;
import com.mobile.skustack.models.picklist.PickLists_GetList_Item;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.utils.BadgeDrawableUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.TextViewUtils;

import java.util.List;

public class PickListsGetListActivity extends FindMoreListActivity<PickLists_GetList_Item> {

    /**
     * Passed only to PickToLight fetches; it stays null if the "WallSelected" extra is absent, and
     * a failed cast is caught and logged.
     */
    private WallWithSummary wall;
    private PickListType pickListType;
    /**
     * Replaced by the "ProductID" extra in onCreate and sent with every page request.
     */
    private String productIDFilter = "";

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Clearing after the parent's back handling stops a later visit from reusing this list's
        // stored response and adapter.
        FindPickListInstance.getInstance().clear();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        if (super.onCreateOptionsMenu(menu)) {

            try{
                // The icon is kept as a LayerDrawable so setFiltersIconBadge can redraw the badge
                // after filters change; if this fails, the menu still shows.
                filterIconDrawable = (LayerDrawable)
                menu.findItem(R.id.filtersIcon)
                .getIcon();
                setFiltersIconBadge();
            }
            catch (Exception e){
                Trace.printStackTrace(
                    getClass(), e, "Error setting badge on filterIcon");
            }

            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.filtersIcon:

                DialogManager.getInstance().show(
                    this, 8);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    public void setFiltersIconBadge() {
        try {
            // "!" marks active filters and "0" marks none.
            if (PickListFilters.isFiltersEnabled(this)) {
                BadgeDrawableUtils.setBadgeCount(
                    PickListsGetListActivity.this,
                    filterIconDrawable, "!");
            } else {
                BadgeDrawableUtils.setBadgeCount(
                    PickListsGetListActivity.this,
                    filterIconDrawable, "0");
            }
        } catch (Exception e) {
            Trace.printStackTrace(
                getClass(), e, "Error setting badge on filterIcon");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The second header column labels the picked quantity.
        headerText2.setText(getString(R.string.picked));

        Intent intent = this.getIntent();
        try {
            // A missing extra defaults to 0 before conversion; a conversion error is logged and
            // the field keeps its previous value.
            pickListType = PickListType
            .fromValue(intent.getIntExtra("PickListType", 0));
        } catch (Exception e) {
            Trace.printStackTrace(
                this.getClass(),
                e,
                "Error trying to get pickListType from Intent extras.");
        }

        try {
            productIDFilter = intent.getStringExtra("ProductID");
        }
        catch (Exception e) {
            Trace.printStackTrace(
                this.getClass(),
                e,
                "Error trying to get ProductID from Intent extras."
            );
        }

        try {
            wall = (WallWithSummary) intent.getSerializableExtra("WallSelected");
        }
        catch (Exception e) {
            Trace.printStackTrace(
                this.getClass(),
                e,
                "Error trying to get WallSelected from Intent extras."
            );
        }


        // The first page comes from the singleton, not from a new request.
        setList(FindPickListInstance.getInstance().getResponse());
    }

    @Override
    public void onRowClick(View view, int position) {
        try{
            // The position indexes this.list, the same list that setList hands to the adapter.
            final PickLists_GetList_Item item = this.list.get(position);
            final int picklistID = item.getPickListID();

            // Each type fetches page 1 of the tapped pick list with an empty product filter. Only
            // PickToLight also passes the wall. A type not listed here fetches nothing.
            switch (pickListType){

                case ProductBased:

                    PickListFetchHelper.productBased(this, 1, picklistID, "");
                    break;

                case OrderBased:

                    PickListFetchHelper.orderBasedPageOne(this, 1, picklistID, "");
                    break;

                case KitBased:

                    PickListFetchHelper.kitBasedPageOne(this, 1, picklistID, "");
                    break;

                case PickToLight:

                    PickListFetchHelper.pickToLight(this, 1, picklistID, "", wall);
                    break;
            }
        }
        catch (Exception e){
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public void onRowLongClick(View view, int position) {

    }

    @Override
    public void getNewPage(int pageNo, APITask.CallType callType) {

        // Same last-page guard as the other paged lists: when infinite scrolling reaches the final
        // page, no further request is made.
        if(callType == APITask.CallType.InfinitePaging && currentPage == totalPages && isInfiniteScrolling()){
            ConsoleLogger.warningConsole(getClass(), "Cannot call WebService again. we are on the last page.");
            return;
        }

        pickLists_GetList(pageNo, callType);
    }

    private void pickLists_GetList(int pageNo, APITask.CallType callType){

        // A missing picked filter is sent as ALL.
        PickedFilter pickedFilter = PickListFilters.pickedFilter != null ? PickListFilters.pickedFilter : PickedFilter.ALL;

        WebServiceCaller.pickLists_GetList(this,
            pageNo,
            productIDFilter,
            this.pickListType,
            pickedFilter,
            callType
        );
    }

    public void refreshPageForNewFilters() {
        // ChangeFilters is not InfinitePaging, so the last-page guard never blocks a filter
        // refresh.
        getNewPage(1, APITask.CallType.ChangeFilters);
    }

    @Override
    public void onRefreshFinished() {
        try {
            // The spinner is stopped after a 200 ms delay rather than at once.
            new Handler().postDelayed(() -> swipeRefreshLayout.setRefreshing(false), 200);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }

    }

    @Override
    public void setList(PaginatedWebServiceResponse paginatedWebServiceResponse) {
        super.setList(paginatedWebServiceResponse);
        // A new adapter is built over the updated list each time, replacing the previous one on
        // the view and in the singleton.
        mAdapter = new PickListsGetListAdapter(this, list);
        mRecyclerView.setAdapter(mAdapter);
        FindPickListInstance.getInstance().setAdapter(mAdapter);
    }

    protected class PickListsGetListAdapter extends FindMoreListActivity
        <PickLists_GetList_Item>.FindMoreListAdapter<PickLists_GetList_Item> {

        public PickListsGetListAdapter(Context context, List<PickLists_GetList_Item> dataset) {
            super(context, dataset);
        }

        @Override
        public void onBindViewHolder(FindMoreListActivity<PickLists_GetList_Item>.ViewHolder h, int position) {

            PickLists_GetList_Item item = mDataSet.get(position);
            long pickListId = item.getPickListID();
            h.textView1.setText("#" + pickListId);

            int qty = item.getQty();
            int qtyPicked = item.getQtyPicked();
            int itemCount = item.getItemCount();
            PickListPickedStatus pickedStatus = item.getPickListPickedStatus();
            String picklistTitle =  item.getPicklistTitle();

            // An empty title hides the second line and clears its text.
            if(picklistTitle.equals("")){
                h.textView2.setVisibility(View.GONE);
                h.textView2.setText("");
            }
            else{
                // recycled rows may have been hidden by an earlier empty title
                h.textView2.setVisibility(View.VISIBLE);
                TextViewUtils.setTextSizeByDimen(h.textView2, R.dimen.textsize_med2);
                h.textView2.setText(picklistTitle);

                h.textView2.setTextColor(getResources()
                    .getColor(R.color.colorPrimaryLight));
            }

            // The rush icon is toggled both ways because row views are recycled.
            if(item.isRushed()){
                h.iconView.setVisibility(View.VISIBLE);
            }
            else{
                h.iconView.setVisibility(View.GONE);
            }

            // Two lines: the status name, then the items label followed by the item count.
            final SpannableString str =
            new SpannableString(
                pickedStatus.name() + "\n" +
                getString(R.string.items) + itemCount
            );

            ForegroundColorSpan colorSpan = null;

            // Each picked status gets its own color: green for fully picked, orange for partial,
            // dark red for zero, blue for over-picked.
            switch (pickedStatus) {

                case FullyPicked:
                    colorSpan = new ForegroundColorSpan(
                        getResources().getColor(R.color.greenMedium)
                    );
                    break;

                case PartialPicked:
                    colorSpan = new ForegroundColorSpan(
                        getResources().getColor(R.color.orange)
                    );
                    break;

                case ZeroPicked:
                    colorSpan = new ForegroundColorSpan(
                        getResources().getColor(R.color.redDark)
                    );
                    break;

                case OverPicked:
                    colorSpan = new ForegroundColorSpan(
                        getResources().getColor(R.color.blue)
                    );
                    break;
            }

            // Only the status name is colored: for "FullyPicked" the span covers characters 0 to
            // 11, leaving the items line in the default color.
            str.setSpan(colorSpan, 0, pickedStatus.name().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            h.textView3.setText(str);
            h.textView4.setText(item.getGeneratedOn().toMDYStringWithTime());

            // qtyView shows the picked amount and qtyView2 the required total, for example 3 and
            // 5.
            String pickedString = String.valueOf(qtyPicked);
            String qtyString = String.valueOf(qty);
            h.qtyView.setText(pickedString);
            h.qtyView2.setText(qtyString);
        }

    }

    public PickListType getPickListType() {
        return this.pickListType;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(this.getClass().getSimpleName(), "onStart method");

        // Once an adapter exists, the spinner is stopped at once and again after
        // onRefreshFinished's 200 ms delay.
        if (mAdapter != null) {
            onRefreshFinished();
            swipeRefreshLayout.setRefreshing(false);
        }
    }


}
