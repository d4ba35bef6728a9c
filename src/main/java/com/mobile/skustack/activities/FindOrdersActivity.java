/*
 * Shows a paged list of orders taken from a response held in FindOrdersActivityInstance, and opens
 * the shipping screen for the tapped order. onCreate reads that shared response and hands it to
 * setList. setList lets the base class load `list` and then binds a fresh FindOrderAdapter to the
 * recycler view. When getNewPage is asked for a page, ordersGetAll requests unshipped orders,
 * newest first, 20 per page. Its callback stamps page numbers onto the response before passing it
 * to addItemsToList. Tapping a row stores the order in ScanAndShipActivityInstance before
 * ScanAndShipActivity starts, so that screen can read it.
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
import com.mobile.skustack.activities.singletons.FindOrdersActivityInstance;
import com.mobile.skustack.activities.singletons.ScanAndShipActivityInstance;
import com.mobile.skustack.enums.OrderShippingStatus;
import com.mobile.skustack.enums.OrderSortByDirection;
import com.mobile.skustack.enums.filters.ItemsFilter;
import com.mobile.skustack.enums.filters.PickedFilter;
import com.mobile.skustack.enums.filters.QtyCountFilter;
import com.mobile.skustack.enums.filters.RushOrderfilter;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.Paging;
import com.mobile.skustack.models.order.Order;
import com.mobile.skustack.models.requests.shipui.GetOrdersBody;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.responses.shipui.GetOrdersResponse;
import com.mobile.skustack.retrofit.api.ApiClientShipUI;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindOrdersActivity extends FindMoreListActivity<Order> {

	/**
	 * Read from the "FromClass" intent extra in onCreate; the shown code only logs its simple
	 * name, or "NULL" when the extra is absent.
	 */
	private Class<?> fromClass;


	// ==============================================================================================
	// INNER CLASSES
	// ==============================================================================================
	protected class FindOrderAdapter extends FindMoreListActivity<Order>.FindMoreListAdapter<Order>{

		public FindOrderAdapter(Context context, List<Order> dataSet) {
			super(context, dataSet);
		}		

		/**
		 * Fills one row with the order id after "#", the time of order when there is one, and
		 * picked total over order total including kit items. The third and fourth text views are
		 * always hidden on order rows.
		 */
		@Override
		public void onBindViewHolder(FindMoreListActivity<Order>.ViewHolder holder, int position) {
			Order order = mDataSet.get(position);
			long orderId = order.getId();
			holder.textView1.setText("#" + orderId);
			int pickedQty = order.getQtyPickedTotal();
			int orderQty = order.getOrderQtyTotalIncludingKit();
			// A missing time sets the view to GONE rather than leaving it alone, so a recycled
			// holder never keeps the time of the order it showed before.
			if(order.getTimeOfOrder() != null){
				String timeOfOrderText = FindOrdersActivity.this.getString(R.string.timeOfOrder) + order.getTimeOfOrder().toMDYStringWithTime();
				holder.textView2.setVisibility(View.VISIBLE);
				holder.textView2.setText(timeOfOrderText);
			}else{
				holder.textView2.setVisibility(View.GONE);
			}
			holder.textView3.setVisibility(View.GONE);
			holder.textView4.setVisibility(View.GONE);
			String pickedQtyStr = String.valueOf(pickedQty);
			String orderQtyStr = String.valueOf(orderQty);
			holder.qtyView.setText(pickedQtyStr);
			holder.qtyView2.setText(orderQtyStr);
		}
	}


	// ==============================================================================================
	// OVERRIDE METHODS
	// ==============================================================================================
	
	 
	/**
	 * ==================================================================================================================
	 * @override onCreate
	 * ==================================================================================================================
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		// The second header names the picked column, which matches qtyView holding the picked
 		// quantity in each row.
 		headerText2.setText(getString(R.string.picked));
 		setTitle(getString(R.string.orders));
		ConsoleLogger.infoConsole(getClass(), "FindOrdersActivity.onCreate [1]");
		
		// A missing extra just yields null. A value of another type throws ClassCastException,
		// which is caught and logged here, so fromClass stays null and onCreate carries on.
		try{
			fromClass = (Class<?>) getIntent().getSerializableExtra("FromClass");
			String frname = (fromClass != null) ? fromClass.getSimpleName() : "NULL";
			ConsoleLogger.infoConsole(getClass(), "fromClass = " + frname);
		} catch(Exception e){
			Trace.printStackTrace(getClass(), e);
		}
		
		// This block only logs. If the response or its order list is null, the exception is caught
		// and the remaining log lines in the block are skipped.
		try{
			boolean getOrders_isNull = FindOrdersActivityInstance.getInstance().getResponse().getOrders() == null; 
			ConsoleLogger.infoConsole(getClass(), "getOrders == null: " + getOrders_isNull);
			
			int orderCount = FindOrdersActivityInstance.getInstance().getResponse().getOrders().size();
			ConsoleLogger.infoConsole(getClass(), "getOrders().size(): " + orderCount);
			
			int ordersCount = FindOrdersActivityInstance.getInstance().getResponse().getOrdersCount();
			ConsoleLogger.infoConsole(getClass(), "getOrdersCount: " + ordersCount);
		} catch(Exception e){
			Trace.printStackTrace(getClass(), e);
		}
		// Runs whether or not the logging block above failed, always with the same shared
		// response.
		setList(FindOrdersActivityInstance.getInstance().getResponse());
    }
	
	/**
	 * The base class builds the menu first, then the filters icon is hidden because this screen
	 * offers no filters. Returning true keeps the menu displayed.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		MenuItem menuItem2 = menu.findItem(R.id.filtersIcon);
		menuItem2.setVisible(false);
		return true;
	}
	
	
	/**
	 * ==================================================================================================================
	 * 
	 * @param response
	 * @override setList()
	 * ==================================================================================================================
	 */
	@Override
	public void setList(PaginatedWebServiceResponse<Order> response){
		// The new adapter wraps `list` as it stands after super.setList. A fresh adapter is
		// created on every call, including each refresh.
		super.setList(response);
		mAdapter = new FindOrderAdapter(this, list);
		mRecyclerView.setAdapter(mAdapter);
	}


	/**
	 * ==================================================================================================================
	 * @override onRowClick
	 * 
	 * This sets the order
	 * in ScanAndShipActivityInstance.
	 * 
	 * ==================================================================================================================
	 */
	@Override
	public void onRowClick(View v, int position) {
		// position indexes the same `list` that the adapter binds, so the tapped row and the
		// stored order match.
		Order order = list.get(position);
		// The order is stored before the new activity starts, so it is already in place when that
		// screen is created.
		ScanAndShipActivityInstance.getInstance().setItems(order);
		startNewActivityWithSlideTransition(ScanAndShipActivity.class);
	}
	
	
	/**
	 * ==================================================================================================================
	 * @override onRowLongClick
	 * ==================================================================================================================
	 */
	@Override
	public void onRowLongClick(View v, int position) {
	}



	/**
	 * Builds a new request on each call: the given page, a page size of 20, only unshipped orders,
	 * every filter set to ALL, and sorted by time of order, newest first.
	 */
	private void ordersGetAll(int page){
		// The page size of 20 set here is reused below to work out totalPages.
		Paging paging = new Paging(page, 20);
		GetOrdersBody.OrderSortBy sortBy = new GetOrdersBody.OrderSortBy(
				GetOrdersBody.GetOrdersBodySortByType.TimeOfOrder, OrderSortByDirection.DESC);
		GetOrdersBody body = new GetOrdersBody(
				paging, OrderShippingStatus.Unshipped, PickedFilter.ALL, RushOrderfilter.ALL, ItemsFilter.ALL, QtyCountFilter.ALL, sortBy);
		ApiClientShipUI.getInstance().getOrders(this, body, true, true, new Callback<GetOrdersResponse>() {
			@Override
			public void onResponse(Call<GetOrdersResponse> call, Response<GetOrdersResponse> response) {
				GetOrdersResponse responseBody = response.body();
				System.out.println( " responseBody.getTotal(): " + ((responseBody != null) ? responseBody.getTotal() : 0));
				System.out.println( " responseBody.getOrdersCount(): " + ((responseBody != null) ? responseBody.getOrdersCount() : 0));
				System.out.println( " responseBody.toString(): " + ((responseBody != null) ? responseBody.toString() : 0));
				// Retrofit gives a null body for a non-success reply. In that case nothing is
				// added, and the list and paging state stay as they were.
				if (responseBody == null) {
					return;
				}
				// Page numbers come from this request's paging object, not from the response.
				responseBody.setCurrentPage(paging.page);
				// Dividing by a double avoids integer division. For example, total 45 gives 45 /
				// 20.0 = 2.25, which rounds up to 3 pages, where integer division would give 2.
				// Total 40 gives 2 pages and total 0 gives 0.
				responseBody.setTotalPages((int) Math.ceil( responseBody.getTotal() / (double) paging.pageSize));
				addItemsToList(responseBody);
			}
			@Override
			public void onFailure(Call<GetOrdersResponse> call, Throwable t) {
				// A failure is only printed to stderr. Nothing is retried and the list is left
				// unchanged.
				System.err.println("onFailure");
				System.err.println("t.getLocalizedMessage()" + t.getLocalizedMessage());
				System.err.println("t.getStackTrace()" + t.getStackTrace().toString());
			}
		});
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
		if(callType == APITask.CallType.InfinitePaging && currentPage == totalPages && isInfiniteScrolling()){
			// The request is skipped only when all three hold: the call is an infinite-paging
			// call, currentPage equals totalPages, and infinite scrolling is on. For example,
			// currentPage 3 with totalPages 3 stops here, while currentPage 2 loads page 3. Any
			// other call type always fetches.
			String errorMessage = "Cannot call WebService again. we are on the last page.";
			ConsoleLogger.warningConsole(getClass(), errorMessage);
		}else{
			// Any other combination goes on to request the given page from the server.
			ordersGetAll(page);
		}			
	}


	/**
	 * ==================================================================================================================
	 * @override onRefreshFinished
	 * ==================================================================================================================
	 */
	@Override
	public void onRefreshFinished() {
  		 
  		// new Handler() posts to the looper of the calling thread. After 200 ms the list is
  		// rebuilt from the shared response and the refresh spinner is stopped.
  		try{	 
	    	 new Handler().postDelayed( 
					 new Runnable() {
	    			 @Override
						public void run() {
			   			 // The list is rebuilt from the singleton's stored response, not from
			   			 // pages loaded through ordersGetAll.
			   			 setList( FindOrdersActivityInstance.getInstance().getResponse());	 		    	
			   			 swipeRefreshLayout.setRefreshing(false); 
	    			 }        
			   }, 200); 	
		 	 }catch(Exception e){
		 		 Trace.printStackTrace(getClass(), e);
	     	 }			 
	}
}
