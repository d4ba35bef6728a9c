/*
 * Shows a paginated list of one-way transfer requests held by FindOneWayTransfersInstance,
 * narrowed by the type, status and product identifier passed in the intent. onCreate reads those
 * extras and passes the singleton's response to setList, which builds the adapter and registers it
 * with the singleton. getNewPage requests further pages with the same filters unless infinite
 * scrolling has reached the last page. Tapping a row requests the details of that transfer.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.FindOneWayTransfersInstance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.onewaytransfer.OneWayTransferRequest;
import com.mobile.skustack.models.onewaytransfer.OneWayTransferRequest_ListItem;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.List;

public class FindOneWayTransferListActivity extends FindMoreListActivity<OneWayTransferRequest_ListItem> 
{
	
	/**
	 * Each stays null when its fromValue throws, and is then passed as it is to the list call.
	 */
	private OneWayTransferRequest.OneWayTransferRequestType type;
	private OneWayTransferRequest.OneWayTransferRequestStatus status;
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Clears the shared singleton on leaving, so a later search does not reuse this response
		// or adapter.
		FindOneWayTransfersInstance.clear();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		MenuItem filterMI = menu.findItem(R.id.filtersIcon);		
		// The filters icon inherited from the superclass menu is hidden, and no item handling is
		// overridden here.
		filterMI.setVisible(false);
		return true;
	}
		
	private String productIDFilter = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The second header column labels the transferred count shown in qtyView.
		this.headerText2.setText(getString(R.string.moved));	
		
		Intent i = getIntent();
		
		try
		{
			this.type = OneWayTransferRequest.OneWayTransferRequestType.fromValue(i.getIntExtra("Type", 0));
		}
		catch (Exception e)
		{
			Trace.printStackTrace(this.getClass(), e, "Error trying to get pickListType from Intent extras.");
		}
		
		try
		{
			this.status = OneWayTransferRequest.OneWayTransferRequestStatus.fromValue(i.getIntExtra("Status", 0));
		}
		catch (Exception e)
		{
			Trace.printStackTrace(this.getClass(), e, "Error trying to get pickListType from Intent extras.");
		}
		
		try
		{
			// getStringExtra returns null when the extra is absent, so null is replaced with ""
			// and the service always gets a string filter.
			this.productIDFilter = i.getStringExtra("ProductIdentifier");
			if (this.productIDFilter == null)
				this.productIDFilter = "";
		}
		catch (Exception e)
		{
			Trace.printStackTrace(this.getClass(), e, "Error trying to get ProductIdentifier from Intent extras.");
		}
		
		// Expects the singleton's response to be filled before this activity starts.
		setList(FindOneWayTransfersInstance.getInstance().getResponse());
	}

	@Override
	public void setList(PaginatedWebServiceResponse response)
	{
		super.setList(response);
		
		
		//Set the mAdapter with the list items
		mAdapter = new FindOneWayTransferListActivity.OneWayTransferListAdapter(this, this.list);
		mRecyclerView.setAdapter(mAdapter);
		
		FindOneWayTransfersInstance FOWTI = FindOneWayTransfersInstance.getInstance();
		FOWTI.setAdapter(mAdapter);
	}

	@Override
	public void onRowClick(View view, int position) 
	{
		try
		{
			// An out-of-range position or a failing call is logged instead of propagating.
			long requestID = list.get(position).getRequestId();
			WebServiceCaller.oneWayTransferGetDetails(this, requestID, "", APITask.CallType.Initial);
		}
		catch (Exception e)
		{
			Trace.printStackTrace(this.getClass(), e);
		}
	}

	@Override
	public void onRowLongClick(View view, int position) {
	}

	@Override
	public void getNewPage(int pageNumber, APITask.CallType callType) {
		// Only infinite paging stops at the last page. For example, page 4 of 4 while infinite
		// scrolling makes no request.
		if (callType == APITask.CallType.InfinitePaging) {
			if (currentPage == totalPages && isInfiniteScrolling()) {
				ConsoleLogger.warningConsole(this.getClass(), "Cannot call WebService again. we are on the last page.");
				return;
			}
		}

		oneWayTransferListAll(pageNumber, callType);
	}

	@Override
	public void onRefreshFinished() {
		try {
			Handler handler = new Handler();
			// Hides the pull-to-refresh spinner 200 ms later.
			handler.postDelayed(new Runnable() {
			    @Override
			    public void run() {
			        swipeRefreshLayout.setRefreshing(false);
			    }
			}, 200);
		}
		catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
		}
	}
	
	private void oneWayTransferListAll(int pageNumber, APITask.CallType callType)
	{
		// Every page request sends the same product filter, type and status read in onCreate.
		WebServiceCaller.oneWayTransferListAll(this, pageNumber, this.productIDFilter, this.type, this.status, callType);
	}
	
	protected class OneWayTransferListAdapter
			extends FindMoreListActivity<OneWayTransferRequest_ListItem>.FindMoreListAdapter<OneWayTransferRequest_ListItem>
	{		
		public OneWayTransferListAdapter(Context context, List<OneWayTransferRequest_ListItem> data) 
		{
			super(context, data);
		}

		@Override
		public void onBindViewHolder(FindMoreListActivity<OneWayTransferRequest_ListItem>.ViewHolder holder, int position) 
		{
			OneWayTransferRequest_ListItem selectedListItem = mDataSet.get(position);

			long requestID = selectedListItem.getRequestId();
			holder.textView1.setText("#" + String.valueOf(requestID));
			
			int totalQuantity = selectedListItem.getTotalQty();
			int totalTransferred = selectedListItem.getTotalTransferred();
			int totalUnits = selectedListItem.getTotalUnits();			
			OneWayTransferRequest.OneWayTransferRequestType type = selectedListItem.getRequestType();
			OneWayTransferRequest.OneWayTransferRequestStatus status = selectedListItem.getStatus();
			// The enum constant names of type and status are shown on two lines in textView2.
			String typeStr = type.name();
			String statusStr = status.name();

		    holder.textView2.setText(typeStr + "\n" + statusStr);
		    holder.textView3.setText(getString(R.string.items) + String.valueOf(totalUnits));
		    // These rows have no date, so the fourth text view is hidden.
		    holder.textView4.setVisibility(View.GONE);
			
		    String remainingStr = String.valueOf(totalTransferred);
			String totalAllowedStr = String.valueOf(totalQuantity);

			// qtyView shows units transferred so far and qtyView2 the request's total quantity,
			// for example 3 and 10.
			holder.qtyView.setText(remainingStr);		
			holder.qtyView2.setText(totalAllowedStr);		
		}
		
	}
	
}
