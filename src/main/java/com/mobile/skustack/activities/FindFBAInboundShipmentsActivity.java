/*
 * Lists FBA inbound shipments with their picked and total unit counts and opens a shipment's pick
 * list when tapped. The picked and kit filters come from the static FBAPickListFilters, while the
 * product, shipment status and warehouse filters come from intent extras, with "" or -1 when an
 * extra is absent. The first page is the response cached in FindFBAInboundShipmentsListInstance;
 * setList also stores its new adapter back in that singleton. Later pages and filter changes call
 * WebServiceCaller.fbaInboundShipmentList_New with the stored filter fields. A row tap is rejected
 * with a warning unless the shipment passes the API version and status checks.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.FindFBAInboundShipmentsListInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.enums.filters.KitItemsFilter;
import com.mobile.skustack.enums.filters.PickedFilter;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.fba.FBAInboundShipmentListItem;
import com.mobile.skustack.models.fba.FBAPickListFilters;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.BadgeDrawableUtils;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.List;

public class FindFBAInboundShipmentsActivity extends FindMoreListActivity<FBAInboundShipmentListItem> {


	//===================================================================
	private String productIDFilter = "";
	/**
	 * Defaults used until onCreate reads the filters; -1 is also the value kept when the intent
	 * lacks the extra, and it is passed on to the web service unchanged.
	 */
	private String pickedStatusFilter = "All";
	private int shipmentStatusFilter = -1;
	private String kitStatusFilter = "All";
	private int warehouseID = -1;
	//===================================================================

	//===================================================================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The second header column labels the picked count that each row shows in qtyView.
		this.headerText2.setText(this.getString(R.string.picked));

		try {

			final Intent intent = this.getIntent();

			// Uses the enum constant's name when a picked filter is set, or the name of
			// PickedFilter.ALL when the static field is null; the kit filter on the next line
			// follows the same rule.
			this.pickedStatusFilter = FBAPickListFilters.pickedFilter != null ? FBAPickListFilters.pickedFilter.name() : PickedFilter.ALL.name();
			this.kitStatusFilter = FBAPickListFilters.kitFilter != null ? FBAPickListFilters.kitFilter.name() : KitItemsFilter.ALL.name();
			// getStringExtra is read twice; a missing extra leaves the product filter as an empty
			// string.
			this.productIDFilter = intent.getStringExtra("ProductIDorUPC") != null ? intent.getStringExtra("ProductIDorUPC") : "";
			// getIntExtra returns -1 when the extra is missing, matching the field defaults.
			this.shipmentStatusFilter = intent.getIntExtra("ShipmentStatus", -1);
			this.warehouseID = intent.getIntExtra("WarehouseID", -1);

		} catch (Exception e) {
			// Any exception is only logged; fields not yet assigned keep their default values.
			Trace.printStackTrace(this.getClass(), e);
		}

		// The list is shown from the cached response rather than a fresh request.
		this.setList(FindFBAInboundShipmentsListInstance.getInstance().getResponse());
	}
	//===================================================================


	//===================================================================
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The badge is only set up when the base class builds the menu; otherwise false is
		// returned and the menu is not shown.
		if (super.onCreateOptionsMenu(menu) == true) {

			try {

				final MenuItem filtersIconItem = menu.findItem(R.id.filtersIcon);
				
				// Get the drawable from the filters icon item, cast it to LayerDrawable, and then set it as the filterIconDrawable field.
				filterIconDrawable = (LayerDrawable) filtersIconItem.getIcon();

				// Now set the (initial) badge count on the filterIconDrawable.
				this.setFiltersIconBadge();

			} catch (Exception e) {
				// A failure here is logged and true is still returned, so the menu shows without a
				// badge.
				Trace.printStackTrace(this.getClass(), e, "Error setting badge on filterIcon");
			}

			return true;
		} else {
			return false;
		}


	}

	//===================================================================
	// Sets the filters icon badge text
	//===================================================================
	public void setFiltersIconBadge() {

		try {

			// The badge reads "!" when any FBA pick list filter is enabled and "0" otherwise;
			// filterIconDrawable must already be set by onCreateOptionsMenu.
			if (FBAPickListFilters.isFiltersEnabled()) {
				BadgeDrawableUtils.setBadgeCount(this, filterIconDrawable, "!");
			} else {
				BadgeDrawableUtils.setBadgeCount(this, filterIconDrawable, "0");
			}


		} catch (Exception e) {
			Trace.printStackTrace(FindFBAInboundShipmentsActivity.this.getClass(), e, "Error setting badge on filterIcon");  
		}

	}//END setFiltersIconBadge
	//===================================================================


	//===================================================================
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int itemId = item.getItemId();
		if (itemId == R.id.filtersIcon) {

			// Show the pick list filter dialog
			DialogManager.getInstance().show(this, 42);

			return true;
		}

		// Every other menu item is left to the base class.
		return super.onOptionsItemSelected(item);

	}
	//===================================================================


	/**********************************************************************************************/
	@Override
	public void setList(PaginatedWebServiceResponse<FBAInboundShipmentListItem> response) {

		super.setList(response);

		// Each call replaces both the RecyclerView's adapter and the adapter held by the singleton
		// with the same new instance.
		this.mAdapter = new FBAInboundShipmentListAdapter(this, this.list);

		this.mRecyclerView.setAdapter(this.mAdapter);	

		FindFBAInboundShipmentsListInstance.getInstance().setAdapter(this.mAdapter);
	}

	//===================================================================
	protected class FBAInboundShipmentListAdapter extends FindMoreListAdapter<FBAInboundShipmentListItem> {

		//===================================================================
		public FBAInboundShipmentListAdapter(Context context, List<FBAInboundShipmentListItem> myDataset) {
			super(context, myDataset);
		}
		//===================================================================

		//===================================================================
		@Override
		public void onBindViewHolder(final ViewHolder holder, final int listPosition) {

			final FBAInboundShipmentListItem listItem = this.mDataSet.get(listPosition);


			final int shipmentID = listItem.getId();

			// The shipment ID is shown with a leading hash, so ID 1203 reads "#1203".
			holder.textView1.setText("#" + String.valueOf(shipmentID));

			// getNumUnits is the total shown in qtyView2, next to the picked count in qtyView.
			final int numUnitsReceived = listItem.getNumUnits();
			final int numUnitsPicked = listItem.getNumUnitsPicked();
			final int numItems = listItem.getNumItems();
			final String shipmentStatus = listItem.getStatus();

			holder.textView2.setText(shipmentStatus);
			holder.textView3.setText(FindFBAInboundShipmentsActivity.this.getString(R.string.items) + String.valueOf(numItems));
			holder.textView4.setText(listItem.getCreatedOn().toMDYStringWithTime());

			// Logs the formatted creation date on every bind.
			ConsoleLogger.infoConsole(this.getClass(), "listItem.getCreatedOn().toMDYStringWithTime(): " + listItem.getCreatedOn().toMDYStringWithTime());

			// Picked units go in qtyView and the unit total in qtyView2, so a shipment with 5 of
			// 20 units picked shows 5 and 20.
			final String qtyPickedStr = String.valueOf(numUnitsPicked);
			final String qtyReceivedStr = String.valueOf(numUnitsReceived);

			holder.qtyView.setText(qtyPickedStr);
			holder.qtyView2.setText(qtyReceivedStr);


		}
		//===================================================================

	}
	/**********************************************************************************************/


	//===================================================================
	@Override
	public void onRowClick(View v, int position) {

		final FBAInboundShipmentListItem item = this.list.get(position);

		final String status = item.getStatus();
		// The status check ignores case; only "Working" and "Previewed" pass.
		final boolean statusAllowed = status.equalsIgnoreCase("Working") || status.equalsIgnoreCase("Previewed");
		
		// The same warning text is used for both rejections below.
		String msg = this.getString(R.string.fba_status_error);
		
		// First, check for API Version.
		if (item.getAPIVersion() != null && item.getAPIVersion().equals("v1") && (item.getInboundPlanID() == null || item.getInboundPlanID().isEmpty())) {
			// Reached for a "v1" shipment whose inbound plan ID is null or empty, before its
			// status is checked; a null API version skips this check entirely.
			ToastMaker.warning(this, msg);
			Trace.logWarningWithMethodName(this, msg, new Object() {});
			return;
		} 
		// Any other status, for example "Closed", stops here with the same warning.
		if (statusAllowed == false) {
			ToastMaker.warning(this, msg);
			Trace.logWarningWithMethodName(this, msg, new Object() {});
			return;
		}

		// Requests page 1 of the pick list for this shipment with the Initial call type; the two
		// empty strings and false are passed through as written.
		WebServiceCaller.fbaInboundShipmentGetPickList(this,
				1 /*page*/, 
				item.getId(),
				"",
				"",
				false,
				APITask.CallType.Initial);

	}
	//===================================================================


	//===================================================================
	@Override
	public void onRowLongClick(View v, int position) {

	}
	//===================================================================


	//===================================================================
	private void fbaInboundShipmentList_New(final int page, APITask.CallType callType) {

		// Sends the current filter fields with the requested page; the second argument is always
		// -1.
		WebServiceCaller.fbaInboundShipmentList_New(this, 
				page, 
				-1, 
				this.shipmentStatusFilter, 
				this.pickedStatusFilter, 
				this.productIDFilter, 
				this.kitStatusFilter, 
				this.warehouseID, 
				callType);
		
	}
	//===================================================================

	public void refreshPageForNewFilters() {

		// Only the picked and kit filters are re-read. The product, shipment status and warehouse
		// filters from the intent stay as they were. Page 1 is reloaded with the
		// ChangeFilters call type.
		this.pickedStatusFilter = FBAPickListFilters.pickedFilter != null ? FBAPickListFilters.pickedFilter.name() : PickedFilter.ALL.name();
		this.kitStatusFilter = FBAPickListFilters.kitFilter != null ? FBAPickListFilters.kitFilter.name() : KitItemsFilter.ALL.name();
		
		WebServiceCaller.fbaInboundShipmentList_New(this, 
				1 /*page*/, 
				-1, 
				this.shipmentStatusFilter, 
				this.pickedStatusFilter, 
				this.productIDFilter, 
				this.kitStatusFilter, 
				this.warehouseID, 
				APITask.CallType.ChangeFilters);
		
	}



	//===================================================================
	@Override
	public void getNewPage(int page, APITask.CallType callType) {

		// The request is skipped only when all three hold: the call is InfinitePaging, currentPage
		// equals totalPages and infinite scrolling is on. For example on page 3 of 3 a scroll call
		// only logs, while an Initial or refresh call still reloads.
		if (callType == APITask.CallType.InfinitePaging && this.currentPage == this.totalPages && this.isInfiniteScrolling()) {
			ConsoleLogger.warningConsole(
					this.getClass(),
					"Cannot call WebService again. we are on the last page.");
			
		} else {
			
			this.fbaInboundShipmentList_New(page, callType);
		}


	}
	//===================================================================

	//===================================================================
	@Override
	public void onRefreshFinished() {
		// Run on a time delay

		try {

			final Handler handler = new Handler();
			// Clears the refresh spinner 200 ms after the refresh finishes, on the looper of the
			// calling thread.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					FindFBAInboundShipmentsActivity.this.swipeRefreshLayout.setRefreshing(false);
				}
			}, 200);


		} catch (Exception e) {
			Trace.printStackTrace(this.getClass(), e);
		}
	}
	//===================================================================




}
