/*
 * Lists WFS inbound shipments in a paged, refreshable list and lets the user open the pick list of
 * a shipment whose status is Pending_Shipment_Details. onCreate reads filter values from the
 * static WFSPicklistFilters and from intent extras into fields. It then shows the response already
 * held by FindWFSInboundShipmentsListInstance. Every later page or filter change sends those
 * fields in the web service call. setList registers each new adapter with the same singleton, so
 * the list can be updated from there. The filters icon shows a badge of "!" when
 * WFSPicklistFilters reports filters enabled and "0" otherwise.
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
import com.mobile.skustack.activities.singletons.FindWFSInboundShipmentsListInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.enums.WFSInboundShipmentStatus;
import com.mobile.skustack.enums.filters.KitItemsFilter;
import com.mobile.skustack.enums.filters.PickedFilter;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.wfs.WFSInboundShipmentListItem;
import com.mobile.skustack.models.wfs.WFSPicklistFilters;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.BadgeDrawableUtils;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.List;

/**
 * Activity Shows a list of WFSInboundShipmentListItem objects
 * The user selects a shipment to load its pick list
 */
public class FindWFSInboundShipmentsActivity extends FindMoreListActivity<WFSInboundShipmentListItem>{


	/**
	 * Product ID or UPC from the "ProductIDorUPC" extra; stays empty when that extra is absent.
	 */
	private String productIDFilter 		= "";

	/**
	 * Holds the enum name of the picked filter, which onCreate and refreshPageForNewFilters read
	 * from WFSPicklistFilters, mapping a null filter to PickedFilter.ALL.
	 */
	private String pickedStatusFilter 	= "All";

	private String kitStatusFilter		= "All";

	/**
	 * Comes from the "ShipmentStatus" extra, with -1 when the extra is missing;
	 * refreshPageForNewFilters does not read it again.
	 */
	private int shipmentStatusFilter 	= -1;

	/**
	 * Comes from the "WarehouseID" extra, with -1 when missing, and is sent unchanged with every
	 * list request.
	 */
	private int warehouseID 			= -1;
	

	@Override
	public void onCreate(Bundle savedInstanceState){


		super.onCreate(savedInstanceState);
		headerText2.setText("#Picked");


		try {
			// read the filters stored in WFSPicklistFilters and the intent extras
			Intent intent = getIntent();

			if(WFSPicklistFilters.pickedFilter == null){
				pickedStatusFilter = PickedFilter.ALL.name();
			}else{
				pickedStatusFilter = WFSPicklistFilters.pickedFilter.name();
			}

			if(WFSPicklistFilters.kitItemsFilter == null){
				kitStatusFilter = KitItemsFilter.ALL.name();
			}else{
				kitStatusFilter = WFSPicklistFilters.kitItemsFilter.name();
			}

			if(intent.getStringExtra("ProductIDorUPC") == null)
				productIDFilter = "";
			else
				productIDFilter = intent.getStringExtra("ProductIDorUPC");

			shipmentStatusFilter = intent.getIntExtra("ShipmentStatus", -1);
			warehouseID = intent.getIntExtra("WarehouseID", -1);

		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
		}

		// No page is fetched here; the first rows are whatever response the singleton holds at
		// this moment.
		setList(FindWFSInboundShipmentsListInstance.getInstance().getResponse());
	} 


	/**
	 * Create the options menu containing the filter/settings icon
	 * @param menu
	 * @return
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {


		// The badge is set only when the superclass created the menu; if the superclass returns
		// false, this method also returns false and skips the badge.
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

		// Relies on filterIconDrawable being captured in onCreateOptionsMenu; any failure is
		// logged rather than thrown, and the icon is left as it was.
		try {
			if(WFSPicklistFilters.isFiltersEnabled()){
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
			// Asks DialogManager for dialog id 111 and consumes the tap; every other menu item
			// goes to the superclass.
			DialogManager.getInstance().show(this, 111);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Display the dataset in the RecyclerView UI
	 * @param response
	 */
	@Override
	public void setList(PaginatedWebServiceResponse<WFSInboundShipmentListItem> response){
		super.setList(response);
		// Each call builds a new adapter over the inherited list, so the RecyclerView shows the
		// latest response.
		mAdapter = new WFSInboundShipmentListAdapter(this, list);
		mRecyclerView.setAdapter(mAdapter);

		// set reference on singleton class that holds the adapter
		FindWFSInboundShipmentsListInstance.getInstance().setAdapter(mAdapter);
	}


