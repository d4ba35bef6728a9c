/*
 * Shows the items of one order read from a stored GetOrderDetails response, and turns menu choices
 * into web service calls keyed on that order's ID. onCreate finds the views and then calls
 * setList, which copies the response's items into listItems, the list the inner adapter reads by
 * position. A swipe or the refresh option requests the details again after a short delay; the call
 * stores the new response and calls onRefreshFinished, which runs setList again and stops the
 * spinner. orderID is set only by setList, so every menu action and refresh uses the ID of the
 * last response read.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.OrderDetailActivityInstance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.order.ExpandableOrderItem;
import com.mobile.skustack.models.order.OrderDetailsOrderItems;
import com.mobile.skustack.models.requests.shipui.BasicOrderIdBody;
import com.mobile.skustack.models.responses.picklist.GetOrderDetailsResponse;
import com.mobile.skustack.retrofit.api.ApiClientShipUI;
import com.mobile.skustack.retrofit.api.ShipUIService;
import com.mobile.skustack.retrofit.calls.shipui.GetRatesCall;
import com.mobile.skustack.retrofit.calls.shipui.ValidateAddressCall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Details of one order: its items with the quantity picked of each. From here the order's notes,
 * packages and shipping rates open, and its ship-to address can be checked.
 *
 * The data is the GetOrderDetails response held by OrderDetailActivityInstance. Pick web services
 * that run while this screen is the previous one update the picked quantities through
 * getListItems() and getAdapter().
 */
public class OrderDetailsActivity extends CommonActivity implements IRefreshable
{
	/**
	 * isRefreshing and setRefreshing check this for null because they can be called before
	 * onCreate assigns it.
	 */
	private SwipeRefreshLayout swipeRefreshLayout;
	private RecyclerView recyclerView;
	private TextView orderInfoView;
	private TextView emptyView;

	/**
	 * Cleared and refilled by setList but never replaced, so the adapter and any caller of
	 * getListItems keep seeing the current rows.
	 */
	private final List<ExpandableOrderItem> listItems = new ArrayList<>();
	/**
	 * Created with the activity object, before onCreate; it reads listItems directly, so any
	 * change to that list needs a notify on this adapter.
	 */
	private final OrderItemsAdapter adapter = new OrderItemsAdapter();

