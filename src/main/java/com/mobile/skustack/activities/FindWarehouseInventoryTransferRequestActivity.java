/*
 * Finds warehouse inventory transfer requests and shows them in a paged, refreshable list with a
 * coloured status and progress shown as picked over required. onCreate reads the FBA and WFS
 * removal flags, a product ID or UPC and a status from the intent. It then shows the response
 * already held in FindWarehouseInventoryTransferRequestActivityInstance. For paging and
 * pull-to-refresh, getTransferList chooses one of three web service calls based on those flags.
 * Each adapter is registered back on the singleton, and pressing Back clears it. Tapping a row
 * requests that transfer's detail.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.FindWarehouseInventoryTransferRequestActivityInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.warehouse.WITRFilters;
import com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest;
import com.mobile.skustack.utils.BadgeDrawableUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.EditTextUtils;

import java.util.List;

/**
 * Finds WarehouseInventoryTransferRequest objects via WebService call
 */
public class FindWarehouseInventoryTransferRequestActivity extends FindMoreListActivity<WarehouseInventoryTransferRequest>{

 
	/**
	 * Product ID or UPC from the "ProductIDorUPC" extra, sent with every list request.
	 */
	private String productIDorUPCFilter = "";
	 
	/**
	 * Set from the "isFBARemoval" extra. When true, it takes precedence over isWFSRemoval in
	 * getTransferList.
	 */
	private boolean isFBARemoval = false;
	/**
	 * onCreate replaces this initial true with the "isWFSRemoval" extra, which defaults to false.
	 */
	private boolean isWFSRemoval = true;

	/**
	 * Status filter parsed from the "Status" extra; falls back to ALL when parsing throws.
	 */
	private WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType status = WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.ALL;
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// The singleton is cleared only after the superclass has handled Back.
		FindWarehouseInventoryTransferRequestActivityInstance.clear();
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {


		// The badge is set only when the superclass created the menu; a false return skips it and
		// is passed on.
		if(super.onCreateOptionsMenu(menu)){
			try {
				// get the badge drawable for the filters icon
				this.filterIconDrawable = (LayerDrawable) menu.findItem(R.id.filtersIcon).getIcon();
				// now set the badge
				setFiltersIconBadge();
			} catch (Exception e) {
				Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon");
			}
			return true;
		}
		return false;
	}

