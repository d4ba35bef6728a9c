/*
 * Shows AWD inbound orders as a paged, pull-to-refresh list built on FindMoreListActivity.
 * onCreate reads the product, order status and warehouse filters from the launching Intent and the
 * picked filter from AWDPickListFilters. It then binds the response held by
 * FindAWDInboundOrdersListInstance. Later pages and filter changes query ListAWDInboundOrders
 * again with those stored values, and tapping a row requests page 1 of that order's pick list.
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
import com.mobile.skustack.activities.singletons.FindAWDInboundOrdersListInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.enums.filters.PickedFilter;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.awd.AWDInboundOrder_ListItem;
import com.mobile.skustack.models.awd.AWDPickListFilters;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.utils.BadgeDrawableUtils;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.List;

public class FindAWDInboundOrdersActivity extends FindMoreListActivity<AWDInboundOrder_ListItem>
{
	/**
	 * These defaults (empty product ID, -1 statuses) are sent when the Intent lacks the matching
	 * extras; pickedStatusFilter is replaced in onCreate by an enum constant name.
	 */
	private String productID          = "";
	private String pickedStatusFilter = "All";
	private int    orderStatus        = -1;
	private int    warehouseID        = -1;


	/**
	 ** Overrides
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// headerText2 belongs to the base class, so it is used only after super.onCreate.
		headerText2.setText(getString(R.string.picked));

		try
		{
			Intent intent = getIntent();

			// Uses the name of the selected picked filter, or of PickedFilter.ALL when none is
			// set.
			pickedStatusFilter = (AWDPickListFilters.pickedFilter != null ? AWDPickListFilters.pickedFilter : PickedFilter.ALL).name();

			if (intent.getStringExtra("ProductID") != null) { productID = intent.getStringExtra("ProductID"); }
			else { productID = ""; }

			orderStatus = intent.getIntExtra("OrderStatus", -1);
			warehouseID = intent.getIntExtra("WarehouseID", -1);
		}
		catch (Exception e) { Trace.printStackTrace(getClass(), e); }

		// Runs outside the try, so the list is bound even if reading the Intent failed.
		setList(FindAWDInboundOrdersListInstance.getInstance().getResponse());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		if(super.onCreateOptionsMenu(menu))
		{
			// The badge is set only when the base class created the menu.
			try { filterIconDrawable = (LayerDrawable) menu.findItem(R.id.filtersIcon).getIcon(); setFiltersIconBadge(); }
			catch(Exception e) { Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon"); }
			return true;
		}
		return false;
	}


	public void setFiltersIconBadge()
	{
		try
		{
			// "!" when any AWD filter is enabled, "0" otherwise.
			if(AWDPickListFilters.isFiltersEnabled()) BadgeDrawableUtils.setBadgeCount(this, filterIconDrawable, "!");
			else BadgeDrawableUtils.setBadgeCount(this, filterIconDrawable, "0");
		}
		catch(Exception e) { Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon"); }
	}


	@Override public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		if (id == R.id.filtersIcon)
		{
			DialogManager.getInstance().show(this, 153);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}


	@Override
	public void setList(PaginatedWebServiceResponse<AWDInboundOrder_ListItem> response)
	{
		// Creates a new adapter over the shared list on every call and publishes it to the
		// singleton.
		super.setList(response);

		// list adapter
		this.mAdapter = new AWDInboundOrderListAdapter(this, list);
		mRecyclerView.setAdapter(mAdapter);
		FindAWDInboundOrdersListInstance.getInstance().setAdapter(mAdapter);

	}


	@Override
	public void onRowClick(View view, int position)
	{
		AWDInboundOrder_ListItem listItem = list.get(position);

		String status        = listItem.getStatus();
		String statusMessage = getString(R.string.fba_status_error);
		// Requests page 1 of the clicked order's pick list by its id, with an empty search, as an
		// Initial call.
		WebServiceCaller.awdInboundOrderGetPickList(this, 1, listItem.getId(), "", false, APITask.CallType.Initial);
	}


	/**
	 ** Private
	 */
	private void awdInboundShipmentList_New(int pageNumber, APITask.CallType call)
	{
		WebServiceCaller.ListAWDInboundOrders(this, pageNumber, productID, orderStatus, warehouseID, pickedStatusFilter, call);
	}


	/**
	 ** Overridden AbstractInfiniteScrollActivity Methods
	 */
	public void refreshPageForNewFilters()
	{
		// The picked filter is re-read here because the filters dialog may have changed it since
		// onCreate.
		pickedStatusFilter = (AWDPickListFilters.pickedFilter != null ? AWDPickListFilters.pickedFilter : PickedFilter.ALL).name();

		// Re-reads the picked filter, then reloads from page 1.
		WebServiceCaller.ListAWDInboundOrders(this, 1, productID, orderStatus, warehouseID, pickedStatusFilter, APITask.CallType.ChangeFilters);
	}


	/**
	 * Blocks only InfinitePaging calls made on the last page while infinite scrolling is on; every
	 * other call type always reaches the server. For example, currentPage 3 of 3 logs a warning
	 * and sends no request.
	 */
	@Override
	public void getNewPage(int page, APITask.CallType call)
	{
		// if we are in infinite scolling mode...
		if( (call == APITask.CallType.InfinitePaging) &&
		    (this.currentPage == this.totalPages)     &&
			this.isInfiniteScrolling() )
		{
			ConsoleLogger.warningConsole(getClass(), "Cannot call WebService again. we are on the last page.");
			return;
		}

		awdInboundShipmentList_New(page, call);
	}


	@Override
	public void onRefreshFinished()
	{
		try
		{
			android.os.Handler handler = new android.os.Handler();
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					// After 200 ms only the spinner stops; the list is not rebound here.
					swipeRefreshLayout.setRefreshing(false);
				}
			}, 200);
		}
		catch(Exception e) { Trace.printStackTrace(getClass(), e); }
	}


	@Override
	public void onRowLongClick(View view, int position)
	{ }


	/**
	 ** List Adapter
	 */
	protected class AWDInboundOrderListAdapter extends FindMoreListActivity<AWDInboundOrder_ListItem>.FindMoreListAdapter<AWDInboundOrder_ListItem>
	{
		public AWDInboundOrderListAdapter(Context context, List<AWDInboundOrder_ListItem> dataSet)
		{ super(context, dataSet); }


		/**
		 * Each row shows "#" plus the order id, its status, the item count, the creation time from
		 * toMDYStringWithTime, and the units picked beside the total units.
		 */
		@Override
		public void onBindViewHolder(ViewHolder holder, int position)
		{
			AWDInboundOrder_ListItem listItem = mDataSet.get(position);

			// Set data values
			int id = listItem.getId();
			holder.textView1.setText("#" + String.valueOf(id));

			int units       = listItem.getNumUnits();
			int picked      = listItem.getNumUnitsPicked();
			int items       = listItem.getNumItems();
			String strStatus = listItem.getStatus();

			holder.textView2.setText(strStatus);
			holder.textView3.setText(getString(R.string.items) + String.valueOf(items));
			holder.textView4.setText(listItem.getCreatedOn().toMDYStringWithTime());
			ConsoleLogger.infoConsole(getClass(), "listItem.getCreatedOn().toMDYStringWithTime(): " + listItem.getCreatedOn().toMDYStringWithTime());

			String qtyPicked = String.valueOf(picked);
			String qty       = String.valueOf(units);
			holder.qtyView.setText(qtyPicked);
			holder.qtyView2.setText(qty);
		}
	}
}