	/**
	 * Stays 0 when no response is stored, and menu actions then send 0 as the order ID.
	 */
	private long orderID = 0;
	private boolean isComingFromSharedIntent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details);

		// Absent extra means false, so back navigation then works normally.
		isComingFromSharedIntent = getIntent().getBooleanExtra("isComingFromSharedIntent", false);

		orderInfoView = findViewById(R.id.orderInfoView);
		emptyView = findViewById(R.id.emptyView);
		recyclerView = findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);

		swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setOnRefreshListener(this::onRefreshStart);

		setTitle(getString(R.string.order_details));
		// Runs last because it writes to orderInfoView and emptyView, which must already be found.
		setList();
	}

	/**
	 * Fills the screen from the stored GetOrderDetails response.
	 */
	private void setList()
	{
		// Clearing first makes a refresh replace the rows rather than append to them; with no
		// response the list stays empty and the empty view shows.
		listItems.clear();

		final GetOrderDetailsResponse response = OrderDetailActivityInstance.getInstance().getResponse();
		if (response != null)
		{
			orderID = response.getOrderID();
			setSubtitle(String.valueOf(orderID));
			orderInfoView.setText(getString(R.string.scr_order_number, String.valueOf(orderID)));

			for (OrderDetailsOrderItems item : response.getOrderItems())
			{
				// The row title is the item's SKU, and the full order item is kept for the
				// quantity columns.
				listItems.add(new ExpandableOrderItem(item.getSku(), item));
			}
		}
		else
		{
			Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "OrderDetailActivityInstance holds no response", new Object() {});
		}

		// An order with zero items, or no response at all, shows the empty view instead of a blank
		// list.
		emptyView.setVisibility(listItems.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns the live list, not a copy: a caller that changes it must then notify getAdapter().
	 */
	public List<ExpandableOrderItem> getListItems()
	{
		return listItems;
	}

	public RecyclerView.Adapter<?> getAdapter()
	{
		return adapter;
	}

	@Override
	public void onBackPressed()
	{
		// opened from a share intent: there is no screen of the app below this one
		if (isComingFromSharedIntent)
		{
			// Clears the activities above WarehouseManagementActivity and returns to it.
			ActivityLauncher.getInstance().leaveActivityWithTransition_ClearActivityTop(this, WarehouseManagementActivity.class);
			return;
		}
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.order_details, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		final int id = item.getItemId();

		if (id == R.id.orderNotes)
		{
			// The notes and packages services take the order ID as an int, so orderID is narrowed
			// here.
			WebServiceCaller.ordersGetOrderNotes(this, (int) orderID);
			return true;
		}
		else if (id == R.id.orderPackages)
		{
			WebServiceCaller.GetPackagesForOrder(this, (int) orderID, APITask.CallType.Initial);
			return true;
		}
		else if (id == R.id.shippingRates)
		{
			// GetRatesCall opens OrderShippingRatesActivity with the rates
			new GetRatesCall(this, getShipUIService().getRates(Collections.singletonList((int) orderID))).enqueue();
			return true;
		}
		else if (id == R.id.validateAddress)
		{
			final BasicOrderIdBody body = new BasicOrderIdBody();
			body.setOrderId(orderID);
			new ValidateAddressCall(this, getShipUIService().validateAddress(body)).enqueue();
			return true;
		}
		else if (id == R.id.refresh)
		{
			// The spinner is turned on here because onRefreshStart only sends the request; a swipe
			// turns it on by itself.
			swipeRefreshLayout.setRefreshing(true);
			onRefreshStart();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private ShipUIService getShipUIService()
	{
		return ApiClientShipUI.getInstance().getApi();
	}

	// =====================================================================
	// IRefreshable
	// =====================================================================

	@Override
	public void onRefreshStart()
	{
		// Sends the request 200 ms later on the main thread, as a Refresh call, so the service
		// calls back onRefreshFinished.
		new Handler().postDelayed(() -> WebServiceCaller.getOrderDetails(this, orderID, APITask.CallType.Refresh), 200);
	}

	/**
	 * Called by GetOrderDetails once the refreshed response is stored.
	 */
	@Override
	public void onRefreshFinished()
	{
		try
		{
			new Handler().postDelayed(() ->
			{
				// Rows are rebuilt before the spinner stops, so it does not stop over the old
				// data.
				setList();
				swipeRefreshLayout.setRefreshing(false);
			}, 200);
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}

	@Override
	public boolean isRefreshing()
	{
		// False before the layout exists.
		return swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing();
	}

	@Override
	public void setRefreshing(boolean value)
	{
		if (swipeRefreshLayout != null)
		{
			swipeRefreshLayout.setRefreshing(value);
		}
	}

	/**
	 * One row per order item: SKU, name and picked / ordered quantity.
	 */
	private class OrderItemsAdapter extends RecyclerView.Adapter<OrderItemsAdapter.ItemViewHolder>
	{
		class ItemViewHolder extends RecyclerView.ViewHolder
		{
			final TextView skuView;
			final TextView nameView;
			final TextView qtyView;

			ItemViewHolder(View itemView)
			{
				super(itemView);
				skuView = itemView.findViewById(R.id.skuView);
				nameView = itemView.findViewById(R.id.nameView);
				qtyView = itemView.findViewById(R.id.qtyView);
			}
		}

		@Override
		public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			final Context context = parent.getContext();
			return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.row_order_details_item, parent, false));
		}

		@Override
		public void onBindViewHolder(ItemViewHolder holder, int position)
		{
			// Positions index listItems directly, matching getItemCount.
			final ExpandableOrderItem item = listItems.get(position);
			final OrderDetailsOrderItems orderItem = item.getOrderDetailsOrderItems();
			holder.skuView.setText(item.getTitle());
			holder.nameView.setText(orderItem.getProductName());
			// Picked quantity and ordered quantity are passed in that order as the string's format
			// arguments.
			holder.qtyView.setText(getString(R.string.scr_qty_picked_of_ordered, orderItem.getQtyPicked(), orderItem.getQtyOrdered()));
		}

		@Override
		public int getItemCount()
		{
			return listItems.size();
		}
	}
}