	public void setFiltersIconBadge(){

		try {
			// Shows "!" when either the picking filters or the receive filter is enabled,
			// otherwise "0". Errors are logged and leave the icon unchanged.
			if(WITRFilters.arePickingFiltersEnabled() || WITRFilters.isReceiveFilterEnabled() ){
				BadgeDrawableUtils.setBadgeCount(this, filterIconDrawable, "!");
			}else{
				BadgeDrawableUtils.setBadgeCount(this, filterIconDrawable, "0");
			}	   
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon");
		}
	}


	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()){
		case R.id.filtersIcon:
			// Asks DialogManager for dialog id 117 and consumes the tap; other items go to the
			// superclass.
			DialogManager.getInstance().show(this, 117);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		// Each extra is read in its own try block, so a failure reading one does not affect the
		// others.
		try {
			isFBARemoval = intent.getBooleanExtra("isFBARemoval", false);
			isWFSRemoval = intent.getBooleanExtra("isWFSRemoval", false);
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
		}

		try {
			productIDorUPCFilter = intent.getStringExtra("ProductIDorUPC");
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
			productIDorUPCFilter = "";
		}
		try {
			// Any exception from reading or parsing the extra falls back to the ALL status below.
			status = WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.fromValue(intent.getStringExtra("Status"));
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
			status = WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.ALL;
		}

		setTitle(getString(R.string.transfers));

		// No page is requested here; the first rows are whatever response the singleton holds now.
		setList(FindWarehouseInventoryTransferRequestActivityInstance.getInstance().getResponse());

	} 


	/**
	 * 
	 * @param response
	 */
	@Override
	public void setList(PaginatedWebServiceResponse response){
		super.setList(response);
		mAdapter = new WarehouseInventoryTransferRequestListAdapter(this, list);
		mRecyclerView.setAdapter(mAdapter);

		// Reference the recyclerView adapter in the FindWarehouseInventoryTransferRequestActivityInstance
		// So that it can be called when the list is updated or infinitely scrolled
		FindWarehouseInventoryTransferRequestActivityInstance.getInstance().setAdapter(mAdapter);
		
		// The header labels are set on every setList call, and only the first column keeps a
		// label.
		headerText1.setText(getString(R.string.request));
		headerText2.setText("");
		headerText3.setText("");
	}



	@Override
	public void onRowClick(View v, int position){
		// Opens the tapped transfer by its ID, passing true to the detail call.
		WebServiceCaller.warehouseInventoryTransferRequestDetail(this, list.get(position).getId(), true);
	}

	@Override
	public void onRowLongClick(View v, int position){

	}


	@Override
	public void getNewPage(final int pageNo, final APITask.CallType callType) {


		// Example: when currentPage and totalPages are both 2, an InfinitePaging call made while
		// infinite scrolling stops here; a Refresh from onRefreshStart still reloads page 1.
		boolean onLastPage = (currentPage == totalPages);


		if(callType == APITask.CallType.InfinitePaging){
			if(onLastPage && isInfiniteScrolling()){
				ConsoleLogger.warningConsole(getClass(), "Cannot call WebService again. we are on the last page. No more POs.");
				return;
			}
		}

		getTransferList(pageNo, callType);
	}

	/**
	 * Refreshes the transfer list from the first page when
	 * the SwipeRefreshLayout is pulled down
	 */
	@Override
	public void onRefreshStart() {

		// Waits 200 ms on the calling thread's looper, then goes through getTransferList, so the
		// refresh uses the same removal flags and filters as paging.
		new Handler().postDelayed(()->{

			final int pageNo = 1;
			
			getTransferList(pageNo, APITask.CallType.Refresh);

		}, 200);
	}
	/**
	 * Stops the refresh indicator after a short delay
	 */

	@Override
	public void onRefreshFinished() {
		try{
			
			final int delayMillis = 200;
			
			final Handler handler = new Handler();
			// The indicator is hidden 200 ms later rather than at once; new Handler() binds to the
			// calling thread's looper.
			handler.postDelayed(() -> {

				swipeRefreshLayout.setRefreshing(false);
			}, delayMillis);
			
		}catch(Exception e){
			Trace.printStackTrace(getClass(), e);
		}
	}

	private void getTransferList(int pageNo, APITask.CallType callType){

		// FBA removal is checked first, so if both flags are true the FBA call is used. Only when
		// both are false does the general list apply, and it also sends the singleton's
		// exclude-fully-received setting.
		if(isFBARemoval){


			WebServiceCaller.warehouseInventoryTransferRequestGetList_ForFBARemoval(this, pageNo, 
					productIDorUPCFilter, status, callType);
		}else if(isWFSRemoval){


			WebServiceCaller.warehouseInventoryTransferRequestGetList_ForWFSRemoval(this, pageNo, 
					productIDorUPCFilter, status, callType);
		}else{
			WebServiceCaller.warehouseInventoryTransferRequestGetList(this, pageNo, productIDorUPCFilter, status, 
					callType, FindWarehouseInventoryTransferRequestActivityInstance
						.getInstance().isExcludeFullyReceivedTransfers());
		}
	}

	protected class WarehouseInventoryTransferRequestListAdapter 
			extends FindMoreListActivity<WarehouseInventoryTransferRequest>.FindMoreListAdapter<WarehouseInventoryTransferRequest>{

		public WarehouseInventoryTransferRequestListAdapter(Context context, List<WarehouseInventoryTransferRequest> list){
			super(context, list);
		}


		@Override
		public void onBindViewHolder(FindMoreListActivity<WarehouseInventoryTransferRequest>.ViewHolder holder, int position) {

			WarehouseInventoryTransferRequest itemObj = mDataSet.get(position);

			int id = itemObj.getId();
			holder.textView1.setText("#" + id);

			String fromText 					= FindWarehouseInventoryTransferRequestActivity.this.getString(R.string.from);
			String originalWarehouseName 		= itemObj.getOriginalWarehouseName(); 
			String toText 						= FindWarehouseInventoryTransferRequestActivity.this.getString(R.string.space_to);
			String destinationWarehouseName 	= itemObj.getDestinationWarehouseName();
			WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType status = itemObj.getStatus();
			String statusText 					= FindWarehouseInventoryTransferRequestActivity.this.getString(R.string.status2);

			// Builds "from" plus the origin, a newline, "to" plus the destination, then the status
			// label and the status name. The status name must come last for the span below to
			// colour it.
			SpannableString nameText = new SpannableString(fromText + originalWarehouseName + "\n" + toText
					+ destinationWarehouseName + statusText + status.name());

			// colour the status name at the end of the text
			ForegroundColorSpan statusColor;
			// Each known status gets its own colour, and Rejected and Cancelled share red.
			switch(status){
			case Rejected:
			case Cancelled:
				statusColor = new ForegroundColorSpan(FindWarehouseInventoryTransferRequestActivity.this.getResources().getColor(R.color.red));
				break;
			case Pending:
				statusColor = new ForegroundColorSpan(FindWarehouseInventoryTransferRequestActivity.this.getResources().getColor(R.color.blue));
				break;
			case Requested:
				statusColor = new ForegroundColorSpan(FindWarehouseInventoryTransferRequestActivity.this.getResources().getColor(R.color.blueLight));
				break;
			case PartiallyPicked:
				statusColor = new ForegroundColorSpan(FindWarehouseInventoryTransferRequestActivity.this.getResources().getColor(R.color.orange));
				break;
			case FullyPicked:
				statusColor = new ForegroundColorSpan(FindWarehouseInventoryTransferRequestActivity.this.getResources().getColor(R.color.colorAccent));
				break;
			case Shipped:
				statusColor = new ForegroundColorSpan(FindWarehouseInventoryTransferRequestActivity.this.getResources().getColor(R.color.colorPrimaryLight));
				break;
			case PartiallyReceived:
				statusColor = new ForegroundColorSpan(FindWarehouseInventoryTransferRequestActivity.this.getResources().getColor(R.color.orangeLight));
				break;
			case Received:
				statusColor = new ForegroundColorSpan(FindWarehouseInventoryTransferRequestActivity.this.getResources().getColor(R.color.greenMedium));
				break;
			default:
				statusColor = null;
				break;
			}
			// The span covers the last status.name().length() characters. Example: for Pending (7
			// characters) in a 40-character text, it runs from 33 to 40 and colours only
			// "Pending".
			nameText.setSpan(statusColor, nameText.length() - status.name().length(), nameText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			holder.textView2.setText(nameText);

			int totalItems = itemObj.getTotalItems();
			holder.textView3.setText(FindWarehouseInventoryTransferRequestActivity.this.getString(R.string.items) + totalItems);

			// A missing creation date shows an empty cell instead of calling a method on null.
			if(itemObj.getCreatedOn() != null){
				holder.textView4.setText(itemObj.getCreatedOn().toMDYStringWithTime());
			}else{
				holder.textView4.setText("");
			}

			int total = itemObj.getTotalProgress();
			ConsoleLogger.infoConsole(getClass(), "Progress = " + total);

			int totalRequired = itemObj.getTotalQtyRequired();
			
			ConsoleLogger.infoConsole(getClass(), "Total = " + totalRequired);
			
			// Example: a total progress of 4 with 12 required shows "4" and "12" on either side of
			// the slash.
			EditTextUtils.setText(holder.qtyView, total);
			EditTextUtils.setText(holder.qtyView2,  totalRequired);

			// Progress is hidden for rejected and cancelled transfers and shown for every other
			// status.
			holder.qtyView.setVisibility(View.VISIBLE);
			// All three views are made visible before the switch because holders are reused.
			// Without this, a holder last bound to a Rejected row would keep its progress hidden
			// when it shows a Pending row.
			holder.slashView.setVisibility(View.VISIBLE);
			holder.qtyView2.setVisibility(View.VISIBLE);
			switch(status){
			case Rejected:
			case Cancelled:
				holder.qtyView.setVisibility(View.GONE);
				holder.slashView.setVisibility(View.GONE);
				holder.qtyView2.setVisibility(View.GONE);
				break;
			case Pending:
				break;
			case Requested:
				break;
			case PartiallyPicked:
				break;
			case FullyPicked:
				break;
			case Shipped:
				break;
			case PartiallyReceived:
				break;
			case Received:
				break;
			default:
				break;

			}
		}
	}
}