	@Override
	public void onRowClick(View v, int position){

		WFSInboundShipmentListItem item = list.get(position);

		String status = item.getStatus();
		// The comparison ignores case. Any other status shows a toast, logs the same message and
		// returns without a web call.
		if(!status.equalsIgnoreCase(WFSInboundShipmentStatus.Pending_Shipment_Details.toString())){
			String msg = "Sorry you can only pick WFS shipments while in 'Pending_Shipment_Details'. The current status is " 
					+ status + ". Please set the status to 'Pending_Shipment_Details' and try again.";
			ToastMaker.warning(this, msg);
			Trace.logWarningWithMethodName(this, msg, new Object() {});
			return;
		}

		int selectedShipmentID = item.getId();

		// Requests page 1 of the chosen shipment's pick list as an Initial call, passing empty
		// strings and false for the remaining arguments.
		WebServiceCaller.wfsInboundShipmentGetPickList(this, 1, selectedShipmentID, "", "", false, APITask.CallType.Initial);
	}


	private void wfsInboundShipmentList_New(int pageNo, APITask.CallType callType){
		// Every page request sends the current field values, so pages fetched after
		// refreshPageForNewFilters use the updated picked and kit filters.
		WebServiceCaller.wfsInboundShipmentList_New(this, pageNo, -1, shipmentStatusFilter, pickedStatusFilter, productIDFilter, kitStatusFilter, warehouseID, callType);
	}

	/**
	 * Long presses do nothing on this screen.
	 */
	@Override
	public void onRowLongClick(View v, int position){


	}


	/**
	 * Reads only the picked and kit filters again. The product, shipment status and warehouse
	 * values keep what onCreate took from the intent.
	 */
	public void refreshPageForNewFilters() {

		if(WFSPicklistFilters.pickedFilter == null){
			pickedStatusFilter = PickedFilter.ALL.name();
		}else{
			pickedStatusFilter = WFSPicklistFilters.pickedFilter.name();
		}

		if(WFSPicklistFilters.kitItemsFilter == null){
			kitStatusFilter = KitItemsFilter.ALL.name();
		}else{
			kitStatusFilter = WFSPicklistFilters.kitItemsFilter.name();
		}

		// Requests page 1 of the filtered results, marked as a filter change.
		WebServiceCaller.wfsInboundShipmentList_New(this, 1, -1, this.shipmentStatusFilter, pickedStatusFilter, productIDFilter, kitStatusFilter, warehouseID, APITask.CallType.ChangeFilters);
	}




	@Override
	public void getNewPage(final int pageNo, final APITask.CallType callType) {


		// Example: with currentPage 3 and totalPages 3 this is true, so an InfinitePaging request
		// made while infinite scrolling is dropped; any other call type still goes through.
		boolean onLastPage = (currentPage == totalPages);


		if(callType == APITask.CallType.InfinitePaging){
			if(onLastPage && isInfiniteScrolling()){
				ConsoleLogger.warningConsole(getClass(), "Cannot call WebService again. we are on the last page.");
				return;
			}
		}

		wfsInboundShipmentList_New(pageNo, callType);
	}
	/**
	 * Stops the refresh indicator after a short delay
	 */

	@Override
	public void onRefreshFinished() {
		try{
			
			final int delayMillis = 200;
			// new Handler() binds to the calling thread's looper. The 200 ms delay keeps the
			// refresh spinner showing briefly before it is hidden.
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(false);
				}
			}, delayMillis);
		}catch(Exception e){
			Trace.printStackTrace(getClass(), e);
		}
	}

	/**
	 * Binds one shipment per row: "#" plus the ID, the status, the item count, the creation date,
	 * and units picked over total units.
	 */
	protected class WFSInboundShipmentListAdapter 
			extends FindMoreListActivity<WFSInboundShipmentListItem>.FindMoreListAdapter<WFSInboundShipmentListItem>{

		public WFSInboundShipmentListAdapter(Context context, List<WFSInboundShipmentListItem> list){
			super(context, list);
		}


		@Override
		public void onBindViewHolder(FindMoreListActivity<WFSInboundShipmentListItem>.ViewHolder holder, int position) {


			WFSInboundShipmentListItem listItem = mDataSet.get(position);

			int id = listItem.getId();
			final String idString = "#"+String.valueOf(id);
			holder.textView1.setText(idString);

			int numUnits = listItem.getNumUnits();
			int numUnitsPicked = listItem.getNumUnitsPicked();
			int numItems = listItem.getNumItems();


			final String status = listItem.getStatus();
			holder.textView2.setText(status);
			holder.textView3.setText("Items: " + String.valueOf(numItems));
			holder.textView4.setText(listItem.getCreatedOn().toMDYStringWithTime());
			
			ConsoleLogger.infoConsole(getClass(), "listItem.getCreatedOn().toMDYStringWithTime(): " + listItem.getCreatedOn().toMDYStringWithTime());

			
			// Example: 3 units picked of 10 shows "3" in qtyView and "10" in qtyView2, under the
			// "#Picked" header set in onCreate.
			final String qty = String.valueOf(numUnitsPicked);
			final String qty2 = String.valueOf(numUnits);
			holder.qtyView.setText(qty);
			holder.qtyView2.setText(qty2);
		}
	}




}
