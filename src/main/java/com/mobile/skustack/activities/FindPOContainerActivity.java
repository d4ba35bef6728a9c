/*
 * Lists PO containers from the response stored in FindPOContainerActivityInstance, with a row per
 * container showing received quantity over total quantity. setList builds a POContainerAdapter and
 * also stores it back in the singleton, so the live adapter can be reached through it too. Further
 * pages are requested through WebServiceCaller.poContainerGetAll. addItemsToList merges a page of
 * results into `list`, skipping containers already present, and refreshes the adapter. Tapping a
 * row asks WebServiceCaller for that container's receiving info, and pressing back clears the
 * singleton.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.FindPOContainerActivityInstance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.po.POContainer;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.responses.po.POContainer_GetAll_Response;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.List;

public class FindPOContainerActivity extends FindMoreListActivity<POContainer> {

	private boolean mFilter_IncludeOnlyOpenPOs = true;
	private String mFilter_VendorName = "";
	private String mFilter_ProductIDOrUPC = "";

	// ==============================================================================================
	// INNER CLASSES
	// ==============================================================================================
	protected class POContainerAdapter extends
			FindMoreListActivity<POContainer>.FindMoreListAdapter<POContainer> {

		public POContainerAdapter(Context context, List<POContainer> dataSet) {
			super(context, dataSet);
		}

		/**
		 * Binds one container row. textView2 shows the name, textView3 the item count, and
		 * textView4 the created date followed by the shipped date. The shipped date is an empty
		 * string when getShippedOn is null.
		 */
		@Override
		public void onBindViewHolder(
				FindMoreListActivity<POContainer>.ViewHolder holder,
				int position) {
			POContainer po = mDataSet.get(position);
			long id = po.getId();
			holder.textView1.setText("#" + String.valueOf(id));
			int totalQty = po.getTotalQty();
			int totalQtyReceived = po.getTotalQtyReceived();
			int totalItems = po.getTotalItems();
			String containerName = po.getContainerName();
			String containerNameTxt = FindPOContainerActivity.this
					.getString(R.string.name) + containerName;
			holder.textView2.setText(containerNameTxt);

			holder.textView3.setText(FindPOContainerActivity.this
					.getString(R.string.items) + String.valueOf(totalItems));
			String dateTxt = FindPOContainerActivity.this
					.getString(R.string.createdOn)
					+ po.getCreatedOn().toMDYStringWithTime()
					+ FindPOContainerActivity.this
							.getString(R.string.shipped)
					+ ((po.getShippedOn() != null) ? po.getShippedOn()
							.toMDYStringWithTime() : "");
			holder.textView4.setText(dateTxt);
			String totalQtyReceivedStr = String.valueOf(totalQtyReceived);
			String totalQtyStr = String.valueOf(totalQty);
			holder.qtyView.setText(totalQtyReceivedStr);
			holder.qtyView2.setText(totalQtyStr);
		}
	}

	// ==============================================================================================
	// OVERRIDE METHODS
	// ==============================================================================================

	@Override
	public void onBackPressed() {
		// The shared response is cleared after the base back handling, so a later visit to this
		// screen starts without this list.
		super.onBackPressed();
		FindPOContainerActivityInstance.clear();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuItem menuItem2 = menu.findItem(R.id.filtersIcon);
		menuItem2.setVisible(false);
		return true;
	}

	/**
	 * ==================================================================================================================
	 * @override onCreate
	 * 
	 * Set the list to equal the object that was set on
	 * the previous activity.
	 * 
	 * ==================================================================================================================
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.pO_containers));
		setList(FindPOContainerActivityInstance.getInstance().getResponse());
	}

	/**
	 * Paging state is copied from the response first, so the last-page check in getNewPage sees
	 * the new values. Each of the size() results is then added unless list.contains finds an equal
	 * one under POContainer.equals. For example, a list holding A, B merged with a page of B, C
	 * becomes A, B, C.
	 */
	public void addItemsToList(POContainer_GetAll_Response responseBody) {
		totalPages = responseBody.getTotalPages();
		currentPage = responseBody.getCurrentPage();
		int size = responseBody.size();
		for (int i = 0; i < size; i++) {
			POContainer po = responseBody.getListResults().get(i);
			if (list.contains(po) == false) {
				list.add(po);
			}
		}
		// Every row is rebound, because items may be appended anywhere past the old end with
		// duplicates skipped.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * ==================================================================================================================
	 * @override setList
	 * ==================================================================================================================
	 */
	@Override
	public void setList(PaginatedWebServiceResponse<POContainer> response) {
		super.setList(response);
		mAdapter = new POContainerAdapter(this, list);
		mRecyclerView.setAdapter(mAdapter);
		// The newly built adapter replaces any adapter the singleton held before, and it is stored
		// only after the recycler view uses it.
		FindPOContainerActivityInstance.getInstance().setAdapter(mAdapter);
	}

	/**
	 * ==================================================================================================================
	 * @override onRowClick
	 * ==================================================================================================================
	 */
	@Override
	public void onRowClick(View v, int position) {
		POContainer container = list.get(position);
		long id = container.getId();
		// Only the container id goes to the web call, with CallType.Initial.
		WebServiceCaller.getReceivingContainerInfo(this, id, APITask.CallType.Initial);
	}

	@Override
	public void onRowLongClick(View v, int position) {

	}

	/**
	 * ==================================================================================================================
	 * @override getNewPage
	 * 
	 * This method is called when we must load data.
	 * 
	 * ==================================================================================================================
	 */
	@Override
	public void getNewPage(int page, APITask.CallType callType) {

		// Check to see if we are at the last page,
		// If we are not, then call another api task to get next set of results
		// If we are on the final page, we are done with infinite scrolling
		// ... the final page is reached when currentPage == totalPages
		if (callType == APITask.CallType.InfinitePaging && currentPage == totalPages && isInfiniteScrolling()) {
			// The fetch is skipped only for an infinite-paging call made while currentPage equals
			// totalPages and infinite scrolling is on. For example, page 4 of 4 stops here, while
			// page 2 of 4 goes on to fetch.
			String errorMessage = "Cannot call WebService again. we are on the last page. No more POs.";
			ConsoleLogger.warningConsole(getClass(), errorMessage);
		} else {
			poContainerGetAll(page, callType);
		}
	}

	/**
	 * ==================================================================================================================
	 * @override onRefreshFinished
	 * ==================================================================================================================
	 */
	@Override
	public void onRefreshFinished() {

		// After 200 ms this only stops the refresh spinner; unlike a rebuild through setList, the
		// list is left as it is.
		try {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(false);
				}
			}, 200);
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
		}
	}

	/**
	 * ==================================================================================================================
	 * 
	 * @param nextPage
	 * @param callType
	 * 
	 * ==================================================================================================================
	 */
	private void poContainerGetAll(int nextPage, APITask.CallType callType) {
		// Passes the page and call type through, with null and an empty string as the other two
		// arguments.
		WebServiceCaller.poContainerGetAll(this, nextPage, null, "", callType);
	}

}
